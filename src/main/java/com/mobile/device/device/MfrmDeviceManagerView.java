/*
 * Shows the device list screen and passes the user's actions to a delegate that implements
 * MfrmDeviceManagerViewDelege. A DeviceManagerAdapter is bound over a CopyOnWriteArrayList of Host
 * objects. A Timer polls LogonController every three seconds, writes each host's online state into
 * the shared Host objects, and then refreshes the adapter on the UI thread. The view also runs a
 * multi-select delete mode and a per-row popup menu, and the host picked for that menu is kept in
 * curHost. setDeviceListData creates the list footer and starts polling, so it must run before the
 * delete-mode and empty-state methods, and cleanTimer stops the polling.
 */
package com.mobile.device.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.BGANormalRefreshViewHolder;
import com.mobile.common.util.BGARefreshLayout;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The view listens to both the adapter (edit, delete, select and popup requests for a row) and the
 * pull-to-refresh layout, so all of their callbacks meet in this class.
 */
public class MfrmDeviceManagerView extends BaseView implements
        DeviceManagerAdapter.DeviceManagerAdapterDelegate,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private ImageView addDeviceImg;
    /**
     * The adapter holds this same list, and the polling task changes the Host objects in it in
     * place.
     */
    private CopyOnWriteArrayList<Host> list;
    private DeviceManagerAdapter adapter;
    private Timer timer;
    /**
     * showMoreOptions sets this, and the popup's play, remote-setting and device-info clicks read
     * it, so those actions always target the last row whose menu was opened.
     */
    private Host curHost;// 当前选中的host
    private RelativeLayout networkTipRl;
    private BGARefreshLayout refreshLayout;

    private TextView titleTxt;// 标题

    /**
     * The delay between status polls, in milliseconds; DEVICE_STATUS_START below is the delay
     * before the first poll.
     */
    private static final int DEVICE_STATUS_UPDATE = 3000;// 3s更新device状态
    private static final int DEVICE_STATUS_START = 0;// 开始
    private ListView listView;
    private ImageView delDevCancelImg;
    private ImageView delDevSelectImg;
    private RelativeLayout delDevSelectRl;
    private ImageView selectDeleteImg;
    private RelativeLayout deviceDeleateMoreRl;
    private LinearLayout deviceSelectAllLL;
    private ImageView deviceSlectAllImg;
    /**
     * The select-all toggle state; it is reset to false on entering or leaving delete mode and is
     * also set by the adapter through isSelectAll.
     */
    private boolean isSelectAll;
    private Button syncBtn;
    private RelativeLayout deviceSynchronizationRl;
    private ImageView selectMenuImg;
    public CircleProgressBarView circleProgressBarView;
    private RelativeLayout deviceAddDefaultRl;
    private ImageView addDeviceDefaultImg;
    /**
     * This is the footer row built in setDeviceListData, and it stays null until then, so the
     * show/hide delete-mode and empty-state methods depend on that call having run.
     */
    private RelativeLayout itemDeviceAddDefaultRl;
    private RelativeLayout titleMenuRl;
    private LinearLayout cloudSyncDeviceLl;
    /**
     * A single popup is built in initPopuWindow and reused for every row.
     */
    private PopupWindow pop;
    private ImageView dialogDeviceInfoImg;
    private LinearLayout deviceModePopLL;

    public MfrmDeviceManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this view, so lookups through
        // view and through this search the same tree; a failure is only printed.
        try {
            view = inflater.inflate(R.layout.fragment_devicemanage, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        titleTxt = (TextView) view.findViewById(R.id.txt_title_menu);
        titleTxt.setText(R.string.main_menu_device_manager);
        addDeviceImg = (ImageView) findViewById(R.id.img_add_device);
        listView = (ListView) view.findViewById(R.id.device_listview);
        deviceSynchronizationRl = (RelativeLayout) findViewById(R.id.rl_device_info_bottom);
        delDevSelectImg = (ImageView) findViewById(R.id.img_del_device_select);
        delDevSelectRl = (RelativeLayout) findViewById(R.id.rl_select_device);
        deviceDeleateMoreRl = (RelativeLayout) findViewById(R.id.rl_device_select_del_more);
        deviceSelectAllLL = (LinearLayout) findViewById(R.id.ll_device_select_all);
        deviceSlectAllImg = (ImageView) findViewById(R.id.img_device_select_all);
        syncBtn = (Button) findViewById(R.id.btn_device_synchronization);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        deviceAddDefaultRl = (RelativeLayout) findViewById(R.id.rl_device_add_default);
        delDevCancelImg = (ImageView) findViewById(R.id.img_del_device_cancel);
        selectMenuImg = (ImageView) findViewById(R.id.img_title_menu);
        titleMenuRl = (RelativeLayout) findViewById(R.id.rl_title_menu);
        selectDeleteImg = (ImageView) findViewById(R.id.img_device_select_del);
        addDeviceDefaultImg = (ImageView) findViewById(R.id.img_device_add_default);
        cloudSyncDeviceLl = (LinearLayout) findViewById(R.id.ll_cloud_sync_device);
        networkTipRl = (RelativeLayout) findViewById(R.id.rl_network_tip);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.rl_device_list_refresh);
        // Pull gestures now reach onBGARefreshLayoutBeginRefreshing, which hands them to the
        // delegate.
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder bgaRefreshViewHolder = new BGANormalRefreshViewHolder(InitApplication.getInstance().getApplicationContext(), false);
        refreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);
        // The popup and its click listeners are created once, here, and not again for each row.
        initPopuWindow();
    }

    /**
     * While the network tip is shown, pull-to-refresh is turned off; hiding the tip asks to turn
     * it back on, but setRefreshEnable ignores that unless islogin() returns 0.
     */
    public void setNetworkTipVisibility(boolean isShow) {
        if (isShow) {
            setRefreshEnable(false);
            networkTipRl.setVisibility(View.VISIBLE);
        } else {
            setRefreshEnable(true);
            networkTipRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        // The popup rows are registered in initPopuWindow and the footer row in setDeviceListData;
        // every click ends up in onClickListener.
        addDeviceImg.setOnClickListener(this);
        delDevSelectImg.setOnClickListener(this);
        deviceDeleateMoreRl.setOnClickListener(this);
        deviceSelectAllLL.setOnClickListener(this);
        deviceSynchronizationRl.setOnClickListener(this);
        syncBtn.setOnClickListener(this);
        delDevCancelImg.setOnClickListener(this);
        selectDeleteImg.setOnClickListener(this);
        addDeviceDefaultImg.setOnClickListener(this);
        cloudSyncDeviceLl.setOnClickListener(this);
        networkTipRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Clicks are dispatched by view id; each case that forwards to the delegate does nothing
        // if the delegate does not implement MfrmDeviceManagerViewDelege.
        switch (v.getId()) {
            case R.id.img_add_device: {
                onClickAddDevice();
                break;
            }
            case R.id.img_del_device_select: {
                // Refresh stays off for the whole delete selection and is turned back on by the
                // cancel case.
                setRefreshEnable(false);
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate)
                            .onClickDelDeviceSelect();
                }
                break;
            }
            // The delete bar and the delete icon both open the same confirmation dialog in
            // onDeleteMoreHost.
            case R.id.rl_device_select_del_more:
            case R.id.img_device_select_del: {
                onDeleteMoreHost();
                break;
            }
            case R.id.ll_device_select_all: {
                if (adapter != null) {
                    // The toggle is flipped and pushed to the adapter, the icon is updated, and
                    // the delete icon is enabled to match; for example, false becomes true, every
                    // row is selected, and deletion is enabled.
                    isSelectAll = !isSelectAll;
                    adapter.isSelectAll(isSelectAll);
                    if (isSelectAll) {
                        deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
                    } else {
                        deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
                    }
                    checkIsSelectAnyone(isSelectAll);
                }
                break;
            }
            case R.id.img_del_device_cancel: {
                setRefreshEnable(true);
                hideDelSelectDevice();
                break;
            }
            case R.id.img_device_add_default:
            case R.id.rl_item_device_add_default: {
                onClickAddDevice();
                break;
            }

            // These three ids are rows of the popup, not of the main layout, and they act on
            // curHost.
            case R.id.rl_device_info: {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate)
                            .onClickDeviceInfo(curHost);
                }
                break;
            }
            case R.id.rl_network_tip: {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickTipDetail();
                }
                break;
            }
            case R.id.rl_play: {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate)
                            .onClickPlayVideo(curHost);
                }
                break;
            }
            case R.id.rl_remote_setting: {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate)
                            .onClickRemoteSetting(curHost);
                }
                break;
            }
            case R.id.ll_cloud_sync_device: {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate)
                            .onClickCloudSyncDevice();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The popup is 150 by 50 dp; a background drawable is set together with outside-touchable and
     * focusable so that a tap outside the popup dismisses it.
     */
    private void initPopuWindow() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dlg_device_list_more, null);
        RelativeLayout rlPlay = (RelativeLayout) view.findViewById(R.id.rl_play);// 播放
        deviceModePopLL = (LinearLayout) view
                .findViewById(R.id.ll_device_more_popuwindow);
        RelativeLayout rlRemoteSetting = (RelativeLayout) view
                .findViewById(R.id.rl_remote_setting);// 远程设置
        RelativeLayout rlDeviceInfo = (RelativeLayout) view.findViewById(R.id.rl_device_info);// 设备信息
        dialogDeviceInfoImg = (ImageView) view.findViewById(R.id.img_device_dialog_info_update_flag);// 版本更新标识
        rlPlay.setOnClickListener(this);
        rlRemoteSetting.setOnClickListener(this);
        rlDeviceInfo.setOnClickListener(this);
        pop = new PopupWindow(view, DensityUtil.dip2px(getContext(), 150), DensityUtil
                .dip2px(getContext(), 50));
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
    }


    /**
     * A null argument is replaced by an empty list; each call builds a new adapter, adds a footer
     * row and restarts the polling timer.
     */
    public void setDeviceListData(CopyOnWriteArrayList<Host> list) {
        if (list == null) {
            this.list = new CopyOnWriteArrayList<Host>();
        } else {
            this.list = list;
        }
        adapter = new DeviceManagerAdapter(context);
        adapter.setDelegate(this);
        adapter.setList(this.list);
        listView.setAdapter(adapter);
        // The footer and its add-device row are created only when a context is present.
        if (context != null) {
            View device_list_footview = LayoutInflater.from(context).inflate(R.layout.item_device_list_foot_view, null);
            listView.addFooterView(device_list_footview);
            itemDeviceAddDefaultRl = (RelativeLayout) device_list_footview.findViewById(R.id.rl_item_device_add_default);
            itemDeviceAddDefaultRl.setOnClickListener(this);
        }

        // This tests the argument rather than this.list, and null or empty both show the
        // empty-state panel.
        if (list != null && list.size() > 0) {
            showAddDeviceDefault(false);
        } else {
            showAddDeviceDefault(true);
        }
        adapter.notifyDataSetChanged();
        // Polling is restarted so the task reads from the adapter that was just created.
        logonStatusTimers();
    }

    /**
     * 刷新列表
     */
    public void refreshDeviceList(CopyOnWriteArrayList<Host> list) {
        // A null list is only logged and is still handed to the adapter.
        if (list == null) {
            L.e("list == null");
        }
        if (adapter != null) {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void onClickAddDevice() {
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onClickAddDevice();
        }
    }

    /**
     * The contract a delegate implements to receive this view's actions; each click or callback
     * here calls exactly one of these methods.
     */
    public interface MfrmDeviceManagerViewDelege {
        /**
         * Brief:点击添加设备按钮
         * Details: onClickAddDevice.
         */
        public void onClickAddDevice();

        /**
         * Brief:点击删除设备
         * Details: onClickDelDeviceSelect.
         */
        public void onClickDelDeviceSelect();

        /**
         * Brief:手动同步设备列表
         * Details: onMoveDownRefresh.
         */
        public void onMoveDownRefresh();

        /**
         * Brief:隐藏删除设备选项
         * Details: hideDelSelectDevice.
         */
        public void hideDelSelectDevice();

        /**
         * Brief:删除设备
         * Details: onClickDeleteDevice.
         */
        public void onClickDeleteDevice(int position, Host host);

        /**
         * Brief:点击设备编辑模块
         * Details: onClickDeviceEdit.
         */
        public void onClickDeviceEdit(Host host);

        /**
         * Brief:设备信息
         * Details: onClickDeviceInfo.
         */
        public void onClickDeviceInfo(Host host);

        /**
         * Brief:点击设备二维码模块
         * Details: onClickDeviceErcodeImage.
         */
        public void onClickDeviceErcodeImage();

        /**
         * Brief:远程设置页面
         * Details: onClickRemoteSetting.
         */
        public void onClickRemoteSetting(Host host);

        /**
         * Brief:播放视频
         * Details: onClickPlayVideo.
         */
        public void onClickPlayVideo(Host host);

        /**
         * This is called when the network tip banner is tapped.
         */
        public void onClickTipDetail();

        /**
         * This is called when the cloud sync row is tapped.
         */
        public void onClickCloudSyncDevice();

        public void onClickDeviceClound(Host host);

        public void onClickShareQRCode(Host host);

        /**
         * This receives the adapter's selected hosts, captured before the confirmation dialog
         * opened.
         */
        public void onClickDelMoreDevice(List<Host> selectHosts);
    }

    /**
     * This stops the pull-to-refresh animation that onMoveDownRefresh started.
     */
    public void stopRefreshLayout() {
        refreshLayout.endRefreshing();
    }

    /**
     * 设置下拉刷新是否可用
     */
    public void setRefreshEnable(boolean enable) {
        // A request to enable is dropped unless islogin() returns 0, so refresh is only switched
        // back on in that state; a request to disable is always applied.
        if (enable) {
            if (BusinessController.getInstance().islogin() != 0) {
                return;
            }
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshHeadEnable(enable);
        }
    }

    /**
     * The old timer is cancelled first, so only one polling task runs at a time; the context is
     * cast to Activity so the task can post back to the UI thread.
     */
    public void logonStatusTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        final Activity activity = (Activity) context;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The adapter's current list is read on every tick, so a list set later with
                // setList is picked up on the next poll.
                final CopyOnWriteArrayList<Host> adapterList = adapter.getList();
                if (adapterList == null) {
                    L.e("adapterList == null");
                    return;
                }
                synchronized (adapterList) {
                    for (Host host : adapterList) {
                        if (host == null) {
                            continue;
                        } else {
                            boolean isOnline = LogonController.getInstance()
                                    .getLogonStatus(host.getStrId());
                            int state = LogonController.getInstance()
                                    .getLogonConnectState(host.getStrId());
                            Host devHost = LogonController.getInstance().getHostById(host.getStrId());
                            // The states are mapped as follows: online gives 1, and the
                            // latest-version flag is copied from LogonController's host when one
                            // exists; offline with no network (getAPNType is 0) gives 2; offline
                            // while verifying (state 1) gives 0; any other offline state is stored
                            // as is, so state 3 gives 3.
                            if (!isOnline) {
                                if (NetUtils.getAPNType(MfrmDeviceManagerView.this.context) == 0) {
                                    host.setIsOnline(2);
                                } else {
                                    if (state == 1) {//登入验证中
                                        host.setIsOnline(0);
                                    } else {
                                        host.setIsOnline(state);
                                    }
                                }
                                // Offline hosts are marked as latest version, which hides the
                                // update flag in the popup.
                                host.setLatestVersion(true);
                            } else {
                                host.setIsOnline(1);
                                if (devHost != null) {
                                    host.setLatestVersion(devHost.isLatestVersion());
                                }
                            }
                        }
                    }
                }
                // The TimerTask runs on the Timer's background thread, so the adapter is notified
                // on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // The first poll runs at once, after a delay of 0, and then repeats every 3000 ms.
        timer.schedule(task, DEVICE_STATUS_START, DEVICE_STATUS_UPDATE);
    }

    /**
     * Delete mode hides the add and menu controls and the footer, tells the adapter to show
     * selection, starts with the delete icon disabled and clears select-all.
     */
    public void showDelSelectDevice() {
        delDevSelectRl.setVisibility(View.VISIBLE);
        delDevCancelImg.setVisibility(View.VISIBLE);
        delDevSelectImg.setVisibility(View.GONE);
        addDeviceImg.setVisibility(View.GONE);
        selectMenuImg.setVisibility(View.GONE);
        titleMenuRl.setVisibility(View.GONE);
        itemDeviceAddDefaultRl.setVisibility(View.GONE);
        checkIsSelectAnyone(false);
        if (adapter != null) {
            adapter.showDeleteSelect();
        }
        isSelectAll = false;
    }

    /**
     * This undoes showDelSelectDevice; the footer comes back only when the list is not empty, and
     * the delegate is then told that delete mode has ended.
     */
    public void hideDelSelectDevice() {
        delDevSelectRl.setVisibility(View.GONE);
        delDevCancelImg.setVisibility(View.GONE);
        delDevSelectImg.setVisibility(View.VISIBLE);
        addDeviceImg.setVisibility(View.VISIBLE);
        selectMenuImg.setVisibility(View.VISIBLE);
        titleMenuRl.setVisibility(View.VISIBLE);
        if (list != null && list.size() > 0) {
            itemDeviceAddDefaultRl.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.hideDeleteSelect();
        }
        isSelectAll = false;
        deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).hideDelSelectDevice();
        }
    }

    /**
     * The delegate starts the sync and is expected to end the animation through stopRefreshLayout.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onMoveDownRefresh();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means a pull-up never starts a load-more.
        return false;
    }


    /**
     * This stops status polling; if no timer is running, that is only logged.
     */
    public void cleanTimer() {
        if (timer == null) {
            L.e("timer == null");
            return;
        }
        timer.cancel();
        timer = null;
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    public void onEditHost(int position, Host host) {
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onClickDeviceEdit(host);
        }
    }

    /**
     * Nothing happens without an adapter or with a null or empty selection; otherwise a
     * confirmation dialog opens, and its callback hands the selected hosts to the delegate.
     */
    public void onDeleteMoreHost() {
        if (adapter == null) {
            return;
        }
        final List<Host> delHosts = adapter.getDelHosts();
        if (delHosts == null || delHosts.size() <= 0) {
            return;
        }
        // The dialog is shown first and its title is set afterwards.
        CommomDialog dialog = new CommomDialog(context, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.device_delete_dialog_message));// 删除设备？
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickDelMoreDevice(delHosts);
                }
            }
        });
    }

    @Override
    public void onDeleteHost(final int position, final Host host) {
        CommomDialog dialog = new CommomDialog(context, R.style.dialog);
        dialog.show();
        dialog.setTitle(getResources().getString(R.string.device_delete_dialog_message));// 删除设备？
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                if (delegate instanceof MfrmDeviceManagerViewDelege) {
                    ((MfrmDeviceManagerViewDelege) delegate).onClickDeleteDevice(position, host);
                }
            }
        });
    }

    @Override
    public void onLongClickHostQRCode(int position, Host host, String filePath) {
        // A long press on a host's QR code opens a share dialog for the given file path.
        MDlgShareToOtherApplicationView shareToOtherApplication = new MDlgShareToOtherApplicationView(context);
        shareToOtherApplication.setShareFilePath(filePath, false);
        shareToOtherApplication.show();
    }

    @Override
    public void showMoreOptions(View anchor,
                                View popuDropDown,
                                View popuTopTo,
                                Host host, int position
    ) {
        if (host == null) {
            L.e("showMoreOptions host == null");
            return;
        }
        // curHost is stored only when both the popup and popuTopTo exist, so a skipped call keeps
        // the previous host.
        if (pop != null && popuTopTo != null) {
            /** 将选中项信息存储 */
            curHost = host;
            /** 获取popuTopTo在窗口中的坐标 */
            int popuTopTo_box[] = new int[2];
            popuTopTo.getLocationInWindow(popuTopTo_box);
            /** 获得屏幕的宽和高 */
            int screen[] = getScreenSize(context);
            /** 获取设备下拉按钮的起始位置 */
            int anchor_box[] = new int[2];
            anchor.getLocationInWindow(anchor_box);
            /** 是否向上弹出*/
            if ((screen[1] - popuTopTo_box[1]) < pop.getHeight() + 100) {
                /** 窗口从dropdown上方弹出 */
                deviceModePopLL.setBackground(getResources().getDrawable(R.drawable.device_list_more_popuwindow_above));
                // Above the anchor, the popup is shifted left by half its width plus 44 dp, and
                // its top sits one popup height above the anchor.
                pop.showAtLocation(anchor, Gravity.NO_GRAVITY, anchor_box[0] - pop.getWidth() / 2 - DensityUtil.dip2px(getContext(), 44.0f),
                        anchor_box[1] - pop.getHeight());
            } else {
                deviceModePopLL.setBackground(getResources().getDrawable(R.drawable.device_list_more_popuwindow));
                // Below, the popup drops from popuDropDown and is shifted 120 dp to the left.
                pop.showAsDropDown(popuDropDown, -DensityUtil.dip2px(getContext(), 120.0f), 0);
            }
            // The version-update marker on the device-info row is shown only for hosts that are
            // not marked as latest version.
            if (host.isLatestVersion()) {//true 即可能最新  false 即可能低版本 图标标识
                dialogDeviceInfoImg.setVisibility(GONE);
            } else {
                dialogDeviceInfoImg.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * This returns the default display's width and height in pixels, in that order.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public void hideMoreOptions() {
        if (pop != null) {
            pop.dismiss();
        }
    }

    @Override
    public void onClickShare(Host host) {
        if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onClickShareQRCode(host);
        }
    }

    @Override
    public void isSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
        } else {
            deviceSlectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
        }
        this.isSelectAll = isSelectAll;
    }


    @Override
    public void showDeviceLockInfo() {
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog);
        commomDialog.show();
        commomDialog.setNegativeButtonShow(false);
        commomDialog.setTitle(getResources().getString(R.string.device_locked_descrition));
    }

    @Override
    public void checkIsSelectAnyone(boolean isSelectAnyDevice) {
        if (isSelectAnyDevice) {
            selectDeleteImg.setImageResource(R.drawable.device_list_select_delete);
            selectDeleteImg.setEnabled(true);
        } else {
            selectDeleteImg.setImageResource(R.drawable.device_list_select_delete_normal);
            selectDeleteImg.setEnabled(false);
        }
    }

    /**
     * Unlike setDeviceListData, this keeps the existing adapter (or creates one if there is none)
     * and adds no footer or timer; the empty-state choice is made before the list reaches the
     * adapter.
     */
    public void updateList(CopyOnWriteArrayList<Host> temArmlist) {
        list = temArmlist;
        if (adapter == null) {
            adapter = new DeviceManagerAdapter(context);
            adapter.setDelegate(this);
            listView.setAdapter(adapter);
        }
        if (list != null && list.size() > 0) {
            showAddDeviceDefault(false);
        } else {
            showAddDeviceDefault(true);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * The empty-state panel and the footer row are opposites, but the footer is shown again only
     * when the adapter is not in delete-select mode.
     */
    public void showAddDeviceDefault(boolean isShow) {
        if (isShow) {
            deviceAddDefaultRl.setVisibility(View.VISIBLE);
            itemDeviceAddDefaultRl.setVisibility(View.GONE);
        } else {
            deviceAddDefaultRl.setVisibility(View.GONE);
            if (adapter != null && !adapter.getShowDeleteSelect()) {
                itemDeviceAddDefaultRl.setVisibility(View.VISIBLE);
            }
        }
    }
}
