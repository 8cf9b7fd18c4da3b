/*
 * Shows a local recorded video's playback screen: it inflates the layout, finds its controls and
 * forwards each user action to a delegate that implements MfrmLocalPlayViewDelegate. The delegate
 * drives playback and pushes state back through setVideoPlayState, setVoiceBtnImg, updatePlayTime,
 * setTitleInfo and refreshTimeShaft, which redraw buttons, titles, times and the seek bar.
 * Playback is requested only once the surface exists, through surfaceCreated. The buttons and
 * views found in initViews must be assigned before addListener runs, because addListener
 * dereferences them.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.BitmapZipUtils;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;

import java.text.ParseException;
import java.util.List;

public class MfrmLocalPlayView extends BaseView implements SurfaceHolder.Callback,SeekBar.OnSeekBarChangeListener {
	private ImageButton stepImgBtn;          //单帧播放按钮
	private ImageButton fastQuickImgBtn;     //快退按钮
	private ImageButton fastForwardImgBtn;   //快进按钮
	private ImageView playPauseImgBtn;      //播放/暂停按钮
	private ImageButton catchPicureImgBtn;   //截屏按钮
	private ImageButton voiceBtn;
	private SurfaceView surfaceView ;

	private ImageView titleBackImg;    
	private RelativeLayout backRL;
	/**
	 * Holds the opposite of the last value given to setVideoPlayState, so true means paused; it
	 * starts true and is passed unchanged to onClickPlayPause.
	 */
	private boolean isPlayState = true;	//播放状态
	/**
	 * Toggled by the voice button and overwritten by setVoiceBtnImg, so it holds whichever changed
	 * last.
	 */
	private boolean isOpen = false;  //默认状态为关闭状态

	private TextView dateText;		//播放视频的日期
	private TextView nameText;		//播放视频的名称
	private SeekBar seekBar;
	private TextView tv_left;
	private TextView tv_right;
	private Drawable thumb;
	private AttributeSet attrs;

	public MfrmLocalPlayView(Context context,AttributeSet attrs) {
		super(context, attrs);
        this.attrs = attrs;
	}

	@Override
	protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_filemanage_localplay, this);
    }

	@Override
	protected void initViews() {
		// These lookups fill the button and text fields that addListener and the state setters
		// later use.
		initPortraitLocalPlayView();
		initTimeShaftViews();
		
		titleBackImg=(ImageView) view.findViewById(R.id.filemanage_localplay_img);
		backRL = (RelativeLayout) view.findViewById(R.id.rl_showimgview_titlemenu_back);
		surfaceView=(SurfaceView) view.findViewById(R.id.filemanage_localplay_surfaceview);
		seekBar=(SeekBar)view.findViewById(R.id.seekBar);
		tv_left=(TextView) view.findViewById(R.id.filemanage_tv_satrt_time);
		tv_right=(TextView)view.findViewById(R.id.tv_right);
		
		seekBar.setOnSeekBarChangeListener(this);
		// Scales the play drawable to 12 by 20 dp, converted to pixels for this screen's density,
		// and uses it as the seek bar thumb.
		thumb=BitmapZipUtils.getNewDrawable(context, R.drawable.play, DensityUtil.dip2px(context, 12), DensityUtil.dip2px(context, 20));
		seekBar.setThumb(thumb);
	}

	@Override
	protected void addListener() {
	    stepImgBtn.setOnClickListener(this);
	    fastQuickImgBtn.setOnClickListener(this);
	    fastForwardImgBtn.setOnClickListener(this);
	    playPauseImgBtn.setOnClickListener(this);
	    catchPicureImgBtn.setOnClickListener(this);
	    voiceBtn.setOnClickListener(this);
	    titleBackImg.setOnClickListener(this);
	    backRL.setOnClickListener(this);
	    if(surfaceView!=null){
	    	// Registers this view for surface callbacks so that surfaceCreated can start playback
	    	// once the drawing surface is ready.
	    	surfaceView.getHolder().addCallback(this);
	    }
	}
	
	/**
	 * 获取播放用的surfaceView
	 */
	public SurfaceView getSurfaceView(){
		// Returns the field as is, which is null if the layout had no surface view with that id.
		if(surfaceView==null){
			return null;
		}
		return surfaceView;
	}

	@Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.filemanage_localplay_img:
			case R.id.rl_showimgview_titlemenu_back:
				// Every case checks the delegate type first, so a delegate that does not implement
				// the interface receives no callbacks and the click is ignored.
				if (delegate instanceof MfrmLocalPlayViewDelegate) {
					((MfrmLocalPlayViewDelegate) delegate).onClickBack();
				}
				break;
			case R.id.img_remoteplay_rew:
				if (delegate instanceof MfrmLocalPlayViewDelegate) {
					((MfrmLocalPlayViewDelegate) delegate).onClickFastBackward();
				}
				break;
			case R.id.img_remoteplay_videoplay:
				if(delegate instanceof MfrmLocalPlayViewDelegate){
					((MfrmLocalPlayViewDelegate)delegate).onClickPlayPause(isPlayState);	
				}
				break;
			case R.id.img_remoteplay_speed:
				if(delegate instanceof MfrmLocalPlayViewDelegate){
					((MfrmLocalPlayViewDelegate)delegate).onClickFastForward();	
				}
				break;
			case R.id.img_remoteplay_singleframeremoteplay:
				if(delegate instanceof MfrmLocalPlayViewDelegate){
					((MfrmLocalPlayViewDelegate)delegate).onClickStepping();	
				}
				break;
			case R.id.img_bottom_localplay_partscreen:
				if(delegate instanceof MfrmLocalPlayViewDelegate){
					((MfrmLocalPlayViewDelegate)delegate).onClickCatchPicture();
				}
				break;
			case R.id.img_bottom_localplay_voice:
				// The flag is flipped before the callback, so the delegate receives the new
				// requested sound state, e.g. false becomes true and onClickSound(true) is sent.
				isOpen=!isOpen;
				if(delegate instanceof MfrmLocalPlayViewDelegate){
					((MfrmLocalPlayViewDelegate)delegate).onClickSound(isOpen);
				}
				break;
			default:
				break;
		}
    }

	/**
	 * @Description: 获取播放状态
	 */
    public boolean isPlayState(){
    	return isPlayState;
    }

	@Override
	public void initData(Object... params) {
	}

    public void surfaceCreated(SurfaceHolder holder) {
    	// Playback starts each time a surface is created; surface size changes and destruction are
    	// not reported to the delegate.
    	if(delegate instanceof MfrmLocalPlayViewDelegate){
    		((MfrmLocalPlayViewDelegate)delegate).startPlayVideo();
    	}
    }

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	/**
	 * Last progress seen by the bar; it is updated by user drags and also by setProgress in
	 * updatePlayTime.
	 */
	int pos;
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		this.pos=progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Only the release of a drag is reported, carrying the last progress value, so
		// intermediate positions while dragging cause no seeks.
		if(delegate instanceof MfrmLocalPlayViewDelegate){
			((MfrmLocalPlayViewDelegate)delegate).onMoveTimeShaftChange(pos);
		}
	}


    /** 初始化竖屏下播放界面 **/
	private void initPortraitLocalPlayView() {
		stepImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_singleframeremoteplay);
		fastQuickImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_rew);
	    fastForwardImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_speed);
	    playPauseImgBtn = (ImageView) findViewById(R.id.img_remoteplay_videoplay);
	    catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_localplay_partscreen);
	    voiceBtn = (ImageButton) view.findViewById(R.id.img_bottom_localplay_voice);
	}
    
    public void setVideoPlayState(boolean playing){
    	// Playing shows the pause image and enables the rewind and fast-forward buttons; not
    	// playing shows the start image and disables both with greyed backgrounds.
    	if(playing){
    		playPauseImgBtn.setImageResource(R.drawable.localstartpause);
    		fastQuickImgBtn.setBackgroundResource(R.drawable.img_localplay_back);
    		fastQuickImgBtn.setClickable(true);
    		fastForwardImgBtn.setBackgroundResource(R.drawable.img_localplay_fast);
    		fastForwardImgBtn.setClickable(true);
    		// Stores the negation, e.g. playing true leaves isPlayState false.
    		isPlayState = !playing;
    	}else{
    		playPauseImgBtn.setImageResource(R.drawable.img_local_startplay);
    		fastQuickImgBtn.setBackgroundResource(R.drawable.localplayback_unable);
    		fastQuickImgBtn.setClickable(false);
    		fastForwardImgBtn.setBackgroundResource(R.drawable.localplayfast_unable);
    		fastForwardImgBtn.setClickable(false);
    		isPlayState = !playing;
    	}
    }
    
    /**
     * 方法名：设置静音图标
     * @param isOpen 声音是否打开
     */
    public void setVoiceBtnImg(boolean isOpen){
		// Both branches store the given state so later voice clicks toggle from what is shown.
		if(isOpen){
			voiceBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
			this.isOpen=isOpen;
		}else{
			voiceBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
			this.isOpen=isOpen;
		}
	}
    
    /**
     * Redraws the same buttons as setVideoPlayState but leaves isPlayState unchanged.
     */
    public void setVideoPlayBtnState(boolean playing){
    	if(playing){
    		playPauseImgBtn.setImageResource(R.drawable.localstartpause);
    		fastQuickImgBtn.setBackgroundResource(R.drawable.img_localplay_back);
    		fastQuickImgBtn.setClickable(true);
    		fastForwardImgBtn.setBackgroundResource(R.drawable.img_localplay_fast);
    		fastForwardImgBtn.setClickable(true);
    	}else{
    		playPauseImgBtn.setImageResource(R.drawable.img_local_startplay);
    		fastQuickImgBtn.setBackgroundResource(R.drawable.localplayback_unable);
    		fastQuickImgBtn.setClickable(false);
    		fastForwardImgBtn.setBackgroundResource(R.drawable.localplayfast_unable);
    		fastForwardImgBtn.setClickable(false);
    	}
    	
    }
    
	private void initTimeShaftViews(){
		dateText = (TextView) findViewById(R.id.filemanage_localplay_time);
		nameText = (TextView) findViewById(R.id.filemanage_localplay_name);
	}

	/**
	 * @Description: 设置源文件标题
	 * @param  file 录像文件
	 */
	public void setTitleInfo(RecodeFile file) throws ParseException {
		// A null file returns early and leaves the date and name texts as they were.
		if(file == null){
			return;
		}
		dateText.setText(file.getStrStartDate()+" "+file.getStrStartTime());
		String fileName = file.getStrFileName();
		int index = fileName.indexOf("(");
		// Keeps the text before the first opening parenthesis, e.g. "clip(1).mp4" shows "clip"; a
		// name without one is shown whole.
		String name = index >= 0 ? fileName.substring(0,index) : fileName;
		nameText.setText(name);
	}
	
    int percentage,time;
    /** 刷新播放进度 */
    public void updatePlayTime(long currTime, float percentage, int leftStrTime) throws ParseException {
    	// The percentage is truncated, not rounded, e.g. 99.7 becomes 99.
    	this.percentage=(int)percentage;
    	this.time=(int)currTime;
    	// The left label normally shows leftStrTime formatted as a time.
    	tv_left.setText(""+ CommonUtil.timeToData(leftStrTime));
    	// At 100 percent or more the label is replaced by the current time instead of leftStrTime.
    	if(this.percentage>=100){
    		tv_left.setText(""+CommonUtil.timeToData(currTime));
    	}
    	// Moving the bar here also fires onProgressChanged, which overwrites pos.
    	seekBar.setProgress(this.percentage);
    }
    
	public void refreshTimeShaft(List<HardPlayFile> fileList,long startTime) {
		// Resets the elapsed label to zero and shows startTime, formatted, as the right-hand
		// label; the file list does not change the display.
		tv_left.setText("00:00:00");
		tv_right.setText(CommonUtil.timeToData(startTime)+"");
    }

    /** 本地播放界面事件回调 **/
    public interface MfrmLocalPlayViewDelegate {
		/**
		 * Callbacks sent from this view; each is reached only when the delegate implements this
		 * interface.
		 */
		void onClickBack();
    	void onClickFastBackward();
    	void onClickFastForward();
    	/**
    	 * Receives isPlayState, which is true while the view is showing the paused state.
    	 */
    	void onClickPlayPause(boolean isPlaying);
    	void onClickStepping();
    	void onClickSound(boolean isOpen);
    	void onClickCatchPicture();
    	/**
    	 * Receives the seek bar progress at the moment the user releases the thumb.
    	 */
    	void onMoveTimeShaftChange(int pos);
    	void startPlayVideo();
    }

}
