/*
 * Runs the remote-playback screen: it inflates the layout, builds the playback window grid, time
 * shaft, month calendar, host/channel picker and landscape control frame, and turns user actions
 * into calls on the MfrmRemotePlayViewDelegate held in the inherited delegate field. Results come
 * back through public setters such as setVideoPlayState, setRecordState, setSoundViewState and
 * updatePlayTime, which repaint both the portrait controls and the HorRemotePlayView so the two
 * orientations agree. initViews must finish before addListener, because addListener dereferences
 * the widgets it finds. toLandView and toPortView move the same time-shaft, calendar and picker
 * views between portrait containers and horCtrlFrame, so each view has to leave one parent before
 * joining another. Several boolean fields are flipped rather than set, so they stay right only
 * while show and hide calls alternate.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.AndroidPUtils;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.device.video.MdlgShowCaptureView;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.LogonController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MfrmRemotePlayView extends BaseView implements
        TimeShaftView.TimeShaftViewDelegate, PlaybackScreenView.PlaybackScreenViewDelegate,
        HostChannelSelectView.HostChannelSelectViewDelegate,
        HorRemotePlayView.HorRemotePlayViewDelegate, MdlgRemoteSettingStreamView.MfrmRemoteSettingStreamViewDelegate,
        MdlgShowCaptureView.MdlgShowPictureViewDelegate, CustomCalendarByRemotePlay.onCustomCalendarClickListener {


    public static final int AREA_INTRANET = 0;
    public static final int AREA_CHINA = 1;

    /**
     * Flipped by the sound buttons before the request reaches the delegate, then overwritten with
     * the confirmed value by setSoundViewState.
     */
    private boolean isSoundState = false;
    /**
     * Flipped by the record buttons before the request reaches the delegate, then overwritten with
     * the confirmed value by setRecordState.
     */
    private boolean isRecordState = false;
    private boolean isPlayState = false;   //false: 正在播放, true：暂停（没有播放）

    //中间播放控制
    protected ImageView stepImgBtn;
    protected ImageView fastQuickImgBtn;
    protected ImageView fastForwardImgBtn;
    protected ImageView playPauseImgBtn;


    //底部菜单
    protected LinearLayout hostChannelListBtnLl;
    protected LinearLayout captureBtnLl;
    protected LinearLayout recordBtnLl;
    protected LinearLayout soundBtnLl;
    protected LinearLayout hdBtnLl;
    protected ImageButton hostChannelListImgBtn;  //设备通道选择框
    protected ImageButton catchPicureImgBtn;  //抓拍
    protected ImageButton recordImgBtn;  //录像
    protected ImageButton soundImgBtn;  //声音
    protected ImageButton definitionImgBtn;  //清晰度
    protected ImageButton cloudImgBtn;   //云存

    //播放窗口
    protected PlaybackScreenView playbackScreenView;

    /**
     * Portrait container that holds hostChannelSelectView while the device list is open; it is
     * emptied when the list closes.
     */
    protected LinearLayout replayDeviceListLL;

    /**
     * Landscape right-side panel that holds the same hostChannelSelectView instance when the list
     * is opened from the landscape frame.
     */
    protected LinearLayout remotePlayHorRightLL;

    //时间刻度调
    protected RelativeLayout layoutTimeShaft;
    /**
     * Portrait parent of layoutTimeShaft; toLandView takes the child out and toPortView puts it
     * back.
     */
    protected RelativeLayout layoutTimeShaftBox;
    /**
     * Wraps the calendar. Its visibility is what the time-shaft click checks to decide whether the
     * calendar is open.
     */
    private ScrollView scrollView;
    protected TimeShaftView timeShaft;

    protected ImageView foldImg;
    private TextView dateText;
    private TextView timeText;



    /**
     * One shared Date reused to format dateText and timeText, so updatePlayTime and
     * onMoveTimeShaftChange overwrite the same instance.
     */
    private Date date = new Date();

    protected RelativeLayout remotePlayHorButtoLayout;

    //竖屏控制面板
    private RelativeLayout remotePlayTitleMenuRL;
    private LinearLayout remotePlayBottomMenuLL;
    private RelativeLayout remoteplayMiddleView;

    //竖屏日期选择
    private RelativeLayout dateViewPickWheelBoxRl;
    private CustomCalendarByRemotePlay customCalendar;
    /**
     * True while the device list is open. showDeviceListView and showRomotePlayHorRightMenu flip
     * it, the portrait branch of hideDeviceListView flips it back, and toLandView forces it to
     * false.
     */
    protected boolean isDeviceLayoutState;
    /**
     * Flipped each time showDeviceListView runs; nothing shown here reads it.
     */
    protected boolean isStorageTypeLayoutState;

    //hor控制帧面板
    protected HorRemotePlayCtrlFrame horCtrlFrame;
    //hor播放
    protected HorRemotePlayView horRemotePlayView;
    //设备列表选择
    protected HostChannelSelectView hostChannelSelectView;
    private ImageView backComeImg;
    public CircleProgressBarView circleProgressBarView;

    /**
     * false means local playback and true means cloud playback. It picks the title and icon and
     * becomes the cloud flag (1 or 0) passed to onClickStartPlay.
     */
    private boolean isCloudPlayback;

    /**
     * State codes read by setMiddleRemotePlayView: 1 enables the controls, 2 shows the paused
     * state, 0 disables everything.
     */
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;

    private MdlgShowCaptureView mdlgShowCaptureView;


    /**
     * Lets hostChannelSelectView.showDefault run at most once. initChannelListView clears it early
     * when a host is picked in code.
     */
    private boolean isFirstSelectHost = true;
    /**
     * The title bar layout. onMoveUpDestroy reuses it as the drop target while a window is
     * dragged.
     */
    private RelativeLayout deleteChennalRL;

    //图片
    protected ImageView imageView;

    /**
     * True while the capture thumbnail popup is shown. setCaptureView repositions the popup only
     * when this is set.
     */
    private boolean isShowCapture = false;

    private ImageButton imgOnePartscreen;  //1分屏
    private ImageButton imgFourPartscreen;  //4分屏

    private TextView titleTxt;
    private TextView recordTxt;
    private TextView definitionTxt;
    /**
     * Kept so initBottomRemotePlayView can build HostChannelSelectView with the same attribute
     * set.
     */
    protected AttributeSet attrs;

    /**
     * True while the calendar is open; set and cleared by the time-shaft root click.
     */
    private boolean isShowCalendar;

    /**
     * Stores attrs after the superclass constructor returns; later code reads the field when it
     * builds the picker.
     */
    public MfrmRemotePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs= attrs;
    }

    /**
     * No setup data is used; the arguments are ignored.
     */
    @Override
    public void initData(Object... args) {
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as the root, so the layout becomes its children and the
        // findViewById calls in the init helpers find the widgets.
        view = LayoutInflater.from(context).inflate(R.layout.activity_remoteplay, this);
    }

    public void clearHostInfo(){
       hostChannelSelectView.clearHostText();
    }

    public void clearHostChannelInfo(){
        hostChannelSelectView.clearHostChannelTextInfo();
    }
    /**
     * A null list is logged and dropped. updateHostData has no such guard and passes its list
     * straight on.
     */
    public void initHostData(List<Host> hosts) {
        if (hosts == null) {
            L.e("hosts == null");
            return;
        }
        hostChannelSelectView.initHostData(hosts);
    }

    public void updateHostData(List<Host> hosts) {
        hostChannelSelectView.updateList(hosts);
    }

    @Override
    protected void initViews() {

        // Resets to local playback before the helpers below read the flag, so the picker and title
        // always start in local mode.
        isCloudPlayback = false;

        imgOnePartscreen = (ImageButton) findViewById(R.id.img_relativelay_title_onepartscreen);
        imgFourPartscreen = (ImageButton) findViewById(R.id.img_relativelay_title_fourpartscreen);
        cloudImgBtn = (ImageButton) findViewById(R.id.imgbtn_relativelay_title_cloud);
        titleTxt = (TextView) findViewById(R.id.txt_relativelay_title_menu);
        deleteChennalRL = (RelativeLayout) findViewById(R.id.title);
        backComeImg = (ImageView) findViewById(R.id.img_relativelay_title_menu);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        // Order matters: initHorRemotePlayCtrlFrame uses scrollView and dateViewPickWheelBoxRl
        // from initTimeShaftViews, and initPlaybackType uses the horRemotePlayView it creates, so
        // these calls cannot be reordered freely.
        this.initMiddleRemotePlayView();
        this.initBottomRemotePlayView();
        this.initPlaybackScreenView();
        this.initTimeShaftViews();
        this.initHorRemotePlayCtrlFrame();
        this.initPlaybackType();

        remotePlayTitleMenuRL = (RelativeLayout) findViewById(R.id.relativelayout_title_menu);
        remotePlayBottomMenuLL = (LinearLayout) findViewById(R.id.linearlayout_include_remoteplay_bottommenu);
        remoteplayMiddleView = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view);
        // The capture popup is created once and reused for every thumbnail; it calls back into
        // this view through its delegate.
        mdlgShowCaptureView = new MdlgShowCaptureView(context);
        mdlgShowCaptureView.setDelegate(this);

    }

    //重新显示当前通道
    public void resetShowChannelName(){
        hostChannelSelectView.resetShowChannelName();
    }


    /**
     * 根据本地/云存储回放设置标题和图标
     */
    private void initPlaybackType() {
        // Sets the title text and cloud icon for the current mode, then passes the same flag to
        // the landscape view so both orientations show the same mode.
        if(isCloudPlayback){
            titleTxt.setText(getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
            cloudImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_cloud_playback));
        }else{
            titleTxt.setText(getResources().getString(R.string.device_remoteplay_title));
            cloudImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_local_playback));
        }
        horRemotePlayView.setCloudImageStatus(isCloudPlayback);
    }

    /**
     * 初始化：横屏控制帧面板
     */
    protected void initHorRemotePlayCtrlFrame() {
        // Builds the landscape overlay: a HorRemotePlayView is created in code and installed as
        // the adapter of the frame declared in the layout.
        horCtrlFrame = (HorRemotePlayCtrlFrame) findViewById(R.id.layout_hor_frame);

        replayDeviceListLL = (LinearLayout) findViewById(R.id.linearLayout_remoteplay_deviceview);

        horRemotePlayView = new HorRemotePlayView(context);
        // The calendar scroll view is registered as the frame's date view before being detached
        // from its portrait box below.
        horCtrlFrame.setCustumDateView(scrollView);
        horCtrlFrame.setAdapter(horRemotePlayView);
        horRemotePlayView.setHorRemotePlayViewDelegate(this);

        // Starts with the landscape buttons disabled, matching the portrait state before any
        // playback.
        horRemotePlayView.setButtonBackgroundStatusClose();

        // Brings the frame to the top of the z-order so it draws above the playback windows.
        horCtrlFrame.bringToFront();

        // Detaches the calendar from its portrait box. toPortView re-adds it and toLandView hands
        // it to the frame, so it never has two parents at once.
        dateViewPickWheelBoxRl.removeView(scrollView);

        remotePlayHorRightLL = (LinearLayout) findViewById(R.id.linear_remoteplay_hor_right);

        //获取图片悬浮
        imageView = horCtrlFrame.getRightSuspendView();
        // The id set here is what the remote_play_imgview_id case in onClickListener matches, so
        // the floating button works as a capture shortcut.
        imageView.setId(R.id.remote_play_imgview_id);
        imageView.setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);
        remotePlayHorButtoLayout = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);
    }

    public void showAnimation(int index) {
        // Only indices 0 to 15 reach the screen view; any other index returns at once with no
        // effect.
        if (index < 0 || index >= 16) {
            return;
        }
        playbackScreenView.showAnimation(index);
    }

    public void showCaptureThumbnaiView(String path) {

        // Portrait is width < height. The y offset is 50dp + width*3/16 + twice the status bar
        // height, and width*3/16 is a quarter of the portrait playback height (width*3/4). At 1080
        // px wide, density 3 and a 72 px status bar this gives 150 + 202 + 144 = 496.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            mdlgShowCaptureView.showCaptureView(path, playbackScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + 2 * ScreenUtils.getStatusHeight(context));
        } else {
            // Landscape: x offset 70dp, y offset a quarter of the screen height plus the status
            // bar. At 1080 px high with a 72 px status bar this gives 270 + 72 = 342.
            mdlgShowCaptureView.showCaptureView(path, playbackScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context));
        }
        isShowCapture = true;
    }

    public void setCaptureView() {
        // The unbraced if covers the whole if/else below, so nothing moves while no thumbnail is
        // shown. The offsets match showCaptureThumbnaiView so the popup lands in the same place
        // after rotation.
        if (isShowCapture)
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                mdlgShowCaptureView.setCaptureSize(playbackScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + 2 * ScreenUtils.getStatusHeight(context));
            } else {
                mdlgShowCaptureView.setCaptureSize(playbackScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context));
            }
    }

    /**
     * 隐藏截图预览
     */
    public void hidePopupWindow() {
        mdlgShowCaptureView.hidePopupWindow();
        // Clears the flag so a later orientation change does not reposition a hidden popup.
        isShowCapture = false;
    }

    @Override
    protected void addListener() {
        // Every view registers this object. Clicks arrive in onClickListener, which dispatches on
        // the view id.
        this.stepImgBtn.setOnClickListener(this);
        this.fastQuickImgBtn.setOnClickListener(this);
        this.fastForwardImgBtn.setOnClickListener(this);
        this.playPauseImgBtn.setOnClickListener(this);
        this.imgOnePartscreen.setOnClickListener(this);
        this.imgFourPartscreen.setOnClickListener(this);
        cloudImgBtn.setOnClickListener(this);
        layoutTimeShaft.setOnClickListener(this);
        imageView.setOnClickListener(this);


        // Each bottom action registers both its LinearLayout and its ImageButton, and
        // onClickListener puts both ids in one case, so tapping either does the same thing.
        this.hostChannelListBtnLl.setOnClickListener(this);
        this.recordBtnLl.setOnClickListener(this);
        this.soundBtnLl.setOnClickListener(this);
        this.hdBtnLl.setOnClickListener(this);
        this.captureBtnLl.setOnClickListener(this);
        hostChannelListImgBtn.setOnClickListener(this);
        recordImgBtn.setOnClickListener(this);
        soundImgBtn.setOnClickListener(this);
        definitionImgBtn.setOnClickListener(this);
        catchPicureImgBtn.setOnClickListener(this);

    }

    //声音的状态
    public void setSoundViewState(boolean isSound) {
        // Both branches pass the confirmed state to the landscape view and store it, so the next
        // toggle in onClickListener starts from the confirmed value; only the icon differs.
        if (isSound) {
            //声音打开
            soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            horRemotePlayView.setSoundState(isSound);
            this.isSoundState = isSound;
        } else {
            //关闭声音
            soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            horRemotePlayView.setSoundState(isSound);
            this.isSoundState = isSound;
        }
    }

    //是否控制时间刻度窗口
    public void setIsControlTimeShaft(boolean isControl) {
        timeShaft.setIsOpen(isControl);
    }

    //控制时间刻度盘的时间度量单位
    public void setTimeShaftScaleUnit(int unit) {
        timeShaft.setScaleUnit(unit);
    }

    /**
     * 初始化：日期时间轴
     */
    private void initTimeShaftViews() {
        scrollView = (ScrollView) findViewById(R.id.timeshaft_scrollview);
        timeShaft = (TimeShaftView) findViewById(R.id.timeshaft);
        layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_frame_box);
        layoutTimeShaft = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_root);
        foldImg = (ImageView) findViewById(R.id.img_remoteplay_timeshaft_fold);
        dateText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_date);
        timeText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_time);

        // Drags on the time shaft come back through onMoveTimeShaftChange, onMoveTimeShaftChangeUp
        // and onMoveUpDestroy.
        timeShaft.setDelegate(this);

        dateViewPickWheelBoxRl = (RelativeLayout) findViewById(R.id.layout_dateview_remoteplay_timeshaft_box);
        customCalendar = (CustomCalendarByRemotePlay) findViewById(R.id.calendar);
        // Day, week, title and month-arrow taps come back through the onDayClick, onWeekClick,
        // onTitleClick and onLeftRowClick/onRightRowClick callbacks.
        customCalendar.setCustomCalendarClickListener(this);

        //设置默认日期
        customCalendar.setMonth(customCalendar.getMonthStr(new Date()));
    }


    /**
     * 初始化：中间远程播放控制模块
     */
    private void initMiddleRemotePlayView() {
        stepImgBtn = (ImageView) findViewById(R.id.img_remoteplay_singleframeremoteplay);
        fastQuickImgBtn = (ImageView) findViewById(R.id.img_remoteplay_rew);
        fastForwardImgBtn = (ImageView) findViewById(R.id.img_remoteplay_speed);
        playPauseImgBtn = (ImageView) findViewById(R.id.img_remoteplay_videoplay);
    }


    public void setMiddleRemotePlayView(int state) {

        // Codes other than 0, 1 and 2 fall through the switch and change nothing.
        switch (state) {
            case playVideo:
                this.setButtonBackgroundStatusOpen();
                break;
            case noVideo:
                this.setButtonBackgroundStatusClose();
                break;
            case stopVideo:
                // Passing false shows the paused state and stores isPlayState as true.
                this.setVideoPlayState(false);
                break;
        }

    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * 初始化：底部菜单模块
     */
    private void initBottomRemotePlayView() {
        // The picker is created in code rather than found in the layout. It is only attached to
        // replayDeviceListLL or remotePlayHorRightLL when a list is shown.
        hostChannelSelectView = new HostChannelSelectView(context, attrs);
        hostChannelSelectView.setDelegate(this);
        hostChannelSelectView.setCloudPlayback(isCloudPlayback);
        hostChannelListBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_devicelist);
        captureBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_capture);
        recordBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_record);
        soundBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_sound);
        hdBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_sd);


        // Each of the five bottom items gets (screen width − 60dp) / 5. At 1080 px and density 3
        // that is (1080 − 180) / 5 = 180 px.
        int nWidth = ScreenUtils.getScreenWidth(InitApplication.getInstance());
        int linearLayoutWidth = (nWidth - DensityUtil.dip2px(context, 60)) / 5;

        // One LayoutParams instance is shared by all five items, which is valid because all of
        // them get the same width and height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linearLayoutWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        hostChannelListBtnLl.setLayoutParams(layoutParams);
        captureBtnLl.setLayoutParams(layoutParams);
        recordBtnLl.setLayoutParams(layoutParams);
        soundBtnLl.setLayoutParams(layoutParams);
        hdBtnLl.setLayoutParams(layoutParams);

        hostChannelListImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_devicelist);
        catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_partscreen);
        recordImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_video);
        soundImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_sound);
        definitionImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_definition);
        TextView textHostChannelList = (TextView) findViewById(R.id.txt_remoteplay_devicelist);
        TextView textCatchPicture = (TextView) findViewById(R.id.txt_remoteplay_partscreen);
        recordTxt = (TextView) findViewById(R.id.txt_remoteplay_video);
        TextView textSound = (TextView) findViewById(R.id.txt_remoteplay_sound);
        definitionTxt = (TextView) findViewById(R.id.txt_remoteplay_definition);
        // Capture, record, sound and definition start disabled. setButtonBackgroundStatusOpen
        // enables the first three and setStreamViewStrate the last, while the device list button
        // stays usable.
        captureBtnLl.setEnabled(false);
        recordBtnLl.setEnabled(false);
        soundBtnLl.setEnabled(false);
        hdBtnLl.setEnabled(false);



        //仅国内版显示底部菜单文字
        if (AreaUtils.isCN()) {
            textHostChannelList.setVisibility(View.VISIBLE);
            textCatchPicture.setVisibility(View.VISIBLE);
            recordTxt.setVisibility(View.VISIBLE);
            textSound.setVisibility(View.VISIBLE);
            definitionTxt.setVisibility(View.VISIBLE);
        } else {
            textHostChannelList.setVisibility(View.GONE);
            textCatchPicture.setVisibility(View.GONE);
            recordTxt.setVisibility(View.GONE);
            textSound.setVisibility(View.GONE);
            definitionTxt.setVisibility(View.GONE);
        }
    }

    //初始化播放窗口
    public void initPlaybackScreenView() {
        playbackScreenView = (PlaybackScreenView) findViewById(R.id.devie_remote_playscreen);
        // A 4:3 playback area: height = width * 3 / 4, so 1080 px wide gives 810 px high.
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);
        playbackScreenView.setDelegate(this);
    }

    /**
     * 切换为横屏显示
     */
    public void toLandView() {
        // The device list is closed and its flag is reset, so the next device-list tap opens it
        // rather than hiding it.
        replayDeviceListLL.setVisibility(View.GONE);
        isDeviceLayoutState = false;

        remotePlayBottomMenuLL.setVisibility(View.GONE);
        horCtrlFrame.setVisibility(View.VISIBLE);
        // Activates the landscape frame right after it becomes visible.
        horCtrlFrame.onUse();
        remotePlayTitleMenuRL.setVisibility(View.GONE);
        remotePlayBottomMenuLL.setVisibility(View.GONE);
        remoteplayMiddleView.setVisibility(View.GONE);
        foldImg.setBackgroundResource(R.drawable.img_remoteplay_hor_date);
        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        timeShaft.setVisibility(View.VISIBLE);


        // White labels on a dark background suit the landscape overlay; toPortView restores the
        // portrait colours.
        timeShaft.setTextPaintColor(getResources().getColor(R.color.white));
        timeShaft.setBackgroundColor(getResources().getColor(R.color.remoteplay_hor_bottom_bg));

        dateText.setTextColor(getResources().getColor(R.color.white));
        timeText.setTextColor(getResources().getColor(R.color.white));

        // Views can have only one parent, and adding a view that still has one throws
        // IllegalStateException, so these three views leave their portrait parents before the
        // frame takes them.
        layoutTimeShaftBox.removeView(layoutTimeShaft);
        remoteplayMiddleView.removeView(timeShaft);
        dateViewPickWheelBoxRl.removeView(scrollView);
        scrollView.setVisibility(View.GONE);

        hostChannelSelectView.setChannelListLayoutRe(false);


        // The frame slots are cleared before being refilled, so repeated switches to landscape do
        // not stack the same views.
        horCtrlFrame.clearTimeShaftLeftView();
        horCtrlFrame.clearTimeShaftRightView();
        horCtrlFrame.clearDatePickLeftView();
        horCtrlFrame.resetTimeShaftLeftView(layoutTimeShaft);
        horCtrlFrame.resetTimeShaftRightView(timeShaft);
        horCtrlFrame.resetDatePickLeftView(scrollView);


        // When AndroidPUtils reports a notch on the devices it checks, the playback area is 30dp
        // narrower than the screen so it clears the cutout.
        if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {

            playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30), ScreenUtils.getScreenHeight(context));
        } else {
            playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        }
        // false tells the screen view it is back to full width and not next to the right-hand
        // panel.
        playbackScreenView.changeFullScreenLevitation(false);
        // Moves an open capture thumbnail to its landscape position; nothing happens if none is
        // shown.
        setCaptureView();
    }

    /**
     * 切换为竖屏显示
     */
    public void toPortView() {
        remotePlayHorRightLL.setVisibility(View.GONE);
        horCtrlFrame.setVisibility(View.GONE);
        // Unlocks the frame in case the landscape device panel had locked it.
        horCtrlFrame.setFrameUnlock();

        remotePlayTitleMenuRL.setVisibility(View.VISIBLE);
        remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
        remoteplayMiddleView.setVisibility(View.VISIBLE);
        foldImg.setBackgroundResource(R.drawable.img_remoteplay_date);
        timeShaft.setBackgroundColor(getResources().getColor(R.color.white));
        timeShaft.setTextPaintColor(getResources().getColor(R.color.empty));

        dateText.setTextColor(getResources().getColor(R.color.black));
        timeText.setTextColor(getResources().getColor(R.color.black));

        // If the device list is still open the time shaft stays hidden so it does not draw under
        // the list.
        if (replayDeviceListLL.getVisibility() != View.GONE) {
            timeShaft.setVisibility(View.GONE);

        }

        // Returns to the same 4:3 portrait size that initPlaybackScreenView sets.
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);

        // Empties the frame slots so the views below have no parent before they return to the
        // portrait containers.
        horCtrlFrame.clearTimeShaftLeftView();
        horCtrlFrame.clearTimeShaftRightView();
        horCtrlFrame.clearDatePickLeftView();

        scrollView.setBackgroundColor(getResources().getColor(R.color.white));
        hostChannelSelectView.setChannelListLayoutRe(true);
        // Remove-then-add works whether or not the view is already inside this box, and it always
        // leaves the view as the last child.
        layoutTimeShaftBox.removeView(layoutTimeShaft);
        layoutTimeShaftBox.addView(layoutTimeShaft);
        layoutTimeShaftBox.setVisibility(View.VISIBLE);
        remoteplayMiddleView.removeView(timeShaft);
        remoteplayMiddleView.addView(timeShaft);

        dateViewPickWheelBoxRl.removeView(scrollView);
        dateViewPickWheelBoxRl.addView(scrollView);
        // Rotating back always closes the calendar; the time-shaft click can reopen it.
        scrollView.setVisibility(GONE);
        setCaptureView();
    }

    @Override
    protected void onClickListener(View v) {

        switch (v.getId()) {
            case R.id.img_bottom_remoteplay_definition:
            case R.id.ll_bottom_remoteplay_sd://清晰度设置

                this.OnClickSetStream();

                break;
            case R.id.img_bottom_remoteplay_devicelist:
            case R.id.ll_bottom_remoteplay_devicelist://设备通道选择框

                // isDeviceLayoutState makes this button a toggle. isHaveCurHost lets
                // showDeviceListView skip the default listing when a host is already current.
                if (isDeviceLayoutState) {
                    this.hideDeviceListView();
                } else {
                    this.showDeviceListView(((MfrmRemotePlayViewDelegate) delegate).isHaveCurHost());
                }

                break;
            case R.id.img_bottom_remoteplay_partscreen:
            case R.id.ll_bottom_remoteplay_capture://抓拍
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
                }
                break;


            case R.id.img_bottom_remoteplay_sound:
            case R.id.ll_bottom_remoteplay_sound://声音
                // The new state is computed here and sent as a request. The icons only change when
                // the owner calls setSoundViewState.
                isSoundState = !isSoundState;
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, playbackScreenView.getCurSelectScreenNum());
                }
                break;


            case R.id.img_bottom_remoteplay_video:
            case R.id.ll_bottom_remoteplay_record://录像播放

                // Same request pattern as sound; the icons wait for setRecordState.
                isRecordState = !isRecordState;
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState, playbackScreenView.getCurSelectScreenNum());
                }
                break;


            case R.id.img_relativelay_title_fourpartscreen://四分屏
                // Toggles between 1 and 4 windows, then reports the new count and the selected
                // window index to the delegate.
                if (playbackScreenView.getScreenCount() == 4) {
                    playbackScreenView.setScreenNum(1);
                    onDoubleClickScreenView(1, playbackScreenView.getCurSelectScreenNum());
                } else {
                    playbackScreenView.setScreenNum(4);
                    onDoubleClickScreenView(4, playbackScreenView.getCurSelectScreenNum());
                }
                break;

            case R.id.img_relativelay_title_onepartscreen://一分屏
                // This button asks the delegate to disconnect; it does not change the window
                // count.
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickDisconnection();
                }
                break;


            case R.id.img_remoteplay_rew://快退
                onClickFastBack();
                break;
            case R.id.img_remoteplay_singleframeremoteplay://单帧
                onClickStep();


                break;
            case R.id.img_remoteplay_speed://快进
                onClickFastForward();
                break;


            case R.id.img_remoteplay_videoplay://播放或暂停播放
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    // Flips the play state and asks the delegate; the flip is undone if the
                    // delegate refuses.
                    this.showRemotePlayVideoPlay();
                }
                break;

            case R.id.linear_remoteplay_timeshaft_root:  //时间刻度轴
                // A visible calendar means this click closes it: the time shaft comes back, and in
                // portrait (width < height) the bottom menu does too.
                if (scrollView.getVisibility() == VISIBLE) {
                    scrollView.setVisibility(GONE);
                    timeShaft.setVisibility(VISIBLE);
                    isShowCalendar = false;
                    if(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)){
                        remotePlayBottomMenuLL.setVisibility(VISIBLE);
                    }
                } else {
                    //弹出日历检索
                    isShowCalendar = true;
                    scrollView.setVisibility(VISIBLE);
                    // Opening the calendar hides the bottom menu in both orientations but hides
                    // the time shaft only in portrait, and then asks the delegate for record data
                    // for the selected window.
                    remotePlayBottomMenuLL.setVisibility(GONE);
                    if(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)){
                        timeShaft.setVisibility(GONE);
                    }
                    if (delegate instanceof MfrmRemotePlayViewDelegate) {
                        ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
                    }

                }
                break;


            case R.id.imgbtn_relativelay_title_cloud://云存
                this.onClickCloudStatus();
                break;


            // The landscape floating button captures the same selected window as the bottom
            // capture button.
            case R.id.remote_play_imgview_id://横屏悬浮抓拍
                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
                }
                break;

            default:

                break;
        }
    }

    /**
     * Turns a flag array into the list of positions whose value is 1, e.g. [0, 1, 0, 1] becomes
     * [1, 3]. The array must not be null, because reading its length would throw.
     */
    public void setSelectedDayByRecord(int[] is) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < is.length; i++) {
            if (is[i] == 1) {
                list.add(i);
            }
        }
        customCalendar.setSelectedDayByRecord(list, false);
    }

    public void clearSelectDayByRecord() {
        // An empty list removes every record mark from the calendar.
        ArrayList<Integer> list = new ArrayList<>();
        customCalendar.setSelectedDayByRecord(list, false);
    }

    @Override
    public void onDoubleClickScreenView(int nScreenCount, int nIndex) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onDoubleClickScreenView(nScreenCount, nIndex);
        }
    }

    //切换1分屏 4分屏按钮
    @Override
    public void setOneFourScreen(int playScreenCount) {
        // A count of 1 shows the one-screen icon and any other count shows the four-screen icon;
        // either way the landscape view gets the same count.
        if (playScreenCount == 1) {
            imgFourPartscreen.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_one));
            horRemotePlayView.setHorOneFourScreenView(playScreenCount);
        } else {
            imgFourPartscreen.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_four));
            horRemotePlayView.setHorOneFourScreenView(playScreenCount);
        }
    }


    /**
     * The delegate is cast without a type check, and its boolean result is not used.
     */
    private void onClickStep() {
        //单帧播放
        ((MfrmRemotePlayViewDelegate) delegate).onClickStepping(playbackScreenView.getCurSelectScreenNum());
    }

    private void onClickFastBack() {
        //快退
        ((MfrmRemotePlayViewDelegate) delegate).onClickFastBack(playbackScreenView.getCurSelectScreenNum());

    }

    public void closeZoom(){

        // Does nothing except log when the playback view has not been built.
        if(playbackScreenView == null){
            L.e("playbackScreenView == null");
            return ;
        }
        playbackScreenView.closeZoomBig();
    }

    @Override
    public void onClickHostItem(Host host) {
        // A null host is logged and never reaches the delegate.
        if (host == null) {
            L.e("host == null");
            return;
        }

        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickHostItem(host);
        }
    }


    public void onClickFastForward() {
        //快进
        ((MfrmRemotePlayViewDelegate) delegate).onClickFastForward(playbackScreenView.getCurSelectScreenNum());
    }



    /**
     * 显示设备列表
     */
    public void showDeviceListView(boolean ishave) {
        // Both containers are emptied so the shared picker has no parent before it joins the
        // portrait list.
        replayDeviceListLL.removeAllViews();
        remotePlayHorRightLL.removeAllViews();

        replayDeviceListLL.addView(hostChannelSelectView);

        // The time shaft, calendar and their box are hidden so the list takes the middle area
        // alone.
        timeShaft.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        layoutTimeShaftBox.setVisibility(View.GONE);

        remoteplayMiddleView.setBackgroundColor(getResources().getColor(R.color.white));
        // The no-device text appears only when the host list exists and is empty; a null list
        // counts as having devices.
        if (LogonController.getInstance().getAllHostList() != null && LogonController.getInstance().getAllHostList().size() <= 0) {
            hostChannelSelectView.setNoDeviceTxt(true);
        } else {
            hostChannelSelectView.setNoDeviceTxt(false);
        }

        // The default listing shows once, and only when the delegate reported no current host.
        if (isFirstSelectHost && ishave == false) {
            isFirstSelectHost = false;
            hostChannelSelectView.showDefault();
        }


        // Both flags are flipped, not set, so they only stay correct while show and hide calls
        // alternate.
        isDeviceLayoutState = !isDeviceLayoutState;
        isStorageTypeLayoutState = !isStorageTypeLayoutState;
        replayDeviceListLL.setVisibility(View.VISIBLE);

        hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_remoteplay_bottom_device));

        hostChannelSelectView.setUpdate(true);
    }


    /**
     * 选择要播放的设备通道
     */
    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {

        if (delegate instanceof MfrmRemotePlayViewDelegate) {


            //0:本地回放 1:云存储回放
            int streamEncryptionCloud = this.isCloudPlayback?1:0;
            int stream;
            // The delegate's stream type for the selected window picks the starting definition: -2
            // maps to 1 (standard), while -1 and any other value map to 0 (high).
            switch (((MfrmRemotePlayViewDelegate) delegate).getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum())) {
                case -1:
                    stream = 0;
                    break;
                case -2:
                    stream = 1;
                    break;
                default:
                    stream = 0;
            }
            // The definition button is updated before playback starts, so it already shows the
            // chosen stream.
            setStreamView(stream);
            // A fresh Calendar set to the time shaft's current instant is passed as the start
            // time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getCurTimeShaftTime().getTime());

            ((MfrmRemotePlayViewDelegate) delegate).onClickStartPlay(playbackScreenView.getCurSelectScreenNum(), host, channel, playbackScreenView.getCurSurfaceView(), streamEncryptionCloud, calendar, stream);
        }


    }

    /**
     * 隐藏设备列表View
     */
    @Override
    public void hideDeviceListView() {

        // Landscape means width > height. This branch closes the right-hand panel, unlocks the
        // frame and restores the full-screen size with the same notch rule as toLandView.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            remotePlayHorRightLL.removeAllViews();
            remotePlayHorRightLL.setVisibility(View.GONE);
            remotePlayBottomMenuLL.setVisibility(View.GONE);
            playbackScreenView.changeFullScreenLevitation(false);
            horCtrlFrame.setFrameUnlock();
            if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
                playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30), ScreenUtils.getScreenHeight(context));
            } else {
                playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            }
        } else {
            // In portrait the list is removed and the time shaft returns. Only this branch flips
            // isDeviceLayoutState.
            replayDeviceListLL.removeAllViews();
            layoutTimeShaftBox.setVisibility(View.VISIBLE);
            replayDeviceListLL.setVisibility(View.GONE);
            isDeviceLayoutState = !isDeviceLayoutState;
            timeShaft.setVisibility(View.VISIBLE);
            layoutTimeShaft.setVisibility(View.VISIBLE);

            hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.img_remoteplay_bottom_device));
        }

    }


    //通道的形状
    public void setChannelViewState(Host host, Channel channel, boolean switchView) {
        // Does nothing if the picker, host or channel is missing.
        if (hostChannelSelectView == null || channel == null || host == null) {
            return;
        }
        hostChannelSelectView.setChannelViewState(host, channel, switchView);
    }


    //设置播放状态
    public void setPlayStatus(int position, int state, String deviceId) {
        // Ignored when the playback view has not been built yet.
        if (playbackScreenView != null) {
            playbackScreenView.setPlayStatus(position, state, deviceId);
        }
    }

    public void setPlayChannelText(int position, String deviceId) {
        if (playbackScreenView != null) {
            playbackScreenView.setPlayChannelText(position, deviceId);
        }
    }

    //设置更新状态
    public void updateImg(Host host, Channel channel) {
        // Either argument being null is logged and the picker is left unchanged.
        if (host == null || channel == null) {
            L.e("connectHost == null || channel == null");
            return;
        }

        if (hostChannelSelectView != null) {
            hostChannelSelectView.updateImage(host, channel);
        }

    }

    //获取播放状态
    public int getPlayStatus(int curScreenIndex) {
        return playbackScreenView.getPlayStatus(curScreenIndex);

    }

    @Override
    public void updateChannelLayout() {
        hostChannelSelectView.updateChannelLayout();
    }

    @Override
    public void onClickHorDisconnection() {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickDisconnection();
        }
    }

    @Override
    public void onClickChangeScreen() {
        // Landscape version of the four-screen toggle: 4 windows become 1 and any other count
        // becomes 4, then the delegate is told.
        if (playbackScreenView.getScreenCount() == 4) {
            playbackScreenView.setScreenNum(1);
            onDoubleClickScreenView(1, playbackScreenView.getCurSelectScreenNum());
        } else {
            playbackScreenView.setScreenNum(4);
            onDoubleClickScreenView(4, playbackScreenView.getCurSelectScreenNum());
        }
    }

    //初始化Host
    public void initChannelListView(Host host) {
        // Clearing the flag first stops a later showDefault from replacing the host set here.
        isFirstSelectHost = false;
        hostChannelSelectView.initChannelListView(host);
    }

    //横屏右侧设备菜单
    @Override
    public void showRomotePlayHorRightMenu() {
        // Same no-device rule as showDeviceListView: only a non-null empty host list shows the
        // empty text.
        if (LogonController.getInstance().getAllHostList() != null && LogonController.getInstance().getAllHostList().size() <= 0) {
            hostChannelSelectView.setNoDeviceTxt(true);
        } else {
            hostChannelSelectView.setNoDeviceTxt(false);
        }
        // Locks the frame while the side panel is open; hideDeviceListView unlocks it.
        horCtrlFrame.setFrameLockOnHide();
        // The picker leaves the portrait list before it joins the right-hand panel, since it can
        // only have one parent.
        replayDeviceListLL.removeAllViews();
        remotePlayHorRightLL.removeAllViews();
        remotePlayHorRightLL.addView(hostChannelSelectView);

        // Unlike the portrait path, this shows the default listing on first use without asking
        // whether a host is current.
        if (isFirstSelectHost) {
            isFirstSelectHost = false;
            hostChannelSelectView.showDefault();
        }
        isDeviceLayoutState = !isDeviceLayoutState;
        remotePlayHorRightLL.setVisibility(View.VISIBLE);
        // The playback area shrinks to two thirds of the width to leave room for the panel, e.g.
        // 2340 px becomes 1560 px.
        playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
        playbackScreenView.changeFullScreenLevitation(true);
        horRemotePlayView.setUpdate(true);
    }

    //码流,清晰度
    @Override
    public void OnClickSetStream() {

        // Only acts when the selected window reports non-zero from getVideoplayOnline. The
        // delegate is cast for the switch before any type check.
        if (playbackScreenView.getVideoplayOnline() != 0) {
            switch (((MfrmRemotePlayViewDelegate) delegate).getCurrentIndexStreamType(
                    playbackScreenView.getCurSelectScreenNum())) {
                // Type 1 requests stream 0 and type 0 requests stream 1, so each tap toggles the
                // stream. Type -2 only shows a toast, and other values do nothing.
                case 1: {

                    if ((delegate instanceof MfrmRemotePlayViewDelegate)) {
                        ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(
                                playbackScreenView.getCurSelectScreenNum(), playbackScreenView.getCurSurfaceView(), 0);
                    }
                }
                break;
                case 0: {
                    if ((delegate instanceof MfrmRemotePlayViewDelegate)) {
                        ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(
                                playbackScreenView.getCurSelectScreenNum(), playbackScreenView.getCurSurfaceView(), 1);
                    }
                }
                break;
                case -2:
                    T.showShort(context, R.string.device_remote_only_one);
                    break;
            }

        }

    }

    //开始播放时更新时光轴时间
    public void updatePlayTime(Calendar calendar) {
        // Skips the update and logs when the time shaft is missing. Otherwise the shaft moves and
        // both labels are rewritten through the shared date field.
        if(timeShaft == null){
            L.e("timeShaft == null");
            return;
        }
        timeShaft.updatePlayTime(calendar);
        date.setTime(calendar.getTimeInMillis());
        dateText.setText(date2DateStr(date));
        timeText.setText(date2timeStr(date));
    }

    /**
     * setStreamView 设置清晰度
     * 0，代表高清
     * 1，代表标清
     */
    public void setStreamView(int nStreamType) {
        // Only 1 (standard) and 0 (high) change anything; any other value leaves both the portrait
        // and landscape views as they are.
        if (nStreamType == 1) {
            //标清
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sd);
            definitionTxt.setText(R.string.device_remoteplay_sd);
            horRemotePlayView.setStreamView(nStreamType);
        } else if (nStreamType == 0) {
            //高清
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd);
            definitionTxt.setText(R.string.device_remoteplay_hd);
            horRemotePlayView.setStreamView(nStreamType);
        }
    }

    public void refreshTimeShaft(List<HardPlayFile> list,Calendar calendar){
        // Logs and returns when the time shaft is missing; otherwise the new file list and day go
        // straight to it.
        if(timeShaft == null){
            L.e("timeshaft == nul");
            return;
        }

        timeShaft.refreshTimeShaft(list,calendar);
    }

    /**
     * setRecordState 设置录像状态
     * true 代表录像中
     * false 代表未录像
     */
    public void setRecordState(boolean isRecord, int nCurScreenIndex) {
        // Updates the bottom icon and text, the landscape view and the selected window's record
        // mark, then stores the confirmed state for the next toggle.
        if (isRecord) {
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_recording));
            horRemotePlayView.setRecordState(isRecord);
            recordTxt.setText(R.string.device_remoteplay_recording);
            recordTxt.setTextColor(getResources().getColor(R.color.red));
            playbackScreenView.setRecordStatus(isRecord, nCurScreenIndex);
            this.isRecordState = true;
        } else {
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_remoteplay_bottom_record));
            recordTxt.setText(R.string.device_remoteplay_record);
            recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            horRemotePlayView.setRecordState(isRecord);
            playbackScreenView.setRecordStatus(isRecord, nCurScreenIndex);
            this.isRecordState = false;
        }
    }

    /**
     * setButtonBackgroundStatusOpen 设置按钮开启状态
     */
    public void setButtonBackgroundStatusOpen() {

        // Enables step, rewind and fast forward and shows the play image. The play button's own
        // enabled state is not touched.
        stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_press);
        stepImgBtn.setEnabled(true);
        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_press);
        fastQuickImgBtn.setEnabled(true);
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_press);
        fastForwardImgBtn.setEnabled(true);
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
        //设置截图，录像，设备状态
        hostChannelListImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_device);
        catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
        recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record);
        recordTxt.setText(R.string.device_remoteplay_record);
        recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        playbackScreenView.setRecordStatus(false,playbackScreenView.getCurSelectScreenNum());
        soundImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);

        // The definition button is not enabled here; setStreamViewStrate controls it.
        captureBtnLl.setEnabled(true);
        recordBtnLl.setEnabled(true);
        soundBtnLl.setEnabled(true);

        //横屏菜单设置
        horRemotePlayView.setButtonBackgroundStatusOpen();
    }

    /**
     * setButtonBackgroundStatusClose 设置按钮关闭状态
     */
    public void setButtonBackgroundStatusClose() {
        // Greys out and disables every playback control. The device-list button stays as it was so
        // a channel can still be chosen.
        stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_unable);
        stepImgBtn.setEnabled(false);
        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_unable);
        fastQuickImgBtn.setEnabled(false);
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_unable);
        fastForwardImgBtn.setEnabled(false);
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_unable);

        //设置截图，录像，播放灰色状态
        catchPicureImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        soundImgBtn.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
        recordImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_record_unable);
        recordTxt.setText(R.string.device_remoteplay_record);
        playbackScreenView.setRecordStatus(false,playbackScreenView.getCurSelectScreenNum());
        recordTxt.setTextColor(getResources().getColor(R.color.videoplay_more_txt));

        captureBtnLl.setEnabled(false);
        recordBtnLl.setEnabled(false);
        soundBtnLl.setEnabled(false);

        /*横屏菜单*/
        horRemotePlayView.setButtonBackgroundStatusClose();

    }

    public void setStreamViewStrate(boolean isEnable, int reStreamType) {
        // Enabled shows the given stream type through setStreamView. Disabled greys the button,
        // labels it HD and tells the landscape view to disable its own stream control.
        if (isEnable) {
            hdBtnLl.setEnabled(true);
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd);
            setStreamView(reStreamType);
        } else {
            hdBtnLl.setEnabled(false);
            definitionImgBtn.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd_enable);
            definitionTxt.setText(R.string.device_remoteplay_hd);
            horRemotePlayView.horSetStreamView(isEnable);
        }
    }

    /**
     * onClickStepSetVideoPlayState 设置当前为单帧播放状态
     */
    public void onClickStepSetVideoPlayState() {
        // Always leaves isPlayState true (paused). Fast rewind and fast forward are disabled,
        // while the step button stays usable.
        if (!isPlayState) {
            isPlayState = !isPlayState;
        }

        fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_normal);
        fastQuickImgBtn.setEnabled(false);
        fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_normal);
        fastForwardImgBtn.setEnabled(false);
        playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);
    }

    /**
     * setVideoPlayState 设置播放或暂停状态
     */
    public void setVideoPlayState(boolean isPlayState) {
        // The field stores the inverse of the argument, e.g. setVideoPlayState(true) leaves
        // isPlayState false, matching the field's meaning.
        this.isPlayState = !isPlayState;
        // Playing enables all three transport buttons. Paused disables both fast buttons but keeps
        // single-step enabled.
        if (isPlayState) {
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
            horRemotePlayView.setVideoPlayState(isPlayState);

            fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse);
            fastQuickImgBtn.setEnabled(true);

            fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward);
            fastForwardImgBtn.setEnabled(true);
            stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe_press);
            stepImgBtn.setEnabled(true);

        } else {
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);
            horRemotePlayView.setVideoPlayState(isPlayState);

            fastQuickImgBtn.setImageResource(R.drawable.remoteplay_btn_fastreverse_normal);
            fastQuickImgBtn.setEnabled(false);

            fastForwardImgBtn.setImageResource(R.drawable.remoteplay_btn_fastforward_normal);
            fastForwardImgBtn.setEnabled(false);

            stepImgBtn.setImageResource(R.drawable.remoteplay_btn_singleframe);
            stepImgBtn.setEnabled(true);

        }
    }

    public SurfaceView getCurSurfaceView() {

        return playbackScreenView.getCurSurfaceView();
    }
    public SurfaceView getCurSurfaceView(int curIndex) {

        return playbackScreenView.getCurSurfaceView(curIndex);
    }
    /**
     * 底部 菜单 设备通道事项
     */
    @Override
    public void onClickHostChannelSelect() {
        if ((delegate instanceof MfrmRemotePlayViewDelegate)) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickHostChannelSelect();
        }
    }

    @Override
    public void onMoveTimeShaftChangeUp(Calendar calendar) {
        //移动时间轴，去开始播放
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onMoveTimeShaftChange(calendar, playbackScreenView.getCurSelectScreenNum());
        }
        // Once a drag ends the delegate seeks first, then the calendar moves to the month and day
        // of the new time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = sdf.format(calendar.getTime());
        customCalendar.setMonth(date);
        customCalendar.setSelectedDay(calendar);
    }


    /**
     * onMoveUpDestroy 移动到Destroy处
     */
    @Override
    public void onMoveUpDestroy(int nIsYunTai, int nIndex) {
        // 1 paints the drop target red, 0 shows it in the normal title colour and 2 hides it. Any
        // other value is ignored.
        switch (nIsYunTai) {


            case 1:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(Color.RED);
                break;

            case 0:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
                break;


            case 2:
                //隐藏删除图标
                deleteChennalRL.setVisibility(View.GONE);
                break;


            // 3 is a completed drop: the target hides, the stream button is disabled and, only
            // when the delegate has the right type, the window is released and the time shaft
            // reset.
            case 3:
                deleteChennalRL.setVisibility(View.GONE);
                setStreamViewStrate(false, -1);

                if (delegate instanceof MfrmRemotePlayViewDelegate) {
                    ((MfrmRemotePlayViewDelegate) delegate).onMoveUpDestroy(nIndex);
                    timeShaft.resetTimeShaft();
                }

                break;


        }
    }

    @Override
    public void onMoveTimeShaftChange(Calendar calendar) {
        // Updates the labels only while dragging; the delegate is told only in
        // onMoveTimeShaftChangeUp.
        date.setTime(calendar.getTimeInMillis());
        dateText.setText(date2DateStr(date));
        timeText.setText(date2timeStr(date));
    }

    private String date2DateStr(Date date) {
        // A new formatter is made for each call, so no SimpleDateFormat instance is shared between
        // callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String dateStr = sdf.format(date);
        return dateStr;
    }

    private String date2timeStr(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        String dateStr = sdf.format(date);
        return dateStr;
    }


    //全屏
    @Override
    public void onClickFullScreen() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickFullScreen();
    }


    @Override
    public void onClickScreenView(int nIndex) {

        // Stores the tapped window only in portrait; onClickChangeLevitationView compares against
        // this value.
        if(ScreenUtils.getScreenWidth(getContext())<ScreenUtils.getScreenHeight(getContext())){
            indexTemp= nIndex;
        }
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickScreenView(nIndex);
        }
    }

    @Override
    public void onClickSettingStream(int nStreamType) {

        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(playbackScreenView.getCurSelectScreenNum(), playbackScreenView.getCurSurfaceView(), nStreamType);
        }
    }

    @Override
    public void onMoveChangeScreenView(int nFromIndex, int nToIndex) {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onMoveChangeScreenView(nFromIndex, nToIndex);
        }
    }

    @Override
    public void remotePlayHorBack() {
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickRemotePlayHorBack();
        }
    }

    @Override
    public void remotePlayHorSetpartScreen(int nScreenNum) {
        // Sets the window count directly, without notifying the delegate the way
        // onClickChangeScreen does.
        playbackScreenView.setScreenNum(nScreenNum);
    }

    @Override
    public void showRemotePlayHorRecord() {
        // Landscape version of the record toggle: the request is sent and the icons wait for
        // setRecordState.
        isRecordState = !isRecordState;
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState, playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void showRemotePlayHorSound() {
        // Landscape version of the sound toggle; the icons wait for setSoundViewState.
        isSoundState = !isSoundState;
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void showRemotePlayHorStep() {
        // Marks the frame as in use before handing the step request to the shared handler.
        horCtrlFrame.onUse();
        onClickStep();
    }

    @Override
    public void showRemotePlayHorFastQuick() {
        horCtrlFrame.onUse();
        onClickFastBack();
    }

    @Override
    public void showRemotePlayHorFastForward() {
        horCtrlFrame.onUse();
        onClickFastForward();
    }

    @Override
    public void showRemotePlayVideoPlay() {
        // Trace from playing (false): the flip makes it true and pause is requested. If the
        // delegate agrees, setVideoPlayState(false) stores true and shows paused; if not, the
        // second flip restores false.
        isPlayState = !isPlayState;
        if(((MfrmRemotePlayViewDelegate) delegate).onClickPlayPause(isPlayState, playbackScreenView.getCurSelectScreenNum())) {
            setVideoPlayState(!isPlayState);
        }else{
            isPlayState = !isPlayState;
        }
    }

    public void setRemotePlay(boolean isPlayState){
        // true only swaps the image; false also marks the state paused. The fast buttons are not
        // touched.
        if(isPlayState){
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_press);
        }else{
            this.isPlayState = true;
            playPauseImgBtn.setImageResource(R.drawable.remoteplay_btn_play_portpress);
        }
    }

    public int getScreenCount(){
        // -1 means the playback view has not been built.
        if(playbackScreenView==null){
            return -1;
        }
        return playbackScreenView.getiScreenNum();
    }

    public int getScreenFocusIndex(){
        if(playbackScreenView==null){
            return -1;
        }
        return playbackScreenView.getiIndexNum();
    }
    /**
     * onClickCloudStatus 云存,本地切换回放
     */
    @Override
    public void onClickCloudStatus() {
        // Toggles the mode and re-titles both orientations. With the right delegate type, the
        // picker then gets the mode and the delegate's per-channel cloud flags for its current
        // host.
        if(isCloudPlayback){
            isCloudPlayback=false;
        }else{
            isCloudPlayback=true;
        }
        initPlaybackType();
        if ((delegate instanceof MfrmRemotePlayViewDelegate)) {
            hostChannelSelectView.setCloudPlayback(isCloudPlayback);
            int[] hostChannelsCloudEnable=((MfrmRemotePlayViewDelegate) delegate).getHostChannelsCloudEnable(hostChannelSelectView.getHost());
            hostChannelSelectView.setCloudChannelsViewState(hostChannelsCloudEnable,isCloudPlayback);
        }
    }

    /**
     * The last window index seen in portrait taps or here; a repeat on the same window toggles the
     * floating controls.
     */
    private int indexTemp;
    @Override
    public void onClickChangeLevitationView() {
        // The same window toggles the controls. For a new window the index is stored, and the
        // controls are cancelled if visible or toggled on if hidden.
        if(indexTemp==playbackScreenView.getiIndexNum()){
            horCtrlFrame.onClickChangeLevitationView();
        }else {
            indexTemp=playbackScreenView.getiIndexNum();
            if (horCtrlFrame.getVisibilityInSide() != View.INVISIBLE && horCtrlFrame.getVisibilityInSide() != View.GONE) {
                if (horCtrlFrame.getVisibilityInSide() != View.GONE && horCtrlFrame.getVisibilityInSide() != View.INVISIBLE) {
                    horCtrlFrame.onTouchCancel();
                }
            } else {
                horCtrlFrame.onClickChangeLevitationView();
            }
        }

    }

    @Override
    public void onClickHardwareDecode() {

    }

    @Override
    public void onClickToShowImageView() {
        ((MfrmRemotePlayViewDelegate) delegate).onClickToShowImageView();
    }


    /*************************************************************
     *
     * 接口
     *************************************************************/
    public interface MfrmRemotePlayViewDelegate {
        public void onClickDisconnection();

        public void onClickSplitScreen(int screenNum);

        public boolean isHaveCurHost();

        public void onClickHostChannelSelect();

        /**
         * The boolean result is ignored by the calls made here.
         */
        public boolean onClickStepping(int curScreenIndex);

        /**
         * Values this view handles are 1 and 0 (stream types), -2 (handled as only one stream) and
         * -1.
         */
        public int getCurrentIndexStreamType(int index);

        public void onClickToShowImageView();

        public void onClickScreenView(int position);


        //抓拍
        public void onClickCatchPicture(int curScreenIndex);

        //录像
        public void onClickRecord(boolean isRecordState, int curScreenIndex);

        //声音
        public void onClickSound(boolean isSoundState, int curScreenIndex);

        //开始回放
        public void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surfaceView, int cloudFlag, Calendar calendar, int steamType);

        //退回视频播放界面
        public void onClickChangeToVideoPlay();

        //返回
        public void onClickBack();

        public void onClickFullScreen();

        public void onMoveUpDestroy(int index);

        public void onDoubleClickScreenView(int numScreen, int index);

        public void onMoveTimeShaftChange(Calendar calendar, int index);

        public boolean onClickFastForward(int index);

        public boolean onClickFastBack(int index);

        //切换码流
        public void onClickSettingStream(int index, SurfaceView surfaceView, int streamType);

        public void getSelectMonthRecordStart(int screenNum);

        public void onClickDatePickWheelView(Calendar start,int screenNum);

        public void onMoveChangeScreenView(int fromIndex, int toIndex);

        //回放返回，hor
        public void onClickRemotePlayHorBack();

        /**
         * Returning true keeps the requested play state; false makes showRemotePlayVideoPlay undo
         * its flip.
         */
        public boolean onClickPlayPause(boolean isPlay, int curScreenIndex);

        public void onClickHostItem(Host host);

        /**
         * The returned array goes unchanged into HostChannelSelectView.setCloudChannelsViewState.
         */
        public int[] getHostChannelsCloudEnable(Host host);


    }


    public void closeMdlgHostListView() {
        // Ignored when the picker has not been created.
        if(hostChannelSelectView!=null){
            hostChannelSelectView.closeMdlgHostListView();

        }
    }
    /**
     * Switches the screen to alarm playback: both orientations get the alarm title, and back calls
     * onClickBack.
     */
    public void setAlarmRemotePlayView() {
        backComeImg.setImageResource(R.drawable.video_btn_hor_back_selector);
        titleTxt.setText(getResources().getString(R.string.device_alarm_remote_play));
        horRemotePlayView.setTitleTextView(R.string.device_alarm_remote_play);
        backComeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                ((MfrmRemotePlayViewDelegate) delegate).onClickBack();
            }
        });
    }

    public void setScreenView(boolean isShow) {
        // Shows or hides the one- and four-screen title buttons together.
        if (isShow) {
            imgFourPartscreen.setVisibility(View.VISIBLE);
            imgOnePartscreen.setVisibility(View.VISIBLE);
        } else {
            imgFourPartscreen.setVisibility(View.GONE);
            imgOnePartscreen.setVisibility(View.GONE);
        }
    }

    public void setRemotePlayView() {

        backComeImg.setImageResource(R.drawable.video_btn_hor_back_selector);
        // Replaces any earlier back listener; here back returns to live video through
        // onClickChangeToVideoPlay.
        backComeImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //退回视频播放界面
                ((MfrmRemotePlayViewDelegate) delegate).onClickChangeToVideoPlay();
            }
        });

    }

    @Override
    public void onLeftRowClick() {
        // Each calendar callback first calls the frame's onTouchUp. The month arrows then move the
        // calendar by one month and ask again for record data.
        horCtrlFrame.onTouchUp();
        customCalendar.monthChange(-1);
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void onRightRowClick() {
        // Same as the left arrow, one month forward.
        horCtrlFrame.onTouchUp();
        customCalendar.monthChange(1);
        if (delegate instanceof MfrmRemotePlayViewDelegate) {
            ((MfrmRemotePlayViewDelegate) delegate).getSelectMonthRecordStart(playbackScreenView.getCurSelectScreenNum());
        }
    }

    public int getCurrentSelectMonth() {
        return customCalendar.getCurrentSelectMonth();
    }

    public int getCureentSelectYear(){
        return customCalendar.getCureentSelectYear();
    }

    public boolean isShowCalendar(){
        return  isShowCalendar;
    }
    public void clearCanvas(){
        customCalendar.clearCanvas();
    }

    @Override
    public void onTitleClick(String utilString, Date date) {
        horCtrlFrame.onTouchUp();
    }

    @Override
    public void onWeekClick(int week, String pDay) {
        horCtrlFrame.onTouchUp();
    }

    @Override
    public void onDayClick(int week, String pDay) {
        horCtrlFrame.onTouchUp();
        // pDay + "-" + the shown time must match yyyy-MM-dd-HH:mm:ss, so pDay needs the yyyy-MM-dd
        // form. On a ParseException the current time is used instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss", Locale.CHINA);
        Date date = new Date();
        try {
            date = sdf.parse(pDay +"-"+ timeText.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Labels update first, then the delegate gets the chosen moment. The calendar closes and,
        // in portrait, the bottom menu returns.
        onMoveTimeShaftChange(calendar);
        ((MfrmRemotePlayViewDelegate) delegate).onClickDatePickWheelView(calendar, playbackScreenView.getCurSelectScreenNum());
        scrollView.setVisibility(GONE);
        timeShaft.setVisibility(View.VISIBLE);
        if(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)){
            remotePlayBottomMenuLL.setVisibility(VISIBLE);
        }
    }

    public SurfaceView getShowScreenSurfaceView(int index){
        return playbackScreenView.getCurSurfaceView(index);
    }
    public Calendar getCurTimeShaftTime(){
        return timeShaft.getCurTimeShaftTime();
    }

    public void hideSteam(boolean isHide){

        // Each target is checked for null on its own, so whichever exists still receives the flag.
        if (playbackScreenView != null) {
            playbackScreenView.setIsHideSteam(isHide);
        }

        if(horRemotePlayView!=null){
            horRemotePlayView.isHideSteam(isHide);
        }
    }
}
