/*
 * Shows a device picker and a grid of that device's channels on the video play screen, and
 * forwards taps on them, toolbar buttons and page-cut buttons to a
 * VideoPlayContract.Views.MiddleMenuDelegate. A chosen Host drives showChannelList, which rebuilds
 * the grid in one of three styles picked by channelStyle (numbers only, names, or thumbnails with
 * names) and then runs the matching setAllChannelStatus pass to colour channels, mark them
 * clickable and decide whether pull-down paging is allowed. The channel, image and border views
 * are kept in maps keyed by channel number, so later calls such as setChannelViewState and
 * updateImage can restyle one channel without a rebuild. Touches on the channel scroll view and on
 * each channel feed two GestureDetectors that share flags; swipe decisions switch whether the
 * PullExtendLayout may intercept touches, and its Handler messages fade the pull hint image.
 */
package com.mobile.device.video.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.common.widget.pullextend.PullExtendLayout;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements HostListAdapterDelegate so that rows in the device list call back into onMoveDown and
 * onClickPlayAll, which select the device and rebuild the channel grid.
 */
public class MiddleMenuView extends LinearLayout implements HostListAdapter.HostListAdapterDelegate {

    /**
     * Value of host.getIsOnline() that counts as online; the thumbnail style treats an online
     * device that is not a NetVideoServer as having live channels even when a channel's own status
     * is not 1.
     */
    private static final int IS_ONLINE = 1;
    private LinearLayout RinghtLl;
    private RelativeLayout middleViewRL;
    private LinearLayout SelectHostRel;
    private ListView listView;

    private TextView hostNameEdtTxt;
    private ImageView playBackImg;
    private ImageView turnPreviousImg;
    private ImageView turnNextImg;
    private LinearLayout disConnectAndReconnectAllLL;
    private ImageView disConnectAndReconnectAllImg;
    private LinearLayout partScreenLL;
    private ImageView partScreenImg;
    private LinearLayout videoMiddleChannelListLl;
    private ScrollView videoMiddleChannelListScrol;
    private LinearLayout channelListLV = null;

    private LinearLayout noDevicesLl;
    private ImageView noDevicesImg;
    private TextView noDevicesTetLineOne;
    private TextView noDevicesTetLineTwo;
    private TextView noDevicesTetLineThree;
    private PullExtendLayout pullExtendLayout;
    private ImageView pullImg;
    private RelativeLayout rlPullView;
    private RelativeLayout rlPullViewHor;
    private LinearLayout llLeftCut;
    private LinearLayout llLeftCutHor;
    private LinearLayout llRightCut;
    private LinearLayout llRightCutHor;
    private TextView txtCutNowPage;
    private TextView txtCutAllPage;
    private TextView txtCutNowPageHor;
    private TextView txtCutAllPageHor;
    private TextView txtLastPage;
    private TextView txtNextPage;
    private RelativeLayout hostShowRL;

    /**
     * Receives every user action from this view; most handlers check it for null before calling.
     */
    private VideoPlayContract.Views.MiddleMenuDelegate delegate;
    private HostListAdapter hostListAdapter;
    /**
     * Device whose channels are on screen, or null when none is chosen. Set by onClickHostItem,
     * refreshHost and onMoveDown; cleared by initHostData on null or empty input and by
     * clearHostChannelTextInfo.
     */
    private Host host;

    private Context context;
    /**
     * When true, the global layout listener rebuilds the channel grid on the next layout pass and
     * then clears the flag.
     */
    private boolean isUpdate = false;

    /**
     * Cell sizes, column count, margins and text size are recomputed on each grid rebuild from the
     * current width and orientation, so they only hold values for the style last drawn.
     */
    private int channelBtnW;
    private int channelBtnH;
    private int channelBtnCol;
    private int channelBtnWH;
    private int channelBtnMarginLL;
    private int channelBtnMarginLM;
    private int channelBtnMarginT;
    private int channelBtnTextSize = 20;

    /**
     * Orientation seen by the previous thumbnail-style pass; a change forces a full rebuild
     * instead of a status-only refresh.
     */
    private boolean beforeIsHorizontal;

    /**
     * Detector fed by the channel scroll view; its OnGestureListener performs the channel tap,
     * long press and pull decisions.
     */
    private GestureDetector doubleTouchGD;
    /**
     * Detector fed by each channel cell; its listener only raises isClickChannel when a press is
     * shown.
     */
    private GestureDetector doubleTouchGDChannel;
    float scale;
    float innerX = 0;
    float innerY = 0;

    /**
     * Text view for each channel, keyed by channel.getiNum(); every style fills it, and the status
     * and selection passes look channels up here.
     */
    private Map<Integer, View> channelViewMap = new ConcurrentHashMap<>();
    /**
     * Thumbnail ImageView per channel number; filled only by the thumbnail style, so lookups in
     * the other styles return null.
     */
    private Map<Integer, View> channelImageMap = new ConcurrentHashMap<>();
    /**
     * Overlay layout per channel number that draws the selection border in the thumbnail style.
     */
    private Map<Integer, View> channelBordeMap = new ConcurrentHashMap<>();

    public int channelStyle = 2;// 0 是不带文字的  1是带文字的 2是带图片的

    /**
     * View last touched among the channel cells; its tag is the Channel that the tap and
     * long-press handlers act on.
     */
    private View channelClickView;
    /**
     * Set once the pull hint alpha has been fixed by setCutView or a handler message of type 2;
     * handler fades are then skipped until the next touch resets it.
     */
    private boolean isAlreadySetPullImgAlpha = false;

    /**
     * Raised by OnGestureChannelListener when a press on a channel is shown, and consumed by the
     * tap or long-press handler so one press yields at most one action.
     */
    private boolean isClickChannel = false;

    /**
     * Whether swipes may open or close the cut view; changed only through setPullImgAndPullState.
     */
    private boolean isCanPull = false;

    int height;
    /**
     * Scroll offset of the channel ScrollView captured on each touch; swipes only hand the gesture
     * to the pull layout when it is 0, i.e. the list is at its top.
     */
    private int scrollY;
    private Handler handler;
    private int pullImagAlpha;

    /**
     * Style used by the previous showChannelList call; starting at -1 makes the first
     * thumbnail-style pass rebuild rather than refresh.
     */
    public int lastChannelStyle = -1;

    /**
     * Set after a channel is renamed in settings so the next setChannelViewState reloads this.host
     * from LogonController first.
     */
    public boolean isModifyChannelName = false;

    /**
     * Builds the view: inflates the layout, looks up children, wires listeners, reads the saved
     * channel style and hands a Handler to the pull layout.
     */
    public MiddleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A failed inflate is only printed; the findViewById calls that follow would then find no
        // children.
        try {
            inflater.inflate(R.layout.include_videoplay_middlemenu_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        scale = getResources().getDisplayMetrics().density;
        // Width-based grid sizing needs a laid-out view, so callers can set isUpdate and let this
        // listener rebuild after the next layout, when middleViewRL.getWidth() is no longer 0.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isUpdate) {
                    updateChannelLayout();
                    isUpdate = false;
                }

            }
        });
        // initViews must run before addListener, because the listeners are attached to the views
        // it looks up.
        initViews();
        addListener();

        // Reads the saved style; at this point host is still null, so no grid is drawn yet.
        resetShowChannelName();

        // The handler is created after initViews so pullExtendLayout exists when it is passed in.
        handler = new MyHandler();
        if (pullExtendLayout != null) {
            pullExtendLayout.setHandler(handler);
        }

    }

    /**
     * Receives pull progress from PullExtendLayout: type 1 carries a distance in arg1 and fades
     * the pull hint, type 2 restores it to full and locks it.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The alpha is computed on the handler thread but applied in a post on pullImg,
                // and the post is dropped if the alpha was locked in the meantime.
                pullImagAlpha = getImgAlpha(msg.arg1);

                pullImg.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAlreadySetPullImgAlpha) {
                            return;
                        }
                        pullImg.setImageAlpha(pullImagAlpha);
                    }
                });
            }

            // Type 2 sets alpha 250 and locks it, so later type 1 fades are ignored until a touch
            // clears isAlreadySetPullImgAlpha.
            if (msg.what == 2) {
                pullImg.setImageAlpha(250);
                isAlreadySetPullImgAlpha = true;
            }
        }
    }

    /**
     * Maps a pull distance to an image alpha: above 50 gives 0, below 10 gives 250, and in between
     * 250 - 5 × distance, e.g. 30 gives 100 and 49 gives 5. At exactly 10 or 50 no branch matches
     * and the previous pullImagAlpha is returned unchanged.
     */
    public int getImgAlpha(int distance) {
        if (distance > 50) {
            pullImagAlpha = 0;
        }

        if (distance < 10) {
            pullImagAlpha = 250;
        }

        if (10 < distance && distance < 50) {
            pullImagAlpha = 250 - (distance * 5);
        }

        return pullImagAlpha;
    }

    /**
     * Handles gestures on the channel scroll view: confirmed taps and long presses act on
     * channelClickView, while scrolls and flings decide whether PullExtendLayout may intercept
     * touches.
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            //单击确认后处理通道点击
            if (!isClickChannel) {
                return false;
            }
            // Clearing the flag here means a later tap on empty space between channels does not
            // replay the previous channel.
            isClickChannel = false;

            if (host == null) {
                L.e("host == null");
                return true;
            }

            if (delegate != null) {
                // channelClickView was set by ChannelViewTouchLinister and carries the Channel as
                // its tag; clickEnable on that Channel is set by the status passes, so offline
                // channels do nothing.
                Channel channel = (Channel) channelClickView.getTag();

                if (channel.isClickEnable()) {
                    delegate.onClickItemsChannelName(host, channel);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            // A long press first closes the cut view and then, only if a channel press was shown,
            // asks the delegate to handle the long press.
            setCutView(false);//长按不操作

            if (!isClickChannel) {
                return;
            }
            isClickChannel = false;

            Channel channel = (Channel) channelClickView.getTag();

            if (delegate != null) {
                delegate.longPressChannelBtn(host, channel);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isCanPull) {
                return false;
            }

            if (e2 == null) {
                L.e("e2 == null");
                return false;
            }
            if (e1 == null) {
                L.e("e1 == null");
                return false;
            }

            float e = e1.getY();
            float e2Y = e2.getY();
            if (e - e2Y > 10) {
                // An upward swipe closes the cut view before deciding interception.
                setCutView(false);//close
                //向上滑动
                if (scrollY == 0 && isShowCutVideoView()) {
                    // Upward swipes are handed to the pull layout only when the list is at its top
                    // and the cut view is showing; otherwise the ScrollView keeps the gesture.
                    pullExtendLayout.setInterceptTouchEventEnabled(true);
                    return true;
                } else {
                    pullExtendLayout.setInterceptTouchEventEnabled(false);
                    return false;
                }
            } else if (e2Y - e > 10) {
                //向下滑动
                if (scrollY == 0) {
                    // Downward swipes are handed to the pull layout whenever the list is at its
                    // top, letting the user pull the cut view open.
                    pullExtendLayout.setInterceptTouchEventEnabled(true);
                    return true;
                } else {
                    pullExtendLayout.setInterceptTouchEventEnabled(false);
                }
            }

            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!isCanPull) {
                return false;
            }

            if (e2 == null) {
                L.e("e2 == null");
                return false;
            }
            if (e1 == null) {
                L.e("e1 == null ");
                return false;
            }

            float e = e1.getY();
            float e2Y = e2.getY();
            if (e - e2Y > 10) {
                setCutView(false);//close
                //向上滑动
                if (scrollY == 0 && isShowCutVideoView()) {
                    pullExtendLayout.setInterceptTouchEventEnabled(true);
                    return true;
                } else {
                    pullExtendLayout.setInterceptTouchEventEnabled(false);
                    return false;
                }
            } else if (e2Y - e > 10) {
                //向下滑动
                if (scrollY == 0) {
                    pullExtendLayout.setInterceptTouchEventEnabled(true);
                    return true;
                } else {
                    pullExtendLayout.setInterceptTouchEventEnabled(false);
                }
            }
            return false;
        }
    }

    /**
     * 当通道按钮名称变更后,更新UI显示
     */
    public void resetShowChannelName() {
        // Re-reads the channel style from local settings and redraws the grid for the current
        // host, so a style change made elsewhere shows up.
        channelStyle = LocalSettingSaveUtils.getChannelStyle(getContext());
        updateChannelLayout();
    }

    /**
     * 设置页面修改设备信息时，修改单个通道名称后的 通道信息变更
     */
    public void reSetShowChannelNameBymodify() {
        // Flags the rename so setChannelViewState reloads the host too, then redraws from a fresh
        // copy. If the device is gone, host becomes null and the old grid stays.
        isModifyChannelName = true;
        if (host != null) {
            host = LogonController.getInstance().getHostById(host.getStrId());
            if (host == null) {
                return;
            }
            showChannelList(host.getChannels());
        }
    }

    /**
     * Replaces host with the current copy from LogonController and redraws its channels; if the
     * device is no longer known, host becomes null and nothing is redrawn.
     */
    public void updateHost() {
        if (host != null) {
            host = LogonController.getInstance().getHostById(host.getStrId());
            if (host == null) {
                return;
            }
            showChannelList(host.getChannels());
        }
    }

    /**
     * Looks up every child view, creates both gesture detectors and leaves the pull hint hidden
     * and pulling disabled until a status pass enables it.
     */
    protected void initViews() {
        middleViewRL = (RelativeLayout) findViewById(R.id.ll_videoplay_middlemenu);
        hostShowRL = (RelativeLayout) findViewById(R.id.ll_video_hostlist);
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        doubleTouchGDChannel = new GestureDetector(context, new OnGestureChannelListener());

        listView = (ListView) findViewById(R.id.ltv_select_hostlist);
        RinghtLl = (LinearLayout) findViewById(R.id.linearlayout_videoplay_middlemenu_right);

        hostNameEdtTxt = (TextView) findViewById(R.id.et_video_selecthost);
        /*****************
         * 播放工具栏，回放，前进，后退按钮
         *******************/
        playBackImg = (ImageView) findViewById(R.id.img_video_remoteplay);
        turnPreviousImg = (ImageView) findViewById(R.id.img_video_turn_previous);
        turnNextImg = (ImageView) findViewById(R.id.img_video_turn_next);

        channelListLV = (LinearLayout) findViewById(R.id.ll_video_channellist);

        SelectHostRel = (LinearLayout) findViewById(R.id.relativeLayout_videoplay_select_host);

        // Converts 43 dp and 70 dp to pixels for the current screen density.
        innerX = DensityUtil.dip2px(context, 43);
        innerY = DensityUtil.dip2px(context, 70);

        pullExtendLayout = findViewById(R.id.pull_extend);//pull down layout

        videoMiddleChannelListLl = (LinearLayout) findViewById(R.id.ll_video_moddle_channellist);
        videoMiddleChannelListScrol = (ScrollView) findViewById(R.id.ll_video_scrollView);

        txtCutNowPage = (TextView) findViewById(R.id.txt_videoplay_cut_now_page);
        txtCutAllPage = (TextView) findViewById(R.id.txt_videoplay_cut_all_page);
        txtCutNowPageHor = (TextView) findViewById(R.id.txt_videoplay_cut_now_page_hor);
        txtCutAllPageHor = (TextView) findViewById(R.id.txt_videoplay_cut_all_page_hor);

        noDevicesLl = (LinearLayout) findViewById(R.id.ll_video_nodevices);
        noDevicesImg = (ImageView) findViewById(R.id.img_video_nodevices);
        noDevicesTetLineOne = (TextView) findViewById(R.id.txt_video_nodevices_lineone);
        noDevicesTetLineTwo = (TextView) findViewById(R.id.txt_video_nodevices_linetwo);
        noDevicesTetLineThree = (TextView) findViewById(R.id.txt_video_nodevices_linethree);

        partScreenLL = (LinearLayout) findViewById(R.id.ll_view_part_screen);
        partScreenImg = (ImageView) findViewById(R.id.img_part_screen);

        disConnectAndReconnectAllLL = (LinearLayout) findViewById(R.id.ll_disconnect_all_and_reconnect);
        disConnectAndReconnectAllImg = (ImageView) findViewById(R.id.img_video_disconnect_all);

        pullImg = (ImageView) findViewById(R.id.img_pull_down);
        pullImg.setVisibility(View.GONE);
        rlPullView = (RelativeLayout) findViewById(R.id.rl_show_cut_view);
        rlPullViewHor = (RelativeLayout) findViewById(R.id.rl_show_cut_view_hor);

        llLeftCut = (LinearLayout) findViewById(R.id.ll_videoplay_cut_left_by_device);
        llRightCut = (LinearLayout) findViewById(R.id.ll_videoplay_cut_right_by_device);

        llLeftCutHor = (LinearLayout) findViewById(R.id.ll_videoplay_cut_left_by_device_hor);
        llRightCutHor = (LinearLayout) findViewById(R.id.ll_videoplay_cut_right_by_device_hor);

        txtLastPage = (TextView) findViewById(R.id.txt_videoplay_cut_left_by_device);
        txtNextPage = (TextView) findViewById(R.id.txt_videoplay_cut_right_by_device);

        // Starts with pulling off; setAllChannelStatus* turns it on once a device with more than
        // one live channel is shown.
        setPullImgAndPullState(false);

        // 仅国内区域显示左右切画面提示
        if (AreaUtils.isCN()) {
            // The left/right page hint texts are shown only when AreaUtils.isCN() is true.
            setTurnPageView(true);
        } else {
            setTurnPageView(false);
        }
    }

    /**
     * 是否显示左右切画面页
     * @param isShow
     */
    public void setTurnPageView(boolean isShow){
        // Shows or hides both page-turn hint texts together.
        if (isShow){
            txtLastPage.setVisibility(View.VISIBLE);
            txtNextPage.setVisibility(View.VISIBLE);
        }else{
            txtLastPage.setVisibility(View.GONE);
            txtNextPage.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void addListener() {
        // Each button gets its own OnClickEvent, but they all dispatch on the clicked view's id,
        // so adding a button only needs a new case there.
        hostNameEdtTxt.setOnClickListener(new OnClickEvent());
        playBackImg.setOnClickListener(new OnClickEvent());
        turnPreviousImg.setOnClickListener(new OnClickEvent());
        turnNextImg.setOnClickListener(new OnClickEvent());
        partScreenLL.setOnClickListener(new OnClickEvent());
        disConnectAndReconnectAllLL.setOnClickListener(new OnClickEvent());

        // The scroll view's touch listener feeds doubleTouchGD, which is how taps, long presses
        // and swipes on the channel area reach OnGestureListener.
        videoMiddleChannelListScrol.setOnTouchListener(new ShowCutViewTouchLinister());

        llLeftCut.setOnClickListener(new OnClickEvent());
        llRightCut.setOnClickListener(new OnClickEvent());

        llLeftCutHor.setOnClickListener(new OnClickEvent());
        llRightCutHor.setOnClickListener(new OnClickEvent());
    }

    /**
     * Swaps the arrow icon on the device name field to reflect whether the device list is open.
     */
    public void setHostIsShowView(boolean isShow) {
        Drawable img;
        if (isShow) {
            img = getResources().getDrawable(R.drawable.video_btn_searchchannel_is_show);
        } else {
            img = getResources().getDrawable(R.drawable.video_btn_searchchannel_normal);
        }

        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        // When LanguageUtil.isNeedTurn is true the icon is placed as the relative end drawable,
        // otherwise as the right drawable.
        if (LanguageUtil.isNeedTurn(getContext())){
            hostNameEdtTxt.setCompoundDrawablesRelative(null, null, img, null);
        }else {
            hostNameEdtTxt.setCompoundDrawables(null, null, img, null);
        }

    }

    /**
     * Opens the device list with the given hosts. Null clears the selection and grid; an existing
     * adapter is just refreshed; otherwise a new adapter is created, a 12 dp footer is added once,
     * and an empty list also clears the selection.
     */
    public void initHostData(List<Host> hosts) {
        if (hosts == null) {
            L.e("hosts == null");
            hostNameEdtTxt.setText(InitApplication.getInstance().getResources().getString(R.string.filemanage_select_device_please));
            setPullImgAndPullState(false);

            channelListLV.removeAllViews();
            host = null;
            return;
        }

        // A non-null adapter means the list was set up before, so only its data is replaced and
        // the panel shown on top.
        if (listView.getAdapter() != null) {
            hostListAdapter.upDataView(hosts);
            hostShowRL.setVisibility(View.VISIBLE);
            setHostIsShowView(true);
            hostShowRL.bringToFront();

            return;
        }
        hostShowRL.setVisibility(View.VISIBLE);
        setHostIsShowView(true);
        hostShowRL.bringToFront();

        hostListAdapter = new HostListAdapter(context, hosts);
        listView.setAdapter(hostListAdapter);

        // The footer count check keeps repeated calls from stacking more than one spacer footer.
        if (listView.getFooterViewsCount() == 0) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 12));
            relativeLayout.setLayoutParams(lp);
            listView.addFooterView(relativeLayout);
            listView.setFooterDividersEnabled(false);// 去掉底部空白区域的那条杠
        }

        hostListAdapter.setDelegate(this);
        // An empty list keeps the new adapter in place but clears the current device and its
        // channels.
        if (hosts.size() <= 0) {
            hostNameEdtTxt.setText(InitApplication.getInstance().getResources().getString(R.string.filemanage_select_device_please));
            setPullImgAndPullState(false);
            channelListLV.removeAllViews();
            host = null;
        }
    }

    /**
     * Fills the page indicator for both orientations. Example: nowPage 2, pageSum 5 gives the now
     * label followed by 2, and "/5" followed by the page label.
     */
    public void updateCutVideoPlayPop(int nowPage, int pageSum) {
        txtCutNowPage.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage);
        txtCutAllPage.setText("/" + pageSum + context.getString(R.string.videoplay_cut_device_page));

        txtCutNowPageHor.setText(context.getString(R.string.videoplay_cut_device_now) + nowPage);
        txtCutAllPageHor.setText("/" + pageSum + context.getString(R.string.videoplay_cut_device_page));
    }

    public boolean isShowCutVideoView() {
        return pullExtendLayout.isShowCutVideoView();
    }

    /**
     * 设置PULL效果
     *
     * @param isCut true 拉开，false 收回
     */
    public void setCutView(boolean isCut) {
        // true opens the cut view and hides the hint (alpha 0); false closes it and shows the hint
        // (alpha 250). Either way the alpha is locked against handler fades until the next touch.
        if (isCut) {
            pullExtendLayout.doPullRefreshing(true, 0);
            pullImg.setImageAlpha(0);
        } else {
            pullExtendLayout.closeExtendHeadAndFooter();
            pullImg.setImageAlpha(250);
        }
        isAlreadySetPullImgAlpha = true;
    }

    /**
     * Shows the disconnect-all icon when true and the reconnect-all icon when false.
     */
    public void setDisConnectAndReconnectImg(boolean isDisconnect) {
        if (isDisconnect) {
            disConnectAndReconnectAllImg.setImageResource(R.drawable.img_disconnect_all);
        } else {
            disConnectAndReconnectAllImg.setImageResource(R.drawable.img_reconnect_all);
        }
    }

    /**
     * Picks the split icon for 1, 4, 9 or 16 panes; any other count falls back to the single-pane
     * icon.
     */
    public void setSplitScreenViewImg(int splitNum) {
        switch (splitNum) {
            case 1:
                partScreenImg.setImageResource(R.drawable.video_img_one_split_screen);
                break;
            case 4:
                partScreenImg.setImageResource(R.drawable.video_img_four_split_screen);
                break;
            case 9:
                partScreenImg.setImageResource(R.drawable.video_img_nine_split_screen);
                break;
            case 16:
                partScreenImg.setImageResource(R.drawable.video_img_sixteen_split_screen);
                break;
            default:
                partScreenImg.setImageResource(R.drawable.video_img_one_split_screen);
                break;
        }
    }

    /**
     * Exposes the deferred-rebuild flag read by the global layout listener.
     */
    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * Writes the device caption and rebuilds the channel grid; does nothing while no device is
     * selected.
     */
    public void updateChannelLayout() {
        if (host != null) {
            hostNameEdtTxt.setText(host.getStrCaption());
            showChannelList(host.getChannels());
        }
    }

    /**
     * Drops the selected device, resets the name field to its prompt, turns pulling off and
     * empties the grid.
     */
    public void clearHostChannelTextInfo() {
        host = null;
        hostNameEdtTxt.setText(InitApplication.getInstance().getResources().getString(R.string.filemanage_select_device_please));
        setPullImgAndPullState(false);
        channelListLV.removeAllViews();
    }


    /**
     * Selects the tapped device, rebuilds its channels and then tells the delegate, passing isTail
     * through; a null host is ignored.
     */
    public void onClickHostItem(Host host, int[] attr, boolean isTail) {
        if (host == null) {
            L.e("host == null");
            return;
        }

        this.host = host;
        hostNameEdtTxt.setText(host.getStrCaption());

        showChannelList(host.getChannels()); // 更新通道列表
        delegate.onClickHostItem(host, isTail);
    }

    /**
     * Same as onClickHostItem but without notifying the delegate, for redraws driven from outside.
     */
    public void refreshHost(Host host) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        this.host = host;
        hostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());

    }

    /**
     * Hides the device list panel and restores the closed arrow icon.
     */
    public void dissHostList() {
        hostShowRL.setVisibility(View.GONE);
        setHostIsShowView(false);

    }

    /**
     * Shows the portrait or landscape variant of the cut view controls, never both.
     */
    public void resetPullViewHor(boolean isHorizontal) {
        if (isHorizontal) {
            rlPullView.setVisibility(View.GONE);
            rlPullViewHor.setVisibility(View.VISIBLE);
        } else {
            rlPullView.setVisibility(View.VISIBLE);
            rlPullViewHor.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the grid for the current device; returns false when there is no device or the style
     * builder declines the list.
     */
    public boolean resetChannelList() {
        if (host == null) {
            L.e("host == null");
            return false;
        }
        return showChannelList(host.getChannels());
    }

    /**
     * When the cut view is open and pulling is requested, the current state is kept as is; in
     * every other case isCanPull, the hint visibility and pull-layout interception are set
     * together from canShow.
     */
    public void setPullImgAndPullState(boolean canShow) {
        if (isShowCutVideoView() && canShow) {

        } else {
            isCanPull = canShow;
            if (canShow) {
                pullImg.setVisibility(View.VISIBLE);
                pullExtendLayout.setInterceptTouchEventEnabled(true);
            } else {
                pullImg.setVisibility(View.GONE);
                pullExtendLayout.setInterceptTouchEventEnabled(false);
            }
        }
    }

    /**
     * 显示通道列表
     *
     * @param channelList
     */
    private boolean showChannelList(List<Channel> channelList) {
        // Builds the grid for the current style and then runs the matching status pass. For a
        // style outside 0 to 2 no builder runs and the result is false, but lastChannelStyle and
        // the status pass still run.
        boolean result = false;
        switch (channelStyle) {
            case 0:
                result = showChannelListWithoutChannelName(channelList);
                break;
            case 1:
                result = showChannelListAndChannelName(channelList);
                break;
            case 2:
                result = showChannelListAndImg(channelList);
                break;
        }
        lastChannelStyle = channelStyle;
        setAllChannelStatus(channelList);
        return result;
    }

    /**
     * 无名称只显示1,2，3的
     *
     * @param channelList
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean showChannelListWithoutChannelName(List<Channel> channelList) {
        // Number-only style: one square button per channel showing its number plus 1.
        if (channelList == null) {
            L.e("list == null");
            return false;
        }

        // The previous views are copied out before clearing so a rebuilt button can keep the old
        // background of a channel that is still selected.
        Map<Integer, View> historyChannelViewMap = new HashMap<>();
        for (Integer i : channelViewMap.keySet()) {
            historyChannelViewMap.put(i, channelViewMap.get(i));
        }
        channelViewMap.clear();
        channelListLV.removeAllViews();

        LinearLayout channelBtnllLine = null;
        // Width comes from middleViewRL, which is 0 before the first layout, giving zero-sized
        // buttons; the isUpdate path reruns this after layout.
        int width = middleViewRL.getWidth();

        // Landscape example with width 300: side 60, 3 columns, first margin 37, other margins 22,
        // top margin 15.
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            channelBtnWH = width / 5; // 设置宽度
            channelBtnCol = 3;
            channelBtnMarginLL = width / 8; // 横线视图间隔
            channelBtnMarginLM = width * 3 / 40; // 横线视图间隔
            channelBtnMarginT = width / 20; // 设置横线视图离顶部的距离
            channelBtnTextSize = 12; // 设置字体大小
        } else {
            // Portrait example with width 300: side 40, 5 columns, and margins (300 - 200) / 6 =
            // 16 on both the first and other buttons, top margin 6.
            channelBtnCol = 5;
            channelBtnWH = width * 4 / 30; // 设置宽度
            channelBtnMarginLL = (width - (5 * channelBtnWH)) / 6; // 视图横线间隔
            channelBtnMarginLM = (width - (5 * channelBtnWH)) / 6; // 视图横线间隔
            channelBtnMarginT = width / 50; // 设置横线视图离顶部的距离
            channelBtnTextSize = 12; // 设置字体大小
        }

        for (int i = 0; i < channelList.size(); i++) { // 每行显示的
            Channel channel = channelList.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }

            // A new row starts whenever the index is a multiple of the column count, so rows hold
            // channelBtnCol buttons; a skipped null channel still uses up its index.
            if (i % channelBtnCol == 0) {
                channelBtnllLine = new LinearLayout(context);
                channelBtnllLine.setOrientation(LinearLayout.HORIZONTAL);
                channelListLV.addView(channelBtnllLine); // 每行横向视图
            }

            TextView channelText;
            // The old view is looked up by list position i while entries are stored under
            // channel.getiNum(); the old background is reused only when that view holds the very
            // same Channel object.
            View oldV = historyChannelViewMap.get(i);
            Channel oldChannel = null;
            if (oldV != null) {
                oldChannel = (Channel) oldV.getTag();
            }
            channelText = new TextView(context);
            if (oldChannel == channel) {
                if (oldV.getBackground() == null) {
                    channelText.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.video_btn_channelitem_normal));
                } else {
                    channelText.setBackgroundDrawable(oldV.getBackground());
                }
            } else {
                channelText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.video_btn_channelitem_normal));
            }
            // Channel numbers are zero-based, so channel 0 is labelled 1.
            channelText.setText((channel.getiNum() + 1) + ""); // 设置通道名称
            channelText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            channelText.setTextSize(channelBtnTextSize); // 设置字体大小
            channelText.setMinEms(6); // 设置宽度
            // The view id is the channel number, and the tag is the Channel the gesture handlers
            // read back.
            channelText.setId(channel.getiNum());
            channelText.setTag(channel);
            channelText.setGravity(Gravity.CENTER); // 居中对齐

            channelText.setPaddingRelative(10, 10, 10, 10);

            // Every button gets the channel touch listener so touching it records
            // channelClickView.
            channelText.setOnTouchListener(new ChannelViewTouchLinister());

            LinearLayout.LayoutParams channelParams = new LinearLayout.LayoutParams(channelBtnWH, channelBtnWH); // 设置宽高和反向
            channelParams.height = channelBtnWH;
            channelParams.width = channelBtnWH;
            // The first button of a row uses the row-start margin and the others the
            // between-button margin; both get the same top margin.
            if (i % channelBtnCol == 0) {
                channelParams.setMarginStart(channelBtnMarginLL);
                channelParams.setMargins(0, channelBtnMarginT, 0, 0);
            } else {
                channelParams.setMarginStart(channelBtnMarginLM); // 不是第一行的话设置两边和顶部的边距
                channelParams.setMargins(0, channelBtnMarginT, 0, 0);
            }
            channelBtnllLine.addView(channelText, channelParams);// 加入布局管理器
            channelViewMap.put(channel.getiNum(), channelText);
        }
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean showChannelListAndChannelName(List<Channel> channelList) {
        if (channelList == null) {
            L.e("list == null");
            return false;
        }

        Map<Integer, View> historyChannelViewMap = new ConcurrentHashMap<>();
        for (Integer i : channelViewMap.keySet()) {
            historyChannelViewMap.put(i, channelViewMap.get(i));
        }
        channelViewMap.clear();
        channelListLV.removeAllViews();

        int width = middleViewRL.getWidth();
        LinearLayout channelBtnllLineByColumn = null;
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            channelBtnW = width / 1; // 设置宽度
            channelBtnCol = 1;
        } else {
            channelBtnW = width / 2; // 设置宽度
            channelBtnCol = 2;
        }
        // Example: portrait width 600 gives 2 columns of 300 × 75; landscape gives one full-width
        // column with height a quarter of the width.
        channelBtnH = channelBtnW / 4;
        channelBtnMarginLL = 10; // 视图横线间隔
        channelBtnMarginLM = 10; // 视图横线间隔
        channelBtnMarginT = 10; // 设置横线视图离顶部的距离
        channelBtnTextSize = 10; // 设置字体大小

        for (int i = 0; i < channelList.size(); i++) { // 每行显示的
            Channel channel = channelList.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }
            if (i % channelBtnCol == 0) {
                channelBtnllLineByColumn = new LinearLayout(context);
                channelBtnllLineByColumn.setOrientation(LinearLayout.HORIZONTAL);
                channelListLV.addView(channelBtnllLineByColumn); // 每行横向视图
            }
            TextView channelText;
            TextView oldV = (TextView) historyChannelViewMap.get(i);
            Channel oldChannel = null;
            if (oldV != null) {
                oldChannel = (Channel) oldV.getTag();
            }
            channelText = new TextView(context);
            channelText.setBackgroundDrawable(null);
            // A still-present channel keeps its previous text colour so a highlighted selection
            // survives the rebuild; otherwise status 1 uses the normal text colour and anything
            // else grey.
            if (oldChannel == channel) {
                channelText.setTextColor(oldV.getTextColors());
            } else {
                if (channel.getStatus() == 1) {
                    channelText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                } else {
                    channelText.setTextColor(Color.parseColor("#bcbcbc"));
                }
            }
            channelText.setText(channel.getStrCaption());
            channelText.setTextSize(16);// 设置字体大小
            channelText.setMinEms(6); // 设置宽度
            channelText.setId(channel.getiNum());
            channelText.setTag(channel);
            channelText.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中
            // 设置左右边距
            channelText.setPadding(30, 0, 30, 0);

            channelText.setOnTouchListener(new ChannelViewTouchLinister());

            // A horizontal divider 60 px narrower than the width, inset 30 px each side, is added
            // above each new row.
            View hrLine = new View(context);
            LinearLayout.LayoutParams hrParms = new LinearLayout.LayoutParams((width - 60), 1);
            hrLine.setBackgroundColor(Color.parseColor("#dddddd"));
            hrLine.setLayoutParams(hrParms);
            if (i % channelBtnCol == 0) {
                hrParms.setMarginStart(30);
                hrParms.setMarginEnd(30);
                channelListLV.addView(hrLine);
            }

            LinearLayout channelBtnllLineByRow = new LinearLayout(context);
            channelBtnllLineByRow.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams channelParams = new LinearLayout.LayoutParams(channelBtnW, channelBtnH); // 设置宽高和反向
            channelParams.width = channelBtnW;
            channelParams.height = channelBtnH;

            if (i % channelBtnCol == 0) {
                channelParams.setMargins(0, channelBtnMarginT, 0, 10);
            } else {
                channelParams.setMargins(0, channelBtnMarginT, 0, 10);

            }
            // A 1 px vertical divider with 10 px top and bottom margins follows every cell except
            // the last channel in the list.
            View hrLineBtnRow = new View(context);
            LinearLayout.LayoutParams hrParmsBtnRow = new LinearLayout.LayoutParams(1, channelBtnH);
            hrLineBtnRow.setBackgroundColor(Color.parseColor("#dddddd"));
            hrParmsBtnRow.setMargins(0, 10, 0, 10);
            hrLineBtnRow.setLayoutParams(hrParmsBtnRow);

            channelBtnllLineByRow.addView(channelText, channelParams);
            if (channelList.size() >= 1) {
                if (i < (channelList.size() - 1)) {
                    channelBtnllLineByRow.addView(hrLineBtnRow);
                }
            }

            channelBtnllLineByColumn.addView(channelBtnllLineByRow);
            channelViewMap.put(channel.getiNum(), channelText);
        }
        return true;
    }

    /**
     * Thumbnail style: each cell shows a 16:9 thumbnail with a border overlay and a two-line
     * caption. When nothing that affects layout changed it only refreshes images and text colours.
     */
    public boolean showChannelListAndImg(List<Channel> channelList) {
        Map<Integer, View> historyChannelViewMap = new ConcurrentHashMap<>();
        for (Integer i : channelViewMap.keySet()) {
            historyChannelViewMap.put(i, channelViewMap.get(i));
        }

        // Orientation is judged from screen size: landscape when width exceeds height.
        boolean isHorizontal = (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context));

        Map<Integer, View> historyChannelBordeViewMap = new ConcurrentHashMap<>();
        for (Integer i : channelBordeMap.keySet()) {
            historyChannelBordeViewMap.put(i, channelBordeMap.get(i));
        }

        //模板一样，不刷新
        boolean isNotRefresh = true;

        // 模板是否一样
        if (channelViewMap.size() != channelList.size()) {
            // A different channel count means the existing cells no longer match, so a full
            // rebuild is needed.
            isNotRefresh = false;
        } else {

            // Layout is kept only if each channel number has a cell whose trimmed caption text
            // equals the channel caption; the first mismatch stops the scan.
            for (Channel channel : channelList) {
                if (channel == null) {
                    continue;
                }
                if (!channelViewMap.containsKey((channel.getiNum()))) {
                    isNotRefresh = false;
                    break;
                }
                TextView textView = (TextView) channelViewMap.get(channel.getiNum());
                String strCaption = textView.getText().toString().trim();
                isNotRefresh = channelViewMap.containsKey(channel.getiNum()) && channel.getStrCaption().equals(strCaption);
                if (!isNotRefresh) {
                    break;
                }
            }

        }

        // A rotation forces a rebuild because column count and cell width depend on orientation.
        if (beforeIsHorizontal != isHorizontal) {
            isNotRefresh = false;
        }
        // Recorded on every call, including status-only refreshes, so the next call compares
        // against this orientation.
        beforeIsHorizontal = isHorizontal;

        //刷新状态变化了
        if (lastChannelStyle != channelStyle) {
            // A style switch forces a rebuild, since the maps were filled by another builder.
            isNotRefresh = false;
        }

        //同一设备且模板不变时只更新状态
        if (beforeHost != null && beforeHost.getStrId().equals(host.getStrId()) && isNotRefresh) {

            // Status-only path: same device as the last rebuild and unchanged layout, so existing
            // cells are reused and only their thumbnails and colours are updated.
            for (int i = 0; i < channelList.size(); i++) { //
                Channel channel = channelList.get(i);
                if (channel == null) {
                    L.e("channel == null)");
                    continue;
                }

                ImageView channelIm = (ImageView) channelImageMap.get(channel.getiNum());
                TextView channelText = (TextView) channelViewMap.get(channel.getiNum());

                boolean isOnline = host.getIsOnline() == IS_ONLINE;
                boolean isPasOrCloudCamera = host.getiDevTypeId() == DevType.NetVideoServer.getValue();

                // A channel counts as live when its status is 1, or when the device is online and
                // not a NetVideoServer.
                if (channel.getStatus() == 1 || (!isPasOrCloudCamera && isOnline)) {
                    // Thumbnail path pattern:
                    // CHANNEL_IMAGE_PATH/<hostId>/<hostId>-<channelNum>-thumbnail.jpg.
                    String channelPicPath = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                    if (channelIm != null) {
                        // The time-based signature gives each load a new Glide cache key, so a
                        // thumbnail rewritten at the same path is read again instead of served
                        // from cache; the current image is kept as placeholder to avoid flicker.
                        Glide.with(context).load(channelPicPath).dontAnimate()
                                .skipMemoryCache(false)
                                .placeholder(channelIm.getDrawable())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.mipmap.img_channel_default)
                                .signature(new StringSignature(System.currentTimeMillis() + ""))
                                .into(channelIm);
                    }
                    if (channelText != null) {
                        channelText.setTextColor(Color.parseColor("#525252"));
                    }
                } else {
                    // Channels that are not live get the offline image.
                    if (channelIm != null) {
                        channelIm.setImageResource(R.mipmap.img_channel_offline);
                    }
                }
            }

        } else {
            if (host == null) {
                L.e("list == null");
                return false;
            }

            // channelImageMap is not cleared here; each rebuilt channel overwrites its own entry.
            channelBordeMap.clear();
            channelViewMap.clear();

            // Remembering the device rebuilt here is what lets the next call for the same device
            // take the status-only path.
            beforeHost = host;
            channelListLV.removeAllViews();
            // Unlike the other styles, cell width comes from the screen width, so this path does
            // not depend on the view having been laid out.
            int width = ScreenUtils.getScreenWidth(context);

            LinearLayout channelBtnllLineByColumn = null;
            // Example: a 1080 px portrait screen gives 3 columns of 360 px; landscape uses width /
            // 6 with 2 columns.
            if (isHorizontal) {
                channelBtnW = width / 6; // 设置宽度
                channelBtnCol = 2;
            } else {
                channelBtnW = width / 3; // 设置宽度
                channelBtnCol = 3;
            }

            // Cell height is the 16:9 image height plus 150 px, e.g. 360 px wide gives 202 + 150 =
            // 352.
            channelBtnH = (int) (channelBtnW * 0.5625) + 150;
            channelBtnMarginT = 10; // 设置横线视图离顶部的距离
            channelBtnMarginLM = 0; // 视图横线间隔
            channelBtnTextSize = 13; // 设置字体大小

            for (int i = 0; i < channelList.size(); i++) { // 每行显示的
                Channel channel = channelList.get(i);
                if (channel == null) {
                    L.e("channel == null)");
                    continue;
                }

                if (i % channelBtnCol == 0) {
                    channelBtnllLineByColumn = new LinearLayout(context);
                    channelBtnllLineByColumn.setOrientation(LinearLayout.HORIZONTAL);
                    channelListLV.addView(channelBtnllLineByColumn); // 每行横向视图
                }
                // Each cell is a vertical layout holding the image box and the caption; it carries
                // the touch listener and the Channel tag.
                LinearLayout temp = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParamsTemp = new LinearLayout.LayoutParams(channelBtnW, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsTemp.width = channelBtnW;
                layoutParamsTemp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                layoutParamsTemp.topMargin = channelBtnMarginT;
                layoutParamsTemp.bottomMargin = channelBtnMarginLM;
                temp.setLayoutParams(layoutParamsTemp);
                temp.setOrientation(LinearLayout.VERTICAL);

                RelativeLayout box = new RelativeLayout(context);
                // The image box is 16 px narrower than the cell and 16:9 of the cell width, e.g.
                // 344 × 202 for a 360 px cell.
                LinearLayout.LayoutParams boxPa = new LinearLayout.LayoutParams((channelBtnW - 16), (int) (channelBtnW * 0.5625));
                boxPa.width = channelBtnW - 16;
                boxPa.height = (int) (channelBtnW * 0.5625);
                boxPa.gravity = Gravity.CENTER_HORIZONTAL;
                box.setLayoutParams(boxPa);

                ImageView channelIm = new ImageView(context);
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                channelIm.setLayoutParams(imageParams);
                channelIm.setScaleType(ImageView.ScaleType.FIT_XY);

                String channelPicPath = "";

                //有通道就添加图片,没通道图片进来再加
                if (channel.getStatus() == 1) {
                    // A thumbnail load starts only for channels with status 1; others show the
                    // offline image until a status pass or updateImage loads one.
                    channelPicPath = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                    Glide.with(context).load(channelPicPath).dontAnimate()
                            .placeholder(channelIm.getDrawable())
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.mipmap.img_channel_default)
                            .signature(new StringSignature(System.currentTimeMillis() + ""))
                            .into(channelIm);
                } else {
                    channelIm.setImageResource(R.mipmap.img_channel_offline);
                }

                // Records whether a thumbnail load was started; setAllChannelStatusAndImg reads it
                // and only starts a load for images that have none.
                channelIm.setTag(R.id.channel_id, !TextUtils.isEmpty(channelPicPath));

                box.addView(channelIm);

                // Transparent overlay above the image; setChannelViewStateAndImg swaps its
                // background to the border drawable to mark the selected channel.
                LinearLayout channelBorde = new LinearLayout(context);
                channelBorde.setLayoutParams(imageParams);

                LinearLayout oldBorder = (LinearLayout) historyChannelBordeViewMap.get(i);

                // Keeps the old border background only when the view at this index held the same
                // Channel object, so a selection survives the rebuild.
                if (oldBorder != null && oldBorder.getTag() == channel) {
                    channelBorde.setBackground(oldBorder.getBackground());
                } else {
                    channelBorde.setBackgroundResource(R.color.translucent);
                }
                channelBorde.setTag(channel);
                box.addView(channelBorde);

                temp.addView(box);

                TextView channelText = new TextView(context);

                TextView oldTextView = (TextView) historyChannelViewMap.get(i);

                // Same reuse rule for text colour; otherwise live channels get dark text and
                // others light grey.
                if (oldTextView != null && oldTextView.getTag() == channel) {
                    channelText.setTextColor(oldTextView.getTextColors());
                } else {
                    if (channel.getStatus() == 1) {
                        channelText.setTextColor(Color.parseColor("#525252"));
                    } else {
                        channelText.setTextColor(Color.parseColor("#cccccc"));
                    }
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DensityUtil.dip2px(context, 4);
                layoutParams.bottomMargin = DensityUtil.dip2px(context, 5);
                layoutParams.leftMargin = DensityUtil.dip2px(context, 5);
                layoutParams.rightMargin = DensityUtil.dip2px(context, 5);
                channelText.setLayoutParams(layoutParams); // 设置宽度
                channelText.setEllipsize(TextUtils.TruncateAt.END);// 设置末尾显示省略
                // Captions take exactly two lines and longer names end with an ellipsis, so every
                // cell has the same height.
                channelText.setLines(2);
                channelText.setText(channel.getStrCaption()); // 设置通道名称
                channelText.setTextSize(channelBtnTextSize); // 设置字体大小
                channelText.setTag(channel);
                temp.addView(channelText);

                View hrLine = new View(context);
                LinearLayout.LayoutParams hrParms = new LinearLayout.LayoutParams(width, 1);
                hrLine.setBackgroundColor(Color.parseColor("#dddddd"));
                hrLine.setLayoutParams(hrParms);
                // A full-width divider is added above each new row.
                if (i % channelBtnCol == 0) {
                    channelListLV.addView(hrLine);
                }

                channelBtnllLineByColumn.addView(temp);
                temp.setTag(channel);
                // The listener goes on the whole cell, so touching the image or caption both
                // record this cell as channelClickView.
                temp.setOnTouchListener(new ChannelViewTouchLinister());

                channelViewMap.put(channel.getiNum(), channelText);
                channelImageMap.put(channel.getiNum(), channelIm);
                channelBordeMap.put(channel.getiNum(), channelBorde);
            }
        }

        return true;
    }

    /**
     * Records which channel cell is being touched and passes the event to the channel detector,
     * returning whatever that detector reports.
     */
    public class ChannelViewTouchLinister implements OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each new touch unlocks the pull hint so pull progress can fade it again.
            isAlreadySetPullImgAlpha = false;
            channelClickView = v;
            boolean isTouch = doubleTouchGDChannel.onTouchEvent(event);
            return isTouch;
        }
    }

    /**
     * Only onShowPress is overridden, so a channel gesture only marks isClickChannel; the tap and
     * long-press actions run in OnGestureListener, which reads channelClickView.
     */
    public class OnGestureChannelListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            isClickChannel = true;
        }
    }

    /**
     * Touch listener on the channel ScrollView that feeds doubleTouchGD and records the scroll
     * offset used by the swipe rules.
     */
    public class ShowCutViewTouchLinister implements OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            isAlreadySetPullImgAlpha = false;
            // Taken before the detector runs so onScroll and onFling see the offset for this very
            // event.
            scrollY = v.getScrollY();

            boolean isTouch = doubleTouchGD.onTouchEvent(event);
            if (isTouch) {
                return true;
            }
            // When the detector does not claim the event, interception is switched off so the
            // ScrollView scrolls normally.
            pullExtendLayout.setInterceptTouchEventEnabled(false);
            return false;
        }
    }

    /**
     * Runs the status pass matching the current style; an unknown style does nothing.
     */
    public void setAllChannelStatus(List<Channel> list) {
        switch (channelStyle) {
            case 0:
                setAllChannelStatusWithoutName(list);
                break;
            case 1:
                setAllChannelStatusAndName(list);
                break;
            case 2:
                setAllChannelStatusAndImg(list);
                break;
        }
    }

    /**
     * Number style: live channels get normal text and become clickable; others get grey text, the
     * normal background and are made unclickable.
     */
    public void setAllChannelStatusWithoutName(List<Channel> list) {
        if (list == null || list.size() == 0) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }

        // count holds the number of channels with status 1 that have a button; it decides below
        // whether paging by pull is allowed.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            Channel channel = list.get(i);
            TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
            if (channelBtn == null) {
                L.e("channelBtn == null");
                continue;
            }

            if (channel.getStatus() == 1) {
                channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                channel.setClickEnable(true);
                count++;
            } else {
                channelBtn.setTextColor(getResources().getColor(R.color.gray));
                channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
                channel.setClickEnable(false);
            }

        }
        // Pulling is enabled only with more than one channel and at least one live one, e.g. 4
        // channels with 0 live disables it, and a single channel disables it regardless.
        if (list.size() == 1 || count < 1) {
            setPullImgAndPullState(false);
        } else {
            setPullImgAndPullState(true);
        }
    }

    /**
     * Name style: live channels keep their current text colour and become clickable; others turn
     * light grey and unclickable.
     */
    public void setAllChannelStatusAndName(List<Channel> list) {
        if (list == null || list.size() == 0) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }

        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            Channel channel = list.get(i);
            TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());

            if (channelBtn == null) {
                L.e("channelBtn == null");
                continue;
            }
            if (channel.getStatus() == 1) {
                // Setting the colour to its own current value keeps a highlighted selection
                // intact.
                channelBtn.setTextColor(channelBtn.getTextColors());
                channel.setClickEnable(true);
                count++;
            } else {
                channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
                channel.setClickEnable(false);
            }
        }
        if (list.size() == 1 || count < 1) {
            setPullImgAndPullState(false);
        } else {
            setPullImgAndPullState(true);
        }
    }

    /**
     * Thumbnail style: loads missing thumbnails for live channels, shows the offline image for
     * others, and sets clickability and colours to match.
     */
    public void setAllChannelStatusAndImg(List<Channel> list) {
        if (list == null || list.size() == 0) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }

        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            Channel channel = list.get(i);

            TextView channelText = (TextView) channelViewMap.get(channel.getiNum());
            ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
            // The scale type is reset before the null checks, so an existing image is stretched
            // even when its caption view is missing.
            if (channelImg != null) {
                channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (channelText == null) {
                L.e("channelText == null");
                continue;
            }
            if (channelImg == null) {
                L.e("channelImg == null");
                continue;
            }


            // Channels with a negative status are left untouched and not counted.
            if (channel.getStatus() >= 0) {
                boolean isOnline = host.getIsOnline() == IS_ONLINE;
                boolean isPasOrCloudCamera = host.getiDevTypeId() == DevType.NetVideoServer.getValue();
                // Same liveness rule as the rebuild: status 1, or an online device that is not a
                // NetVideoServer.
                if (channel.getStatus() == 1 || (isOnline && !isPasOrCloudCamera)) {
                    // Only images without a started load fetch the thumbnail here, so repeated
                    // status passes do not reload every image.
                    boolean hasSrc = (Boolean) channelImg.getTag(R.id.channel_id);
                    if (!hasSrc) {
                        String channelPicPath = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                        if (channelImg != null) {
                            Glide.with(context).load(channelPicPath).dontAnimate()
                                    .skipMemoryCache(false)
                                    .placeholder(channelImg.getDrawable())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .error(R.mipmap.img_channel_default)
                                    .signature(new StringSignature(System.currentTimeMillis() + ""))
                                    .into(channelImg);
                        }
                    }

                    channelText.setTextColor(channelText.getTextColors());
                    channel.setClickEnable(true);
                    count++;
                } else {
                    channelImg.setImageResource(R.mipmap.img_channel_offline);

                    channelText.setTextColor(Color.parseColor("#cccccc"));
                    channel.setClickEnable(false);
                }
            }
        }
        // Besides the count rule, pulling is also disabled for IpCamera devices.
        if ((list.size() == 1 || count < 1) || (host != null && host.getiDevTypeId() == DevType.IpCamera.getValue())) {
            setPullImgAndPullState(false);
        } else {
            setPullImgAndPullState(true);
        }
    }


    /**
     * 设置通道按钮的状态
     *
     * @param channel
     * @param isCheck 是否选中
     */
    public void setChannelViewState(Host host, Channel channel, boolean isCheck) {
        // After a rename, the stored host is replaced with the current copy before restyling, then
        // the flag is cleared so this happens once.
        if (isModifyChannelName) {
            if (this.host != null) {
                this.host = LogonController.getInstance().getHostById(this.host.getStrId());
            }
            isModifyChannelName = false;
        }
        // The host argument is the device that owns the channel, checked by each branch against
        // the device on screen.
        switch (channelStyle) {
            case 0:
                setChannelViewStateWithoutName(host, channel, isCheck);
                break;
            case 1:
                setChannelViewStateAndName(host, channel, isCheck);
                break;
            case 2:
                setChannelViewStateAndImg(host, channel, isCheck);
                break;
        }
    }

    /**
     * Highlights or resets one number button; ignored when the channel has no button, no device is
     * shown, or the channel belongs to another device.
     */
    public void setChannelViewStateWithoutName(Host connectHost, Channel channel, boolean isCheck) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        int channelNum = channel.getiNum();
        View channelView = channelViewMap.get(channelNum);
        if (channelView == null) {
            L.e("channelView == null");
            return;
        }
        if (this.host == null) {
            L.e("host == null");
            return;
        }

        if (connectHost == null) {
            return;
        }

        // Events for a device other than the one shown are dropped, since channel numbers repeat
        // across devices.
        if (!connectHost.getStrId().equals(this.host.getStrId())) {
            return;
        }

        // Checked uses the pressed background, unchecked the normal one.
        if (isCheck) {
            channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_press));
        } else {
            channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
        }
    }

    /**
     * 设置通道图标的状态
     */
    public void setChannelViewStateAndName(Host connectHost, Channel channel, boolean isCheck) {
        // Highlights one name cell in green when checked; unchecked restores the normal colour for
        // status 1 and light grey otherwise.
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        int channelNum = channel.getiNum();
        View channelView = channelViewMap.get(channelNum);
        if (channelView == null) {
            L.e("channelView == null");
            return;
        }
        if (this.host == null) {
            L.e("host == null");
            return;
        }

        if (connectHost == null) {
            return;
        }

        if (!connectHost.getStrId().equals(this.host.getStrId())) {
            return;
        }
        TextView channelBtn = (TextView) channelViewMap.get(channelNum);
        if (channelBtn == null) {
            L.e("channelBtn == null");
            return;
        }
        if (isCheck) {
            channelBtn.setTextColor(Color.parseColor("#41d228"));
        } else {
            if (channel.getStatus() == 1) {
                channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            } else {
                channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
            }
        }
    }

    /**
     * 设置通道图标的状态
     */
    public void setChannelViewStateAndImg(Host connectHost, Channel channel, boolean isCheck) {
        // Selects or deselects one thumbnail cell through its border overlay and caption colour;
        // stops if any of the three views is missing or the channel belongs to another device.
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        int channelNum = channel.getiNum();
        if (this.host == null) {
            L.e("host == null");
            return;
        }

        if (connectHost == null) {
            return;
        }

        if (!connectHost.getStrId().equals(this.host.getStrId())) {
            return;
        }
        // All three views are looked up by channel number; they exist only after a thumbnail-style
        // build.
        TextView channelBtn = (TextView) channelViewMap.get(channelNum);
        ImageView channelImg = (ImageView) channelImageMap.get(channelNum);
        if (channelImg != null) {
            channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        LinearLayout temp = (LinearLayout) channelBordeMap.get(channelNum);
        if (channelBtn == null) {
            L.e("channelText == null");
            return;
        }
        if (channelImg == null) {
            L.e("channelImg == null");
            return;
        }

        if (temp == null) {
            L.e("channelBorde == null");
            return;
        }
        if (isCheck) {
            temp.setBackgroundResource(R.drawable.channel_border);
            // Raising the overlay keeps the border drawn above the thumbnail in the RelativeLayout
            // box.
            temp.bringToFront();
            channelBtn.setTextColor(Color.parseColor("#41d228"));
        } else {
            temp.setBackgroundResource(R.color.translucent);

            // On deselect, a live channel gets dark text; otherwise the image is set offline and
            // its load flag cleared so a later status pass reloads it.
            boolean isOnline = host.getIsOnline() == IS_ONLINE;
            boolean isPasOrCloudCamera = host.getiDevTypeId() == DevType.NetVideoServer.getValue();
            if (channel.getStatus() == 1 || (isOnline && !isPasOrCloudCamera)) {
                channelBtn.setTextColor(Color.parseColor("#525252"));
            } else {
                channelImg.setTag(R.id.channel_id, false);
                channelImg.setImageResource(R.mipmap.img_channel_offline);
                channelBtn.setTextColor(Color.parseColor("#cccccc"));
            }
        }
    }

    /**
     * Reloads one channel's thumbnail after a new snapshot, only for the device on screen and only
     * in thumbnail style; the time-based signature makes Glide read the file again.
     */
    public void updateImage(Host connectHost, Channel channel) {
        if (connectHost == null || channel == null || this.host == null) {
            L.e("connectHost == null || channel == null || host == null");
            return;
        }

        if (!connectHost.getStrId().equals(this.host.getStrId())) {
            return;
        }

        ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
        if (channelImg != null) {
            channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
            if (channelStyle == 2) {
                String channelPicPath = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";

                Glide.with(context).load(channelPicPath).dontAnimate()
                        .placeholder(channelImg.getDrawable())
                        .skipMemoryCache(false)
                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(channelImg);
            }
        }
    }

    /***********************
     * set get方法
     **************************/
    public void setDelegate(VideoPlayContract.Views.MiddleMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public Host getHost() {
        return host;
    }

    /**
     * Device used for the last full thumbnail rebuild; showChannelListAndImg compares it with host
     * to choose a status-only refresh.
     */
    Host beforeHost = null;
    SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
        @Override
        public void onResourceReady(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> glideAnimation) {

        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
        }
    };

    @Override
    public void onMoveDown(Host host) {
        this.host = host;
        dissHostList();
        CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
        if (cloudAccount == null) {
            onClickHostItem(host, null, false);
        } else {
            onClickHostItem(host, cloudAccount.getChannelsEnable(), false);
        }
    }

    @Override
    public void onClickPlayAll(Host host) {
        onMoveDown(host);
        if (delegate != null) {
            delegate.onMoveUpHostName(host, true);
        }
    }

    /**
     * Refreshes the device list data only while the list panel is showing.
     */
    public void updateList(List<Host> hosts) {
        if (hostListAdapter != null && hostShowRL.getVisibility() != View.GONE) {
            hostListAdapter.upDataView(hosts);
        }
    }


    /**
     * One click handler for all buttons, dispatching on view id.
     */
    private class OnClickEvent implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_video_selecthost:
                    // The name field toggles: with the list hidden it asks the delegate to open
                    // it, with the list shown it closes it and reports that the same device was
                    // kept.
                    if (hostShowRL.getVisibility() == GONE) {
                        if (delegate != null) {
                            delegate.onClickHostNameEdit();
                        }
                    } else {
                        dissHostList();
                        if (delegate != null) {
                            delegate.onClickSameHost();
                        }
                    }
                    break;
                // The no-device picture and first two text lines all lead to the QR code action.
                case R.id.img_video_nodevices:
                case R.id.txt_video_nodevices_lineone:
                case R.id.txt_video_nodevices_linetwo:
                    if (delegate != null) {
                        delegate.onClickQrCode();
                    }

                    break;
                case R.id.img_video_remoteplay:
                    if (delegate != null) {
                        delegate.onClickRemotePlay();
                    }
                    break;
                case R.id.img_video_turn_previous:
                    if (delegate != null) {
                        // Direction code 0 means previous screen and 1 means next.
                        delegate.onClickLeftRightScreen(host, 0);
                    }
                    break;
                case R.id.img_video_turn_next:
                    if (delegate != null) {
                        delegate.onClickLeftRightScreen(host, 1);
                    }
                    break;
                case R.id.ll_disconnect_all_and_reconnect:
                    if (delegate != null) {
                        delegate.onClickDisConnectAndReconnectAll();
                    }
                    break;
                case R.id.ll_view_part_screen:
                    if (delegate != null && videoMiddleChannelListLl != null) {
                        // Passes the device row and the channel area height so the delegate can
                        // size the split-screen choice.
                        delegate.onClickViewSplitScreen(SelectHostRel, videoMiddleChannelListLl.getHeight());
                    }
                    break;
                // Both the portrait and landscape left-side buttons call onClickCutRight, and both
                // right-side buttons call onClickCutLeft.
                case R.id.ll_videoplay_cut_left_by_device:
                case R.id.ll_videoplay_cut_left_by_device_hor:
                    delegate.onClickCutRight();
                    break;
                case R.id.ll_videoplay_cut_right_by_device:
                case R.id.ll_videoplay_cut_right_by_device_hor:
                    delegate.onClickCutLeft();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Width of the split-screen button, or 0 when it was not found.
     */
    public int getSpliteViewWidth() {
        if (partScreenLL != null) {
            return partScreenLL.getWidth();
        }
        return 0;
    }

    /**
     * The right-hand button column is hidden in landscape and shown in portrait.
     */
    public void setQRandPBViewState() {
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            RinghtLl.setVisibility(View.GONE);
        } else {
            RinghtLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With devices present, the empty-state panel is hidden and its click handlers removed. With
     * none, the background changes and the empty state is shown: full with a clickable picture in
     * portrait, without the picture and second line in landscape.
     */
    public void checkDeviceIsExsist(List<Host> hosts) {
        if ((hosts != null && hosts.size() != 0)) {
            noDevicesImg.setOnClickListener(null);
            noDevicesTetLineOne.setOnClickListener(null);
            noDevicesTetLineTwo.setOnClickListener(null);
            middleViewRL.setBackgroundColor(getResources().getColor(R.color.white));
            noDevicesLl.setVisibility(View.GONE);
        } else {
            noDevicesTetLineOne.setOnClickListener(new OnClickEvent());
            noDevicesTetLineTwo.setOnClickListener(new OnClickEvent());
            middleViewRL.setBackgroundColor(getResources().getColor(R.color.videoplay_nodevices_bg));

            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                noDevicesImg.setOnClickListener(new OnClickEvent());
                noDevicesLl.setVisibility(View.VISIBLE);
                noDevicesImg.setVisibility(View.VISIBLE);
                noDevicesTetLineTwo.setVisibility(View.VISIBLE);
                noDevicesTetLineThree.setVisibility(View.GONE);

            } else {
                noDevicesImg.setOnClickListener(null);
                noDevicesLl.setVisibility(View.VISIBLE);
                noDevicesImg.setVisibility(View.INVISIBLE);
                noDevicesTetLineTwo.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Shows the portrait empty state with a clickable picture, or hides the panel together with
     * the third line.
     */
    public void showNoDeviceLl(boolean isShow) {
        if (isShow) {
            noDevicesLl.setVisibility(View.VISIBLE);
            noDevicesImg.setVisibility(View.VISIBLE);
            noDevicesImg.setOnClickListener(new OnClickEvent());
            noDevicesTetLineTwo.setVisibility(View.VISIBLE);
            noDevicesTetLineThree.setVisibility(View.GONE);

        } else {
            noDevicesLl.setVisibility(View.GONE);
            noDevicesTetLineThree.setVisibility(View.GONE);
        }
    }

    /**
     * In landscape only the third text line is shown while the main empty-state panel stays
     * hidden.
     */
    public void showHorNoDeviceLl(boolean isShow) {
        if (isShow) {
            noDevicesTetLineThree.setVisibility(View.VISIBLE);
            noDevicesLl.setVisibility(View.GONE);
        } else {
            noDevicesLl.setVisibility(View.GONE);
            noDevicesTetLineThree.setVisibility(View.GONE);
        }
    }

    /**
     * 控制通道列表的间距
     */

    public void setChannelListLayoutMargin(boolean isNeedBar) {
        // 根据下方有无菜单栏设置通道布局和设备列表的底部间距

        RelativeLayout.LayoutParams channelLayoutParams = (RelativeLayout.LayoutParams) videoMiddleChannelListLl.getLayoutParams();
        // Both the channel area and the device list are made full size and placed below the device
        // row, creating params when the view has none.
        if (channelLayoutParams == null) {
            channelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            channelLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            channelLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        channelLayoutParams.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);

        RelativeLayout.LayoutParams hostListLayoutParams = (RelativeLayout.LayoutParams) hostShowRL.getLayoutParams();
        if (hostListLayoutParams == null) {
            hostListLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            hostListLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            hostListLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        hostListLayoutParams.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);
        // With a bottom bar the channel area gets a 55 dp bottom margin and the device list 55 dp
        // bottom padding, so neither is hidden behind the bar.
        if (isNeedBar) {
            channelLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context, 55));
            hostShowRL.setPadding(0, 0, 0, DensityUtil.dip2px(context, 55));
        } else {
            channelLayoutParams.setMargins(0, 0, 0, 0);
            hostShowRL.setPadding(0, 0, 0, 0);
        }
        videoMiddleChannelListLl.setLayoutParams(channelLayoutParams);
        hostShowRL.setLayoutParams(hostListLayoutParams);
    }


}
