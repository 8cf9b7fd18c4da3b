/*
 * Builds and drives the middle panel of the video play screen: a device picker, a grid of channel
 * tiles for the chosen host, and a pull-down layout for paging between devices. A Host comes in
 * through onClickHostItem, refreshHost, onMoveDown or a controller lookup and is kept in the host
 * field. showChannelList then draws its channels in the style held by channelStyle and fills
 * shared maps from channel number to tile views. The status, selection and image methods find
 * tiles only through those maps, so they act only after a render of the same host. Touches on
 * tiles and on the scroll view feed two GestureDetectors that share flag fields to tell a tap, a
 * long press and a vertical pull apart, and each user action goes out through MiddleMenuDelegate.
 */
package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.bumptech.glide.signature.StringSignature;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.common.widget.pullextend.PullExtendLayout;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频播放中间菜单视图
 */
public class MiddleMenuView extends LinearLayout implements HostListAdapter.HostListAdapterDelegate {

    /**
     * Status value that counts as online. Every status test in this class compares for equality
     * with it, so any other value is drawn in the offline look, and the status methods then set
     * the channel so it cannot be clicked.
     */
    private final static int IS_ONLINE = 1;
    /**
     * Set by reSetShowChannelNameBymodify. The next setChannelViewState call sees it, reloads the
     * held host once from LogonController, and clears it again.
     */
    public boolean isModifyChannelName;
    /**
     * 切换设备时显示对应的下拉箭头控制的布局
     */
    private RelativeLayout rlPullView, rlPullViewHor;
    /**
     * 切换设备时显示对应的下拉箭头控制的布局的显示
     */
    private TextView txtLastPage, txtNextPage;
    /**
     * Page counter labels for the vertical and the horizontal pull layout. updateCutVideoPlayPop
     * always writes both pairs together, so whichever layout resetPullViewHor shows is current.
     */
    private TextView txtCutNowPage, txtCutAllPage, txtCutNowPageHor, txtCutAllPageHor;
    /**
     * 切换设备时显示对应的下拉箭头控制的布局的箭头
     */
    private ImageView pullImg;
    /**
     * 通道列表控件集合
     */
    private Map<Integer, View> channelViewMap = new ConcurrentHashMap<>();
    /**
     * Like channelViewMap, these are keyed by Channel.getiNum(). This map holds each tile's
     * ImageView, and only the image style fills it. Every render clears the maps it uses before
     * refilling them, so a channel missing from the last render is skipped by later status and
     * selection calls.
     */
    private Map<Integer, View> channelImageMap = new ConcurrentHashMap<>();
    /**
     * Overlay layouts stacked on each thumbnail. Selection is shown by switching their background
     * between the border drawable and the translucent color. A redraw copies the old background
     * forward, so the mark survives a rebuild.
     */
    private Map<Integer, View> channelBordeMap = new ConcurrentHashMap<>();
    /**
     * Container for the rows of tiles. Each render removes all of its children first, so its
     * content always matches exactly one render.
     */
    private LinearLayout channelListLV = null;
    /**
     * 控件
     */
    private LinearLayout RinghtLl, SelectHostRel, videoMiddleChannelListLl, llLeftCut, llRightCut, llLeftCutHor, llRightCutHor;
    /**
     * Its width is the basis for tile sizes in styles 0 and 1, and checkDeviceIsExsist switches
     * its background between the no-device color and white.
     */
    private RelativeLayout middleViewRL;
    /**
     * Device list overlay. Its visibility decides whether a tap on the host name opens the list
     * through the delegate or closes it.
     */
    private RelativeLayout hostShowRL;
    private ListView listView;
    private HostListAdapter hostListAdapter;
    private TextView hostNameEdtTxt;
    private ImageView playBackImg;
    private ImageView turnPreviousImg;
    private ImageView turnNextImg;
    /**
     * Receiver of user actions. It is set through setDelegate and stays null until then.
     */
    private MiddleMenuDelegate delegate;
    private ScrollView videoMiddleChannelListScrol;
    private LinearLayout noDevicesLl;
    private ImageView noDevicesImg;
    private TextView noDevicesTetLineOne, noDevicesTetLineTwo, noDevicesTetLineThree;
    private LinearLayout partScreenLL;
    private ImageView partScreenImg;
    private LinearLayout disConnectAndReconnectAllLL;
    private ImageView disConnectAndReconnectAllImg;
    private Context context;
    /**
     * 变量
     */
    private int channelBtnW, channelBtnH, channelBtnTextSize = 20;
    /**
     * LL is the leading margin of the first tile in a row and LM that of the later tiles, with T
     * the top margin. The image style reuses LM as the bottom margin, and channelBtnWH is the
     * square size used only by the number style.
     */
    private int channelBtnMarginT, channelBtnMarginLL, channelBtnMarginLM, channelBtnWH;
    /**
     * Scroll offset of the channel list, sampled at every touch before the gesture detector runs.
     * A value of 0 means the list is at its top, and only then may a vertical drag be taken over
     * by the pull layout.
     */
    private int scrollY;
    /**
     * Tiles per row. A render starts a new row whenever the list index i is a multiple of this.
     */
    private int channelBtnCol;
    /**
     * The host whose channels are on screen. While it is null, the selection, refresh and image
     * methods return without changing anything.
     */
    private Host host;
    /**
     * Deferred redraw flag. The global layout listener consumes it, so one render runs after the
     * containers have real widths.
     */
    private boolean isUpdate = false;
    float scale;
    float innerX = 0.00f;
    float innerY = 0.00f;
    /**
     * Selects how tiles are drawn. 0 shows number buttons, 1 shows captions and 2 shows thumbnails
     * with captions. resetShowChannelName replaces it with the saved setting; any other value
     * draws nothing.
     */
    public int channelStyle = 2;
    /**
     * True once setCutView or handler message 2 has fixed the arrow alpha. While it is true, fade
     * runnables already posted do nothing. Every touch on the list or a tile clears it.
     */
    private boolean isAlreadySetPullImgAlpha = false;
    /**
     * Set when the tile detector sees a show-press. onSingleTapConfirmed consumes it, so a tap
     * counts only if it began as a press on a tile.
     */
    private boolean isClickChannel = false;
    /**
     * Mirrors the last state passed to setPullImgAndPullState. The scroll and fling handlers
     * ignore drags while it is false.
     */
    private boolean isCanPull = false;
    /**
     * doubleTouchGD reads touches on the channel scroll view; doubleTouchGDChannel reads touches
     * on single tiles.
     */
    private GestureDetector doubleTouchGD, doubleTouchGDChannel;
    /**
     * Last tile touched. Its tag is the Channel that long press and tap report.
     */
    private View channelClickView;
    /**
     * Down time of the gesture that last touched channelClickView.
     */
    private long channelClickDownTime;
    private PullExtendLayout pullExtendLayout;
    /**
     * Last arrow alpha computed from pull progress, in the range 0 to 250. MyHandler's posted
     * runnable reads it when it runs.
     */
    private int pullImagAlpha;
    /**
     * Given to the pull layout in the constructor so that layout can send the messages MyHandler
     * handles.
     */
    private Handler handler;
    int height;
    private int mBorderWidth = 3;//边框宽度
    private int mBorderColor = Color.parseColor("#41D228");//边框颜色

    /**
     * The layout is inflated into this view first, because initViews looks every child up in it
     * and addListener and resetShowChannelName rely on what initViews found. An exception from
     * inflation is caught and printed rather than thrown.
     */
    public MiddleMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            inflater.inflate(R.layout.include_videoplay_middlemenu_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        scale = metrics.density;

        // Tile sizes come from container widths, which are 0 before layout. setUpdate(true)
        // therefore defers a redraw to the next layout pass. The flag is cleared after that one
        // redraw, because the new tiles trigger another layout and would otherwise rebuild the
        // grid again.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isUpdate) {
                    updateChannelLayout();
                    isUpdate = false;
                }

            }
        });

        initViews();
        addListener();
        resetShowChannelName();
        // The handler is made after initViews, so pullImg exists before any message can touch it.
        handler = new MyHandler();
        if (pullExtendLayout != null) {
            pullExtendLayout.setHandler(handler);
        }
    }


    /**
     * 处理图片渐变效果
     */
    public int getImgAlpha(int progress) {
        // Maps pull progress to arrow alpha. Below 10 it is 250, above 50 it is 0, and in between
        // it falls by 5 per unit: progress 30 gives 250 - 150 = 100, and 49 gives 5. At exactly 10
        // or 50 no branch matches, and the previous value is returned. The result is also stored
        // in pullImagAlpha.
        if (progress > 50) {//移动超出了50,不显示
            pullImagAlpha = 0;
        }
        if (progress < 10) {
            pullImagAlpha = 250;
        }
        if (10 < progress && progress < 50) {
            //移动范围在10到50之间的时候,逐渐透明
            pullImagAlpha = 250 - progress * 5;
        }
        return pullImagAlpha;
    }


    /**
     * 重置频道样式
     */
    public void resetShowChannelName() {
        // Loads the saved style, then redraws the held host in it. Without a host only the style
        // changes.
        channelStyle = LocalSettingSaveUtils.getChannelStyle(getContext());
        updateChannelLayout();
    }

    /**
     * Marks the names as modified and redraws the host from the controller's current copy. It
     * stops without changing the list if the controller no longer has the host.
     */
    public void reSetShowChannelNameBymodify() {
        // The flag is set before the lookup, so setChannelViewState still refreshes its host on
        // the next call even when this method stops early.
        isModifyChannelName = true;
        if (host != null) {
            // The controller's copy replaces the held Host, so changed captions show up. If that
            // id is no longer known, the field becomes null and the old tiles stay on screen.
            host = LogonController.getInstance().getHostById(host.getStrId());
            if (host == null) {
                return;
            }
            showChannelList(host.getChannels());
        }
    }

    /**
     * Same refresh as above, without marking the names as modified.
     */
    public void updateHost() {
        if (host != null) {
            // Same lookup as in reSetShowChannelNameBymodify. A host unknown to the controller
            // leaves the field null and the grid untouched.
            host = LogonController.getInstance().getHostById(host.getStrId());
            if (host == null) {
                return;
            }
            showChannelList(host.getChannels());
        }
    }

    /**
     * 控件初始化
     */
    @SuppressWarnings("deprecation")
    protected void initViews() {
        middleViewRL = (RelativeLayout) findViewById(R.id.ll_videoplay_middlemenu);
        hostShowRL = (RelativeLayout) findViewById(R.id.ll_video_hostlist);
        // The view detector handles pulls, flings, long presses and confirmed taps. The tile
        // detector only notes that a press started on a tile.
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        doubleTouchGDChannel = new GestureDetector(context, new OnGestureChannelListener());
        listView = (ListView) findViewById(R.id.ltv_select_hostlist);
        RinghtLl = (LinearLayout) findViewById(R.id.linearlayout_videoplay_middlemenu_right);
        hostNameEdtTxt = (TextView) findViewById(R.id.et_video_selecthost);
        playBackImg = (ImageView) findViewById(R.id.img_video_remoteplay);
        turnPreviousImg = (ImageView) findViewById(R.id.img_video_turn_previous);
        turnNextImg = (ImageView) findViewById(R.id.img_video_turn_next);
        channelListLV = (LinearLayout) findViewById(R.id.ll_video_channellist);
        SelectHostRel = (LinearLayout) findViewById(R.id.relativeLayout_videoplay_select_host);
        innerX = DensityUtil.dip2px(context, 43);
        innerY = DensityUtil.dip2px(context, 70);
        pullExtendLayout = (PullExtendLayout) findViewById(R.id.pull_extend);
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
        // The arrow stays hidden until the status methods find more than one channel with at least
        // one online.
        pullImg.setVisibility(GONE);

        rlPullView = (RelativeLayout) findViewById(R.id.rl_show_cut_view);
        rlPullViewHor = (RelativeLayout) findViewById(R.id.rl_show_cut_view_hor);
        llLeftCut = (LinearLayout) findViewById(R.id.ll_videoplay_cut_left_by_device);
        llRightCut = (LinearLayout) findViewById(R.id.ll_videoplay_cut_right_by_device);
        llLeftCutHor = (LinearLayout) findViewById(R.id.ll_videoplay_cut_left_by_device_hor);
        llRightCutHor = (LinearLayout) findViewById(R.id.ll_videoplay_cut_right_by_device_hor);

        txtLastPage = (TextView) findViewById(R.id.txt_videoplay_cut_left_by_device);
        txtNextPage = (TextView) findViewById(R.id.txt_videoplay_cut_right_by_device);
        // Called only after pullExtendLayout has been found, because it asks that layout whether
        // the pull view is showing.
        setPullImgAndPullState(false);

        // The page labels beside the paging arrows are shown only when AreaUtils.isCN() is true.
        if (AreaUtils.isCN()) {
            setTurnPageView(true);
        } else {
            setTurnPageView(false);
        }
    }

    /**
     * Shows or hides both page labels together. The paging layouts around them keep their click
     * listeners either way.
     */
    public void setTurnPageView(boolean isShowView) {
        if (isShowView) {
            txtLastPage.setVisibility(VISIBLE);
            txtNextPage.setVisibility(VISIBLE);
        } else {
            txtLastPage.setVisibility(GONE);
            txtNextPage.setVisibility(GONE);
        }
    }

    /**
     * 添加监听
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void addListener() {
        // Each control gets its own OnClickEvent, which dispatches on the view id, so one class
        // serves every button. The scroll view gets ShowCutViewTouchLinister, so vertical drags
        // over the list can open or close the pull layout.
        hostNameEdtTxt.setOnClickListener(new OnClickEvent());
        playBackImg.setOnClickListener(new OnClickEvent());
        turnPreviousImg.setOnClickListener(new OnClickEvent());
        turnNextImg.setOnClickListener(new OnClickEvent());
        partScreenLL.setOnClickListener(new OnClickEvent());
        disConnectAndReconnectAllLL.setOnClickListener(new OnClickEvent());
        videoMiddleChannelListScrol.setOnTouchListener(new ShowCutViewTouchLinister());
        llLeftCut.setOnClickListener(new OnClickEvent());
        llRightCut.setOnClickListener(new OnClickEvent());
        llLeftCutHor.setOnClickListener(new OnClickEvent());
        llRightCutHor.setOnClickListener(new OnClickEvent());
    }

    /**
     * 设备列表显示,隐藏搜索图标
     */
    public void setHostIsShowView(boolean isShow) {
        // Switches the right-hand drawable of the host name between the open and closed icons.
        Drawable searchChnnelIcon;
        if (isShow) {
            searchChnnelIcon = getResources().getDrawable(R.drawable.video_btn_searchchannel_is_show);
        } else {
            searchChnnelIcon = getResources().getDrawable(R.drawable.video_btn_searchchannel_normal);
        }
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its minimum size here; without this, the icon has empty bounds.
        searchChnnelIcon.setBounds(0, 0, searchChnnelIcon.getMinimumWidth(), searchChnnelIcon.getMinimumHeight());
        hostNameEdtTxt.setCompoundDrawables(null, null, searchChnnelIcon, null);
    }

    /**
     * Opens the device list with new data. A null list clears the selection and the tiles and does
     * not open the list. An existing adapter just receives the data. The first call creates the
     * adapter, adds a footer and registers this view for its callbacks.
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
        // Once an adapter exists, an empty list only refreshes the rows; it does not clear the
        // held host or the tiles.
        if (listView.getAdapter() != null) {
            hostListAdapter.upDataView(hosts);
            hostShowRL.setVisibility(VISIBLE);
            setHostIsShowView(true);
            hostShowRL.bringToFront();
        } else {
            hostShowRL.setVisibility(VISIBLE);
            setHostIsShowView(true);
            hostShowRL.bringToFront();
            hostListAdapter = new HostListAdapter(context, hosts);
            listView.setAdapter(hostListAdapter);
            // 添加列表尾部使得布局美观
            if (listView.getFooterViewsCount() == 0) {
                // A 12 dp blank footer is added only when the list has none, so repeated
                // first-time setup never stacks footers.
                RelativeLayout rl = new RelativeLayout(context);
                AbsListView.LayoutParams rllp = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 12)
                );
                rl.setLayoutParams(rllp);
                listView.addFooterView(rl);
                listView.setFooterDividersEnabled(false);
            }

            // Adapter callbacks onMoveDown and onClickPlayAll come back to this view.
            hostListAdapter.setDelegate(this);
            // On the first call an empty list resets the caption, pull state and tiles, as a null
            // list does, but the device list stays open.
            if (hosts.size() <= 0) {
                hostNameEdtTxt.setText(InitApplication.getInstance().getResources().getString(R.string.filemanage_select_device_please));

                setPullImgAndPullState(false);
                channelListLV.removeAllViews();
                host = null;
            }
        }
    }

    /**
     * Writes the same counter to the vertical and horizontal labels. For example, nowPage 2 and
     * allPage 5 give the current-page label followed by 2, and "/5" followed by the page label.
     */
    public void updateCutVideoPlayPop(int nowPage, int allPage) {
        txtCutNowPage.setText("" + context.getString(R.string.videoplay_cut_device_now) + nowPage);
        txtCutAllPage.setText("/" + allPage + context.getString(R.string.videoplay_cut_device_page));

        txtCutNowPageHor.setText("" + context.getString(R.string.videoplay_cut_device_now) + nowPage);
        txtCutAllPageHor.setText("/" + allPage + context.getString(R.string.videoplay_cut_device_page));
    }

    /**
     * Asks the pull layout whether its paging view is open. setPullImgAndPullState and the gesture
     * handlers branch on this.
     */
    public boolean isShowCutVideoView() {
        return pullExtendLayout.isShowCutVideoView();
    }

    /**
     * true opens the pull layout's head and hides the arrow; false closes head and footer and
     * shows the arrow at alpha 250. The flag set afterwards makes fade runnables already posted
     * skip, so the handler cannot undo this until the next touch.
     */
    public void setCutView(boolean isShow) {
        if (isShow) {
            pullExtendLayout.doPullRefreshing(true, 0);
            pullImg.setImageAlpha(0);
        } else {
            pullExtendLayout.closeExtendHeadAndFooter();
            pullImg.setImageAlpha(250);
        }
        isAlreadySetPullImgAlpha = true;
    }

    /**
     * 设置断开和重连标识
     */
    public void setDisConnectAndReconnectImg(boolean isDisConnect) {
        // true shows the disconnect-all icon and false the reconnect-all icon.
        if (isDisConnect) {
            disConnectAndReconnectAllImg.setImageResource(R.drawable.img_disconnect_all);
        } else {
            disConnectAndReconnectAllImg.setImageResource(R.drawable.img_reconnect_all);
        }
    }

    /**
     * 显示N分屏图标
     */
    public void setSplitScreenViewImg(int windowsCount) {
        // Counts 1, 4, 9 and 16 each have their own icon. Any other count, including 0, shows the
        // single-window icon.
        switch (windowsCount) {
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
        }
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Passing true makes the next global layout pass redraw the channel grid exactly once.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Does nothing without a host. Otherwise it refreshes the caption and rebuilds the grid, which
     * reads container widths, so it gives correct sizes only after layout.
     */
    public void updateChannelLayout() {
        if (host != null) {
            hostNameEdtTxt.setText(host.getStrCaption());
            showChannelList(host.getChannels());
        }
    }

    /**
     * 清除缓存中的host和频道的text,影响能不能选中频道的问题
     */
    public void clearHostChannelTextInfo() {
        // The host is cleared first, so the selection methods, which compare against this.host,
        // return early until a new host is chosen. setPullImgAndPullState leaves the pull state
        // alone while the paging view is open.
        host = null;
        hostNameEdtTxt.setText(InitApplication.getInstance().getResources().getString(R.string.filemanage_select_device_please));
        setPullImgAndPullState(false);
        channelListLV.removeAllViews();
    }

    /**
     * 显示选中的点位
     */
    public void onClickHostItem(Host host, int channelsEnable[], boolean isPlayAll) {
        // Adopts the host, shows its caption and tiles, then reports the choice and isPlayAll to
        // the delegate. The delegate is called without a null check, so setDelegate must run
        // first. The channelsEnable argument is not read.
        if (host == null) {
            L.e("host == null");
        }
        this.host = host;
        hostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());
        MiddleMenuView.this.delegate.onClickHostItem(host, isPlayAll);
    }

    /**
     * 刷新当前的显示
     */
    public void refreshHost(Host host) {
        // Same redraw as onClickHostItem without telling the delegate. A null host is ignored and
        // the current one stays.
        if (host == null) {
            L.e("host == null");
            return;
        }
        this.host = host;
        hostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());
    }

    /**
     * 消失设备列表
     */
    public void dissHostList() {
        // Hides the device list and puts back the closed icon on the host name.
        hostShowRL.setVisibility(GONE);
        setHostIsShowView(false);
    }

    /**
     * 横竖屏切换,重置下拉布局
     */
    public void resetPullViewHor(boolean isHor) {
        // Exactly one of the two pull layouts is visible after this: the horizontal one in
        // landscape, the vertical one otherwise.
        if (isHor) {
            rlPullView.setVisibility(GONE);
            rlPullViewHor.setVisibility(VISIBLE);
        } else {
            rlPullView.setVisibility(VISIBLE);
            rlPullViewHor.setVisibility(GONE);
        }
    }

    /**
     * 重置通道列表
     */
    public boolean resetChannelList() {
        // Returns false when there is no host; otherwise it returns the render result, which is
        // false for a null channel list.
        if (host == null) {
            L.e("host == null");
            return false;
        } else {
            return showChannelList(host.getChannels());
        }
    }

    /**
     * 设置切换设备的时候显示的下拉箭头和下拉布局使能
     */
    public void setPullImgAndPullState(boolean canUse) {
        // While the paging view is open, this returns before touching isCanPull, so the arrow and
        // touch interception stay as they are until it closes.
        if (isShowCutVideoView()) {//如果正在显示切换布局,不在初始化
            return;
        }
        isCanPull = canUse;
        // Enabling shows the arrow and lets the pull layout intercept touches. Disabling hides the
        // arrow and stops interception.
        if (canUse) {
            pullImg.setVisibility(VISIBLE);
            pullExtendLayout.setInterceptTouchEventEnabled(true);
        } else {
            pullImg.setVisibility(GONE);
            pullExtendLayout.setInterceptTouchEventEnabled(false);
        }
    }

    /**
     * 列表显示
     */
    private boolean showChannelList(List<Channel> list) {
        // Draws in the current style, then applies statuses, which also decides the pull state. An
        // unknown style draws nothing, and the status step does nothing either, so the result is
        // false.
        boolean isShowChannelSuccess = false;
        switch (channelStyle) {
            case 0:
                isShowChannelSuccess = showChannelListWithoutChannelName(list);
                break;
            case 1:
                isShowChannelSuccess = showChannelListAndChannelName(list);
                break;
            case 2:
                isShowChannelSuccess = showChannelListAndImg(list);
                break;
        }
        setAllChannelStatus(list);
        return isShowChannelSuccess;
    }

    /**
     * 无图，有名字
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean showChannelListAndChannelName(List<Channel> list) {
        // A null list returns false and keeps the old tiles and map.
        if (list == null) {
            L.e("list == null");
            return false;
        }
        // Snapshot of the previous tiles, so their text colors can be carried over. It must be
        // taken before channelViewMap is cleared below.
        Map<Integer, View> tempChannelViewMap = new ConcurrentHashMap<>();
        for (Integer i : channelViewMap.keySet()) {
            tempChannelViewMap.put(i, channelViewMap.get(i));
        }

        channelViewMap.clear();
        channelListLV.removeAllViews();

        // Landscape gives one full-width column and portrait two half-width ones. Height is a
        // quarter of width, so a container 800 px wide in portrait gives 400 x 100 tiles.
        int parentWidth = middleViewRL.getWidth();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        if (screenWidth > screenHeight) {
            channelBtnW = parentWidth;
            channelBtnCol = 1;
        } else {
            channelBtnW = parentWidth / 2;
            channelBtnCol = 2;
        }
        channelBtnH = channelBtnW / 4;


        channelBtnMarginLL = 10;
        channelBtnMarginLM = 10;
        channelBtnMarginT = 10;
        channelBtnTextSize = 10;

        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            final Channel channel = list.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }
            // The index counts list positions, including null entries that were skipped, not the
            // tiles actually drawn.
            if (i % channelBtnCol == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                channelListLV.addView(row);
            }

            // The old view is looked up under list position i, while the map is filled under
            // getiNum(). Its color is reused only when its tag is the very same Channel object;
            // otherwise the color follows the status.
            TextView tempView = (TextView) tempChannelViewMap.get(i);
            Channel tempChannel = null;
            if (tempView != null) {
                tempChannel = (Channel) tempView.getTag();
            }
            TextView channelText = new TextView(context);
            channelText.setBackgroundDrawable(null);
            if ((tempChannel == channel) && (tempView != null)) {
                channelText.setTextColor(tempView.getTextColors());
            } else {
                if (channel.getStatus() == IS_ONLINE) {
                    channelText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                } else {
                    channelText.setTextColor(Color.parseColor("#bcbcbc"));
                }
            }


            channelText.setText(channel.getStrCaption());
            channelText.setTextSize(16);
            channelText.setMinEms(6);
            channelText.setId(channel.getiNum());
            channelText.setTag(channel);
            channelText.setGravity(Gravity.CENTER_VERTICAL);
            channelText.setPadding(30, 0, 30, 0);
            channelText.setOnTouchListener(new ChannelViewTouchLinister());


            // A 1 px divider, 60 px narrower than the container with 30 px side margins, is added
            // above each row.
            View view1 = new View(context);
            LinearLayout.LayoutParams ParamsView1 = new LayoutParams
                    (parentWidth - 60, 1);
            view1.setBackgroundColor(Color.parseColor("#dddddd"));
            view1.setLayoutParams(ParamsView1);
            if (i % channelBtnCol == 0) {
                ParamsView1.setMarginStart(30);
                ParamsView1.setMarginEnd(30);
                channelListLV.addView(view1);
            }

            LinearLayout linear = new LinearLayout(context);
            linear.setOrientation(LinearLayout.HORIZONTAL);

            LayoutParams ParamsChannel = new LayoutParams(channelBtnW, channelBtnH);
            ParamsChannel.width = channelBtnW;
            ParamsChannel.height = channelBtnH;
            if (i % channelBtnCol == 0) {
                ParamsChannel.setMargins(0, channelBtnMarginT, 0, 10);
            } else {
                ParamsChannel.setMargins(0, channelBtnMarginT, 0, 10);
            }

            View view2 = new View(context);
            LinearLayout.LayoutParams ParamsView2 = new LayoutParams
                    (1, channelBtnH);
            view2.setBackgroundColor(Color.parseColor("#dddddd"));
            ParamsView2.setMargins(0, 10, 0, 10);
            view2.setLayoutParams(ParamsView2);

            linear.addView(channelText, ParamsChannel);
            // A 1 px vertical separator follows every tile except the last in the list.
            if ((list.size() >= 1) && (i < list.size() - 1)) {
                linear.addView(view2);
            }


            row.addView(linear);

            // Keyed by channel number, which is the key the status and selection methods use to
            // find this text view.
            channelViewMap.put(channel.getiNum(), channelText);
        }
        return true;
    }

    /**
     * 有图,有名字
     */
    public boolean showChannelListAndImg(List<Channel> list) {
        // The snapshots are taken before the null checks, but the maps are cleared only after both
        // checks pass. A failed check therefore leaves the old tiles and maps intact.
        Map<Integer, View> tempChannelViewMap = new ConcurrentHashMap<>();
        for (Integer i : channelViewMap.keySet()) {
            tempChannelViewMap.put(i, channelViewMap.get(i));
        }
        Map<Integer, View> tempChannelBordeMap = new ConcurrentHashMap<>();
        for (Integer i : channelBordeMap.keySet()) {
            tempChannelBordeMap.put(i, channelBordeMap.get(i));
        }

        if (list == null) {
            L.e("list == null");
            return false;
        }
        // The thumbnail path needs the host id, so there is no render without a host.
        if (host == null) {
            L.e("list == null");
            return false;
        }
        channelViewMap.clear();
        channelImageMap.clear();
        channelBordeMap.clear();
        channelListLV.removeAllViews();

        // This style measures the channel container itself, while the other two styles measure
        // middleViewRL.
        int parentWidth = channelListLV.getWidth();

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Screens wider than tall get 2 columns, otherwise 3.
        boolean isTwoColumn = screenWidth > screenHeight;

        if (isTwoColumn) {
            channelBtnW = parentWidth / 2;
            channelBtnCol = 2;
        } else {
            channelBtnW = parentWidth / 3;
            channelBtnCol = 3;
        }
        // Height is a 16:9 image plus 100 px. A 900 px container in portrait gives width 300, an
        // image of 284 x 168 (300 * 0.5625 = 168.75, truncated) and a tile of 300 x 268.
        channelBtnH = (int) (channelBtnW * 0.5625) + 100;

        channelBtnMarginT = 20;
        channelBtnMarginLM = 0;
        // The pixel value of 4 dp is later passed to setTextSize, which reads it as a size in sp.
        channelBtnTextSize = DensityUtil.dip2px(context, 4);
        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            final Channel channel = list.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }

            if (i % channelBtnCol == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                channelListLV.addView(row);
            }

            //建立LinearLayout
            LinearLayout channelImageLL = new LinearLayout(context);
            LayoutParams channelParams = new LayoutParams(channelBtnW, channelBtnH);
            channelParams.width = channelBtnW;
            channelParams.height = channelBtnH;
            channelParams.topMargin = channelBtnMarginT;
            channelParams.bottomMargin = channelBtnMarginLM;
            channelImageLL.setLayoutParams(channelParams);
            channelImageLL.setOrientation(LinearLayout.VERTICAL);

            //建立RelativeLayout
            RelativeLayout channelImageRL = new RelativeLayout(context);
            LayoutParams btnImageParams = new LayoutParams(channelBtnW - 16,
                    (int) ((channelBtnW) * 0.5625));
            btnImageParams.width = channelBtnW - 16;
            btnImageParams.height = (int) ((channelBtnW) * 0.5625);
            btnImageParams.gravity = Gravity.CENTER_HORIZONTAL;
            channelImageRL.setLayoutParams(btnImageParams);

            //建立ImageView
            ImageView channelImageDefault = new ImageView(context);
            LayoutParams channelImageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            channelImageDefault.setLayoutParams(channelImageParams);

            channelImageDefault.setScaleType(ImageView.ScaleType.FIT_XY);
            String channelImagePath = "";
            // Only online channels load a thumbnail, from the host's folder under
            // CHANNEL_IMAGE_PATH, named by host id and channel number. With disk caching off and a
            // signature taken from the current time, each render fetches the file again instead of
            // reusing a cached bitmap. Errors fall back to the default image.
            if (channel.getStatus() == IS_ONLINE) {
                channelImagePath = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-"
                        + channel.getiNum() + "-thumbnail.jpg";
                Glide.with(context)
                        .load(channelImagePath)
                        .dontAnimate()
                        .placeholder(R.mipmap.img_channel_default)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.mipmap.img_channel_default)
                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                        .into(channelImageDefault);
            } else {
                channelImageDefault.setImageResource(R.mipmap.img_channel_offline);
            }
            // This tag records whether a thumbnail path was set, which means the channel was
            // online when drawn. The status and selection methods read it back as a boolean.
            channelImageDefault.setTag(R.id.channel_id, !TextUtils.isEmpty(channelImagePath));

            channelImageRL.addView(channelImageDefault);

            LinearLayout channelImageBorde = new LinearLayout(context);
            channelImageBorde.setLayoutParams(channelImageParams);
            // The old overlay, again looked up by list position, lends its background only when
            // its tag is the same Channel object. A selection border therefore survives a redraw
            // that reuses the same Host data.
            LinearLayout temp = (LinearLayout) tempChannelBordeMap.get(i);
            Channel tempChannel = null;
            if (temp != null) {
                tempChannel = (Channel) temp.getTag();
            }

            if ((tempChannel == channel) && (temp != null)) {
                channelImageBorde.setBackground(temp.getBackground());
            } else {
                channelImageBorde.setBackgroundResource(R.color.translucent);
            }

            channelImageBorde.setTag(channel);
            channelImageRL.addView(channelImageBorde);
            channelImageLL.addView(channelImageRL);

            TextView channelText = new TextView(context);
            TextView oldChannelText = (TextView) tempChannelViewMap.get(i);
            Channel oldTextChannel = null;
            if (oldChannelText != null) {
                oldTextChannel = (Channel) oldChannelText.getTag();
            }
            if ((oldTextChannel == channel) && (oldChannelText != null)) {
                channelText.setTextColor(oldChannelText.getTextColors());
            } else {
                if (channel.getStatus() == IS_ONLINE) {
                    channelText.setTextColor(Color.parseColor("#525252"));
                } else {
                    channelText.setTextColor(Color.parseColor("#cccccc"));
                }
            }

            LayoutParams channelTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            channelTextParams.topMargin = DensityUtil.px2dip(context, 25);
            channelTextParams.leftMargin = 8;
            channelTextParams.rightMargin = 8;
            channelText.setLayoutParams(channelTextParams);
            channelText.setEllipsize(TextUtils.TruncateAt.END);
            // The caption is limited to two lines and cut with an ellipsis at the end.
            channelText.setLines(2);
            channelText.setHeight(20);
            channelText.setText(channel.getStrCaption());
            channelText.setTextSize(channelBtnTextSize);
            channelText.setTag(channel);
            channelImageLL.addView(channelText);

            View channelNameBorder = new View(context);
            LayoutParams ParamsNameBorder = new LayoutParams
                    (parentWidth, 1);
            channelNameBorder.setBackgroundColor(Color.parseColor("#dddddd"));
            channelNameBorder.setLayoutParams(ParamsNameBorder);
            // A full-width divider is added before each row.
            if (i % channelBtnCol == 0) {
                channelListLV.addView(channelNameBorder);
            }

            row.addView(channelImageLL);
            // The touch listener sits on the whole tile, so the Channel tag set here is what the
            // long-press and tap handlers read.
            channelImageLL.setTag(channel);
            channelImageLL.setOnTouchListener(new ChannelViewTouchLinister());
            channelViewMap.put(channel.getiNum(), channelText);
            channelImageMap.put(channel.getiNum(), channelImageDefault);
            channelBordeMap.put(channel.getiNum(), channelImageBorde);
        }
        return true;
    }


    /**
     * 无名字，无图片
     */
    @SuppressLint("ClickableViewAccessibility")
    private boolean showChannelListWithoutChannelName(List<Channel> list) {
        // Draws square buttons labelled with channel numbers. The pressed or normal background of
        // the previous button is carried over for the same Channel.
        if (list == null) {
            L.e("list == null");
            return false;
        }
        Map<Integer, View> tempChannelViewMap = new HashMap<>();
        for (Integer i : channelViewMap.keySet()) {
            tempChannelViewMap.put(i, channelViewMap.get(i));
        }
        channelViewMap.clear();
        channelListLV.removeAllViews();
        int parentWidth = middleViewRL.getWidth();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        // Landscape uses 3 columns: a container 1000 px wide gives 200 px buttons, a first-column
        // margin of 125, later margins of 75 and a top margin of 50.
        if (screenWidth > screenHeight) {
            channelBtnWH = parentWidth / 5;

            channelBtnMarginLL = parentWidth / 8;
            channelBtnMarginLM = (parentWidth * 3) / 40;
            channelBtnMarginT = parentWidth / 20;
            channelBtnTextSize = 12;
            channelBtnCol = 3;
        } else {
            channelBtnCol = 5;
            channelBtnWH = (parentWidth * 4) / 30;
            // In portrait, five buttons fill 4/30 * 5 = 2/3 of the width, and the rest is split
            // into six equal gaps. A width of 600 gives 80 px buttons, gaps of (600 - 400) / 6 =
            // 33 and a top margin of 12.
            channelBtnMarginLL = (parentWidth - channelBtnWH * 5) / 6;
            channelBtnMarginLM = (parentWidth - channelBtnWH * 5) / 6;
            channelBtnMarginT = parentWidth / 50;

            channelBtnTextSize = 12;
        }

        LinearLayout row = null;
        for (int i = 0; i < list.size(); i++) {
            final Channel channel = list.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }

            if (i % channelBtnCol == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                channelListLV.addView(row);
            }
            View tempView = tempChannelViewMap.get(i);
            Channel tempChannel = null;
            if (tempView != null) {
                tempChannel = (Channel) tempView.getTag();
            }

            TextView channelBtn = new TextView(context);
            // A matching old button passes on its background, and so its pressed look; a button
            // with no background falls back to the normal drawable.
            if ((tempChannel == channel) && (tempView != null)) {
                if (tempView.getBackground() == null) {
                    channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
                } else {
                    channelBtn.setBackgroundDrawable(tempView.getBackground());
                }
            } else {
                channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            }
            // The label is the channel number plus one, so channel 0 shows 1.
            channelBtn.setText(String.valueOf(channel.getiNum() + 1));
            channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            channelBtn.setTextSize(channelBtnTextSize);
            channelBtn.setMinEms(6);
            channelBtn.setId(channel.getiNum());
            channelBtn.setTag(channel);
            channelBtn.setGravity(Gravity.CENTER);
            channelBtn.setPaddingRelative(10, 10, 10, 10);
            channelBtn.setOnTouchListener(new ChannelViewTouchLinister());

            LayoutParams params = new LayoutParams(channelBtnWH, channelBtnWH);
            params.height = channelBtnWH;
            params.width = channelBtnWH;
            if (i % channelBtnCol == 0) {
                params.setMarginStart(channelBtnMarginLL);
                params.setMargins(0, channelBtnMarginT, 0, 0);
            } else {
                params.setMarginStart(channelBtnMarginLM);
                params.setMargins(0, channelBtnMarginT, 0, 0);
            }

            row.addView(channelBtn, params);

            channelViewMap.put(channel.getiNum(), channelBtn);
        }
        return true;
    }

    /**
     * Routes to the status method of the current style. An unknown style changes nothing, not even
     * the pull state.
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
     * Offline buttons also get the normal background again, which drops any pressed look, and
     * become unclickable. Channels with no button in the map are skipped and are not counted.
     */
    public void setAllChannelStatusWithoutName(List<Channel> channelList) {
        if ((channelList == null) || (channelList.size() == 0)) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }
        int onlineCount = 0;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
            if (channelBtn == null) {
                L.e("channelBtn == null");
                continue;
            }
            if (channel.getStatus() == IS_ONLINE) {
                channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                channel.setClickEnable(true);
                onlineCount++;
            } else {
                channelBtn.setTextColor(getResources().getColor(R.color.gray));
                channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
                channel.setClickEnable(false);
            }
        }
        // Pulling is enabled only for more than one channel with at least one online. For example,
        // 4 channels with 1 online enable it, while a single online channel or all-offline lists
        // disable it.
        if (channelList.size() != 1 && onlineCount >= 1) {
            setPullImgAndPullState(true);
        } else {
            setPullImgAndPullState(false);
        }
    }

    /**
     * Online tiles keep their current color, since it is read and written back unchanged, and
     * become clickable. Offline tiles are greyed and become unclickable. The pull rule is the same
     * as in the number style.
     */
    public void setAllChannelStatusAndName(List<Channel> channelList) {
        if ((channelList == null) || (channelList.size() == 0)) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }
        int onlineCount = 0;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
            if (channelBtn == null) {
                L.e("channelBtn == null");
                continue;
            }
            if (channel.getStatus() == IS_ONLINE) {
                channelBtn.setTextColor(channelBtn.getTextColors());
                channel.setClickEnable(true);
                onlineCount++;
            } else {
                channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
                channel.setClickEnable(false);
            }
        }
        if (channelList.size() != 1 && onlineCount >= 1) {
            setPullImgAndPullState(true);
        } else {
            setPullImgAndPullState(false);
        }
    }

    /**
     * Needs both the text and the image entry; a channel missing either is skipped and not counted
     * as online.
     */
    public void setAllChannelStatusAndImg(List<Channel> channelList) {
        if ((channelList == null) || (channelList.size() == 0)) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }

        int onlineCount = 0;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
            ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
            if (channelBtn == null) {
                L.e("channelText == null");
                continue;
            }
            if (channelImg == null) {
                L.e("channelImg == null");
                continue;
            }
            if (channel.getStatus() == IS_ONLINE) {// 在线
                // A tile drawn while offline has no thumbnail path and still shows the offline
                // picture. Once the channel is online, the default image replaces it; tiles that
                // already have a path keep their thumbnail.
                if (!(boolean) channelImg.getTag(R.id.channel_id)) {
                    Glide.with(context)
                            .load(R.mipmap.img_channel_default)
                            .placeholder(R.mipmap.img_channel_default)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .signature(new StringSignature(System.currentTimeMillis() + ""))
                            .into(channelImg);
                }
                channelBtn.setTextColor(channelBtn.getTextColors());
                channel.setClickEnable(true);
                onlineCount++;
            } else {// 离线
                // Offline tiles always get the offline picture, cutting off any thumbnail shown
                // before.
                Glide.with(context)
                        .load(R.mipmap.img_channel_offline)
                        .placeholder(R.mipmap.img_channel_offline)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                        .into(channelImg);
                channelBtn.setTextColor(Color.parseColor("#cccccc"));
                channel.setClickEnable(false);
            }
        }
        if ((channelList.size() != 1) && (onlineCount >= 1)) {
            setPullImgAndPullState(true);
        } else {
            setPullImgAndPullState(false);
        }
    }

    /**
     * clickOrResume true marks the channel as selected and false restores the normal look. The
     * work is routed to the current style's method, which acts only when the passed host has the
     * same id as the shown one.
     */
    public void setChannelViewState(Host host, Channel channel, boolean clickOrResume) {
        // When names were modified, the held host is first swapped for the controller's copy. The
        // flag is cleared even when there is no host.
        if (isModifyChannelName) {
            if (this.host != null) {
                this.host = LogonController.getInstance().getHostById(this.host.getStrId());
            }
            isModifyChannelName = false;
        }
        switch (channelStyle) {
            case 0:
                setChannelViewStateWithoutName(host, channel, clickOrResume);
                break;
            case 1:
                setChannelViewStateAndName(host, channel, clickOrResume);
                break;
            case 2:
                setChannelViewStateAndImg(host, channel, clickOrResume);
                break;
        }
    }

    /**
     * Each of the following checks returns silently, so a channel from another host, or one
     * missing from any of the three maps, keeps its current look.
     */
    public void setChannelViewStateAndImg(Host host, Channel channel, boolean isSelect) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int id = channel.getiNum();
        if (this.host == null) {
            L.e("host == null");
            return;
        }
        if (host == null) {
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId())) {
            return;
        }
        TextView channelText = (TextView) channelViewMap.get(id);
        ImageView channelImg = (ImageView) channelImageMap.get(id);
        LinearLayout channelBorde = (LinearLayout) channelBordeMap.get(id);
        if (channelText == null) {
            L.e("channelText == null");
            return;
        }
        if (channelImg == null) {
            L.e("channelImg == null");
            return;
        }
        if (channelBorde == null) {
            L.e("channelBorde == null");
            return;
        }

        // The border drawable marks selection. bringToFront moves the overlay to the end of its
        // RelativeLayout's children so it is drawn over the thumbnail.
        if (isSelect) {
            channelBorde.setBackgroundResource(R.drawable.channel_border);
            channelBorde.bringToFront();
            channelText.setTextColor(Color.parseColor("#41d228"));

        } else {
            channelBorde.setBackgroundResource(R.color.translucent);

            if (channel.getStatus() == IS_ONLINE) {// 在线
                // Deselecting an online tile that never had a thumbnail path swaps its picture for
                // the default image.
                if (!(boolean) channelImg.getTag(R.id.channel_id)) {
                    Glide.with(context)
                            .load(R.mipmap.img_channel_default)
                            .placeholder(R.mipmap.img_channel_default)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .signature(new StringSignature(System.currentTimeMillis() + ""))
                            .into(channelImg);
                }
                channelText.setTextColor(Color.parseColor("#525252"));
            } else {// 离线
                // The tag is set to false, so the next online pass replaces the offline picture
                // with the default image.
                channelImg.setTag(R.id.channel_id, false);
                Glide.with(context)
                        .load(R.mipmap.img_channel_offline)
                        .placeholder(R.mipmap.img_channel_offline)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                        .into(channelImg);
                channelText.setTextColor(Color.parseColor("#cccccc"));
            }
        }
    }

    /**
     * Reloads one tile's thumbnail from disk. It is ignored unless the host id matches the shown
     * host. The current picture serves as the placeholder, so the tile does not go blank during
     * the load.
     */
    public void updateImage(Host currentHost, Channel channel) {
        if (currentHost == null || channel == null) {
            L.e("connectHost == null || channel == null");
            return;
        }
        if (host == null || !currentHost.getStrId().equals(host.getStrId())) {
            return;
        }

        ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
        if (channelStyle == 2) {
            String channelUrl = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-"
                    + channel.getiNum() + "-thumbnail.jpg";
            Glide.with(context)
                    .load(channelUrl)
                    .placeholder(channelImg.getDrawable())
                    .signature(new StringSignature(System.currentTimeMillis() + ""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(channelImg);
        }

    }

    /**
     * Style 1 selection sets the selected text color; deselection restores the online or offline
     * color. The same checks as the image style apply, so other hosts and unknown channels are
     * ignored.
     */
    public void setChannelViewStateAndName(Host host, Channel channel, boolean clickOrResume) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int id = channel.getiNum();
        View channelView = channelViewMap.get(id);
        if (channelView == null) {
            L.e("channelView == null");
            return;
        }
        if (this.host == null) {
            L.e("host == null");
            return;
        }
        if (host == null) {
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId())) {
            return;
        }
        TextView channelBtn = (TextView) channelViewMap.get(id);
        if (channelBtn == null) {
            L.e("channelBtn == null");
            return;
        }
        if (clickOrResume) {
            channelBtn.setTextColor(Color.parseColor("#41d228"));
        } else {
            if (channel.getStatus() == IS_ONLINE) {
                channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            } else {
                channelBtn.setTextColor(Color.parseColor("#bcbcbc"));
            }
        }
    }

    /**
     * Style 0 selection swaps the button between the pressed and normal backgrounds after the same
     * host and map checks.
     */
    public void setChannelViewStateWithoutName(Host host, Channel channel, boolean clickOrResume) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        int id = channel.getiNum();
        View channelView = channelViewMap.get(id);
        if (channelView == null) {
            L.e("channelView == null");
            return;
        }

        if (this.host == null) {
            L.e("host == null");
            return;
        }

        if (host == null) {
            return;
        }

        if (!host.getStrId().equals(this.host.getStrId())) {
            return;
        }
        if (clickOrResume) {
            channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_press));
        } else {
            channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
        }
    }

    /**
     * With no hosts, the panel is shown and its texts lead to the QR code action. In portrait the
     * image is shown and is clickable too. A non-empty list removes these listeners, restores the
     * white background and hides the panel.
     */
    public void checkDeviceIsExsist(List<Host> list) {
        if (list == null || list.size() == 0) {
            noDevicesTetLineOne.setOnClickListener(new OnClickEvent());
            noDevicesTetLineTwo.setOnClickListener(new OnClickEvent());
            middleViewRL.setBackgroundColor(getResources().getColor(R.color.videoplay_nodevices_bg));
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            if (screenWidth < screenHeight) {
                noDevicesImg.setOnClickListener(new OnClickEvent());
                noDevicesLl.setVisibility(VISIBLE);
                noDevicesImg.setVisibility(VISIBLE);
                noDevicesTetLineTwo.setVisibility(VISIBLE);
                noDevicesTetLineThree.setVisibility(GONE);
            } else {
                // In landscape the image is INVISIBLE, so it keeps its space, and it loses its
                // click listener, while line two disappears entirely.
                noDevicesImg.setOnClickListener(null);
                noDevicesLl.setVisibility(VISIBLE);
                noDevicesImg.setVisibility(INVISIBLE);
                noDevicesTetLineTwo.setVisibility(GONE);
            }
        } else {
            noDevicesImg.setOnClickListener(null);
            noDevicesTetLineOne.setOnClickListener(null);
            noDevicesTetLineTwo.setOnClickListener(null);
            middleViewRL.setBackgroundColor(getResources().getColor(R.color.white));
            noDevicesLl.setVisibility(GONE);
        }
    }

    /**
     * Showing restores the portrait form of the panel with a clickable image; hiding also hides
     * line three.
     */
    public void showNoDeviceLl(boolean isShow) {
        if (isShow) {
            noDevicesLl.setVisibility(VISIBLE);
            noDevicesImg.setVisibility(VISIBLE);
            noDevicesImg.setOnClickListener(new OnClickEvent());
            noDevicesTetLineTwo.setVisibility(VISIBLE);
            noDevicesTetLineThree.setVisibility(GONE);
        } else {
            noDevicesLl.setVisibility(GONE);
            noDevicesTetLineThree.setVisibility(GONE);
        }
    }

    /**
     * Showing makes only line three visible and hides the main panel.
     */
    public void showHorNoDeviceLl(boolean isShow) {
        if (isShow) {
            noDevicesTetLineThree.setVisibility(VISIBLE);
            noDevicesLl.setVisibility(GONE);
        } else {
            noDevicesLl.setVisibility(GONE);
            noDevicesTetLineThree.setVisibility(GONE);
        }
    }

    public void setDelegate(MiddleMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public Host getHost() {
        return host;
    }

    /**
     * Adapter callback for a chosen device: it hides the list, adopts the host and selects it as a
     * tap would, with isPlayAll false. The cloud record is looked up by product id, and its
     * channel flags are passed on when one exists.
     */
    @Override
    public void onMoveDown(Host host) {
        this.host = host;
        dissHostList();
        CloudAccount cloudInfo = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
        if (cloudInfo == null) {
            onClickHostItem(host, null, false);
        } else {
            onClickHostItem(host, cloudInfo.getChannelsEnable(), false);
        }
    }

    /**
     * First runs the normal selection, which reports isPlayAll false through onClickHostItem, then
     * reports the same host again through onMoveUpHostName with isPlayAll true.
     */
    @Override
    public void onClickPlayAll(Host host) {
        onMoveDown(host);
        delegate.onMoveUpHostName(host, true);
    }

    public void updateList(List<Host> list) {
        // Rows are refreshed only while the device list is open; a hidden list gets its data on
        // the next initHostData.
        if (hostListAdapter != null && hostShowRL.getVisibility() != GONE) {
            hostListAdapter.upDataView(list);
        }
    }

    /**
     * Returns 0 when the control is missing; before layout, getWidth also gives 0.
     */
    public int getSpliteViewWidth() {
        if (partScreenLL != null) {
            return partScreenLL.getWidth();
        }
        return 0;
    }

    /**
     * 关闭或开启Qr和Pb功能视图
     */
    public void setQRandPBViewState() {
        // The right-hand control group is hidden in landscape and shown in portrait.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        if (screenWidth > screenHeight) {
            RinghtLl.setVisibility(GONE);
        } else {
            RinghtLl.setVisibility(VISIBLE);
        }
    }

    /**
     * 选择设备时，调整播放列表的位置
     */
    public void setChannelListLayoutMargin(boolean isShowHostList) {
        // Both the channel list and the device list are set to MATCH_PARENT (-1) and placed below
        // the host selection bar. When the device list is open, both keep 55 dp of space at the
        // bottom. The params are set again at the end so the new values take effect.
        RelativeLayout.LayoutParams ChannelLayoutParams = (RelativeLayout.LayoutParams) videoMiddleChannelListLl.getLayoutParams();
        if (ChannelLayoutParams == null) {
            ChannelLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        } else {
            ChannelLayoutParams.width = -1;
            ChannelLayoutParams.height = -1;
        }
        ChannelLayoutParams.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);
        RelativeLayout.LayoutParams hostLayoutParams = (RelativeLayout.LayoutParams) hostShowRL.getLayoutParams();
        if (hostLayoutParams == null) {
            hostLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
        } else {
            hostLayoutParams.width = -1;
            hostLayoutParams.height = -1;
        }
        hostLayoutParams.addRule(RelativeLayout.BELOW, R.id.relativeLayout_videoplay_select_host);

        if (isShowHostList) {
            int margin = 55;
            ChannelLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(context, margin));
            hostShowRL.setPadding(0, 0, 0, DensityUtil.dip2px(context, margin));
        } else {
            ChannelLayoutParams.setMargins(0, 0, 0, 0);
            hostShowRL.setPadding(0, 0, 0, 0);
        }

        videoMiddleChannelListLl.setLayoutParams(ChannelLayoutParams);
        hostShowRL.setLayoutParams(hostLayoutParams);
    }

    /**
     * 交互接口
     */
    public interface MiddleMenuDelegate {

        /**
         * 切换设备
         *
         * @param host      切换后的设备
         * @param isPlayAll 是否要全部播放
         */
        void onMoveUpHostName(Host host, boolean isPlayAll);

        /**
         * 点击同一台设备
         */
        void onClickSameHost();

        /**
         * 断开所有播放窗口的设备
         */
        void OnClickDisconnection();

        /**
         * 点击设备下拉列表
         */
        void onClickHostNameEdit();

        /**
         * 点击扫描二维码按钮
         */
        void onClickQrCode();

        /**
         * 点击远程回放
         */
        void onClickRemotePlay();

        /**
         * 当点击设备列表元素的时候
         *
         * @param host      设备
         * @param isPlayAll 是否播放全部
         */
        void onClickHostItem(Host host, boolean isPlayAll);

        /**
         * 点击设备通道
         *
         * @param host    设备
         * @param channel 通道
         */
        void onClickItemsChannelName(Host host, Channel channel);

        /**
         * 长按设备通道
         *
         * @param host    设备
         * @param channel 通道
         */
        void longPressChannelBtn(Host host, Channel channel);

        /**
         * 点击分屏
         *
         * @param view       当前view
         * @param channelY   通道列表高度
         */
        void onClickViewSplitScreen(View view, int channelY);

        /**
         * 断开所有链接或者重连所有
         */
        void onClickDisConnectAndReconnectAll();

        /**
         * 左右切换屏幕
         */
        void onClickLeftRightScreen(Host host, int num);

        void onMoveHostName(Float upX, Float upY);

        void onMoveLongPressHostName(String condition);

        void onClickTalk();

        void onClickCutLeft();

        void onClickCutRight();

        /**
         * 点击收藏图标
         */
        void onClickFavouriteBtn();

        /**
         * 显示设备是否显示剪切按钮
         *
         * @param host 当前设备
         * @return true  支持按钮显示
         */
        boolean checkIsShowCutBtn(Host host);


        /**
         * 修改切换布局
         */
        void updateCutVideoPlayPage();

    }

    /**
     * One instance serves each control. It dispatches on the clicked view's id, and ids not listed
     * do nothing.
     */
    private class OnClickEvent implements OnClickListener {
        @Override
        public void onClick(View v) {
            // A tap on the host name asks the delegate to open the list when it is hidden;
            // otherwise it closes the list and reports onClickSameHost.
            switch (v.getId()) {
                case R.id.et_video_selecthost://点击设备列表
                    if (MiddleMenuView.this.hostShowRL.getVisibility() == GONE) {
                        if (MiddleMenuView.this.delegate != null) {
                            MiddleMenuView.this.delegate.onClickHostNameEdit();
                        }
                    } else {
                        dissHostList();
                        if (MiddleMenuView.this.delegate != null) {
                            MiddleMenuView.this.delegate.onClickSameHost();
                        }
                    }
                    break;
                case R.id.img_video_remoteplay://点击远程回放
                    if (MiddleMenuView.this.delegate != null) {
                        MiddleMenuView.this.delegate.onClickRemotePlay();
                    }
                    break;
                case R.id.img_video_nodevices:
                case R.id.txt_video_nodevices_lineone:
                case R.id.txt_video_nodevices_linetwo:
                    if (MiddleMenuView.this.delegate != null) {
                        MiddleMenuView.this.delegate.onClickQrCode();
                    }
                    break;
                // Previous passes 0 and next passes 1, together with the held host, which may be
                // null.
                case R.id.img_video_turn_previous:
                    if (MiddleMenuView.this.delegate != null) {
                        MiddleMenuView.this.delegate.onClickLeftRightScreen(host, 0);
                    }
                    break;
                case R.id.img_video_turn_next:
                    if (MiddleMenuView.this.delegate != null) {
                        MiddleMenuView.this.delegate.onClickLeftRightScreen(host, 1);
                    }
                    break;
                case R.id.ll_view_part_screen:
                    // Passes the host selection bar view and the current height of the channel
                    // list.
                    if (MiddleMenuView.this.delegate != null && videoMiddleChannelListLl != null) {
                        MiddleMenuView.this.delegate.onClickViewSplitScreen(SelectHostRel, videoMiddleChannelListLl.getHeight());
                    }
                    break;
                case R.id.ll_disconnect_all_and_reconnect:
                    if (MiddleMenuView.this.delegate != null) {
                        MiddleMenuView.this.delegate.onClickDisConnectAndReconnectAll();
                    }
                    break;
                case R.id.ll_videoplay_cut_left_by_device_hor:
                case R.id.ll_videoplay_cut_left_by_device:
                    delegate.onClickCutRight();
                    break;
                case R.id.ll_videoplay_cut_right_by_device_hor:
                case R.id.ll_videoplay_cut_right_by_device:
                    delegate.onClickCutLeft();
                    break;
            }
        }
    }


    /**
     * Reads touches on the channel scroll view and decides whether a vertical drag goes to the
     * pull layout or scrolls the list.
     */
    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // While pulling is disabled, every drag is left to the scroll view.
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
            // Both variables hold Y coordinates, and a drag counts only beyond 10 px. For example,
            // a down at y 300 and a current y of 285 is an upward move of 15.
            float startX = e1.getY();
            float nowX = e2.getY();

            if (startX - nowX > 10) {
                //下到上超过10px
                setCutView(false);
                // An upward drag always closes the paging view first. Interception stays on only
                // when the list is at its top and the paging view still reports open, so the pull
                // layout can finish closing; otherwise the list scrolls.
                if (scrollY == 0 && isShowCutVideoView()) {//当前位置在top位置
                    //显示切换布局的时候,上拉,去关闭切换布局.设置允许触摸传递
                    pullExtendLayout.setInterceptTouchEventEnabled(true);
                    return true;
                }
                pullExtendLayout.setInterceptTouchEventEnabled(false);
                return false;
            } else if (nowX - startX > 10) {
                //上到下超过10px
                if (scrollY == 0) {//当前位置在top位置
                    //显示切换布局的时候,下拉,new出切换布局.设置允许触摸传递
                    pullExtendLayout.setInterceptTouchEventEnabled(true);
                    // A downward drag with the list at its top is handed to the pull layout so it
                    // can open. If the list is scrolled, it keeps the drag.
                    return true;
                }
                pullExtendLayout.setInterceptTouchEventEnabled(false);
                return false;
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Applies the same 10 px rule and outcomes as onScroll to the start and end points of
            // a fling.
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
            float startX = e1.getY();
            float endX = e2.getY();
            // Upward fling: the paging view is closed, and interception stays on only at the top
            // of the list while it still reports open.
            if (startX - endX > 10) {
                //下到上
                setCutView(false);

                if (scrollY == 0 && isShowCutVideoView()) {//当前位置在top位置
                    //显示切换布局的时候,上拉,去关闭切换布局.设置允许触摸传递
                    pullExtendLayout.setInterceptTouchEventEnabled(true);
                    return true;
                }
                pullExtendLayout.setInterceptTouchEventEnabled(false);
                return false;
            } else if (endX - startX > 10) {
                //上到下
                if (scrollY == 0) {//当前位置在top位置
                    //显示切换布局的时候,下拉,new出切换布局.设置允许触摸传递
                    pullExtendLayout.setInterceptTouchEventEnabled(true);
                    // Downward fling at the top of the list: the pull layout takes it over.
                    return true;
                }
                pullExtendLayout.setInterceptTouchEventEnabled(false);
                return false;
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Only a press that started on a channel view has a channel to act on.
            super.onLongPress(e);
            // Any long press on the list closes the paging view, even one that did not start on a
            // tile.
            setCutView(false);
            // channelClickView keeps the last touched tile after its gesture ends. Matching its
            // recorded down time with this event ties the press to that same gesture.
            if (MiddleMenuView.this.channelClickView == null || e.getDownTime() != channelClickDownTime) {
                return;
            }
            Channel channel = (Channel) MiddleMenuView.this.channelClickView.getTag();
            // Only the name and image styles report long presses; number buttons ignore them.
            switch (channelStyle) {
                case 1:
                    if (MiddleMenuView.this.delegate != null) {
                        MiddleMenuView.this.delegate.longPressChannelBtn(host, channel);
                    }
                    break;
                case 2:
                    if (MiddleMenuView.this.delegate != null) {
                        MiddleMenuView.this.delegate.longPressChannelBtn(host, channel);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A tap is handled only when the tile detector saw a show-press. The flag is consumed
            // here, so one press yields at most one report.
            if (!MiddleMenuView.this.isClickChannel) {
                return false;
            }
            MiddleMenuView.this.isClickChannel = false;
            if (host == null) {
                L.e("host == null");
                return true;
            }
            if (MiddleMenuView.this.delegate != null) {
                Channel channel = (Channel) MiddleMenuView.this.channelClickView.getTag();
                // Channels that the status methods marked unclickable, because they are offline,
                // are not reported.
                if (channel.isClickEnable()) {
                    MiddleMenuView.this.delegate.onClickItemsChannelName(host, channel);
                }
            }
            return true;
        }

    }

    /**
     * Only records that a press started on a tile; the scroll view's detector decides later
     * whether it became a tap.
     */
    public class OnGestureChannelListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
            isClickChannel = true;
        }
    }

    /**
     * Clears the alpha lock and samples the scroll offset before running the detector, so onScroll
     * and onFling see the current top state. When the detector does not consume the event,
     * interception is switched off and false lets the scroll view handle it.
     */
    public class ShowCutViewTouchLinister implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            isAlreadySetPullImgAlpha = false;
            scrollY = v.getScrollY();
            if (doubleTouchGD.onTouchEvent(event)) {
                return true;
            }

            pullExtendLayout.setInterceptTouchEventEnabled(false);
            return false;
        }
    }

    /**
     * Message 1 carries pull progress in arg1 and fades the arrow. Message 2 restores full alpha
     * and locks it until the next touch.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                pullImagAlpha = getImgAlpha(msg.arg1);
                // The runnable reads pullImagAlpha when it runs, so the latest progress wins when
                // several messages arrive close together. It skips while setCutView or message 2
                // has locked the alpha.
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
            if (msg.what == 2) {
                pullImg.setImageAlpha(250);
                isAlreadySetPullImgAlpha = true;
            }
        }
    }

    /**
     * 记录被触摸的通道控件,并交给通道手势识别处理
     */
    public class ChannelViewTouchLinister implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event of a tile gesture records the view and its down time, so the long-press
            // check can match the press to this tile.
            isAlreadySetPullImgAlpha = false;
            channelClickView = v;
            channelClickDownTime = event.getDownTime();
            if (doubleTouchGDChannel.onTouchEvent(event)) {
                return true;
            }
            return false;
        }
    }
}
