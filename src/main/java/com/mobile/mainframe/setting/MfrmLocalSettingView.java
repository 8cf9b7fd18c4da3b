/*
 * Shows the top-level local settings page and reports taps to a MfrmLocalSettingViewDelegate. The
 * owner fills the screen through setters for the hardware decoder, stream type, download-picture
 * and alarm switches, channel style and area text. The download-picture and alarm switches flip
 * their own flag and drawable on every tap and tell the delegate the new value. A hardware decoder
 * tap, by contrast, only notifies the delegate and relies on setHwDecoderState for the redraw.
 * initViews must run before addListener, which dereferences the widgets it finds.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.vo.AreaConfig;
import com.mobile.mainframe.main.AreaUtils;

public class MfrmLocalSettingView extends BaseView {

	private View view;
	private LinearLayout localSettingGeneralLL, localSettingChannelStyleLL;
	private ImageButton hwDecoderImgBtn,alarmMessageEnableSwitch,downLoadPictureBtn;
	private TextView streamTypeTxt,txtAreaSet,channelStyleText;
	protected LinearLayout streamTypeLl;
	/**
	 * Tracks the download-picture switch and flips on every tap. setDownLoadPictureEnable sets it
	 * from outside without redrawing.
	 */
	private boolean downLoadPictureEnable;
	private boolean alarmEnableFlag = false;
	/**
	 * Last stream type given to setOneScreenStreamType; a stream-row tap passes it unchanged to
	 * the delegate.
	 */
	private int streamFlag;
	/**
	 * Public so the owner can drive the progress ring directly; nothing in this view updates it.
	 */
	public CircleProgressBarView circleProgressBarView;
	protected LinearLayout llAreaSet;

	public MfrmLocalSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... data) {
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_localsetting, this);
	}

	@Override
	protected void initViews() {
		// The lookups are wrapped, so an exception is printed instead of thrown. Any field whose
		// lookup did not complete stays null.
		try {
			localSettingGeneralLL = (LinearLayout) view.findViewById(R.id.ll_localsetting_general);
			hwDecoderImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_hwdecoder);
			streamTypeTxt = (TextView) view.findViewById(R.id.txt_localsetting_stream_type);
			streamTypeLl = (LinearLayout) view.findViewById(R.id.ll_localsetting_show_stream_type);
			downLoadPictureBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_download_picture_enableswitch);
			alarmMessageEnableSwitch = (ImageButton)findViewById(R.id.imgbtn_localsetting_message_alarm_enableswitch);
			txtAreaSet = (TextView)view.findViewById(R.id.txt_area_set);
			llAreaSet = (LinearLayout) view.findViewById(R.id.ll_area_set);
			localSettingChannelStyleLL = (LinearLayout) view.findViewById(R.id.ll_localsetting_channel_style);
			channelStyleText = (TextView) view.findViewById(R.id.text_localsetting_channel_style);
			circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void addListener() {
		alarmMessageEnableSwitch.setOnClickListener(this);
		llAreaSet.setOnClickListener(this);
		downLoadPictureBtn.setOnClickListener(this);
		hwDecoderImgBtn.setOnClickListener(this);
		localSettingGeneralLL.setOnClickListener(this);
		streamTypeLl.setOnClickListener(this);
		localSettingChannelStyleLL.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.ll_localsetting_general:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				((MfrmLocalSettingViewDelegate) delegate).onClickGeneralSetting();
			}
			break;
		case R.id.ll_localsetting_hwdecoder:
		case R.id.imgbtn_localsetting_hwdecoder:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				((MfrmLocalSettingViewDelegate) delegate).onClickHwDecoder();
			}
			break;

		case R.id.ll_localsetting_show_stream_type:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				((MfrmLocalSettingViewDelegate) delegate).onClickStreamFlagSwitch(streamFlag);
			}
			break;
		case R.id.imgbtn_localsetting_download_picture_enableswitch:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				// Enabling redraws before notifying the delegate, and disabling notifies first. In
				// both cases the flag flips afterwards. Example: false leads to the drawable
				// turning on, onClickDownLoadPicture(true), and then the flag becoming true.
				if(!downLoadPictureEnable){
					setDownLoadPictureState(true);
					((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(true);
				}else {
					((MfrmLocalSettingViewDelegate) delegate).onClickDownLoadPicture(false);
					setDownLoadPictureState(false);
				}
				downLoadPictureEnable = !downLoadPictureEnable;
			}
			break;
		case R.id.ll_localsetting_channel_style:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				((MfrmLocalSettingViewDelegate)delegate).onClickChannelStyle();
			}
			break;
		case R.id.imgbtn_localsetting_message_alarm_enableswitch:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				// Redraws and notifies without waiting for a result, then flips alarmEnableFlag,
				// so the next tap sends the opposite value.
				if(!alarmEnableFlag){
					alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(true);
				}else {
					alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
					((MfrmLocalSettingViewDelegate) delegate).onClickAlarmMessageSwitch(false);
				}
				alarmEnableFlag = !alarmEnableFlag;
			}
			break;

		case R.id.ll_area_set:
			if (delegate instanceof MfrmLocalSettingViewDelegate) {
				((MfrmLocalSettingViewDelegate)delegate).onClickAreaSet();
			}
			break;
		}

	}

	/*
	 * 回调接口
	 */
	public interface MfrmLocalSettingViewDelegate {
		void onClickGeneralSetting();
		void onClickHwDecoder();
		void onClickStreamFlagSwitch(int streamFlag);
		/**
		 * 下载图片开关
         */
		void onClickDownLoadPicture(Boolean aBoolean);
		void onClickChannelStyle();
		void onClickAlarmMessageSwitch(Boolean enable);
		void onClickAreaSet();
	}

	public void setHwDecoderState(Boolean state) {
		if(state){
			hwDecoderImgBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			hwDecoderImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	public void setDownLoadPictureState(Boolean state){
		if(state){
			downLoadPictureBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			downLoadPictureBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}
	/**
	 * 设置OneScreenStreamType
	 */
	public void setOneScreenStreamType(int type){
		streamFlag = type;
		// Only 0 shows the middle-definition text; any other value, such as 1, shows super
		// definition.
		if(streamFlag == 0){
			streamTypeTxt.setText(R.string.device_videoplay_middledefinition);
		}else{
			streamTypeTxt.setText(R.string.device_videoplay_superdefinition);
		}
	}
	public void setDownLoadPictureEnable(boolean isNeedDown){
		// Pair this with setDownLoadPictureState, because it changes only the flag that the next
		// tap toggles, not the drawable.
		this.downLoadPictureEnable = isNeedDown;
	}

	// 0: channel number, 1: channel name, 2: thumbnail
	public void setChannelStyle(int channelStyle) {
		// Values other than 0, 1 or 2 leave the current text in place.
		switch (channelStyle){
			case 0:
				channelStyleText.setText(R.string.display_channel_number);
				break;
			case 1:
				channelStyleText.setText(R.string.display_channel_name);
				break;
			case 2:
				channelStyleText.setText(R.string.display_channel_thumbnail);
				break;
		}
	}

	public void updateAreaSet() {
		if (txtAreaSet != null) {
			// Reads the last selected area through AreaUtils. With no stored config, the label
			// keeps its previous text.
			AreaConfig areaConfig = AreaUtils.getLastSelectAreaConfig(context);
			if (areaConfig != null) {
				txtAreaSet.setText(areaConfig.getAreaName());
			}
		}
	}

	public void setAlarmMessageEnable(Boolean enable){
		// Unlike setHwDecoderState, this also stores the flag, so the next tap proposes the
		// opposite value.
		alarmEnableFlag = enable;
		if(enable){
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_on);
		}else{
			alarmMessageEnableSwitch.setBackgroundResource(R.drawable.turn_off);
		}
	}
}
