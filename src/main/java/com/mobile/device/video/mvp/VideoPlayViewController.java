/*
 * Live-preview screen: the fragment finds its widgets, sends taps from the portrait bottom menu,
 * the landscape floating bars and its popups to VideoPlayPrenter, and applies the presenter's
 * callbacks (button states, dialogs, tile status, PTZ and alarm panels) to those widgets. toPort
 * and toLand move middleMenuView between layoutMiddleMenuLl and the landscape right panel
 * horRightLL, resize videoScreenView and dismiss popups. horRightLL holds one view at a time, and
 * while it is visible the video takes two thirds of the width. Record, sound and talk flags toggle
 * on tap and are then overwritten by presenter callbacks, and one Timer hides the landscape bars
 * after ten seconds.
 */
package com.mobile.device.video.mvp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragment;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.AndroidPUtils;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.alert.MfrmAlertSetController;
import com.mobile.device.device.MfrmAddDeviceGuideViewController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.share.ShareToPublicViewController;
import com.mobile.device.video.MdlgVideoEncryptController;
import com.mobile.device.video.mvp.prenster.VideoPlayPrenter;
import com.mobile.device.video.mvp.view.HorVideoParamSettingView;
import com.mobile.device.video.mvp.view.HorVideoTianTalkView;
import com.mobile.device.video.mvp.view.MdlgAlarmOutputView;
import com.mobile.device.video.mvp.view.MdlgAlertSetView;
import com.mobile.device.video.mvp.view.MdlgFavoriteView;
import com.mobile.device.video.mvp.view.MdlgHorSplitScreenView;
import com.mobile.device.video.mvp.view.MdlgHorTalkTypeView;
import com.mobile.device.video.mvp.view.MdlgMenuList;
import com.mobile.device.video.mvp.view.MdlgShowCaptureView;
import com.mobile.device.video.mvp.view.MdlgSplitScreenView;
import com.mobile.device.video.mvp.view.MdlgTalkTypeView;
import com.mobile.device.video.mvp.view.MdlgTianTalkView;
import com.mobile.device.video.mvp.view.MfrmPTZRockerView;
import com.mobile.device.video.mvp.view.MiddleMenuView;
import com.mobile.device.video.mvp.view.MyHorizontalScrollView;
import com.mobile.device.video.mvp.view.VideoParamSettingView;
import com.mobile.device.video.mvp.view.VideoPresettingSettingView;
import com.mobile.device.video.mvp.view.VideoScreenView;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.filemanage.MfrmShowImageController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.remotesetting.remotesetting.channelsetting.MfrmVideoChannelSettingController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 实时预览
 */
public class VideoPlayViewController extends BaseFragment<VideoPlayPrenter> implements VideoPlayContract.Views,
        VideoPlayContract.Views.MiddleMenuDelegate,  VideoPlayContract.Views.VideoScreenViewDelegate,
        VideoPlayContract.Views.MdlgSplitScreenViewDelegate, VideoPlayContract.Views.HorVideoParamSettingViewDelegate, VideoPlayContract.Views.VideoParamSettingViewDelegate, VideoPlayContract.Views.MfrmPTZRockerViewDelegate
        ,VideoPlayContract.Views.MdlgTianTalkDelegate
        ,VideoPlayContract.Views.MdlgAlertSetViewDelegate
        ,VideoPlayContract.Views.MdlgAlarmOutputViewDelegate
        ,VideoPlayContract.Views.MdlgFavoriteViewDelegate
        ,VideoPlayContract.Views.MyHorizontalScrollDelegate
        ,VideoPlayContract.Views.VideoPresettingSettingViewDelegate
        ,VideoPlayContract.Views.MdlgTalkTypeViewDelegate
        ,VideoPlayContract.Views.MdlgHorTalkTypeViewDelegate
        ,VideoPlayContract.Views.MdlgShowPictureViewDelegate
        ,VideoPlayContract.Views.HorVideoTianTalkViewDelegate
        ,VideoPlayContract.Views.MdlgMenuListDelegate
        ,MdlgVideoEncryptController.MdlgVideoDecryptDelegate
{
    /**
     * 时间间隔 10s
     */
    private static final int TIME_HOR_LEVITATION = 10 * 1000;

    /**
     * Value sent under the "isFormVideoPlay" extra by jumpToAddDevice, so whichever add-device
     * screen opens receives 1 from this entry point.
     */
    private static final int isFormVideoPlay = 1;

    /**
     * Root view inflated in onCreateViewFunc. Every findViewById in initViews and initHorMenuViews
     * reads from it, and initListeningWindowIsDrawn attaches its layout listener to it, so it must
     * be set before any of them run.
     */
    private View view;
    /**
     * Created on the first getInstance call and never reset in this class, so every later call
     * returns that same fragment object.
     */
    private static VideoPlayViewController instance = null;
    /**
     * 实时预览垂直部分
     **/
    private MiddleMenuView middleMenuView;
    /**
     * 画面分割
     **/
    private MdlgSplitScreenView dlgSplitScreenView;
    /**
     * 画面分割
     **/
    private MdlgHorSplitScreenView horDlgSplitScreenView;
    /**
     * Bar found through an id from the com.mylhyl.acp R class rather than the app's own R. It
     * starts hidden; onMoveUpDestroy shows it with one of two background colours in states 0 and 1
     * and hides it again in states 2 and 3.
     */
    private RelativeLayout deleteChennalRL;
    /**
     * 修改通道名对话框
     **/
    private Dialog modifyChannelCaptionDialog;
    /**
     * Built afresh by showModifyFavoriteGroupNameDialog; toLand1 and toPort1 dismiss it so that it
     * does not stay open across a rotation.
     */
    private AlertDialog modifyFavoriteGroupNameDialog;
    /**
     * Input box of the rename-group dialog, kept so that the rotation code can close the soft
     * keyboard, clear focus and switch its input type to TYPE_NULL.
     */
    private EditText modifyFavoriteGroupNameEditText;
    /**
     * 添加收藏夹组
     **/
    private AlertDialog editFavoriteGroupsDialog;
    /**
     * Set only by showAddFavoriteGroupDialog. showModifyChannemNameDialog declares a local
     * variable with the same name, which shadows this field, so the channel-rename box is never
     * stored here and the rotation code does not touch it.
     */
    private EditText editFavoriteGroupsEditText;
    /**
     * 实时预览
     **/
    private RelativeLayout videoPalyView;
    /**
     * 实时预览视频面板
     **/
    protected VideoScreenView videoScreenView;
    /**
     * 实时预览视频参数设置面板
     **/
    private VideoParamSettingView dlgShowVideoParamView;
    /**
     * 云台 控制信息显示面板
     **/
    private MfrmPTZRockerView mfrmPTZRockerView;
    /**
     * 对讲方式选择
     **/
    private MdlgTalkTypeView dlgTalkTypeView;
    /**
     * 横屏对讲方式选择
     **/
    private MdlgHorTalkTypeView dlgHorTalkTypeView;
    /**
     * 收藏夹
     **/
    protected MdlgFavoriteView mdlgFavoriteView;
    /**
     * 抓拍显示图片
     **/
    private MdlgShowCaptureView dlgShowCaptureView;
    /**
     * 预览 预制 巡航
     **/
    private VideoPresettingSettingView dlgVideoParamPresettingView;
    /**
     * 垂直菜单栏进行判别是否上下拉伸 当全屏的时候不显示 为了节约空间
     **/
    private RelativeLayout titleMenuRL, bottomMenuRL;
    /**
     * 收藏夹
     **/
    private ImageView favoriteImgBtn;
    /**
     * 添加设备
     */
    private ImageView addDevImg;
    /**
     * 垂直和水平底部 菜单列表
     **/
    private LinearLayout videoPlayBottomLl;
    /**
     * 云台
     **/
    private ImageView ptzImg;
    /**
     * "转圈进度条 进入实时预览界面显示
     **/
    public CircleProgressBarView circleProgressBarView;
    /**
     * Container of the loading spinner; showVideoPlayViewProgressBar brings it to the front before
     * showing the spinner so it draws above the video tiles.
     */
    private LinearLayout circleProgressBarViewLL;
    /**
     * 图标处 水平移动的时候的提示图标
     **/
    private ImageView videoPlayLeftTipImg, videoPlayRightTipImg;
    /**
     * 水平移动显示子菜单
     **/
    private MyHorizontalScrollView videoPlayBottomHsv;

    /**
     * Title-bar menu button; onMoveUpDestroy hides it together with favoriteImgBtn while the
     * delete bar is shown and restores both afterwards.
     */
    private ImageView videoPlayMenuImgBtn;

    /**
     * 截图 录像 声音
     **/
    private LinearLayout videoPlayTalkLl, videoPlayCatchPictureLl, videoPlayRecordLl, videoPlayPTZLl, videoPlaySoundLl;
    /**
     * 各种文字提示
     **/
    private TextView videoPlayTalkText, videoPlayCatchPictureText, videoPlayRecordText, videoPlayPTZText,
            videoPlaySoundText, videoPlayColorText, videoPlayDefinitionText, videoPlayAlarmOutputText, videoPlayAlertText;
    /**
     * 图片
     **/
    private ImageView recordImg, talkImg, soundImg, catchpictureImg, definitionImg;
    /**
     * 色彩
     **/
    private LinearLayout videoPlayColorLl, videoPlayDefinitionLl;
    /**
     * Colour-adjust icon in the bottom menu; setColorStatus swaps its drawable between the enabled
     * and disabled image.
     */
    private ImageView videoPlayColorImg;
    /**
     * 远程设置
     **/
    private LinearLayout remoteSettingLl;
    /**
     * Remote-setting icon; setRemoteSettingStatus swaps its enabled and disabled drawables.
     */
    private ImageView remoteSettingImg;
    /**
     * Remote-setting label; setAreaView shows or hides it together with the other bottom labels.
     */
    private TextView remoteSettingText;
    /**
     * 对话框
     */
    private MdlgAlarmOutputView alarmOutputView;
    /**
     * Favourite groups last returned by the presenter's onClickFavouriteBtn; each favourites
     * action reloads it just before passing it to mdlgFavoriteView.showPopWindow.
     */
    protected List<FavouriteGroup> list;
    /**
     * Toggled before onClickRecord is sent, so the request carries the intended state;
     * setRecordState then overwrites it with the state the presenter reports.
     */
    private boolean isRecordState;//录制状态
    /**
     * Toggled by sound taps that pass the 500 ms gate. setSoundClickAble resets it to false for
     * states 0 and 1 and to true for state 2, so the next tap always toggles from what is
     * displayed.
     */
    private boolean isSoundState = false;//声音状态
    /**
     * Passed to onClickTalk on every talk tap. setTalkStatus sets it true for states 0 and 1 and
     * false for state 2, and setTalkImg reads it to override the requested image state.
     */
    private boolean isTalkState = true;//对讲状态
    /**
     * Set true by toLand1 and toPort1; the global layout listener consumes it once, calling
     * updateChannelLayout only after the rotated layout has actually been measured.
     */
    private boolean isUpdate = false;//是否要更新
    /**
     * Not assigned anywhere in this class; MiddleMenuView and every MfrmPTZRockerView are
     * constructed with whatever value it holds.
     */
    protected AttributeSet attrs;
    /**
     * Starts at -1 so that the first checkTimeOfTheSoundClick call always passes: any current time
     * minus -1 is far above the 500 ms gap.
     */
    private long lastTimeOfTheSound = -1;//最后一次点击声音的时间
    /**
     * Landscape playback button; its click goes to the presenter's onHorClickRemotePlay.
     */
    private ImageButton playBackImgBtn;
    /**
     * Stream type read from the presenter just before a clarity tap; type 1 makes the tap request
     * stream 0, any other value requests stream 1.
     */
    private int playStream;
    /**
     * 更新标记图标
     */
    private ImageView updateFlagImg;
    /**
     * 抓拍预览
     **/
    private boolean isShowCapture = false;
    /**
     * 记录连接状态
     **/
    private boolean isDisconnect = false;
    /**
     * 记录水平时可以显示正确的菜单项界面
     **/
    private int indexTemp;
    /**
     * Landscape overlay buttons bound in initHorMenuViews. Most start with the
     * device_add_default_txt2 colour filter, and the status setters swap it for
     * btn_background_press when the matching function becomes available.
     */
    private ImageView backImg, horRecordImg, horSoundImg, horTalkImg, exitFullScreenViewImg, horClarityImg, horColorImg, horPartScreenImg, horAlarmOutputImg, horHostListImg, horDisconnectImg;//水平视窗的设备列表按钮，视窗分割，抓图，录像，声音，对讲，云台，画质，颜色
    private ImageView horPtzImg;
    private ImageButton horCatchpictureImg;
    private ImageButton favorteItemImgBtn;
    /**
     * Landscape floating header and bottom bar. The bottom bar's visibility is the value
     * changeLevitationView reads to choose between hiding and showing, and both bars get empty
     * click listeners so taps on them do not reach the video underneath.
     */
    private RelativeLayout horheadRL, horbottomRL;
    /**
     * horRightLL is the landscape right panel. Each caller that fills it runs removeAllViews
     * first, so it holds one view at a time: host list, colour settings, talk, PTZ rocker or alarm
     * output.
     */
    private LinearLayout horRightLL, horMiddleLL, layoutMiddleMenuLl, layoutMiddlePtzLl, videoPlayAlarmOutputLl, videoPlayAlertLl;
    /**
     * Minimum gap in milliseconds enforced by checkTimeOfTheSoundClick; the sound buttons and the
     * landscape PTZ button share it.
     */
    private static final long THE_SOUND_STATUS_TIMES = 500;
    private ImageView alarmOutpuImg, alertImg, horAlertImg;
    /**
     * The only pending auto-hide task for the landscape floating bars. Each show cancels and
     * replaces it, and it is set back to null when it fires or when the bars are hidden through
     * changeLevitationView.
     */
    private Timer levitationBtnTimer;
    /**
     * Set true on both rotations and when landscape PTZ opens; no code in this class sets it
     * false. getPtzViewState returns it.
     */
    private boolean changePtzViewFlag;
    /**
     * videoplayHrBottomMenu is found by the same id as horbottomRL, so both fields reference the
     * bottom bar; it anchors the landscape favourites and talk-type popups.
     */
    private RelativeLayout videoplayHrBottomMenu,horPtzView;// 水平视窗收藏夹
    private HorVideoParamSettingView horVideoParamSettingView;
    private HorVideoTianTalkView horVideoTianTalkView;
    /**
     * State codes taken by the set*Status methods; some of those setters also accept 2 as a third
     * state.
     */
    private static final int BUTTEN_ABLE = 1;
    private static final int BUTTEN_UNABLE = 0;
    /**
     * Stays -1 until toLand1 or toPort1 first runs; the alarm-output methods compare it with the
     * Configuration orientation constants.
     */
    private int curOrientation = -1;
    /**
     * Created lazily by the first showTianTalkView call, so every other use checks it for null.
     */
    private MdlgTianTalkView mdlgTianTalkView;
    private MdlgMenuList menuList;
    /**
     * Replaced on every onClickDecrypt call; onClickDialogCancel and onClickDialogConfirm
     * dereference it, so they rely on onClickDecrypt having opened the dialog first.
     */
    private MdlgVideoEncryptController mdlgVideoDecrypt;
    private  MdlgAlertSetView mdlgAlertSetView;

    /**
     * Lazily creates the shared fragment on first use and returns the same object on every later
     * call.
     */
    public static VideoPlayViewController getInstance() {
        if (instance == null) {
            instance = new VideoPlayViewController();
        }
        return instance;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied against the container.
        view = inflater.inflate(R.layout.fragment_videoplay_new, null);
        return view;
    }

    /**
     * Sets FLAG_KEEP_SCREEN_ON on the host activity's window; this class never clears it.
     */
    @Override
    public void initWindoeSleepStatus() {
        // 预览时保持屏幕常亮
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The listener stays registered for the view's lifetime and fires on every layout pass, but it
     * only acts while isUpdate is true.
     */
    @Override
    public void initListeningWindowIsDrawn() {
        // 通过ViewTreeObserver监听View树的布局变化，布局完成后刷新通道列表
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isUpdate) {
                    // Runs once per rotation: toLand1 and toPort1 set isUpdate, and resetting it
                    // here stops later layout passes from rebuilding the channel layout again.
                    middleMenuView.updateChannelLayout();
                    isUpdate = false;
                }
            }
        });
    }

    /**
     * ADJUST_PAN shifts the window contents upward rather than resizing them when the keyboard
     * opens for the dialogs' input boxes.
     */
    @Override
    public void initWindowMode() {
        // 键盘弹出时平移窗口内容
        getSelfActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Order matters in this method: initBottomView needs the bottom-menu views found just above
     * it, showMiddleMenuViews needs middleMenuView, setAreaView needs the labels, and the closing
     * toPort call needs the landscape views from initHorMenuViews and the title and bottom bars.
     */
    @Override
    protected void initViews() {
        videoPalyView = view.findViewById(R.id.videopaly_view);
        list = new ArrayList<>();
        ((TextView) view.findViewById(R.id.txt_title_menu)).setText(R.string.main_menu_live_preview);
        menuList = new MdlgMenuList(context);
        //收藏夹
        favoriteImgBtn = (ImageView) view.findViewById(R.id.img_title_favoriteitem);
        addDevImg = (ImageView) view.findViewById(R.id.img_title_add_device);
        // The delete bar starts hidden and is shown only through onMoveUpDestroy.
        deleteChennalRL = (RelativeLayout) view.findViewById(com.mylhyl.acp.R.id.title);
        deleteChennalRL.setVisibility(View.GONE);
        deleteChennalRL.setOnClickListener(this);
        /* 横屏状态Layout**/
        videoplayHrBottomMenu = (RelativeLayout) view.findViewById(R.id.device_videoplay_hor_bottommenu);
        horMiddleLL = (LinearLayout) view.findViewById(R.id.linear_hor_middle);
        horCatchpictureImg = (ImageButton) view.findViewById(R.id.img_hor_catchpicture);
        videoPlayMenuImgBtn = view.findViewById(R.id.img_title_menu) ;
        videoScreenView = (VideoScreenView) view.findViewById(R.id.device_video_videoscreenview);
        // Portrait video area is 4:3 across the full width; for a 1080 px wide screen it becomes
        // 1080 × 810.
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 3 / 4);
        dlgSplitScreenView = new MdlgSplitScreenView(context);
        horDlgSplitScreenView = new MdlgHorSplitScreenView(context);
        horDlgSplitScreenView.setDelegate(this);
        ptzImg = (ImageView) view.findViewById(R.id.img_ptz_control);
        layoutMiddleMenuLl = (LinearLayout) view.findViewById(R.id.layout_video_middle_menu);
        layoutMiddlePtzLl = (LinearLayout) view.findViewById(R.id.layout_video_middle_ptzmenu);
        catchpictureImg = (ImageView) view.findViewById(R.id.img_catchpicture);
        recordImg = (ImageView) view.findViewById(R.id.img_record);
        soundImg = (ImageView) view.findViewById(R.id.img_sound);
        talkImg = (ImageView) view.findViewById(R.id.img_talk);
        definitionImg = (ImageView) view.findViewById(R.id.img_definition);
        videoPlayBottomHsv = (MyHorizontalScrollView) view.findViewById(R.id.videoplay_bottom_Hsv);
        videoPlayBottomHsv.setMyHorizontalScrollView(this);
        videoPlayTalkLl = (LinearLayout) view.findViewById(R.id.ll_talk);
        videoPlayCatchPictureLl = (LinearLayout) view.findViewById(R.id.ll_catchpicture);
        videoPlayRecordLl = (LinearLayout) view.findViewById(R.id.ll_record);
        videoPlayPTZLl = (LinearLayout) view.findViewById(R.id.ll_ptz_control);
        videoPlaySoundLl = (LinearLayout) view.findViewById(R.id.ll_sound);
        videoPlayBottomLl = (LinearLayout) view.findViewById(R.id.videoplaybottom);
        videoPlayLeftTipImg = (ImageView) view.findViewById(R.id.img_bottom_left_tip);
        videoPlayRightTipImg = (ImageView) view.findViewById(R.id.img_bottom_right_tip);
        videoPlayCatchPictureText = (TextView) view.findViewById(R.id.text_catchpicture);
        videoPlaySoundText = (TextView) view.findViewById(R.id.text_sound);
        videoPlayPTZText = (TextView) view.findViewById(R.id.text_ptz_control);
        videoPlayTalkText = (TextView) view.findViewById(R.id.text_talk);
        videoPlayRecordText = (TextView) view.findViewById(R.id.text_record);
        videoPlayColorImg = (ImageView) view.findViewById(R.id.img_color);
        videoPlayColorLl = (LinearLayout) view.findViewById(R.id.ll_color);
        videoPlayColorText = (TextView) view.findViewById(R.id.text_color);
        videoPlayDefinitionLl = (LinearLayout) view.findViewById(R.id.ll_definition);
        videoPlayDefinitionText = (TextView) view.findViewById(R.id.text_definition);
        videoPlayAlarmOutputLl = (LinearLayout) view.findViewById(R.id.ll_alarm_output);
        alarmOutpuImg = (ImageView) view.findViewById(R.id.img_alarm_output);
        videoPlayAlarmOutputText = (TextView) view.findViewById(R.id.txt_alarm_output);
        videoPlayAlertLl = (LinearLayout) view.findViewById(R.id.ll_alert);
        alertImg = (ImageView) view.findViewById(R.id.img_alert);
        videoPlayAlertText = (TextView) view.findViewById(R.id.text_alert);
        remoteSettingLl = (LinearLayout) view.findViewById(R.id.ll_remote_setting);
        remoteSettingImg = (ImageView) view.findViewById(R.id.img_remote_setting);
        remoteSettingText = (TextView) view.findViewById(R.id.txt_remote_setting);
        // Must follow the findViewById calls above, because it sets layout parameters and the
        // disabled state on those bottom items.
        initBottomView();
        dlgVideoParamPresettingView = new VideoPresettingSettingView(context);
        dlgVideoParamPresettingView.setDelegate(this);
        middleMenuView = new MiddleMenuView(context, attrs);
        dlgTalkTypeView = new MdlgTalkTypeView(context);
        dlgTalkTypeView.setDelegate(this);
        dlgHorTalkTypeView = new MdlgHorTalkTypeView(context);
        dlgHorTalkTypeView.setDelegate(this);
        dlgShowCaptureView = new MdlgShowCaptureView(context);
        dlgShowCaptureView.setDelegate(this);
        // Needs middleMenuView created on the line above, since it adds it into
        // layoutMiddleMenuLl.
        showMiddleMenuViews();
        initSetVideoParam();
        initAlertSet();
        // Binds the landscape widgets; both addListener and the toPort call below dereference
        // them.
        initHorMenuViews();
        titleMenuRL = (RelativeLayout) view.findViewById(R.id.relativelay_title_menu);
        bottomMenuRL = (RelativeLayout) view.findViewById(R.id.layout_bottom);
        updateFlagImg = (ImageView) view.findViewById(R.id.img_update_flag);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        // Both split-screen icons start from the screen count stored by AppVersionInfoUtils, so
        // the UI matches the last layout before any video plays.
        middleMenuView.setSplitScreenViewImg(AppVersionInfoUtils.getScreenNum(context));
        setSplitScreenViewImg(AppVersionInfoUtils.getScreenNum(context));
        circleProgressBarViewLL = (LinearLayout) view.findViewById(R.id.rl_circleProgressBarView);
        // Starts with labels visible; the presenter can later call setAreaView(false) to hide
        // them.
        setAreaView(true);
        // The screen always starts in the portrait arrangement; freshToLand or toLand switches it
        // later.
        toPort();
    }

    /**
     * Wires the delegates of views created in initViews; the split-screen, talk-type, capture and
     * presetting views already received theirs there.
     */
    @Override
    protected void initDelegates() {
        middleMenuView.setDelegate(this);
        videoScreenView.setDelegate(this);
        dlgSplitScreenView.setDelegate(this);
        dlgShowVideoParamView.setDelegate(this);
    }

    @Override
    protected void addListener() {
        // In Android, setOnClickListener makes a view clickable even when the listener is null, so
        // taps on the title bar are consumed instead of passing to the views beneath it.
        titleMenuRL.setOnClickListener(null);
        //点击事件监听
        favoriteImgBtn.setOnClickListener(this);
        addDevImg.setOnClickListener(this);
        horHostListImg.setOnClickListener(this);
        horPartScreenImg.setOnClickListener(this);
        horRecordImg.setOnClickListener(this);
        horSoundImg.setOnClickListener(this);
        horTalkImg.setOnClickListener(this);
        exitFullScreenViewImg.setOnClickListener(this);
        horClarityImg.setOnClickListener(this);
        horColorImg.setOnClickListener(this);
        horAlarmOutputImg.setOnClickListener(this);
        horPtzImg.setOnClickListener(this);
        playBackImgBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        favorteItemImgBtn.setOnClickListener(this);
        horCatchpictureImg.setOnClickListener(this);
        horDisconnectImg.setOnClickListener(this);
        // Menu entries are handled in setOnItemClick rather than in onClickListener.
        menuList.setOnItemClickListener(this);
        layoutMiddleMenuLl.setOnClickListener(this);
        videoPlayCatchPictureLl.setOnClickListener(this);
        videoPlayTalkLl.setOnClickListener(this);
        videoPlaySoundLl.setOnClickListener(this);
        videoPlayPTZLl.setOnClickListener(this);
        videoPlayRecordLl.setOnClickListener(this);
        videoPlayColorLl.setOnClickListener(this);
        videoPlayDefinitionLl.setOnClickListener(this);
        videoPlayAlarmOutputLl.setOnClickListener(this);
        videoPlayAlertLl.setOnClickListener(this);
        remoteSettingLl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {

            case R.id.img_video_hor_playback:
                getPresenter().onHorClickRemotePlay();
                break;
            case R.id.img_title_favoriteitem://菜单按钮
                // Gravity is mirrored for languages where LanguageUtil.isNeedTurn is true, so the
                // menu opens at the top start corner rather than the top end.
                int gravity = LanguageUtil.isNeedTurn(context) ? Gravity.TOP|Gravity.START : Gravity.TOP|Gravity.END;
                // Vertical offset is the title bar height plus the system status_bar_height
                // dimension minus 10 dp; with a 144 px title, a 72 px status bar and density 3 it
                // is 144 + 72 − 30 = 186 px.
                menuList.showAtLocation(view, gravity, 0, titleMenuRL.getHeight()+ getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android")) - DensityUtil.dip2px(context, 10));
                // The channel-setting entry is hidden for IP cameras on a DDNS connection and
                // whenever the presenter reports that the current tile is not playing; otherwise
                // it is shown.
                if(getPresenter().getCurrentHost()!=null && getPresenter().getCurrentHost().getiConnType() == ConnType.DDNS.getValue() && getPresenter().getCurrentHost().getiDevTypeId() == DevType.IpCamera.getValue()){
                    menuList.setLlChannelSettingHide(true);
                }else {
                    if (!getPresenter().currentIsPlay()) {//通道或者设备没有在线不能点进去
                        menuList.setLlChannelSettingHide(true);
                    }else{
                        menuList.setLlChannelSettingHide(false);
                    }
                }
                break;
            case R.id.img_title_add_device://添加设备
                jumpToAddDevice();
                break;
            case R.id.img_video_hor_favoriteitem://收藏夹按钮
                // A new favourites view is created on every tap, so updateFavouriteView only works
                // after a favourites tap has happened.
                initFavoriteCollection();
                // 更新设备组
                list = getPresenter().onClickFavouriteBtn();
                mdlgFavoriteView.showPopWindow(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context)/3, DensityUtil.dip2px(context, -50), list);
                break;
            case R.id.img_video_hor_disconnect:// 断开连接
                onClickDisConnectAndReconnectAll();
                break;
            case R.id.img_video_hor_hostlist:
                // Moves middleMenuView into the right panel before the panel is shown and the
                // video shrinks.
                showHorRightMenuViews();// 获取主机列表为了 监听长按
                showHorRightView();// 设置右边布局
                middleMenuView.setUpdate(true);//为了在挂后台返回的时候，设备列表回到的是默认样式
                break;
            case R.id.img_video_hor_partscreen:
                // With PTZ closed, changeLevitationView runs twice: visible bars end visible with
                // a new ten-second timer, and hidden bars end hidden with the timer cancelled.
                // With PTZ open, the screen view's own overlay is hidden first.
                if(!videoScreenView.getIsPTZOpen()){
                    changeLevitationView();
                }else {
                    videoScreenView.hideLevitation();
                }
                changeLevitationView();
                // Popup x offset is 16 dp plus eight ninths of the width less 25 dp. On a 2340 px
                // screen at density 3: 48 + ((2340 − 75) / 9 × 8) = 48 + 251 × 8 = 2056 px.
                int x = DensityUtil.dip2px(context, 8f + 8f) + ((ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 25.0f)) / 9 * 8);
                if(LanguageUtil.isNeedTurn(context)){
                    // Mirrored layout instead uses width + 10 dp + two ninths of the width less 40
                    // dp: 2340 + 30 + (2220 / 9 × 2) = 2340 + 30 + 492 = 2862 px.
                    x = ScreenUtils.getScreenWidth(context) + DensityUtil.dip2px(context, 10) + ((ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 40f)) / 9 * 2);
                }
                // The y offset places the popup above the bottom bar by the bar's height plus 220
                // dp.
                horDlgSplitScreenView.showHorPartScreen(horbottomRL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, -horbottomRL.getHeight() - DensityUtil.dip2px(context, 220));
                break;
            case R.id.img_video_hor_record:// 录制视频
                // Flipped before the request so that the presenter receives the intended new
                // state; setRecordState later reports the actual state.
                isRecordState = !isRecordState;
                getPresenter().onClickRecord(isRecordState, getCurSelectScreenNum());
                break;
            case R.id.img_video_hor_sound:// 打开关闭声音
                // A click rejected as too fast leaves the sound flag as it is.
                if(!checkTimeOfTheSoundClick()){
                    return;
                }
                isSoundState = !isSoundState;
                getPresenter().onClickSound(isSoundState, getCurSelectScreenNum());
                break;
            case R.id.img_video_hor_talk:// 对讲
                // The talk request carries isTalkState as last set by setTalkStatus, not a value
                // toggled here.
                getPresenter().onClickTalk(getCurSelectScreenNum(), isTalkState);
                break;
            case R.id.img_hor_video_play_fullscreen:
                getPresenter().onClickExitFullScreen();
                break;
            case R.id.img_video_hor_back:// 返回
                getPresenter().onClickExitFullScreen();
                break;
            case R.id.img_video_hor_clarity:
                // 画质
                /**只有当前为单画面的时候才可以设置画质**/
                if (getScreenCount() != 1) {
                    T.showShort(context, R.string.video_set_definition_astrict);
                    return;
                }

                if (videoScreenView.getVideoplayOnline() == 0) {
                    return;
                }

                // Clarity alternates: stream 1 switches to 0 and any other value switches to 1.
                playStream = getPresenter().getPlayStreamType(getCurSelectScreenNum());
                if(playStream == 1)
                {
                    onClickSettingStream(0);
                } else {
                    onClickSettingStream(1);
                }

                break;
            case R.id.img_video_hor_color:// 颜色设置
                // Colour adjustment needs the current tile's online value to be exactly 2 and the
                // presenter's colour permission for the selected screen.
                if(videoScreenView.getVideoplayOnline() !=2){
                    return;
                }
                if (getPresenter().getColorSetAuth(videoScreenView.getCurSelectScreenNum()) == false) {
                    return;
                }
                /**初始化水平界面右边的 颜色设置**/
                showHorVideoParamSetting();//颜色调节
                showHorRightView();//设置右边的布局
                videoScreenView.setColorAdjustStatus(true);

                // Tells the presenter the colour panel is open; hideHorRightView and toPort clear
                // this flag again.
                getPresenter().setIsOpenVideoParam(true);

                break;
            case R.id.img_video_hor_ptz://点击云台按钮
                //防止点击过快
                if(!checkTimeOfTheSoundClick()){
                    return;
                }
                if (getPresenter().checkPtzEnable() == false) {
                    T.showShort(context,getResources().getString(R.string.device_not_support));
                    return;
                }

                if (getPTZAuth(videoScreenView.getCurSelectScreenNum()) == false) {
                    return;
                }

                // Checked after support and permission, so an unsupported device gets its message
                // even when the tile is offline.
                if(videoScreenView.getVideoplayOnline() !=2){
                    return;
                }
                // false selects the landscape path, which places the rocker in the right panel.
                showPortPTZView(false);
                getPresenter().onCheckEnableAbility();

                break;
            case R.id.img_hor_catchpicture:// 截图设备
                getPresenter().onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
                break;
            case R.id.img_video_remoteplay:// 上方界面的回放
                getPresenter().onClickRemotePlay();
                break;
            case R.id.img_hor_alarm_output:// 水平下的报警输出
                // The landscape alarm output needs online value 2 and passes 2 as the second
                // argument; the portrait item only rejects 0 and passes 1.
                if (videoScreenView.getVideoplayOnline() != 2) {
                    return;
                }
                getPresenter().onClickAlarmOutPut(getCurSelectScreenNum(), 2);
                break;
            case R.id.ll_ptz_control://点击云台
                    // Unlike the landscape PTZ button, the portrait item has no click-speed or
                    // online check before opening.
                    if (getPresenter().checkPtzEnable() == false) {
                        return;
                    }

                    if (getPTZAuth(videoScreenView.getCurSelectScreenNum()) == false) {
                        return;
                    }

                // true selects the portrait path; the rocker is added to the layout later through
                // showPtzView.
                showPortPTZView(true);
                getPresenter().onCheckEnableAbility();
                break;
            case R.id.ll_catchpicture://截屏
                getPresenter().onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
                break;
            case R.id.ll_record://录像
                // Portrait recording passes the selected screen from videoScreenView directly; the
                // value is the same one getCurSelectScreenNum returns.
                isRecordState = !isRecordState;
                getPresenter().onClickRecord(isRecordState, videoScreenView.getCurSelectScreenNum());
                break;
            case R.id.ll_sound://声音
                //这里加个判断防止点击过快 一边播放声音 一边不播放声音
                if(!checkTimeOfTheSoundClick()){
                    return;
                }
                isSoundState = !isSoundState;
                getPresenter().onClickSound(isSoundState, getCurSelectScreenNum());
                break;
            case R.id.ll_talk://说话
                getPresenter().onClickTalk(getCurSelectScreenNum(), isTalkState);
                break;
            case R.id.ll_color://底部导航  颜色调节
                onClickVideoParamSetting();
                break;
            case R.id.ll_definition://底部导航 画质调节
                // The portrait definition item also rejects online value 4, which the landscape
                // clarity button accepts.
                if (getScreenCount() != 1) {//只有当前为单画面的时候才可以设置画质
                    T.showShort(context, R.string.video_set_definition_astrict);
                    return;
                }

                if(videoScreenView.getVideoplayOnline() == 0 || videoScreenView.getVideoplayOnline() == 4){
                    return;
                }

                playStream = getPresenter().getPlayStreamType(getCurSelectScreenNum());
                if(playStream == 1)
                {
                    onClickSettingStream(0);
                } else {
                    onClickSettingStream(1);
                }
                break;
            case R.id.ll_alarm_output://底部导航 告警输出
                if (videoScreenView.getVideoplayOnline() == 0) {
                    return;
                }

                // The second argument 1 marks the portrait request, paired with
                // showAlarmOutputDialog; landscape passes 2 and uses showHorAlarmOutputDialog.
                getPresenter().onClickAlarmOutPut(getCurSelectScreenNum(), 1);
                break;
            case R.id.ll_alert:// 警戒设置
                // No state check here; the presenter decides whether the alert panel opens.
                getPresenter().onAlarmAlerShow();
                break;
            case R.id.ll_remote_setting:// 远程设置
                // The request goes through the presenter, which may call back jumpToRemoteSetting.
                getPresenter().onClickRemoteSetting(getCurSelectScreenNum());

                break;
            default:
                break;
        }
    }

    /**初始化底部 菜单栏**/
    private void initBottomView() {
        // Each bottom item is one fifth of the screen after subtracting 60 dp of spacing: at 1080
        // px and density 3, (1080 − 180) / 5 = 180 px. Ten items share these parameters, so only
        // five fit and the rest scroll in videoPlayBottomHsv.
        int width = (ScreenUtils.getScreenWidth(InitApplication.getInstance()) - DensityUtil.dip2px(context, 12 * 5.0F)) / 5;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        videoPlayCatchPictureLl.setLayoutParams(linearParams);
        videoPlayTalkLl.setLayoutParams(linearParams);
        videoPlaySoundLl.setLayoutParams(linearParams);
        videoPlayPTZLl.setLayoutParams(linearParams);
        videoPlayRecordLl.setLayoutParams(linearParams);
        videoPlayColorLl.setLayoutParams(linearParams);
        videoPlayDefinitionLl.setLayoutParams(linearParams);
        videoPlayAlarmOutputLl.setLayoutParams(linearParams);
        videoPlayAlertLl.setLayoutParams(linearParams);
        remoteSettingLl.setLayoutParams(linearParams);

        // Items start disabled until the presenter enables them through setBottomClick or the
        // per-item setters; the alert item is the one left enabled.
        videoPlayCatchPictureLl.setEnabled(false);
        videoPlayTalkLl.setEnabled(false);
        videoPlaySoundLl.setEnabled(false);
        videoPlayPTZLl.setEnabled(false);
        videoPlayRecordLl.setEnabled(false);
        videoPlayColorLl.setEnabled(false);
        videoPlayAlarmOutputLl.setEnabled(false);
        remoteSettingLl.setEnabled(false);
        videoPlayDefinitionLl.setEnabled(false);
    }

    /**显示中间部分的 中间菜单布局**/
    private void showMiddleMenuViews() {

        // A view can have only one parent, so middleMenuView is detached from the landscape panel
        // before being added to the portrait container; adding it while still attached would throw
        // IllegalStateException.
        if (null != horRightLL) {
            horRightLL.removeAllViews();
        }
        layoutMiddleMenuLl.removeAllViews();
        layoutMiddleMenuLl.addView(middleMenuView);
        /**显示二维码 和 回放的按钮**/
        middleMenuView.setQRandPBViewState();
        List<Host> list = LogonController.getInstance().getAllHostList();
        // A null or empty host list from LogonController both count as no devices.
        if (null == list || list.size() == 0) {
            middleMenuView.showNoDeviceLl(true);
        } else {
            middleMenuView.showNoDeviceLl(false);
        }
        middleMenuView.resetChannelList();
        middleMenuView.dissHostList();
        // false selects the portrait pull layout; showHorMiddleMenuViews passes true.
        middleMenuView.resetPullViewHor(false);

        // Landscape-only popups are closed whenever the portrait middle menu is restored.
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.hidePopWindow();

        }
        if (horDlgSplitScreenView != null) {
            horDlgSplitScreenView.hideHorPartScreen();
        }

    }

    /**色彩调节**/
    private void initSetVideoParam() {
        // Created once here; initDelegates assigns its delegate afterwards.
        dlgShowVideoParamView = new VideoParamSettingView(context);
    }

    /**初始化水平视窗**/
    private void initHorMenuViews() {
        horHostListImg = (ImageView) view.findViewById(R.id.img_video_hor_hostlist);//设备列表
        horPartScreenImg = (ImageView) view.findViewById(R.id.img_video_hor_partscreen);
        horRecordImg = (ImageView) view.findViewById(R.id.img_video_hor_record);
        // Gray filter gives the disabled look until a status setter switches to
        // btn_background_press.
        horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horSoundImg = (ImageView) view.findViewById(R.id.img_video_hor_sound);
        horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horTalkImg = (ImageView) view.findViewById(R.id.img_video_hor_talk);
        horTalkImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horAlarmOutputImg = (ImageView) view.findViewById(R.id.img_hor_alarm_output);
        horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        exitFullScreenViewImg = (ImageView) view.findViewById(R.id.img_hor_video_play_fullscreen);
        horClarityImg = (ImageView) view.findViewById(R.id.img_video_hor_clarity);
        horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horColorImg = (ImageView) view.findViewById(R.id.img_video_hor_color);
        horColorImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horPtzImg = (ImageView) view.findViewById(R.id.img_video_hor_ptz);
        horPtzImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        playBackImgBtn = (ImageButton) view.findViewById(R.id.img_video_hor_playback);
        backImg = (ImageView) view.findViewById(R.id.img_video_hor_back);
        favorteItemImgBtn = (ImageButton) view.findViewById(R.id.img_video_hor_favoriteitem);
        horDisconnectImg = (ImageView) view.findViewById(R.id.img_video_hor_disconnect);//断开连接按钮

        horheadRL = (RelativeLayout) view.findViewById(R.id.device_videoplay_hor_head);
        // Empty listener makes the header consume taps so they do not reach the video below it.
        horheadRL.setOnClickListener(new OnClickListener()//事件拦截
        {

            @Override
            public void onClick(View v) {
            }
        });

        horbottomRL = (RelativeLayout) view.findViewById(R.id.device_videoplay_hor_bottommenu);
        // Same tap absorption for the bottom bar; changeLevitationView reads this bar's
        // visibility.
        horbottomRL.setOnClickListener(new OnClickListener()//事件拦截
        {

            @Override
            public void onClick(View v) {

            }
        });
        // Shared right panel; every method that fills it clears it first.
        horRightLL = (LinearLayout) view.findViewById(R.id.linear_hor_right);
        // PTZ holder used by showHorPtzView; toPort1 and hidePtzView clear and hide it.
        horPtzView = (RelativeLayout) view.findViewById(R.id.linear_hor_right_ptzview);
    }

    /**初始化警戒设置**/
    private void initAlertSet() {
        // Created once; showAlertSetView only repositions it.
        mdlgAlertSetView = new MdlgAlertSetView(context);
        mdlgAlertSetView.setDelegate(this);
    }

    public void onResumeEx() {
        // Forwards the resume event to the presenter; this class does not call it itself.
        getPresenter().onResume();
    }

    public void onPauseEx() {
        // Forwards the pause event to the presenter.
        getPresenter().onPause();
    }

    @Override
    public void setSplitScreenViewImg(int screenNum) {
        switch (screenNum) {
            case 1:
                horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_one);
                break;
            case 4:
                horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_four);
                break;
            case 9:
                horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_nine);
                break;
            case 16:
                horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_sixteen);
                break;
            default:
                horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_four);
                break;
        }
    }

    @Override
    public void setAreaView(boolean isCN) {
        if (dlgHorTalkTypeView != null) {
            dlgHorTalkTypeView.showText(isCN);
        }
        if (dlgTalkTypeView != null) {
            dlgTalkTypeView.showText(isCN);

        }
        if(isCN){
            videoPlayColorText.setVisibility(View.VISIBLE);
            videoPlayTalkText.setVisibility(View.VISIBLE);
            videoPlaySoundText.setVisibility(View.VISIBLE);
            videoPlayPTZText.setVisibility(View.VISIBLE);
            videoPlayRecordText.setVisibility(View.VISIBLE);
            videoPlayCatchPictureText.setVisibility(View.VISIBLE);
            videoPlayDefinitionText.setVisibility(View.VISIBLE);
            videoPlayAlarmOutputText.setVisibility(View.VISIBLE);
            videoPlayAlertText.setVisibility(View.VISIBLE);
            remoteSettingText.setVisibility(View.VISIBLE);

            if (mdlgTianTalkView != null) {
                mdlgTianTalkView.showText();
            }

            if (horVideoTianTalkView != null) {
                horVideoTianTalkView.showText();
            }

        }else {
            videoPlayColorText.setVisibility(View.GONE);
            videoPlayTalkText.setVisibility(View.GONE);
            videoPlaySoundText.setVisibility(View.GONE);
            videoPlayPTZText.setVisibility(View.GONE);
            videoPlayRecordText.setVisibility(View.GONE);
            videoPlayCatchPictureText.setVisibility(View.GONE);
            videoPlayDefinitionText.setVisibility(View.GONE);
            videoPlayAlarmOutputText.setVisibility(View.GONE);
            videoPlayAlertText.setVisibility(View.GONE);
            remoteSettingText.setVisibility(View.GONE);

            if(mdlgTianTalkView!=null) {
                mdlgTianTalkView.hideText();
            }

            if (horVideoTianTalkView != null) {
                horVideoTianTalkView.hideText();
            }
        }

    }

    /**
     * Returns true only when more than 500 ms passed since the previous call, and records the time
     * on every call, even rejected ones. Taps at 1000, 1300, 1700 and 2300 ms: the first passes,
     * the next two are rejected (300 and 400 ms gaps), and the last passes after a 600 ms gap.
     */
    private boolean checkTimeOfTheSoundClick() {
        boolean isDeal = false;
        long currentTimes = System.currentTimeMillis();
        if((currentTimes - lastTimeOfTheSound) > THE_SOUND_STATUS_TIMES){
            isDeal = true;
        }
        lastTimeOfTheSound = currentTimes;
        return isDeal;
    }

    /**横屏**/
    @Override
    public void toLand() {
        //友盟统计点击横屏
        MobclickAgent.onEvent(context, "android_rotate_btn_2land", ViewMap.view(VideoPlayViewController.class));
        // 去除底部和右边
        setHorView();
        if (null != modifyChannelCaptionDialog) {
            modifyChannelCaptionDialog.dismiss();
        }
        // toLand1 records the orientation and closes the portrait-only views after the layout has
        // switched.
        toLand1();//执行切换横屏的方法
        hideTalkTypeView();//隐藏声音下拉框
        // After a pause, the cut buttons are hidden in both orientations.
        if(getPresenter().isFromOnPause()){
            hideCutButton();
        }
        /**屏幕座位列表的边距**/
        setChannelListLayoutMargin(false);
        // On the two notch-detection checks, the play view gets a 30 dp start margin, matching the
        // 30 dp removed from the video width in setHorView and hideHorRightView.
        if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
            //刘海屏横屏时通道列表跟着屏幕往里面移动
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoPalyView.getLayoutParams());
            layoutParams.setMargins(DensityUtil.dip2px(context, 30), 0, 0, 0);
            videoPalyView.setLayoutParams(layoutParams);
        }
        // FLAG_FULLSCREEN hides the status bar in landscape; toPort clears it.
        toggleFullscreen(true);
        // 输入框静止弹出带有透明背景的键盘
        if (null != editFavoriteGroupsDialog) {
            editFavoriteGroupsDialog.dismiss();
        }
        if (null != editFavoriteGroupsEditText) {
            closeSoftKeyBoard(editFavoriteGroupsEditText);
            editFavoriteGroupsEditText.clearFocus();
            editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
        }
    }

    private void toLand1() {
        // Read by getCurOrientation and the alarm-output methods to decide which dialog applies.
        curOrientation = Configuration.ORIENTATION_LANDSCAPE;
        // Makes the global layout listener refresh the channel layout once the landscape layout is
        // drawn.
        isUpdate = true;
        showHorMiddleMenuViews();
        changePtzViewFlag = true;
        /**切换横屏上下拉伸按钮**/
        videoScreenView.changeFullScreenImg(false);
        // Keeps the PTZ overlay visible across the rotation when PTZ is open.
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        }
        // 横屏消失
        videoScreenView.closeZoomBig();
        // 设置抓图的位置和大小
        setCaptureView();
        //防止横屏的时候其他弹窗没消失
        if (null != modifyFavoriteGroupNameDialog) {
            modifyFavoriteGroupNameDialog.dismiss();
        }
        if (null != modifyFavoriteGroupNameEditText) {
            closeSoftKeyBoard(modifyFavoriteGroupNameEditText);
            modifyFavoriteGroupNameEditText.clearFocus();
            modifyFavoriteGroupNameEditText.setInputType(InputType.TYPE_NULL);
        }
        menuList.dismiss();
        mdlgAlertSetView.dismiss();
        videoScreenView.hiddenPageView();
        // Single-screen mode shows the page indicator again after hiddenPageView cleared it.
        if (getScreenCount() == 1) {
            showPage(true, null);
        }

        dlgVideoParamPresettingView.hiddenStreamView();

        videoScreenView.isHorTianTalkView(false);
        if(mdlgTianTalkView!=null){
            mdlgTianTalkView.hidePop();
        }
        // PTZ is closed as the last step of the switch, after the overlays were handled.
        videoScreenView.closedPtz();
    }

    @Override
    public void showPage(boolean isShow, String flag) {
        if (videoScreenView == null) {
            L.e("videoScreenView == null");
            return;
        }
        videoScreenView.showPageVisiable(isShow, flag);
    }

    @Override
    public void setMiddleSplitScreenViewImg(int screenNum) {
        middleMenuView.setSplitScreenViewImg(screenNum);

    }

    /**
     * Prepares middleMenuView for landscape and closes the portrait-only popups: favourites, split
     * screen and colour settings.
     */
    private void showHorMiddleMenuViews() {
        middleMenuView.resetChannelList();
        middleMenuView.dissHostList();
        middleMenuView.resetPullViewHor(true);

        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.hidePopWindow();

        }
        if (dlgSplitScreenView != null) {
            dlgSplitScreenView.hidePartScreen();

        }
        if (dlgShowVideoParamView != null) {
            dlgShowVideoParamView.hideVideoParamSettingView();
        }
    }

    /**
     * Repositions the thumbnail only while it is shown. Portrait y is 50 dp + width × 3/16 + twice
     * the status height: at 1080 px, density 3 and a 72 px status bar, 150 + 202 + 144 = 496 px.
     * Landscape uses x = 70 dp and y = height / 4 + twice the status height.
     */
    public void setCaptureView() {
        if (isShowCapture == true) {
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                dlgShowCaptureView.setCaptureSize(videoScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
            } else {
                dlgShowCaptureView.setCaptureSize(videoScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context) * 2);
            }

        }
    }

    public void closeSoftKeyBoard(EditText editText) {
        // The input service is taken from MainActivity's static instance rather than this
        // fragment's context.
        InputMethodManager imm = (InputMethodManager) MainActivity.getInstanceActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public int getScreenCount() {

        // Returns -1 when the screen view is not yet bound, so callers comparing with 1 treat that
        // case as multi-screen.
        return videoScreenView != null ? videoScreenView.getScreenCount() : -1;
    }

    @Override
    public int getCurSelectScreenNum() {
        return videoScreenView.getCurSelectScreenNum();
    }

    @Override
    public SurfaceView getCurSurfaceView() {
        return videoScreenView.getCurSurfaceView();
    }

    @Override
    public void updateCutVideoPlayPop(int left, int screenNum) {
        if (null != middleMenuView) {
            // Null-checked because the presenter may call before initViews.
            middleMenuView.updateCutVideoPlayPop(left, screenNum);
        }
    }

    @Override
    public void hideSmartCameraAlarmView(int screenIndex) {
        videoScreenView.hideXTAlarmView(screenIndex);
    }

    @Override
    public boolean isPtzOpen() {
        return videoScreenView.getIsPTZOpen();
    }

    @Override
    public void closePTZ() {
        // The same PTZControl call opens the panel in showPortPTZView, so this guard keeps
        // closePTZ from acting when PTZ is not open.
        if (isPtzOpen()) {
            videoScreenView.PTZControl();
        }
    }

    @Override
    public boolean getConnectStatus() {
        // Mirror of the last status passed to setDisConnectAndReconnectImg.
        return isDisconnect;
    }

    @Override
    public int getVideoplayOnline(int index) {
        return videoScreenView.getVideoplayOnline(index);
    }

    /**
     * 隐藏右侧的滑动菜单
     **/
    @Override
    public void hideHorRightView() {
        // Clears the presenter's colour-panel and alarm-output flags before the panel closes, so
        // the next open starts fresh.
        getPresenter().setIsOpenVideoParam(false);
        getPresenter().setOpenAlarmOutput(false);
        // 关闭对讲
        getPresenter().onTouchTianTalkClose();
        // 滑出竖屏和横屏底部菜单
        changeLevitationView();

        /**滑出画面增大**/
        horRightLL.setVisibility(View.GONE);
        // Without a detected notch, the video returns to the full screen size; with one, it is 30
        // dp narrower to match the play view's start margin.
        if (!AndroidPUtils.hasNotchInScreenAtVoio(context) && !AndroidPUtils.hasNotchInScreenAtOppo(context)) {
            videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        } else {
            videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30), ScreenUtils.getScreenHeight(context));
        }
        videoScreenView.changeFullScreenLevitation(false);
    }

    /**
     * 设置底部按钮是否可点击
     **/
    @Override
    public void setBottomClick(boolean isClick) {
        // Enables or disables nine bottom items together; the alert item is not affected.
        if (isClick) {
            videoPlayCatchPictureLl.setEnabled(true);
            videoPlayTalkLl.setEnabled(true);
            videoPlaySoundLl.setEnabled(true);
            videoPlayPTZLl.setEnabled(true);
            videoPlayRecordLl.setEnabled(true);
            videoPlayColorLl.setEnabled(true);
            videoPlayAlarmOutputLl.setEnabled(true);
            remoteSettingLl.setEnabled(true);
            videoPlayDefinitionLl.setEnabled(true);
        } else {
            videoPlayCatchPictureLl.setEnabled(false);
            videoPlayTalkLl.setEnabled(false);
            videoPlaySoundLl.setEnabled(false);
            videoPlayPTZLl.setEnabled(false);
            videoPlayRecordLl.setEnabled(false);
            videoPlayColorLl.setEnabled(false);
            videoPlayAlarmOutputLl.setEnabled(false);
            remoteSettingLl.setEnabled(false);
            videoPlayDefinitionLl.setEnabled(false);
        }
    }

    @Override
    public void showSmartCameraAlarmView(int screenIndex, int time) {
        videoScreenView.showXTAlarmView(screenIndex, time);
    }

    @Override
    public void onClickZoomUp(int hor, int ver) {
        // Zoom and focus buttons all send the same PTZ move with the hor and ver codes chosen by
        // the rocker view; only those codes differ.
        getPresenter().onMoveEventPTZ(getCurScreenIndex(), hor, ver);
    }

    @Override
    public void onClickZoomDown(int hor, int ver) {
        getPresenter().onMoveEventPTZ(getCurScreenIndex(), hor, ver);
    }

    @Override
    public void onClickFocusUp(int hor, int ver) {
        getPresenter().onMoveEventPTZ(getCurScreenIndex(), hor, ver);
    }

    @Override
    public void onClickFocusDown(int hor, int ver) {
        getPresenter().onMoveEventPTZ(getCurScreenIndex(), hor, ver);
    }

    @Override
    public void onClickClose() {
        videoScreenView.closedPtz();
    }

    /**
     * 移动云台
     **/
    @Override
    public void onMoveRockerEventPTZ(int hor, int ver) {
        // The move goes to the currently selected screen, then setOritation receives the
        // horizontal code.
        getPresenter().onMoveEventPTZ(getCurScreenIndex(), hor, ver);
        videoScreenView.setOritation(hor);
    }

    @Override
    public void setPresetting(boolean isShow) {
        // Preset slots 0 to 63 are offered; setCruise offers 0 to 7.
        List<Integer> datas = new ArrayList<>();
        for(int i = 0 ; i < 64 ; i++){
            datas.add(i);
        }
        if (isShow) {
            // Both branches are identical apart from isShow being forwarded; true as the sixth
            // argument marks the preset list, while setCruise passes false.
            int top = layoutMiddleMenuLl.getHeight();
            dlgVideoParamPresettingView.hiddenStreamView();
            dlgVideoParamPresettingView.showStreamView(videoScreenView, top, -1, 0, 0, true, isShow);
            dlgVideoParamPresettingView.setDataList(datas);
        } else {
            int top = layoutMiddleMenuLl.getHeight();
            dlgVideoParamPresettingView.hiddenStreamView();
            dlgVideoParamPresettingView.showStreamView(videoScreenView, top, -1, 0, 0, true, isShow);
            dlgVideoParamPresettingView.setDataList(datas);

        }

    }


    @Override
    public void setCruise(boolean isShow) {
        // Eight cruise entries, 0 to 7.
        List<Integer> datas = new ArrayList<>();
        for(int i = 0 ; i < 8 ; i++){
            datas.add(i);
        }
        if (isShow) {
            int top = layoutMiddleMenuLl.getHeight();
            dlgVideoParamPresettingView.hiddenStreamView();
            dlgVideoParamPresettingView.showStreamView(videoScreenView, top, -1, 0, 0, false, isShow);
            dlgVideoParamPresettingView.setDataList(datas);
        } else {
            int top = layoutMiddleMenuLl.getHeight();
            dlgVideoParamPresettingView.hiddenStreamView();
            dlgVideoParamPresettingView.showStreamView(videoScreenView, top, -1, 0, 0, false, isShow);
            dlgVideoParamPresettingView.setDataList(datas);
        }
    }

    /**
     * 竖屏下关闭PTZ的UI布局
     **/
    @Override
    public void onClickClosePtzChangeView() {
        videoScreenView.setFullScreenState();
    }


    @Override
    public void onClick3DPositional() {
        videoScreenView.showDevice3DView();
    }


    @Override
    public void closeViedoScreen() {
        videoScreenView.closeViedoScreen();
    }


    @Override
    public void setShareView(boolean isShow) {
       menuList.setLlShareView(isShow);
    }

    @Override
    public void showMoveView(int direction) {
        videoScreenView.showMoveView(direction);
    }

    @Override
    public void setTalkEnable(boolean enable) {
        // Enables or disables only the talk image, not the talk menu item.
        if (enable == true) {
            talkImg.setEnabled(true);
        } else {
            talkImg.setEnabled(false);
        }
    }

    /**
     * 更新处理倒计时
     **/
    @Override
    public void updateSmartCameraAlarmTime(int screenIndex, int time) {
        videoScreenView.updateXTAlarmTime(screenIndex, time);

    }

    @Override
    public void showCaptureThumbnaiView(String filePath) {
        // Portrait is judged by width smaller than height. Landscape puts the thumbnail 70 dp from
        // the start; mirrored languages use width − 70 dp − height / 3, which is 2340 − 210 − 360
        // = 1770 px on a 2340 × 1080 screen at density 3.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            dlgShowCaptureView.showCaptureView(filePath, videoScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
        } else {
            int xpoints = DensityUtil.dip2px(context, 70);
            if(LanguageUtil.isNeedTurn(context)){
                xpoints = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 70) - ScreenUtils.getScreenHeight(context)/3;
            }
            dlgShowCaptureView.showCaptureView(filePath, videoScreenView, xpoints, ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context) * 2);
        }
        // Recorded so that setCaptureView repositions the thumbnail after a rotation.
        isShowCapture = true;
    }

    @Override
    public void hidePopupWindow() {
        dlgShowCaptureView.hidePopupWindow();
        // Cleared so that setCaptureView stops repositioning a hidden thumbnail.
        isShowCapture = false;
    }

    /**
     * 显示抓拍动画
     **/
    @Override
    public void showAnimation(int index) {
        // Only indexes 0 to 15 are animated, matching the largest 16-screen split; any other index
        // is ignored.
        if (index < 0 || index >= 16) {
            return;
        }
        videoScreenView.showAnimation(index);

    }

    @Override
    public void showTalkType() {
        // Portrait anchors the talk-type popup below the middle menu; landscape sets x to two
        // thirds of the width, or 0 for mirrored languages, and uses the bottom bar as the anchor.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            int x = layoutMiddleMenuLl.getHeight();
            dlgTalkTypeView.showTalkTypeView(videoScreenView, x, -1, 0, 0);

        } else {
            int popWidth = (ScreenUtils.getScreenWidth(context)) * 2 / 3;
            int popX = popWidth;
            if(LanguageUtil.isNeedTurn(context)){
                popX = 0;
            }
            dlgHorTalkTypeView.showTalkTypeView(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context)/3, popX, DensityUtil.dip2px(context, -50));

        }
        // Opening the talk-type choice also closes the PTZ overlay.
        onClickClose();
    }

    @Override
    public void showTianTalkView(boolean voVideoSceenView) {
        if(mdlgTianTalkView ==null){
            mdlgTianTalkView =new MdlgTianTalkView(context);
            mdlgTianTalkView.setDelegate(this);
        }
        // true opens the talk popup below the middle menu; false hides it and resets the screen
        // view's talk flag.
        if(voVideoSceenView){
            int x = layoutMiddleMenuLl.getHeight();
            videoScreenView.isHorTianTalkView(true);
            mdlgTianTalkView.showPop(videoScreenView, x);
            return;
        }else {
            videoScreenView.isHorTianTalkView(false);
            if(mdlgTianTalkView!=null){
                mdlgTianTalkView.hidePop();
            }
        }

    }

    @Override
    public void showHorTianTalk() {
        // A new landscape talk view replaces whatever the right panel held; setAreaView applies
        // its text mode only once this field is set.
        horVideoTianTalkView =new HorVideoTianTalkView(context);
        horVideoTianTalkView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(horVideoTianTalkView);
        showHorRightView();
        // Runs after showHorRightView, so the floating bars end hidden whichever way
        // changeLevitationView toggled them.
        hideLevitationView();
    }

    @Override
    public void closeAlertView() {
        mdlgAlertSetView.dismiss();
    }

    @Override
    public void showAlertSetView() {
        int top = layoutMiddleMenuLl.getHeight();
        // Popup placed below the middle menu; the text line is shown only in the CN area.
        mdlgAlertSetView.showPopWindow(videoScreenView,top,-1,0,0);

        if(AreaUtils.isCN()){
            mdlgAlertSetView.setAlertTextVisble(true);
        }else{
            mdlgAlertSetView.setAlertTextVisble(false);
        }
    }

    @Override
    public void showAlertSetViewCirbar(){
        // Uses the spinner owned by the alert popup.
        mdlgAlertSetView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void hideAlertSetViewCirbar(){
        mdlgAlertSetView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void setAlertIsAble(int index,boolean ableFlag) {
        mdlgAlertSetView.setAlertIsAble(index,ableFlag);
    }

    @Override
    public void setFlashState(boolean isOpen,boolean isEnable) {
        mdlgAlertSetView.setFlashState(isOpen,isEnable);
    }

    @Override
    public void setAlertIsUnsupport(int index) {
        mdlgAlertSetView.setAlertIsUnsupport(index);
    }

    @Override
    public void setLaserState(boolean isOpen,boolean isEnable) {
        mdlgAlertSetView.setLaserState(isOpen,isEnable);
    }

    /** 跳转报警控制界面**/
    @Override
    public void jumpToAlertSet(Host host,Channel channel) {
        // Extras use the lowercase keys "host" and "channel"; the receiving screen must read the
        // same keys.
        Intent intent = new Intent(context, MfrmAlertSetController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("host",host);
        bundle.putSerializable("channel",channel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**更新当前的主机**/
    @Override
    public void refreshMiddleHost(Host connectHost) {
        // Null hosts are ignored so the middle menu keeps its current host.
        if (connectHost == null) {
            return;
        }
        middleMenuView.refreshHost(connectHost);
    }

    /**进入远程设置**/
    @Override
    public void jumpToRemoteSetting(Host host) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Remote settings use the capitalised key "Host", unlike the alert and share screens.
        bundle.putSerializable("Host",host);
        intent.putExtras(bundle);
        intent.setClass(context,MfrmRemoteSettingMenuController.class);
        startActivity(intent);
    }

    @Override
    public void jumpToShareToPublicView(Host host,Channel channel,String imagePath) {
        Intent intent = new Intent(context, ShareToPublicViewController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("channel",channel);
        bundle.putSerializable("host",host);
        // The capture path goes under "image" next to the serialized host and channel.
        bundle.putString("image",imagePath);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /** 显示视频右侧的View**/
    private void showHorRightView() {
        // 竖屏和横屏底部菜单消失
        changeLevitationView();
        horRightLL.setVisibility(View.VISIBLE);
        horRightLL.bringToFront();
        //视窗缩小
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(true);
    }

    @Override
    public void showHorVideoParamSetting() {

        /**初始化水平界面右边的 颜色设置**/
        horVideoParamSettingView = new HorVideoParamSettingView(context);
        horVideoParamSettingView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(horVideoParamSettingView);

        // The presenter answers through setVideoParam, which in landscape writes to the view
        // created above.
        getPresenter().getVideoParam(videoScreenView.getCurSelectScreenNum());


    }

    @Override
    public void reSetShowChannelName() {
        middleMenuView.resetShowChannelName();
    }

    @Override
    public void showCutButton() {
        middleMenuView.setCutView(true);
    }

    @Override
    public void updateChannelStatus(List<Channel> channels) {
        // A null or empty list is only logged and the middle menu keeps its previous channel
        // states.
        if (channels != null && channels.size() != 0) {
            middleMenuView.setAllChannelStatus(channels);
        } else {
            L.e("channels == null || channels.size() == 0");
        }
    }

    public void hideTalkTypeView() {
        // Both talk-type popups close, whichever orientation opened one.
        dlgTalkTypeView.hidePopupWindow();
        dlgHorTalkTypeView.hidePopupWindow();
    }

    @Override
    public void hideCutButton() {
        middleMenuView.setCutView(false);
    }

    /**
     * 设置通道列表边距
     **/
    public void setChannelListLayoutMargin(boolean isPort) {
        // true sets the portrait margins; toLand passes false.
        middleMenuView.setChannelListLayoutMargin(isPort);

    }

    /**
     * 操作状态栏 将屏幕设置为全屏，然后定义的状态栏是显示的。这样我们就需要更改显示属性。 显示属性可通过LayoutParams添加和删除。
     **/
    private void toggleFullscreen(boolean fullscreen) {
        // Nothing happens while the fragment is detached. The fullscreen bit is set with OR and
        // cleared with AND NOT, leaving the other window flags unchanged.
        if(getActivity()!=null) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            if (fullscreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            getActivity().getWindow().setAttributes(attrs);
        }
    }

    /**
     * 去除底部和右边
     */
    public void setHorView() {
        // Hides the portrait title, bottom bar and right panel before resizing the video.
        titleMenuRL.setVisibility(View.GONE);
        bottomMenuRL.setVisibility(View.GONE);
        horRightLL.setVisibility(View.GONE);
        //如果云台控制ui未显示,触屏之后应该显示除视频控件之外的其他所有控件.否则,继续隐藏
        if (!videoScreenView.getIsPTZOpen()) {
            changeLevitationView();
        } else {
            videoScreenView.hideLevitation();
        }
        layoutMiddleMenuLl.setVisibility(View.GONE);
        //视窗
        if (!AndroidPUtils.hasNotchInScreenAtVoio(context) && !AndroidPUtils.hasNotchInScreenAtOppo(context)) {
            videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        } else {
            videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 30), ScreenUtils.getScreenHeight(context));
        }
        videoScreenView.changeFullScreenLevitation(false);
        // 收藏夹消失
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.hidePopWindow();
        }
        //告警监听界面消失
        if (alarmOutputView != null) {
            alarmOutputView.hidePopupWindow();
        }
        //画面分割消失
        dlgSplitScreenView.hidePartScreen();
        //抓拍的界面消失
        dlgShowCaptureView.hidePopupWindow();

        videoScreenView.isHorTianTalkView(false);

        if(mdlgTianTalkView!=null){
            mdlgTianTalkView.hidePop();
        }
        //收藏夹
        showHorMiddleMenuViews();
    }

    /**
     * 横竖屏切换的时候 菜单操作
     */
    private void changeLevitationView() {
        // Visible bottom bar means hide and cancel the timer; otherwise show the bars and schedule
        // a new ten-second hide, cancelling any earlier task so only one remains pending.
        if (horbottomRL.getVisibility() == View.VISIBLE) {
            hideLevitationView();
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        } else {
            showLevitationView();
            if (levitationBtnTimer != null) {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            levitationBtnTimer = new Timer();
            levitationBtnTimer.schedule(new TimerTask() {
                public void run() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Rechecked on the UI thread because the bars may have been hidden in
                            // the meantime.
                            if (horbottomRL.getVisibility() == View.VISIBLE) {
                                hideLevitationView();
                                levitationBtnTimer.cancel();
                                levitationBtnTimer = null;
                            }
                        }
                    });
                }
            }, TIME_HOR_LEVITATION);
        }
    }

    /** 显示悬移按钮**/
    private void showLevitationView() {
        // Shows the landscape capture button, header, bottom bar and middle strip together.
        horCatchpictureImg.setVisibility(View.VISIBLE);
        horbottomRL.setVisibility(View.VISIBLE);
        horheadRL.setVisibility(View.VISIBLE);
        horMiddleLL.setVisibility(View.VISIBLE);
    }

    /** 隐藏悬移按钮**/
    private void hideLevitationView() {
        horCatchpictureImg.setVisibility(View.GONE);
        horbottomRL.setVisibility(View.GONE);
        horheadRL.setVisibility(View.GONE);
        horMiddleLL.setVisibility(View.GONE);
        // Hiding the bars also closes the landscape split popup anchored to the bottom bar.
        horDlgSplitScreenView.hideHorPartScreen();
    }

    /**竖屏**/
    @Override
    public void toPort() {

        // Analytics event for the portrait switch.
        MobclickAgent.onEvent(context, "android_rotate_btn_2port", ViewMap.view(VideoPlayViewController.class));
        // Restores the portrait chrome and 4:3 video size before toPort1 resets the overlays.
        setNomalView();// 显示所有其他的正常布局
        if (null != modifyChannelCaptionDialog) {
            modifyChannelCaptionDialog.dismiss();
        }
        toPort1();// 执行切换竖屏
        if(getPresenter().isFromOnPause()){
            hideCutButton();
        }
        // Portrait margins for the channel list.
        setChannelListLayoutMargin(true);
        hideTalkTypeView();
        // Colour-panel and alarm-output flags are cleared because their landscape panels do not
        // exist in portrait.
        getPresenter().setIsOpenVideoParam(false);//是否打开色彩调节
        getPresenter().setOpenAlarmOutput(false);//是否打开报警
        // The notch margin added by toLand is reset to zero.
        if (AndroidPUtils.hasNotchInScreenAtVoio(context) || AndroidPUtils.hasNotchInScreenAtOppo(context)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoPalyView.getLayoutParams());
            layoutParams.setMargins(0, 0, 0, 0);
            videoPalyView.setLayoutParams(layoutParams);
        }

        // Clears the fullscreen flag set by toLand.
        toggleFullscreen(false);
        if (null != editFavoriteGroupsDialog) {
            editFavoriteGroupsDialog.dismiss();
        }
        if (null != editFavoriteGroupsEditText) {
            closeSoftKeyBoard(editFavoriteGroupsEditText);
            editFavoriteGroupsEditText.clearFocus();
            editFavoriteGroupsEditText.setInputType(InputType.TYPE_NULL);
        }
    }

    public void toPort1() {
        // Read by the alarm-output methods; showHorAlarmOutputDialog ignores calls in portrait.
        curOrientation = Configuration.ORIENTATION_PORTRAIT;
        // Makes the global layout listener refresh the channel layout once the portrait layout is
        // drawn.
        isUpdate = true;
        changePtzViewFlag = true;
        showMiddleMenuViews();
        videoScreenView.changeFullScreenImg(true);
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        }
        videoScreenView.closeZoomBig();
        setCaptureView();
        // Colour adjustment is only shown in landscape, so its flag is cleared here.
        videoScreenView.setColorAdjustStatus(false);
        // The landscape PTZ holder is emptied and hidden.
        if (horPtzView.getVisibility() != View.GONE) {
            horPtzView.setVisibility(View.GONE);
            horPtzView.removeAllViews();
        }
        if (null != modifyFavoriteGroupNameDialog) {
            modifyFavoriteGroupNameDialog.dismiss();
        }
        if (null != modifyFavoriteGroupNameEditText) {
            closeSoftKeyBoard(modifyFavoriteGroupNameEditText);
            modifyFavoriteGroupNameEditText.clearFocus();
            modifyFavoriteGroupNameEditText.setInputType(InputType.TYPE_NULL);
        }
        videoScreenView.hiddenPageView();
        if (getScreenCount() == 1) {
            showPage(true, null);
        }
        dlgVideoParamPresettingView.hiddenStreamView();
        videoScreenView.closedPtz();
        // Closes talk through the presenter when leaving landscape.
        onClickTianTouchClosePop();
    }

    @Override
    public void onTianTouchDown() {
        getPresenter().onTouchTianTalkDown();
    }

    @Override
    public void onTianTouchCannel() {
        getPresenter().onTouchTianTalkCannel();
    }

    @Override
    public void onClickTianTouchClosePop() {
        getPresenter().onTouchTianTalkClose();
    }

    public void setNomalView() {
        // Shows the portrait title, bottom bar and middle menu, hides the landscape bars, and sets
        // the video to 4:3 across the width before showMiddleMenuViews reattaches the host list.
        titleMenuRL.setVisibility(View.VISIBLE);
        bottomMenuRL.setVisibility(View.VISIBLE);
        layoutMiddleMenuLl.setVisibility(View.VISIBLE);
        horheadRL.setVisibility(View.GONE);
        horbottomRL.setVisibility(View.GONE);
        horCatchpictureImg.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);
        showMiddleMenuViews();

    }

    @Override
    public VideoPlayPrenter onBindPresenter() {
        // Creates the presenter with this fragment as its view.
        return new VideoPlayPrenter(this);
    }

    private void initFavoriteCollection() {
        // A new favourites view is created on each favourites action; updateFavouriteView needs at
        // least one such call first.
        mdlgFavoriteView = new MdlgFavoriteView(context);
        mdlgFavoriteView.setDelegate(this);
    }

    /** 水平界面显示 MiddleMenuView 显示为 在 设备列表点击更多字样 就是中间设备列表**/
    private void showHorRightMenuViews() {
        // Empties the portrait container before adding middleMenuView to the right panel, since a
        // view can have only one parent.
        layoutMiddleMenuLl.removeAllViews();
        horRightLL.removeAllViews();
        horRightLL.addView(middleMenuView);
        List<Host> list = LogonController.getInstance()
                .getAllHostList();
        // A null or empty host list shows the landscape no-device notice.
        if (null == list || list.size() == 0) {
            middleMenuView.showHorNoDeviceLl(true);
        } else {
            middleMenuView.showHorNoDeviceLl(false);
        }

        middleMenuView.setQRandPBViewState();
    }

    /**
     * 切换清晰度读取码流数据
     **/
    public void onClickSettingStream(int playStream) {
        // The stream request goes first; the icons below are updated right away without waiting
        // for a result. Stream 1 selects the sd image, any other value the hd image.
        getPresenter().onClickSettingStream(videoScreenView.getCurSelectScreenNum(), videoScreenView.getCurSurfaceView(), playStream);
        if (playStream == 1) {
            horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        } else {
            horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
        // The bottom definition item shows the active image only for one screen whose online value
        // is neither 0 nor 4; otherwise it shows the disabled sd image with the gray landscape
        // filter.
        if (getScreenCount() == 1 && videoScreenView.getVideoplayOnline() != 0 && videoScreenView.getVideoplayOnline() != 4) {
            if (playStream == 1) {
                definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
                videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
            } else {
                videoPlayDefinitionText.setText(R.string.device_videoplay_superdefinition);
                definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
            }
        } else {
            definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
        }
    }

    /**显示手机云台控制的View**/
    public void showPortPTZView(boolean isPort){
        // Portrait creates a new rocker and opens PTZ, and showPtzView later adds the rocker to
        // layoutMiddlePtzLl. Landscape places a rocker in the right panel, narrows the video,
        // opens PTZ and hides the floating bars.
        if (isPort) {
            if (mfrmPTZRockerView != null) {
                mfrmPTZRockerView = null;
            }
            mfrmPTZRockerView = new MfrmPTZRockerView(context, attrs, false);
            mfrmPTZRockerView.setDelegate(this);

            videoScreenView.closeZoomBig();
            videoScreenView.PTZControl();
            // The control text is hidden in the CN area and shown elsewhere, and only once PTZ
            // reports open.
            if(isPtzOpen()){
                if(AreaUtils.isCN()){
                    hideControlText(true);
                }else{
                    hideControlText(false);
                }
            }
        } else {
            changePtzViewFlag = true;
            videoScreenView.closeZoomBig();
            horPtzView();
            showHorPtzControlView();
            videoScreenView.PTZControl();
            //滑出竖屏和横屏底部菜单
            changeLevitationView();
            // Tells the presenter PTZ is open before the bars are hidden.
            getPresenter().setPTZIsOpen(true);
            hideLevitationView();
            if(isPtzOpen()){
                if(AreaUtils.isCN()){
                    hideControlText(true);
                }else{
                    hideControlText(false);
                }

            }
        }

    }

    private void showHorPtzControlView() {
        // 竖屏和横屏底部菜单消失
        changeLevitationView();
        horRightLL.setVisibility(View.VISIBLE);
        horRightLL.bringToFront();
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(true);
    }

    public void horPtzView() {
        // A new rocker replaces the old one and becomes the only content of the right panel.
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView = null;
        }
        mfrmPTZRockerView = new MfrmPTZRockerView(context, attrs, false);
        mfrmPTZRockerView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(mfrmPTZRockerView);
    }

    public void hideControlText(boolean hide) {
        // Dereferences the rocker, so one of the PTZ views must have created it.
        mfrmPTZRockerView.hideControlText(hide);
    }


    /**
     * 控制实时预览转圈
     */
    @Override
    public void showProgressBar() {
        // Drives the fragment-level spinner.
        circleProgressBarView.showProgressBar();
    }

    @Override
    public void hideProgressBar() {
        circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClickHostNameEdit() {
        // The host list is requested from the presenter, which answers through
        // showMiddleMenuHostList.
        getPresenter().showMiddleMenuHostList();
    }

    @Override
    public void onClickSameHost() {
        getPresenter().onClickSameHost();
    }

    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        getPresenter().onClickItemsChannelName(host, channel);
    }

    @Override
    public void onClickQrCode() {
        //友盟统计点击预览界面的二维码
        MobclickAgent.onEvent(context, "videoplay_add_device_btn_click", ViewMap.view(MfrmAddDeviceGuideViewController.class));
        jumpToAddDevice();
    }

    private void jumpToAddDevice() {
        Intent intent = new Intent();
        // The CN area opens the add-device guide; other areas open the QR scanner. Both receive
        // isFormVideoPlay = 1.
        if (AreaUtils.isCN()) {
            intent.setClass(context, MfrmAddDeviceGuideViewController.class);
        } else {
            intent.setClass(context, MfrmZxingQRCode.class);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("isFormVideoPlay", isFormVideoPlay);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickRemotePlay() {
        //友盟统计点击预览界面的回放按钮
        MobclickAgent.onEvent(context, "android_playback_btn_click", ViewMap.view(VideoPlayViewController.class));
        // Analytics event, then the presenter decides the playback switch.
        getPresenter().onClickRemotePlay();
    }

    @Override
    public void switchRemotePlay(Fragment fragment) {
        ((MainActivity) getActivity()).switchContent(fragment);
    }

    @Override
    public void onClickLeftRightScreen(Host host, int type) {
        // Only a single-screen layout passes the selected tile; multi-screen switching starts at
        // tile 0.
        int screenIndex = videoScreenView.getScreenCount() == 1 ? videoScreenView.getCurSelectScreenNum() : 0;
        if (videoScreenView.getIsPTZOpen() == true) {
            videoScreenView.PTZControl();
        }
        videoScreenView.closeZoomBig();//切换视频的时候需要把放大页消失
        // The last argument 1 marks this button path; swiping in onMoveToLeftOrRightScreen passes
        // 0 and all surfaces with a screen count of 1.
        getPresenter().onClickLeftRightScreen(screenIndex, videoScreenView.getScreenCount(), type, host, videoScreenView.getShowScreenSurfaceView(), 1);
    }

    @Override
    public void onClickHostItem(Host host, boolean mIsMoveUpHost) {
        getPresenter().onClickHostItem(host, mIsMoveUpHost);
    }

    @Override
    public void onMoveUpHostName(Host host, boolean isOnline) {
        // Offline hosts are ignored.
        if (isOnline == true) {
            getPresenter().onMoveUpHostName(host);
        }

    }

    /** 进入分割屏的界面**/
    @Override
    public void onClickViewSplitScreen(View v, int type) {
        // Only portrait opens this popup, placed beside the split button and 200 dp above its
        // anchor; landscape uses the popup in onClickListener.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            dlgSplitScreenView.showPartScreen(videoScreenView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    middleMenuView.getSpliteViewWidth() + DensityUtil.dip2px(context, 0), -DensityUtil.dip2px(context, 200));
            return;
        }
    }

    /**
     * 一键断开所有设备，点一下全部断开，再点全部重连
     **/
    @Override
    public void onClickDisConnectAndReconnectAll() {
        //友盟统计点击一键断开
        MobclickAgent.onEvent(context, "android_disconnectall_btn", ViewMap.view(VideoPlayViewController.class));
        // false makes the tap reconnect all devices and true disconnects all of them;
        // setDisConnectAndReconnectImg keeps the flag in step with the icon.
        if (isDisconnect == false) {
            getPresenter().onClickReConnectAll();
        } else {
            getPresenter().onClickDisconnectAll(videoScreenView.getScreenCount());
        }
    }

    /**
     * 分割1、4、9、16
     **/
    @Override
    public void setScreenNum(int screenNum) {
        //友盟统计点击分割1、4、9、16
        if (screenNum == 1) {
            MobclickAgent.onEvent(context, "android_splitframe_2_1", ViewMap.view(VideoPlayViewController.class));
        } else if (screenNum == 4) {
            MobclickAgent.onEvent(context, "android_splitframe_2_4", ViewMap.view(VideoPlayViewController.class));
        } else if (screenNum == 9) {
            MobclickAgent.onEvent(context, "android_splitframe_2_9", ViewMap.view(VideoPlayViewController.class));
        } else if (screenNum == 16) {
            MobclickAgent.onEvent(context, "android_splitframe_2_16", ViewMap.view(VideoPlayViewController.class));
        }
        // The screen view and both split icons get the same count.
        videoScreenView.setScreenNum(screenNum);
        middleMenuView.setSplitScreenViewImg(screenNum);
        setSplitScreenViewImg(screenNum);
    }

    @Override
    public void checkDeviceIsExsist(List<Host> hosts) {
        middleMenuView.checkDeviceIsExsist(hosts);
    }

    /**
     * 修改通道名，修改完设备列表直接从偏好设置里面进行读取
     **/
    @Override
    public void reSetShowChannelNameBymodify() {
        middleMenuView.reSetShowChannelNameBymodify();
    }

    /**
     * 修改通道名
     **/
    @Override
    public void showModifyChannemNameDialog(String channelName) {
        //初始化Dialog
        modifyChannelCaptionDialog = new Dialog(context, R.style.dialog);
        // The channel-rename dialog is rebuilt on every call; toLand and toPort dismiss it.
        modifyChannelCaptionDialog.setContentView(R.layout.dlg_videoplay_addcollection_textview);
        modifyChannelCaptionDialog.setCanceledOnTouchOutside(false);// 调用这个方法时，按对话框以外的地方不起作用。
        //对按钮进行初始化
        TextView modifyChannelCaptionTip = (TextView) modifyChannelCaptionDialog.findViewById(R.id.txt_title);
        modifyChannelCaptionTip.setText(context.getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name));
        // The title width is fixed at 286 dp.
        int screenWidth = DensityUtil.dip2px(context, 286);
        ViewGroup.LayoutParams layoutParams = modifyChannelCaptionTip.getLayoutParams();
        layoutParams.width = screenWidth;
        modifyChannelCaptionTip.setLayoutParams(layoutParams);

        // This local shadows the editFavoriteGroupsEditText field, so the rotation code never sees
        // this box.
        final EditText editFavoriteGroupsEditText = (EditText) modifyChannelCaptionDialog.findViewById(R.id.edit_favorite_group_caption);
        ImageView deleteBtn = (ImageView) modifyChannelCaptionDialog.findViewById((R.id.img_clear_caption));

        editFavoriteGroupsEditText.setSingleLine(true);
        editFavoriteGroupsEditText.setHint("");
        editFavoriteGroupsEditText.setText(channelName);

        //修改的时候也要过滤不合法字符
        editFavoriteGroupsEditText.setFilters(new InputFilter[]{new InputFilter() {
            // Runs on each edit: returning "" drops the inserted text, returning null keeps it.
            // Input is dropped when the locale country is CN and checkInputChannelName rejects it,
            // or when the emoji check matches.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if(getResources().getConfiguration().locale.getCountry().equals("CN")){
                    if(!CheckInput.checkInputChannelName(source.toString())){
                        return "";
                    }
                }
                if(CheckInput.LimitInputemojiFilter(source.toString())){
                    return "";
                }
                return null;
            }
        }});

        // MaxLimitTextWatcher receives a limit of 30 and the clear button.
        editFavoriteGroupsEditText.addTextChangedListener(new MaxLimitTextWatcher(editFavoriteGroupsEditText, 30, deleteBtn));
        // The clear button starts visible only when the preset name is not blank.
        if (!TextUtils.isEmpty(editFavoriteGroupsEditText.getText().toString().trim())) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }

        //为删除按钮添加事件监听器
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editFavoriteGroupsEditText.setText("");
            }
        });
        /**
         * 确认修改通道名
         */
        TextView dlgSure = (TextView) modifyChannelCaptionDialog.findViewById(R.id.dlg_sure);
        dlgSure.setText(context.getResources().getString(R.string.pt_uesr_dialog_sure));
        dlgSure.setOnClickListener(new OnClickListener()// 确认
        {
            @Override
            public void onClick(View v) {
                // The trimmed name is rejected if empty or if CheckSpecAsc fails; the dialog then
                // stays open.
                String channelCaption = editFavoriteGroupsEditText.getText().toString().trim();
                //不合法字符不能被输入
                if (TextUtils.isEmpty(channelCaption) || !CheckInput.CheckSpecAsc(channelCaption)) {
                    T.showShort(context, context.getResources().getString(R.string.remote_setting_channel_configuration_channel_name_wrong));
                    return;
                }
                // The dialog closes only after the presenter receives the new name.
                getPresenter().modifyChannelCaption(channelCaption.trim());

                modifyChannelCaptionDialog.dismiss();
            }
        });

        // 取消修改
        TextView dlgCancel = (TextView) modifyChannelCaptionDialog.findViewById(R.id.dlg_cancel);
        dlgCancel.setText(context.getResources().getString(R.string.smart_camera_activate_cancel));
        dlgCancel.setOnClickListener(new OnClickListener()// 取消
        {
            @Override
            public void onClick(View v) {
                modifyChannelCaptionDialog.dismiss();
            }
        });
        //弹出对话框
        modifyChannelCaptionDialog.show();

    }

    @Override
    public void showVideoPlayViewProgressBar() {
        if (circleProgressBarView != null) {
            // The spinner container is raised above the video before showing.
            circleProgressBarViewLL.bringToFront();
            circleProgressBarView.showProgressBar();
        }
    }

    @Override
    public void hideVideoPlayViewProgressBar() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * 第一次加载时候显示上次的画面数
     **/
    @Override
    public void setLastFarmeStatus(int type) {
        // Passes a fixed status 7 and an empty channel name to the screen view.
        videoScreenView.setPlayStatus(type, 7, "");
    }

    /**
     * 主要是在delete videoplay界面的时候进行处理
     **/
    @Override
    public void upDateSurface(int index) {
        videoScreenView.updateSurface(index);
    }

    @Override
    public void closeDeleteChennalRL() {

        // Hides the delete bar if it is showing.
        if (deleteChennalRL.getVisibility() != View.GONE) {
            deleteChennalRL.setVisibility(View.GONE);
        }

    }

    /**
     * 进入色彩调节旋转
     */
    @Override
    public void setVideoParamCircleProgressBarViews(boolean show) {
        // Chooses the portrait or landscape colour panel by comparing width and height, and skips
        // whichever panel or spinner is missing.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            if (dlgShowVideoParamView != null && dlgShowVideoParamView.circleProgressBarView != null) {
                if (show) {
                    dlgShowVideoParamView.circleProgressBarView.showProgressBar();
                } else {
                    dlgShowVideoParamView.circleProgressBarView.hideProgressBar();
                }
            }
        } else {
            if (horVideoParamSettingView != null && horVideoParamSettingView.circleProgressBarView != null) {
                if (show) {
                    horVideoParamSettingView.circleProgressBarView.showProgressBar();
                } else {
                    horVideoParamSettingView.circleProgressBarView.hideProgressBar();
                }
            }
        }
    }

    @Override
    public void setVideoParam(VideoParam videoParam) {
        // Landscape writes to horVideoParamSettingView, which exists only after
        // showHorVideoParamSetting.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            dlgShowVideoParamView.setVideoParam(videoParam);
        } else {
            horVideoParamSettingView.setVideoParam(videoParam);
        }
    }


    /**
     * 三维定位回调
     **/
    @Override
    public void isShow3DPointView(boolean isShow) {
        // Showing the 3D view hides the screen view's overlay; closing it shows the overlay again.
        // Both cases update the rocker, which must exist.
        if (isShow) {
            videoScreenView.showDevice3DView();
            videoScreenView.hideLevitation();
        }else{
            videoScreenView.showLevitation();
        }
        mfrmPTZRockerView.set3DPointState(isShow);
        mfrmPTZRockerView.isOpen3DView(isShow);
    }

    @Override
    public void isShowCruiseView(boolean isShow) {
        // Dereferences the rocker, so PTZ must have been opened first.
        mfrmPTZRockerView.setCruiseState(isShow);
    }

    @Override
    public void isShowPresettingView(boolean isShow) {
        mfrmPTZRockerView.setPresettingState(isShow);
    }

    @Override
    public void showRockViewProgressBar() {
        // Null-checked because the rocker exists only after PTZ was opened.
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView.showPTZCircleProgressBarView();
        }
    }

    @Override
    public void hideRockViewProgressBar() {
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView.hidePTZCircleProgressBarView();
        }
    }


    /**
     * 切换右分屏
     **/
    @Override
    public void onClickCutRight() {
        // Direction code 0 here and 1 for left.
        onClickLeftRightScreen(middleMenuView.getHost(), 0);
    }

    @Override
    public void onClickCutLeft() {
        onClickLeftRightScreen(middleMenuView.getHost(), 1);
    }

    @Override
    public boolean checkIsShowCutBtn(Host host) {
        return getPresenter().checkIsShowCutBtn(host);
    }

    @Override
    public void updateCutVideoPlayPage() {
        getPresenter().updateCutVideoPlayPage();
    }

    @Override
    public void longPressChannelBtn(Host host, Channel channel) {
        // Long press on a channel asks the presenter to start renaming it.
        getPresenter().onPressChangeChannelCaption(host, channel);
    }

    @Override
    public void showMiddleMenuHostList(List<Host> list) {
        middleMenuView.initHostData(list);
    }

    @Override
    public void middleMenuNoHost() {
        T.showShort(context, R.string.device_add_default_txt3);
    }


    @Override
    public void clearHostInfo() {
        middleMenuView.clearHostChannelTextInfo();
    }


    @Override
    public void showNoHost() {
        middleMenuView.showNoDeviceLl(true);
    }

    @Override
    public void updateMiddleMenuViewList(List<Host> connectHostList) {
        middleMenuView.updateList(connectHostList);
    }

    @Override
    public Activity getSelfActivity() {
        return getActivity();
    }

    @Override
    public void showToastMsg(String msg) {
        T.showShort(context, msg);
    }


    @Override
    public void freshToLand() {
        toLand();
    }

    @Override
    public void freshToPort() {
        toPort();
    }

    /**
     * 初始化底部导航参数
     **/
    @Override
    public void setBottomButtonUnable() {
        // Resets every bottom function, including sound and talk, to disabled and turns off the
        // definition item.
        setCatchPictureStatus(BUTTEN_UNABLE);
        setRecordClickalbe(BUTTEN_UNABLE);
        setTalkStatus(BUTTEN_UNABLE);
        setSoundClickAble(BUTTEN_UNABLE);
        setPTZStatus(BUTTEN_UNABLE);
        setColorStatus(BUTTEN_UNABLE);
        setAlertStatus(BUTTEN_UNABLE);
        setAlarmOutputStatus(BUTTEN_UNABLE);
        setRemoteSettingStatus(BUTTEN_UNABLE);
        videoPlayDefinitionClickable(false);
    }

    @Override
    public void videoPlayDefinitionClickable(boolean isClickable) {
        // The definition item and the landscape clarity button are enabled or disabled together.
        if (videoPlayDefinitionLl == null) {
            return;
        }

        videoPlayDefinitionLl.setEnabled(isClickable);
        horClarityImg.setEnabled(isClickable);
    }


    @Override
    public void closeZoom() {
        if (null != videoScreenView) {
            videoScreenView.closeZoomBig();
        }
    }

    @Override
    public void setSoundClickAble(int type) {
        // 0 disables with the gray filter; 1 enables with the muted image; 2 enables with the
        // playing image. isSoundState follows the displayed state so the next tap toggles
        // correctly; any other value changes nothing.
        switch (type) {
            case BUTTEN_UNABLE:
                videoPlaySoundLl.setEnabled(false);
                horSoundImg.setImageResource(R.drawable.video_img_hor_sound_normal);
                horSoundImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
                soundImg.setImageResource(R.drawable.img_rempteplay_bottom_sound_unenable);
                isSoundState = false;
                break;
            case BUTTEN_ABLE:
                videoPlaySoundLl.setEnabled(true);
                horSoundImg.setImageResource(R.drawable.video_img_hor_sound_normal);
                horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
                soundImg.setImageResource(R.drawable.img_remoteplay_bottom_sound_colse);
                isSoundState = false;
                break;
            case 2:
                videoPlaySoundLl.setEnabled(true);
                soundImg.setImageResource(R.drawable.img_remoteplay_bottom_sound_open);
                horSoundImg.setImageResource(R.drawable.video_img_sound_press_new);
                horSoundImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
                isSoundState = true;
                break;

        }
    }

    @Override
    public void setTalkStatus(int status) {
        // 0 and 1 both mean not talking; 2 means talking. setTalkImg then draws the state with its
        // own overrides.
        switch (status) {
            case BUTTEN_UNABLE:
                isTalkState = true;
                break;
            case BUTTEN_ABLE:
                isTalkState = true;
                break;
            case 2:
                isTalkState = false;
                break;
        }
        setTalkImg(status,true);
    }

    @Override
    public void setTalkImg(int status,boolean talkStatus) {
        // While talking, a call with talkStatus false keeps the talking image. When not talking,
        // an offline current tile forces state 0: setTalkStatus(1) on an offline tile draws the
        // disabled image.
        if(!isTalkState && !talkStatus){//关闭当前对讲
            status = 2;
        }
        if(isTalkState && !getPresenter().isCurScreentOnline(videoScreenView.getCurSelectScreenNum())){//当前画面不在线
            status = 0;
        }
        switch (status) {
            case BUTTEN_UNABLE:
                videoPlayTalkLl.setEnabled(false);
                talkImg.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);
                horTalkImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
                horTalkImg.setImageResource(R.drawable.video_img_hor_speak_normal);
                videoPlayTalkText.setText(R.string.device_video_play_talk);
                videoPlayTalkText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                break;
            case BUTTEN_ABLE:
                videoPlayTalkLl.setEnabled(true);
                talkImg.setImageResource(R.drawable.img_videoplay_bottom_talk);
                horTalkImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
                horTalkImg.setImageResource(R.drawable.video_img_hor_speak_normal);
                videoPlayTalkText.setText(R.string.device_video_play_talk);
                videoPlayTalkText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                break;
            case 2:
                videoPlayTalkLl.setEnabled(true);
                talkImg.setImageResource(R.drawable.video_img_speaking_new);
                horTalkImg.setColorFilter(context.getResources().getColor(R.color.translucent));
                horTalkImg.setImageResource(R.drawable.video_img_speak_press_new);
                videoPlayTalkText.setText(R.string.videoplay_talking);
                videoPlayTalkText.setTextColor(getResources().getColor(R.color.device_state_online));

                break;
        }
    }

    /**
     * 底部录像状态
     **/
    @Override
    public void setRecordClickalbe(int status) {

        // 0 disables and 1 enables the record item; the label and its colour are reset for every
        // value, even one that changes no image.
        if (status == BUTTEN_UNABLE) {
            videoPlayRecordLl.setEnabled(false);
            horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
        } else if (status == BUTTEN_ABLE) {
            videoPlayRecordLl.setEnabled(true);
            horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record);
        }
        videoPlayRecordText.setText(R.string.device_remoteplay_record);
        videoPlayRecordText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));

    }

    @Override
    public void setRecordState(boolean record, int screenIndex) {
        if (record == true) {

            recordImg.setImageResource(R.drawable.img_remoteplay_bottom_recording);
            horRecordImg.setImageResource(R.drawable.img_remoteplay_bottom_recording_new);
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
            videoPlayRecordText.setText(R.string.device_remoteplay_recording);
            videoPlayRecordText.setTextColor(getResources().getColor(R.color.device_state_lock));
            videoScreenView.setRecordStatus(record, screenIndex);
        } else {
            horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.translucent));
            horRecordImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record);
            videoPlayRecordText.setText(R.string.device_remoteplay_record);
            videoPlayRecordText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            videoScreenView.setRecordStatus(record, screenIndex);
        }
        // The flag follows the presenter's report, so the next tap toggles from the real state.
        isRecordState = record;
    }

    public void setCatchPictureStatus(int isCatchPicture) {
        // Values other than 0 and 1 leave the capture item unchanged; the same holds in the
        // colour, PTZ, alarm-output and remote-setting setters.
        if (isCatchPicture == BUTTEN_UNABLE) {
            videoPlayCatchPictureLl.setEnabled(false);
            catchpictureImg.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        } else if (isCatchPicture == BUTTEN_ABLE) {
            videoPlayCatchPictureLl.setEnabled(true);
            catchpictureImg.setImageResource(R.drawable.img_remoteplay_bottom_capture);
        }
    }

    public void setColorStatus(int isColor) {
        if (isColor == BUTTEN_UNABLE) {
            videoPlayColorLl.setEnabled(false);
            videoPlayColorImg.setImageResource(R.drawable.img_videopaly_bottom_color_set_unable);
            horColorImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        } else if (isColor == BUTTEN_ABLE) {
            videoPlayColorLl.setEnabled(true);
            videoPlayColorImg.setImageResource(R.drawable.img_videopaly_bottom_color_set);
            horColorImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
    }

    @Override
    public void setAlertStatus(int isAlert) {
        if (isAlert == BUTTEN_UNABLE) {
            videoPlayAlertLl.setEnabled(false);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_unenable);
        } else if (isAlert == BUTTEN_ABLE) {
            videoPlayAlertLl.setEnabled(true);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_normal);
        } else if (isAlert == 2) {
            videoPlayAlertLl.setEnabled(true);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.red));
            alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_smart_camera_enable);
        }
    }

    public void setPTZStatus(int isPTZ) {
        if (isPTZ == BUTTEN_UNABLE) {
            videoPlayPTZLl.setEnabled(false);
            ptzImg.setImageResource(R.drawable.img_videoplay_bottom_ptz_unable);
            horPtzImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        } else if (isPTZ == BUTTEN_ABLE) {
            videoPlayPTZLl.setEnabled(true);
            ptzImg.setImageResource(R.drawable.img_videoplay_bottom_ptz);
            horPtzImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
    }

    public void setAlarmOutputStatus(int isOutput) {
        if (isOutput == BUTTEN_UNABLE) {
            videoPlayAlarmOutputLl.setEnabled(false);
            alarmOutpuImg.setImageResource(R.drawable.img_videopaly_bottom_alarm_output_unable);
            horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        } else if (isOutput == BUTTEN_ABLE) {
            videoPlayAlarmOutputLl.setEnabled(true);
            alarmOutpuImg.setImageResource(R.drawable.img_videopaly_bottom_alarm_output_normal);
            horAlarmOutputImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }
    }

    public void setRemoteSettingStatus(int isSetting) {
        if (isSetting == BUTTEN_UNABLE) {
            remoteSettingLl.setEnabled(false);
            remoteSettingImg.setImageResource(R.drawable.img_remote_setting_unable);
        } else if (isSetting == BUTTEN_ABLE) {
            remoteSettingLl.setEnabled(true);
            remoteSettingImg.setImageResource(R.drawable.img_remote_setting_normal);
        }
    }

    /**
     * 设置清晰度
     */
    @Override
    public void setDefinitionImg(int stream, boolean isDisConnect, boolean isDvrOrNvr) {
        // Returns when the middle menu is missing, which happens before initViews.
        if(middleMenuView == null){
            L.e("middleMenuView == null");
            return;
        }
        if (stream == 1) {
            horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        } else {
            horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        }

        // The bottom definition item shows an enabled image only for a connected single screen;
        // DVR or NVR devices get the disabled variant but keep the text.
        if (getScreenCount() == 1 && !isDisConnect) {
            if (stream == 1) {
                videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
                if (isDvrOrNvr) {
                    definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
                } else {
                    definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
                }
            } else {
                videoPlayDefinitionText.setText(R.string.device_videoplay_superdefinition);
                if (isDvrOrNvr) {
                    definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_unable);
                } else {
                    definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
                }
            }
        } else {
            definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
            horClarityImg.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
        }
    }


    @Override
    public void setBottomNormalBtnUnable() {
        // Unlike setBottomButtonUnable, record, talk, sound, alert and definition are left as they
        // are.
        setCatchPictureStatus(BUTTEN_UNABLE);
        setColorStatus(BUTTEN_UNABLE);
        setAlarmOutputStatus(BUTTEN_UNABLE);
        setPTZStatus(BUTTEN_UNABLE);
        setRemoteSettingStatus(BUTTEN_UNABLE);
    }

    @Override
    public void setBottomNormalBtnAble() {
        setCatchPictureStatus(BUTTEN_ABLE);
        setColorStatus(BUTTEN_ABLE);
        setAlarmOutputStatus(BUTTEN_ABLE);
        setPTZStatus(BUTTEN_ABLE);
        setRemoteSettingStatus(BUTTEN_ABLE);
    }


    @Override
    public int getCurOrientation() {
        return curOrientation;
    }


    @Override
    public void onMoveUpDestroy(int state, int hostItemDelType) {
        // States 0 and 1 show the delete bar with different backgrounds and hide the title
        // buttons; states 2 and 3 hide the bar and restore the buttons.
        switch (state) {
            case 0:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                favoriteImgBtn.setVisibility(View.GONE);
                videoPlayMenuImgBtn.setVisibility(View.GONE);
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
                break;
            case 1:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                favoriteImgBtn.setVisibility(View.GONE);
                videoPlayMenuImgBtn.setVisibility(View.GONE);
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_delete_bg));
                break;
            case 2:
                deleteChennalRL.setVisibility(View.GONE);
                favoriteImgBtn.setVisibility(View.VISIBLE);
                videoPlayMenuImgBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                deleteChennalRL.setVisibility(View.GONE);
                favoriteImgBtn.setVisibility(View.VISIBLE);
                videoPlayMenuImgBtn.setVisibility(View.VISIBLE);
                // In landscape with alarm output open, the panel switches to the empty-search text
                // before the presenter handles the deletion.
                if(curOrientation==Configuration.ORIENTATION_LANDSCAPE&&alarmOutputView!=null){
                    if(getPresenter().getOpenAlarmOutput()){
                        setAlarmOutputTextData(R.string.pt_device_search_null);
                    }
                }
                getPresenter().onMoveUpDestroy(hostItemDelType, false, true);
                break;
        }

    }

    @Override
    public void setAlarmOutputTextData(int partAlarmOutputFailed) {
        // Only the landscape alarm panel shows this text; other cases are ignored.
        if(alarmOutputView == null || curOrientation != Configuration.ORIENTATION_LANDSCAPE){
            return;
        }
        alarmOutputView.setAlarmOutputTextData(partAlarmOutputFailed);
    }



    @Override
    public void showHorAlarmOutputDialog(List<AlarmOutMsg> alarmOutMsgs) {
        // Portrait calls are ignored. If the panel is already open, only its data changes: a
        // non-empty list is shown, otherwise the empty text.
        if(curOrientation==Configuration.ORIENTATION_PORTRAIT){
            return;
        }
        if(getPresenter().getOpenAlarmOutput()){
            if (alarmOutMsgs != null && alarmOutMsgs.size() >0) {
                alarmOutputView.updateListData(alarmOutMsgs);
            } else {
                setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            return;
        }
        // Marks the panel open before building it, so a repeated call updates instead of
        // rebuilding.
        getPresenter().setOpenAlarmOutput(true);

        alarmOutputView = new MdlgAlarmOutputView(context, alarmOutMsgs);
        alarmOutputView.setDelegate(this);
        alarmOutputView.setCurOrientation(curOrientation);
        horRightLL.removeAllViews();
        horRightLL.addView(alarmOutputView);

        //视窗缩小
        changeLevitationView();
        horRightLL.setVisibility(View.VISIBLE);
        horRightLL.bringToFront();
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(true);

        // A null or empty list opens the panel with the empty-search text.
        if (null == alarmOutMsgs || alarmOutMsgs.size() <=0) {
            setAlarmOutputTextData(R.string.pt_device_search_null);
        }
    }

    @Override
    public void showAlarmOutputDialog(List<AlarmOutMsg> alarmOutMsgs) {
        // Any earlier popup is hidden, then landscape returns; portrait shows a new popup below
        // the middle menu.
        if(null != alarmOutputView){
            alarmOutputView.hidePopupWindow();
        }
        if(curOrientation==Configuration.ORIENTATION_LANDSCAPE) return;
        int top = layoutMiddleMenuLl.getHeight();
        alarmOutputView = new MdlgAlarmOutputView(context, alarmOutMsgs);
        alarmOutputView.setDelegate(this);
        alarmOutputView.setCurOrientation(curOrientation);
        alarmOutputView.showPopuWindow(videoScreenView, top, -1, 0, 0);
        alarmOutputView.showCloseImg();
    }

    @Override
    public void setAlarmOutputEnableFailed(int code) {
        // Code -1 is ignored; any other code goes to the alarm view, which must exist.
        if(code==-1){
            return;
        }
        alarmOutputView.setAlarmOutputEnableFailed(code);
    }

    @Override
    public void showAlarmOutCircleProgressBarView() {
        alarmOutputView.showCircleProgressBarView();
    }

    @Override
    public void hideAlarmOutputCircleProgressBarView() {
        alarmOutputView.hideCircleProgressBarView();
    }

    @Override
    public void showAddFavoriteGroupDialog(final int count) {
        View v = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
        editFavoriteGroupsDialog = new AlertDialog.Builder(context).create();
        // 输入框静止弹出带有透明背景的键盘
        editFavoriteGroupsDialog.show();
        editFavoriteGroupsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 这里一定要在show()之后
        editFavoriteGroupsDialog.getWindow().setContentView(v);
        int width = DensityUtil.dip2px(context, 286);
        editFavoriteGroupsDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText editFavoriteGroupsEditText = (EditText) v.findViewById(R.id.edit_favorite_group_caption);
        // Stored so that rotation can close the keyboard and disable this box.
        this.editFavoriteGroupsEditText = editFavoriteGroupsEditText;
        /**
         * 限制输入长度**/
        editFavoriteGroupsEditText.addTextChangedListener(new MaxLimitTextWatcher(editFavoriteGroupsEditText, 30));
        ImageView deleteBtn = (ImageView) v.findViewById((R.id.img_clear_caption));

        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editFavoriteGroupsEditText.setText("");
            }
        });
        /**
         * 添加收藏夹组
         */
        TextView dlgSure = (TextView) v.findViewById(R.id.dlg_sure);
        dlgSure.setOnClickListener(new OnClickListener()// 确认
        {
            @Override
            public void onClick(View v) {

                String name = editFavoriteGroupsEditText.getText().toString().trim();
                if (null != name || "".equals(name)) {
                    name.replaceAll(" ", "");
                }

                // An empty trimmed name keeps the dialog open with a prompt.
                if (name.length() == 0) {
                    showToastMsg(context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname));
                    return;
                }
                // 这里要隐藏键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // count is passed through unchanged from the caller.
                getPresenter().saveFavoriteGroupView(name, count);
                editFavoriteGroupsDialog.dismiss();
            }
        });

        // 添加收藏夹组
        TextView dlgCancel = (TextView) v.findViewById(R.id.dlg_cancel);
        dlgCancel.setOnClickListener(new OnClickListener() // 取消
        {
            @Override
            public void onClick(View v) {
                editFavoriteGroupsDialog.dismiss();
            }
        });
        editFavoriteGroupsDialog.setCanceledOnTouchOutside(false);// 调用这个方法时，按对话框以外的地方不起作用。
    }


    @Override
    public void updateFavouriteView(List<FavouriteGroup> list) {
        // A null list is only logged. Otherwise mdlgFavoriteView must already exist, which needs a
        // prior favourites action.
        if(list == null){
            L.e("list == null");
            return;
        }
        mdlgFavoriteView.updateFavouriteView(list);
    }


    @Override
    public void closeTianTalkView() {
        // Portrait is judged by height greater than width; there only the popup is hidden.
        // Landscape closes the side panel through onClickHorTianTouchClosePop when it exists.
        videoScreenView.isHorTianTalkView(false);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        if(screenHeight> screenWidth){
            //竖屏
            if(null != mdlgTianTalkView){
                mdlgTianTalkView.hidePop();
            }
            return;
        }

        if(horVideoTianTalkView != null){
            onClickHorTianTouchClosePop();
        }


    }

    @Override
    public boolean isTianTalkShow() {

        // Portrait asks the popup; landscape reports true only when the side talk view exists and
        // is visible.
        int screenHeight = ScreenUtils.getScreenHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        if(screenHeight> screenWidth){
            //竖屏
            if(null != mdlgTianTalkView){
                return mdlgTianTalkView.isShowCutVideoView();
            }
            return false;
        }

        if(horVideoTianTalkView != null){
            if(horVideoTianTalkView.getVisibility() == View.VISIBLE){
                return true;
            }
        }

        return false;
    }




    @Override
    public void onClickFullScreen() {
        // Clears the talk flag before the presenter leaves fullscreen.
        videoScreenView.isHorTianTalkView(false);
        getPresenter().onClickFullScreen();
    }

    /**点击色彩调节**/
    @Override
    public void onClickVideoParamSetting() {
        // Requires online value 2 and colour permission; then the popup opens below the middle
        // menu and the presenter loads the values through setVideoParam.
        if(videoScreenView.getVideoplayOnline() !=2){
            return;
        }
        if (getPresenter().getColorSetAuth(videoScreenView.getCurSelectScreenNum()) == false) {
            return;
        }
        int top = layoutMiddleMenuLl.getHeight();
        dlgShowVideoParamView.showStreamView(videoScreenView, top, -1, 0, 0);
        getPresenter().getVideoParam(videoScreenView.getCurSelectScreenNum());
    }

    @Override
    public void onClickHardwareDecode(boolean isHardware) {
        // Decode mode applies to the selected screen and its surface.
        getPresenter().onClickHardwareDecode(videoScreenView.getCurSelectScreenNum(), videoScreenView.getCurSurfaceView(), isHardware);
    }


    @Override
    public void onMoveEventPTZ(int screenIndex, int hor, int ver) {
        getPresenter().onMoveEventPTZ(screenIndex, hor, ver);
    }

    /**
     * 点击视频画面，竖屏时记录当前画面
     */
    @Override
    public void onClickScreenView(int index) {
        // The tapped index is remembered only in portrait; onClickChangeLevitationView compares it
        // to decide whether a tap toggles the bars.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            indexTemp = index;
        }
        getPresenter().onClickScreenView(index);
    }

    @Override
    public SurfaceView[] getSurfaceView() {
        return videoScreenView.getShowScreenSurfaceView();
    }

    /**
     * 点击视频画面时切换悬浮菜单的显示
     */
    @Override
    public void onClickChangeLevitationView() {
        // With PTZ open, the PTZ overlay stays. Tapping the remembered tile with the right panel
        // hidden toggles the bars. Otherwise the new tile is remembered, and visible bars get a
        // fresh ten-second timer; hidden bars with the panel hidden toggle.
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        } else if(horRightLL.getVisibility()!=View.VISIBLE&&indexTemp==videoScreenView.getCurSelectScreenNum()){
            changeLevitationView();
        }else {
            indexTemp = videoScreenView.getCurSelectScreenNum();
            if(horRightLL.getVisibility() == View.VISIBLE || horbottomRL.getVisibility() == View.VISIBLE){
                if(horbottomRL.getVisibility() == View.VISIBLE){
                    // Restarts the countdown so the bars stay ten seconds after this tap.
                    if (levitationBtnTimer != null) {
                        levitationBtnTimer.cancel();
                        levitationBtnTimer = null;
                    }
                    levitationBtnTimer = new Timer();
                    levitationBtnTimer.schedule(new TimerTask() {
                        public void run() {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Rechecked on the UI thread in case the bars were hidden in
                                    // the meantime.
                                    if (horbottomRL.getVisibility() == View.VISIBLE) {
                                        hideLevitationView();
                                        levitationBtnTimer.cancel();
                                        levitationBtnTimer = null;
                                    }
                                }
                            });
                        }
                    }, TIME_HOR_LEVITATION);
                }

            }else{
                changeLevitationView();
            }
        }
    }

    @Override
    public void onMoveChangeScreenView(int currentIndex, int index) {
        getPresenter().onMoveChangeScreenView(currentIndex, index);
    }


    @Override
    public void onMoveToLeftOrRightScreen(int type) {
        Host host = middleMenuView.getHost();
        // Swipes pass the selected tile, a screen count of 1, all surfaces and 0 as the last
        // argument.
        getPresenter().onClickLeftRightScreen(videoScreenView.getCurSelectScreenNum(), 1, type, host, videoScreenView.getAllScreenSurfaceView(), 0);
    }


    @Override
    public void onDoubleClickScreenView(int type, int currentIndex, boolean isCheck) {
        getPresenter().onDoubleClickScreenView(type, currentIndex, isCheck);
        // Both split icons follow the new count.
        middleMenuView.setSplitScreenViewImg(type);
        setSplitScreenViewImg(type);
    }

    @Override
    public void setPTZIsOpen(boolean isOpen) {
        getPresenter().setPTZIsOpen(isOpen);

    }

    @Override
    public boolean getPTZAuth(int index) {
        return getPresenter().getPTZAuth(index);
    }

    /**
     * 显示 横竖的 云台界面
     */
    @Override
    public void showPtzView() {
        // Empties the container, attaches the current rocker, and makes the container clickable so
        // taps stop there.
        layoutMiddlePtzLl.removeAllViews();
        layoutMiddlePtzLl.removeView(mfrmPTZRockerView);
        layoutMiddlePtzLl.addView(mfrmPTZRockerView);
        layoutMiddlePtzLl.setVisibility(View.VISIBLE);
        layoutMiddlePtzLl.bringToFront();
        layoutMiddlePtzLl.setClickable(true);
    }

    @Override
    public void showHorPtzView() {
        // Removes the rocker from the portrait container before adding it to the landscape holder.
        layoutMiddlePtzLl.setVisibility(View.GONE);
        layoutMiddlePtzLl.removeAllViews();
        horPtzView.removeAllViews();
        horPtzView.addView(mfrmPTZRockerView);
        horPtzView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePtzView() {
        // Hides and empties both PTZ containers only if they are visible, then closes the preset
        // list.
        if (layoutMiddlePtzLl.getVisibility() != View.GONE) {
            layoutMiddlePtzLl.setVisibility(View.GONE);
            layoutMiddlePtzLl.removeAllViews();
        }
        if (horPtzView.getVisibility() != View.GONE) {
            horPtzView.setVisibility(View.GONE);
            horPtzView.removeAllViews();
        }

        if (dlgVideoParamPresettingView != null) {
            dlgVideoParamPresettingView.hiddenStreamView();
        }

    }

    /**
     * 设置是否打开3D界面
     **/
    @Override
    public void isOpen3DView(boolean isOpen) {
        // Null-checked because the rocker exists only after PTZ was opened.
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView.isOpen3DView(isOpen);
        }
    }

    /**
     * 设置当前位置三维定位
     **/
    @Override
    public void onClickSet3DPoint(int index, LocationPoint[] locationPoints) {
        getPresenter().onClickSet3DPoint(index, locationPoints);
    }

    @Override
    public void onClickReplay(int groupId) {
        getPresenter().onClickReplay(groupId);
    }

    @Override
    public void onClickDecrypt(int screenIndex) {
        // A new decrypt dialog is built on each call, with this fragment as its delegate.
        mdlgVideoDecrypt = new MdlgVideoEncryptController(getSelfActivity());
        mdlgVideoDecrypt.setDecryptDelegate(this);
        mdlgVideoDecrypt.showDialog();
    }

    @Override
    public boolean isHorRightIsShow() {
        // Reports whether the landscape right panel is visible.
        return horRightLL.getVisibility() == View.VISIBLE ? true : false;
    }

    @Override
    public SurfaceView getShowScreenSurfaceView(int index) {
        return videoScreenView.getScreenSurfaceView(index);
    }

    @Override
    public SurfaceView[] getShowScreenSurfaceView() {
        return videoScreenView.getShowScreenSurfaceView();
    }

    @Override
    public void initDefaultHostChannel(Host connectHost,boolean isUpdate) {
        // A null host is logged and ignored; otherwise the middle menu selects it with no channel.
        if(connectHost == null){
            L.e("host == null");
            return;
        }
        middleMenuView.onClickHostItem(connectHost, null,isUpdate);
    }

    @Override
    public void setIndexNum(int currentIndex) {
        videoScreenView.setIndextNum(currentIndex);
    }

    @Override
    public void setVideoScreenNum(int screenNum) {
        videoScreenView.setScreenNum(screenNum);
    }

    @Override
    public int getBeforeSreenNum() {
        // Defaults to 4 while the screen view is missing.
        return videoScreenView==null?4:videoScreenView.getBeforeScreenNum();
    }

    @Override
    public void setPlayStatusForOnMoveUp(int currentIndex, int status, String channelName) {
        videoScreenView.setPlayStatusForOnMoveUp(currentIndex, status, channelName);
    }

    @Override
    public int getCurScreenIndex() {
        return videoScreenView.getCurSelectScreenNum();
    }

    @Override
    public void setChannelViewState(Host connectHost, Channel channel, boolean flag) {
        middleMenuView.setChannelViewState(connectHost, channel, flag);
    }

    @Override
    public void setPlayStatus(int index, int status, String channelName) {
        // Null-checked because the presenter may report status before initViews.
        if(videoScreenView!=null){
            videoScreenView.setPlayStatus(index, status, channelName);
        }
    }

    @Override
    public void setReplayStatus(boolean isReplay, int screenIndex) {
        videoScreenView.setReplayStatus(isReplay, screenIndex);
    }

    @Override
    public void setVideoEncrptyStatus(boolean isEncrpty, int screenIndex) {
        videoScreenView.setVideoEncrptyStatus(isEncrpty, screenIndex);
    }

    @Override
    public void setPlayChannelText(int index, String channelName) {
        if(videoScreenView!=null){
            videoScreenView.setChannelText(index, channelName);
        }
    }

    @Override
    public void showFlow(int index, String value) {
        if(videoScreenView != null){
            videoScreenView.showFlow(index, value);
        }
    }

    @Override
    public void setDisConnectAndReconnectImg(boolean status) {
        // Stores the status for the next tap, then updates the portrait and landscape icons.
        if (status == false) {
            isDisconnect = false;
        } else {
            isDisconnect = true;
        }
        middleMenuView.setDisConnectAndReconnectImg(status);
        setHorDisConnectAndReconnectImg(status);
    }

    public void setHorDisConnectAndReconnectImg(boolean status) {
        // true shows the disconnect-all icon, false the reconnect-all icon.
        if (status == true) {
            horDisconnectImg.setImageResource(R.drawable.img_disconnect_all);
        } else {
            horDisconnectImg.setImageResource(R.drawable.img_reconnect_all);
        }

    }

    /**切换一分屏**/
    @Override
    public void onClick1SplitScreen() {
        // Returns if already single; PTZ closes first. Then the presenter gets the selected tile
        // as a double-click with true.
        if(videoScreenView.getScreenCount() == 1){
            return;
        }
        if (videoScreenView.getIsPTZOpen() == true) {
            videoScreenView.PTZControl();
        }

        videoScreenView.setScreenNum(1);
        middleMenuView.setSplitScreenViewImg(1);
        setSplitScreenViewImg(1);
        getPresenter().onDoubleClickScreenView(1, videoScreenView.getCurSelectScreenNum(), true);
    }

    /**切换四分屏**/
    @Override
    public void onClick4SplitScreen() {

        // Returns if already four. The presenter's onClickSplitScreen runs while the screen view
        // still has the old count, and the count changes before the cut page is refreshed; the 9
        // and 16 variants follow the same order.
        if(videoScreenView.getScreenCount() == 4){
            return;
        }
        if (videoScreenView.getIsPTZOpen() == true) {
            videoScreenView.PTZControl();
        }
        middleMenuView.setSplitScreenViewImg(4);
        setSplitScreenViewImg(4);
        videoScreenView.closeZoomBig();
        getPresenter().onClickSplitScreen(4);
        videoScreenView.setScreenNum(4);
        getPresenter().getCutVideoPlayPage();
    }

    /**切换九分屏**/
    @Override
    public void onClick9SplitScreen() {

        if(videoScreenView.getScreenCount() == 9){
            return;
        }
        if (videoScreenView.getIsPTZOpen() == true) {
            videoScreenView.PTZControl();
        }
        middleMenuView.setSplitScreenViewImg(9);
        setSplitScreenViewImg(9);
        videoScreenView.closeZoomBig();
        getPresenter().onClickSplitScreen(9);
        videoScreenView.setScreenNum(9);
        getPresenter().getCutVideoPlayPage();
    }

    /**切换 16分屏**/
    @Override
    public void onClick16SplitScreen() {
        if(videoScreenView.getScreenCount() == 16){
            return;
        }
        if (videoScreenView.getIsPTZOpen() == true) {
            videoScreenView.PTZControl();
        }
        middleMenuView.setSplitScreenViewImg(16);
        setSplitScreenViewImg(16);
        videoScreenView.closeZoomBig();
        getPresenter().onClickSplitScreen(16);
        videoScreenView.setScreenNum(16);
        getPresenter().getCutVideoPlayPage();
    }

    @Override
    public void onClickSaveVideoParamSetting(VideoParam videoPlayParam) {
        // Saves to the selected screen.
        int screenIndex = videoScreenView.getCurSelectScreenNum();
        getPresenter().onClickSaveVideoParamSetting(screenIndex, videoPlayParam);
    }

    /**开始报警监听**/
    @Override
    public void onClickAlertSet() {
        // Closes the alert popup before the presenter starts monitoring.
        closeAlertView();//关闭警戒设置窗口
        getPresenter().onClickAlert();
    }

    @Override
    public void onClickSound() {
        getPresenter().onClickAlertSound();
    }

    @Override
    public void onClickLaser(boolean isCheck) {
        getPresenter().onClickAlertLaser(isCheck);
    }

    @Override
    public void onClickFlash(boolean isCheck) {
        getPresenter().onClickAlertFlash(isCheck);
    }

    /**关闭报警监听**/
    @Override
    public void dismiss() {
        // Ends the alert monitoring through the presenter.
        getPresenter().dismissVigilance();
    }

    @Override
    public void onClickAlarmOutputEnable(int type) {
        // Alarm output applies to the selected screen.
        getPresenter().setAlarmOutPutEnable(getCurScreenIndex(), type);
    }

    @Override
    public void onClickCloseHorAlarmOutput() {
        // Closing the landscape alarm panel runs the same path as the fullscreen button.
        onClickFullScreen();//关闭横屏下的右边的页
    }

    @Override
    public void onClickStartPlayFavoutite(List<Channel> list, int type) {
        // A null or empty list is logged and nothing plays.
        if (list == null || list.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        int screenIndex = 0;
        // Type 0 sizes the layout by channel count: 1 → 1, 2 to 4 → 4, 5 to 9 → 9, more than 9 →
        // 16; six channels give nine screens.
        if(type==0){
            int size = list.size();
            if (size == 1){
                videoScreenView.setScreenNum(1);
            }
            if (size > 1 && size <=4){
                videoScreenView.setScreenNum(4);
            }
            if (size>4&&size <=9){
                videoScreenView.setScreenNum(9);
            }
            if(size >9){
                videoScreenView.setScreenNum(16);
            }

        }else{
            // Type 1 selects the first channel's tile and shows its page text as index + 1 over
            // the earlier count: index 2 with 4 gives "3/4". Any nonzero type is then used as the
            // screen count.
            if(type==1) {
                Channel channel = list.get(0);
                setIndexNum(channel.getIndex());
                showPage(true, ""+(channel.getIndex() + 1 + "/" + getBeforeSreenNum()));
            }
            videoScreenView.setScreenNum(type);
            middleMenuView.setSplitScreenViewImg(type);
            setSplitScreenViewImg(type);

        }
        // A single screen plays from the selected tile; multi-screen layouts start at tile 0.
        screenIndex = videoScreenView.getScreenCount() == 1 ? videoScreenView.getCurSelectScreenNum() : 0;
        getPresenter().onClickStartPlayFavoutite(list, screenIndex, videoScreenView.getCurSelectScreenNum(), videoScreenView.getShowScreenSurfaceView(), type);
    }

    @Override
    public boolean keepOnLine() {
        // Asks the presenter about the selected screen.
        return getPresenter().keepOnLine(videoScreenView.getCurSelectScreenNum());
    }


    @Override
    public void onClickFavoriteViewBtn() {// 收藏夹 添加按钮
        // Passes the current screen count with the new-group request.
        getPresenter().onClickSaveGroupViewName(videoScreenView.getScreenCount());
    }

    @Override
    public void onClickDelete(int position) {
        getPresenter().onClickDelete(position);
    }

    /**
     * 删除
     */
    @Override
    public void showDeleteFavoriteDialog(final int position) {
        // Uses a local dialog, unrelated to the add-group field of the same name.
        View v2 = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_delete_favorite_group_tip, null);
        AlertDialog editFavoriteGroupsDialog = new AlertDialog.Builder(context).create();
        // 输入框静止弹出带有透明背景的键盘
        editFavoriteGroupsDialog.show();
        editFavoriteGroupsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 这里一定要在show()之后
        editFavoriteGroupsDialog.getWindow().setContentView(v2);
        int width = DensityUtil.dip2px(context, 230);
        int heigth = DensityUtil.dip2px(context, 113);
        editFavoriteGroupsDialog.getWindow().setLayout(width, heigth);
        // 确认删除
        TextView dlgSure = (TextView) v2.findViewById(R.id.dlg_sure);
        dlgSure.setOnClickListener(new OnClickListener()// 确认
        {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(VideoPlayViewController.class));
                // The dialog closes only when the presenter reports the deletion succeeded;
                // otherwise it stays open.
                if (getPresenter().deleateFavoriteGroup(position)) {
                    T.showShort(context, R.string.device_remotesetting_delete_successed);
                    editFavoriteGroupsDialog.dismiss();
                }
            }
        });
        // 取消删除
        TextView dlgCancel = (TextView) v2.findViewById(R.id.dlg_cancel);
        dlgCancel.setOnClickListener(new OnClickListener() // 取消
        {
            @Override
            public void onClick(View v) {
                editFavoriteGroupsDialog.dismiss();
            }
        });
        editFavoriteGroupsDialog.setCanceledOnTouchOutside(false);// 调用这个方法时，按对话框以外的地方不起作用。
    }

    @Override
    public void closeVideoPresettingView() {
        dlgVideoParamPresettingView.closeVideoPresettingView();

    }

    @Override
    public void showCircleProgressBarView() {
        dlgVideoParamPresettingView.showCircleProgressBarView();
    }

    @Override
    public void hiddenCircleProgressBarView() {
        dlgVideoParamPresettingView.hiddenCircleProgressBarView();
    }


    /**
     * 使用集合保存数据传递
     * **/
    @Override
    public void jumpToShowImageController(int position, int state) {
        // Only the index and tag are passed; the image screen gets the list elsewhere.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        bundle.putInt("tag", state);
        intent.putExtras(bundle);
        intent.setClass(context, MfrmShowImageController.class);
        startActivity(intent);
    }



    /**
     * 修改收藏夹组名称
     **/
    @Override
    public void onclickEditGroupName(FavouriteGroup g) {
        // Opens the rename dialog for the tapped group.
        showModifyFavoriteGroupNameDialog(g);
    }

    private void showModifyFavoriteGroupNameDialog(FavouriteGroup g) {
        View v = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
        modifyFavoriteGroupNameDialog = new AlertDialog.Builder(context).create();
        // 输入框静止弹出带有透明背景的键盘
        modifyFavoriteGroupNameDialog.show();
        modifyFavoriteGroupNameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 这里一定要在show()之后
        modifyFavoriteGroupNameDialog.getWindow().setContentView(v);
        // Despite its name, this value is used as the dialog width of 286 dp.
        int heigth = DensityUtil.dip2px(context, 286);
        modifyFavoriteGroupNameDialog.getWindow().setLayout(heigth, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView)v.findViewById(R.id.txt_title)).setText(R.string.input_new_favoritegroup_name);
        final EditText favoriteGroupLt = (EditText) v.findViewById(R.id.edit_favorite_group_caption);
        ImageView deleteBtn = (ImageView) v.findViewById((R.id.img_clear_caption));
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                favoriteGroupLt.setText("");
            }
        });
        favoriteGroupLt.setText(g.getGroupName());
        favoriteGroupLt.setHint(R.string.input_new_favoritegroup_name);
        // The cursor stays hidden until the box is tapped.
        favoriteGroupLt.setCursorVisible(false);
        favoriteGroupLt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteGroupLt.setCursorVisible(true);
            }
        });
        modifyFavoriteGroupNameEditText = favoriteGroupLt;
        /**
         * 限制输入长度**/
        favoriteGroupLt.addTextChangedListener(new MaxLimitTextWatcher(favoriteGroupLt, 30));
        // 确认修改
        TextView dlgSure = (TextView) v.findViewById(R.id.dlg_sure);
        dlgSure.setOnClickListener(new OnClickListener()// 确认
        {
            @Override
            public void onClick(View v) {

                String name = favoriteGroupLt.getText().toString().trim();
                if (null != name || "".equals(name)) {
                    name.replaceAll(" ", "");
                }

                // An empty trimmed name keeps the dialog open with a prompt.
                if (name.length() == 0) {
                    showToastMsg(context.getResources().getString(R.string.favoite_group_name_is_null));
                    return;
                }
                // 这里要隐藏键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // Sends the group id with the new name, then closes the dialog.
                getPresenter().onclickEditGroupName(g.getGroupId(), name);
                modifyFavoriteGroupNameDialog.dismiss();
            }
        });

        // 取消修改
        TextView dlgCancel = (TextView) v.findViewById(R.id.dlg_cancel);
        dlgCancel.setOnClickListener(new OnClickListener() // 取消
        {
            @Override
            public void onClick(View v) {
                modifyFavoriteGroupNameDialog.dismiss();
            }
        });
        modifyFavoriteGroupNameDialog.setCanceledOnTouchOutside(false);// 调用这个方法时，按对话框以外的地方不起作用。
    }


    @Override
    public void onScrollChanged(MyHorizontalScrollView v, int l, int t, int oldl, int oldt) {
        // Mirrored languages swap which arrow shows. The end is detected when the content width
        // equals scroll offset plus viewport width: with 1800 px of content in a 1080 px viewport,
        // offset 720 is the end.
        if(LanguageUtil.isNeedTurn(context)){
            if(l == 0){
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.GONE);
            }else if (videoPlayBottomLl.getWidth() == l + v.getWidth()){
                videoPlayLeftTipImg.setVisibility(View.GONE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            } else {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (l == 0) {
                videoPlayLeftTipImg.setVisibility(View.GONE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            } else if (videoPlayBottomLl.getWidth() == l + v.getWidth()) {//已经滑到底部
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.GONE);
            } else {//中间某个位置停下
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void preSetting(int hor, int ver, int time) {
        // preSetting sends time and true; requestPresetting sends zoom in the same slot with
        // false.
        getPresenter().onPreSettingCruise(getCurScreenIndex(), hor, ver, time, true);
    }

    @Override
    public void requestPresetting(int hor, int ver, int zoom) {
        getPresenter().onPreSettingCruise(getCurScreenIndex(), hor, ver, zoom, false);
    }


    @Override
    public void startCruise(int hor, int ver, int time) {

        // Starts (true) or stops (false) the cruise for the selected screen.
        getPresenter().setCruise(getCurScreenIndex(), hor, ver, time, true);

    }

    @Override
    public void stopCruise(int hor, int ver, int time) {
        getPresenter().setCruise(getCurScreenIndex(), hor, ver, time, false);
    }

    @Override
    public void onClickTalkType(int talkType) {
        // Portrait and landscape talk-type choices both send the selected screen.
        getPresenter().onClickTalkType(videoScreenView.getCurSelectScreenNum(), talkType);
    }

    @Override
    public void onClickHorTalkType(int talkType) {
        getPresenter().onClickTalkType(videoScreenView.getCurSelectScreenNum(), talkType);
    }

    @Override
    public void onClickToShowImageView() {
        getPresenter().onClickToShowImageView();
    }

    @Override
    public void onClickHorSettingParamSave(VideoParam videoPlayParam) {
        int curSelectScreenNum = videoScreenView.getCurSelectScreenNum();
        // Landscape colour save uses the same presenter call as portrait.
        getPresenter().onClickSaveVideoParamSetting(curSelectScreenNum, videoPlayParam);

    }

    @Override
    public void onClickHorSettingParamClose() {
        // Closing the landscape colour panel runs hideHorRightView.
        hideHorRightView();
    }

    /**横屏对讲按下事件传递**/
    @Override
    public void onHorTianTouchDown() {
        // Landscape push-to-talk events go to the same presenter calls as portrait.
        getPresenter().onTouchTianTalkDown();
    }

    @Override
    public void onTianHorTouchCannel() {
        getPresenter().onTouchTianTalkCannel();
    }

    @Override
    public void onClickHorTianTouchClosePop() {
        // 关闭对讲
        getPresenter().onTouchTianTalkClose();
        horVideoTianTalkView =null;
        videoScreenView.isHorTianTalkView(false);
        hideHorRightView();
    }


    /**
     * 调取快捷菜单 点击回调 出现 实时预览右上角 看拉箭头 点开 有个快捷菜单
     * @param view
     */
    @Override
    public void setOnItemClick(View view) {
        // Channel setting opens remote settings for the current host; favourites opens a new
        // favourites popup below the middle menu and closes PTZ; share sends the selected screen.
        // Each closes the menu.
        switch (view.getId()) {
            case R.id.ll_videoplay_menulist_channel_setting:
                //进入远程设置
                onClickRemoteSetting(getPresenter().getCurrentHost());
                menuList.dismiss();
                break;
            case R.id.ll_videoplay_menulist_favorites:
                initFavoriteCollection();
                int top = layoutMiddleMenuLl.getHeight();
                // 更新设备组
                list = ((VideoPlayPrenter) getPresenter()).onClickFavouriteBtn();
                mdlgFavoriteView.showPopWindow(videoScreenView, top, ScreenUtils.getScreenWidth(context), 0, list);
                menuList.dismiss();
                onClickClose();
                break;
            case R.id.ll_videoplay_menulist_share:
                //设置图像 -》 分享给公众
                getPresenter().share2Public(getCurSelectScreenNum());
                menuList.dismiss();
                break;
        }
    }

    /**
     * 远程设置
     */
    public void onClickRemoteSetting(Host host) {
        // Checks run in order and each failure returns: null host, no logon handle (-1 means
        // offline), IP camera on DDNS, DDNS with light enable not 1, P2P without the newer version
        // unless a smart camera, shared device, non-admin, bind status 2.
        if (host == null) {
            L.e("host==null");
            return;
        }
        int back = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (back == -1) {
            T.showShort(context, getResources().getText(R.string.device_had_offline));
            return;
        }
        /**每次进行远程设置时，重新获取一遍host**/
        Host hostById = LogonController.getInstance().getHostById(host.getStrId());
        if (hostById.getiDevTypeId() == DevType.IpCamera.getValue() && hostById.getiConnType() == ConnType.DDNS.getValue()) {
            //ip设备 DDNS连接方式不出现远程设置
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            return;
        }
        if (hostById.getiDevTypeId() == DevType.IpCamera.getValue() && hostById.getiCurConntype() == ConnType.DDNS.getValue()) {
            //ip设备 DDNS连接方式不出现远程设置
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            return;
        }

        if (hostById.getiConnType() == ConnType.DDNS.getValue() && hostById.getLightEnable() != 1) {
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            return;
        }

        if(hostById.getiCurConntype() == ConnType.P2P.getValue() && hostById.getiConnType() == ConnType.P2P.getValue()
                && !isNewWgVersion(hostById) && (hostById.getiDevTypeId() != DevType.SmartCamera.getValue())){
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            return;
        }
        // The owner-id marker and the share flag both count as shared.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || true == host.isShare()) {
            //设备是分享的，不允许进入远程设置
            T.showShort(context, R.string.share_device_not_allow_remote_setting);
        } else {

            if(!hostById.isAdmin()){
                //没有远程设置权限

                T.showShort(context, context.getResources().getString(R.string.no_authority));
                return;
            }

            if (host.getBindStatus() == 2){
                //绑定设备不允许进入远程设置
                T.showShort(context, R.string.bind_device_not_allow_remote_setting);
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Host", hostById);
                // Channel and index come from the play status of the selected tile.
                bundle.putSerializable("Channel", getPlayStatus().get(getCurSelectScreenNum()).getChannel());
                bundle.putSerializable("position", getPlayStatus().get(getCurSelectScreenNum()).getChannel().getIndex());
                // "IsChina" is 1 in the CN area, otherwise 2.
                if (AreaUtils.isCN()) {
                    bundle.putInt("IsChina", 1);
                } else {
                    bundle.putInt("IsChina", 2);
                }
                intent.putExtras(bundle);
                intent.setClass(context, MfrmVideoChannelSettingController.class);
                startActivity(intent);
            }
        }
    }

    //判断是否是新的wg版本 IPC
    private boolean isNewWgVersion(Host host) {
        // Null, empty or shorter than eight characters means not new.
        if(host.getWgVersion() == null || "".equals(host.getWgVersion()) || host.getWgVersion().length() < 8 ){
            //微狗版本号为空
            return false;
        }

        String wgVersion = host.getWgVersion();
        // Keeps the last eight characters; a 12-character string keeps indexes 4 to 11.
        wgVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

        try {
            Date date1 = sdf.parse(wgVersion);
            // Parsed against a fixed yyyyMMdd cutoff; on or after it is new, and a parse failure
            // returns false.
            Date date2 = sdf.parse("20160922");
            long date = date1.getTime() - date2.getTime();
            if(date >= 0){
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 更新标记显示isShow
     * @param isShow
     */
    @Override
    public void setUpdateFlag(boolean isShow) {
        // Shows or hides the update marker.
        if(isShow){
            updateFlagImg.setVisibility(View.VISIBLE);
        }else{
            updateFlagImg.setVisibility(View.GONE);
        }
    }

    @Override
    public String savePlayStatusMap() {
       // Delegates to the presenter.
       return getPresenter().savePlayStatusMap();
    }

    @Override
    public void cancelAutoOrientationTimer() {
       getPresenter().cancelAutoOrientationTimer();
    }

    @Override
    public void resetplayStatusMap() {
        getPresenter().resetplayStatusMap();

    }

    @Override
    public void stopVideoPlay(Host host) {
        getPresenter().stopVideoPlay(host);

    }

    @Override
    public void initTxtShowByArea() {
        getPresenter().initTxtShowByArea();

    }

    @Override
    public int getMiddleMenuView() {


        // Reports the middle menu height, or 0 before it is bound.
        return layoutMiddleMenuLl != null ? layoutMiddleMenuLl.getHeight():0;
    }

    @Override
    public void setonKeyDownFlag(int onKeyDownFlag) {
        getPresenter().setonKeyDownFlag(onKeyDownFlag);
    }

    @Override
    public void setHostInfoFromAddDevideUI(int groupIndex, Host host) {
        getPresenter().setHostInfoFromAddDevideUI(groupIndex, host);
    }

    @Override
    public void updateImg(Host connectHost, Channel channel) {
        // A missing host or channel is logged and ignored.
        if(connectHost == null || channel == null){
            L.e("connectHost == null || channel == null");
            return;
        }
        if (middleMenuView != null) {
            middleMenuView.updateImage(connectHost, channel);
        }
    }

    public Map<Integer, PlayStatus> getPlayStatus() {
        // Unchecked cast of the presenter's play status map.
        return (Map<Integer, PlayStatus>) ((VideoPlayPrenter) getPresenter()).getPlayStatus();
    }

    public void onClickCloseRockerView() {
        // Closes PTZ on the screen view.
        videoScreenView.closedPtz();
    }

    public boolean getPtzViewState() {
        // Returns the flag set by rotations and landscape PTZ.
        return changePtzViewFlag;
    }


    @Override
    public void onDestroyView() {
        // The presenter is torn down and then detached.
        super.onDestroyView();
        getPresenter().onDestroy();
        getPresenter().detachView();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onMoveHostName(Float x, Float y) {

    }

    /**
     * 点击取消
     */
    @Override
    public void onClickDialogCancel() {
        // Needs onClickDecrypt to have created the dialog.
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * 点击确定
     */
    @Override
    public void onClickDialogConfirm(String password) {
        //委托给p层
        getPresenter().onClickDecrypt(password);

        //销毁
        if (mdlgVideoDecrypt.isShowing())
            mdlgVideoDecrypt.dismiss();
    }

    @Override
    public void onMoveLongPressHostName(String strName) {
    }

}
