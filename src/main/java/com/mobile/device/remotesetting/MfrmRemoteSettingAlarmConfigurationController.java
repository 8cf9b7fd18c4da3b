/*
 * Activity screen that reads a device's per-channel alarm enable settings and lets the user switch
 * motion, lost, cover and intelligent alarm entries per channel. On create it shows default groups
 * built from the host's channels, then starts an asynchronous get-config task whose reply reaches
 * MessageNotify, where it is decoded, filtered by device type and redrawn. Each switch callback
 * from the view looks up the logon handle, records the group and child touched, and starts its own
 * set-config task; MessageNotify matches replies to tasks by handle and, on failure, flips the
 * touched entry back through setAlarmFailedView. Task handles use -1 for none, are stopped before
 * being replaced, and are all stopped in onDestroy.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmRemoteSettingAlarmConfigurationController extends BaseController implements MfrmRemoteSettingAlarmConfigurationView.MfrmRemoteSettingAlarmConfigurationDelegate {
    /**
     * Alarm type codes compared with AlarmEnable.getType() when MessageNotify filters the decoded
     * lists by device type.
     */
    private static final int TYPE_MOTION_ALARM = 0;
    private static final int TYPE_LOST_ALARM = 1;
    private static final int TYPE_COVER_ALARM = 2;
    private static final int TYPE_INTEL_ALARM = 3;
	private Host host;
	/**
	 * Handles of the four set-config tasks, one per alarm kind; -1 means no task is running, and
	 * MessageNotify compares the reply's file id against each to route it.
	 */
	private long setMotionAlarmEnabledfd = -1,setLoseAlarmEnabledfd = -1,setCoverAlarmEnabledfd = -1,setSmartAlarmEnabledfd = -1;
	private long getChannelConfigFd = -1;
	/**
	 * Position of the entry the most recent set request targeted; setAlarmFailedView uses it to
	 * revert that entry, so it must be stored before any failure path calls that method.
	 */
	private int groupPosition,childPosition;
	private MfrmRemoteSettingAlarmConfigurationView alarmConfigurationView;
	/**
	 * Starts as the host's channel list and is replaced by the decoded list once the config reply
	 * arrives, so group and child indices refer to whatever the view currently shows.
	 */
	private List<Channel> channelinfo;
    /**
     * Device type id cached from the host at bundle time; the SmartCamera filter in MessageNotify
     * uses this value rather than the looked-up host's type.
     */
    private int type;
	/**
	 * Reads the Host passed under the "Host" key; with no extras it returns and host stays null.
	 */
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle==null){
			return;
		}
		host = (Host) bundle.getSerializable("Host");
        type = host.getiDevTypeId();
	}

	/**
	 * Order matters: the view needs its delegate before callbacks can arrive, defaults are drawn
	 * before the asynchronous fetch so the screen is not empty, and the screen closes if the fetch
	 * cannot even be started.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mfrmremote_settingalarmconfig_controller);
		channelinfo = host.getChannels();
		alarmConfigurationView = (MfrmRemoteSettingAlarmConfigurationView)findViewById(R.id.remotesetting_alarm_view);
		alarmConfigurationView.setDelegate(this);
		// The created instance is discarded, so only the constructor's own effects are relied on
		// before defaultIt is called.
		new AlarmEnableDecodeUtils(host);
		alarmConfigurationView.showAlarmGroup(AlarmEnableDecodeUtils.defaultIt(this,channelinfo));
		if (!channelGetConfig()) {
			L.e("MfrmRemoteSettingAlarmConfigurationController");
			onClickBack();
			return;
		}
		alarmConfigurationView.initData(host);
	}
	/**
	 * The same page name is passed to onPageStart and onPageEnd so the analytics start and end
	 * events pair up.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("报警使能");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("报警使能");
        MobclickAgent.onPause(this);
    }
	
	@Override
	public void onClickBack() {
		finish();
	}
	
	/**
	 * Starts the asynchronous fetch of every channel's alarm enables and returns true once the
	 * task has started; the data itself only arrives later through MessageNotify. Returns false,
	 * after a toast or log, when there is no logon handle or the task cannot be created or
	 * started.
	 */
	private boolean channelGetConfig(){
		int fd;
		
		// A result of -1 means no usable logon for this host and connection type, so nothing can
		// be requested.
		fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (fd == -1) {
			T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
			return false;
		}
		
		if (null != alarmConfigurationView.circleProgressBarView) {
			alarmConfigurationView.circleProgressBarView.showProgressBar();
		}
		AlarmChannelInfo alarm = new AlarmChannelInfo();
		// One slot per known channel, so a host with 8 channels gets an 8-element array for the
		// device to fill.
		alarm.alarmEnabled = new int[channelinfo.size()];
		// Stops any fetch still running so only one get-config reply is ever expected and matched
		// by handle.
		if (getChannelConfigFd != -1) {
			BusinessController.getInstance().stopTask(getChannelConfigFd);
			getChannelConfigFd = -1;
		}
		// The returned handle identifies this request when its reply comes back through
		// MessageNotify.
		getChannelConfigFd = BusinessController.getInstance().sdkGetConfigEx(fd,0,40,alarm,messageCallBack);
		if( getChannelConfigFd == -1 ){
			T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
			alarmConfigurationView.circleProgressBarView.hideProgressBar();
			return false;
		}
		
		if(BusinessController.getInstance().startTask(getChannelConfigFd)!=0){
			L.e("MfrmRemoteSettingAlarmConfigurationController","!startTask");
			alarmConfigurationView.circleProgressBarView.hideProgressBar();
			return false;
		}
		return true;
	}
	
	@Override
	public void MainNotifyFun(int notifyType, int ParamLen, String params,int fd,Object fullParams) {

	}
	/**
	 * Records the touched position first so even the null-config path can revert the entry.
	 */
	@Override
	public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable,int group,int child) {
        MobclickAgent.onEvent(this,"android_remote_channel_alarm_enable_motion", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = group;
		this.childPosition = child;
		
		if (alarmEnable == null) {
			L.e("alarmEnable == null");
			setAlarmFailedView();
		} else {
			int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
			if (fd == -1) {
				T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
				setAlarmFailedView();
				return;
			}
			if (null != alarmConfigurationView.circleProgressBarView) {
				alarmConfigurationView.circleProgressBarView.showProgressBar();
			}
			int num = channelinfo.get(group).getiNum();
			// Non-IPC devices address channels from 1 upward as getiNum()+1, so channel number 3
			// becomes 4; an IP camera is always addressed as channel 1.
			int channel = (host != null && host.getiDevTypeId() != DevType.IpCamera.getValue()) ? (num + 1) : 1;
			// Cancels an earlier motion request still in flight so its late reply cannot be
			// confused with this one.
			if (setMotionAlarmEnabledfd != -1) {
				BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
				setMotionAlarmEnabledfd = -1;
			}
			setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd,channel,1,alarmEnable,messageCallBack);
			if( setMotionAlarmEnabledfd == -1 ){
				T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
				alarmConfigurationView.circleProgressBarView.hideProgressBar();
				return;
			}

			// When starting fails only the spinner is hidden; the entry is not reverted here.
			if(BusinessController.getInstance().startTask(setMotionAlarmEnabledfd)!=0){
				L.e("MfrmRemoteSettingAlarmConfigurationController","!startTask");
				alarmConfigurationView.circleProgressBarView.hideProgressBar();
			}
		}

	}

	/**
	 * IP cameras are rejected before any state or request is touched, so the channel below is
	 * always getiNum()+1 without the IPC case the other setters need.
	 */
	@Override
	public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable,int group,int child) {
        MobclickAgent.onEvent(this,"android_remote_channel_alarm_enable_lost", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        if(host.getiDevTypeId() == DevType.IpCamera.getValue()){
            T.showShort(this,getResources().getString(R.string.device_not_support));
            return;
        }

        this.groupPosition = group;
		this.childPosition = child;
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (fd == -1) {
			T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
			setAlarmFailedView();
			return;
		}
        if (null != alarmConfigurationView.circleProgressBarView) {
            alarmConfigurationView.circleProgressBarView.showProgressBar();
        }
		int channel = channelinfo.get(group).getiNum() + 1;
		if (setLoseAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
			setLoseAlarmEnabledfd = -1;
		}
		setLoseAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd,channel,1,alarmEnable,messageCallBack);
		if( setLoseAlarmEnabledfd == -1 ){
			T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
			alarmConfigurationView.circleProgressBarView.hideProgressBar();
			return;
		}

		if(BusinessController.getInstance().startTask(setLoseAlarmEnabledfd)!=0){
			L.e("MfrmRemoteSettingAlarmConfigurationController","!startTask");
			alarmConfigurationView.circleProgressBarView.hideProgressBar();
		}

	}

	/**
	 * Same flow as the motion setter, with its own task handle and failure message; the config is
	 * passed on without a null check.
	 */
	@Override
	public void shelterAlarmEnabled(ConfigAlarmEnable config, int group, int child) {
        MobclickAgent.onEvent(this,"android_remote_channel_alarm_enable_cover", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = group;
		this.childPosition = child;

		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (fd == -1) {
			T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
			setAlarmFailedView();
			return;
		}
		if (null != alarmConfigurationView.circleProgressBarView) {
			alarmConfigurationView.circleProgressBarView.showProgressBar();
		}
		int num = channelinfo.get(group).getiNum();
		int channel = (host != null && host.getiDevTypeId() != DevType.IpCamera.getValue()) ? (num + 1) : 1;
		if (setCoverAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
			setCoverAlarmEnabledfd = -1;
		}
		setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd,channel,1,config,messageCallBack);
		if( setCoverAlarmEnabledfd == -1 ){
			T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfai);
			alarmConfigurationView.circleProgressBarView.hideProgressBar();
			return;
		}

		if(BusinessController.getInstance().startTask(setCoverAlarmEnabledfd)!=0){
			L.e("MfrmRemoteSettingAlarmConfigurationController","!startTask");
			alarmConfigurationView.circleProgressBarView.hideProgressBar();
		}

	}

	/**
	 * Same flow as the motion setter for the intelligent alarm entry, tracked by its own task
	 * handle.
	 */
	@Override
	public void intelligentAnalysis(ConfigAlarmEnable config, int group, int child) {
        MobclickAgent.onEvent(this,"android_remote_channel_alarm_enable_intel", ViewMap.view(MfrmRemoteSettingAlarmConfigurationController.class));
        this.groupPosition = group;
		this.childPosition = child;

		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (fd == -1) {
			T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
			setAlarmFailedView();
			return;
		}
        if (null != alarmConfigurationView.circleProgressBarView) {
            alarmConfigurationView.circleProgressBarView.showProgressBar();
        }
		int num = channelinfo.get(group).getiNum();
		int channel = (host != null && host.getiDevTypeId() != DevType.IpCamera.getValue()) ? (num + 1) : 1;
		if (setSmartAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
			setSmartAlarmEnabledfd = -1;
		}
		setSmartAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd,channel,1,config,messageCallBack);
		if( setSmartAlarmEnabledfd == -1 ){
			T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
			alarmConfigurationView.circleProgressBarView.hideProgressBar();
			return;
		}

		if(BusinessController.getInstance().startTask(setSmartAlarmEnabledfd)!=0){
			L.e("MfrmRemoteSettingAlarmConfigurationController","!startTask");
			alarmConfigurationView.circleProgressBarView.hideProgressBar();
		}

	}
	
	/**
	 * Routes each reply by comparing fileid with the stored task handles; a reply matching none is
	 * ignored. Any JSON parse error or missing key is caught, printed and dropped, leaving the
	 * spinner state as already set.
	 */
	@Override
	public void MessageNotify(long fileid,String jsonMessage,int nType,int param){
		try {
			if (getChannelConfigFd == fileid) {
                if(null != alarmConfigurationView.circleProgressBarView){
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
                // An empty get-config reply restarts the fetch, which stops the old task handle
                // and issues a new one.
                if (jsonMessage == null || "".equals(jsonMessage)) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController","MessageNotify buf == null");
                    channelGetConfig();
                    return;
                }
                JSONObject object = new JSONObject(jsonMessage);
                int ret = object.getInt("ret");
                // A non-zero ret ends the screen after showing the SDK's last error code, because
                // there is no alarm data to edit.
                if(0 != ret)
                {
                    int error = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_fail)+"("+error+")");
                    onClickBack();
                    return;
                }
                JSONObject content = object.getJSONObject("content");
                JSONArray array	= content.getJSONArray("alarm_enable");
                // Decoding uses the host as currently held by the logon controller, looked up by
                // id, rather than the copy from the intent.
                Host alarmHost = LogonController.getInstance().getHostById(this.host.getStrId());
                List<Channel> channels = AlarmEnableDecodeUtils.decode(alarmHost,getApplicationContext(),array);
                // The iterator pass removes every entry whose enable is -1 on the first outer
                // iteration; later iterations of the outer loop find none left.
                if(alarmHost.isChannelAlarmTypeEnable()){
                    for (int i = 0; i < channels.size(); i++) {
                        for (int j = 0; j < channels.get(i).getLists().size(); j++) {
                            Iterator<AlarmEnable> it = channels.get(i).getLists().iterator();
                            while (it.hasNext()) {
                                if (it.next().getEnable() == -1) {//移除通道下-1的报警类型
                                    it.remove();
                                }
                            }
                        }
                    }
                }
                // IP cameras do not show the lost alarm type, matching changeLoseAlarmEnabled
                // refusing them.
                if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
                    for (int i = 0; i < channels.size(); i++) {
                        for (int j = 0; j < channels.get(i).getLists().size(); j++) {
                            AlarmEnable ae = channels.get(i).getLists().get(j);
                            if (ae.getType() == TYPE_LOST_ALARM) {
                                channels.get(i).getLists().remove(j);
                            }
                        }
                    }
                }

                // SmartCamera devices have both the lost and intelligent alarm types removed from
                // each channel.
                if (type == DevType.SmartCamera.getValue()){
                    for (int i = 0; i < channels.size(); i++) {
                        for (int j = 0; j < channels.get(i).getLists().size(); j++) {
                            AlarmEnable ae = channels.get(i).getLists().get(j);
                            if (ae.getType() == TYPE_LOST_ALARM || ae.getType() == TYPE_INTEL_ALARM) {
                                channels.get(i).getLists().remove(j);
                            }
                        }
                    }
                }
                // Replacing channelinfo keeps setAlarmFailedView's indices aligned with the list
                // just shown.
                channelinfo = channels;
                alarmConfigurationView.showAlarmGroup(channels);
			}else if(setMotionAlarmEnabledfd == fileid){
                if(null != alarmConfigurationView.circleProgressBarView){
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
                // An empty set reply only hides the spinner; the entry is not reverted.
                if (jsonMessage == null || "".equals(jsonMessage)) {
                    L.e("MfrmRemoteSettingAlarmConfigurationController","MessageNotify buf == null");
                    return;
                }
                JSONObject object = new JSONObject(jsonMessage);
                int ret = object.getInt("ret");

                    if(0 != ret)
                    {
                        // ret -2 gets the "not supported" message, any other non-zero gets the
                        // generic failure with the last error code; both revert the switched
                        // entry.
                        if(-2 == ret)
                        {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
                        }else {
                            int error = BusinessController.getInstance().getLastErrorCode();
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setmovealarmfail) + "(" + error + ")");
                        }
						setAlarmFailedView();
                        return;
                    }
            }else if(setLoseAlarmEnabledfd == fileid){
				 if(null != alarmConfigurationView.circleProgressBarView){
	                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
	                }
	                if (jsonMessage == null || "".equals(jsonMessage)) {
	                    L.e("MfrmRemoteSettingAlarmConfigurationController","MessageNotify buf == null");
	                    return;
	                }
	                JSONObject object = new JSONObject(jsonMessage);
	                int ret = object.getInt("ret");
	                if(0 != ret)
	                {
						if(-2 == ret){
							T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
						}else {
							int error = BusinessController.getInstance().getLastErrorCode();
							T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setlosealarmfail) + "(" + error + ")");
						}
						setAlarmFailedView();
					}

			}else if(setCoverAlarmEnabledfd == fileid){
				
				 if(null != alarmConfigurationView.circleProgressBarView){
	                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
	                }
	                if (jsonMessage == null || "".equals(jsonMessage)) {
	                    L.e("MfrmRemoteSettingAlarmConfigurationController","MessageNotify buf == null");
	                    return;
	                }
	                JSONObject object = new JSONObject(jsonMessage);
	                int ret = object.getInt("ret");
	         
	                    // Unlike the other setters, the cover reply has no separate -2 case: every
	                    // non-zero ret shows the generic failure with the error code.
	                    if(0 != ret)
	                    {
	                    	int error = BusinessController.getInstance().getLastErrorCode();
	                    	T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setshelteralarmfai)+"("+error+")");
							setAlarmFailedView();
	                        return;
	                    }

			}else if(setSmartAlarmEnabledfd == fileid){
			 if(null != alarmConfigurationView.circleProgressBarView) {
                 alarmConfigurationView.circleProgressBarView.hideProgressBar();
             }
             if (jsonMessage == null || "".equals(jsonMessage)) {
                 L.e("MfrmRemoteSettingAlarmConfigurationController","MessageNotify buf == null");
                 return;
             }
             JSONObject object = new JSONObject(jsonMessage);
             int ret = object.getInt("ret");

             // ret -2 reports the intelligent alarm as unsupported; other non-zero values show the
             // error code; both revert the entry.
             if(0 != ret)
             {
            	 if(-2 == ret)
				 {
					 T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
				 }else {
					 int error = BusinessController.getInstance().getLastErrorCode();
					 T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + error + ")");
				 }
				 setAlarmFailedView();
                 return;
             }
            }
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	/**
	 * Stops every task still running so no reply is routed to this activity after it is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (setLoseAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
			setLoseAlarmEnabledfd = -1;
		}
		if (setMotionAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
			setMotionAlarmEnabledfd = -1;
		}
		if (getChannelConfigFd != -1) {
			BusinessController.getInstance().stopTask(getChannelConfigFd);
			getChannelConfigFd = -1;
		}
		if (setSmartAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
			setSmartAlarmEnabledfd = -1;
		}
		if (setCoverAlarmEnabledfd != -1) {
			BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
			setCoverAlarmEnabledfd = -1;
		}
	}

	/**
	 * Flips the stored enable of the entry at groupPosition/childPosition and redraws the list: 0
	 * becomes 1, and any other value, such as 1, becomes 0. Callers rely on the positions set by
	 * the latest request.
	 */
	private void setAlarmFailedView(){
		if(channelinfo.get(groupPosition).getLists().get(childPosition).getEnable() == 0L){
			channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(1L);
		} else {
			channelinfo.get(groupPosition).getLists().get(childPosition).setEnable(0L);
		}
		alarmConfigurationView.showAlarmGroup(channelinfo);
	}
}
