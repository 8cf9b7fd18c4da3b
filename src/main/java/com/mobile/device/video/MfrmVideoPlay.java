/*
 * Builds and runs the live-preview screen. It inflates the layout and wires the portrait toolbar,
 * the landscape floating bars and a set of popup dialogs, then sends each user action to the
 * MfrmVideoPlayDelegate held in the inherited delegate field. State comes back the other way: the
 * delegate calls the status setters, and each one repaints the portrait button and its landscape
 * twin together. toLand/toPort and setHorView/setNomalView switch orientation by moving the shared
 * MiddleMenuView between the portrait middle area and the landscape right panel, and they record
 * curOrientation. In landscape a Timer hides the floating controls after TIME_HOR_LEVITATION and
 * posts the change back through the Activity context.
 */
package com.mobile.device.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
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
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CheckWgVersionUtil;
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
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;


public class MfrmVideoPlay extends BaseView implements VideoScreenView.VideoScreenViewDelegate, MiddleMenuView.MiddleMenuDelegate, MdlgSplitScreenView.MdlgSplitScreenViewDelegate, MdlgFavoriteView.MdlgFavoriteViewDelegate, HorVideoParamSettingView.HorVideoParamSettingViewDelegate, MdlgHorSplitScreenView.HorMdlgSplitScreenViewDelegate
        , MdlgTalkTypeView.MdlgTalkTypeViewDelegate, MdlgHorTalkTypeView.MdlgHorTalkTypeViewDelegate, MdlgShowCaptureView.MdlgShowPictureViewDelegate, MfrmPTZRockerView.MfrmPTZRockerViewDelegate, MyHorizontalScrollView.MyHorizontalScrollDelegate, MdlgCutVideoView.MdlgCutVideoDelegate, MdlgMenuList.OnItemClickListener, MdlgHorCutVideoView.MdlgHorCutVideoDelegate, MdlgAlarmOutputView.MdlgAlarmOutputViewDelegate, VideoPresettingSettingView.VideoPresettingSettingViewDelegate, MdlgTianTalkView.MdlgTianTalkDelegate, HorVideoTianTalkView.HorVideoTianTalkViewDelegate, MdlgAlertSetView.MdlgAlertSetViewDelegate, VideoParamSettingView.VideoParamSettingViewDelegate {

    private TextView textTV;
    private ImageView backImg, addDevImg, favoriteImgBtn, updateFlagImg;
    private ImageButton playBackImgBtn, favorteItemImgBtn;
    private RelativeLayout deleteChennalRL;
    private ImageView deleteChennalIV;

    private MdlgMenuList menuList;
    private LinearLayout linearlayout;
    private TextView hostNameTextView;
    private ImageButton horCatchpictureImg;
    private MiddleMenuView middleMenuView;
    private ImageView videoPlayMenuImgBtn;
    protected VideoScreenView videoScreenView;

    private ImageView catchpictureImg, recordImg, definitionImg, horRecordImg, horSoundImg, soundImg, talkImg, horTalkImg, horColorImg, horClarityImg, horPartScreenImg, exitFullScreenViewImg, horHostListImg, horDisconnectImg, horAlarmOutputImg;

    private ImageView ptzImg, horPtzImg;
    /**
     * Flipped locally on each record tap before the delegate is told. setRecordState later
     * overwrites it with the state the delegate confirms, so the next tap toggles from the
     * confirmed state.
     */
    private boolean isRecordState;
    /**
     * Flipped on each accepted sound tap and passed to the delegate. setSoundClickAble resets it:
     * false for codes 0 and 1, true for code 2.
     */
    private boolean isSoundState = false;
    /**
     * Passed unchanged to the delegate's onClickTalk. setTalkStatus sets it true for codes 0 and 1
     * and false for code 2, and setTalkImg reads it to override the flag it is given.
     */
    private boolean isTalkState = true;
    /**
     * Raised by toLand and toPort and read by the global layout listener in setInflate. The
     * listener refreshes the channel layout once on the first layout pass after a rotation, then
     * clears the flag.
     */
    private boolean isUpdate = false;
    /**
     * Time in milliseconds of the last call to checkTimeOfTheSoundClick. The initial -1 makes the
     * very first call pass, because any current time minus -1 exceeds 500.
     */
    private long lastTimeOfTheSound = -1;
    private MdlgSplitScreenView dlgSplitScreenView;
    private MdlgHorSplitScreenView horDlgSplitScreenView;
    private RelativeLayout titleMenuRL;
    private RelativeLayout bottomMenuRL;
    private MdlgTalkTypeView dlgTalkTypeView;
    private MdlgHorTalkTypeView dlgHorTalkTypeView;

    /**
     * True while the capture thumbnail is on screen. setCaptureView repositions the thumbnail only
     * when this is set, and hidePopupWindow clears it.
     */
    private boolean isShowCapture = false;

    private MdlgShowCaptureView dlgShowCaptureView;

    /**
     * The shown code only assigns true here, when the landscape PTZ panel opens or the orientation
     * changes. Outside callers read it through getPtzViewState.
     */
    private boolean changePtzViewFlag;
    private LinearLayout horMiddleLL;
    private LinearLayout layoutMiddleMenuLl, layoutMiddlePtzLl, horRightLL;
    private RelativeLayout horbottomRL;

    private RelativeLayout horheadRL;
    private boolean isOpen;

    /**
     * Favourite groups last returned by the delegate's onClickFavouriteBtn. It is passed straight
     * to whichever MdlgFavoriteView popup is being shown.
     */
    protected List<FavouriteGroup> list;
    protected MdlgFavoriteView mdlgFavoriteView;
    private MdlgAlertSetView mdlgAlertSetView;
    private EditText modifyFavoriteGroupNameEditText;
    private AlertDialog modifyFavoriteGroupNameDialog;
    private MfrmPTZRockerView mfrmPTZRockerView;
    private RelativeLayout horPtzView;
    /**
     * Chooses what the disconnect-all button does: false calls onClickReConnectAll and true calls
     * onClickDisconnectAll. Only setDisConnectAndReconnectImg sets it, at the same time as it
     * swaps the icons.
     */
    private boolean isDisconnect;

    /**
     * Index of the screen last tapped. In landscape, onClickChangeLevitationView toggles the
     * floating controls only when the same screen is tapped twice in a row. In portrait,
     * onClickScreenView records each tap so the first landscape tap can compare against it.
     */
    private int indexTemp;
    /**
     * At most one pending auto-hide timer at a time. Each time the controls are shown, the old
     * timer is cancelled and nulled before a new one is scheduled, so overlapping hides do not
     * pile up.
     */
    private Timer levitationBtnTimer;
    /**
     * Delay in milliseconds before the landscape floating controls hide themselves, here 10000 ms
     * = 10 s.
     */
    private final static int TIME_HOR_LEVITATION = 10000;
    /**
     * The host from initData. startCruise and stopCruise check its version; while it is null that
     * check is skipped.
     */
    private Host host;
    private LinearLayout videoPlayTalkLl, videoPlayCatchPictureLl, videoPlayRecordLl, videoPlayPTZLl, videoPlaySoundLl, videoPlayBottomLl;

    private TextView videoPlayCatchPictureText, videoPlaySoundText, videoPlayPTZText, videoPlayTalkText, videoPlayRecordText;
    private VideoParamSettingView dlgShowVideoParamView;
    private HorVideoParamSettingView horVideoParamSettingView;

    private ImageView videoPlayColorImg;
    private LinearLayout videoPlayColorLl;
    private TextView videoPlayColorText;
    protected AttributeSet attrs;
    private LinearLayout videoPlayDefinitionLl;
    private TextView videoPlayDefinitionText;
    private LinearLayout videoPlayAlarmOutputLl,videoPlayAlertLl;
    private TextView videoPlayAlarmOutputText;
    private MdlgAlarmOutputView alarmOutputView;
    private ImageView alarmOutpuImg,alertImg;
    public CircleProgressBarView circleProgressBarView;
    private LinearLayout circleProgressBarViewLL;
    private MyHorizontalScrollView videoPlayBottomHsv;
    private ImageView videoPlayLeftTipImg, videoPlayRightTipImg;
    protected RelativeLayout videoplayHrBottomMenu;
    /**
     * Makes the 16-split warning appear only once for the lifetime of this view.
     */
    private boolean alreadyTipsSpility = false;
    /**
     * -1 until the first rotation call; toLand sets 2 and toPort sets 1. The alarm output dialogs
     * and setAlarmOutputTextData read it to decide which layout they belong to.
     */
    private int curOrientation = -1;

    private HorVideoTianTalkView horVideoTianTalkView;
    private MdlgTianTalkView mdlgTianTalkView;
    private TextView videoPlayAlertText,remoteSettingText;
    private VideoPresettingSettingView dlgVideoParamPresettingView;
    /**
     * Stream type last read from the delegate. A value of 1 makes the definition button request
     * type 0; any other value requests type 1.
     */
    private int playStream;
    private LinearLayout remoteSettingLl;
    private ImageView remoteSettingImg;
    /**
     * Host list last passed to initHostData; it is kept only as a reference.
     */
    private List<Host> hosts;

    /**
     * Keeps the AttributeSet so views built later in code, such as MiddleMenuView and
     * MfrmPTZRockerView, are built with the same attributes as this view.
     */
    public MfrmVideoPlay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attrs = attributeSet;
    }

    /**
     * Inflates fragment_videoplay with this view as root, so findViewById on this and on view
     * reach the same children. Both forms are used in initViews.
     */
    protected void setInflate() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);

        try {
            this.view = layoutInflater.inflate(R.layout.fragment_videoplay, this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The global layout listener runs after every layout pass. The isUpdate check limits the
        // channel-layout refresh to the first pass after toLand or toPort, when the list has new
        // dimensions.
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (MfrmVideoPlay.this.isUpdate) {
                    MfrmVideoPlay.this.middleMenuView.updateChannelLayout();
                    MfrmVideoPlay.this.isUpdate = false;
                }
            }
        });
    }

    @Override
    public void initData(Object... objects) {
        if (objects == null) {
            return;
        }
        host = (Host) objects[0];
    }

    /**
     * Order matters here. initBottomView needs all bottom LinearLayouts looked up first.
     * showMiddleMenuViews runs before initHorMenuViews, so horRightLL is still null then.
     * addListener needs every view assigned by the end of this method.
     */
    protected void initViews() {
        list = new ArrayList<>();
        this.textTV = (TextView) this.view.findViewById(R.id.txt_title_menu);
        textTV.setText(R.string.main_menu_live_preview);
        menuList = new MdlgMenuList(context);
        this.favoriteImgBtn = (ImageView) this.findViewById(R.id.img_title_favoriteitem);
        this.addDevImg = (ImageView) this.findViewById(R.id.img_title_add_device);
        this.deleteChennalRL = (RelativeLayout) this.findViewById(R.id.title);
        this.deleteChennalIV = (ImageView) this.findViewById(R.id.img_videoplay_delete);
        // The delete bar stays hidden until a drag on a video screen starts; onMoveUpDestroy shows
        // it for actions 0 and 1.
        this.deleteChennalRL.setVisibility(View.GONE);
        this.deleteChennalRL.setOnClickListener(this);

        this.linearlayout = (LinearLayout) this.findViewById(R.id.linear_videoplay);
        this.videoplayHrBottomMenu = (RelativeLayout) this.findViewById(R.id.device_videoplay_hor_bottommenu);
        this.horMiddleLL = (LinearLayout) findViewById(R.id.linear_hor_middle);
        this.horCatchpictureImg = (ImageButton) this.findViewById(R.id.img_hor_catchpicture);
        this.videoPlayMenuImgBtn = (ImageView) this.findViewById(R.id.img_title_menu);
        this.videoScreenView = (VideoScreenView) this.view.findViewById(R.id.device_video_videoscreenview);
        // Sizes the video area at 4:3 against the screen width. For example, 1080 px wide gives
        // 1080 × 3 / 4 = 810 px high. setNomalView restores the same size.
        this.videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(this.context), ScreenUtils.getScreenWidth(this.context) * 3 / 4);

        this.videoScreenView.setDelegate(this);

        this.dlgSplitScreenView = new MdlgSplitScreenView(this.context);
        this.dlgSplitScreenView.setDelegate(this);

        this.horDlgSplitScreenView = new MdlgHorSplitScreenView(this.context);
        this.horDlgSplitScreenView.setDelegate(this);

        this.ptzImg = (ImageView) this.findViewById(R.id.img_ptz_control);
        this.layoutMiddleMenuLl = (LinearLayout) this.findViewById(R.id.layout_video_middle_menu);
        this.layoutMiddlePtzLl = (LinearLayout) this.findViewById(R.id.layout_video_middle_ptzmenu);

        this.catchpictureImg = (ImageView) this.findViewById(R.id.img_catchpicture);
        this.recordImg = (ImageView) this.findViewById(R.id.img_record);
        this.soundImg = (ImageView) this.findViewById(R.id.img_sound);
        this.talkImg = (ImageView) this.findViewById(R.id.img_talk);
        this.definitionImg = (ImageView) this.findViewById(R.id.img_definition);

        videoPlayBottomHsv = (MyHorizontalScrollView) findViewById(R.id.videoplay_bottom_Hsv);
        this.videoPlayBottomHsv.setMyHorizontalScrollView(this);
        this.videoPlayTalkLl = (LinearLayout) this.findViewById(R.id.ll_talk);
        this.videoPlayCatchPictureLl = (LinearLayout) this.findViewById(R.id.ll_catchpicture);
        this.videoPlayRecordLl = (LinearLayout) this.findViewById(R.id.ll_record);
        this.videoPlayPTZLl = (LinearLayout) this.findViewById(R.id.ll_ptz_control);
        this.videoPlaySoundLl = (LinearLayout) this.findViewById(R.id.ll_sound);
        videoPlayBottomLl = (LinearLayout) this.findViewById(R.id.videoplaybottom);

        videoPlayLeftTipImg = (ImageView) findViewById(R.id.img_bottom_left_tip);

        videoPlayRightTipImg = (ImageView) findViewById(R.id.img_bottom_right_tip);
        videoPlayCatchPictureText = (TextView) this.findViewById(R.id.text_catchpicture);
        videoPlaySoundText = (TextView) this.findViewById(R.id.text_sound);
        videoPlayPTZText = (TextView) this.findViewById(R.id.text_ptz_control);
        videoPlayTalkText = (TextView) this.findViewById(R.id.text_talk);
        videoPlayRecordText = (TextView) this.findViewById(R.id.text_record);

        videoPlayColorImg = (ImageView) this.findViewById(R.id.img_color);
        videoPlayColorLl = (LinearLayout) this.findViewById(R.id.ll_color);
        videoPlayColorText = (TextView) this.findViewById(R.id.text_color);

        videoPlayDefinitionLl = (LinearLayout) findViewById(R.id.ll_definition);
        videoPlayDefinitionText = (TextView) findViewById(R.id.text_definition);

        videoPlayAlarmOutputLl = (LinearLayout) this.findViewById(R.id.ll_alarm_output);
        alarmOutpuImg = (ImageView) this.findViewById(R.id.img_alarm_output);
        videoPlayAlarmOutputText = (TextView) findViewById(R.id.txt_alarm_output);

        videoPlayAlertLl = (LinearLayout) findViewById(R.id.ll_alert);
        alertImg = (ImageView) findViewById(R.id.img_alert);
        videoPlayAlertText = (TextView) findViewById(R.id.text_alert);

        remoteSettingLl = (LinearLayout) findViewById(R.id.ll_remote_setting);
        remoteSettingImg = (ImageView) findViewById(R.id.img_remote_setting);
        remoteSettingText = (TextView) findViewById(R.id.txt_remote_setting);

        // Must follow the lookups above, because initBottomView sets layout params on every bottom
        // button and would dereference null fields otherwise.
        initBottomView();

        this.dlgVideoParamPresettingView = new VideoPresettingSettingView(this.context);
        this.dlgVideoParamPresettingView.setDelegate(this);

        this.middleMenuView = new MiddleMenuView(this.context, this.attrs);
        this.middleMenuView.setDelegate(this);

        this.hostNameTextView = (TextView) this.findViewById(R.id.host_name_textview);
        this.hostNameTextView.setVisibility(View.GONE);
        this.dlgTalkTypeView = new MdlgTalkTypeView(this.context);
        this.dlgTalkTypeView.setDelegate(this);

        this.dlgHorTalkTypeView = new MdlgHorTalkTypeView(this.context);
        this.dlgHorTalkTypeView.setDelegate(this);

        this.dlgShowCaptureView = new MdlgShowCaptureView(this.context);
        this.dlgShowCaptureView.setDelegate(this);

        // Puts middleMenuView in the portrait middle area. It runs before initHorMenuViews assigns
        // horRightLL, which is why showMiddleMenuViews checks horRightLL for null.
        showMiddleMenuViews();
        initSetVideoParam();
        initAlertSet();
        initHorMenuViews();

        this.titleMenuRL = (RelativeLayout) this.findViewById(R.id.relativelay_title_menu);
        this.bottomMenuRL = (RelativeLayout) this.findViewById(R.id.layout_bottom);
        this.updateFlagImg = (ImageView) this.findViewById(R.id.img_update_flag);

        this.circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
        // Syncs the split-screen icon in the middle menu and on the landscape bar with the stored
        // split count, read as a string and parsed with Integer.valueOf.
        this.middleMenuView.setSplitScreenViewImg(Integer.valueOf(AppVersionInfoUtils.getScreenNum(MfrmVideoPlay.this.context)));
        this.setSplitScreenViewImg(Integer.valueOf(AppVersionInfoUtils.getScreenNum(MfrmVideoPlay.this.context)));
        circleProgressBarViewLL = (LinearLayout) findViewById(R.id.rl_circleProgressBarView);
    }

    /**
     * Gives all ten bottom toolbar buttons the same width so five fill the visible strip and the
     * rest scroll inside MyHorizontalScrollView. All of them start disabled except the alert
     * button, until the delegate reports status through the set...Status methods or
     * setBottomClick.
     */
    private void initBottomView() {

        int needWidth = 0;
        int width = ScreenUtils.getScreenWidth(InitApplication.getInstance());

        // Width = (screen width − 60 dp) / 5. For example, 1080 px at density 3 gives (1080 − 180)
        // / 5 = 180 px per button.
        needWidth = (width - DensityUtil.dip2px(context, 60)) / 5;
        // One LayoutParams instance is shared by all ten buttons because they all need the same
        // width and full height.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(needWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        this.videoPlayCatchPictureLl.setLayoutParams(param);
        this.videoPlayTalkLl.setLayoutParams(param);
        this.videoPlaySoundLl.setLayoutParams(param);
        this.videoPlayPTZLl.setLayoutParams(param);
        this.videoPlayRecordLl.setLayoutParams(param);
        this.videoPlayColorLl.setLayoutParams(param);
        this.videoPlayDefinitionLl.setLayoutParams(param);
        this.videoPlayAlarmOutputLl.setLayoutParams(param);
        this.videoPlayAlertLl.setLayoutParams(param);
        this.remoteSettingLl.setLayoutParams(param);

        this.videoPlayCatchPictureLl.setEnabled(false);
        this.videoPlayTalkLl.setEnabled(false);
        this.videoPlaySoundLl.setEnabled(false);
        this.videoPlayPTZLl.setEnabled(false);
        this.videoPlayRecordLl.setEnabled(false);
        this.videoPlayColorLl.setEnabled(false);
        this.videoPlayAlarmOutputLl.setEnabled(false);
        this.remoteSettingLl.setEnabled(false);
        videoPlayDefinitionLl.setEnabled(false);

    }

    /**
     * Shows or hides the text labels under each bottom button when isOpen is true or false. The
     * flag is also forwarded to both talk-type dialogs and to any Tian talk views already built;
     * views not yet created are skipped.
     */
    public void setAreaView(boolean isOpen) {

        if (dlgHorTalkTypeView != null) {
            dlgHorTalkTypeView.showText(isOpen);

        }
        if (this.dlgTalkTypeView != null) {
            this.dlgTalkTypeView.showText(isOpen);
        }
        if (isOpen) {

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
        } else {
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
            if (mdlgTianTalkView != null) {
                mdlgTianTalkView.hideText();
            }
            if (horVideoTianTalkView != null) {
                horVideoTianTalkView.hideText();
            }
        }
    }

    public void setShareView(boolean isFlag) {
        menuList.setLlShareView(isFlag);
    }

    /**
     * Sets this view as the click handler for every button that onClickListener handles by id. It
     * needs the landscape views from initHorMenuViews, so it must run after initViews. The title
     * bar gets a null listener.
     */
    protected void addListener() {
        this.titleMenuRL.setOnClickListener(null);
        this.favoriteImgBtn.setOnClickListener(this);
        this.addDevImg.setOnClickListener(this);
        this.horHostListImg.setOnClickListener(this);
        this.horPartScreenImg.setOnClickListener(this);
        this.horRecordImg.setOnClickListener(this);
        this.horSoundImg.setOnClickListener(this);
        this.horTalkImg.setOnClickListener(this);
        this.exitFullScreenViewImg.setOnClickListener(this);
        this.horClarityImg.setOnClickListener(this);
        this.horColorImg.setOnClickListener(this);
        this.horAlarmOutputImg.setOnClickListener(this);
        this.horPtzImg.setOnClickListener(this);
        this.playBackImgBtn.setOnClickListener(this);
        this.backImg.setOnClickListener(this);
        this.favorteItemImgBtn.setOnClickListener(this);
        this.horCatchpictureImg.setOnClickListener(this);
        this.horDisconnectImg.setOnClickListener(this);
        this.menuList.setOnItemClickListener(this);
        this.layoutMiddleMenuLl.setOnClickListener(this);

        this.videoPlayCatchPictureLl.setOnClickListener(this);
        this.videoPlayTalkLl.setOnClickListener(this);
        this.videoPlaySoundLl.setOnClickListener(this);
        this.videoPlayPTZLl.setOnClickListener(this);
        this.videoPlayRecordLl.setOnClickListener(this);
        this.videoPlayColorLl.setOnClickListener(this);
        this.videoPlayDefinitionLl.setOnClickListener(this);
        this.videoPlayAlarmOutputLl.setOnClickListener(this);
        this.videoPlayAlertLl.setOnClickListener(this);
        this.remoteSettingLl.setOnClickListener(this);
    }

    /**
     * Routes every toolbar click by view id. Landscape ids (img_video_hor_*, img_hor_*) and
     * portrait ids (ll_*) often reach the same delegate call, but each path has its own guards.
     */
    protected void onClickListener(View clickedView) {

        switch (clickedView.getId()) {
            // Creates a new favourites popup on each tap and fills it with groups from the
            // delegate. In landscape it is anchored on the bottom menu, screen-height tall, one
            // third of the screen width wide, and shifted 50 dp up.
            case R.id.img_video_hor_favoriteitem:
                initFavoriteCollection();
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    this.list = ((MfrmVideoPlayDelegate) this.delegate).onClickFavouriteBtn();
                    this.mdlgFavoriteView.showPopWindow(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3, DensityUtil.dip2px(context, -50), list);
                }
                break;
            // Moves middleMenuView out of the portrait area into the landscape right panel,
            // shrinks the video to make room, and flags the menu for a layout refresh.
            case R.id.img_video_hor_hostlist:
                this.showHorRightMenuViews();
                this.showHorRightView();
                this.middleMenuView.setUpdate(true);

                break;

            // Definition can only change with a single screen, and nothing happens while the
            // selected screen's online status is 0. The current stream type from the delegate is
            // flipped: 1 requests 0, anything else requests 1.
            case R.id.img_video_hor_clarity:
                if (this.videoScreenView.getScreenCount() != 1) {
                    T.showShort(this.context, R.string.video_set_definition_astrict);
                    return;
                }
                if (this.videoScreenView.getVideoplayOnline() == 0) {
                    return;
                }

                playStream = ((MfrmVideoPlayDelegate) this.delegate).getPlayStreamType(getCurSelectScreenNum());
                if (playStream == 1) {
                    this.onClickSettingStream(0);
                } else {
                    this.onClickSettingStream(1);
                }

                break;
            // Landscape PTZ shares the 500 ms debounce with the sound buttons, so a PTZ tap within
            // 500 ms of a sound tap is dropped. Device support and PTZ permission are checked
            // next. The rocker opens only when the online status is 2.
            case R.id.img_video_hor_ptz:
                if (!this.checkTimeOfTheSoundClick())
                    return;
                if (!((MfrmVideoPlayDelegate) this.delegate).checkPtzEnable()) {
                    T.showShort(context, super.getResources().getString(R.string.device_not_support));
                    return;
                }

                if (!getPTZAuth(this.videoScreenView.getCurSelectScreenNum())) {
                    return;
                }
                if (this.videoScreenView.getVideoplayOnline() == 2) {
                    this.showPortPTZView(false);
                    ((MfrmVideoPlayDelegate) this.delegate).onCheckEnableAbility();
                }
                break;
            case R.id.img_title_add_device:

                ((MfrmVideoPlayDelegate) this.delegate).onClickAddDevice();
                break;
            case R.id.img_video_remoteplay:
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onClickRemotePlay();
                }
                break;

            case R.id.img_video_hor_playback:

                ((MfrmVideoPlayDelegate) this.delegate).onHorClickRemotePlay();
                break;

            // Toggles the record flag optimistically before the delegate acts; setRecordState
            // later writes back the real outcome.
            case R.id.img_video_hor_record:
                this.isRecordState = (!this.isRecordState);
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onClickRecord(this.isRecordState, this.videoScreenView.getCurSelectScreenNum());
                }


                break;
            // Debounced: a tap within 500 ms of the previous sound or PTZ tap returns without
            // toggling.
            case R.id.img_video_hor_sound:
                if (!this.checkTimeOfTheSoundClick())
                    return;
                this.isSoundState = (!this.isSoundState);
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onClickSound(this.isSoundState, this.videoScreenView.getCurSelectScreenNum());
                }
                break;

            case R.id.img_video_hor_talk:
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), this.isTalkState);
                }
                break;
            // Places the landscape split-screen popup. With width W, x = (W − 25 dp) / 9 × 8 + 16
            // dp; for W = 2340 at density 3 that is 2265 / 9 = 251, × 8 = 2008, + 48 = 2056. In
            // RTL layouts, x = (W − 40 dp) / 9 × 2 + 10 dp. y is minus the bottom bar height minus
            // 220 dp.
            case R.id.img_video_hor_partscreen:
                if (!videoScreenView.getIsPTZOpen()) {
                    changeLevitationView();
                } else {
                    videoScreenView.hideLevitation();
                }

                changeLevitationView();
                int vertical = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 25);
                int sv = vertical / 9 * 8 + DensityUtil.dip2px(context, 16);
                if (LanguageUtil.isNeedTurn(context)) {
                    vertical = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 40);
                    sv = vertical / 9 * 2 + DensityUtil.dip2px(context, 10);
                }
                this.horDlgSplitScreenView.showHorPartScreen(this.horbottomRL, -2, -2, sv, -this.horbottomRL.getHeight() - DensityUtil.dip2px(context, 220));
                break;
            case R.id.img_video_hor_disconnect:
                this.onClickDisConnectAndReconnectAll();
                break;
            // Colour settings need online status 2 and colour permission from the delegate. The
            // panel is built first, and the values reach it later through setVideoParam.
            case R.id.img_video_hor_color:
                if (this.videoScreenView.getVideoplayOnline() != 2) {
                    return;
                }
                if (!((MfrmVideoPlayDelegate) this.delegate).getColorSetAuth(this.videoScreenView.getCurSelectScreenNum()))
                    return;
                this.showHorVideoParamSetting();
                this.showHorRightView();
                this.videoScreenView.setColorAdjustStatus(true);
                ((MfrmVideoPlayDelegate) this.delegate).setIsOpenVideoParam(true);
                break;
            case R.id.img_video_hor_back:
                ((MfrmVideoPlayDelegate) this.delegate).onClickExitFullScreen();

                break;

            case R.id.img_hor_video_play_fullscreen:
                ((MfrmVideoPlayDelegate) this.delegate).onClickExitFullScreen();
                break;

            case R.id.img_hor_catchpicture:
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
                }
                break;
            // Opens the title menu at the top corner: END, or START when LanguageUtil.isNeedTurn.
            // The y offset is status bar height + title bar height − 10 dp. For example, 72 + 144
            // − 30 = 186 px. The status bar height comes from the platform dimen
            // "status_bar_height".
            case R.id.img_title_favoriteitem:

                int gravity = Gravity.END | Gravity.TOP;
                if (LanguageUtil.isNeedTurn(context)) {
                    gravity = Gravity.START | Gravity.TOP;
                }

                int statusBarHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
                int offsetY = (statusBarHeight + titleMenuRL.getHeight());
                offsetY = offsetY - DensityUtil.dip2px(context, 10);
                menuList.showAtLocation(clickedView, gravity, 0, offsetY);
                break;

            case R.id.ll_talk:
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), this.isTalkState);
                }
                break;
            case R.id.ll_catchpicture:
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
                }
                break;
            case R.id.ll_record:
                this.isRecordState = (!this.isRecordState);
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onClickRecord(this.isRecordState, videoScreenView.getCurSelectScreenNum());
                }

                break;
            // Portrait PTZ checks device support and permission but is not debounced, unlike the
            // landscape button.
            case R.id.ll_ptz_control:
                if (!((MfrmVideoPlayDelegate) this.delegate).checkPtzEnable()) {
                    return;
                }

                if (!getPTZAuth(this.videoScreenView.getCurSelectScreenNum())) {
                    return;
                }
                this.showPortPTZView(true);
                ((MfrmVideoPlayDelegate) this.delegate).onCheckEnableAbility();
                break;
            case R.id.ll_sound:
                if (!this.checkTimeOfTheSoundClick())
                    return;
                this.isSoundState = (!this.isSoundState);

                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onClickSound(this.isSoundState, videoScreenView.getCurSelectScreenNum());
                }
                break;

            case R.id.ll_color:

                this.onClickVideoParamSetting();
                break;

            // Portrait definition also skips online status 4, which the landscape clarity button
            // does not check.
            case R.id.ll_definition:

                if (this.videoScreenView.getScreenCount() != 1) {
                    T.showShort(this.context, R.string.video_set_definition_astrict);
                    return;
                }
                if (this.videoScreenView.getVideoplayOnline() == 0 || this.videoScreenView.getVideoplayOnline() == 4) {

                    return;
                }
                this.playStream = ((MfrmVideoPlayDelegate) this.delegate).getPlayStreamType(getCurSelectScreenNum());

                if (this.playStream == 1) {
                    this.onClickSettingStream(0);
                } else {
                    this.onClickSettingStream(1);
                }

                break;
            // Portrait alarm output works for any online status except 0 and passes mode 1. The
            // landscape button below needs status 2 and passes mode 2.
            case R.id.ll_alarm_output:
                if (this.videoScreenView.getVideoplayOnline() != 0) {
                    if (this.delegate instanceof MfrmVideoPlayDelegate) {
                        ((MfrmVideoPlayDelegate) this.delegate).onClickAlarmOutPut(getCurSelectScreenNum(), 1);
                    }
                }
                break;
            case R.id.img_hor_alarm_output:
                if (this.videoScreenView.getVideoplayOnline() == 2) {
                    if (this.delegate instanceof MfrmVideoPlayDelegate) {
                        ((MfrmVideoPlayDelegate) this.delegate).onClickAlarmOutPut(getCurSelectScreenNum(), 2);
                    }
                }
                break;
            // Alert and add-device cast the delegate without the instanceof guard used elsewhere,
            // so they assume a MfrmVideoPlayDelegate is set.
            case R.id.ll_alert:
                ((MfrmVideoPlayDelegate) this.delegate).onAlarmAlerShow();
                break;
            case R.id.ll_remote_setting:
                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onClickRemoteSetting(videoScreenView.getCurSelectScreenNum());
                }
                break;
            default:
                break;
        }

    }

    public void showRockViewProgressBar() {
        if (mfrmPTZRockerView != null)
            mfrmPTZRockerView.showPTZCircleProgressBarView();
    }

    public void hideRockViewProgressBar() {
        if (mfrmPTZRockerView != null)
            mfrmPTZRockerView.hidePTZCircleProgressBarView();
    }

    /**
     * Brings the spinner's container to the front first so it draws above the video surfaces.
     */
    public void showVideoPlayViewProgressBar() {
        if (circleProgressBarView != null) {
            this.circleProgressBarViewLL.bringToFront();
            circleProgressBarView.showProgressBar();
        }
    }

    public void hideVideoPlayViewProgressBar() {
        if (circleProgressBarView != null)
            circleProgressBarView.hideProgressBar();
    }

    /**
     * Portrait: builds a new rocker and toggles PTZ mode on the video view; the rocker is attached
     * later by showPtzView or showHorPtzView. Landscape: builds the rocker into the right panel,
     * shrinks the video to two thirds of the width, and tells the delegate PTZ is open. In both
     * cases, if PTZ ended up open, the control labels are hidden according to AreaUtils.isCN.
     */
    public void showPortPTZView(boolean isPortrait) {

        if (isPortrait) {
            if (this.mfrmPTZRockerView != null) {
                this.mfrmPTZRockerView = null;
            }
            this.mfrmPTZRockerView = new MfrmPTZRockerView(this.context, this.attrs, false);
            this.mfrmPTZRockerView.setDelegate(this);
            this.videoScreenView.closeZoomBig();
            // PTZControl is also used by closePTZ to turn an open PTZ off, so each call flips the
            // PTZ mode.
            this.videoScreenView.PTZControl();
            if (isPtzOpen()) {
                if (AreaUtils.isCN()) {
                    hideControlText(true);
                } else {
                    hideControlText(false);

                }
            }
        } else {
            this.changePtzViewFlag = true;
            this.videoScreenView.closeZoomBig();
            this.horPtzView();
            this.showHorPtzControlView();
            this.videoScreenView.PTZControl();
            changeLevitationView();
            ((MfrmVideoPlayDelegate) this.delegate).setPTZIsOpen(true);
            hideLevitationView();
            if (isPtzOpen()) {

                if (AreaUtils.isCN()) {
                    hideControlText(true);

                } else {
                    hideControlText(false);

                }
            }
        }

    }

    public int getVideoplayOnline(int index) {
        return videoScreenView.getVideoplayOnline(index);
    }

    /**
     * Handles taps in the title drop-down. The favourites popup covers the middle menu area under
     * the video, at full screen width. The drop-down is then dismissed and PTZ is closed through
     * onClickClose.
     */
    @Override
    public void setOnItemClick(View itemView) {
        int dlgHeight;
        switch (itemView.getId()) {

            case R.id.ll_videoplay_menulist_favorites:
                initFavoriteCollection();
                dlgHeight = this.layoutMiddleMenuLl.getHeight();

                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    this.list = ((MfrmVideoPlayDelegate) this.delegate).onClickFavouriteBtn();
                    this.mdlgFavoriteView.showPopWindow(videoScreenView, dlgHeight, ScreenUtils.getScreenWidth(context), 0, list);
                }
                menuList.dismiss();
                this.onClickClose();
                break;
            case R.id.ll_videoplay_menulist_share:

                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).share2Public(videoScreenView.getCurSelectScreenNum());
                }
                menuList.dismiss();
                break;
        }

    }


    public boolean getPtzViewState() {
        return this.changePtzViewFlag;
    }

    public int getScreenNum() {
        return this.videoScreenView.getScreenCount();
    }

    public void setTalkEnable(boolean enable) {
        if (enable) {
            this.talkImg.setEnabled(true);
        } else {
            this.talkImg.setEnabled(false);
        }
    }

    /**
     * Debounce shared by the sound and landscape PTZ buttons. It returns true only if more than
     * 500 ms passed since the previous call. Rejected calls also update the timestamp, so steady
     * rapid tapping stays blocked. For example, taps at t = 0, 300 and 700 ms: the tap at 300
     * fails, and 700 − 300 = 400, so 700 fails too.
     */
    private boolean checkTimeOfTheSoundClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastTimeOfTheSound > 500L) {
            this.lastTimeOfTheSound = currentTime;
            return true;
        }
        this.lastTimeOfTheSound = currentTime;
        return false;
    }

    /**
     * Height of the portrait middle menu area, used by callers to size popups; 0 if the layout is
     * not set up.
     */
    public int getMiddleMenuView() {
        if (layoutMiddleMenuLl != null)
            return this.layoutMiddleMenuLl.getHeight();
        return 0;
    }


    public int GetVideoPlayMiddleScrenViewHeight() {
        return this.layoutMiddleMenuLl.getHeight();
    }

    public boolean isSoundOpen() {
        return this.isSoundState;
    }

    /**
     * Builds a new landscape parameter panel on each call, replacing whatever the right panel
     * held. The delegate then fetches parameters for the selected screen, and they arrive through
     * setVideoParam.
     */
    public void showHorVideoParamSetting() {

        this.horVideoParamSettingView = new HorVideoParamSettingView(this.context);
        this.horVideoParamSettingView.setDelegate(this);
        this.horRightLL.removeAllViews();
        this.horRightLL.addView(this.horVideoParamSettingView);
        ((MfrmVideoPlayDelegate) this.delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
    }

    /**
     * Swaps a new Tian talk panel into the landscape right panel, shows the panel and hides the
     * floating controls.
     */
    public void showHorTianTalk() {
        horVideoTianTalkView = new HorVideoTianTalkView(this.context);
        horVideoTianTalkView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(horVideoTianTalkView);

        showHorRightView();
        hideLevitationView();
    }

    /**
     * Creates a fresh rocker for the landscape right panel. The earlier instance is only dropped,
     * not reused.
     */
    public void horPtzView() {
        if (this.mfrmPTZRockerView != null) {
            this.mfrmPTZRockerView = null;
        }

        this.mfrmPTZRockerView = new MfrmPTZRockerView(this.context, this.attrs, false);
        this.mfrmPTZRockerView.setDelegate(this);
        this.horRightLL.removeAllViews();
        this.horRightLL.addView(this.mfrmPTZRockerView);
    }

    /**
     * Shrinks the video to two thirds of the screen width so the right panel fills the last third.
     * For example, a 2340 px wide screen leaves 1560 px for video.
     */
    private void showHorPtzControlView() {
        this.changeLevitationView();
        this.horRightLL.setVisibility(View.VISIBLE);
        this.horRightLL.bringToFront();
        this.videoScreenView
                .setScreenViewLayout(ScreenUtils.getScreenWidth(this.context) * 2 / 3,
                        ScreenUtils.getScreenHeight(this.context));
        this.videoScreenView.changeFullScreenLevitation(true);

    }

    public void setUpdate() {
        this.middleMenuView.setUpdate(true);
    }

    /**
     * Switches to landscape: the portrait bars and right panel are hidden, the video fills the
     * screen, and the portrait-only popups (favourites, alarm output, split, capture, Tian talk)
     * are closed. middleMenuView is reset for landscape use.
     */
    public void setHorView() {
        this.titleMenuRL.setVisibility(View.GONE);
        this.bottomMenuRL.setVisibility(View.GONE);
        this.horRightLL.setVisibility(View.GONE);
        if (!videoScreenView.getIsPTZOpen()) {
            changeLevitationView();
        } else {
            videoScreenView.hideLevitation();
        }

        this.layoutMiddleMenuLl.setVisibility(View.GONE);

        this.videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(this.context),
                ScreenUtils.getScreenHeight(this.context));
        this.videoScreenView.changeFullScreenLevitation(false);
        if (this.mdlgFavoriteView != null) {
            this.mdlgFavoriteView.hidePopWindow();
        }
        if (null != this.alarmOutputView) {
            this.alarmOutputView.hidePopupWindow();
        }
        this.dlgSplitScreenView.hidePartScreen();
        this.dlgShowCaptureView.hidePopupWindow();
        videoScreenView.isHorTianTalkView(false);
        if (mdlgTianTalkView != null) {
            mdlgTianTalkView.hidePop();
        }
        this.showHorMiddleMenuViews();
    }

    /**
     * Only indices 0 to 15 are passed on, matching the largest split of 16; anything else is
     * ignored.
     */
    public void showAnimation(int screenIndex) {
        if (screenIndex >= 0 && screenIndex < 16) {
            this.videoScreenView.showAnimation(screenIndex);
        }
    }

    /**
     * Tells portrait from landscape by comparing screen width and height. Portrait y = 50 dp +
     * width × 3 / 16 + 2 × status bar; for example, 150 + 202 + 144 = 496 px at 1080 px wide,
     * density 3. Landscape x is 70 dp, or in RTL layouts width − 70 dp − height / 3; y is height /
     * 4 + 2 × status bar.
     */
    public void showCaptureThumbnaiView(String picturePath) {
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            this.dlgShowCaptureView.showCaptureView(picturePath, videoScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + (2 * ScreenUtils.getStatusHeight(context)));
        } else {
            int width = 0;
            if (LanguageUtil.isNeedTurn(context)) {
                width = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 70) - ScreenUtils.getScreenHeight(context) / 3;
            } else {
                width = DensityUtil.dip2px(context, 70);
            }

            this.dlgShowCaptureView.showCaptureView(picturePath, videoScreenView, width, ScreenUtils.getScreenHeight(context) / 4 + (2 * ScreenUtils.getStatusHeight(context)));
        }
        this.isShowCapture = true;
    }


    /**
     * After a rotation, moves a visible thumbnail to the offsets of the new orientation; it does
     * nothing when no thumbnail is shown.
     */
    public void setCaptureView() {
        if (isShowCapture) {
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                this.dlgShowCaptureView.setCaptureSize(videoScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + (2 * ScreenUtils.getStatusHeight(context)));
            } else {
                this.dlgShowCaptureView.setCaptureSize(videoScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + (2 * ScreenUtils.getStatusHeight(context)));
            }
        }

    }

    public void hidePopupWindow() {
        this.dlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

    /**
     * Restores portrait: bars visible, landscape floating bars gone, video back to 4:3 at full
     * width, and middleMenuView back in the middle area.
     */
    public void setNomalView() {
        this.titleMenuRL.setVisibility(View.VISIBLE);
        this.bottomMenuRL.setVisibility(View.VISIBLE);
        this.layoutMiddleMenuLl.setVisibility(View.VISIBLE);
        this.horheadRL.setVisibility(View.GONE);
        this.horbottomRL.setVisibility(View.GONE);
        this.horCatchpictureImg.setVisibility(View.GONE);
        this.videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(this.context),
                ScreenUtils.getScreenWidth(this.context) * 3 / 4);
        this.showMiddleMenuViews();
    }


    /**
     * Opens the landscape right panel next to a video two thirds of the screen wide, toggling the
     * floating controls first.
     */
    private void showHorRightView() {
        changeLevitationView();
        this.horRightLL.setVisibility(View.VISIBLE);
        this.horRightLL.bringToFront();
        this.videoScreenView
                .setScreenViewLayout(ScreenUtils.getScreenWidth(this.context) * 2 / 3,
                        ScreenUtils.getScreenHeight(this.context));
        this.videoScreenView.changeFullScreenLevitation(true);
    }

    /**
     * Closes the landscape right panel and clears the delegate's video-parameter and alarm-output
     * open flags, so the next open starts fresh. The delegate is also told the Tian talk panel
     * closed, and the video returns to full width.
     */
    public void hideHorRightView() {
        ((MfrmVideoPlayDelegate) this.delegate).setIsOpenVideoParam(false);
        ((MfrmVideoPlayDelegate) this.delegate).setOpenAlarmOutput(false);
        if (this.delegate != null) {
            ((MfrmVideoPlayDelegate) this.delegate).onTouchTianTalkClose();
        }
        changeLevitationView();
        this.horRightLL.setVisibility(View.GONE);
        this.videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(this.context),
                ScreenUtils.getScreenHeight(this.context));
        this.videoScreenView.changeFullScreenLevitation(false);
    }

    @Override
    public void onClickChangeLevitationView() {
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
            return;
        }
        if (horRightLL.getVisibility() != View.VISIBLE) {
            if (indexTemp == videoScreenView.getCurSelectScreenNum()) {
                changeLevitationView();
                return;
            }
        }

        indexTemp = videoScreenView.getCurSelectScreenNum();
        if (horRightLL.getVisibility() == View.VISIBLE || horbottomRL.getVisibility() == View.VISIBLE) {
            if (horbottomRL.getVisibility() == View.VISIBLE) {
                if (levitationBtnTimer != null) {
                    levitationBtnTimer.cancel();
                    levitationBtnTimer = null;
                }

                levitationBtnTimer = new Timer();
                levitationBtnTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((Activity) context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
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
        } else {
            changeLevitationView();
        }

    }

    public boolean getIsPTZOpen() {
        return this.videoScreenView.getIsPTZOpen();
    }

    /**
     * Toggles the landscape floating controls. Hiding also cancels the pending timer. Showing
     * replaces any old timer with one that hides the controls after TIME_HOR_LEVITATION unless
     * they were hidden in the meantime.
     */
    private void changeLevitationView() {

        if (horbottomRL.getVisibility() == View.VISIBLE) {
            hideLevitationView();
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
            return;
        } else {
            showLevitationView();
            if (levitationBtnTimer != null) {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }

            levitationBtnTimer = new Timer();
            levitationBtnTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    ((Activity) context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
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

    private void showLevitationView() {
        this.horCatchpictureImg.setVisibility(View.VISIBLE);
        this.horbottomRL.setVisibility(View.VISIBLE);
        this.horheadRL.setVisibility(View.VISIBLE);
        this.horMiddleLL.setVisibility(View.VISIBLE);
    }

    /**
     * Also closes the landscape split popup, because it is anchored on the bottom bar being
     * hidden.
     */
    private void hideLevitationView() {
        this.horCatchpictureImg.setVisibility(View.GONE);
        this.horbottomRL.setVisibility(View.GONE);
        this.horheadRL.setVisibility(View.GONE);
        this.horMiddleLL.setVisibility(View.GONE);
        this.horDlgSplitScreenView.hideHorPartScreen();
    }


    /**
     * Null lists are logged and ignored. Otherwise the menu is flagged for a layout refresh, then
     * filled.
     */
    public void initHostData(List<Host> listHost) {
        if (listHost == null) {
            L.e("hosts == null");
            return;
        }
        middleMenuView.setUpdate(true);
        hosts = listHost;
        this.middleMenuView.initHostData(listHost);

    }

    public int getCurSelectScreenNum() {
        return this.videoScreenView.getCurSelectScreenNum();
    }

    /**
     * Opens the host in the middle menu with no specific channel; startPlay is forwarded to decide
     * whether playback begins.
     */
    public void initDefaultHostChannel(Host connectHost, boolean startPlay) {
        if (connectHost == null) {
            L.e("host == null");
            return;
        }
        this.middleMenuView.onClickHostItem(connectHost, null, startPlay);
    }

    public void refreshMiddleHost(Host connectHost) {
        if (connectHost == null)
            return;
        this.middleMenuView.refreshHost(connectHost);
    }

    public void clearHostInfo() {
        this.middleMenuView.clearHostChannelTextInfo();
    }

    public void setPlayStatus(int screen, int status, String errorTypeCode) {
        if (videoScreenView != null) {
            videoScreenView.setPlayStatus(screen, status, errorTypeCode);
        }
    }

    public void setPlayChannelText(int index, String channelName) {
        if (videoScreenView != null) {
            videoScreenView.setChannelText(index, channelName);
        }
    }

    public void showFlow(int num, String showText) {
        if (videoScreenView != null) {
            videoScreenView.showFlow(num, showText);
        }
    }

    public void showSmartCameraAlarmView(int num, int duration) {
        videoScreenView.showXTAlarmView(num, duration);

    }

    public void hideSmartCameraAlarmView(int num) {
        videoScreenView.hideXTAlarmView(num);
    }

    public void updateSmartCameraAlarmTime(int num, int duration) {
        videoScreenView.updateXTAlarmTime(num, duration);
    }

    public void showPage(boolean isShow, String showCurrentPage) {
        if (this.videoScreenView == null) {
            L.e("videoScreenView == null");
            return;
        }
        this.videoScreenView.showPageVisiable(isShow, showCurrentPage);
    }

    /**
     * Falls back to 4 when the video view is missing.
     */
    public int getBeforeSreenNum() {
        if (this.videoScreenView == null) {
            return 4;
        }
        return this.videoScreenView.getBeforeScreenNum();
    }

    /**
     * Enables or disables the portrait definition button and the landscape clarity button
     * together.
     */
    public void videoPlayDefinitionClickable(boolean isClickAble) {
        if (videoPlayDefinitionLl == null)
            return;
        videoPlayDefinitionLl.setEnabled(isClickAble);
        horClarityImg.setEnabled(isClickAble);
    }

    /**
     * Shows the recording or idle icons and label on both orientations' buttons and passes the
     * state to the video view for the given screen. It then syncs isRecordState so the next tap
     * toggles from the confirmed state.
     */
    public void setRecordState(boolean b, int screenIndex) {
        if (b) {
            this.recordImg.setImageResource(R.drawable.img_remoteplay_bottom_recording);
            this.horRecordImg.setImageResource(R.drawable.img_remoteplay_bottom_recording_new);
            this.horRecordImg.setColorFilter(this.context.getResources().getColor(R.color.translucent));

            this.videoPlayRecordText.setText(R.string.device_remoteplay_recording);
            videoPlayRecordText.setTextColor(getResources().getColor(R.color.device_state_lock));
            this.videoScreenView.setRecordStatus(b, screenIndex);
        } else {
            this.horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            this.horRecordImg.setColorFilter(this.context.getResources().getColor(R.color.translucent));
            this.horRecordImg.setColorFilter(this.context.getResources().getColor(R.color.btn_background_press));
            this.recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record);

            this.videoPlayRecordText.setText(R.string.device_remoteplay_record);
            videoPlayRecordText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            this.videoScreenView.setRecordStatus(b, screenIndex);
        }

        this.isRecordState = b;
    }

    public void setReplayStatus(boolean isReplay, int screenType) {
        this.videoScreenView.setReplayStatus(isReplay, screenType);
    }

    /**
     * Code 0 disables recording and greys the icons, code 1 enables them. Any other code only
     * resets the label. Every code puts back the idle "record" text and colour.
     */
    public void setRecordClickalbe(int typeFlag) {

        if (typeFlag == 0) {
            this.videoPlayRecordLl.setEnabled(false);
            this.horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            this.horRecordImg.setColorFilter(this.context.getResources().getColor(R.color.device_add_default_txt2));

            this.recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
        } else if (typeFlag == 1) {
            this.videoPlayRecordLl.setEnabled(true);
            this.horRecordImg.setImageResource(R.drawable.video_img_hor_record_normal_new);
            this.horRecordImg.setColorFilter(this.context.getResources()
                    .getColor(R.color.btn_background_press));

            this.recordImg.setImageResource(R.drawable.img_remoteplay_bottom_record);
        }

        this.videoPlayRecordText.setText(R.string.device_remoteplay_record);
        videoPlayRecordText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
    }

    /**
     * Driven by drags on a video screen. Actions 0 and 1 show the delete bar over the title and
     * differ only in background colour. Action 2 hides it. Action 3 hides it and tells the
     * delegate to remove the dragged screen's video; in landscape with the alarm output panel
     * open, that panel first shows its empty text.
     */
    public void onMoveUpDestroy(int action, int index) {
        switch (action) {
            case 0:
                this.deleteChennalRL.setVisibility(View.VISIBLE);

                this.deleteChennalRL.bringToFront();
                this.favoriteImgBtn.setVisibility(View.GONE);
                this.videoPlayMenuImgBtn.setVisibility(View.GONE);
                this.deleteChennalRL.setBackgroundColor(this.getResources().getColor(R.color.device_videoplay_title_head));
                break;

            case 1:
                this.deleteChennalRL.setVisibility(View.VISIBLE);

                this.deleteChennalRL.bringToFront();
                this.favoriteImgBtn.setVisibility(View.GONE);
                this.videoPlayMenuImgBtn.setVisibility(View.GONE);

                this.deleteChennalRL.setBackgroundColor(this.getResources().getColor(R.color.device_videoplay_delete_bg));

                break;
            case 2:
                this.deleteChennalRL.setVisibility(View.GONE);
                this.favoriteImgBtn.setVisibility(View.VISIBLE);
                this.videoPlayMenuImgBtn.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.deleteChennalRL.setVisibility(View.GONE);
                this.favoriteImgBtn.setVisibility(View.VISIBLE);
                this.videoPlayMenuImgBtn.setVisibility(View.VISIBLE);

                if (this.curOrientation == 2) {
                    if (alarmOutputView != null && ((MfrmVideoPlayDelegate) this.delegate).getOpenAlarmOutput()) {
                        this.setAlarmOutputTextData(R.string.pt_device_search_null);
                    }
                }

                if (this.delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) this.delegate).onMoveUpDestroy(index, false, true);
                }
                break;

            default:
                break;
        }

    }

    /**
     * A view can have only one parent, so middleMenuView is removed from the landscape right panel
     * before it is added to the portrait area. horRightLL is null on the first call from
     * initViews. The no-device hint depends on whether LogonController has any hosts.
     */
    private void showMiddleMenuViews() {
        if (this.horRightLL != null) {
            this.horRightLL.removeAllViews();
        }
        this.layoutMiddleMenuLl.removeAllViews();
        this.layoutMiddleMenuLl.addView(this.middleMenuView);
        this.middleMenuView.setQRandPBViewState();
        List<Host> allHostList = LogonController.getInstance().getAllHostList();
        if (allHostList == null || allHostList.size() == 0) {
            this.middleMenuView.showNoDeviceLl(true);
        } else {
            this.middleMenuView.showNoDeviceLl(false);
        }
        this.middleMenuView.resetChannelList();
        this.middleMenuView.dissHostList();
        this.middleMenuView.resetPullViewHor(false);
        if (this.mdlgFavoriteView != null) {
            this.mdlgFavoriteView.hidePopWindow();
        }
        if (this.horDlgSplitScreenView != null)
            this.horDlgSplitScreenView.hideHorPartScreen();
    }

    /**
     * Resets middleMenuView for landscape and closes the portrait popups it leaves behind, without
     * moving the view.
     */
    private void showHorMiddleMenuViews() {
        this.middleMenuView.resetChannelList();
        this.middleMenuView.dissHostList();
        this.middleMenuView.resetPullViewHor(true);
        if (this.mdlgFavoriteView != null) {
            this.mdlgFavoriteView.hidePopWindow();
        }

        if (this.dlgSplitScreenView != null) {
            this.dlgSplitScreenView.hidePartScreen();
        }
        if (this.dlgShowVideoParamView != null)
            this.dlgShowVideoParamView.hideVideoParamSettingView();
    }

    /**
     * Moves middleMenuView into the landscape right panel, clearing the portrait area first so it
     * has no other parent, and sets the landscape no-device hint.
     */
    private void showHorRightMenuViews() {
        this.layoutMiddleMenuLl.removeAllViews();
        this.horRightLL.removeAllViews();
        this.horRightLL.addView(this.middleMenuView);
        List<Host> allHostList = LogonController.getInstance().getAllHostList();
        if (allHostList == null || allHostList.size() == 0) {
            this.middleMenuView.showHorNoDeviceLl(true);
        } else {
            this.middleMenuView.showHorNoDeviceLl(false);
        }
        this.middleMenuView.setQRandPBViewState();
    }

    public void showNoHost() {
        this.middleMenuView.showNoDeviceLl(true);
    }

    public void onClickNumScreen(int num) {
        this.videoScreenView.onClickNumSreccn(num);
    }

    private void initSetVideoParam() {
        this.dlgShowVideoParamView = new VideoParamSettingView(this.context);
        this.dlgShowVideoParamView.setDelegate(this);

    }

    /**
     * Every landscape status button starts with the grey device_add_default_txt2 filter. The
     * status setters change it to btn_background_press when the feature becomes available.
     */
    private void initHorMenuViews() {
        this.horHostListImg = (ImageView) this.findViewById(R.id.img_video_hor_hostlist);
        this.horPartScreenImg = (ImageView) this.findViewById(R.id.img_video_hor_partscreen);
        this.horRecordImg = (ImageView) this.findViewById(R.id.img_video_hor_record);
        this.horRecordImg.setColorFilter(this.context.getResources().getColor(
                R.color.device_add_default_txt2));
        this.horSoundImg = (ImageView) this.findViewById(R.id.img_video_hor_sound);
        this.horSoundImg.setColorFilter(this.context.getResources().getColor(
                R.color.device_add_default_txt2));
        this.horTalkImg = (ImageView) this.findViewById(R.id.img_video_hor_talk);
        this.horTalkImg.setColorFilter(this.context.getResources().getColor(
                R.color.device_add_default_txt2));
        this.horAlarmOutputImg = (ImageView) findViewById(R.id.img_hor_alarm_output);
        this.horAlarmOutputImg.setColorFilter(this.context.getResources().getColor(
                R.color.device_add_default_txt2));

        this.exitFullScreenViewImg = (ImageView) this.findViewById(R.id.img_hor_video_play_fullscreen);
        this.horClarityImg = (ImageView) this.findViewById(R.id.img_video_hor_clarity);
        this.horClarityImg.setColorFilter(this.context.getResources().getColor(
                R.color.device_add_default_txt2));

        this.horColorImg = (ImageView) this.findViewById(R.id.img_video_hor_color);
        this.horColorImg.setColorFilter(this.context.getResources().getColor(
                R.color.device_add_default_txt2));
        this.horPtzImg = (ImageView) this.findViewById(R.id.img_video_hor_ptz);
        this.horPtzImg.setColorFilter(this.context.getResources().getColor(
                R.color.device_add_default_txt2));
        this.playBackImgBtn = (ImageButton) this.findViewById(R.id.img_video_hor_playback);

        this.backImg = (ImageView) this.findViewById(R.id.img_video_hor_back);
        this.favorteItemImgBtn = (ImageButton) this.findViewById(R.id.img_video_hor_favoriteitem);
        this.horDisconnectImg = (ImageView) this.findViewById(R.id.img_video_hor_disconnect);
        this.horheadRL = (RelativeLayout) this.findViewById(R.id.device_videoplay_hor_head);

        // Swallows taps so they do not reach the video underneath
        this.horheadRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        this.horbottomRL = (RelativeLayout) this.findViewById(R.id.device_videoplay_hor_bottommenu);

        this.horbottomRL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        this.horRightLL = (LinearLayout) this.findViewById(R.id.linear_hor_right);
        this.horPtzView = (RelativeLayout) this.findViewById(R.id.linear_hor_right_ptzview);

    }

    private void initFavoriteCollection() {
        this.mdlgFavoriteView = new MdlgFavoriteView(this.context);
        this.mdlgFavoriteView.setDelegate(this);
    }

    public void setChannelViewState(Host connectHost, Channel channel, boolean status) {
        this.middleMenuView.setChannelViewState(connectHost, channel, status);
    }

    public void updateImg(Host host, Channel channel) {
        if (host == null || channel == null) {
            L.e("connectHost == null || channel == null");
            return;
        }
        if (middleMenuView != null) {
            middleMenuView.updateImage(host, channel);
        }
    }

    /**
     * Code 0 disables sound and shows the unavailable icons. Code 1 enables it with sound off.
     * Code 2 shows it as playing. isSoundState follows, so the next tap toggles correctly. Other
     * codes are ignored.
     */
    public void setSoundClickAble(int typeFlag) {

        switch (typeFlag) {

            case 0:
                this.videoPlaySoundLl.setEnabled(false);
                this.horSoundImg.setImageResource(R.drawable.video_img_hor_sound_normal);
                this.horSoundImg.setColorFilter(this.context.getResources().getColor(R.color.device_add_default_txt2));

                this.soundImg.setImageResource(R.drawable.img_rempteplay_bottom_sound_unenable);
                this.isSoundState = false;
                break;
            case 1:
                this.videoPlaySoundLl.setEnabled(true);

                this.horSoundImg.setImageResource(R.drawable.video_img_hor_sound_normal);
                this.horSoundImg.setColorFilter(this.context.getResources().getColor(R.color.btn_background_press));

                this.soundImg.setImageResource(R.drawable.img_remoteplay_bottom_sound_colse);
                this.isSoundState = false;
                break;
            case 2:
                this.videoPlaySoundLl.setEnabled(true);
                this.soundImg.setImageResource(R.drawable.img_remoteplay_bottom_sound_open);

                this.horSoundImg.setImageResource(R.drawable.video_img_sound_press_new);
                this.horSoundImg.setColorFilter(this.context.getResources().getColor(R.color.btn_background_press));

                this.isSoundState = true;
                break;

            default:
                break;
        }
    }


    /**
     * Codes 0 and 1 mark talk as idle (isTalkState true) and code 2 marks it active (false).
     * setTalkImg then runs with keepOnline true, so only the delegate's keepOnLine check can
     * downgrade the look.
     */
    public void setTalkStatus(int typeFlag) {
        switch (typeFlag) {

            case 0:
                this.isTalkState = true;
                break;
            case 1:
                this.isTalkState = true;
                break;
            case 2:
                this.isTalkState = false;
                break;

            default:
                break;
        }
        setTalkImg(typeFlag, true);
    }

    /**
     * Two overrides come before the switch. Talk active with keepOnline false forces the talking
     * look, 2. Talk idle while the delegate reports the selected screen not kept online forces the
     * disabled look, 0. For example, setTalkStatus(1) with keepOnLine() false ends as 0.
     */
    public void setTalkImg(int typeFlag, boolean keepOnline) {
        if (!this.isTalkState && !keepOnline) {
            typeFlag = 2;
        }
        if (this.isTalkState && !keepOnLine()) {
            typeFlag = 0;
        }
        switch (typeFlag) {

            case 0:
                this.videoPlayTalkLl.setEnabled(false);
                this.talkImg.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);
                this.horTalkImg.setColorFilter(this.context.getResources().getColor(R.color.device_add_default_txt2));
                this.horTalkImg.setImageResource(R.drawable.video_img_hor_speak_normal);

                this.videoPlayTalkText.setText(R.string.device_video_play_talk);
                videoPlayTalkText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                break;

            case 1:
                this.videoPlayTalkLl.setEnabled(true);
                this.talkImg.setImageResource(R.drawable.img_videoplay_bottom_talk);

                this.horTalkImg.setColorFilter(this.context.getResources().getColor(R.color.btn_background_press));
                this.horTalkImg.setImageResource(R.drawable.video_img_hor_speak_normal);

                this.videoPlayTalkText.setText(R.string.device_video_play_talk);
                videoPlayTalkText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                break;
            case 2:
                this.videoPlayTalkLl.setEnabled(true);
                this.talkImg.setImageResource(R.drawable.video_img_speaking_new);

                this.horTalkImg.setColorFilter(this.context.getResources().getColor(R.color.translucent));
                this.horTalkImg.setImageResource(R.drawable.video_img_speak_press_new);

                this.videoPlayTalkText.setText(R.string.videoplay_talking);
                videoPlayTalkText.setTextColor(getResources().getColor(R.color.device_state_online));
                break;

            default:
                break;
        }
    }

    /**
     * Picks the landscape split icon for 1, 4, 9 or 16; any other value shows the four-screen
     * icon.
     */
    public void setSplitScreenViewImg(int imageId) {

        switch (imageId) {

            case 1:
                this.horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_one);
                break;
            case 4:
                this.horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_four);
                break;

            case 9:
                this.horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_nine);
                break;

            case 16:
                this.horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_sixteen);
                break;
            default:
                this.horPartScreenImg.setImageResource(R.drawable.video_img_hor_partscreen_normal_four);
                break;
        }
    }

    public void onClickFullScreen() {
        videoScreenView.isHorTianTalkView(false);
        ((MfrmVideoPlayDelegate) this.delegate).onClickFullScreen();
    }

    /**
     * Portrait colour settings need online status 2 and colour permission. The popup fills the
     * middle menu height under the video, and the values arrive later through setVideoParam.
     */
    public void onClickVideoParamSetting() {
        if (this.videoScreenView.getVideoplayOnline() != 2) {
            return;
        }
        if (!((MfrmVideoPlayDelegate) this.delegate).getColorSetAuth(this.videoScreenView.getCurSelectScreenNum()))
            return;
        int height = this.layoutMiddleMenuLl.getHeight();
        this.dlgShowVideoParamView.showStreamView(videoScreenView, height, -1, 0, 0);
        ((MfrmVideoPlayDelegate) this.delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
    }

    public void onClickHardwareDecode(boolean enable) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate)
                    .onClickHardwareDecode(videoScreenView.getCurSelectScreenNum(),
                            videoScreenView.getCurSurfaceView(), enable);
        }
    }

    public void onMoveEventPTZ(int screenIndex, int command, int speed) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onMoveEventPTZ(screenIndex, command, speed);
        }
    }

    @Override
    public void onClickHostNameEdit() {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickHostNameEdit();
        }
    }

    @Override
    public void onClickSameHost() {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickSameHost();
        }
    }

    public void onClickItemsChannelName(Host connectHost, Channel channel) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickItemsChannelName(connectHost, channel);
        }
    }

    /**
     * Does nothing if already single-screen, and turns PTZ off first. Unlike the 4, 9 and 16
     * paths, it hands the change to the delegate as a double-click merge on the selected screen.
     */
    public void onClick1SplitScreen() {
        if (this.videoScreenView.getScreenCount() == 1) {
            return;
        }
        if (this.videoScreenView.getIsPTZOpen()) {
            this.videoScreenView.PTZControl();
        }
        this.videoScreenView.setScreenNum(1);

        this.middleMenuView.setSplitScreenViewImg(1);
        this.setSplitScreenViewImg(1);
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onDoubleClickScreenView(1, videoScreenView.getCurSelectScreenNum(), true);
        }
    }

    /**
     * Sets the icons, closes zoom and informs the delegate before setScreenNum. The delegate
     * therefore still sees the old layout when onClickSplitScreen runs, and the page info is
     * requested afterwards from the new layout. The same order is used for 9 and 16.
     */
    public void onClick4SplitScreen() {
        if (this.videoScreenView.getScreenCount() == 4) {
            return;
        }
        if (this.videoScreenView.getIsPTZOpen()) {
            this.videoScreenView.PTZControl();
        }
        this.middleMenuView.setSplitScreenViewImg(4);
        this.setSplitScreenViewImg(4);
        videoScreenView.closeZoomBig();

        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickSplitScreen(4);
        }
        this.videoScreenView.setScreenNum(4);
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).getCutVideoPlayPage();
        }
    }

    public void onClick9SplitScreen() {
        if (this.videoScreenView.getScreenCount() == 9) {
            return;
        }
        if (this.videoScreenView.getIsPTZOpen()) {
            this.videoScreenView.PTZControl();
        }
        this.middleMenuView.setSplitScreenViewImg(9);
        this.setSplitScreenViewImg(9);
        videoScreenView.closeZoomBig();
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickSplitScreen(9);
        }
        this.videoScreenView.setScreenNum(9);
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).getCutVideoPlayPage();
        }
    }

    private void sureToClick16Spility() {
        if (this.videoScreenView.getScreenCount() == 16) {
            return;
        }
        if (this.videoScreenView.getIsPTZOpen()) {
            this.videoScreenView.PTZControl();
        }
        this.middleMenuView.setSplitScreenViewImg(16);
        this.setSplitScreenViewImg(16);
        videoScreenView.closeZoomBig();
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickSplitScreen(16);
        }
        this.videoScreenView.setScreenNum(16);
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).getCutVideoPlayPage();
        }

    }

    /**
     * Shows the over-nine-screens warning only the first time, then switches to 16 like the other
     * split methods.
     */
    public void onClick16SplitScreen() {
        if (this.videoScreenView.getScreenCount() == 16) {
            return;
        }
        if (!alreadyTipsSpility) {
            T.showShort(this.context, this.getResources().getString(R.string.video_screens_over_9));
            alreadyTipsSpility = true;
        }
        sureToClick16Spility();

    }


    /**
     * Asks the delegate to switch the selected screen's stream, then updates the icons. Type 1
     * shows the SD icons; other values show HD. The bottom icon is active only with one screen
     * whose online status is neither 0 nor 4; otherwise it falls back to the disabled SD look and
     * the landscape icon turns grey.
     */
    public void onClickSettingStream(int streamType) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate)
                    .onClickSettingStream(videoScreenView.getCurSelectScreenNum(),
                            videoScreenView.getCurSurfaceView(), streamType);
        }
        if (streamType == 1) {
            this.horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            this.horClarityImg.setColorFilter(this.context.getResources().getColor(
                    R.color.btn_background_press));
        } else {
            this.horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            this.horClarityImg.setColorFilter(this.context.getResources().getColor(
                    R.color.btn_background_press));
        }
        if (this.videoScreenView.getScreenCount() == 1 && videoScreenView.getVideoplayOnline() != 0 && videoScreenView.getVideoplayOnline() != 4) {
            if (streamType == 1) {
                this.definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
                this.videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);

            } else {

                this.videoPlayDefinitionText.setText(R.string.device_videoplay_superdefinition);
                this.definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
            }
        } else {
            this.definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
            this.horClarityImg.setColorFilter(this.context.getResources().getColor(R.color.device_add_default_txt2));
            this.videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);

        }

    }

    /**
     * Same icon mapping as onClickSettingStream, but driven by a reported type. With one screen
     * and a non-null playStatus, videoOnLine true selects the _unable drawable and false the
     * _enable one. In every other case the disabled SD look is shown.
     */
    public void setDefinitionImg(int iType, PlayStatus playStatus, boolean videoOnLine) {
        if (null != middleMenuView) {
            if (iType == 1) {
                this.horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
                this.horClarityImg.setColorFilter(this.context.getResources().getColor(
                        R.color.btn_background_press));
            } else {
                this.horClarityImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
                this.horClarityImg.setColorFilter(this.context.getResources().getColor(
                        R.color.btn_background_press));
            }
            if (this.videoScreenView.getScreenCount() == 1 && playStatus != null) {
                if (iType == 1) {
                    this.videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);

                    if (videoOnLine) {
                        this.definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
                    } else {

                        this.definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_enable);
                    }
                } else {
                    this.videoPlayDefinitionText.setText(R.string.device_videoplay_superdefinition);
                    if (videoOnLine) {
                        this.definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_unable);
                    } else {

                        this.definitionImg.setImageResource(R.drawable.img_video_bottom_definition_hd_enable);
                    }
                }
            } else {
                this.definitionImg.setImageResource(R.drawable.img_video_bottom_definition_sd_unable);
                this.horClarityImg.setColorFilter(this.context.getResources().getColor(R.color.device_add_default_txt2));
                this.videoPlayDefinitionText.setText(R.string.device_videoplay_middledefinition);
            }

        } else {
            L.e("middleMenuView == null");
        }

    }

    /**
     * Records the tapped index only in portrait, so after rotating, the first landscape tap on the
     * same screen toggles the floating controls.
     */
    public void onClickScreenView(int screenIndex) {
        if (ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext()))
            this.indexTemp = screenIndex;

        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickScreenView(screenIndex);
        }
    }

    public void onClickSaveVideoParamSetting(VideoParam saveVideoParam) {
        int screenIndex = this.videoScreenView.getCurSelectScreenNum();
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickSaveVideoParamSetting(screenIndex, saveVideoParam);
        }
    }

    public void onClickHorSettingParamSave(VideoParam saveVideoParam) {
        int screenIndex = this.videoScreenView.getCurSelectScreenNum();
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickSaveVideoParamSetting(screenIndex, saveVideoParam);
        }
    }

    public void onClickHorSettingParamClose() {
        this.hideHorRightView();
    }

    public void onClickQrCode() {
        ((MfrmVideoPlayDelegate) this.delegate).onClickAddDevice();
    }

    public void showMoveView(int num) {
        this.videoScreenView.showMoveView(num);
    }

    @Override
    public void onClickRemotePlay() {
        ((MfrmVideoPlayDelegate) this.delegate).onClickRemotePlay();
    }

    /**
     * With screenNum 0, the smallest split that fits the channel count is chosen: 1 → 1, 2–4 → 4,
     * 5–9 → 9, above 9 → 16; for example, 6 channels give 9. Any other screenNum is used as given.
     * A single-screen request selects the first channel's index and shows a page label such as
     * index 2 with 4 screens → "3/4". curSelectIndex is nonzero only in single-screen mode.
     */
    public void onClickStartPlayFavoutite(List<Channel> favouriteChannels, int screenNum) {
        if (favouriteChannels == null || favouriteChannels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }

        if (screenNum == 0) {
            int size = favouriteChannels.size();
            if (size == 1) {
                this.videoScreenView.setScreenNum(1);
            }
            if ((size > 1) && (size <= 4)) {
                this.videoScreenView.setScreenNum(4);
            }
            if ((size > 4) && (size <= 9)) {
                this.videoScreenView.setScreenNum(9);
            }
            if (size > 9) {
                this.videoScreenView.setScreenNum(16);
            }
        } else {
            if (screenNum == 1) {
                Channel channel = favouriteChannels.get(0);
                setIndexNum(channel.getIndex());
                showPage(true, channel.getIndex() + 1 + "/" + getBeforeSreenNum());
            }

            this.videoScreenView.setScreenNum(screenNum);
            this.middleMenuView.setSplitScreenViewImg(screenNum);
            this.setSplitScreenViewImg(screenNum);
        }
        int curSelectIndex = 0;
        if (this.videoScreenView.getScreenCount() == 1) {
            curSelectIndex = this.videoScreenView.getCurSelectScreenNum();
        }

        ((MfrmVideoPlayDelegate) this.delegate).onClickStartPlayFavoutite(favouriteChannels,
                curSelectIndex, this.videoScreenView.getCurSelectScreenNum(),
                this.videoScreenView.getShowScreenSurfaceView(), screenNum);
    }

    /**
     * Returns false without playing when the list is empty or any channel is no longer known to
     * LogonController. For a single screen, the last channel marked isSelect decides the shown
     * index and page label. The split is then applied and the request handed to the delegate, and
     * true is returned.
     */
    public boolean reconnectAllDevice(List<Channel> channels, int screenNum) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return false;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId()) == null) {
                T.showShort(context, R.string.no_device_video_can_play);
                return false;
            }
        }

        if (screenNum == 1) {
            Channel channel = null;
            for (Channel channelTemp : channels) {
                if (channelTemp != null) {
                    if (channelTemp.isSelect()) {
                        channel = channelTemp;
                    }
                }
            }
            setIndexNum(channel.getIndex());
            showPage(true, channel.getIndex() + 1 + "/" + getBeforeSreenNum());
        }
        this.videoScreenView.setScreenNum(screenNum);
        this.middleMenuView.setSplitScreenViewImg(screenNum);
        this.setSplitScreenViewImg(screenNum);
        int curSelectIndex = 0;
        if (this.videoScreenView.getScreenCount() == 1) {
            curSelectIndex = this.videoScreenView.getCurSelectScreenNum();
        }
        ((MfrmVideoPlayDelegate) this.delegate).onClickReconnectAllDevice(channels,
                curSelectIndex, this.videoScreenView.getCurSelectScreenNum(),
                this.videoScreenView.getShowScreenSurfaceView(), screenNum);
        return true;
    }

    public SurfaceView getShowScreenSurfaceView(int index) {
        SurfaceView shareScreenSurfaceView = null;
        shareScreenSurfaceView = this.videoScreenView.getScreenSurfaceView(index);
        return shareScreenSurfaceView;
    }

    public void updateFavouriteView(List<FavouriteGroup> list) {
        if (list == null) {
            L.e("list == null");
            return;
        }
        this.mdlgFavoriteView.updateFavouriteView(list);
    }

    @Override
    public void onClickFavoriteViewBtn() {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickSaveGroupViewName(this.videoScreenView.getScreenCount());
        }
    }

    public void onClickDelete(int position) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickDelete(position);
        }
    }

    @Override
    public void onclickEditGroupName(FavouriteGroup favouriteGroup) {
        showModifyFavoriteGroupNameDialog(favouriteGroup);
    }

    /**
     * Calls show() before setContentView, and clears FLAG_ALT_FOCUSABLE_IM so the EditText can
     * raise the soft keyboard inside the AlertDialog. The dialog and field are kept in fields so
     * toLand and toPort can close them.
     */
    private void showModifyFavoriteGroupNameDialog(final FavouriteGroup favouriteGroup) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_addcollection_textview, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        modifyFavoriteGroupNameDialog = alertDialog;
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(dialogView);
        int width = DensityUtil.dip2px(context, 286);
        alertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.txt_title);
        titleTextView.setText(R.string.input_new_favoritegroup_name);

        final EditText editText = (EditText) dialogView.findViewById(R.id.edit_favorite_group_caption);
        editText.setText(favouriteGroup.getGroupName());
        editText.setHint(R.string.input_new_favoritegroup_name);
        editText.setCursorVisible(false);
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setCursorVisible(true);

            }
        });
        modifyFavoriteGroupNameEditText = editText;
        // Input is limited by MaxLimitTextWatcher with a limit of 30.
        editText.addTextChangedListener(new MaxLimitTextWatcher(editText, 30));
        TextView sureTextView = (TextView) dialogView.findViewById(R.id.dlg_sure);
        sureTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View sureView) {
                String groupName = editText.getText().toString().trim();
                if (groupName == null || "".equals(groupName)) {
                } else {
                    groupName.replaceAll(" ", "");
                }
                if (groupName.length() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.favoite_group_name_is_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(sureView.getApplicationWindowToken(), 0);
                }

                ((MfrmVideoPlayDelegate) delegate).onclickEditGroupName(favouriteGroup.getGroupId(), groupName);
                alertDialog.dismiss();
            }
        });

        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.dlg_cancel);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View cancelView) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);

    }

    public SurfaceView getCurSurfaceView() {
        return this.videoScreenView.getCurSurfaceView();
    }


    /**
     * Logs a MobclickAgent event only for the standard counts 1, 4, 9 and 16. Any count is still
     * applied to the view and both split icons.
     */
    public void setScreenNum(int screenNum) {

        if (screenNum == 1) {
            MobclickAgent.onEvent(context, "android_splitframe_2_1", com.mobile.common.youmeng.ViewMap.view(MfrmVideoPlayController.class));
        } else if (screenNum == 4) {
            MobclickAgent.onEvent(context, "android_splitframe_2_4", com.mobile.common.youmeng.ViewMap.view(MfrmVideoPlayController.class));
        } else if (screenNum == 9) {
            MobclickAgent.onEvent(context, "android_splitframe_2_9", com.mobile.common.youmeng.ViewMap.view(MfrmVideoPlayController.class));
        } else if (screenNum == 16) {
            MobclickAgent.onEvent(context, "android_splitframe_2_16", com.mobile.common.youmeng.ViewMap.view(MfrmVideoPlayController.class));
        }
        this.videoScreenView.setScreenNum(screenNum);
        this.middleMenuView.setSplitScreenViewImg(screenNum);
        this.setSplitScreenViewImg(screenNum);
    }

    public void setIndexNum(int indexNum) {
        this.videoScreenView.setIndextNum(indexNum);
    }

    @Override
    public void onClickHostItem(Host connectHost, boolean smatics) {
        if (connectHost == null) {
            L.e("host == null");
            return;
        }

        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickHostItem(connectHost, smatics);
        }
    }

    public void updateChannelStatus(List<Channel> channels) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        this.middleMenuView.setAllChannelStatus(channels);
    }

    @Override
    public void onMoveChangeScreenView(int fromPosition, int toPosition) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onMoveChangeScreenView(fromPosition, toPosition);
        }
    }

    @Override
    public void onMoveToLeftOrRightScreen(int isChangeData) {
        Host host = this.middleMenuView.getHost();
        ((MfrmVideoPlayDelegate) this.delegate)
                .onClickLeftRightScreen(videoScreenView.getCurSelectScreenNum(), 1,
                        isChangeData, host, this.videoScreenView.getAllScreenSurfaceView(), 0);
    }

    @Override
    public void onClickLeftRightScreen(Host host, int direction) {
        int num = 0;
        if (videoScreenView.getScreenCount() == 1) {
            num = videoScreenView.getCurSelectScreenNum();
        }
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.PTZControl();
        }
        videoScreenView.closeZoomBig();
        SurfaceView[] shareScreenView = this.videoScreenView.getShowScreenSurfaceView();
        ((MfrmVideoPlayDelegate) this.delegate)
                .onClickLeftRightScreen(num, videoScreenView.getScreenCount(), direction, host,
                        shareScreenView, 1);

    }

    @Override
    public void onDoubleClickScreenView(int index, int type, boolean canMerge) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onDoubleClickScreenView(index, type, canMerge);
        }
        this.middleMenuView.setSplitScreenViewImg(index);
        this.setSplitScreenViewImg(index);

    }

    /**
     * -1 signals that the video view is not available.
     */
    public int getScreenCount() {
        int num = -1;
        if (videoScreenView != null) {
            num = videoScreenView.getScreenCount();
        }
        return num;
    }

    public int getCurScreenIndex() {
        return videoScreenView.getCurSelectScreenNum();
    }

    /**
     * Chooses the portrait or landscape parameter panel by comparing screen width and height. If
     * that panel or its spinner is missing, nothing happens.
     */
    public void setVideoParamCircleProgressBarViews(boolean isShowPref) {
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            if (dlgShowVideoParamView == null || dlgShowVideoParamView.circleProgressBarView == null)
                return;
            if (isShowPref) {
                dlgShowVideoParamView.circleProgressBarView.showProgressBar();
            } else {

                dlgShowVideoParamView.circleProgressBarView.hideProgressBar();
            }
        } else {
            if (horVideoParamSettingView == null || horVideoParamSettingView.circleProgressBarView == null)
                return;
            if (isShowPref) {
                horVideoParamSettingView.circleProgressBarView.showProgressBar();
            } else {

                horVideoParamSettingView.circleProgressBarView.hideProgressBar();
            }

        }

    }

    /**
     * Landscape switch. The favourite-name dialog is closed, its keyboard hidden, and input turned
     * off with TYPE_NULL so it cannot reopen the keyboard. The drop-down, alert and preset popups
     * close. The page indicator is reset and shown again for a single screen. PTZ is closed last
     * through onClickClose.
     */
    public void toLand() {
        this.curOrientation = 2;

        isUpdate = true;
        showHorMiddleMenuViews();
        changePtzViewFlag = true;
        videoScreenView.changeFullScreenImg(false);
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        }
        videoScreenView.closeZoomBig();
        setCaptureView();
        if (this.modifyFavoriteGroupNameDialog != null)
            this.modifyFavoriteGroupNameDialog.dismiss();
        if (this.modifyFavoriteGroupNameEditText != null) {
            closeSoftKeyBoard(this.modifyFavoriteGroupNameEditText);
            this.modifyFavoriteGroupNameEditText.clearFocus();
            this.modifyFavoriteGroupNameEditText.setInputType(InputType.TYPE_NULL);
        }

        menuList.dismiss();
        mdlgAlertSetView.dismiss();
        videoScreenView.hiddenPageView();
        if (getScreenCount() == 1) {
            showPage(true, null);
        }
        dlgVideoParamPresettingView.hiddenStreamView();

        videoScreenView.isHorTianTalkView(false);
        if (mdlgTianTalkView != null) {
            mdlgTianTalkView.hidePop();
        }
        onClickClose();
    }

    /**
     * Portrait switch, matching toLand. It also ends colour adjustment, removes the landscape
     * rocker, and has the delegate close the Tian talk panel.
     */
    public void toPort() {
        this.curOrientation = 1;
        isUpdate = true;
        this.changePtzViewFlag = true;
        showMiddleMenuViews();
        videoScreenView.changeFullScreenImg(true);
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.showLivitationNoClose();
        }
        videoScreenView.closeZoomBig();
        setCaptureView();
        videoScreenView.setColorAdjustStatus(false);

        if (horPtzView.getVisibility() != View.GONE) {
            horPtzView.setVisibility(View.GONE);
            horPtzView.removeAllViews();
        }
        if (this.modifyFavoriteGroupNameDialog != null)
            this.modifyFavoriteGroupNameDialog.dismiss();
        if (this.modifyFavoriteGroupNameEditText != null) {
            closeSoftKeyBoard(this.modifyFavoriteGroupNameEditText);
            this.modifyFavoriteGroupNameEditText.clearFocus();
            this.modifyFavoriteGroupNameEditText.setInputType(InputType.TYPE_NULL);
        }
        videoScreenView.hiddenPageView();
        if (getScreenCount() == 1) {
            showPage(true, null);
        }
        dlgVideoParamPresettingView.hiddenStreamView();
        onClickClose();
        onClickTianTouchClosePop();
    }

    /**
     * Uses the input service from MainActivity's instance rather than this view's context.
     */
    public void closeSoftKeyBoard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.getInstanceActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public boolean keepOnLine() {
        return ((MfrmVideoPlayDelegate) this.delegate).keepOnLine(this.videoScreenView.getCurSelectScreenNum());
    }

    /**
     * Sends the values to the panel for the current orientation. In landscape this needs
     * showHorVideoParamSetting to have built horVideoParamSettingView.
     */
    public void setVideoParam(VideoParam videoParam) {

        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            this.dlgShowVideoParamView.setVideoParam(videoParam);
        } else {
            this.horVideoParamSettingView.setVideoParam(videoParam);
        }
    }

    @Override
    public void setPTZIsOpen(boolean isOpen) {
        ((MfrmVideoPlayDelegate) this.delegate).setPTZIsOpen(isOpen);
    }

    @Override
    public void onMoveHostName(Float getX, Float getY) {
        this.hostNameTextView.setVisibility(View.VISIBLE);
        this.hostNameTextView.setX(getX);
        int statusBarHeight = ScreenUtils.getStatusHeight(context);
        this.hostNameTextView.setY(getY - statusBarHeight);
    }

    /**
     * The label always hides when the drag ends; the delegate is told only when the host was
     * dropped onto the same host.
     */
    @Override
    public void onMoveUpHostName(Host host, boolean isSameHost) {
        this.hostNameTextView.setVisibility(View.GONE);
        if (isSameHost) {
            ((MfrmVideoPlayDelegate) delegate).onMoveUpHostName(host);
        }
    }

    @Override
    public void onMoveLongPressHostName(String text) {
        this.hostNameTextView.setText(text);
        this.hostNameTextView.bringToFront();
    }

    @Override
    public void onClickViewSplitScreen(View splitView, int index) {
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            this.dlgSplitScreenView.showPartScreen(videoScreenView, -2, -2,
                    middleMenuView.getSpliteViewWidth() + DensityUtil.dip2px(context, 0),
                    -DensityUtil.dip2px(context, 200));
        }
    }

    @Override
    public void onClickDisConnectAndReconnectAll() {
        MobclickAgent.onEvent(context, "android_disconnectall_btn", ViewMap.view(MfrmVideoPlayController.class));
        if (!this.isDisconnect) {
            if (this.delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) this.delegate).onClickReConnectAll();
            }
        } else if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickDisconnectAll(this.videoScreenView.getScreenCount());
        }
    }

    /**
     * Stores the state that the next button tap acts on and updates both the portrait and
     * landscape icons.
     */
    public void setDisConnectAndReconnectImg(boolean isDisConnect) {
        if (!isDisConnect) {
            this.isDisconnect = false;
        } else {
            this.isDisconnect = true;
        }
        this.middleMenuView.setDisConnectAndReconnectImg(isDisConnect);

        setHorDisConnectAndReconnectImg(isDisConnect);
    }

    public boolean getConnectStatus() {
        return this.isDisconnect;
    }

    @Override
    public void OnClickDisconnection() {

        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).OnClickDisconnection();
        }
        closedPtz();

    }

    public void closedPtz() {
        if (videoScreenView.getIsPTZOpen()) {
            videoScreenView.closedPtz();
        }

    }

    @Override
    public void onClickTalk() {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickTalk(this.videoScreenView.getCurSelectScreenNum(), this.isTalkState);
        }
    }

    @Override
    public void onClickFavouriteBtn() {
        if (this.mdlgFavoriteView == null) {
            initFavoriteCollection();
        }
        int height = this.layoutMiddleMenuLl.getHeight();

        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            this.list = ((MfrmVideoPlayDelegate) this.delegate).onClickFavouriteBtn();
            this.mdlgFavoriteView.showPopWindow(videoScreenView, height, ScreenUtils.getScreenWidth(context), 0, list);

        }
    }

    @Override
    public boolean getPTZAuth(int selectIndex) {
        return ((MfrmVideoPlayDelegate) this.delegate).getPTZAuth(selectIndex);
    }

    @Override
    public void showPtzView() {
        this.layoutMiddlePtzLl.removeAllViews();
        this.layoutMiddlePtzLl.removeView(this.mfrmPTZRockerView);
        this.layoutMiddlePtzLl.addView(this.mfrmPTZRockerView);
        this.layoutMiddlePtzLl.setVisibility(View.VISIBLE);
        this.layoutMiddlePtzLl.bringToFront();
        this.layoutMiddlePtzLl.setClickable(true);

    }

    @Override
    public void showHorPtzView() {
        this.layoutMiddlePtzLl.setVisibility(View.GONE);
        this.layoutMiddlePtzLl.removeAllViews();
        this.horPtzView.removeAllViews();
        this.horPtzView.addView(this.mfrmPTZRockerView);
        this.horPtzView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePtzView() {
        if (layoutMiddlePtzLl.getVisibility() != View.GONE) {
            this.layoutMiddlePtzLl.setVisibility(View.GONE);
            this.layoutMiddlePtzLl.removeAllViews();
        }

        if (this.horPtzView.getVisibility() != View.GONE) {
            this.horPtzView.setVisibility(View.GONE);
            this.horPtzView.removeAllViews();
        }

        if (dlgVideoParamPresettingView != null) {
            dlgVideoParamPresettingView.hiddenStreamView();
        }
    }

    public void isOpen3DView(boolean isOpen) {
        if (mfrmPTZRockerView != null) {
            mfrmPTZRockerView.isOpen3DView(isOpen);
        }
    }

    @Override
    public void onClickSet3DPoint(int actionFlag, LocationPoint[] locationPointtemp) {
        ((MfrmVideoPlayDelegate) this.delegate).onClickSet3DPoint(actionFlag, locationPointtemp);
    }

    @Override
    public void onClickReplay(int streamType) {
        ((MfrmVideoPlayDelegate) this.delegate).onClickReplay(streamType);
    }


    public boolean isHorRightIsShow() {

        return this.horRightLL.getVisibility() == View.VISIBLE;

    }

    public void closeDeleteChennalRL() {
        if (this.deleteChennalRL.getVisibility() != View.GONE)
            this.deleteChennalRL.setVisibility(View.GONE);
    }

    public void closeViedoScreen() {
        this.videoScreenView.closeViedoScreen();
    }

    public void showTalkType() {
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            int height = this.layoutMiddleMenuLl.getHeight();
            this.dlgTalkTypeView.showTalkTypeView(videoScreenView, height, -1, 0, 0);

        } else {
            int width = ScreenUtils.getScreenWidth(context) * 2 / 3;
            if (LanguageUtil.isNeedTurn(context)) {
                width = 0;
            }

            this.dlgHorTalkTypeView.showTalkTypeView(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3, width, DensityUtil.dip2px(context, -50));
        }
        onClickClose();
    }

    @Override
    public void onClickTalkType(int type) {
        ((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(), type);
    }

    @Override
    public void onClickHorTalkType(int type) {

        ((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(), type);
    }

    public void hideTalkTypeView() {
        this.dlgTalkTypeView.hidePopupWindow();
        this.dlgHorTalkTypeView.hidePopupWindow();
    }

    @Override
    public void onClickToShowImageView() {

        ((MfrmVideoPlayDelegate) delegate).onClickToShowImageView();
    }

    public void setUpdateFlag(boolean position) {

        if (position) {
            updateFlagImg.setVisibility(View.VISIBLE);
        } else
            updateFlagImg.setVisibility(View.GONE);
    }

    public void setHorDisConnectAndReconnectImg(boolean isDisConnect) {
        if (isDisConnect) {
            this.horDisconnectImg.setImageResource(R.drawable.img_disconnect_all);
        } else {
            this.horDisconnectImg.setImageResource(R.drawable.img_reconnect_all);
        }
    }

    public void onClickZoomUp(int cmd, int speed) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            MfrmVideoPlayDelegate videoPlayDelegate = (MfrmVideoPlayDelegate) this.delegate;
            videoPlayDelegate.onMoveEventPTZ(getCurScreenIndex(), cmd, speed);
        }
    }

    public void onClickZoomDown(int cmd, int speed) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            MfrmVideoPlayDelegate videoPlayDelegate = (MfrmVideoPlayDelegate) this.delegate;
            videoPlayDelegate.onMoveEventPTZ(getCurScreenIndex(), cmd, speed);
        }
    }

    public void onClickFocusUp(int cmd, int speed) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            MfrmVideoPlayDelegate videoPlayDelegate = (MfrmVideoPlayDelegate) this.delegate;
            videoPlayDelegate.onMoveEventPTZ(getCurScreenIndex(), cmd, speed);
        }
    }

    public void onClickFocusDown(int cmd, int speed) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            MfrmVideoPlayDelegate videoPlayDelegate = (MfrmVideoPlayDelegate) this.delegate;
            videoPlayDelegate.onMoveEventPTZ(getCurScreenIndex(), cmd, speed);
        }
    }

    @Override
    public void onClickClose() {
        videoScreenView.closedPtz();
    }

    @Override
    public void onMoveRockerEventPTZ(int command, int speed) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            MfrmVideoPlayDelegate videoPlayDelegate = (MfrmVideoPlayDelegate) this.delegate;
            videoPlayDelegate.onMoveEventPTZ(getCurScreenIndex(), command, speed);
        }
        videoScreenView.setOritation(command);
    }

    public void closeZoom() {
        if (this.videoScreenView != null)
            this.videoScreenView.closeZoomBig();
    }

    public void checkDeviceIsExsist(List<Host> hosts) {
        this.middleMenuView.checkDeviceIsExsist(hosts);
    }

    @Override
    public void onScrollChanged(MyHorizontalScrollView myHorizontalScrollView, int dx, int dy, int dcx, int dcy) {
        if (LanguageUtil.isNeedTurn(context)) {
            if (dx == 0) {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.GONE);
            } else if (videoPlayBottomLl.getWidth() == dx + myHorizontalScrollView.getWidth()) {
                videoPlayLeftTipImg.setVisibility(View.GONE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            } else {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);

            }
        } else {

            if (dx == 0) {
                videoPlayLeftTipImg.setVisibility(View.GONE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);
            } else if (videoPlayBottomLl.getWidth() == dx + myHorizontalScrollView.getWidth()) {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.GONE);
            } else {
                videoPlayLeftTipImg.setVisibility(View.VISIBLE);
                videoPlayRightTipImg.setVisibility(View.VISIBLE);

            }
        }

    }

    public void updateMiddleMenuViewList(List<Host> hosts) {
        if (null == middleMenuView) {
            return;
        }
        middleMenuView.updateList(hosts);
    }

    public void showCutButton() {
        this.middleMenuView.setCutView(true);
    }

    public void hideCutButton() {
        this.middleMenuView.setCutView(false);
    }


    public boolean isShowCutVideoView() {
        return this.middleMenuView.isShowCutVideoView();
    }

    public void updateCutVideoPlayPop(int screenCount, int currentIndex) {
        if (null == middleMenuView) {
            return;
        }
        this.middleMenuView.updateCutVideoPlayPop(screenCount, currentIndex);
    }

    @Override
    public void setPresetting(boolean isCheckPresetting) {
        List<Integer> presetDataList = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            presetDataList.add(i);
        }

        if (isCheckPresetting) {
            int height = this.layoutMiddleMenuLl.getHeight();
            this.dlgVideoParamPresettingView.hiddenStreamView();
            this.dlgVideoParamPresettingView.showStreamView(videoScreenView, height, -1, 0, 0, true, isCheckPresetting);
            dlgVideoParamPresettingView.setDataList(presetDataList);
        } else {
            int height = this.layoutMiddleMenuLl.getHeight();
            this.dlgVideoParamPresettingView.hiddenStreamView();
            this.dlgVideoParamPresettingView.showStreamView(videoScreenView, height, -1, 0, 0, true, isCheckPresetting);
            dlgVideoParamPresettingView.setDataList(presetDataList);

        }

    }

    @Override
    public void setCruise(boolean isCheckCruise) {
        List<Integer> cruiseDataList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            cruiseDataList.add(i);
        }

        if (isCheckCruise) {
            int height = this.layoutMiddleMenuLl.getHeight();
            this.dlgVideoParamPresettingView.hiddenStreamView();
            this.dlgVideoParamPresettingView.showStreamView(videoScreenView, height, -1, 0, 0, false, isCheckCruise);
            dlgVideoParamPresettingView.setDataList(cruiseDataList);
        } else {
            int height = this.layoutMiddleMenuLl.getHeight();
            this.dlgVideoParamPresettingView.hiddenStreamView();
            this.dlgVideoParamPresettingView.showStreamView(videoScreenView, height, -1, 0, 0, false, isCheckCruise);
            dlgVideoParamPresettingView.setDataList(cruiseDataList);
        }
    }

    public void showCircleProgressBarView() {
        this.dlgVideoParamPresettingView.showCircleProgressBarView();
    }

    public void hiddenCircleProgressBarView() {
        this.dlgVideoParamPresettingView.hiddenCircleProgressBarView();
    }


    @Override
    public void onClickClosePtzChangeView() {
        videoScreenView.setFullScreenState();
    }


    @Override
    public void onClick3DPositional() {
        videoScreenView.showDevice3DView();
    }

    /**
     * Code 0 disables capture and code 1 enables it; other codes leave the button unchanged. The
     * status setters below follow the same pattern.
     */
    public void setCatchPictureStatus(int statusCode) {
        if (statusCode == 0) {
            this.videoPlayCatchPictureLl.setEnabled(false);
            this.catchpictureImg.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        } else if (statusCode == 1) {
            this.videoPlayCatchPictureLl.setEnabled(true);
            this.catchpictureImg.setImageResource(R.drawable.img_remoteplay_bottom_capture);
        }

    }

    public void setColorStatus(int statusCode) {
        if (statusCode == 0) {
            this.videoPlayColorLl.setEnabled(false);
            this.videoPlayColorImg
                    .setImageResource(R.drawable.img_videopaly_bottom_color_set_unable);
            this.horColorImg.setColorFilter(this.context.getResources().getColor(
                    R.color.device_add_default_txt2));
        } else if (statusCode == 1) {
            this.videoPlayColorLl.setEnabled(true);
            this.videoPlayColorImg
                    .setImageResource(R.drawable.img_videopaly_bottom_color_set);
            this.horColorImg.setColorFilter(this.context.getResources().getColor(
                    R.color.btn_background_press));
        }
    }

    /**
     * Code 2 enables the alert button with red text and a separate icon; codes 0 and 1 use the
     * normal text colour.
     */
    public void setAlertStatus(int statusCode) {
        if (statusCode == 0) {
            this.videoPlayAlertLl.setEnabled(false);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            this.alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_unenable);
        } else if (statusCode == 1) {
            this.videoPlayAlertLl.setEnabled(true);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            this.alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_normal);
        } else if (statusCode == 2) {
            this.videoPlayAlertLl.setEnabled(true);
            videoPlayAlertText.setTextColor(getResources().getColor(R.color.red));
            this.alertImg.setImageResource(R.drawable.img_rempteplay_bottom_alert_smart_camera_enable);
        }
    }

    public void setPTZStatus(int statusCode) {
        if (statusCode == 0) {
            this.videoPlayPTZLl.setEnabled(false);
            this.ptzImg.setImageResource(R.drawable.img_videoplay_bottom_ptz_unable);

            this.horPtzImg.setColorFilter(this.context.getResources().getColor(
                    R.color.device_add_default_txt2));
        } else if (statusCode == 1) {
            this.videoPlayPTZLl.setEnabled(true);
            this.ptzImg.setImageResource(R.drawable.img_videoplay_bottom_ptz);

            this.horPtzImg.setColorFilter(this.context.getResources().getColor(
                    R.color.btn_background_press));
        }
    }

    public void setAlarmOutputStatus(int statusCode) {
        if (statusCode == 0) {
            this.videoPlayAlarmOutputLl.setEnabled(false);
            this.alarmOutpuImg.setImageResource(R.drawable.img_videopaly_bottom_alarm_output_unable);
            this.horAlarmOutputImg.setColorFilter(this.context.getResources().getColor(
                    R.color.device_add_default_txt2));
        } else if (statusCode == 1) {
            this.videoPlayAlarmOutputLl.setEnabled(true);
            this.alarmOutpuImg.setImageResource(R.drawable.img_videopaly_bottom_alarm_output_normal);
            this.horAlarmOutputImg.setColorFilter(this.context.getResources().getColor(
                    R.color.btn_background_press));
        }
    }

    public void setRemoteSettingStatus(int statusCode) {
        if (statusCode == 0) {
            this.remoteSettingLl.setEnabled(false);
            this.remoteSettingImg.setImageResource(R.drawable.img_remote_setting_unable);
        } else if (statusCode == 1) {
            this.remoteSettingLl.setEnabled(true);
            this.remoteSettingImg.setImageResource(R.drawable.img_remote_setting_normal);
        }

    }

    public void upDateSurface(int channelIndex) {
        videoScreenView.updateSurface(channelIndex);
    }

    @Override
    public void onClickCutRight() {
        this.onClickLeftRightScreen(middleMenuView.getHost(), 0);
    }

    @Override
    public void onClickCutLeft() {
        this.onClickLeftRightScreen(middleMenuView.getHost(), 1);
    }

    @Override
    public boolean checkIsShowCutBtn(Host hostTemp) {
        return ((MfrmVideoPlayDelegate) this.delegate).checkIsShowCutBtn(hostTemp);
    }

    @Override
    public void updateCutVideoPlayPage() {
        ((MfrmVideoPlayDelegate) delegate).updateCutVideoPlayPage();
    }

    @Override
    public void longPressChannelBtn(Host connectHost, Channel channel) {
        ((MfrmVideoPlayDelegate) delegate).onPressChangeChannelCaption(connectHost, channel);
    }

    @Override
    public void onTianTouchDown() {
        if (delegate != null) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianTouchCannel() {
        if (delegate != null) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkCannel();
        }

    }

    @Override
    public void onClickTianTouchClosePop() {
        if (delegate != null) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkClose();
        }
    }

    @Override
    public void onClickCutVideoClosePop() {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClikCloseCutVideoPop();
        }
    }

    @Override
    public void onClickHorCutRight() {
        this.onClickLeftRightScreen(middleMenuView.getHost(), 0);
    }

    @Override
    public void onClickHorCutLeft() {
        this.onClickLeftRightScreen(middleMenuView.getHost(), 1);
    }

    @Override
    public void onClickHorCutVideoClosePop() {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClikCloseCutVideoPop();
        }
    }

    public void setChannelListLayoutMargin(boolean setMargin) {
        middleMenuView.setChannelListLayoutMargin(setMargin);
    }

    public void hideControlText(boolean isCN) {
        mfrmPTZRockerView.hideControlText(isCN);
    }

    public void setLastFarmeStatus(int screenIndex) {
        this.videoScreenView.setPlayStatus(screenIndex, 7, "");
    }

    public void setPlayStatusForOnMoveUp(int screen, int status, String errorTypeCode) {
        this.videoScreenView.setPlayStatusForOnMoveUp(screen, status, errorTypeCode);
    }

    /**
     * Any earlier alarm output popup is closed first, even in landscape. The dialog is then
     * rebuilt in portrait only, under the video at the middle menu height, with a close button.
     */
    public void showAlarmOutputDialog(List<AlarmOutMsg> alarmOutMsgs) {
        if (this.alarmOutputView != null) {
            this.alarmOutputView.hidePopupWindow();
        }
        if (this.curOrientation == 2) {
            return;
        }
        int height = this.layoutMiddleMenuLl.getHeight();
        this.alarmOutputView = new MdlgAlarmOutputView(this.context, alarmOutMsgs);
        this.alarmOutputView.setDelegate(this);
        this.alarmOutputView.setCurOrientation(this.curOrientation);
        this.alarmOutputView.showPopuWindow(videoScreenView, height, -1, 0, 0);
        this.alarmOutputView.showCloseImg();
    }

    /**
     * Landscape only. If the delegate says the panel is already open, only its list is refreshed,
     * or the empty text is shown. Otherwise the flag is set, a new panel fills the right panel
     * beside a video two thirds of the screen wide, and an empty or null list shows the not-found
     * text.
     */
    public void showHorAlarmOutputDialog(List<AlarmOutMsg> alarmOutMsgs) {
        if (this.curOrientation == 1) {
            return;
        }
        if (((MfrmVideoPlayDelegate) this.delegate).getOpenAlarmOutput()) {
            if (alarmOutMsgs != null && alarmOutMsgs.size() > 0) {
                this.alarmOutputView.updateListData(alarmOutMsgs);
            } else {
                this.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            return;
        }
        ((MfrmVideoPlayDelegate) this.delegate).setOpenAlarmOutput(true);
        this.alarmOutputView = new MdlgAlarmOutputView(this.context, alarmOutMsgs);
        this.alarmOutputView.setDelegate(this);
        this.alarmOutputView.setCurOrientation(this.curOrientation);
        this.horRightLL.removeAllViews();
        this.horRightLL.addView(this.alarmOutputView);
        changeLevitationView();
        this.horRightLL.setVisibility(View.VISIBLE);
        this.horRightLL.bringToFront();
        this.videoScreenView
                .setScreenViewLayout(ScreenUtils.getScreenWidth(this.context) * 2 / 3,
                        ScreenUtils.getScreenHeight(this.context));
        this.videoScreenView.changeFullScreenLevitation(true);
        if (alarmOutMsgs == null || alarmOutMsgs.size() <= 0) {
            this.setAlarmOutputTextData(R.string.pt_device_search_null);
        }
    }

    public void setMiddleHost() {
        this.middleMenuView.updateHost();
    }

    /**
     * Only sets the text in landscape, when the alarm output panel is embedded in the right panel.
     */
    public void setAlarmOutputTextData(int textId) {
        if (this.alarmOutputView != null && this.curOrientation == 2) {
            this.alarmOutputView.setAlarmOutputTextData(textId);
        }
    }

    @Override
    public void onClickAlarmOutputEnable(int result) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).setAlarmOutPutEnable(getCurScreenIndex(), result);
        }
    }

    @Override
    public void onClickCloseHorAlarmOutput() {
        onClickFullScreen();
    }

    public int getCurOrientation() {
        return this.curOrientation;
    }

    /**
     * -1 means no row to revert and is ignored.
     */
    public void setAlarmOutputEnableFailed(int position) {
        if (position == -1) {
            return;
        }
        this.alarmOutputView.setAlarmOutputEnableFailed(position);
    }

    public void showAlarmOutCircleProgressBarView() {
        this.alarmOutputView.showCircleProgressBarView();
    }

    public void hideAlarmOutputCircleProgressBarView() {
        this.alarmOutputView.hideCircleProgressBarView();
    }

    @Override
    public void preSetting(int preNum, int speed, int time) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onPreSettingCruise(getCurScreenIndex(), preNum, speed, time, true);
        }
    }

    @Override
    public void requestPresetting(int preNum, int speed, int time) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onPreSettingCruise(getCurScreenIndex(), preNum, speed, time, false);
        }
    }

    @Override
    public void startCruise(int cruiseNum, int speed, int time) {
        if (this.host != null && !CheckWgVersionUtil.isNewWgVersion(1009, this.host.getWgVersion())) {
            T.showShort(context, getResources().getString(R.string.device_not_support));
            return;
        }
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).setCruise(getCurScreenIndex(), cruiseNum, speed, time, true);
        }
    }

    @Override
    public void stopCruise(int cruiseNum, int speed, int time) {
        if (this.host != null && !CheckWgVersionUtil.isNewWgVersion(1009, this.host.getWgVersion())) {
            T.showShort(context, getResources().getString(R.string.device_not_support));
            return;
        }
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).setCruise(getCurScreenIndex(), cruiseNum, speed, time, false);
        }
    }

    /**
     * Creates the Tian talk popup the first time it is needed. The video view is told whether the
     * talk view is showing, and the popup is shown under the video at the middle menu height.
     */
    public void showTianTalkView(boolean isShow) {
        if (this.mdlgTianTalkView == null) {
            this.mdlgTianTalkView = new MdlgTianTalkView(this.context);
            this.mdlgTianTalkView.setDelegate(this);
        }
        if (isShow) {
            int height = this.layoutMiddleMenuLl.getHeight();
            videoScreenView.isHorTianTalkView(true);
            this.mdlgTianTalkView.showPop(videoScreenView, height);
        } else {
            videoScreenView.isHorTianTalkView(false);
            if (mdlgTianTalkView != null) {
                mdlgTianTalkView.hidePop();
            }
        }
    }

    public void closeTianTalkView() {
        videoScreenView.isHorTianTalkView(false);
        if (mdlgTianTalkView != null) {
            mdlgTianTalkView.hidePop();
        }
    }

    public boolean isTianTalkShow() {
        if (mdlgTianTalkView != null) {
            return mdlgTianTalkView.isShowCutVideoView();
        }
        return false;
    }

    /**
     * Enables or disables the same nine bottom buttons as initBottomView; the alert button is not
     * affected.
     */
    public void setBottomClick(boolean isClickAble) {
        if (isClickAble) {
            this.videoPlayCatchPictureLl.setEnabled(true);
            this.videoPlayTalkLl.setEnabled(true);
            this.videoPlaySoundLl.setEnabled(true);
            this.videoPlayPTZLl.setEnabled(true);
            this.videoPlayRecordLl.setEnabled(true);
            this.videoPlayColorLl.setEnabled(true);
            this.videoPlayAlarmOutputLl.setEnabled(true);
            this.remoteSettingLl.setEnabled(true);
            videoPlayDefinitionLl.setEnabled(true);
        } else {
            this.videoPlayCatchPictureLl.setEnabled(false);
            this.videoPlayTalkLl.setEnabled(false);
            this.videoPlaySoundLl.setEnabled(false);
            this.videoPlayPTZLl.setEnabled(false);
            this.videoPlayRecordLl.setEnabled(false);
            this.videoPlayColorLl.setEnabled(false);
            this.videoPlayAlarmOutputLl.setEnabled(false);
            this.remoteSettingLl.setEnabled(false);
            videoPlayDefinitionLl.setEnabled(false);
        }
    }

    public void closeVideoPresettingView() {
        this.dlgVideoParamPresettingView.closeVideoPresettingView();
    }

    @Override
    public void onHorTianTouchDown() {
        if (delegate != null) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianHorTouchCannel() {
        if (delegate != null) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkCannel();
        }
    }

    @Override
    public void onClickHorTianTouchClosePop() {
        if (delegate != null) {
            ((MfrmVideoPlayDelegate) delegate).onTouchTianTalkClose();
        }
        horVideoTianTalkView = null;
        videoScreenView.isHorTianTalkView(false);
        hideHorRightView();
    }

    private void initAlertSet() {
        this.mdlgAlertSetView = new MdlgAlertSetView(this.context);
        this.mdlgAlertSetView.setDelegate(this);
    }

    public void closeAlertView() {
        this.mdlgAlertSetView.dismiss();
    }

    @Override
    public void onClickAlertSet() {
        closeAlertView();
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickAlert();
        }
    }

    @Override
    public void onClickSound() {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickAlertSound();
        }
    }

    @Override
    public void onClickLaser(boolean isOpen) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickAlertLaser(isOpen);
        }
    }

    @Override
    public void onClickFlash(boolean isOpen) {
        if (this.delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) this.delegate).onClickAlertFlash(isOpen);
        }
    }

    @Override
    public void dismiss() {
        ((MfrmVideoPlayDelegate) this.delegate).dismissVigilance();
    }

    public void setLaserState(boolean isOpen, boolean isEnable) {
        this.mdlgAlertSetView.setLaserState(isOpen, isEnable);
    }

    public void setFlashState(boolean isOpen, boolean isEnable) {
        this.mdlgAlertSetView.setFlashState(isOpen, isEnable);
    }

    public void setAlertIsAble(int type, boolean isAble) {
        this.mdlgAlertSetView.setAlertIsAble(type, isAble);
    }

    public void setAlertIsUnsupport(int type) {
        this.mdlgAlertSetView.setAlertIsUnsupport(type);
    }

    public void showAlertSetViewCirbar() {
        this.mdlgAlertSetView.circleProgressBarView.showProgressBar();
    }

    public void showAlertSetView() {
        int height = this.layoutMiddleMenuLl.getHeight();
        this.mdlgAlertSetView.showPopWindow(videoScreenView, height, -1, 0, 0);
        this.mdlgAlertSetView.setAlertTextVisble(AreaUtils.isCN());
    }

    public void hideAlertSetViewCirbar() {
        this.mdlgAlertSetView.circleProgressBarView.hideProgressBar();
    }

    public boolean isPtzOpen() {
        return this.videoScreenView.getIsPTZOpen();
    }

    public void closePTZ() {
        if (isPtzOpen()) {
            this.videoScreenView.PTZControl();
        }
    }

    public void reSetShowChannelName() {
        this.middleMenuView.resetShowChannelName();
    }

    public void reSetShowChannelNameBymodify() {
        this.middleMenuView.reSetShowChannelNameBymodify();
    }

    public SurfaceView[] getSurfaceView() {
        return this.videoScreenView.getShowScreenSurfaceView();
    }

    public void isShowPresettingView(boolean isShow) {
        this.mfrmPTZRockerView.setPresettingState(isShow);
    }

    public void isShowCruiseView(boolean isShow) {
        this.mfrmPTZRockerView.setCruiseState(isShow);
    }

    /**
     * Showing 3D positioning opens the device 3D view and hides the floating controls; hiding
     * brings them back. The rocker's state is updated either way.
     */
    public void isShow3DPointView(boolean isShow) {
        if (isShow) {
            videoScreenView.showDevice3DView();
            videoScreenView.hideLevitation();
        } else {
            videoScreenView.showLevitation();
        }
        this.mfrmPTZRockerView.set3DPointState(isShow);
        this.mfrmPTZRockerView.isOpen3DView(isShow);
    }

    /**
     * Callbacks this view uses to reach the controller. Screen arguments are indexes from the
     * video screen view, and the controller answers back through the public setters of this class.
     */
    public interface MfrmVideoPlayDelegate {


        void onClickFullScreen();

        void onClickSound(boolean isOpen, int num);

        void onClickCatchPicture(int num);

        void onClickTalk(int index, boolean isopen);

        void onClickStartPlay(int screenViewNum, Host host, Channel channel, SurfaceView surfaceView, int index, int channelPosition);

        void onClickScreenView(int num);

        void onCheckEnableAbility();

        void onClickExitFullScreen();

        void OnClickDisconnection();


        void share2Public(int selectNum);

        void onClickRecord(boolean isPlay, int num);

        void onClickSplitScreen(int num);

        void onClickStartPlayFavoutite(List<Channel> channals, int num, int curIndex, SurfaceView surfaceViews[], int channalposition);

        void onClickReconnectAllDevice(List<Channel> channals, int num, int curIndex, SurfaceView surfaceViews[], int channalposition);

        void onClickDelete(int num);

        /**
         * Receives the selected screen, its surface and the requested stream type, which
         * onClickListener derives by flipping getPlayStreamType.
         */
        void onClickSettingStream(int num, SurfaceView surfaceView, int streamType);

        void onClickShowCustomStreamView(int num);

        void onClickReplay(int num);

        void onClickHostItem(Host connectHost, boolean statics);

        void onClickItemsHostName(String hostName);

        void onMoveChangeScreenView(int index, int num);

        void onClickLeftRightScreen(int index, int screenNum, int move, Host host, SurfaceView[] surfaceViews, int num);

        void onDoubleClickScreenView(int index, int num, boolean isShow);

        void onHorClickRemotePlay();

        void onClickRemotePlay();

        void onCustomStreamFinish(int width, int height, int otherWidth, int otherHeight);

        void onMoveEventPTZ(int index, int cmd, int speed);

        void setIsOpenVideoParam(boolean isShow);

        void onClickHostNameEdit();

        void onClickSameHost();

        void onClickAddDevice();

        void setPTZIsOpen(boolean isOpen);

        void onMoveUpDestroy(int num, boolean close, boolean onlyShowVideo);

        void onMoveUpHostName(Host connectHost);

        void onClickHardwareDecode(int eventIndex, SurfaceView surfaceView, boolean isChecked);

        void onClickItemsChannelName(Host host, Channel channel);

        void onClickAlarmOutPut(int curSelectIndex, int screenStatus);

        void setOpenAlarmOutput(boolean openAlarmOutput);

        /**
         * Must return the current favourite groups, which are shown at once in the favourites
         * popup.
         */
        List<FavouriteGroup> onClickFavouriteBtn();

        void setAlarmOutPutEnable(int moveup, int result);

        /**
         * The open flag is kept by the delegate; hideHorRightView clears it and
         * showHorAlarmOutputDialog sets it.
         */
        boolean getOpenAlarmOutput();

        void getVideoParam(int selectIndex);

        void onClickSaveVideoParamSetting(int selectIndex, VideoParam localVideoParam);

        void onClickSaveGroupViewName(int num);

        void onClickRemoteSetting(int num);

        void onclickEditGroupName(String groupId, String groupName);

        int getPlayStreamType(int selectIndex);

        boolean getColorSetAuth(int index);

        void onClikCloseCutVideoPop();

        void updateCutVideoPlayPage();

        void onTouchTianTalkDown();

        void onTouchTianTalkCannel();

        void onTouchTianTalkClose();

        void onPreSettingCruise(int selectNum, int preNum, int speed, int time, boolean isPreSet);

        void setCruise(int selectNum, int cruiseNum, int speed, int time, boolean startCruise);

        void dismissVigilance();

        void onAlarmAlerShow();


        void onClickAlert();

        void onClickAlertFlash(boolean isSucc);

        void onClickAlertLaser(boolean isSucc);

        void onClickAlertSound();

        void onPressChangeChannelCaption(Host connectHost, Channel channel);

        void getCutVideoPlayPage();

        void onClickSet3DPoint(int actionFlag, LocationPoint locationPoint[]);

        boolean getPTZAuth(int selectIndex);

        boolean checkPtzEnable();

        boolean checkIsShowCutBtn(Host connectHost);

        /**
         * Consulted by setTalkImg; returning false forces the disabled talk look for that screen.
         */
        boolean keepOnLine(int selectIndex);

        void onClickDisconnectAll(int num);

        void onClickReConnectAll();

        void onClickTalkType(int selectIndex, int type);

        void onClickToShowImageView();
    }

}
