/*
 * Builds the remote-setting menu for one host out of rows and switch images. The caller shows or
 * hides them through the set…View and isShow… methods, and their taps become calls on a
 * MfrmRemoteSettingMenuViewDelegate. Switch icons change only when a setter such as setPushEnable,
 * setOfflineAlarmEnable, updateRedLightEnable or setLightSettingSwitchStatus is called, never from
 * a tap alone; a tap only reports the value to apply. initData sets the title and hides the alarm
 * rows for DDNS connections. showDDNSSmartdView cuts the menu down to the record and format-card
 * rows.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.ExtDevAlarmConfig;
import com.mobile.common.po.LinkInfo;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

public class MfrmRemoteSettingMenuView extends BaseView {

	private RelativeLayout systemConfigurationRl;
	private RelativeLayout recordConfigurationRl;
	private RelativeLayout accountConfigurationRl;
	private RelativeLayout alarmConfigurationRl;
	private RelativeLayout channelConfigurationRl;
	private RelativeLayout portAlarmConfigurationRl;
	private RelativeLayout alarmPushRl;
	private ImageView alarmPushImgView;
	private TextView remotesettingMenuTitleTxt;
	/**
	 * Holds the value to send on the next push-switch tap, which is the opposite of the device
	 * state. setAlarmPushEnableStatus stores 1 for a reported 0 and stores 0 for anything else.
	 */
	private int alarmPushEnable;
	private RelativeLayout networkmConfigurationRl;
	private RelativeLayout offlineAlarmEnableRl;
	private ImageView offlineAlarmEnableImg;    //离线开关
	private boolean isOfflineAlarmEnable;           //离线开关的值
	private RelativeLayout speechUploadRl;
	private RelativeLayout planManagementRl;
	private RelativeLayout alarmLinkageManagementRl;
	private RelativeLayout deviceLightRl;
	private ImageView deviceLightSwitch;
	private ImageView UploadSpeechLine;
	private ImageView backImg;
	private RelativeLayout formatTfCardRl;
	private ImageView devicenfraredLampSwitch;	//红外灯
	private RelativeLayout deviceInfraredLampRl;
	
	/***过度动画***/
	public RsCircleProgressBarView rsCircleProgressBarView;
	/**
	 * Compared against in updateRedLightEnable: 0 draws the off icon and 1 draws the on icon.
	 */
	private int iClose = 0x00;/** 关闭 **/
	private int iOpen = 0x01;/** 打开 **/
	private TextView linkageDetailAudio;//音频名称

	public MfrmRemoteSettingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.rs_activity_remote_setting_menu_view, this);
	}

	@Override
	public void initData(Object... args) {
		Host host = (Host) args[0];
		int connType = (Integer) args[1];

		if (host == null) {
			return;
		}

		remotesettingMenuTitleTxt.setText(host.getStrCaption());

		// DDNS connections hide the local alarm, port alarm and push rows. Other connection types
		// keep those rows and redraw the push switch from the stored alarmPushEnable field.
		if (connType == com.mobile.remotesetting.remotesetting.macro.Enum.ConnType.DDNS.getValue()) {
			alarmConfigurationRl.setVisibility(View.GONE);
			portAlarmConfigurationRl.setVisibility(View.GONE);
			alarmPushRl.setVisibility(View.GONE);
		} else {
			setAlarmPushEnableStatus(alarmPushEnable);
		}

	}

	@Override
	protected void initViews() {
		systemConfigurationRl     = (RelativeLayout) findViewById(R.id.rl_system_configuration);
		recordConfigurationRl     = (RelativeLayout) findViewById(R.id.rl_record_configuration);
		networkmConfigurationRl   = (RelativeLayout) findViewById(R.id.rl_network_configuration);
		accountConfigurationRl    = (RelativeLayout) findViewById(R.id.rl_account_configuration);
		alarmConfigurationRl      = (RelativeLayout) findViewById(R.id.rl_alarm_configuration);
		channelConfigurationRl    = (RelativeLayout) findViewById(R.id.rl_channel_configuration);
		portAlarmConfigurationRl  = (RelativeLayout) findViewById(R.id.rl_port_alarm_configuration);
		offlineAlarmEnableRl	  = (RelativeLayout) findViewById(R.id.rl_offline_alarm_enable);
		offlineAlarmEnableImg	  = (ImageView) findViewById(R.id.img_offline_alarm_enable_switch);
		alarmPushRl               = (RelativeLayout) findViewById(R.id.rl_alarm_push);
		backImg                   = (ImageView) findViewById(R.id.img_remote_setting_menu_back);
		alarmPushImgView          = (ImageView) findViewById(R.id.imgview_alarm_push);
		deviceLightSwitch         = (ImageView) findViewById(R.id.img_device_light_switch);
		remotesettingMenuTitleTxt = (TextView) findViewById(R.id.txt_remote_setting_menu_title);
		rsCircleProgressBarView   = (RsCircleProgressBarView)findViewById(R.id.Rs1circleProgressBarView);
		speechUploadRl            = (RelativeLayout) findViewById(R.id.rl_speech_upload);
		planManagementRl          = (RelativeLayout) findViewById(R.id.rl_plan_management);
		UploadSpeechLine          = (ImageView) findViewById(R.id.img_speech_upload_line);
		alarmLinkageManagementRl  = (RelativeLayout) findViewById(R.id.rl_alarm_linkage_management);
		deviceLightRl             = (RelativeLayout) findViewById(R.id.rl_device_light);
		linkageDetailAudio        = (TextView) findViewById(R.id.txt_linkage_detailaudio);
		formatTfCardRl            = (RelativeLayout)findViewById(R.id.rl_format_tf_card);
		deviceInfraredLampRl	  = (RelativeLayout) findViewById(R.id.rl_device_infrared_lamp);
		devicenfraredLampSwitch     = (ImageView) findViewById(R.id.img_device_infrared_lamp_switch); 
	}

	/**
	 * Takes the device's current push state, which the status setter then inverts into the next
	 * value to send. For example, 1 (on) stores 0 and shows the on icon.
	 */
	public void setPushEnable(int alarmPushEnable) {
		this.alarmPushEnable = alarmPushEnable;
		setAlarmPushEnableStatus(this.alarmPushEnable);
	}

	/**
	 * Non-empty names are wrapped in parentheses, so "Bell" shows "(Bell)". Null or empty input
	 * shows the no-tone string in parentheses instead.
	 */
	public void setText(String linkageType) {
		if (linkageType != null && !"".equals(linkageType)) {
			linkageDetailAudio.setText("("+linkageType+")");
		} else {
			linkageDetailAudio.setText("("+getResources().getString(R.string.audioRecordNoeTone)+")");
		}
	}

	public void setSmartIpcView(boolean b) {
		if (b) {
			alarmLinkageManagementRl.setVisibility(VISIBLE);
		}else {
			alarmLinkageManagementRl.setVisibility(GONE);
		}
	}
	
	public void setSmartLightView(boolean b) {
		if (b) {
			deviceLightRl.setVisibility(View.VISIBLE);
		} else {
			deviceLightRl.setVisibility(View.GONE);
		}
	}
	
	public void setPortAlarmConfigurationRlView(boolean status){
		if(status){
			portAlarmConfigurationRl.setVisibility(View.VISIBLE);
		}else{
			portAlarmConfigurationRl.setVisibility(View.GONE);
		}
	}
	 
	public void setSmartInfraredLamView(boolean b) {
		if (b) {
			deviceInfraredLampRl.setVisibility(View.VISIBLE);
		} else {
			deviceInfraredLampRl.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Leaves only the format-card and record rows visible and hides twelve others. The
	 * offline-alarm row is not touched, so it keeps whatever visibility it had before.
	 */
	public void showDDNSSmartdView() {
		//格式化存储卡
		formatTfCardRl.setVisibility(View.VISIBLE);
		//系统设置
		systemConfigurationRl.setVisibility(View.GONE);
		//录像设置
		recordConfigurationRl.setVisibility(View.VISIBLE);
		//网络配置
		networkmConfigurationRl.setVisibility(View.GONE);
		//用户配置
		accountConfigurationRl.setVisibility(View.GONE);
		//本地报警配置
		alarmConfigurationRl.setVisibility(View.GONE);
		//通道配置
		channelConfigurationRl.setVisibility(View.GONE);
		//外部报警配置
		portAlarmConfigurationRl.setVisibility(View.GONE);
		//报警推送
		alarmPushRl.setVisibility(View.GONE);
		//对讲
		speechUploadRl.setVisibility(View.GONE);
		// 布防计划
		planManagementRl.setVisibility(View.GONE);
		// 报警联动
		alarmLinkageManagementRl.setVisibility(View.GONE);
		// 灯光开关
		deviceLightRl.setVisibility(View.GONE);
		//红外补光灯
		deviceInfraredLampRl.setVisibility(View.GONE);
	
	}
	
	public void setFormatCardView(boolean b) {
		if (b) {
			formatTfCardRl.setVisibility(View.VISIBLE);
		} else {
			formatTfCardRl.setVisibility(View.GONE);
		}
	}

	public void setAudioView(boolean b) {
		if (b) {
			speechUploadRl.setVisibility(View.VISIBLE);
		}else {
			speechUploadRl.setVisibility(View.GONE);	
		}
		
	}

	public void setNetWorkView(boolean b) {
		if (b) {
			networkmConfigurationRl.setVisibility(View.VISIBLE);
		}else {
			networkmConfigurationRl.setVisibility(View.GONE);
		}
		
	}

	/**
	 * The plan row and the speech-upload divider image are shown or hidden together.
	 */
	public void setAlartPlanView(boolean b) {
		if (b) {
			planManagementRl.setVisibility(VISIBLE);
			UploadSpeechLine.setVisibility(VISIBLE);
		} else {
			planManagementRl.setVisibility(GONE);
			UploadSpeechLine	.setVisibility(GONE);
		}
		
	}

	/**
	 * Scans every LinkInfo and lets each entry of type 4 set the audio label, so the last such
	 * entry wins. Enable 1 shows the entry's name. Enable 0 and any other value both end in the
	 * no-tone text, the latter through setText's empty-string branch. If no entry has type 4, the
	 * label keeps its previous text.
	 */
	public void initDevConfig(ExtDevAlarmConfig devAlarmConfig) {
		for (int i = 0; i < devAlarmConfig.getInfo().size(); i++) {
			LinkInfo linkinfo = devAlarmConfig.getInfo().get(i);
			if (linkinfo.getType() == 4) {
				if (linkinfo.getEnable() == 1) {
					setText(linkinfo.getName());
				} else if (linkinfo.getEnable() == 0) {
					setText(getResources().getString(R.string.audioRecordNoeTone));
				} else {
					setText("");
				}
			}
		}
		
	}

	/**
	 * Updates only the title text; a null host is ignored.
	 */
	public void remotesettingMenuTxt(Host host) {
		if (host == null) {
			return;
		}
		remotesettingMenuTitleTxt.setText(host.getStrCaption());
	}

	@Override
	protected void addListener() {
		systemConfigurationRl.setOnClickListener(this);
		recordConfigurationRl.setOnClickListener(this);
		networkmConfigurationRl.setOnClickListener(this);
		accountConfigurationRl.setOnClickListener(this);
		alarmConfigurationRl.setOnClickListener(this);
		channelConfigurationRl.setOnClickListener(this);
		portAlarmConfigurationRl.setOnClickListener(this);
		backImg.setOnClickListener(this);
		alarmPushImgView.setOnClickListener(this);
		deviceLightSwitch.setOnClickListener(this);
		speechUploadRl.setOnClickListener(this);
		planManagementRl.setOnClickListener(this);
		alarmLinkageManagementRl.setOnClickListener(this);
		formatTfCardRl.setOnClickListener(this);
		devicenfraredLampSwitch.setOnClickListener(this);
		offlineAlarmEnableImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.rl_system_configuration) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickSystemConfiguration();
			}
		} else if (id == R.id.rl_record_configuration) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickRecordConfiguration();
			}
		} else if (id == R.id.rl_network_configuration) {
			// 网络配置点击不做处理
		} else if (id == R.id.rl_account_configuration) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickAccountConfiguration();
			}
		} else if (id == R.id.rl_alarm_configuration) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickAlarmConfiguration();
			}
		} else if (id == R.id.rl_channel_configuration) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickChannelConfiguration();
			}
		} else if (id == R.id.img_remote_setting_menu_back) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate).onClickBack();
			}
		} else if (id == R.id.rl_port_alarm_configuration) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickPortAlarmConfiguration();
			}
		} else if (id == R.id.imgview_alarm_push) {
			// Sends the stored next value rather than the current state. The icon stays as it is
			// until setPushEnable or setAlarmPushEnableStatus is called again.
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickAlarmPushEnable(alarmPushEnable);
			}
		} else if (id == R.id.img_device_light_switch) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickLightSettingSwitch();
			}
		} else if (id == R.id.rl_speech_upload) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickSpeechUpload();
			}
		} else if (id == R.id.rl_plan_management) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickAlertPlanManage();
			}
		} else if (id == R.id.rl_alarm_linkage_management) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickAlarmLinkageManagement();
			}
		} else if (id == R.id.rl_format_tf_card) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickFormatCard();
			}
		} else if (id == R.id.img_device_infrared_lamp_switch) {
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
				((MfrmRemoteSettingMenuViewDelegate) delegate)
						.onClickInfraredLampSwitch();
			}
		} else if (id == R.id.img_offline_alarm_enable_switch) {
			// Sends the requested new state, the negation of the last value given to
			// setOfflineAlarmEnable, without changing the flag or the icon.
			if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
					((MfrmRemoteSettingMenuViewDelegate) delegate)
							.onClickOffAlarmEnable(!isOfflineAlarmEnable);
			}
		}
	}
	
	/**
	 * 1 shows on and 0 shows off; any other value leaves the icon as it was. Unlike the push and
	 * light switches, this sets the image resource, not the background.
	 */
	public void updateRedLightEnable(int redLightEnable) {
		if (redLightEnable == iOpen) {
			devicenfraredLampSwitch.setImageResource(R.drawable.turn_on);
		}else if (redLightEnable == iClose) {
			devicenfraredLampSwitch.setImageResource(R.drawable.turn_off);
		}
	}

	/**
	 * Enable 0 gives the off icon and a next value of 1. Any other value, for example 2, counts as
	 * on and gives a next value of 0.
	 */
	public void setAlarmPushEnableStatus(int enable) {
		if (enable == 0) {
			alarmPushEnable = 1;
			alarmPushImgView.setBackgroundResource(R.drawable.turn_off);
		} else {
			alarmPushEnable = 0;
			alarmPushImgView.setBackgroundResource(R.drawable.turn_on);
		}

	}

	/**
	 * Draws on the background, as the push switch does, so an image resource set on this view
	 * would not replace it.
	 */
	public void setLightSettingSwitchStatus(boolean b) {
		if (b) {
			deviceLightSwitch.setBackgroundResource(R.drawable.turn_on);
		} else {
			deviceLightSwitch.setBackgroundResource(R.drawable.turn_off);
		}
	}

	/**
	 * Implemented by the owner of this view, with one method per row or switch tap. The two
	 * callbacks that carry a value receive the value to apply, not the current one.
	 */
	public interface MfrmRemoteSettingMenuViewDelegate {
		public void onClickSystemConfiguration();

		public void onClickRecordConfiguration();

		public void onClickNetworkConfiguration();

		public void onClickAccountConfiguration();

		public void onClickAlarmConfiguration();

		public void onClickChannelConfiguration();

		public void onClickPortAlarmConfiguration();

		public void onClickBack();

		public void onClickAlarmPushEnable(int alarmPushEnable);

		public void onClickLightSettingSwitch();

		public void onClickSpeechUpload();

		public void onClickAlertPlanManage();

		public void onClickAlarmLinkageManagement();
		
		public void onClickFormatCard();
		
		public void onClickInfraredLampSwitch();

		public void onClickOffAlarmEnable(boolean isON);
	}

	public void isShowRecordConfigurationRl(boolean b) {
		if (b) {
			recordConfigurationRl.setVisibility(View.VISIBLE);
		}else {
			recordConfigurationRl.setVisibility(View.GONE);
		}
		
	}

	public void isShowOfflineAlarmEnable(boolean b) {
		if (b) {
			offlineAlarmEnableRl.setVisibility(View.VISIBLE);
		}else {
			offlineAlarmEnableRl.setVisibility(View.GONE);
		}
	}

	/**
	 * Only 1 means on; 0 or any other value turns both the flag and the icon off. This flag
	 * decides what the next offline-switch tap sends.
	 */
	public void setOfflineAlarmEnable(int enable) {
		if (enable == 1) {
			isOfflineAlarmEnable = true;
			offlineAlarmEnableImg.setImageResource(R.drawable.turn_on);
		}else {
			isOfflineAlarmEnable = false;
			offlineAlarmEnableImg.setImageResource(R.drawable.turn_off);
		}
	}

}
