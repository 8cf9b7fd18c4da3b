/*
 * Inflates the recording-settings menu with its parameter row, mode row and back icon, and turns
 * taps on them into calls on the delegate interface declared here. A tap is forwarded only when
 * the inherited delegate implements that interface; otherwise the tap is ignored.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;

/**
 * 录像设置
 * 
 */
public class RsMfrmRemoteSettingRecordConfigurationView extends BaseView{
	private RelativeLayout parameterRl;
	private RelativeLayout modeRl;
	private ImageView backImg;
	private Host host;
	public RsMfrmRemoteSettingRecordConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.rs_activity_mfrmremote_settingrecordconfig_view, this);
	}

	@Override
	public void initData(Object... object) {
		// Expects at least one argument; a null first argument leaves host unchanged.
		if(object[0]!=null){
			host = (Host) object[0];
		}
		
	}

	@Override
	protected void initViews() {
		parameterRl = (RelativeLayout) findViewById(R.id.rl_parameterconfiguration);
		modeRl =(RelativeLayout) findViewById(R.id.rl_modeconfiguration);
		backImg = (ImageView) findViewById(R.id.img_remote_setting_config_back);
	}

	@Override
	protected void addListener() {
		parameterRl.setOnClickListener(this);
		modeRl.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		// Dispatches on the tapped view's id. The instanceof checks mean that taps made before a
		// matching delegate is set do nothing instead of throwing.
		int id = view.getId();
		if (id == R.id.rl_parameterconfiguration) {
			if(delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate){
				((MfrmRemoteSettingRecordConfigurationViewDelegate)delegate).onClickParameConfig();
			}
		} else if (id == R.id.rl_modeconfiguration) {
			if(delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate){
				((MfrmRemoteSettingRecordConfigurationViewDelegate)delegate).onClickModeConfig();
			}
		} else if (id == R.id.img_remote_setting_config_back) {
			if(delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate){
				((MfrmRemoteSettingRecordConfigurationViewDelegate)delegate).onClickBack();
			}
		}
	}

	
	/**
	 * Implemented by RsMfrmRemoteSettingRecordConfigurationController, which decides where each
	 * tap navigates.
	 */
	public interface MfrmRemoteSettingRecordConfigurationViewDelegate {
		/**
		 * 参数配置
		 */
		void onClickParameConfig();
		/**
		 * 模式配置
		 */
		void onClickModeConfig();
		/**
		 * 返回
		 */
		void onClickBack();
	}

}
