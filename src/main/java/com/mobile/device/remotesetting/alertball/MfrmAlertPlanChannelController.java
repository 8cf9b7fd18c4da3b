/*
 * Drives an Android screen that lists a host's channels in one of two modes chosen by fromFlag. In
 * mode 0 (alert plan), each channel's plan status is fetched and channels can be armed or
 * disarmed. In mode 1 (voice upload), tapping a channel opens a speech list. The host, channel
 * list and mode come from the intent extras in getBundleData, and onCreateFunc then fills the
 * view. Device requests run through BusinessController as asynchronous tasks whose handles sit in
 * the fd fields; MessageNotify tells replies apart by comparing the returned handle with those
 * fields and then parses the JSON reply.
 */
package com.mobile.device.remotesetting.alertball;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.AlertPlanChannelsStatus;
import com.mobile.common.po.ChannelProtectEnable;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmAlertPlanChannelController extends BaseController implements MfrmAlertPlanChannelView.MfrmChanneitListWithAlarmViewDelegate {
	/**
	 * Request code for the plan-select screen started in onClickChannel; onActivityResult only
	 * acts on results that carry it.
	 */
	private static final int SET_CHANNEL_ALERT_PLAN = 100;
	private MfrmAlertPlanChannelView mfrmAlertPlanChannelView;
	private Host host = null;
	private List<Channel> channels = null;
	/**
	 * Each task handle holds -1 while no task of that kind is pending; MessageNotify matches every
	 * reply against these fields, and onDestroy stops any handle that is not -1.
	 */
	private long getAlertPlanChannelsfd = -1;
	/**
	 * Screen mode: 0 is alert plan and 1 is voice upload. It stays -1 only when the intent has no
	 * extras or passes -1 explicitly; in that case the list is not shown and taps are ignored.
	 */
	private int fromFlag = -1;
	private long getChannelDetailfd = -1;
	private long setChannelsAlertPlanEnablefd = -1;
	private long getChannelsAlertPlanStatusfd = -1;
	/**
	 * Enable value of the last arm/disarm request. The reply branch reads it to pick the status to
	 * store and the toast to show; 1 means arm, and any other value is handled as disarm.
	 */
	private int curSetEnable = -1;
	/**
	 * Whether the last arm/disarm request covered every listed channel or only the selected ones.
	 */
	private boolean isAKeySelect = false;

	@Override
	protected void getBundleData() {
		// With no extras, every field keeps its default, including fromFlag at -1.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		channels = (List<Channel>) bundle.getSerializable("channel");
		// Bundle.getInt yields 0 when the key is absent, so extras without fromFlag put the screen
		// in alert plan mode.
		fromFlag = bundle.getInt("fromFlag");
		if(fromFlag == -1){
			
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alert_plan_channel_controller);
		mfrmAlertPlanChannelView = (MfrmAlertPlanChannelView) findViewById(R.id.mfrmAlertPlanChannelView);
		mfrmAlertPlanChannelView.setDelegate(this);
		mfrmAlertPlanChannelView.setTitle(host);
		mfrmAlertPlanChannelView.initData(fromFlag);
		// A missing or empty channel list shows the no-channel text whatever the mode. Otherwise
		// the list is shown, and the status query runs only in alert plan mode.
		if(channels != null && channels.size()>0){
			if(fromFlag == -1){
				return;
			}
			mfrmAlertPlanChannelView.showUpdatelist(channels);
			if(fromFlag == 0){
				getChanelsAlertPlanStatus();
			}
		}else{
			mfrmAlertPlanChannelView.showNoChannelTxt();
		}
	}
	
	//友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		if(fromFlag == 0){
			MobclickAgent.onPageStart("警戒预案-通道列表");
		}else if(fromFlag == 1){
			MobclickAgent.onPageStart("语音上传-通道列表");
		}
		MobclickAgent.onResume(this);
	}
	//友盟统计
	@Override
	protected void onPause() {
		super.onPause();
		if(fromFlag == 0){
			MobclickAgent.onPageEnd("警戒预案-通道列表");
		}else if(fromFlag == 1){
			MobclickAgent.onPageEnd("语音上传-通道列表");
		}
		MobclickAgent.onPause(this);
	}

	/** 获取通道警戒预案状态 */
	private void getChanelsAlertPlanStatus() {
		int loginFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		// A -1 logon handle stops here with a toast, before any progress bar is shown.
		if (loginFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if(channels == null || channels.size() <1){
			return;
		}
		mfrmAlertPlanChannelView.circleProgressBarView.showProgressBar();
		// Stops an earlier status task that is still pending, so only the newest reply matches
		// getChannelsAlertPlanStatusfd.
		if (getChannelsAlertPlanStatusfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
			getChannelsAlertPlanStatusfd = -1;
		}
		AlertPlanChannelsStatus alertPlanChannelsStatus = new AlertPlanChannelsStatus();
		alertPlanChannelsStatus.setAlertType(1);
		int[] chn_list = new int[channels.size()];
		// state_list is sent zero-filled, with one slot per channel.
		int[] state_list = new int[channels.size()];
		// Channel numbers go out one-based: channels with getiNum() 0, 1 and 4 give chn_list [1,
		// 2, 5]. The reply's statelist is read back by the same positions.
		for (int i = 0; i < channels.size(); i++) {
			chn_list[i] = channels.get(i).getiNum()+1;
		}
		alertPlanChannelsStatus.setChn_list(chn_list);
		alertPlanChannelsStatus.setState_list(state_list);
		alertPlanChannelsStatus.setCount(channels.size());
		getChannelsAlertPlanStatusfd = BusinessController.getInstance().sdkGetConfigEx(loginFd,// login
				0,					// chnid
				0x3f,				// function id
				alertPlanChannelsStatus,
				messageCallBack);   		// callback
		// A -1 handle means the task could not be created; the progress bar is hidden so the
		// screen is not left spinning.
		if (getChannelsAlertPlanStatusfd == -1) {
			if (null != mfrmAlertPlanChannelView.circleProgressBarView) {
				mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
			}
			T.showShort(getApplicationContext(), R.string.get_channel_alert);
			return;
		}
		// A nonzero startTask result is a start failure. The handle is kept, so the next query or
		// onDestroy still stops it.
		if (BusinessController.getInstance().startTask(getChannelsAlertPlanStatusfd) != 0) {
			if (null != mfrmAlertPlanChannelView.circleProgressBarView) {
				mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
			}
			T.showShort(getApplicationContext(), R.string.get_channel_alert);
		}
	}

	@Override
	public void MainNotifyFun(int fieldType, int objId, String objStrId,
			int arg1, Object data) {
	}

	@Override
	public void MessageNotify(long fd, String name, int action, int result) {
		// A JSON parse error, a missing key, a non-Integer array value or an out-of-range index
		// all end in the catch below, which only prints the stack trace. Each branch hides the
		// progress bar before parsing.
		try {
			// An empty reply, or one without ret, does nothing here beyond hiding the progress
			// bar.
			if (fd == getAlertPlanChannelsfd) {
				if (null != mfrmAlertPlanChannelView.circleProgressBarView) {
					mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
				}
				if(null != name && !"".equals(name)){
					JSONObject object = new JSONObject(name);
					if(object.has("ret")){
						if(object.getInt("ret") == 0){
							JSONObject contentObject  = object.getJSONObject("content");
							JSONArray stateListArray = contentObject.getJSONArray("state");
							List<Channel> channelList = host.getChannels();
							List<Channel> videoList = new ArrayList<Channel>();
							// Both loops run over the shorter of the host's channel list and the
							// state array, so extra entries on either side are ignored. For 8
							// channels and 4 states, only the first 4 channels are updated. Only
							// channels whose value becomes 1 are kept for display.
							if(channelList.size() > stateListArray.length()){
							for(int i = 0; i < stateListArray.length(); i++){
								channelList.get(i).setAlertPlanEnable((Integer) stateListArray.get(i));
								if(channelList.get(i).getAlertPlanEnable() == 1){
									videoList.add(channelList.get(i));
								}
							}
							}else{
								for(int i = 0; i < channelList.size(); i++){
									channelList.get(i).setAlertPlanEnable((Integer) stateListArray.get(i));
									if(channelList.get(i).getAlertPlanEnable() == 1){
										videoList.add(channelList.get(i));
									}
								}
							}
							// The displayed list is replaced by the filtered one, so later taps
							// and requests work on it.
							channels = videoList;
							mfrmAlertPlanChannelView.showUpdatelist(channels);
						}else{
							T.showShort(this, R.string.get_audio_auth_failed);
						}
					}
				}
			} else if (fd == getChannelDetailfd) {
				// Three per-channel arrays are copied onto the host's channels by position, each
				// over the shorter of the two lengths. A reply with 16 entries for 4 channels
				// updates just those 4.
				if (null != mfrmAlertPlanChannelView.circleProgressBarView) {
					mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
				}
				if (null == name || "".equals(name)) {
					L.e( "MessageNotify buf == null");
					return;
				}
				JSONObject receive_json = new JSONObject(name);
				if (receive_json.has("ret")) {
					int ret = receive_json.optInt("ret");
					if (ret == 0) {
						JSONObject contentJsonObject = receive_json.getJSONObject("content");
						JSONArray voice_upload_list = contentJsonObject.getJSONArray("voice_upload");//语音上传状态
						JSONArray audio_format = contentJsonObject.getJSONArray("audio_format");//语音格式
						JSONArray package_format = contentJsonObject.getJSONArray("package_format");//打包格式
						List<Channel> channelList = host.getChannels();
						if(channelList.size() < voice_upload_list.length()){
							for(int i=0; i < channelList.size(); i++){
								channelList.get(i).setVoiceUploadEnable((Integer)voice_upload_list.opt(i));
							}
						}else{
							for(int i=0; i < voice_upload_list.length(); i++){
								channelList.get(i).setVoiceUploadEnable((Integer)voice_upload_list.opt(i));
							}
						}
						if(channelList.size() < audio_format.length()){
							for(int i=0; i < channelList.size(); i++){
								channelList.get(i).setVoiceType((Integer)audio_format.opt(i));
							}
						}else{
							for(int i=0; i < audio_format.length(); i++){
								channelList.get(i).setVoiceType((Integer)audio_format.opt(i));
							}
						}
						if(channelList.size() < package_format.length()){
							for(int i=0; i < channelList.size(); i++){
								channelList.get(i).setBoxPackage((Integer)package_format.opt(i));
							}
						}else{
							for(int i=0; i < package_format.length(); i++){
								channelList.get(i).setBoxPackage((Integer)package_format.opt(i));
							}
						}
						// The displayed list becomes the host channels whose voice upload value is
						// 1 after the copy above.
						channels = setChannelInfoByHost();
						mfrmAlertPlanChannelView.showUpdatelist(channels);
					}else{
						//获取数据失败，请重试
						T.showShort(getApplicationContext(),R.string.get_audio_auth_failed);
					}
				}else{
					//获取数据失败，请重试
					T.showShort(getApplicationContext(),R.string.get_audio_auth_failed);
				}
			}else if(fd == setChannelsAlertPlanEnablefd){
				// Reply to the request sent by onClickAKeyToDefense; on every path, curSetEnable
				// chooses between the protect and removal toasts.
				if (null != mfrmAlertPlanChannelView.circleProgressBarView) {
					mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
				}
				if (null == name || "".equals(name)) {
					L.e( "MessageNotify buf == null");
					if(curSetEnable == 1){
						T.showShort(getApplicationContext(),R.string.alert_channel_protect_failed);
					}else{
						T.showShort(getApplicationContext(),R.string.alert_channel_removal_failed);
					}
					return;
				}
				JSONObject receive_json = new JSONObject(name);
				if (receive_json.has("ret")) {
					int ret = receive_json.optInt("ret");
					if (ret == 0) {
						// On success, the stored status mirrors the request: 1 after arming and 0
						// otherwise. It is applied to every channel when the request covered all
						// of them, and otherwise only to channels still marked selected.
						if(curSetEnable == 1){
							if(isAKeySelect){
								for(Channel channel : channels){
									channel.setAlertPlanStatus(1);
								}
							}else{
								for(Channel channel : channels){
									if(channel.isSelect()){
										channel.setAlertPlanStatus(1);
									}
								}
							}
							T.showShort(getApplicationContext(),R.string.alert_channel_protect_success);
						}else{
							if(isAKeySelect){
								for(Channel channel : channels){
									channel.setAlertPlanStatus(0);
								}
							}else{
								for(Channel channel : channels){
									if(channel.isSelect()){
										channel.setAlertPlanStatus(0);
									}
								}
							}
							T.showShort(getApplicationContext(),R.string.alert_channel_removal_success);
						}
						// Selection mode is closed, then the list is redrawn with the new
						// statuses.
						mfrmAlertPlanChannelView.isShowChannelSelectView(false);
						mfrmAlertPlanChannelView.updateList(channels);
					}else{
						// The SDK's last error code is appended in parentheses; for example, error
						// 5 gives the failure text followed by (5).
						int getLastError = BusinessController.getInstance().getLastErrorCode();
						//设置数据失败，请重试
						if(curSetEnable == 1){
							T.showShort(getApplicationContext(),getResources().getString(R.string.alert_channel_protect_failed)+"("+getLastError+")");
						}else{
							T.showShort(getApplicationContext(),getResources().getString(R.string.alert_channel_removal_failed)+"("+getLastError+")");
						}
					}
				}else{
					if(curSetEnable == 1){
						T.showShort(getApplicationContext(),R.string.alert_channel_protect_failed);
					}else{
						T.showShort(getApplicationContext(),R.string.alert_channel_removal_failed);
					}
				}
			}else if(fd == getChannelsAlertPlanStatusfd){
				// statelist entries are applied to channels by position, in the order chn_list was
				// built. A statelist longer than channels throws and is caught, so the list is
				// then not redrawn.
				if (null != mfrmAlertPlanChannelView.circleProgressBarView) {
					mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
				}
				if(null == name || "".equals(name)){
					L.e( "MessageNotify buf == null");
					T.showShort(getApplicationContext(),R.string.get_channel_alert);
					return;
				}
				JSONObject receive_json = new JSONObject(name);
				if(receive_json.has("ret")){
					int ret = receive_json.optInt("ret");
					if(ret == 0){
						JSONObject contentJsonObject = receive_json.getJSONObject("content");
						if(contentJsonObject == null || "".equals(contentJsonObject)){
							return;
						}
						JSONArray running_list = contentJsonObject.getJSONArray("statelist");
						for(int i = 0; i < running_list.length(); i++){
							channels.get(i).setAlertPlanStatus(running_list.getInt(i));
						}
						mfrmAlertPlanChannelView.updateList(channels);
					}else{
						int getLastError = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(),getResources().getString(R.string.get_channel_alert)+"("+getLastError+")");
					}
				}else{
					T.showShort(getApplicationContext(),R.string.get_channel_alert);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 筛选出开启语音上传的通道 */
	private List<Channel> setChannelInfoByHost() {
		// Returns null without a host. Otherwise it keeps, in host order, the host channels whose
		// voice upload value is 1.
		if (host == null) {
			return null;
		}
		List<Channel> channelList = new ArrayList<Channel>();
		for (int i = 0; i < host.getChannels().size(); i++) {
			if(host.getChannels().get(i).getVoiceUploadEnable() == 1){
				channelList.add(host.getChannels().get(i));
			}
		}
		return channelList;
	}
	
	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickChannel(Channel channel, int position) {
		// Taps do nothing when the mode is -1. Alert plan mode starts the select screen for a
		// result; voice upload mode starts the speech list without one.
		if(fromFlag == -1){
			return;
		}
		if(fromFlag == 0){
			Intent intent = new Intent(this, MfrmAlertPlanSelectController.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("host", host);
			// The whole channel list and the tapped position are passed, and the select screen
			// reports back by position.
			bundle.putSerializable("channels", (Serializable) channels);
			bundle.putInt("channelPosition", position);
			intent.putExtras(bundle);
			startActivityForResult(intent, SET_CHANNEL_ALERT_PLAN);
		}else if(fromFlag == 1){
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
		// Only OK results from the plan-select request are handled. A missing position or status
		// reads as 0, so channel 0 or status 0 would then be used.
		if(requestCode == SET_CHANNEL_ALERT_PLAN && resultCode == Activity.RESULT_OK){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				int clickPosition = bundle.getInt("position");
				int status = bundle.getInt("status");
				channels.get(clickPosition).setAlertPlanStatus(status);
				mfrmAlertPlanChannelView.updateList(channels);
			}
		}
	}
	
	@Override
	public void onClickAKeyToDefense(boolean isAllDefense, int enable) {
		// The analytics event is logged only for enable 1 or 0; other values skip it but still
		// send the request.
		if(enable == 1){
			 MobclickAgent.onEvent(this, "android_remote_alartplan_protect", ViewMap.view(MfrmAlertPlanChannelController.class));
		}else if(enable == 0){
			MobclickAgent.onEvent(this, "android_remote_alartplan_removal", ViewMap.view(MfrmAlertPlanChannelController.class));
		}
		int loginFd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (loginFd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		if(channels == null || channels.size() <1){
			return;
		}
		mfrmAlertPlanChannelView.circleProgressBarView.showProgressBar();
		// Cancels a pending set task so that a late reply to it no longer matches
		// setChannelsAlertPlanEnablefd.
		if (setChannelsAlertPlanEnablefd != -1) {
			BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
			setChannelsAlertPlanEnablefd = -1;
		}
		// Both values are stored before sending because the reply branch in MessageNotify reads
		// them to update statuses.
		this.curSetEnable = enable;
		this.isAKeySelect = isAllDefense;
		ChannelProtectEnable channelProtectEnable = new ChannelProtectEnable();
		channelProtectEnable.setAlertType(1);
		channelProtectEnable.setEnable(enable);
		// Channel numbers are sent here as getiNum() unchanged, unlike the status query, which
		// adds one.
		if(isAllDefense){//true所有通道，false选中通道
			int[] chn = new int[channels.size()];
			for(int i =0; i < channels.size(); i++){
				chn[i] = channels.get(i).getiNum();
			}
			channelProtectEnable.setChn(chn);
			channelProtectEnable.setCount(channels.size());
		}else{
			// Collects selected channels in list order. With channels numbered 0, 1 and 2 and the
			// last two selected, chn is [1, 2] and count is 2. With none selected, an empty array
			// and a count of 0 are still sent.
			List<Integer> selectChannelsList = new ArrayList<Integer>();
			for(int i =0; i < channels.size(); i++){
				if(channels.get(i).isSelect()){
					int chn = channels.get(i).getiNum();
					selectChannelsList.add(chn);
				}
			}
			int[] chn = new int[selectChannelsList.size()];
			for(int i =0; i < selectChannelsList.size(); i++){
				chn[i] = selectChannelsList.get(i);
			}
			channelProtectEnable.setChn(chn);
			channelProtectEnable.setCount(selectChannelsList.size());
		}
		setChannelsAlertPlanEnablefd = BusinessController.getInstance().sdkSetconfigEx(loginFd,// login
				0,															// chnid
				0x3e,														// function id
				channelProtectEnable,
				messageCallBack);   										// callback
		// Creation failure and start failure both hide the progress bar and show the failure toast
		// that matches the requested enable value.
		if (setChannelsAlertPlanEnablefd == -1) {
			if (null != mfrmAlertPlanChannelView.circleProgressBarView) {
				mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
			}
			if(enable == 1){
				T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
			}else{
				T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
			}
			return;
		}
		if (BusinessController.getInstance().startTask(setChannelsAlertPlanEnablefd) != 0) {
			if (null != mfrmAlertPlanChannelView.circleProgressBarView) {
				mfrmAlertPlanChannelView.circleProgressBarView.hideProgressBar();
			}
			if(enable == 1){
				T.showShort(getApplicationContext(), R.string.alert_channel_protect_failed);
			}else{
				T.showShort(getApplicationContext(), R.string.alert_channel_removal_failed);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each pending task is stopped and its handle reset to -1.
		if (getAlertPlanChannelsfd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlertPlanChannelsfd);
			getAlertPlanChannelsfd = -1;
		}
		if (getChannelDetailfd != -1) {
			BusinessController.getInstance().stopTaskEx(getChannelDetailfd);
			getChannelDetailfd = -1;
		}
		if(setChannelsAlertPlanEnablefd != -1){
			BusinessController.getInstance().stopTaskEx(setChannelsAlertPlanEnablefd);
			setChannelsAlertPlanEnablefd = -1;
		}
		if(getChannelsAlertPlanStatusfd != -1){
			BusinessController.getInstance().stopTaskEx(getChannelsAlertPlanStatusfd);
			getChannelsAlertPlanStatusfd = -1;
		}
	}
}
