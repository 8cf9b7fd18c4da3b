/*
 * Shows one face alarm's details and its pictures. initData takes an Alarm, and showAlarmInfo
 * fills the text fields and switches between the comparison layout (alarm type 2) and the general
 * layout. A controller set as the BaseView delegate pushes bitmaps, progress states, panorama
 * results and the alarm-enable state back through the public show/set methods. onClickListener
 * turns taps into delegate callbacks that carry a picture code: 1 for the capture or other-alarm
 * picture, 2 for the panorama, 3 for the base-library picture. The flag isDownSuccess is written
 * by setFullImageView and read by both panorama click cases, where it picks preview or
 * re-download. A TouchImageView overlay shows the large picture and is dismissed by a single tap
 * through onClickSingle.
 */
package com.mobile.device.alarm.facealarm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.remotesetting.remotesetting.util.TouchImageView;
import com.mobile.wiget.business.BusinessController;

/**
 * 人脸报警详情界面
 */
public class MfrmFaceAlarmDetailView extends BaseView implements  TouchImageView.TouchImageViewDelegate {

	/**
	 * Callbacks this view raises. Each click case checks that delegate implements this interface,
	 * so with any other delegate the taps do nothing.
	 */
	public interface MfrmFaceAlarmDetailViewDelegate{
		public void changeNormalAlarmEnable(boolean open);
		public void onCLickPalyBack();
		public void onCLickRealPlay();
		public void onClickBack();
		/**
		 * Uses the same codes as onClickPreviewBigPic. Code 1 comes from the default capture or
		 * other-alarm picture, 2 from either panorama control, and 3 from the default base-library
		 * picture.
		 */
		public void onClickReDownLoad(int statusCode);
		public void onClickPreviewBigPic(int statusCode);//1-显示抓拍大图 ,2-显示全景大图 ,3-显示对比报警底库大图
	}
	private ImageView alarmEnableImg;
	/**
	 * Written only by setAlarmEnableStateImg. A tap on the switch passes this value unchanged to
	 * changeNormalAlarmEnable, so the view never flips it itself; the delegate decides the new
	 * state and reports it back.
	 */
	private boolean faceAlarmState ; //记录人脸告警是否开启 
	protected Alarm alarm;
	/**
	 * Cached from alarm in showAlarmInfo. setViewVisibility reads it for the name, gender and
	 * similarity, so it must be set before the comparison branch runs.
	 */
	private FaceAlarmInfo faceAlarmInfo;
	// 其他告警控件
	private RelativeLayout otherAlarmRl ;
	private LinearLayout otherAlarmDefaultPicLl ;
	private ImageView otherAlarmDefaultPicImg ;
	private LinearLayout otherFullImageRl;
	private ImageView otherAlarmPanoramaImg;
	private ImageView otherAlarmPicImg ;
	private RelativeLayout nameRl;
	private TextView nameTxt;
	private RelativeLayout genderRl;
	private TextView genderTxt;
	private RelativeLayout similarityRl;
	private TextView similarityTxt;

	private ProgressBar otherAlarmProgress;
	private ProgressBar catchProgress;
	private ProgressBar controlProgress;
	private ProgressBar otherFullProgress;
	
	// 对比人脸告警控件
	private LinearLayout compareAlarmLl;

	private LinearLayout compareFullImgRl;
	private ImageView backImg ;     //返回按钮
	private RelativeLayout palyBackRl ;  //回放
	private RelativeLayout realplayRl ;  //实时预览
	private RelativeLayout targetLibraryRl;
	private TextView targetLibraryTxt;
	private TextView compareSimilarityTxt;
	//抓拍图
	private LinearLayout catchDefaultPicLl;
	private ImageView catchDefaultPicImg;
	private ProgressBar catchFullProgress;
	private ImageView catchPanoramaImg;
	private ImageView catchPicImg ;

	private LinearLayout controlDefaultPicLl ;
	private ImageView controlDefaultPicImg ;
	private ImageView controlPicImg ;
	
	private RelativeLayout showBigPicRl ;  //显示大图
	private TouchImageView touchImageView ;
	

	private TextView alarmTypeTxt; //告警类型
	private TextView deviceNameTxt; //设备名称
	private TextView alarmChannelNameTxt ; //通道名称
	private TextView alarmDescTxt; //告警描述
	private TextView alarmTimeTxt; //告警时间
	public CircleProgressBarView faceAlarmCircleView;

	/**
	 * One flag for both panorama layouts. Whichever setFullImageView call came last decides
	 * whether a panorama tap previews the picture or asks for a re-download.
	 */
	private boolean isDownSuccess;
	public MfrmFaceAlarmDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
        
	}
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_face_alarmdetail_view,
				this);
	}

	@Override
	public void initData(Object... param) {
		// Expects param[0] to be an Alarm. An empty array or another type throws here before
		// anything is shown. The fields set by initViews must already exist.
		alarm = ((Alarm)param[0]);
		showAlarmInfo();
	}
    
	/**
	 * 显示其他报警图
	 */
	public void showOtherAlarmPic(Bitmap bitmap, boolean isSuccess) {
		// On success the bitmap goes into the clickable image, which opens the large-picture
		// preview (code 1). On failure it goes into the placeholder, whose container asks for a
		// re-download instead.
		if(isSuccess){
			otherAlarmDefaultPicImg.setVisibility(View.GONE);
			otherAlarmPicImg.setVisibility(View.VISIBLE);
			otherAlarmPicImg.setImageBitmap(bitmap);
		}else{
			otherAlarmDefaultPicImg.setVisibility(View.VISIBLE);
			otherAlarmPicImg.setVisibility(View.GONE);
			otherAlarmDefaultPicImg.setImageBitmap(bitmap);
		}
	}

	
	/** 显示对比报警抓拍图 */
	public void showCompareAlarmPicLeft(Bitmap bitmap, boolean isSuccess) {
		// Same swap as the other-alarm picture. The real image opens preview 1 and the placeholder
		// container ll_default_catch_picture triggers re-download 1.
		if(isSuccess){
			catchDefaultPicImg.setVisibility(View.GONE);
			catchPicImg.setVisibility(View.VISIBLE);
			catchPicImg.setImageBitmap(bitmap);
		}else{
			catchDefaultPicImg.setVisibility(View.VISIBLE);
			catchPicImg.setVisibility(View.GONE);
			catchDefaultPicImg.setImageBitmap(bitmap);
		}
	}

	/** 显示对比报警底库图 */
	public void showCompareAlarmPicRight(Bitmap bitmap,boolean isSuccess) {
		// For the base-library side, the real image opens preview 3 and the placeholder container
		// asks for re-download 3.
		if(isSuccess){
			controlDefaultPicImg.setVisibility(View.GONE);
			controlPicImg.setImageBitmap(bitmap);
			controlPicImg.setVisibility(View.VISIBLE);
		}else{
			controlDefaultPicImg.setVisibility(View.VISIBLE);
			controlPicImg.setVisibility(View.GONE);
			controlDefaultPicImg.setImageBitmap(bitmap);
		}
	}

	protected void showAlarmInfo(){
		// With no alarm, or an alarm without face info, nothing is filled in and the views keep
		// their layout defaults.
		if(alarm == null){
			return ;
		}
		faceAlarmInfo = alarm.getFaceAlarmInfo();
		if(faceAlarmInfo == null){
			return;
		}
		// Picks the layout first, so the comparison rows are visible and filled before the shared
		// fields below are set.
		setViewVisibility(faceAlarmInfo.getFaceAlarmType());
		targetLibraryTxt.setText(faceAlarmInfo.getBaseLibName());
		// Similarity is shown as a plain number plus a percent sign: 87 becomes "87%".
		compareSimilarityTxt.setText(faceAlarmInfo.getSimilar()+"%");
		// The empty-string prefix turns whatever getAlarmTypeNVR returns into text for the
		// TextView.
		alarmTypeTxt.setText(""+AlarmTypeUtils.getAlarmTypeNVR(context,faceAlarmInfo.getFaceAlarmType()));
		alarmTimeTxt.setText(faceAlarmInfo.getFaceAlarmTime());
        // The device is looked up by the alarm's host id. If it is not found, only a toast appears
        // and the device name, channel and description fields are left unset.
        Host host = BusinessController.getInstance().getHostById(
    			alarm.getStrHostId());
        if(host != null){
        	deviceNameTxt.setText(host.getStrCaption());
        	Channel channel = null;
        	// Linear search by channel number; the first channel whose number equals the alarm's
        	// channel number is used.
        	for(Channel c : host.getChannels()){
        		if(c.getiNum() == alarm.getiChannelNum()){
        			channel = c;
        			break;
        		}
        	}
        	// Both branches build the same description. Only the channel caption differs: the
        	// alarm's own stored caption is used when the host has no matching channel.
        	if(channel == null){
	        	alarmChannelNameTxt.setText(alarm.getChannelCaption());
	        	alarmDescTxt.setText(AlarmTypeUtils.montageAlarmDescription(context,alarm,host));
        	}else{
	        	alarmChannelNameTxt.setText(channel.getStrCaption());
	        	alarmDescTxt.setText(AlarmTypeUtils.montageAlarmDescription(context,alarm,host));	        	
        	}
        }else{
			T.showShort(context, R.string.setting_login_device_not_exist_tip);
        }
	}
	
	@Override
	protected void initViews() {
		alarmEnableImg = (ImageView) findViewById(R.id.img_alarm_enable);
		otherAlarmRl = (RelativeLayout) findViewById(R.id.rl_other_alarm);
		otherAlarmPicImg = (ImageView) findViewById(R.id.other_alarmpicture);
		otherAlarmDefaultPicLl = (LinearLayout)findViewById(R.id.ll_other_default_alarmpicture);
		otherAlarmDefaultPicImg = (ImageView)findViewById(R.id.other_alarm_default_picture);
		otherAlarmProgress = (ProgressBar)findViewById(R.id.other_alarm_progress);
		
		otherFullImageRl = (LinearLayout) findViewById(R.id.rl_other_alarm_show_fullimg);
		otherAlarmPanoramaImg = (ImageView) findViewById(R.id.img_othe_alarm_panorama);
		
		nameRl = (RelativeLayout)findViewById(R.id.rl_name);
		nameTxt = (TextView)findViewById(R.id.txt_name);
		genderRl = (RelativeLayout)findViewById(R.id.rl_gender);
		genderTxt = (TextView)findViewById(R.id.txt_gender);
		similarityRl = (RelativeLayout)findViewById(R.id.rl_similarity);
		similarityTxt = (TextView)findViewById(R.id.txt_similarity);

		compareAlarmLl = (LinearLayout) findViewById(R.id.ll_compare_alarm);
		catchPicImg = (ImageView) findViewById(R.id.catch_picture);
		catchPanoramaImg = (ImageView)findViewById(R.id.img_catch_panorama_pic);

		catchDefaultPicLl = (LinearLayout)findViewById(R.id.ll_default_catch_picture);
		catchDefaultPicImg = (ImageView)findViewById(R.id.catch_default_picture);
		catchProgress = (ProgressBar)findViewById(R.id.catch_progress);
		otherFullProgress = (ProgressBar)findViewById(R.id.progress_other_alarm_fullimg);
		catchFullProgress = (ProgressBar)findViewById(R.id.catch_full_progress);

		compareSimilarityTxt =  (TextView)findViewById(R.id.txt_compare_similarity);

		controlPicImg = (ImageView) findViewById(R.id.control_picture);
		controlDefaultPicLl =  (LinearLayout)findViewById(R.id.ll_default_control_picture);
		controlDefaultPicImg = (ImageView)findViewById(R.id.control_default_picture);
		controlProgress = (ProgressBar)findViewById(R.id.control_progress);

		showBigPicRl = (RelativeLayout) findViewById(R.id.show_big_pic_bg);
		touchImageView = (TouchImageView) findViewById(R.id.show_pic_img);
		compareFullImgRl = (LinearLayout)findViewById(R.id.rl_compare_alarm_show_fullimg);
		backImg = (ImageView)findViewById(R.id.img_back);
		palyBackRl = (RelativeLayout)findViewById(R.id.rl_palyback);
		realplayRl = (RelativeLayout)findViewById(R.id.rl_realplay);
		
		targetLibraryRl = (RelativeLayout)findViewById(R.id.rl_target_library);
		targetLibraryTxt = (TextView)findViewById(R.id.txt_target_library);
		alarmTypeTxt = (TextView)findViewById(R.id.txt_alarm_type);
		deviceNameTxt = (TextView)findViewById(R.id.txt_alarm_device_name);
		alarmTimeTxt = (TextView)findViewById(R.id.txt_alarm_time);
		alarmChannelNameTxt = (TextView)findViewById(R.id.txt_alarm_channel_name);
		alarmDescTxt = (TextView)findViewById(R.id.txt_alarm_desc);
		faceAlarmCircleView = (CircleProgressBarView)findViewById(R.id.face_alarm_circle_view);
	}

	/**
	 * @param alarmType FaceAlarmType=2人脸对比报警,其他是通用
	 */
	public void setViewVisibility(int alarmType) {
		// Type 2 (face comparison) shows the capture/base-library pair plus the library, name and
		// similarity rows. Any other value, for example 1, shows the single other-alarm picture
		// and hides those rows.
		if(alarmType == 2){//对比报警
			otherAlarmRl.setVisibility(View.GONE);
			compareAlarmLl.setVisibility(View.VISIBLE);
			targetLibraryRl.setVisibility(View.VISIBLE);
			nameRl.setVisibility(View.VISIBLE);
			similarityRl.setVisibility(View.VISIBLE);
			nameTxt.setText(faceAlarmInfo.getStrName());
			// Sex 0 shows "unknown" and 1 shows "man". Every other value, such as 2 or -1, falls
			// through to "woman".
			if(faceAlarmInfo.getSex() == 0){
				genderTxt.setText(context.getString(R.string.bind_share_unknow));
			}else if(faceAlarmInfo.getSex() == 1){
				genderTxt.setText(context.getString(R.string.man));
			}else{
				genderTxt.setText(context.getString(R.string.woman));
			}
			similarityTxt.setText(faceAlarmInfo.getSimilar()+"%");
		}else {
			targetLibraryRl.setVisibility(View.GONE);
			otherAlarmRl.setVisibility(View.VISIBLE);
			compareAlarmLl.setVisibility(View.GONE);
			nameRl.setVisibility(View.GONE);
			similarityRl.setVisibility(View.GONE);
		}
	}
    
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		palyBackRl.setOnClickListener(this);
		realplayRl.setOnClickListener(this);
		alarmEnableImg.setOnClickListener(this);
		
		otherAlarmPicImg.setOnClickListener(this);
		otherAlarmDefaultPicLl.setOnClickListener(this);
		otherAlarmPanoramaImg.setOnClickListener(this);
		otherFullImageRl.setOnClickListener(this);
		catchPicImg.setOnClickListener(this);
		catchDefaultPicLl.setOnClickListener(this);
		controlPicImg.setOnClickListener(this);
		controlDefaultPicLl.setOnClickListener(this);
		touchImageView.setOnClickListener(this);
		touchImageView.setDelegate(this);
		catchPanoramaImg.setOnClickListener(this);
		compareFullImgRl.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Maps the tapped view's id to a delegate callback. Ids without a case, such as the
		// enlarged image itself, fall to default and do nothing here.
		switch (v.getId()) {
		case R.id.img_back:
        	if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){//返回
        		((MfrmFaceAlarmDetailViewDelegate)delegate).onClickBack();
        	}
			break;
		case R.id.rl_realplay: //实时预览
        	if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){ 
        		((MfrmFaceAlarmDetailViewDelegate)delegate).onCLickRealPlay();
        	}
			break;
		case R.id.rl_palyback://回放
        	if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){ 
        		((MfrmFaceAlarmDetailViewDelegate)delegate).onCLickPalyBack();
        	}
			break;
		case R.id.img_alarm_enable://人脸报警开关
			// The switch reports the state only once an alarm has been loaded through initData.
			if(alarm != null) {
				if (delegate instanceof MfrmFaceAlarmDetailViewDelegate) {
					((MfrmFaceAlarmDetailViewDelegate) delegate).changeNormalAlarmEnable(faceAlarmState);
				}
			}
			break;
		case R.id.ll_other_default_alarmpicture://其他报警默认图
			if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){
				((MfrmFaceAlarmDetailViewDelegate)delegate).onClickReDownLoad(1);
			}
			break;
			case R.id.img_othe_alarm_panorama:
			case R.id.rl_other_alarm_show_fullimg:
				// The other-alarm panorama icon and its row behave alike. After a successful
				// download, set by setFullImageView, they ask for preview 2; otherwise they ask
				// the delegate to fetch the panorama again.
				if(isDownSuccess){
					if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){
						((MfrmFaceAlarmDetailViewDelegate)delegate).onClickPreviewBigPic(2);
					}
				}else{
					if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){
						((MfrmFaceAlarmDetailViewDelegate)delegate).onClickReDownLoad(2);
					}
				}
				break;
		case R.id.other_alarmpicture: //点击报警图片显示大图
        	if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){
        		((MfrmFaceAlarmDetailViewDelegate)delegate).onClickPreviewBigPic(1);
        	}
			break;
		case R.id.img_catch_panorama_pic:
		case R.id.rl_compare_alarm_show_fullimg:
			// Same choice for the comparison layout's panorama controls, driven by the same shared
			// isDownSuccess flag.
			if(isDownSuccess){
				if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){
					((MfrmFaceAlarmDetailViewDelegate)delegate).onClickPreviewBigPic(2);
				}
			}else{
				if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){
					((MfrmFaceAlarmDetailViewDelegate)delegate).onClickReDownLoad(2);
				}
			}
			break;
		case R.id.ll_default_catch_picture:
			if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){
				((MfrmFaceAlarmDetailViewDelegate)delegate).onClickReDownLoad(1);
			}
			break;
		case R.id.catch_picture://点击抓拍大图查看
        	if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){ 
        		((MfrmFaceAlarmDetailViewDelegate)delegate).onClickPreviewBigPic(1);
        	}
			break;
		case R.id.ll_default_control_picture:
			if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){
				((MfrmFaceAlarmDetailViewDelegate)delegate).onClickReDownLoad(3);
			}
			break;
		case R.id.control_picture: //点击底库大图查看
        	if(delegate instanceof MfrmFaceAlarmDetailViewDelegate){ 
        		((MfrmFaceAlarmDetailViewDelegate)delegate).onClickPreviewBigPic(3);
        	}
			break;
		default:
			break;
		}
		
	}
	
    /** 设置报警开关图片背景  */
	public void setAlarmEnableStateImg(boolean faceAlarmEnable) {
		// Stores the state so the next tap on the switch reports it, then shows the matching
		// on/off icon.
		this.faceAlarmState = faceAlarmEnable;
		if(faceAlarmEnable){
			alarmEnableImg.setImageResource(R.drawable.alarm_enable_on);
		}else{
			alarmEnableImg.setImageResource(R.drawable.alarm_enable_off);
		}
	}


    /**  设置设备报警开关是否显示  */
	public void setAlarmEnableImgVisibility(boolean visibility) {
		// GONE rather than INVISIBLE, so the switch also gives up its space in the layout.
		if(visibility){
			alarmEnableImg.setVisibility(View.VISIBLE);
		}else{
			alarmEnableImg.setVisibility(View.GONE);
		}
	}
	
    /**  显示设置图片的大图  */
	public void showBigPic(Drawable drawable,boolean show) {
		// Enables the image only while the overlay is visible, so a hidden overlay takes no
		// touches. resetZoom runs before the new drawable is set, so an earlier picture's zoom is
		// not carried over. The drawable is ignored when hiding.
		if(show){
			touchImageView.setEnabled(true);
			showBigPicRl.setVisibility(VISIBLE);
			touchImageView.resetZoom();
			touchImageView.setImageDrawable(drawable);
		}else{
			showBigPicRl.setVisibility(GONE);
			touchImageView.setEnabled(false);
		}
	}
    
	public void showCatchProgressAlarmProgress(boolean showPress){
		// If called before initViews has found the bar, it logs and returns instead of throwing.
		if(catchProgress == null){
			L.e("progressBar == null");
			return ;
		}
		if(showPress){
			catchProgress.setVisibility(View.VISIBLE);
		}else{
			catchProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Type 0 is the other-alarm panorama; any other value is the comparison panorama. In each, the
	 * spinner and the panorama icon are shown exclusively: loading hides the icon and finishing
	 * shows it again.
	 */
	public void showPanoramaAlarmProgress(int type,boolean showPress){
		if(type == 0) {
			if (otherFullProgress == null) {
				L.e("progressBar == null");
				return;
			}
			if (showPress) {
				otherFullProgress.setVisibility(View.VISIBLE);
				otherAlarmPanoramaImg.setVisibility(View.GONE);
			} else {
				otherFullProgress.setVisibility(View.GONE);
				otherAlarmPanoramaImg.setVisibility(View.VISIBLE);
			}
		}else{
			if(catchFullProgress == null){
				L.e("progressBar == null");
				return ;
			}
			if(showPress){
				catchFullProgress.setVisibility(View.VISIBLE);
				catchPanoramaImg.setVisibility(View.GONE);
			}else{
				catchFullProgress.setVisibility(View.GONE);
				catchPanoramaImg.setVisibility(View.VISIBLE);
			}

		}

	}
	
	public void showControlProgressAlarmProgress(boolean showPress){
		// Spinner for the base-library picture, with the same null guard as the other progress
		// methods.
		if(controlProgress == null){
			L.e("progressBar == null");
			return ;
		}
		if(showPress){
			controlProgress.setVisibility(View.VISIBLE);
		}else{
			controlProgress.setVisibility(View.GONE);
		}
	}

	public void showotherAlarmProgress(boolean showPress){
		// Spinner for the single other-alarm picture, with the same null guard as the other
		// progress methods.
		if(otherAlarmProgress == null){
			L.e("progressBar == null");
			return ;
		}
		if(showPress){
			otherAlarmProgress.setVisibility(View.VISIBLE);
		}else{
			otherAlarmProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickSingle() {
		// A single tap on the enlarged picture closes the overlay. Passing null is harmless
		// because the hide branch never uses the drawable.
		showBigPic(null,false);
	}
	/**
	 * Type has the same meaning as in showPanoramaAlarmProgress. Success shows the view-full-image
	 * icon and failure shows the download icon. Either way isDownSuccess is overwritten, and that
	 * value then governs taps on both panorama layouts.
	 */
	public void setFullImageView(int type, boolean isSuccess) {
		if(type == 0){
			if (isSuccess) {
				isDownSuccess = true;
				otherAlarmPanoramaImg.setImageResource(R.drawable.img_show_full_img);
			} else {
				otherAlarmPanoramaImg.setImageResource(R.drawable.img_show_full_download);
				isDownSuccess = false;
			}
		}else {
			if (isSuccess) {
				isDownSuccess = true;
				catchPanoramaImg.setImageResource(R.drawable.img_show_full_img);
			} else {
				catchPanoramaImg.setImageResource(R.drawable.img_show_full_download);
				isDownSuccess = false;
			}
		}
	}
}
