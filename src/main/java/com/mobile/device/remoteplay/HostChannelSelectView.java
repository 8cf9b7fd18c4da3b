/*
 * Builds a device and channel picker panel for playback, switching between a ListView of hosts and
 * a ScrollView holding a channel grid that is built in code for the chosen host. Choosing a host,
 * through onItemClick or showDefault, checks its state and cloud account, then onClickHostItem
 * stores the host and its channel enable flags, rebuilds the grid in one of three styles chosen by
 * channelStyle, and applies enabled or disabled looks. The rebuild fills three maps keyed by
 * channel number, and every state-setting method finds its views through them, so those methods
 * act only after a rebuild for the same host. Clicks go out through HostChannelSelectViewDelegate;
 * a global layout listener repeats the rebuild when isUpdate was set, so grid sizes use the
 * container's laid-out width.
 */
package com.mobile.device.remoteplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the host ListView's item click listener itself, so onItemClick receives taps on host
 * rows and on the footer row.
 */
public class HostChannelSelectView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Side length of the square numbered buttons, used only by the style 0 builder.
     */
    private int channelBtnWH;
    /**
     * Top margin of each channel item, overwritten by whichever builder runs.
     */
    private int channelBtnMarginT;
    /**
     * Secondary side margin in style 0, bottom margin in style 2, fixed at 10 in style 1.
     */
    private int channelBtnMarginLM;
    private int channelBtnW;
    private int channelBtnH;

    /**
     * Grid column count; every builder starts a new row when the item index modulo this value is
     * zero.
     */
    private int channelBtnCol;
    /**
     * Main side margin in style 0; style 1 sets it to 10 but never reads it.
     */
    private int channelBtnMarginLL;
    /**
     * Its width is the total width the builders divide into columns; it is zero until the first
     * layout pass.
     */
    private LinearLayout replayChannelViewLL;

    /**
     * Starting text size; styles 1 and 2 overwrite it, and style 0 only sets it in landscape, so
     * portrait style 0 keeps the last value.
     */
    private int channelBtnTextSize = 12;
    private HostChannelSelectViewDelegate delegate;
    /**
     * List given to initHostData; onItemClick indexes it by row position, so it has to stay in the
     * same order as the adapter's rows.
     */
    private List<Host> hosts;
    /**
     * Currently chosen host, null until one is picked or after clearHostText; every state method
     * compares against its id.
     */
    private Host host;
    private TextView replayHostNameEdtTxt;
    private TextView noDeviceTxt;

    private ImageButton closeImgBtn;
    private ListView listView;
    /**
     * Container that receives the rows of the channel grid; each builder empties it before adding
     * rows.
     */
    private LinearLayout replayChannelListLV = null;
    private RemoteplayHostListAdapter hostListAdapter;
    /**
     * Rebuild request consumed by the global layout listener.
     */
    private boolean isUpdate = false;
    /**
     * getIsOnline value that lets a host be selected.
     */
    private static final int IS_ONLINE = 1;

    private Context context;
    /**
     * Channel number to view: the Button in styles 0 and 1, the caption TextView in style 2.
     */
    private Map<Integer, View> channelViewMap = new HashMap<>();
    /**
     * Style 2 only: channel number to the overlay layout drawn as a highlight border.
     */
    private Map<Integer, View> channelBordeMap = new HashMap<>();
    /**
     * Style 2 only: channel number to the thumbnail ImageView.
     */
    private Map<Integer, View> channelImageMap = new HashMap<>();
    /**
     * Enable flags per channel index from the cloud account, kept so updateChannelLayout can apply
     * them again.
     */
    private int[] channelsEnable;
    /**
     * 2 builds thumbnail tiles, 1 builds caption buttons, 0 builds numbered square buttons;
     * resetShowChannelName reloads it from local settings.
     */
    public int channelStyle = 2;
    /**
     * Chooses whether setCloudChannelsViewState applies the cloud enable flags or each channel's
     * own status.
     */
    private boolean isCloudPlayback;

    private ScrollView scrollView;

    /**
     * Inflates the panel into this layout, then wires views; initViews must run before addListener
     * and resetShowChannelName because both use the fields it fills.
     */
    public HostChannelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A failed inflation is only printed, and construction carries on.
        try {
            inflater.inflate(R.layout.include_remoteplay_hostlistmenu_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every layout pass but acts only when isUpdate is set, and clears the flag so
        // each request causes one rebuild with the new width.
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
        // At construction no host is chosen yet, so this only loads the saved style.
        resetShowChannelName();
    }

    /**
     * Call after the style setting changes; it rebuilds the grid for the current host in the new
     * style, or only stores the style if no host is set.
     */
    public void resetShowChannelName() {
        channelStyle = LocalSettingSaveUtils.getChannelStyle(getContext());
        updateChannelLayout();
    }

    private void initViews() {
        replayHostNameEdtTxt = (TextView) findViewById(R.id.text_remoteplay_selecthost);
        closeImgBtn = (ImageButton) findViewById(R.id.img_replay_colsehostlist);
        replayChannelViewLL = (LinearLayout) findViewById(R.id.ll_replay_hostlistmenu);
        replayChannelListLV = (LinearLayout) findViewById(R.id.ll_reemoteplay_channellist);
        listView = (ListView) findViewById(R.id.ltv_select_hostlist);
        scrollView = (ScrollView) findViewById(R.id.channel_scrollview);
        noDeviceTxt = (TextView) findViewById(R.id.txt_remoteplay_no_device);
        // Same 70 dp bottom padding that setChannelListLayoutRe applies in record mode.
        int margin = DensityUtil.dip2px(context, 70);
        noDeviceTxt.setPadding(0, 0, 0, margin);
    }

    /**
     * One OnClickEvent instance serves both buttons and tells them apart by view id.
     */
    private void addListener() {
        OnClickEvent onClickEvent = new OnClickEvent();
        replayHostNameEdtTxt.setOnClickListener(onClickEvent);
        closeImgBtn.setOnClickListener(onClickEvent);
        listView.setOnItemClickListener(this);
    }

    /**
     * 中部设备列表列表方法
     */
    public void initHostData(List<Host> hosts) {
        // A null list is logged and ignored, leaving the previous hosts and views unchanged.
        if (hosts == null) {
            L.e("hosts == null");
            return;
        }
        // An empty list shows the no-device text and returns before the hosts field is replaced,
        // so an earlier list stays in place.
        if (hosts.size() <= 0) {
            noDeviceTxt.setVisibility(View.VISIBLE);
            return;
        }

        noDeviceTxt.setVisibility(View.GONE);

        this.hosts = hosts;

        // Flips between the two panes: if the host list is showing, the channel scroll view
        // replaces it, otherwise the host list is shown.
        if (listView.getVisibility() == View.VISIBLE) {
            scrollView.setVisibility(VISIBLE);
            listView.setVisibility(GONE);
        } else {
            scrollView.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }


        // Builds a fresh adapter on every call, dropping the previous one.
        hostListAdapter = new RemoteplayHostListAdapter(context, hosts);
        listView.setAdapter(hostListAdapter);
        // 加底部空白
        if (listView.getFooterViewsCount() == 0) {
            // The footer count check means the 15 dp blank footer is added only once; its touch
            // listener returns true so touches on the spacer are consumed.
            RelativeLayout mFooterView = new RelativeLayout(context);
            AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 15));
            mFooterView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mFooterView.setLayoutParams(mParams);
            listView.addFooterView(mFooterView);
            listView.setFooterDividersEnabled(false);
        }

    }

    /**
     * Does nothing before initHostData has created an adapter; it does not replace the hosts
     * field, so onItemClick still indexes the list from initHostData.
     */
    public void updateList(List<Host> hosts) {
        if (hostListAdapter != null) {
            hostListAdapter.upDataView(hosts);
        }
    }

    /**
     * Full reset: with host null, updateChannelLayout and the state setters do nothing until a new
     * host is chosen.
     */
    public void clearHostText() {
        noDeviceTxt.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hosts = null;
        host = null;
        replayHostNameEdtTxt.setText(R.string.filemanage_select_device_please);
    }


    /**
     * Hides both panes and the no-device text but keeps hosts and host, so a later
     * updateChannelLayout can show the grid again.
     */
    public void clearHostChannelTextInfo() {
        noDeviceTxt.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        replayHostNameEdtTxt.setText(R.string.filemanage_select_device_please);
    }


    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Setting true asks for a grid rebuild on the next layout pass.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The footer row's position equals hosts.size(), so this bound check also ignores taps on
        // the footer.
        if (hosts == null || position >= hosts.size()) {
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        // Offline hosts only get a toast; nothing is selected.
        int strOnlineStatus = hosts.get(position).getIsOnline();//设备是否在线
        int[] channelsEnable = null;//通道使能状态
        if (strOnlineStatus != IS_ONLINE) {
            T.showShort(context, R.string.device_notonline);
        } else {
            //对设备进行云录像判断
            Host host = LogonController.getInstance().getHostById(hosts.get(position).getStrId());
            // Record support is read from the LogonController copy of the host, not from the list
            // entry.
            boolean isSupportRecord = host.isRecordEnable();
            if (!isSupportRecord) {
                T.showShort(context, R.string.device_nosupport_record);
            } else {
                //对设备进行是否绑定云账户判断,己绑定,获取通道使能状态,通道索引号
                CloudAccount cloudAccount = BusinessController.getInstance().
                        getHostCloudInfo(hosts.get(position).getStrProductId());
                // Without a cloud account the enable array is null, and setCloudChannelsViewState
                // then returns without changing any channel look.
                if (cloudAccount == null) {
                    onClickHostItem(hosts.get(position), null);
                } else {
                    channelsEnable = cloudAccount.getChannelsEnable();
                    onClickHostItem(hosts.get(position), channelsEnable);
                }
            }
        }
    }

    /**
     * Rebuilds with the stored host and enable flags; called after width or style changes and does
     * nothing when no host is chosen.
     */
    public void updateChannelLayout() {
        if (host != null) {
            onClickHostItem(host, channelsEnable);
        }
    }

    /**
     * Hides the host list, shows the grid, rebuilds it, applies enable state, then notifies the
     * delegate, in that order.
     */
    public void onClickHostItem(Host host, int[] channelsEnable) {
        if (host == null) {
            L.e("host == null");
        }
        listView.setVisibility(GONE);
        scrollView.setVisibility(View.VISIBLE);
        // Stored before the rebuild because the style 2 builder takes this.host for thumbnail
        // paths and returns false if it is null.
        this.host = host;
        this.channelsEnable = channelsEnable;
        replayHostNameEdtTxt.setText(host.getStrCaption());
        // 显示通道列表
        showChannelList(host.getChannels());
        // Runs after the rebuild because it finds views through the freshly filled maps.
        setCloudChannelsViewState(channelsEnable, isCloudPlayback);
        if (delegate != null) {
            delegate.onClickHostItem(host);
        }
    }

    /**
     * Rebuilds the grid only: pane visibility, channelsEnable, enable state and the delegate are
     * left unchanged.
     */
    public void initChannelListView(Host host) {
        if (host == null) {
            L.e("host == null");
        }
        this.host = host;
        replayHostNameEdtTxt.setText(host.getStrCaption());
        // 显示通道列表
        showChannelList(host.getChannels());
    }

    /**
     * Any style other than 0, 1 or 2 builds nothing, returns false and keeps the old views.
     */
    private boolean showChannelList(List<Channel> channelList) {
        boolean result = false;
        switch (channelStyle) {
            case 2:
                result = showChannelListAndImg(channelList);
                break;
            case 1:
                result = showChannelListAndChannelName(channelList);
                break;
            case 0:
                result = showChannelListWithoutChannelName(channelList);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Caption style: landscape gives one full-width column, portrait two columns of half width,
     * and each button is a quarter of its width tall; with a 1080 px container in portrait each is
     * 540 by 135.
     */
    public boolean showChannelListAndChannelName(List<Channel> channelList) {
        if (channelList == null) {
            L.e("list == null");
            return false;
        }
        channelViewMap.clear();
        replayChannelListLV.removeAllViews();
        int totalWidth = replayChannelViewLL.getWidth();
        boolean isHorizontalScreen = ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context);
        // Landscape is decided by screen size, not by the container's size.
        if (isHorizontalScreen) {
            channelBtnW = totalWidth;
            channelBtnCol = 1;
        } else {
            channelBtnW = totalWidth / 2;
            channelBtnCol = 2;
        }
        channelBtnH = channelBtnW / 4;
        channelBtnMarginLL = 10;
        channelBtnMarginLM = 10;
        channelBtnMarginT = 10;
        channelBtnTextSize = 12;
        LinearLayout lineLayout = null;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }

            if (i % channelBtnCol == 0) {
                lineLayout = new LinearLayout(context);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                replayChannelListLV.addView(lineLayout);
            }

            Button btnChannel = new Button(context);
            btnChannel.setMinEms(6);
            // Clears the background so only the caption text shows.
            btnChannel.setBackgroundDrawable(null);
            btnChannel.setText(channel.getStrCaption());
            btnChannel.setGravity(Gravity.CENTER_VERTICAL);
            btnChannel.setTextSize(16);
            // View id is the channel number.
            btnChannel.setId(channel.getiNum());
            btnChannel.setTag(channel);
            btnChannel.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            int leftPadding = 30;
            btnChannel.setPadding(leftPadding,0, leftPadding, 0);
            ChannelOnClickListener clickListener = new ChannelOnClickListener();
            btnChannel.setOnClickListener(clickListener);

            View viewDivider = new View(context);
            // Horizontal divider 60 px narrower than the container, 30 px inset on each side,
            // added only above each row.
            LinearLayout.LayoutParams horlp = new LinearLayout.LayoutParams(totalWidth - leftPadding * 2,1);
            viewDivider.setBackgroundColor(Color.parseColor("#dddddd"));
            viewDivider.setLayoutParams(horlp);
            if (i % channelBtnCol == 0) {
                horlp.setMarginStart(leftPadding);
                horlp.setMarginEnd(leftPadding);
                replayChannelListLV.addView(viewDivider);
            }

            LinearLayout divideView = new LinearLayout(context);
            divideView.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams divideViewlp = new LinearLayout.LayoutParams(channelBtnW, channelBtnH);
            divideViewlp.width = channelBtnW;
            divideViewlp.height = channelBtnH;
            // Both branches set the same margins, so every cell gets 10 px above and below.
            if (i % channelBtnCol == 0) {
                divideViewlp.setMargins(0, channelBtnMarginT, 0, 10);
            } else {
                divideViewlp.setMargins(0, channelBtnMarginT, 0, 10);
            }

            // One-pixel vertical separator as tall as the button, added after every item except
            // the last in the list.
            View shuView = new View(context);
            LinearLayout.LayoutParams Shuxp = new LinearLayout.LayoutParams(1, channelBtnH);
            shuView.setBackgroundColor(Color.parseColor("#dddddd"));
            Shuxp.setMargins(0, 10, 0, 10);
            shuView.setLayoutParams(Shuxp);

            divideView.addView(btnChannel, divideViewlp);
            if (channelList.size() >= 1) {
                if (i < channelList.size() - 1) {
                    divideView.addView(shuView);
                }
            }

            lineLayout.addView(divideView);
            channelViewMap.put(channel.getiNum(), btnChannel);
        }
        // Portrait only: a blank spacer as tall as one button ends the list.
        if (!isHorizontalScreen) {
            View divide = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(totalWidth, channelBtnH);
            divide.setLayoutParams(lp);
            replayChannelListLV.addView(divide);
        }
        return true;
    }


    /**
     * Thumbnail style: landscape gives two columns of half width, portrait three of a third; with
     * a 1080 px container in portrait each tile is 360 wide and its image box 344 by 202, since
     * 360 * 9 / 16 = 202.5.
     */
    public boolean showChannelListAndImg(List<Channel> channelList) {
        if (channelList == null) {
            L.e("list == null");
            return false;
        }
        // The host is needed because thumbnail paths are built from its id.
        if (host == null) {
            L.e("list == null");
            return false;
        }
        channelViewMap.clear();
        channelImageMap.clear();
        channelBordeMap.clear();
        replayChannelListLV.removeAllViews();
        int totalWidth = replayChannelViewLL.getWidth();
        boolean isHorizontalScreen = ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context);
        if (isHorizontalScreen) {
            channelBtnW = totalWidth / 2;
            channelBtnCol = 2;
        } else {
            channelBtnW = totalWidth / 3;
            channelBtnCol = 3;
        }
        // Tiles are laid out with WRAP_CONTENT height, so this value does not size them.
        channelBtnH = (int) (channelBtnW * (9.0 / 16)) + 150;
        channelBtnMarginT = 10;
        channelBtnMarginLM = 0;
        channelBtnTextSize = 13;
        LinearLayout lineLayout = null;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }

            if (i % channelBtnCol == 0) {
                lineLayout = new LinearLayout(context);
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                replayChannelListLV.addView(lineLayout);
            }

            LinearLayout mainItem = new LinearLayout(context);
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(channelBtnW, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLp.width = channelBtnW;
            itemLp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            itemLp.topMargin = channelBtnMarginT;
            itemLp.bottomMargin = channelBtnMarginLM;
            mainItem.setLayoutParams(itemLp);
            mainItem.setOrientation(LinearLayout.VERTICAL);

            RelativeLayout imageBox = new RelativeLayout(context);
            LinearLayout.LayoutParams imageBoxLp = new LinearLayout.LayoutParams(channelBtnW -16, (int) (channelBtnW * (9.0 / 16)));
            imageBoxLp.width = channelBtnW - 16;
            imageBoxLp.height = (int) (channelBtnW * (9.0 / 16));
            imageBoxLp.gravity = Gravity.CENTER_HORIZONTAL;
            imageBox.setLayoutParams(imageBoxLp);
            ImageView channelImg = new ImageView(context);
            LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            channelImg.setLayoutParams(imgLp);
            channelImg.bringToFront();
            channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // 加载通道缩略图，加载中或失败时显示默认图
            String imageUrl = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
            Glide.with(context).load(imageUrl)
                    .placeholder(R.mipmap.img_channel_default)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.mipmap.img_channel_default)
                    .into(channelImg);
            imageBox.addView(channelImg);

            // Overlay with the image's size, added after it so it draws on top; it stays without a
            // background until setChannelViewStateAndImage sets one.
            LinearLayout border = new LinearLayout(context);
            border.setLayoutParams(imgLp);
            border.setTag(channel);
            imageBox.addView(border);

            mainItem.addView(imageBox);

            TextView channelText = new TextView(context);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLp.topMargin = DensityUtil.dip2px(context, 4);
            textLp.bottomMargin = DensityUtil.dip2px(context, 5);
            textLp.leftMargin = DensityUtil.dip2px(context, 5);
            textLp.rightMargin = DensityUtil.dip2px(context, 5);
            channelText.setLayoutParams(textLp);
            channelText.setEllipsize(TextUtils.TruncateAt.END);
            // Caption keeps a fixed two-line height and ends long names with an ellipsis.
            channelText.setLines(2);
            channelText.setText(channel.getStrCaption());
            channelText.setTextSize(channelBtnTextSize);
            channelText.setTag(channel);
            mainItem.addView(channelText);

            View viewItemBtnDivider = new View(context);
            LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(totalWidth, 1);
            viewItemBtnDivider.setBackgroundColor(Color.parseColor("#dddddd"));
            viewItemBtnDivider.setLayoutParams(ilp);
            // Full-width divider added above each row only.
            if (i % channelBtnCol == 0) {
                replayChannelListLV.addView(viewItemBtnDivider);
            }
            lineLayout.addView(mainItem);

            // The whole tile takes the click, with the channel in its tag for
            // ChannelOnClickListener; clickability is later switched through the caption's parent,
            // which is this tile.
            mainItem.setTag(channel);
            ChannelOnClickListener clickListener = new ChannelOnClickListener();
            mainItem.setOnClickListener(clickListener);
            // All three maps share the channel number as key so the state setters can find the
            // caption, image and border together.
            channelViewMap.put(channel.getiNum(), channelText);
            channelImageMap.put(channel.getiNum(), channelImg);
            channelBordeMap.put(channel.getiNum(), border);
        }

        // Portrait only: a fixed 50 px blank spacer ends the list.
        if (!isHorizontalScreen) {
            View divide = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(totalWidth, 50);
            divide.setLayoutParams(lp);
            replayChannelListLV.addView(divide);
        }
        return true;
    }

    /**
     * Numbered style: landscape gives three columns of side totalWidth/5, portrait five of side
     * totalWidth*4/30; with 1080 px in portrait, sides are 144, main margin 54, secondary 27, top
     * 43.
     */
    public boolean showChannelListWithoutChannelName(List<Channel> channelList) {
        if (channelList == null) {
            L.e("list == null");
            return false;
        }
        // 創建按鈕
        channelViewMap.clear();
        replayChannelListLV.removeAllViews();
        int totalWidth = replayChannelViewLL.getWidth();
        // 横屏状态获取屏幕长度情况
        boolean hsFlag = false;// 是否横屏标靶
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            hsFlag = true;
        }

        // 判斷設置大小和幾列按鈕
        if (hsFlag) {
            channelBtnWH = totalWidth / 5;
            channelBtnMarginLL = totalWidth / 8;
            channelBtnMarginLM = totalWidth * 3 / 40;
            channelBtnMarginT = totalWidth / 20;
            channelBtnTextSize = 12;
            channelBtnCol = 3;
        } else {
            channelBtnCol = 5;
            channelBtnWH = totalWidth*4/30;
            channelBtnMarginLL = totalWidth / 20;
            channelBtnMarginLM = totalWidth / 40;
            channelBtnMarginT = totalWidth / 25;
        }

        LinearLayout lineLayout = null;
        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            if (channel == null) {
                L.e("channel == null)");
                continue;
            }

            if (i % channelBtnCol == 0) {
                lineLayout = new LinearLayout(context);
                // 竖屏状态设置屏幕左右两边空格，使按钮居中
                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                    lineLayout.setPadding(15, 0, 15, 0);
                    replayChannelListLV.setPadding(15, 0, 15, 40);
                } else {
                    lineLayout.setPadding(0, 0, 0, 0);
                    replayChannelListLV.setPadding(0, 0, 0, 0);
                }

                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                replayChannelListLV.addView(lineLayout);
            }

            Button btnChannel = new Button(context);
            btnChannel.setPadding(10, 10, 10, 10);
            btnChannel.setMinEms(6);
            btnChannel.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            // Label is the channel number plus one, so channel 0 reads 1.
            btnChannel.setText(String.valueOf((channel.getiNum() + 1)));
            btnChannel.setGravity(Gravity.CENTER);
            btnChannel.setTextSize(channelBtnTextSize);
            btnChannel.setId(channel.getiNum());
            btnChannel.setTag(channel);
            ChannelOnClickListener clickListener = new ChannelOnClickListener();
            btnChannel.setOnClickListener(clickListener);

            LinearLayout.LayoutParams clrparant = new LinearLayout.LayoutParams(channelBtnWH, channelBtnWH);
            clrparant.setMargins(0, 0, 0, 10);

            // The first button of each row gets different start and end margins from the rest,
            // depending on orientation.
            if (i % channelBtnCol == 0) {
                // 設置按鈕間隔
                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                    clrparant.setMarginStart(channelBtnMarginLM);
                    clrparant.setMarginEnd(channelBtnMarginLL);
                    clrparant.setMargins(0, channelBtnMarginT, 0, 0);
                } else {
                    clrparant.setMarginStart(channelBtnMarginLL);
                    clrparant.setMargins(0, channelBtnMarginT, 0, 0);
                }
            } else {
                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                    clrparant.setMarginEnd(channelBtnMarginLL);
                    clrparant.setMargins(0, channelBtnMarginT, 0, 0);
                } else {
                    clrparant.setMarginStart(channelBtnMarginLM);
                    clrparant.setMargins(0, channelBtnMarginT, 0, 0);
                }
            }
            lineLayout.addView(btnChannel, clrparant);
            // Only the Button is stored, so the image and border maps keep whatever the last style
            // 2 build left in them.
            channelViewMap.put(channel.getiNum(), btnChannel);
        }

        return true;
    }

    /**
     * Shared by all three styles; the clicked view's tag carries its Channel, and clicks are
     * dropped while no host is chosen.
     */
    private class ChannelOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (host == null) {
                L.e("host == null");
                return;
            }

            if (delegate != null) {
                Channel channel = (Channel) v.getTag();
                delegate.onClickItemsChannelName(host, channel);
            }
        }
    }

    /**
     * onClickHostChannelSelect and hideDeviceListView come from the header buttons; the other two
     * come from host and channel picks.
     */
    public interface HostChannelSelectViewDelegate {
        void onClickHostItem(Host chooseHost);
        void onClickItemsChannelName(Host chooseHost, Channel channel);
        void onClickHostChannelSelect();
        void hideDeviceListView();
    }

    public void setDelegate(HostChannelSelectViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Unknown style values fall back to the thumbnail variant, unlike showChannelList, which
     * builds nothing for them.
     */
    public void setChannelViewState(Host connectHost, Channel channel, boolean status) {
        switch (channelStyle) {
            case 2:
                setChannelViewStateAndImage(connectHost, channel, status);
                break;
            case 1:
                setChannelViewStateAndName(connectHost, channel, status);
                break;
            case 0:
                setChannelViewStateWithoutName(connectHost, channel, status);
                break;
            default:
                setChannelViewStateAndImage(connectHost, channel, status);
                break;
        }
    }


    public void setChannelViewStateAndName(Host connectHost, Channel channel, boolean status) {
        // Channel numbers above the map size return early; with four entries, channel 5 stops here
        // while channel 4 goes on to the lookup.
        if (channel.getiNum() > channelViewMap.size()) {
            return;
        }

        Button channelbtn = (Button) channelViewMap.get(channel.getiNum());

        if (channelbtn == null) {
            L.e("channelbtn == null");
            return;
        }

        if (connectHost == null) {
            return;
        }

        if (this.host == null) {
            return;
        }

        // Updates only apply when the connected host is the one currently shown.
        if (!connectHost.getStrId().equals(this.host.getStrId())) {
            return;
        }

        // Connected channels get a fixed highlight color; others return to the normal text color.
        if (status) {
            channelbtn.setTextColor(Color.parseColor("#41d228"));
        } else {
            channelbtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        }

    }


    public void setChannelViewStateWithoutName(Host connectHost, Channel channel, boolean status) {
        int index = -1;
        // Linear search of the keys; the Integer key is unboxed for the comparison, so equal
        // numbers match.
        Iterator<Integer> iter = channelViewMap.keySet().iterator();
        while (iter.hasNext()) {
            Integer key = iter.next();
            if (key == channel.getiNum()) {
                index = key;
                break;
            }
        }
        if (index == -1) {
            return;
        }

        Button channelbtn = (Button) channelViewMap.get(index);

        if (channelbtn == null) {
            L.e("channelbtn == null");
            return;
        }

        if (connectHost == null) {
            return;
        }

        if (this.host == null || !connectHost.getStrId().equals(this.host.getStrId())) {
            return;
        }

        // Numbered buttons show state through the pressed or normal background rather than text
        // color.
        if (status) {
            channelbtn.setBackgroundResource(R.drawable.video_btn_channelitem_press);
        } else {
            channelbtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
        }

    }

    /**
     * Connected tiles get the border drawable brought to the front and a highlighted caption;
     * otherwise the border turns translucent, the image tag is cleared and the caption color
     * resets.
     */
    public void setChannelViewStateAndImage(Host connectHost, Channel channel, boolean status) {
        if (channel.getiNum() > channelViewMap.size()) {
            return;
        }

        TextView channelText = (TextView) channelViewMap.get(channel.getiNum());
        ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
        LinearLayout border = (LinearLayout) channelBordeMap.get(channel.getiNum());

        if (channelText == null) {
            L.e("channelText == null");
            return;
        }
        if (channelImg == null) {
            L.e("channelImg == null");
            return;
        }

        if (connectHost == null) {
            return;
        }

        if (this.host == null || !connectHost.getStrId().equals(this.host.getStrId())) {
            return;
        }

        if (status) {
            border.setBackgroundResource(R.drawable.channel_border);
            border.bringToFront();
            channelText.setTextColor(Color.parseColor("#41d228"));
        } else {
            channelImg.setTag(null);
            border.setBackgroundResource(R.color.translucent);
            channelText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        }
    }

    /**
     * Reloads one thumbnail for the shown host in style 2 only, using the current image as
     * placeholder so the old picture stays visible while loading; no error image is set.
     */
    public void updateImage(Host connectHost, Channel channel) {
        if (connectHost == null || channel == null) {
            L.e("connectHost == null || channel == null");
            return;
        }
        if (this.host == null || !connectHost.getStrId().equals(this.host.getStrId())) {
            return;
        }
        ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
        if (channelStyle == 2) {
            String imageUrl = AppMacro.CHANNEL_IMAGE_PATH + "/" + this.host.getStrId() + "/" + this.host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
            Glide.with(context).load(imageUrl)
                    .placeholder(channelImg.getDrawable())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(channelImg);
        }
    }

    public void setCloudChannelsViewState(int[] channelsEnable,boolean isCloudPlayback) {
        // A null enable array returns before the non-cloud branch, so without a cloud account
        // neither flags nor per-channel status are applied.
        if (host == null || channelsEnable == null) {
            return;
        }
        if (isCloudPlayback) {
            // The array index is used as the channel number key; a value of 1 enables that
            // channel.
            for (int i = 0; i < channelsEnable.length; i++) {
                int channel = channelsEnable[i];
                // Any style other than 0 and 1 goes to the thumbnail variant.
                if (channelStyle != 0 && channelStyle != 1) {
                    changeCloudChannelViewStateImg(channel, i);
                } else {
                    changeCloudChannelViewState(channel, i);
                }
            }
        }else{
            setAllChannelStatus(host.getChannels());
        }
    }

    /**
     * Status 1 makes a channel black and clickable; any other value grays it, resets the
     * background and blocks clicks.
     */
    public void setAllChannelStatus(List<Channel> channelList) {

        if (channelList == null || channelList.size() == 0) {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }

        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);

            if (channelStyle == 1 || channelStyle == 0) {
                // In styles 0 and 1 the Button itself is toggled; in style 2 the caption's parent
                // tile, which holds the listener, is toggled.
                Button channelBtn = (Button) channelViewMap.get(channel.getiNum());
                if (channelBtn == null) {
                    L.e("channelBtn == null");
                    continue;
                }
                if(channel.getStatus()==1){
                    channelBtn.setTextColor(getResources().getColor(R.color.black));
                    channelBtn.setClickable(true);
                }else{
                    channelBtn.setTextColor(getResources().getColor(R.color.gray));
                    channelBtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
                    channelBtn.setClickable(false);
                }
            } else {
                TextView channelBtn = (TextView) channelViewMap.get(channel.getiNum());
                if (channel.getStatus() == 1) {
                    channelBtn.setTextColor(getResources().getColor(R.color.black));
                    ((View) channelBtn.getParent()).setClickable(true);
                } else {
                    channelBtn.setTextColor(getResources().getColor(R.color.gray));
                    channelBtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
                    ((View) channelBtn.getParent()).setClickable(false);
                }
            }
        }
    }

    /**
     * Both branches set the same background; only text color and clickability differ.
     */
    private void changeCloudChannelViewState(int channel, int index) {
        Button channelView = (Button) channelViewMap.get(index);
        if (channelView == null) {
            L.e("channelView == null");
            return;
        }
        if (channel == 1) {
            channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            channelView.setTextColor(getResources().getColor(R.color.black));
            channelView.setClickable(true);
        } else {
            channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            channelView.setTextColor(getResources().getColor(R.color.gray));
            channelView.setClickable(false);
        }
    }

    /**
     * The image lookup only checks that a tile exists; the change goes to the caption color and
     * its parent tile's clickability.
     */
    private void changeCloudChannelViewStateImg(int channel, int index) {
        TextView channelText = (TextView) channelViewMap.get(index);
        ImageView channelImage = (ImageView) channelImageMap.get(index);
        if (channelText == null) {
            L.e("channelText == null");
            return;
        }
        if (channelImage == null) {
            L.e("channelImage == null");
            return;
        }
        if (channel == 1) {
            channelText.setTextColor(getResources().getColor(R.color.black));
            ((View) channelText.getParent()).setClickable(true);
        } else {
            channelText.setTextColor(getResources().getColor(R.color.gray));
            ((View) channelText.getParent()).setClickable(false);
        }
    }


    /**
     * Takes effect the next time setCloudChannelsViewState runs, which happens in onClickHostItem.
     */
    public void setCloudPlayback(boolean cloudPlayback) {
        isCloudPlayback = cloudPlayback;
    }

    public Host getHost() {
        return host;
    }

    /**
     * Direct switch for the no-device text, independent of the host list.
     */
    public void setNoDeviceTxt(boolean isShow) {
        if (isShow) {
            noDeviceTxt.setVisibility(View.VISIBLE);
        } else {
            noDeviceTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the first host from LogonController, which needs a resource entry, record support and
     * connect state 0; unlike onItemClick it does not check getIsOnline.
     */
    public void showDefault() {
        //默认显示设备列表中第一个设备的通道
        if (LogonController.getInstance().getAllHostList() != null &&
                LogonController.getInstance().getAllHostList().size() <= 0) {
            noDeviceTxt.setVisibility(View.VISIBLE);
        } else {
            noDeviceTxt.setVisibility(View.GONE);
        }
        List<Host> allHostList = LogonController.getInstance().getAllHostList();
        if (allHostList != null && allHostList.size() >= 1) {
            Host host = allHostList.get(0);
            int index = LogonController.getInstance().getLogonConnectState(host.getStrId());
            Host appResource = LogonController.getInstance().getHostById(host.getStrId());
            // 连接状态为0时才显示
            if (host!=null&&appResource!=null && appResource.isRecordEnable() && index == 0) {
                //对设备进行是否绑定云账户设置
                CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
                if (cloudAccount == null) {
                    onClickHostItem(host, null);
                } else {
                    int[] channelsEnable = cloudAccount.getChannelsEnable();
                    onClickHostItem(host, channelsEnable);
                }
            }
        }
    }

    /**
     * Hides only the host list; the channel scroll view is not shown here.
     */
    public void closeMdlgHostListView() {
        listView.setVisibility(GONE);
    }

    /**
     * Record mode adds 50 dp bottom padding to both panes and 70 dp to the no-device text;
     * otherwise all three are zeroed, and both panes get match-parent RelativeLayout params.
     */
    public void setChannelListLayoutRe(boolean isRecord){
        RelativeLayout.LayoutParams mLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isRecord){
            listView.setPadding(0,0,0,DensityUtil.dip2px(context,50));
            scrollView.setPadding(0, 0, 0, DensityUtil.dip2px(context,50));
            noDeviceTxt.setPadding(0, 0, 0, DensityUtil.dip2px(context, 70));
        }else{
            listView.setPadding(0,0,0,0);
            scrollView.setPadding(0, 0, 0, 0);
            noDeviceTxt.setPadding(0, 0, 0, 0);
        }
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setDivider(null);
        listView.setLayoutParams(mLParams);
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(mLParams);
    }

    /**
     * Handles the header: the host name text notifies the delegate unless the host list is known
     * and empty; the close button asks the delegate to hide the device list.
     */
    @SuppressLint("NonConstantResourceId")
    private class OnClickEvent implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_remoteplay_selecthost:
                    // A null hosts list still reaches the delegate; only a known empty list stops
                    // here.
                    if (hosts != null && hosts.size() <= 0) {
                        noDeviceTxt.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        noDeviceTxt.setVisibility(View.GONE);
                    }
                    if (delegate != null) {
                        delegate.onClickHostChannelSelect();
                    }
                    break;
                case R.id.img_replay_colsehostlist:
                    if (delegate != null) {
                        delegate.hideDeviceListView();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
