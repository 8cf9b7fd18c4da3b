/*
 * Shows playback of an alarm recording: a video surface, a portrait control strip, a landscape
 * control overlay and two progress bars kept in step. User taps and seeks go out through
 * onClickListener and the SeekBar callbacks to a delegate implementing
 * MfrmAlarmRemotePlayViewDelegate. Results come back through public setters such as
 * setVideoPlayState, setRecordState, setSoundViewState, setStreamView and updatePlayTime, which
 * repaint the portrait and landscape controls together. The flags isPlayState, isRecordState and
 * isSoundState and the value percentage are shared by both directions, so each tap works out the
 * state to request from the last value a setter stored. initViews must run before addListener,
 * because addListener dereferences the controls that initViews looks up.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.BitmapZipUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remoteplay.HostChannelSelectView;
import com.mobile.device.video.SplashView;
import com.mobile.mainframe.main.AreaUtils;

/**
 * 报警录像回看界面View类
 */
public class MfrmAlarmRemotePlayView extends BaseView implements SplashView.MdlgSplashViewDelegate, SeekBar.OnSeekBarChangeListener {
	private RelativeLayout alarmPlayContentRl;//内容布局
	private ImageView backImg;
	private TextView alarmPlayStateTxt; // 播放状态信息
	private SurfaceView surfaceView; // 视频画面容器
	private SeekBar seekBar,seekBarLand;
	private TextView startTime, startTimeLand, endTime, endTimeLand;
	/**
	 * Last known bar position, normally 0 to 100, set by updatePlayTime and by every SeekBar
	 * change; it is sent as the timeLong argument of onClickPlayPause and returned by
	 * getCurTimeSeekBar.
	 */
	private int percentage = 0;
	/**
	 * Mirrors the sound icon: a sound tap flips it before sending the new value, and
	 * setSoundViewState overwrites it.
	 */
	private boolean isSoundState = false;
	/**
	 * Only setRecordState changes this, so a record tap asks for the opposite state and the icon
	 * stays as it is until the caller confirms through setRecordState.
	 */
	private boolean isRecordState = false;
	/**
	 * Holds the inverse of the last argument given to setVideoPlayState, so it is true while the
	 * start-play icon shows; a play/pause tap flips it and sends the flipped value, so false asks
	 * to play and true asks to pause.
	 */
	private boolean isPlayState = false;
	/**
	 * State codes for setMiddleRemotePlayView: 1 enables the controls, 2 shows the stopped play
	 * icon and 0 greys the controls out.
	 */
	private final int playVideo = 1;
	private final int stopVideo = 2;
	private final int noVideo = 0;
	protected AttributeSet attrs;

	private LinearLayout closeLl; // 关闭按钮
	//底部按钮
	private RelativeLayout horBottomLl,bottomContentRl;//水平方向下排布局
	private LinearLayout recordLl, stepLl, catchPicureLl, soundLl, bottomContentLl, streamTypeLL,horPlaypauseLl,horStepLl;
	private ImageView playPauseImg, toLandImg, horPlaypauseImg,horStepImg,
			horRecordImg,horCaptureImg,horSoundImg,horStreamImg,horPortImg,recordPointImg;
	private TextView stepTxt, catchPicureTxt, recordTxt, soundTxt,streamTypeTxt;
	protected ImageView stepImgBtn, catchPicureImgBtn, recordImgBtn, soundImgBtn, streamTypeImg;
	private SplashView splashView; // 模拟快门
	protected HostChannelSelectView hostChannelSelectView;

	public MfrmAlarmRemotePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as root attaches the layout's children under it, which is why
		// the lookups in initViews search this view.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_alarm_remoteplay, this);
	}

	@Override
	protected void initViews() {
		closeLl = (LinearLayout) this.findViewById(R.id.ll_alarm_play_close);
		backImg = (ImageView) this.findViewById(R.id.alarm_remote_back);
		surfaceView = (SurfaceView) this.findViewById(R.id.alarm_play_surfaceview);
		alarmPlayContentRl = (RelativeLayout) this.findViewById(R.id.layout_alarm_play_content);
		recordPointImg = (ImageView) findViewById(R.id.img_alarm_play_red_point);// 录像红点
		toLandImg = (ImageView) this.findViewById(R.id.img_alarm_play_toLand);
		alarmPlayStateTxt = (TextView) this.findViewById(R.id.text_alarm_play_status);
		splashView = (SplashView) this.findViewById(R.id.view_alarm_play_flash);
		splashView.setDelegate(this);
		
		// The bottom controls must be looked up before the region check below, because that check
		// sets visibility on their text labels.
		initBottomRemotePlayView(); // 初始化底部Button视图
		initMiddleSeekBarView();
		initPlayView();
		initHorAlarmRemotePlayCtrlFrame(); //初始化水平方向下排Button视图
		// Label visibility depends only on AreaUtils.isCN(); when it returns false the bottom
		// buttons show icons alone.
		if (AreaUtils.isCN()) {
			catchPicureTxt.setVisibility(View.VISIBLE); // 中国地区显示文字
			recordTxt.setVisibility(View.VISIBLE);	// 中国地区显示文字
			soundTxt.setVisibility(View.VISIBLE);	// 中国地区显示文字
			stepTxt.setVisibility(View.VISIBLE);	// 中国地区显示文字
			streamTypeTxt.setVisibility(View.VISIBLE);	// 中国地区显示文字
		} else {
			catchPicureTxt.setVisibility(View.GONE);	// 其他地区不显示文字
			recordTxt.setVisibility(View.GONE);	// 其他地区不显示文字
			soundTxt.setVisibility(View.GONE);	// 其他地区不显示文字
			stepTxt.setVisibility(View.GONE);	// 其他地区不显示文字
			streamTypeTxt.setVisibility(View.GONE);    //其他地区不显示文字
		}
	}

	private void initMiddleSeekBarView() {
		startTime = (TextView) findViewById(R.id.text_alarm_video_start_time);
		startTimeLand = (TextView) findViewById(R.id.text_alarm_video_start_time_land);
		endTime = (TextView) findViewById(R.id.text_alarm_video_end_time);
		endTimeLand = (TextView) findViewById(R.id.text_alarm_video_end_time_land);
		seekBar = (SeekBar) findViewById(R.id.seekBar_alarm_remote);
		seekBarLand = (SeekBar) findViewById(R.id.seekBar_alarm_remote_land);
		seekBar.setOnSeekBarChangeListener(this);
		seekBarLand.setOnSeekBarChangeListener(this);

		// Each bar's thumb is the play drawable scaled to 12 by 20 dp, and each bar gets its own
		// drawable instance from a separate call.
		BitmapDrawable vidicon = BitmapZipUtils.getNewDrawable(context, R.drawable.play,
				DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20));
		seekBar.setThumb(vidicon);

		vidicon = BitmapZipUtils.getNewDrawable(context, R.drawable.play,
				DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20));
		seekBarLand.setThumb(vidicon);
	}


	/**
	 * 设置播放画面大小
	 */
	private void initPlayView(){
		// The cast needs the content box's parent to be a RelativeLayout; with any other parent
		// getLayoutParams returns another type and the cast throws.
		RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();//获取布局参数
		layoutParams.width = ScreenUtils.getScreenWidth(context);
		// The box uses a 4:3 height from the full screen width with integer division, for example
		// 1080 px wide gives 1080*3/4 = 810 px, placed 130 dp below the top; toPortView restores
		// these same values.
		layoutParams.height = ScreenUtils.getScreenWidth(context)*3/4;
		layoutParams.topMargin = DensityUtil.dip2px(context,130);
		alarmPlayContentRl.setLayoutParams(layoutParams);
	}


	/**
	 * 初始化水平方向下排Button视图
	 */
	protected void initHorAlarmRemotePlayCtrlFrame() {
		horBottomLl = (RelativeLayout) findViewById(R.id.rl_alarm_play_content_bottom_land);
		bottomContentRl = (RelativeLayout) findViewById(R.id.alarm_remote_bottom_hor);   //用于显示底部Button视图用，竖屏属性
		horPlaypauseImg = (ImageView) findViewById(R.id.img_alarm_play_play_andpause_land); //播放暂停
		horPlaypauseLl = (LinearLayout) findViewById(R.id.ll_alarm_play_play_andpause_land);
		horSoundImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_sound_land); //声音点击事件
		horRecordImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_record_land); //录像
		horStepImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_step_land);   //单帧播放
		horStepLl = (LinearLayout) findViewById(R.id.ll_alarm_play_bottom_step_land);
		horPortImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_toport_land); //点击变成竖屏
		horCaptureImg = (ImageView) findViewById(R.id.img_alarm_play_capture_land);
		horStreamImg = (ImageView) findViewById(R.id.img_alarm_play_bottom_stream_land);
		// The landscape step, capture, record and sound icons start with a grey tint to match the
		// disabled portrait buttons, until setButtonBackgroundStatusOpen recolours them; the
		// stream icon's tint is left to setStreamView.
		horStepImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horCaptureImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
	}


	/**
	 * 显示模拟快门动画
	 */
	public void showAnimation(int type) {
		// The shutter view is made visible before its animation starts, and onSetAnimationEnd
		// hides it again; the null check skips the effect if the view was not found.
		if (splashView != null) {
			splashView.setVisibility(View.VISIBLE);
			splashView.showAnimation(type);
		}
	}

	/**
	 * 更新播放状态提示信息
	 * 
	 * @param status 提示信息
	 */
	public void updateState(String status) {
		alarmPlayStateTxt.setText(status);
	}

	@Override
	protected void addListener() {
		// This view is registered as the click listener for every control, so taps are routed by
		// view id in onClickListener; each field used here must already be assigned by initViews.
		stepLl.setOnClickListener(this);
		catchPicureLl.setOnClickListener(this);
		recordLl.setOnClickListener(this);
		soundLl.setOnClickListener(this);
		closeLl.setOnClickListener(this);
		backImg.setOnClickListener(this);
		streamTypeLL.setOnClickListener(this);
		playPauseImg.setOnClickListener(this);
		horCaptureImg.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		toLandImg.setOnClickListener(this);
		horPlaypauseImg.setOnClickListener(this);
		horPlaypauseLl.setOnClickListener(this);
		horStepImg.setOnClickListener(this);
		horStepLl.setOnClickListener(this);
		horSoundImg.setOnClickListener(this);
		horRecordImg.setOnClickListener(this);//录像
		horPortImg.setOnClickListener(this);//竖屏
		horStreamImg.setOnClickListener(this);   //切换码流（高清or标清）
	}

	@Override
	public void initData(Object... data) {
		
	}
	/**
	 * 设置播放过程中声音状态
	 * 
	 * @param isSoundOpen 默认声音状态
	 */
	public void setSoundViewState(boolean isSoundOpen) {
		// Both branches store the argument, so the next sound tap toggles from the state now shown
		// on screen.
		if (isSoundOpen) {
			soundImgBtn
					.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
			horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_sound_open);
			isSoundState = isSoundOpen;
		} else {
			soundImgBtn
					.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
			horSoundImg.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
			isSoundState = isSoundOpen;
		}
	}

	/**
	 * 设置播放控件状态
	 * 
	 * @param state
	 */
	public void setMiddleRemotePlayView(int state) {
		// Codes other than 0, 1 and 2 are ignored; code 2 only swaps the play icons through
		// setVideoPlayState(false) and leaves the enabled state of the buttons as it was.
		switch (state) {
		case playVideo:
			setButtonBackgroundStatusOpen();
			break;
		case stopVideo:
			setVideoPlayState(false);
			break;
		case noVideo:
			setButtonBackgroundStatusClose();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化底部的按钮以及图标
	 */
	private void initBottomRemotePlayView() {
		bottomContentLl = (LinearLayout) findViewById(R.id.ll_alarm_content_bottom);
		stepLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_singleframe);
		catchPicureLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_capture);
		recordLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_video);
		soundLl = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_sound);
		streamTypeLL = (LinearLayout) findViewById(R.id.ll_bottom_alarm_play_stream);
		// Step, capture, record and sound start disabled until setButtonBackgroundStatusOpen
		// enables them; the stream container is not disabled here.
		stepLl.setEnabled(false);
		catchPicureLl.setEnabled(false);
		recordLl.setEnabled(false);
		soundLl.setEnabled(false);
		stepImgBtn = (ImageView) findViewById(R.id.imgbtn_bottom_alarm_play_singleframe);
		playPauseImg = (ImageView) findViewById(R.id.img_alarm_remote_play); //底下播放暂停
		catchPicureImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_capture);
		recordImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_video);
		soundImgBtn = (ImageView) findViewById(R.id.img_bottom_alarm_play_sound);
		streamTypeImg = (ImageView) findViewById(R.id.img_bottom_alarm_play_stream);
		stepTxt = (TextView) findViewById(R.id.txt_alarm_play_singleframe);
		catchPicureTxt = (TextView) findViewById(R.id.txt_alram_play_capture);
		recordTxt = (TextView) findViewById(R.id.txt_alarm_play_video);
		soundTxt = (TextView) findViewById(R.id.txt_alarm_play_sound);
		streamTypeTxt = (TextView) findViewById(R.id.txt_alarm_play_stream);
	}
	
	/**
	 * 切换横屏状态处理视图
	 */
	public void toLandView() {
		// In landscape the overlay replaces both portrait strips, the close button and the
		// full-screen button, and the video box fills its parent with no top margin.
		horBottomLl.setVisibility(View.VISIBLE);
		horCaptureImg.setVisibility(View.VISIBLE);
		closeLl.setVisibility(View.GONE);
		toLandImg.setVisibility(View.GONE);
		bottomContentLl.setVisibility(View.GONE);
		bottomContentRl.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.topMargin = DensityUtil.dip2px(context, 0);
		alarmPlayContentRl.setLayoutParams(layoutParams);
	}
	
	/**
	 * 切换竖屏状态处理视图
	 */
	public void toPortView() {
		// Portrait brings back the strips and the 4:3 box from initPlayView; the full-screen
		// button is not touched here and is shown through setPortTitleBottomOnShow.
		horBottomLl.setVisibility(View.GONE);
		closeLl.setVisibility(View.VISIBLE);
		bottomContentLl.setVisibility(View.VISIBLE);
		bottomContentRl.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) alarmPlayContentRl.getLayoutParams();//获取布局参数
		layoutParams.width = ScreenUtils.getScreenWidth(context);
		layoutParams.height = ScreenUtils.getScreenWidth(context)*3/4;
		layoutParams.topMargin = DensityUtil.dip2px(context,130);
		alarmPlayContentRl.setLayoutParams(layoutParams);
	}

	@Override
	protected void onClickListener(View v) {
		// Portrait and landscape controls for the same action share one case through fall-through,
		// so both layouts make the same delegate call; every index argument this view sends is 0,
		// matching getScreenFocusIndex.
		switch (v.getId()) {
		case R.id.alarm_remote_back:  //返回键
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.ll_bottom_alarm_play_singleframe:   //单帧播放
		case R.id.img_alarm_play_bottom_step_land:
		case R.id.ll_alarm_play_bottom_step_land:
			((MfrmAlarmRemotePlayViewDelegate) delegate).onClickStepping(0);
			break;
		case R.id.ll_bottom_alarm_play_capture:   //拍照
		case R.id.img_alarm_play_capture_land:
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickCatchPicture(0);
			}
			break;
		case R.id.ll_bottom_alarm_play_video:  //录像
		case R.id.img_alarm_play_bottom_record_land:
			// The request is the opposite of isRecordState, which this tap leaves unchanged.
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickRecord(!isRecordState, 0);
			}
			break;
		case R.id.ll_bottom_alarm_play_sound:   //声音
		case R.id.img_alarm_play_bottom_sound_land:
			// The flag flips even when no delegate is set, and the delegate receives the new
			// value, for example false becomes true and onClickSound(true, 0) is sent.
			isSoundState = !isSoundState;
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, 0);
			}
			break;
		case R.id.alarm_play_surfaceview:   //点击弹出Button控制栏
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickScreen();
			}
			break;
		case R.id.img_alarm_play_toLand:  //撑满全屏
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickToLand();
			}
			break;
		case R.id.img_alarm_play_bottom_toport_land:
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickToPort();
			}
			break;
		case R.id.img_alarm_remote_play:    //播放暂停
		case R.id.img_alarm_play_play_andpause_land:
		case R.id.ll_alarm_play_play_andpause_land:
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				// The flag is flipped first and the flipped value is sent; on success
				// setVideoPlayState(!isPlayState) stores that same value again and redraws the
				// icons. For example, true (start icon) becomes false, false is sent,
				// setVideoPlayState(true) shows the pause icon and leaves the field false.
				isPlayState = !isPlayState;
				if (((MfrmAlarmRemotePlayViewDelegate) delegate).onClickPlayPause(isPlayState, 0, percentage)) {	// 点击播放暂停成功
					setVideoPlayState(!isPlayState);
				} else {
					isPlayState = !isPlayState;	// 如果失败，返回其状态
				}
			}
			break;
		case R.id.ll_bottom_alarm_play_stream:
		case R.id.img_alarm_play_bottom_stream_land:
			setStreamType();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据通道ID和通道状态更新通道显示状态
	 *
	 * @param host       host
	 * @param channel    channel
	 * @param onlineDeve onlineDeve
	 */
	public void setChannelViewState(Host host, Channel channel, boolean onlineDeve) {
		// Forwards only when the selector view, host and channel are all non-null; any null makes
		// the call do nothing.
		if (hostChannelSelectView != null && channel != null && host != null) {
			hostChannelSelectView.setChannelViewState(host, channel, onlineDeve);
		}
	}

	/**
	 * 设置横屏状态下视图是否可见
	 *
	 * @param flag flag
	 */
	public void setLandTitleBottomOnShow(boolean flag) {
		if (flag) {
			horBottomLl.setVisibility(View.VISIBLE);
			// bringToFront keeps the overlay drawn above its siblings, including the video
			// surface, when it reappears.
			horBottomLl.bringToFront();
		} else {
			horBottomLl.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置竖屏状态下视图是否可见
	 *
	 * @param flag flag
	 */
	public void setPortTitleBottomOnShow(boolean flag) {
		if (flag) {
			toLandImg.setVisibility(View.VISIBLE);
		} else {
			toLandImg.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取横屏状态下底部View是否可见
	 *
	 * @return boolean
	 */
	public boolean isLandTitleBottomOnShow() {
		// The overlay's visibility stands for the whole landscape control layer, since
		// setLandTitleBottomOnShow toggles only that container.
		return horBottomLl.getVisibility() == View.VISIBLE;
	}

	/**
	 * 获取竖屏状态下底部View是否可见
	 *
	 * @return boolean
	 */
	public boolean isPortTitleBottomOnShow() {
		// The full-screen button's visibility stands for the portrait controls being shown, since
		// setPortTitleBottomOnShow toggles only that button.
		return toLandImg.getVisibility() == View.VISIBLE;
	}

	public void updatePlayTime(long totalTime, float curProgress, long playTime) {
		// The progress is truncated before it is stored, for example 99.7 becomes 99, and that
		// value goes with the next play/pause request. At 100 or more, playback counts as
		// finished: the start icon shows, the controls grey out and the delegate gets
		// onClickPlayPause(true, 0, percentage), the value a tap sends to pause.
		this.percentage = (int) curProgress;
		updateTime(totalTime, curProgress, playTime);
		updateProgress((int) curProgress);
		if (curProgress >= 100) {	// 到达最后为止，停止播放
			setVideoPlayState(false);
			setButtonBackgroundStatusClose();
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickPlayPause(true, 0, percentage);
			}
		}
	}

	/**
	 * 进度条更新
	 *
	 * @param progress progress
	 */
	public void updateProgress(int progress) {
		// Both bars always show the same position. On a change, setProgress fires
		// onProgressChanged with fromUser false, which updates percentage without notifying the
		// delegate.
		seekBar.setProgress(progress);
		seekBarLand.setProgress(progress);
	}

	/**
	 * 时间信息更新
	 *
	 * @param dataTime
	 * @param curProgress
	 * @param time
	 */
	public void updateTime(long dataTime, float curProgress, long time) {
		// At or past the end the start labels show dataTime instead of time, so the label reads
		// the total length exactly at 100; before that they follow time. Only initSeekBar writes
		// the end labels.
		if (curProgress >= 100) {
			startTime.setText("" + CommonUtil.timeToDataEx(dataTime));
			startTimeLand.setText("" + CommonUtil.timeToDataEx(dataTime));
		} else {
			startTime.setText("" + CommonUtil.timeToDataEx(time));
			startTimeLand.setText("" + CommonUtil.timeToDataEx(time));
		}
	}

	/**
	 * 初始化seekBar信息
	 *
	 * @param time totalTime
	 */
	public void initSeekBar(long time) {
		// The start labels are reset with a literal "00:00" instead of the formatter, while the
		// end labels are formatted from the total through CommonUtil.timeToDataEx.
		startTime.setText("00:00");
		startTimeLand.setText("00:00");
		endTime.setText("" + CommonUtil.timeToDataEx(time));
		endTimeLand.setText("" + CommonUtil.timeToDataEx(time));
		updateProgress(0);
	}

	/**
	 * 设置按钮背景录像状态
	 * 
	 * @param isRecord
	 * @param sdkIndex
	 */
	public void setRecordState(boolean isRecord, int sdkIndex) {
		// 设置录像按钮样式
		// 如果是录像状态
		if (isRecord) {
			// When recording, the portrait label turns red with the recording text and the red
			// point over the video appears; the other branch hides it and restores the normal
			// label.
			recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_recording));
			recordTxt.setTextColor(getResources().getColor(R.color.red));
			recordTxt.setText(getResources().getString(R.string.device_remoteplay_recording));
			horRecordImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_recording);
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
			recordPointImg.setVisibility(View.VISIBLE);
		} else {
			recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_record));
			horRecordImg.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
			horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
			recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
			recordTxt.setText(getResources().getString(R.string.device_remoteplay_record));
			recordPointImg.setVisibility(View.GONE);
		}
		// Stored after either branch, so the next record tap requests the opposite of what is now
		// displayed.
		isRecordState = isRecord;
	}
	/**-----------------------------------------------------
	 * 按钮可用，改变状态
	 */
	public void setButtonBackgroundStatusOpen() {
		// Enables the four action containers and gives the landscape icons the pressed tint; the
		// sound icon's image is left to setSoundViewState, and only its tint changes here.
		stepImgBtn.setBackgroundResource(R.drawable.img_alarm_play_bottom_step_able);
		playPauseImg.setImageResource(R.drawable.localstartpause);
		catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
		recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record);
		stepLl.setEnabled(true);
		catchPicureLl.setEnabled(true);
		recordLl.setEnabled(true);
		soundLl.setEnabled(true);
		horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
		horStepImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		horPlaypauseImg.setImageResource(R.drawable.localstartpause);
		horCaptureImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
	}

	/**-----------------------------------------------------
	 * 按钮背景关闭
	 */
	public void setButtonBackgroundStatusClose() {
		// Reverses setButtonBackgroundStatusOpen with greyed images and tint, disabled containers
		// and the start-play landscape icon; the portrait play/pause image is not changed here.
		horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
		horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
		stepImgBtn.setBackgroundResource(R.drawable.img_alarm_play_bottom_step_enable);
		catchPicureImgBtn
				.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
		recordImgBtn
				.setBackgroundResource(R.drawable.img_remoteplay_bottom_record_unable);
		soundImgBtn
				.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
		stepLl.setEnabled(false);
		catchPicureLl.setEnabled(false);
		recordLl.setEnabled(false);
		soundLl.setEnabled(false);
		horStepImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horCaptureImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
	}

	public void onClickStepSetVideoPlayState() {
		// Leaves isPlayState true whatever it was, because the branch only turns false into true,
		// and shows the portrait start icon, so the next play/pause tap sends false.
		if (!isPlayState) {
			isPlayState = !isPlayState;
		}
		playPauseImg.setImageResource(R.drawable.img_local_startplay);
	}

	public void setVideoPlayState(boolean isPlayState) {
		// Stores the inverse of the argument; both branches give the landscape step icon the same
		// image and enable it, so only the play/pause icons differ.
		this.isPlayState = !isPlayState;
		if (isPlayState) {
			playPauseImg.setImageResource(R.drawable.localstartpause);
			horPlaypauseImg.setImageResource(R.drawable.localstartpause);
			horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
			horStepImg.setEnabled(true);
		} else {
			playPauseImg.setImageResource(R.drawable.img_local_startplay);
			horPlaypauseImg.setImageResource(R.drawable.img_local_startplay);
			horStepImg.setImageResource(R.drawable.img_alarm_remote_step_hor);
			horStepImg.setEnabled(true);
		}
	}


	public SurfaceView getCurSurfaceView() {
		return surfaceView;
	}

	/**
	 * Implemented by the object held in the inherited delegate field; the boolean from
	 * onClickPlayPause decides whether this view commits the new play state or restores the old
	 * flag.
	 */
	public interface MfrmAlarmRemotePlayViewDelegate {
		/**
		 * timeLong receives percentage, the bar position, not a clock time.
		 */
		boolean onClickPlayPause(boolean isPlayState, int sdkIndex, long timeLong);

		boolean onClickStepping(int sdkIndex);

		void onClickCatchPicture(int sdkIndex);

		void onClickRecord(boolean isRecordState, int sdkIndex);

		void onClickSound(boolean isSoundState, int sdkIndex);

		void onClickScreen();		//点击进行视频界面按钮取消和显示

		void onClickToLand();

		void onClickToPort();

		void onClickBack();

		void onMoveUpDestroy(int sdkIndex);

		void onMoveSeekBarChange(int progress, int sdkIndex);

		void onProgressChanged(int progress);

		/**
		 * This view always passes 0 as type, and streamType is the requested stream, 0 or 1.
		 */
		void onClickSettingStream(int type, SurfaceView surfaceView, int streamType);

		int getCurrentIndexStreamType(int sdkIndex);
	}

	private void setStreamType() {
		// The delegate reports the current stream for index 0; 1 requests 0 and 0 requests 1,
		// while any other value sends nothing.
		int streamType = ((MfrmAlarmRemotePlayViewDelegate) delegate).getCurrentIndexStreamType(0);
		if (surfaceView == null) {
			L.e("surfaceView == null");
			return;
		}
		// 在当前码流与另一码流之间切换
		if (streamType == 1) {
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickSettingStream(0, surfaceView, 0);
			}
		} else if (streamType == 0) {
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onClickSettingStream(0, surfaceView, 1);
			}
		}
	}

	/**
	 * 设置码流状态
	 *
	 * @param streamType
	 * @param isEnable   是否可用
	 */
	public void setStreamView(int streamType, boolean isEnable) {
		// Disabled uses the unable images with the grey tint, and enabled uses the enable images
		// with the pressed tint; a type other than 0 or 1 keeps the current image and text but
		// still changes the landscape tint.
		if (!isEnable) {
			if (streamType == 1) {// 标清
				streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
				streamTypeTxt.setText(R.string.device_remoteplay_sd);
				horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
			} else if (streamType == 0) {// 高清
				streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_hd_unable);
				streamTypeTxt.setText(R.string.device_remoteplay_hd);
				horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
			}
			horStreamImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
		} else {
			if (streamType == 1) {// 标清
				streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
				streamTypeTxt.setText(R.string.device_remoteplay_sd);
				horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
			} else if (streamType == 0) {// 高清
				streamTypeImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
				streamTypeTxt.setText(R.string.device_remoteplay_hd);
				horStreamImg.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
			}
			horStreamImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
		}
	}

	@Override
	public void onSetAnimationEnd(int type) {
		// Hides the shutter view when its animation ends, undoing the visibility set in
		// showAnimation.
		splashView.setVisibility(View.GONE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
		// Runs for both bars and for programmatic updates; percentage follows every change, but
		// only drags by the user reach the delegate, so updateProgress never echoes back to it.
		this.percentage = progressValue;
		if (fromUser) {
			if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
				((MfrmAlarmRemotePlayViewDelegate) delegate).onProgressChanged(progressValue);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar sb) {
		if (sb == null) {
			L.e("seekBar == null");
			return;
		}
		// Copies the released bar's value to the other bar, then reports the final position once,
		// so the delegate gets one seek on release and the moves during a drag through
		// onProgressChanged.
		updateProgress(sb.getProgress());
		if (delegate instanceof MfrmAlarmRemotePlayViewDelegate) {
			((MfrmAlarmRemotePlayViewDelegate) delegate).onMoveSeekBarChange(sb.getProgress(), 0);
		}
	}

	/**
	 * Returns the bar percentage widened to long, not a time value.
	 */
	public long getCurTimeSeekBar() {
		return percentage;
	}

	/**
	 * 获取当前焦点画面的索引
	 *
	 * @return 当前画面的索引
	 */
	public int getScreenFocusIndex() {
		// Always 0, because the view has a single video surface.
		return 0;
	}

}
