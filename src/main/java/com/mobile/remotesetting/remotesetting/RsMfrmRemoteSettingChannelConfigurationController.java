/*
 * Lets the user rename one channel of a device and flip its video, sending each change to the
 * device as an asynchronous configuration task. getBundleData picks the channel from the passed
 * Host by position. onCreateFunc binds and fills the view, and the view calls back
 * onClickModifyChannelName, onClickChannelFilp and onClickBack. Each request keeps its task handle
 * in a field, with -1 meaning none, so MessageNotify can tell which result arrived by comparing
 * handles. A confirmed rename updates the local channel, the host held by the app router and the
 * view, and asks the app to refresh its host list. The back action then returns the new caption
 * and position as an OK result.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/*
    功能：配置项设置
 */
public class RsMfrmRemoteSettingChannelConfigurationController extends BaseController implements RsMfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {
    private RsMfrmRemoteSettingChannelConfigurationView rsMfrmRemoteSettingChannelConfigurationView;
    private Channel channel;
    /**
     * Name from the latest rename request, stored before sending so that MessageNotify can apply
     * it on success and onClickBack can return it.
     */
    private String channelCaption;
    /**
     * Handle of the pending rename task, or -1 when none; MessageNotify matches incoming results
     * against it.
     */
    private long modifyChannelCaptionfd = -1;
    /**
     * Handle of the pending flip task, or -1 when none; matched in MessageNotify like the rename
     * handle.
     */
    private long setVideoFlipfd = -1;
    /**
     * Set true only when the device confirms a rename and reset to false by a failed one;
     * onClickBack reports RESULT_OK with the caption only while it is true.
     */
    private boolean isChannelNameChange = false;
    /**
     * Index of the edited channel in host.getChannels(); it is used to look the channel up and is
     * returned to the caller together with the new caption.
     */
    private int position;
    private Handler handler;
    private Host host;
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remote_setting_channel_configuration_controller);
        rsMfrmRemoteSettingChannelConfigurationView = (RsMfrmRemoteSettingChannelConfigurationView)findViewById(R.id.rs_remote_setting_channel_configuration_view);
        rsMfrmRemoteSettingChannelConfigurationView.setDelegate(this);
        // The no-argument Handler binds to the looper of the thread running onCreateFunc, so
        // messages sent from MessageNotify are handled on that thread.
        handler = new MyHandler();

        // channel is only set by getBundleData; if it stayed null, the view is left unfilled.
        if (channel != null) {
            rsMfrmRemoteSettingChannelConfigurationView.initData(channel,host);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 is the only one sent, after a confirmed rename; it asks the app router to
            // refresh the host list and video play view.
            if(msg.what == 1){
                ARouterInterface arouter = ((ARouterInterface) ARouter.getInstance()
                        .build("/app/ARouterInterfaceManager").navigation());
                arouter.updateHostListAndVideoPlayView(1);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page start and onResume here pair with the page end and onPause in onPause, so the
        // time on the page is counted under this page name.
        MobclickAgent.onPageStart("通道管理");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("通道管理");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            return;
        }
        // Bundle.getInt gives 0 when the key is absent, so a missing position selects the first
        // channel.
        position = bundle.getInt("position");
        host = (Host) bundle.getSerializable("Host");

        // The channel is taken by index, so position must lie within the host's channel list.
        channel = host.getChannels().get(position);
    }


    /**
     * 点击修改通道名称
     * @param name
     */
    @Override
    public void onClickModifyChannelName(String name) {
        MobclickAgent.onEvent(this, "android_remote_channel_modifyname", ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
        // An empty name or a missing channel sends nothing and leaves the spinner hidden.
        if (TextUtils.isEmpty(name) || channel == null) {
            L.e("name == null || channel == null");
            return;
        }

        ARouterInterface arouter = ((ARouterInterface) ARouter.getInstance()
                .build("/app/ARouterInterfaceManager").navigation());
        // Logon handle for this device and connection type; -1 means no usable login, so a toast
        // is shown and no request is made.
        int fd = arouter.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (-1 == fd) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // Any earlier rename task is stopped first, so only one rename is pending and its handle
        // is the one MessageNotify checks.
        if(modifyChannelCaptionfd != -1){
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }

        rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.showProgressBar();
        channelCaption = name;

        ConfigOsdInfo osd = new ConfigOsdInfo();
        try{
            // The encoding depends on the connection. A DDNS network video server gets gb2312.
            // Other DDNS devices get the charset they report when the query returns 0, and gb2312
            // otherwise. Every other connection type gets UTF-8.
            if (host.getiConnType() == com.mobile.remotesetting.remotesetting.macro.Enum.ConnType.DDNS.getValue()){
                if (host.getiDevTypeId() == com.mobile.remotesetting.remotesetting.macro.Enum.DevType.NetVideoServer.getValue()){
                    osd.caption_byte = name.getBytes("gb2312");
                }else{
                    DeviceCharSet charSet = new DeviceCharSet();
                    // 97：获取设备字符集
                    int ret = BusinessController.getInstance().sdkGetConfig(fd,0, 97,charSet);

                    osd.caption_byte = name.getBytes(ret == 0 ? charSet.getCharSet() : "gb2312");
                }
            }else {
                osd.caption_byte = name.getBytes("UTF-8");
            }

        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        // 8：通道名称
        modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(fd, channel.getiNum() + 1, 8, osd, messageCallBack);
        // -1 means the task could not be created; the spinner is hidden and no message is shown.
        if (-1 == modifyChannelCaptionfd) {
            if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null)
                rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        else{
            // A non-zero result means the task did not start, so the spinner is hidden.
            if (0 != BusinessController.getInstance().startTask(modifyChannelCaptionfd)) {
                if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null) {
                    rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                return;
            }

        }

    }

    /**
     * 点击通道翻转
     */
    @Override
    public void onClickChannelFilp() {
        MobclickAgent.onEvent(this, "android_remote_channel_flip", ViewMap.view(RsMfrmRemoteSettingChannelConfigurationController.class));
        if (null == channel) {
            L.e("channel == null");
            return;
        }

        ARouterInterface arouter = ((ARouterInterface) ARouter.getInstance()
                .build("/app/ARouterInterfaceManager").navigation());
        // Same login check as the rename: without a logon handle no flip request is sent.
        int fd = arouter.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (-1 == fd) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // An earlier flip task is stopped and its handle cleared before a new request.
        if(setVideoFlipfd != -1){
            BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
            setVideoFlipfd = -1;
        }


        rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.showProgressBar();
        ConfigVideoFlip configVideoFlip = new ConfigVideoFlip();
        configVideoFlip.setFlip(3);
        // Uses the same numbering as the rename, channel index plus one.
        int iSensorNum = channel.getiNum() + 1;
        if (setVideoFlipfd != -1){
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        // 4：视频翻转
        setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(fd, iSensorNum, 4, configVideoFlip, messageCallBack);
        // Unlike the rename path, both creation failure and start failure show the flip-failed
        // toast.
        if (-1 == setVideoFlipfd) {
            if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null)
                rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(this,getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
            return;
        }
        else{
            if (0 != BusinessController.getInstance().startTask(setVideoFlipfd)) {
                if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null) {
                    rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                T.showShort(this,getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));

            }
        }
    }

    @Override
    public void MainNotifyFun(int iMsgType, int iMsgParam, String strMsgContent, int iListSize, Object pMsgObj) {

    }
    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Hardware back goes through onClickBack, so it sets the result and stops tasks just like
        // the on-screen back button; returning true consumes the event so the default back
        // handling does not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击界面返回键
     */
    @Override
    public void onClickBack() {
        // The caller gets strCaption and position only after a confirmed rename; otherwise it gets
        // RESULT_CANCELED with no data.
        if (isChannelNameChange) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("strCaption", channelCaption);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            //将Intent传递给Activity
            setResult(Activity.RESULT_OK, intent);
        }else {
            setResult(Activity.RESULT_CANCELED);
        }
        // Pending tasks are stopped and their handles cleared before finish().
        if(modifyChannelCaptionfd != -1){
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
        if(setVideoFlipfd != -1){
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        finish();
    }
    /**
     * 接收修改通道名称及通道翻转的回调
     * @param fd
     * @param buf
     */
    @Override
    public void MessageNotify(long fd, String buf, int msgType, int msgParam) {
        try {

            // Results are routed by task handle; a handle that matches neither field is ignored.
            if (modifyChannelCaptionfd == fd) {//修改通道名称
                if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null)
                    rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();
                // The spinner is hidden before buf is checked, so an empty reply ends the wait but
                // changes nothing.
                if(buf == null || "".equals(buf)){
                    L.e("MessageNotify buf == null");
                    return;
                }

                // buf is parsed as JSON with an integer "ret", where 0 means success; a parse
                // error falls into the catch, which only prints the trace.
                JSONObject json = new JSONObject(buf);
                int nRet = json.getInt("ret");
                if(0 == nRet){
                    // On success the caption is written to this channel, to the host the router
                    // returns for this id at the same position, and to the business layer through
                    // modifyChannelCaption. The flag, the view and the refresh message follow.
                    channel.setStrCaption(channelCaption);

                    ARouterInterface arouter = ((ARouterInterface) ARouter.getInstance()
                            .build("/app/ARouterInterfaceManager").navigation());
                    Host Host = arouter.getHostById(host.getStrId());
                    if(null !=Host &&  null != Host.getChannels()
                            && null != Host.getChannels().get(position))
                        Host.getChannels().get(position).setStrCaption(channelCaption);
                    //修改通道名称后立即更新。
                    if (0 != BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channelCaption))
                        L.e("modifyChannelCaption fail");
                    isChannelNameChange = true;
                    rsMfrmRemoteSettingChannelConfigurationView.updateChannelNameView(channelCaption);

                    // The refresh request is posted to the handler instead of calling the router
                    // here, so it runs on the handler's thread.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                }
                else {
                    // Clearing the flag makes back report RESULT_CANCELED even if an earlier
                    // rename in the same visit succeeded.
                    isChannelNameChange = false;
                    // The SDK's last error code is appended in parentheses after the failure text.
                    int error = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) + "(" + error + ")");
                    return;
                }

            }else if(setVideoFlipfd == fd) {//修改通道翻转

                if (rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView != null)
                    rsMfrmRemoteSettingChannelConfigurationView.rsCircleProgressBarView.hideProgressBar();

                if(buf==null || "".equals(buf)){
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject json = new JSONObject(buf);
                int nRet = json.getInt("ret");

                // A flip result only produces a toast; no local state changes.
                if (nRet != 0) {
                    int error = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail) + "(" + error + ")");

                }else{
                    T.showShort(this,getResources().getString(R.string.remote_setting_channel_configuration_filp_success));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops tasks again for exits that did not pass through onClickBack.
        if(setVideoFlipfd != -1){
            BusinessController.getInstance().stopTask(setVideoFlipfd);
            setVideoFlipfd = -1;
        }
        if(modifyChannelCaptionfd != -1){
            BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
            modifyChannelCaptionfd = -1;
        }
    }
}
