/*
 * A menu view with a parameter row, a mode row and a back arrow. Each click is passed to the base
 * view's delegate as the matching callback, but only if that delegate implements the nested
 * interface. initData keeps a Host handed in by its caller.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Host;

public class MfrmRemoteSettingRecordConfigurationView extends BaseView {
	
	private RelativeLayout parameterRl;
	
	private RelativeLayout modeRl;
	
	private ImageView backImg;
	
	private Host host;

	/**
	 * The click handler below reads super.delegate, not this field.
	 */
	private MfrmRemoteSettingRecordConfigurationViewDelegate delegate;

	public interface MfrmRemoteSettingRecordConfigurationViewDelegate {

		void onClickParameConfig();
		
		void onClickModeConfig();
		
		void onClickBack();
		
	}

	public MfrmRemoteSettingRecordConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// The layout is inflated into this view itself, which becomes its parent.
		LayoutInflater.from(context).inflate(R.layout.activity_mfrmremote_settingrecordconfig_view, this);
	}

	@Override
	public void initData(Object... params) {
		// A null first argument leaves any earlier host in place. An empty array throws here.
		if (params[0] != null) {
			host = (Host) params[0];
		}

	}

	@Override
	protected void initViews() {
		parameterRl = (RelativeLayout) findViewById(R.id.rl_parameterconfiguration);
		modeRl = (RelativeLayout) findViewById(R.id.rl_modeconfiguration);
		backImg = (ImageView) findViewById(R.id.img_remote_setting_config_back);
	}

	@Override
	protected void addListener() {
		// All three controls use this view as their listener, and onClickListener tells them apart
		// by id.
		parameterRl.setOnClickListener(this);
		modeRl.setOnClickListener(this);
		backImg.setOnClickListener(this);

	}

	@Override
	protected void onClickListener(View view) {
		// Ids other than the three controls fall to default and are ignored. If the delegate does
		// not implement the interface, each case does nothing.
		switch (view.getId()) {
		case R.id.rl_parameterconfiguration:
			// 参数配置
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickParameConfig();
			}
			break;
		case R.id.rl_modeconfiguration:
			// 模式配置
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickModeConfig();
			}
			break;
		case R.id.img_remote_setting_config_back:
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickBack();
			}
			break;
		default:
			break;
		}

	}

}
