/*
 * Shows system settings for a remote device: system time and time zone text, a time-zone row, two
 * synchronize rows, self-test and restart rows, and a back icon. initData takes a Host and hides
 * both time-zone rows for smart cameras, while iSHideByiCoonType shows or collapses the self-test
 * row. Taps are forwarded to MfrmRemoteSettingSystemConfigurationViewDelegate through the delegate
 * field inherited from BaseView. Self-test and restart first open a CommomDialog, and the delegate
 * is called only from that dialog's listener. The owner pushes display text back in through
 * setTimeZone and setSystemTime.
 */
package com.mobile.remotesetting.remotesetting;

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

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.remotesetting.remotesetting.util.ScreenUtils;

public class RsMfrmRemoteSettingSystemConfigurationView extends BaseView{

	private TextView txtRemoteSettingSystemTime;
	private RelativeLayout rlRemoteSettingTimeZone;
	private TextView txtRemoteSettingTimeZone;
	private ImageButton imgbtnRemoteSettingTimeZone;
	private RelativeLayout rlRemoteSettingSynchronizeTime;
	private RelativeLayout rlRemoteSettingSynchronizeTimeZone;
	private RelativeLayout rlRemoteSettingSelfTest;
	private RelativeLayout rlRemoteSettingRestart;
	private ImageView imgRemoteSettingSystemConfigurationBack;
	MfrmRemoteSettingSystemConfigurationViewDelegate delegate;
	public RsCircleProgressBarView rsCircleProgressBarView;
	public RsMfrmRemoteSettingSystemConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.rs_activity_remote_setting_system_configuration_view, this);
	}

	@Override
	public void initData(Object... object) {
		// Requires at least one argument; a null Host returns early and leaves both time-zone rows
		// as they are.
		Host host = (Host) object[0];
		if(host == null)return;
		// SmartCamera hosts lose the time-zone row and the time-zone sync row; every other device
		// type shows both.
		if(host.getiDevTypeId() == DevType.SmartCamera.getValue()){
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
		imgbtnRemoteSettingTimeZone = (android.widget.ImageButton) findViewById(R.id.imgbtn_remote_setting_time_zone);
		rlRemoteSettingSynchronizeTime = (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time);
		rlRemoteSettingSynchronizeTimeZone = (RelativeLayout) findViewById(R.id.rl_remote_setting_synchronize_time_zone);
		rlRemoteSettingSelfTest= (RelativeLayout) findViewById(R.id.rl_remote_setting_self_test);
		rlRemoteSettingRestart= (RelativeLayout) findViewById(R.id.rl_remote_setting_restart);
		imgRemoteSettingSystemConfigurationBack = (ImageView) findViewById(R.id.img_remote_setting_system_configuration_back);
		rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.Rs2circleProgressBarView);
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
	/**
	 * Passing true shows the self-test row. Passing false makes it invisible and gives it full
	 * screen width with zero height, so it takes no vertical space while staying in the layout.
	 */
	public void iSHideByiCoonType(boolean iSHide){
		if(iSHide){
			rlRemoteSettingSelfTest.setVisibility(View.VISIBLE);
		}else{
			rlRemoteSettingSelfTest.setVisibility(View.INVISIBLE);
			// INVISIBLE alone would keep the row's height, and the zero-height params collapse it.
			// These are LinearLayout.LayoutParams, so the row's parent is expected to be a
			// LinearLayout.
			rlRemoteSettingSelfTest.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 0));
		}
	}
	@Override
	protected void onClickListener(View view) {
		int id = view.getId();
		// The time-zone row and its arrow button both trigger onClickTimeZone.
		if (id == R.id.imgbtn_remote_setting_time_zone || id == R.id.rl_remote_setting_time_zone) {
			if(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
				((MfrmRemoteSettingSystemConfigurationViewDelegate)super.delegate).onClickTimeZone();
			}
		} else if (id == R.id.img_remote_setting_system_configuration_back) {
			if(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
				((MfrmRemoteSettingSystemConfigurationViewDelegate)super.delegate).onClickBack();
			}
		} else if (id == R.id.rl_remote_setting_self_test) {
			// Self-test is not sent right away. A dialog with a negative button is shown, and only
			// the listener set on that dialog calls onClickSelfTest.
			final CommomDialog dialog = new CommomDialog(context, R.style.dialog);
			dialog.show();
			dialog.setNegativeButtonShow(true);
			dialog.setTitle(getResources().getString(R.string.remote_setting_system_configuration_readyto_selftest));
			dialog.setListener(new CommomDialog.OnCloseListener() {  
			    @Override  
			    public void onClick(Dialog dialog ) {  
			         // The qualified super reaches the enclosing view's inherited delegate from
			         // inside the anonymous listener. The type is checked again when the listener
			         // fires, not when the dialog opens.
			         if (RsMfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
						((MfrmRemoteSettingSystemConfigurationViewDelegate)RsMfrmRemoteSettingSystemConfigurationView.super.delegate).onClickSelfTest();
					}
			    }  
			});
		} else if (id == R.id.rl_remote_setting_restart) {
			// Restart follows the same confirm-first pattern with its own prompt string and calls
			// onClickRestart from the listener.
			final CommomDialog dialog = new CommomDialog(context, R.style.dialog);
			dialog.show();
			dialog.setNegativeButtonShow(true);
			dialog.setTitle(getResources().getString(R.string.remote_setting_system_configuration_readyto_restart));
			dialog.setListener(new CommomDialog.OnCloseListener() {  
			    @Override  
			    public void onClick(Dialog dialog) {  
			    	if (RsMfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate) {
			    		((MfrmRemoteSettingSystemConfigurationViewDelegate)RsMfrmRemoteSettingSystemConfigurationView.super.delegate).onClickRestart();
			    	}
			    }  
			});
		} else if (id == R.id.rl_remote_setting_synchronize_time) {
			// Both synchronize rows call onClickSynchronize and differ only by its argument: 1 for
			// the rl_remote_setting_synchronize_time row and 2 for the
			// rl_remote_setting_synchronize_time_zone row.
			if(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
				((MfrmRemoteSettingSystemConfigurationViewDelegate)super.delegate).onClickSynchronize(1);
			}
		} else if (id == R.id.rl_remote_setting_synchronize_time_zone) {
			if(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
				((MfrmRemoteSettingSystemConfigurationViewDelegate)super.delegate).onClickSynchronize(2);
			}
		}
	}

	/**
	 * GONE removes both rows from the layout, so the rows below move up; this differs from the
	 * INVISIBLE used for the self-test row.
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
	public interface MfrmRemoteSettingSystemConfigurationViewDelegate{
		void onClickTimeZone();
		void onClickSynchronize(int position);
		void onClickSelfTest();
		void onClickRestart();
		void onClickBack();
	}

	/**
	 * These setters only change label text; nothing here notifies the delegate.
	 */
	public void setTimeZone(String timeZone) {
		txtRemoteSettingTimeZone.setText(timeZone);
	}

	public void setSystemTime(String systemTime) {
		txtRemoteSettingSystemTime.setText(systemTime);
	}
	
}
