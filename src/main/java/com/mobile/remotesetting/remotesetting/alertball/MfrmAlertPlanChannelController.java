/*
 * Lists a host's channels for one of two flows picked by fromFlag: 0 for arming and disarming
 * alert plans, 1 for voice upload. In flow 0 the screen first asks the device for each channel's
 * arm status with a config-get task. The user can then arm or disarm all channels or only the
 * selected ones with a config-set task. Replies arrive asynchronously in MessageNotify, which
 * picks a branch by comparing the reply's fd with the task handles kept in fields. A new task
 * stops the previous one with the same handle, and onDestroy stops any task still held; tapping a
 * channel opens a per-channel plan screen or the speech list screen.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlertPlanChannelsStatus;
import com.mobile.common.po.ChannelProtectEnable;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报警预案通道编辑
 * */
public class MfrmAlertPlanChannelController extends BaseController implements MfrmAlertPlanChannelView.MfrmChanneitListWithAlarmViewDelegate {

    /**
     * Bound in onCreateFunc, which also makes this controller its delegate so clicks come back
     * here; every reply branch hides its progress bar.
     */
    private MfrmAlertPlanChannelView mfrmAlertPlanChannelView;
    /**
     * Comes from the bundle key "Host" and supplies the id and connection type used to look up the
     * logon fd; the reply branches write status and capability values into its channel objects.
     */
    private Host host = null;
    /**
     * The list currently shown; positions passed to onClickChannel and onActivityResult index into
     * it, and the reply branches that filter host channels replace it with a new list.
     */
    private List<Channel> channels = null;
    /**
     * A handle of -1 means no task is outstanding; MessageNotify compares it with each reply's fd,
     * and onDestroy stops it if it is set.
     */
    private int getAlertPlanChannelsfd = -1;
    /**
     * 0 selects the alert plan flow and 1 the voice upload flow. Bundle.getInt returns 0 when the
     * key is absent, so -1 remains only when the intent has no extras at all.
     */
    private int fromFlag = -1;
    private long getChannelDetailfd = -1;
    private long setChannelsAlertPlanEnablefd = -1;
    private long getChannelsAlertPlanStatusfd = -1;
    /**
     * Request code used to start the plan select screen, checked again in onActivityResult.
     */
    private final static int SET_CHANNEL_ALERT_PLAN = 100;
    /**
     * Holds the status of the last arm or disarm request, so the reply branch can choose the
     * matching success or failure message and status value.
     */
    private int curSetEnable = -1;// 1一键布防 0.一键解防
    /**
     * Remembered with curSetEnable so the reply updates every channel or only the selected ones,
     * matching the list that was sent.
     */
    private boolean isAKeySelect = false;// true.全选, false.选中

    @Override
    protected void getBundleData() {
        // With no extras all fields keep their defaults, and onCreateFunc then shows the
        // empty-channel text.
        Bundle data = getIntent().getExtras();
        if (data == null) {
            return;
        }
        // The key here is "Host" with a capital H, while onClickChannel passes the host on under
        // "host".
        host = (Host) data.getSerializable("Host");
        channels = (List<Channel>)data.getSerializable("channel");
        fromFlag = data.getInt("fromFlag");
        if (fromFlag == -1)
            return;
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The view must be bound and its delegate set before title, data or list calls, since each
        // of them goes through mfrmAlertPlanChannelView.
        setContentView(R.layout.rs_activity_alert_plan_channel_controller);
        mfrmAlertPlanChannelView = (MfrmAlertPlanChannelView)findViewById(R.id.rsmfrmAlertPlanChannelView);
        mfrmAlertPlanChannelView.setDelegate(this);
        mfrmAlertPlanChannelView.setTitle(host);
        mfrmAlertPlanChannelView.initData(fromFlag);
        // An empty or missing channel list stops here, so no device query is made.
        if (channels == null || channels.size() <= 0) {
            mfrmAlertPlanChannelView.showNoChannelTxt();
            return;
        }
        if (fromFlag == -1)
            return;
        // The list is shown first with the channels as received; only flow 0 then queries arm
        // status, and flow 1 shows the list unchanged.
        mfrmAlertPlanChannelView.showUpdatelist(channels);
        if (fromFlag == 0) {
            getChanelsAlertPlanStatus();
        }
    }

    @Override
    protected void onResume() {
        // The page names passed to onPageStart here and to onPageEnd in onPause are chosen by the
        // same fromFlag test, so each start is paired with an end of the same name.
        super.onResume();
        if (fromFlag == 0) {
            MobclickAgent.onPageStart("警戒预案-通道列表");
        }else if (fromFlag == 1) {
            MobclickAgent.onPageStart("语音上传-通道列表");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fromFlag == 0) {
            MobclickAgent.onPageEnd("警戒预案-通道列表");
        }else if (fromFlag == 1) {
            MobclickAgent.onPageEnd("语音上传-通道列表");
        }
        MobclickAgent.onPause(this);
    }

    /**
     * 配置型命令获取当前IPC通道报警防区启用状态
     * */
    private void getChanelsAlertPlanStatus() {
        // The logon fd is looked up through the "/app/ARouterInterfaceManager" route; -1 means no
        // logon exists for this host's connection, and nothing is sent.
        int logonFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager")
                .navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (channels == null || channels.size() < 1) {
            return;
        }
        // The progress bar shown here is hidden either by the failure paths below or by the
        // matching branch in MessageNotify.
        mfrmAlertPlanChannelView.rsCircleProgressBarView.showProgressBar();
        // Any earlier status query is stopped first, so only the newest reply matches
        // getChannelsAlertPlanStatusfd.
        if (getChannelsAlertPlanStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
            getChannelsAlertPlanStatusfd = -1;
        }
        // Alert type 1 is also used by the set request in onClickAKeyToDefense.
        AlertPlanChannelsStatus alertPlanChannelsStatus = new AlertPlanChannelsStatus();
        alertPlanChannelsStatus.setAlertType(1);
        // Both arrays have one slot per listed channel; stateList is left zero-filled and only
        // fixes the size the request carries.
        int[] channelList = new int[channels.size()];
        int[] stateList = new int[channels.size()];
        // Channel numbers here are iNum + 1, for example iNum 0 and 2 become 1 and 3, while the
        // set request in onClickAKeyToDefense sends iNum unchanged.
        for(int i = 0; i < channels.size(); i++){
            // 配置型命令获取当前IPC通道防区状态中的chn_list参数下标0,1,2...iNum+1
            channelList[i] = channels.get(i).getiNum() + 1;
        }
        alertPlanChannelsStatus.setChn_list(channelList);
        alertPlanChannelsStatus.setState_list(stateList);
        alertPlanChannelsStatus.setCount(channels.size());
        // The reply reaches MessageNotify through messageCallBack; a returned handle of -1 means
        // the task could not be created.
        getChannelsAlertPlanStatusfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 63, alertPlanChannelsStatus, messageCallBack);
        if (getChannelsAlertPlanStatusfd == -1) {
            if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(getApplicationContext(), R.string.get_channel_alert);
            return;
        }
        // A nonzero result from startTask means the task did not start, so the progress bar is
        // hidden and the failure message shown.
        long runResult = BusinessController.getInstance().startTask(getChannelsAlertPlanStatusfd);
        if (runResult != 0) {
            if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(getApplicationContext(), R.string.get_channel_alert);
            return;
        }
    }

    @Override
    public void MainNotifyFun(int delegateId, int fd, String zip, int type, Object Obj) {

    }

    @Override
    public void MessageNotify(long fd, String buf, int len, int status) {
        // Any exception from JSON parsing or casting ends at the catch below, which only prints
        // it, so a malformed reply leaves the list unchanged and shows no message.
        try {
            if (fd == getAlertPlanChannelsfd) {
                //更新布防UI
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                // An empty reply only hides the progress bar and shows no message.
                if(buf == null || "".equals(buf)){
                    return;
                }
                JSONObject statusResponseJson = new JSONObject(buf);
                if (statusResponseJson.has("ret")) {
                    int ret = statusResponseJson.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentJson = statusResponseJson.getJSONObject("content");
                        JSONArray stateJson = contentJson.getJSONArray("state");
                        List<Channel> hostChannels = host.getChannels();
                        List<Channel> filterChannels = new ArrayList<>();
                        // Both loops cover only min(host channels, state entries). Each state
                        // value sets the channel's alert plan enable, and channels with value 1
                        // are kept. For example, with 4 host channels and state [1,0,1], the first
                        // three are updated and channels 0 and 2 are kept.
                        if(hostChannels.size() > stateJson.length()){
                            for (int i = 0; i < stateJson.length(); i++) {
                                // The cast needs integer JSON values; anything else throws and is
                                // caught below.
                                hostChannels.get(i).setAlertPlanEnable((Integer)stateJson.get(i));
                                if (hostChannels.get(i).getAlertPlanEnable() == 1) {
                                    filterChannels.add(hostChannels.get(i));
                                }
                            }
                        }else{
                            for (int i = 0; i < hostChannels.size(); i++) {
                                hostChannels.get(i).setAlertPlanEnable((Integer)stateJson.get(i));
                                if (hostChannels.get(i).getAlertPlanEnable() == 1) {
                                    filterChannels.add(hostChannels.get(i));
                                }
                            }
                        }

                        // The shown list becomes only the enabled host channels, so later
                        // positions index this filtered list.
                        channels = filterChannels;
                        mfrmAlertPlanChannelView.showUpdatelist(channels);
                    } else {
                        T.showShort(this, R.string.get_audio_auth_failed);
                    }
                }
            }else if (fd == getChannelDetailfd) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                // Capability reply: three arrays indexed by host channel position are each copied
                // into host channels up to the shorter of the two lengths.
                JSONObject result = new JSONObject(buf);
                if (result.has("ret")) {
                    int ret = result.optInt("ret");
                    if (ret == 0) {
                        //成功
                        JSONObject content = result.getJSONObject("content");
                        //语音上传能力
                        JSONArray voiceUpload = content.getJSONArray("voice_upload");
                        //语音上传类型能力
                        JSONArray audioFormat = content.getJSONArray("audio_format");
                        JSONArray packageFormat = content.getJSONArray("package_format");
                        List<Channel> hostChannels = host.getChannels();
                        // For example, with 8 host channels and 4 voice_upload entries, only
                        // channels 0 to 3 are updated, and the rest keep their earlier values.
                        if (hostChannels.size() < voiceUpload.length()) {
                            for (int i = 0; i < hostChannels.size(); i++) {
                                hostChannels.get(i).setVoiceUploadEnable((Integer) voiceUpload.opt(i));
                            }
                        } else {
                            for (int i = 0; i < voiceUpload.length(); i++) {
                                hostChannels.get(i).setVoiceUploadEnable((Integer) voiceUpload.opt(i));
                            }
                        }
                        if (hostChannels.size() < audioFormat.length()) {
                            for (int i = 0; i < hostChannels.size(); i++) {
                                hostChannels.get(i).setVoiceType((Integer) audioFormat.opt(i));
                            }
                        } else {
                            for (int i = 0; i < audioFormat.length(); i++) {
                                hostChannels.get(i).setVoiceType((Integer) audioFormat.opt(i));
                            }
                        }
                        if (hostChannels.size() < packageFormat.length()) {
                            for (int i = 0; i < hostChannels.size(); i++) {
                                hostChannels.get(i).setBoxPackage((Integer) packageFormat.opt(i));
                            }
                        } else {
                            for (int i = 0; i < packageFormat.length(); i++) {
                                hostChannels.get(i).setBoxPackage((Integer) packageFormat.opt(i));
                            }
                        }
                        // The shown list is rebuilt from the host channels whose voice upload
                        // value is 1.
                        List<Channel> list = setChannelInfoByHost();
                        channels = list;
                        mfrmAlertPlanChannelView.showUpdatelist(list);
                    } else {
                        T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
                    }
                } else {
                    T.showShort(getApplicationContext(), R.string.get_audio_auth_failed);
                }
            }else if (fd == setChannelsAlertPlanEnablefd) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                // Reply to the arm or disarm request; curSetEnable, stored before the request was
                // sent, chooses which failure or success message applies.
                if(buf == null || "".equals(buf)){
                    L.e("MessageNotify buf == null");
                    if (curSetEnable == 1) {//表示布防
                        T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                    }else {//表示解防
                        T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                    }
                    return;
                }
                JSONObject statusResponseJson = new JSONObject(buf);
                if (statusResponseJson.has("ret")) {
                    int ret = statusResponseJson.optInt("ret");
                    // On success the local status is set to the value that was requested, for the
                    // same channels that were sent: all of them, or those marked selected. The
                    // device's state is not read back.
                    if (ret == 0) {
                        if (curSetEnable == 1) {
                            if (isAKeySelect) {
                                for (Channel channel : channels) {
                                    channel.setAlertPlanStatus(1);
                                }
                            }else {
                                for (Channel channel : channels) {
                                    if (channel.isSelect() == true) {
                                        channel.setAlertPlanStatus(1);
                                    }
                                }
                            }
                            T.showShort(getApplicationContext(), R.string.alert_channel_protect_success);
                        }else {
                            if (isAKeySelect) {
                                for (Channel channel : channels) {
                                    channel.setAlertPlanStatus(0);
                                }
                            }else {
                                for (Channel channel : channels) {
                                    if (channel.isSelect() == true) {
                                        channel.setAlertPlanStatus(0);
                                    }
                                }
                            }
                            T.showShort(getApplicationContext(), R.string.alert_channel_removal_success);
                        }
                        // The selection view is closed before the list refresh so the updated
                        // statuses show in normal mode.
                        mfrmAlertPlanChannelView.isShowChannelSelectView(false);
                        mfrmAlertPlanChannelView.updateList(channels);
                    } else {
                        // The SDK's last error code is appended in parentheses, for example "(12)"
                        // after the failure text.
                        int sdkErrorCode = BusinessController.getInstance().getLastErrorCode();
                        if (curSetEnable == 1) {//表示布防
                            T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_protect_failed) + "(" + sdkErrorCode + ")");
                        }else {//表示解防
                            T.showShort(getApplicationContext(), getResources().getString(R.string.alert_channel_removal_failed) + "(" + sdkErrorCode + ")");
                        }
                    }
                } else {
                    if (curSetEnable == 1) {//表示布防
                        T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
                    }else {//表示解防
                        T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
                    }
                }
            }else if (fd == getChannelsAlertPlanStatusfd) {
                if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                    mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
                }
                if(buf == null || "".equals(buf)){
                    L.e("MessageNotify buf == null");
                    T.showShort(getApplicationContext(), R.string.get_channel_alert);
                    return;
                }
                // Status reply: statelist entry i is applied to channels.get(i), which holds
                // because the request listed the channels in the same order.
                JSONObject statusResponseJson = new JSONObject(buf);
                if (statusResponseJson.has("ret")) {
                    int ret = statusResponseJson.optInt("ret");
                    if (ret == 0) {
                        JSONObject contentJson = statusResponseJson.getJSONObject("content");
                        if (contentJson == null || "".equals(contentJson)) {
                            return;
                        }
                        JSONArray channelsStatus = contentJson.getJSONArray("statelist");
                        // A statelist longer than the channel list throws once it runs past the
                        // end, after the earlier entries have been applied; the outer catch then
                        // skips the list refresh.
                        for (int i = 0; i < channelsStatus.length(); i++) {
                            channels.get(i).setAlertPlanStatus(channelsStatus.getInt(i));
                        }
                        mfrmAlertPlanChannelView.updateList(channels);
                    } else {
                        int sdkErrorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.get_channel_alert) + "(" + sdkErrorCode + ")");
                    }
                } else {
                    T.showShort(getApplicationContext(), R.string.get_channel_alert);
                }
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    /*从主机通道中筛选出支持语音上传的通道*/
    private List<Channel> setChannelInfoByHost() {
        if (host == null && host.getChannels().size() <= 0) {
            return null;
        }
        List<Channel> lists = new ArrayList();
        for (int i = 0; i < host.getChannels().size(); i++) {
            if (host.getChannels().get(i).getVoiceUploadEnable() == 1) {
                lists.add(host.getChannels().get(i));
            }
        }
        return lists;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickChannel(Channel channel, int position) {
        // With flow -1, clicks do nothing.
        if (fromFlag == -1)
            return;
        if (fromFlag == 0) {
            // Flow 0 opens the plan select screen for a result, passing the whole shown list and
            // the tapped position, so the returned position indexes the same list.
            Intent intent = new Intent(MfrmAlertPlanChannelController.this, MfrmAlertPlanSelectController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("host", host);
            bundle.putSerializable("channels", (Serializable) channels);
            bundle.putInt("channelPosition", position);
            intent.putExtras(bundle);
            startActivityForResult(intent, SET_CHANNEL_ALERT_PLAN);
        }else if (fromFlag == 1) {
            // Flow 1 opens the speech list screen without waiting for a result, so nothing here
            // changes after it closes.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("host", host);
            bundle.putSerializable("channels", (Serializable) channels);
            bundle.putInt("channelPosition", position);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmSpeechListController.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the plan select screen is applied; cancelling leaves the list
        // unchanged.
        if (requestCode == SET_CHANNEL_ALERT_PLAN && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // getInt returns 0 for a missing key, so a reply without "position" or "status"
                // updates channel 0 and sets its status to 0.
                int positionXY = bundle.getInt("position");
                int alertStatus = bundle.getInt("status");
                channels.get(positionXY).setAlertPlanStatus(alertStatus);
                mfrmAlertPlanChannelView.updateList(channels);
            }
        }
    }

    @Override
    public void onClickAKeyToDefense(boolean isAKeySelect,int status) {//1一键布防 0.一键解防
        // Only statuses 1 and 0 record an analytics event; the request below is sent with whatever
        // status was passed.
        if (status == 1) {
            MobclickAgent.onEvent(this, "android_remote_alartplan_protect", ViewMap.view(MfrmAlertPlanChannelController.class));
        }else if (status == 0) {
            MobclickAgent.onEvent(this, "android_remote_alartplan_removal", ViewMap.view(MfrmAlertPlanChannelController.class));
        }
        // Same logon lookup and empty-list guard as the status query; both stop before the
        // progress bar is shown.
        int logonFd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager")
                .navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (channels == null || channels.size() < 1) {
            return;
        }
        mfrmAlertPlanChannelView.rsCircleProgressBarView.showProgressBar();
        // A pending set task is stopped so only the newest reply matches
        // setChannelsAlertPlanEnablefd.
        if (setChannelsAlertPlanEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
            setChannelsAlertPlanEnablefd = -1;
        }
        // Both values are stored before the request goes out, because the reply branch in
        // MessageNotify reads them to decide which channels to update.
        curSetEnable = status;
        this.isAKeySelect = isAKeySelect;
        ChannelProtectEnable ap = new ChannelProtectEnable();
        // 一键布防/撤防
        ap.setAlertType(1);
        ap.setEnable(status);
        // In select-all mode every listed channel's iNum is sent, whatever its selection flag.
        if (isAKeySelect) {
            // 全选
            int[] channelList = new int[channels.size()];
            for(int i = 0; i < channels.size(); i++){
                // 配置型命令设置当前IPC通道防区启用状态中的chn参数,与布撤防序列key中的序列无关, 当前是选择的通道的iNum,在chn参数中从下标0开始,0,1,2...iNum
                channelList[i] = channels.get(i).getiNum();
            }
            ap.setChn(channelList);
            ap.setCount(channels.size());
        }else {
            // 选择
            List<Integer> temp = new ArrayList();
            for(int i = 0; i < channels.size(); i++){
                // 配置型命令设置当前IPC通道防区启用状态中的chn参数,与布撤防序列key中的序列无关, 当前是选择的通道的iNum,在chn参数中从下标0开始,0,1,2...iNum
                if (channels.get(i).isSelect() == true) {
                    temp.add(channels.get(i).getiNum());
                }
            }
            // The boxed list is copied into an int array because setChn takes an int array.
            int[] channelList = new int[temp.size()];
            for(int i = 0; i < temp.size(); i++){
                channelList[i] = temp.get(i);
            }
            ap.setChn(channelList);
            ap.setCount(temp.size());
        }
        // Like the status query, the reply arrives in MessageNotify through messageCallBack; -1
        // means the task could not be created.
        setChannelsAlertPlanEnablefd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 62, ap, messageCallBack);
        if (setChannelsAlertPlanEnablefd == -1) {
            if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
            }
            if (status == 1) {//表示布防
                T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
            }else {//表示解防
                T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
            }
            return;
        }
        // A nonzero startTask result is treated as failure: the progress bar is hidden and the arm
        // or disarm failure message is shown.
        long runResult = BusinessController.getInstance().startTask(setChannelsAlertPlanEnablefd);
        if (runResult != 0) {
            if (mfrmAlertPlanChannelView.rsCircleProgressBarView != null) {
                mfrmAlertPlanChannelView.rsCircleProgressBarView.hideProgressBar();
            }
            if (status == 1) {//表示布防
                T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
            }else {//表示解防
                T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each handle still held is stopped and reset to -1, so tasks started by this screen do
        // not outlive it.
        if (getAlertPlanChannelsfd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
            getAlertPlanChannelsfd = -1;
        }
        if (getChannelDetailfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
            getChannelDetailfd = -1;
        }
        if (setChannelsAlertPlanEnablefd != -1) {
            BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
            setChannelsAlertPlanEnablefd = -1;
        }
        if (getChannelsAlertPlanStatusfd != -1) {
            BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
            getChannelsAlertPlanStatusfd = -1;
        }
    }
}
