/*
 * Edits one AlarmRule's pre-record and delay-record settings: a single switch drives both enable
 * flags, two rows show the times in seconds, and a save control hands the rule back. The owner
 * fills the view through initData with a loaded rule and through setHost with the device type.
 * Times chosen elsewhere arrive through setPreRecordTimeView and setDelayRecordTimeView, which
 * write straight into the same alarmRule instance. Taps on back, the time rows and save go to
 * MfrmRemoteSettingChannelConfigurationViewDelegate when the inherited delegate implements it.
 * flagSwitch mirrors the switch image and decides the enable values written at save time.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.AlarmRule;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;

/**
 * 录像设置——参数配置
 * 
 */
public class RsMfrmRemoteSettingRecordParamConfigurationView extends BaseView{
	private TextView txtParamTittle;
	private ImageView backImg;
	/**
	 * Starts as an empty rule so the time setters and the switch can write into it before initData
	 * supplies a loaded one; initData replaces this instance rather than copying into it.
	 */
	private AlarmRule alarmRule = new AlarmRule();
	private ImageButton imgBtnSwitch;
	private ImageButton imgBtnPreRecordTime;
	private ImageButton imgBtnDelayRecordTime;

	private Button btnSave;
	private ImageView imgSave;
	private TextView txtPreRecordTime ;
	private TextView txtDelayRecordTime ;
	private RelativeLayout rlDelayRecordtime;
	private RelativeLayout rlPreRecordtime;
	private RelativeLayout rlDelayRecordtimeSave;
	public RsCircleProgressBarView rsCircleProgressBarView;
	private Host host;
	/**
	 * True while the switch shows turn_on. initData sets it from pre_enable, and each switch tap
	 * flips it.
	 */
	private boolean flagSwitch;
	public RsMfrmRemoteSettingRecordParamConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.rs_activity_mfrmremote_setting_param_config_view, this);
	}

	@Override
	public void initData(Object... object) {
		// Must run after initViews, since it writes into the text views and the switch. A null
		// first argument keeps the current rule and display.
		if(object[0]!=null){
			alarmRule = (AlarmRule) object[0];
			txtPreRecordTime.setText(alarmRule.getPre_time()+"s");
			txtDelayRecordTime.setText(alarmRule.getDelay_time()+"s");
			// Only pre_enable decides the switch. A rule loaded with pre_enable 1 and delay_enable
			// 0 shows as on, and saving it then writes 1 to both flags.
			if(alarmRule.getPre_enable() ==1){
				imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
				flagSwitch =true;
			}else{
				imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
				flagSwitch =false;
			}
		}
	}

	@Override
	protected void initViews() {
		txtParamTittle = (TextView) findViewById(R.id.txt_remote_setting_param_tittle);
		backImg = (ImageView) findViewById(R.id.img_setting_channleparameter_back);
		imgBtnSwitch =(ImageButton) findViewById(R.id.imgbtn_channel_switch);
		imgBtnPreRecordTime =(ImageButton) findViewById(R.id.imgbtn_pre_recordtime);
		imgBtnDelayRecordTime =(ImageButton) findViewById(R.id.imgbtn_delay_recordtime);
		btnSave =(Button) findViewById(R.id.btn_delay_recordtime_save);
		imgSave =(ImageView) findViewById(R.id.img_delay_recordtime_save);
		txtPreRecordTime = (TextView) findViewById(R.id.txt_pre_recordtime);
		txtDelayRecordTime = (TextView) findViewById(R.id.txt_delay_recordtime);
		rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.rs_circle_progress_bar_view);
		rlDelayRecordtime = (RelativeLayout) findViewById(R.id.rl_delay_recordtime);
		rlPreRecordtime =(RelativeLayout) findViewById(R.id.rl_pre_recordtime);
		rlDelayRecordtimeSave = (RelativeLayout) findViewById(R.id.delay_recordtime_save_rl);
	}
	/**
	 * Smart cameras get the pre-record arrow hidden with INVISIBLE, which keeps its space in the
	 * layout. A null host is stored as null and leaves the visibility as it was.
	 */
	public void setHost(Host host){
		this.host = host;
		if(host != null){
			if(host.getiDevTypeId() == DevType.SmartCamera.getValue()){
				imgBtnPreRecordTime.setVisibility(View.INVISIBLE);
			}else{
				imgBtnPreRecordTime.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		imgBtnSwitch.setOnClickListener(this);
		imgBtnPreRecordTime.setOnClickListener(this);
		imgBtnDelayRecordTime.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		imgSave.setOnClickListener(this);
		rlDelayRecordtime.setOnClickListener(this);
		rlPreRecordtime.setOnClickListener(this);
		rlDelayRecordtimeSave.setOnClickListener(this);
	}
	public void setTittle(String tittle){
		txtParamTittle.setText(tittle);
	}
	/**
	 * 设置预录时间
	 * @param value
	 */
	public void setPreRecordTimeView(int value){
		// A value of 0 is ignored and leaves the rule and the text unchanged. For example, 15 sets
		// pre_time to 15 and shows "15s".
		if(value ==0){
			return;
		}
		alarmRule.setPre_time(value);
		txtPreRecordTime.setText(value+"s");
	}
	/**
	 * 设置延录时间
	 * @param value
	 */
	public void setDelayRecordTimeView(int value){
		// Same rule for the delay time: 0 changes nothing, and any other value is stored and shown
		// with an "s" suffix.
		if(value==0)
			return;
		alarmRule.setDelay_time(value);
		
		txtDelayRecordTime.setText(value+"s");
	}
	@Override
	protected void onClickListener(View view) {
		int id = view.getId();
		if (id == R.id.img_setting_channleparameter_back) {
			if(delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate){
				((MfrmRemoteSettingChannelConfigurationViewDelegate)delegate).onClickBackChannel();
			}
		} else if (id == R.id.imgbtn_channel_switch) {
			// Toggling only updates the local rule and the image; nothing reaches the delegate
			// until save.
			if(flagSwitch){
				imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
				flagSwitch = false;
				alarmRule.setDelay_enable(0);
				alarmRule.setPre_enable(0);
			}else{
				imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
				flagSwitch = true;
				alarmRule.setDelay_enable(1);
				alarmRule.setPre_enable(1);
			}
		} else if (id == R.id.imgbtn_pre_recordtime || id == R.id.rl_pre_recordtime) {
			// The arrow button and its whole row share this branch, so a tap on either one calls
			// onClickPreRecordTime; the delay branch below works the same way.
			if(delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate){
				((MfrmRemoteSettingChannelConfigurationViewDelegate)delegate).onClickPreRecordTime();
			}
		} else if (id == R.id.imgbtn_delay_recordtime || id == R.id.rl_delay_recordtime) {
			if(delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate){
				((MfrmRemoteSettingChannelConfigurationViewDelegate)delegate).onClickDelayRecordTime();
			}
		} else if (id == R.id.delay_recordtime_save_rl || id == R.id.img_delay_recordtime_save
				|| id == R.id.btn_delay_recordtime_save) {
			if(delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate){
				// Both enable flags are rewritten from flagSwitch just before saving, so they
				// match the switch even if the loaded rule had them set differently.
				if(flagSwitch){
					alarmRule.setDelay_enable(1);
					alarmRule.setPre_enable(1);
				}else{
					alarmRule.setDelay_enable(0);
					alarmRule.setPre_enable(0);
				}
				((MfrmRemoteSettingChannelConfigurationViewDelegate)delegate).onClickSave(alarmRule);
			}
		}
	}
	

	/**
	 * onClickSave receives this view's own alarmRule object, so any later edits in this view
	 * change the same instance the delegate holds.
	 */
	public interface MfrmRemoteSettingChannelConfigurationViewDelegate{
		/**
		 * 返回通道列表界面
		 */
		void onClickBackChannel();
		/**
		 * 预录时间
		 */
		void onClickPreRecordTime();
		/**
		 * 延录时间
		 */
		void onClickDelayRecordTime();
		/**
		 * 保存
		 */
		void onClickSave(AlarmRule alarmRule);
		
	}
}
