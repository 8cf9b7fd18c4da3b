/*
 * Custom view for the system configuration screen. It inflates its layout, binds the rows and
 * forwards taps to the controller through MfrmRemoteSettingSystemConfigurationViewDelegate. Sync
 * rows pass 1 for time and 2 for zone; self-test and restart first show a confirmation dialog and
 * only call the delegate from its listener. The controller writes text back through setTimeZone
 * and setSystemTime and hides rows through initData and iSHideByiCoonType.
 */
package com.mobile.device.remotesetting;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

public class MfrmRemoteSettingSystemConfigurationView extends BaseView {
	private RelativeLayout rlRemoteSettingTimeZone;
	private TextView txtRemoteSettingTimeZone;
	private ImageButton imgbtnRemoteSettingTimeZone;
	private RelativeLayout rlRemoteSettingSynchronizeTime;
	private RelativeLayout rlRemoteSettingSynchronizeTimeZone;
	private RelativeLayout rlRemoteSettingSelfTest;
	private RelativeLayout rlRemoteSettingRestart;
	private ImageView imgRemoteSettingSystemConfigurationBack;
	private TextView txtRemoteSettingSystemTime;
	/**
	 * Public so the controller can show it before each device request and hide it when the reply
	 * or a start failure arrives.
	 */
	public CircleProgressBarView circleProgressBarView;
	public MfrmRemoteSettingSystemConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflates with this view as root, so the layout's children become children of this view
		// and initViews can find them by id.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_remote_setting_system_configuration_view,
				this);
	}

	@Override
	public void initData(Object... params){
		Host host = (Host) params[0];
		if(null == host){
			return;
		}
		if(host.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()){
			isShowTimeZone(false);				
		}else{
			isShowTimeZone(true);
		}
	}
	
	@Override
	protected void initViews() {
		txtRemoteSettingSystemTime = (TextView) findViewById(R.id.txt_remote_setting_system_time);
		rlRemoteSettingTimeZone = (RelativeLayout) findViewById(R.id.rl_remote_setting_time_zone);
		txtRemoteSettingTimeZone = (TextView) findViewById(R.id.txt_remote_setting_time_zone);
		imgbtnRemoteSettingTimeZone = (ImageButton) findViewById(R.id.imgbtn_remote_setting_time_zone);
		rlRemoteSettingSynchronizeTime = (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time);
		rlRemoteSettingSynchronizeTimeZone = (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time_zone);
		rlRemoteSettingSelfTest = (RelativeLayout) findViewById(R.id.rl_remote_setting_self_test);
		rlRemoteSettingRestart = (RelativeLayout) findViewById(R.id.rl_remote_setting_restart);
		imgRemoteSettingSystemConfigurationBack = (ImageView) findViewById(R.id.img_remote_setting_system_configuration_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		rlRemoteSettingTimeZone.setOnClickListener(this);
		rlRemoteSettingSynchronizeTime.setOnClickListener(this);
		rlRemoteSettingSynchronizeTimeZone.setOnClickListener(this);
		rlRemoteSettingSelfTest.setOnClickListener(this);
		rlRemoteSettingRestart.setOnClickListener(this);
		imgbtnRemoteSettingTimeZone.setOnClickListener(this);
		imgRemoteSettingSystemConfigurationBack.setOnClickListener(this);
	}
	
	public void iSHideByiCoonType(boolean isVisibility){
		// true shows the self-test row. For false, INVISIBLE alone would keep the row's space, so
		// its height is also set to 0 at full screen width.
		if(isVisibility){
			rlRemoteSettingSelfTest.setVisibility(View.VISIBLE);
		}else{
			rlRemoteSettingSelfTest.setVisibility(View.INVISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0);
			rlRemoteSettingSelfTest.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onClickListener(View v) {
		// Each case checks that the base delegate implements this view's interface; without one
		// the tap is ignored. The zone row and its arrow button both open the zone picker.
		switch (v.getId()) {
		case R.id.rl_remote_setting_time_zone:
		case R.id.imgbtn_remote_setting_time_zone:
			if (super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
				((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate)
						.onClickTimeZone();
			}
			break;
		case R.id.rl_remote_setting_synchronize_time:
			if (super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
				((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate)
						.onClickSynchronize(1);
			}
			break;
		case R.id.rl_remote_setting_synchronize_time_zone:
			if (super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
				((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate)
						.onClickSynchronize(2);
			}
			break;
		case R.id.rl_remote_setting_self_test:
			// The self-test request is sent only from the dialog's OnCloseListener, so merely
			// opening the dialog sends nothing.
			CommomDialog commomDialog = new CommomDialog(context,
					R.style.dialog);
			commomDialog.show();
			commomDialog.setNegativeButtonShow(true);
			commomDialog.setTitle(getResources().getString(
					R.string.remote_setting_system_configuration_readyto_selftest));
			commomDialog.setListener(new com.mobile.device.remotesetting.smartcamera.CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					// Inside the anonymous listener a plain super would mean the listener's own
					// superclass, so the outer view's inherited delegate is reached through the
					// qualified super.
					if (MfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
						((MfrmRemoteSettingSystemConfigurationViewDelegate) MfrmRemoteSettingSystemConfigurationView.super.delegate)
								.onClickSelfTest();
					}
				}
			});
			break;
		case R.id.rl_remote_setting_restart:
			// Same confirmation flow as self-test, ending in onClickRestart.
			CommomDialog restartCommomDialog = new CommomDialog(context,
					R.style.dialog);
			restartCommomDialog.show();
			restartCommomDialog.setNegativeButtonShow(true);
			restartCommomDialog.setTitle(getResources().getString(
					R.string.remote_setting_system_configuration_readyto_restart));
			restartCommomDialog.setListener(new com.mobile.device.remotesetting.smartcamera.CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					if (MfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
						((MfrmRemoteSettingSystemConfigurationViewDelegate) MfrmRemoteSettingSystemConfigurationView.super.delegate)
								.onClickRestart();
					}
				}
			});
			break;
		case R.id.img_remote_setting_system_configuration_back:
			if (super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
				((MfrmRemoteSettingSystemConfigurationViewDelegate) super.delegate)
						.onClickBack();
			}
			break;
		}
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so hidden zone rows take no space in the layout.
	 */
	private void isShowTimeZone(boolean isShow){
		if(isShow){
			rlRemoteSettingSynchronizeTimeZone.setVisibility(View.VISIBLE);
			rlRemoteSettingTimeZone.setVisibility(View.VISIBLE);
		}else{
			rlRemoteSettingSynchronizeTimeZone.setVisibility(View.GONE);
			rlRemoteSettingTimeZone.setVisibility(View.GONE);	
		}
	}
	
	public void setTimeZone(String timeZone){
		txtRemoteSettingTimeZone.setText(timeZone);
	}
	
	public void setSystemTime(String systemTimeZone){
		txtRemoteSettingSystemTime.setText(systemTimeZone);
	}

	MfrmRemoteSettingSystemConfigurationViewDelegate delegate;

	/**
	 * Implemented by the controller; onClickSynchronize receives 1 to sync the time or 2 to sync
	 * the zone.
	 */
	public interface MfrmRemoteSettingSystemConfigurationViewDelegate {
		public void onClickTimeZone();

		public void onClickSynchronize(int flag);

		public void onClickSelfTest();

		public void onClickRestart();
		
		public void onClickBack();
	}
}
