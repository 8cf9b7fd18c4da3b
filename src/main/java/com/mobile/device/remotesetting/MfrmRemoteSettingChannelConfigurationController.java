/*
 * Activity that renames one channel of a remote device and asks the device to flip that channel's
 * video, both through asynchronous BusinessController tasks. Each request keeps the task handle it
 * gets back. MessageNotify tells the two replies apart by comparing the message id with those
 * handles and parses a JSON body in which a ret of 0 means success. A successful rename updates
 * the local channel, the LogonController copy of the host and the view, then posts a refresh
 * through the handler. Back returns the new caption and position to the channel list with result
 * -1, and pending tasks are stopped both on back and on destroy.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * 设备通道修改
 * 通道名称,视频反转
 */
public class MfrmRemoteSettingChannelConfigurationController extends BaseController implements MfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {

	private MfrmRemoteSettingChannelConfigurationView mfrmRemoteSettingChannelConfigurationView;
	/**取得当前设备的信息*/
	private Host host ;
	private Channel channel;
	/**对应的通道名称*/
	private String channelCaption;
	/**
	 * Handle of the pending rename task; -1 means none is running.
	 */
	private long modifyChannelCaptionfd  = -1;
	/** 远程登录ID*/
	private int logonHostfd = -1;
	private int position;
	/**视频反转. fd*/
	private long setVideoFlipfd = - 1 ;
	private Handler handler ;
	/**
	 * Set by the latest rename reply and read by onClickBack to choose between result -1 with the
	 * caption and a plain result 0.
	 */
	private boolean isChannelNameChange = false;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_channel_configuration_controller);
		mfrmRemoteSettingChannelConfigurationView = (MfrmRemoteSettingChannelConfigurationView) findViewById(R.id.remote_setting_channel_configuration_view);
		mfrmRemoteSettingChannelConfigurationView.setDelegate(this);
		handler = new MyHandler();
		// channel is set only when getBundleData found an extras bundle, so without one the view
		// is left uninitialised.
		if(channel !=null){
			mfrmRemoteSettingChannelConfigurationView.initData(channel,host);
		}
	}
	/**
	 * Created in onCreateFunc, so it binds to that thread's looper. MessageNotify posts what 1
	 * after a successful rename, so the host list refresh and the channel-name notice run there,
	 * whatever thread delivered the reply.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				LogonController.getInstance().updateHostList();
				LogonController.getInstance().setThreadLoopType(1);
				LogonController.getInstance().sendMsgVideoPlayToRefreshChannelName();
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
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
		if(bundle == null) {
			return;
		} 
		// position defaults to 0 when absent and picks the channel from the Host's list. The logon
		// handle found here is looked up again before each request.
		position = bundle.getInt("position");
		host =  (Host) bundle.getSerializable("Host");
		channel = host.getChannels().get(position);
		logonHostfd = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
	} 
	

	@Override
	public void onClickModifyChannelName(String strName) {
		MobclickAgent.onEvent(this, "android_remote_channel_modifyname", ViewMap.view(MfrmRemoteSettingChannelConfigurationController.class));
		if(TextUtils.isEmpty(strName) || channel == null){
			L.e("name == null || channel == null");
			return;
		}
		// The handle is looked up again on every tap, so a logon made after the screen opened is
		// used. A value of -1 means there is no usable logon, and the user sees a cannot-set
		// toast.
		logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (logonHostfd == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		// A rename that is still running is stopped first, so only the newest request can match in
		// MessageNotify.
		if (modifyChannelCaptionfd != -1) {
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
		mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.showProgressBar();
		channelCaption = strName;
		ConfigOsdInfo mConfigOsdInfo =  new ConfigOsdInfo();
		// DDNS hosts get the caption in the device's own charset. A network video server uses
		// gb2312; other types use whatever config 97 reports, with gb2312 if that query returns
		// nonzero. Other connection types always use UTF-8. An unsupported charset only prints the
		// stack trace, and the request is still sent without caption_byte being set here.
		if (host.getiConnType() == ConnType.DDNS.getValue()) {
			try {
				if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
					// 网络视频服务器，字符集固定为 "gb2312"
					mConfigOsdInfo.caption_byte = channelCaption.getBytes("gb2312");
				} else {
					// 其他设备，从设备端获取字符集，获取失败时用 "gb2312"
					String strCharSet = "gb2312";
					DeviceCharSet deviceCharSet = new DeviceCharSet();
					int ret = BusinessController.getInstance().sdkGetConfig(logonHostfd, 0, 97, deviceCharSet);
					if(ret == 0) {
						strCharSet = deviceCharSet.getCharSet();
					}
					mConfigOsdInfo.caption_byte = channelCaption.getBytes(strCharSet);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			try {
				mConfigOsdInfo.caption_byte = strName.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} 
		// The device call takes channel.getiNum() + 1, so a channel with iNum 0 is sent as 1. A -1
		// handle means the task could not be created: the overlay is hidden and no toast is shown.
		modifyChannelCaptionfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, channel.getiNum()+1, 8, mConfigOsdInfo, messageCallBack);
		if(this.modifyChannelCaptionfd == -1){
			if(mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null){
				mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
			}
			return;
		}else{
			// A nonzero startTask result also hides the overlay, and the failure is only logged.
			long nRet = BusinessController.getInstance().startTask(modifyChannelCaptionfd);
			if (nRet != 0) {
				if(mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null){
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
			}
		}
	}
	
	@Override
	public void MainNotifyFun(int sdk, int event, String arg3, int fd,
			Object arg5) {
	}
	
	/**视频反转*/
	@Override
	public void onClickChannelFilp() {
		MobclickAgent.onEvent(this, "android_remote_channel_flip", ViewMap.view(MfrmRemoteSettingChannelConfigurationController.class));
		if(channel == null){
			L.e("channel == null");
			return;
		}
		// Same logon check as the rename path; the flip request uses the same getiNum() + 1
		// channel number.
		logonHostfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(logonHostfd == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if(setVideoFlipfd != -1){
			BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.showProgressBar();
		ConfigVideoFlip configVideoFlip = new ConfigVideoFlip();
		configVideoFlip.setFlip(3L);
		
		int channelVideoId = channel.getiNum() + 1;
		
		if(setVideoFlipfd != -1){
			 BusinessController.getInstance().stopTask(setVideoFlipfd);
			 setVideoFlipfd = -1;
		}
		
		// Unlike the rename path, both a failed task creation and a failed start show the
		// flip-failed toast.
		setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, channelVideoId, 4, configVideoFlip, messageCallBack);
		if(setVideoFlipfd == -1){
			if(mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null){
				mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
		}else{
			long nRet = BusinessController.getInstance().startTask(setVideoFlipfd);
			if (nRet != 0) {
				if(mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null){
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
				}
				T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail));
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key goes through onClickBack, so the result is set and pending tasks
		// are stopped before the activity finishes.
		case KeyEvent.KEYCODE_BACK:
			onClickBack()	;
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**返回*/
	@Override
	public void onClickBack() {
		// The flag reflects only the most recent rename reply: a success followed by a failed
		// rename returns 0 with no caption.
		if(isChannelNameChange){
			Intent intent = new Intent(); 
			Bundle bundle =new Bundle();
			bundle.putString("strCaption", channelCaption);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			setResult(-1, intent);
		}else {
			setResult(0);
		}
		if(modifyChannelCaptionfd != -1 ){
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
		if(setVideoFlipfd != -1 ){
			 BusinessController.getInstance().stopTask(setVideoFlipfd);
			 setVideoFlipfd = -1;
		}
		finish();
	}
	@Override
	public void MessageNotify(long msgid, String msg, int msgtype, int param1) {
		try {
			// The overlay is hidden before the body is checked, so an empty reply still clears it.
			// Bad JSON or a missing ret lands in the catch and is only printed.
			if(modifyChannelCaptionfd == msgid){
				if(mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null){
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
				}
				if(msg == null || "".equals(msg)){
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject object = new JSONObject(msg);
				int ret = object.getInt("ret");
				if(ret == 0){
					// On success the new caption goes to this screen's channel and to the same
					// position in LogonController's host. It is then handed to
					// modifyChannelCaption by channel id, and a nonzero return from that call is
					// only logged.
					channel.setStrCaption(channelCaption);
					Host host2 = LogonController.getInstance().getHostById(host.getStrId());
					if(host2 != null) {
						if(host2.getChannels() != null) {
							if(host2.getChannels().get(position) != null) {
							 host2.getChannels().get(position).setStrCaption(channelCaption);
							}
						}
					}
					int nRet = BusinessController.getInstance().modifyChannelCaption(channel.getStrId(), channelCaption);
					if(nRet != 0 ){
						L.e("modifyChannelCaption fail");
					}
					isChannelNameChange = true;
					mfrmRemoteSettingChannelConfigurationView.updateChannelNameView(channelCaption);
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}else{
					isChannelNameChange = false;
					// The failure toast appends BusinessController's last error code in
					// parentheses.
					int nErroCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail)+"("+nErroCode+")");
				}
			}else if(setVideoFlipfd == msgid){
				if(mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null){
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView.hideProgressBar();
				}
				if(msg == null || "".equals(msg)){
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject object = new JSONObject(msg);
				int ret = object.getInt("ret");
				if(ret == 0){
					T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_success));
				}else{
					int nErroCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_channel_configuration_filp_fail)+"("+nErroCode+")");
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any task still pending when the activity is destroyed without going through
		// onClickBack.
		if(setVideoFlipfd != -1 ){
			 BusinessController.getInstance().stopTask(setVideoFlipfd);
			 setVideoFlipfd = -1;
		}
		if(modifyChannelCaptionfd != -1){
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
	}
}
