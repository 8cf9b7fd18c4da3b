/*
 * Lists a host's storage cards and formats them, using asynchronous SDK tasks whose replies arrive
 * later in MessageNotify or MainNotifyFun. getBundleData reads the Host, and onCreateFunc
 * registers for main notifications and sends the first disk-info request (type 58) through
 * getTFCardInformation. detailDiskInfo parses each reply into diskInfos and reloads the view. A
 * 5-second timer repeats the request while any card is neither 0, 3 nor -1. formatDisk sends
 * command 57 for the card picked in the dialog. On DDNS connections the result comes through
 * MainNotifyFun subtypes 49 and 50 under a 30-second timeout, and otherwise through MessageNotify.
 * The task handles, timers, diskInfos and curPosition are shared by all these paths, and onDestroy
 * releases them.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.DiskConfig;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.po.FormatDiskConfig;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum.ConnType;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RsMfrmSmartDiskController extends BaseController implements RsMfrmSmartDiskView.MfrmTfCardViewDelegate {

    /**
     * Milliseconds. It is the repeat period of the disk-info poll and also the one-shot delay
     * before the re-query that follows a DDNS format success.
     */
    private static final int CHECK_DISK_STATUS_INTERVAL = 5 * 1000;
    private RsMfrmSmartDiskView mfrmSmartDiskView;
    /**
     * Set before the first request so the spinner is shown once. It is cleared inside the posted
     * runnable, and only when the progress bar exists.
     */
    private boolean isFirst;
    private Host host = null;
    /**
     * A value of -1 means no task is outstanding. MessageNotify routes a reply by comparing its
     * nFd with these two handles, so after stopTaskEx each handle is reset to -1 and a stale reply
     * matches neither.
     */
    private long getSmartDiskInfoFd = -1;
    private long formatDiskFd = -1;
    private Timer getDiskTimer;
    private TimerTask getDiskTimeTask;
    /**
     * Rebuilt by detailDiskInfo from each valid info reply. It is handed to the view's adapter,
     * and the adapter's row positions index it.
     */
    private ArrayList<DiskInfo> diskInfos = new ArrayList<>();
    /**
     * Index of the card last sent for formatting. diskFormatFailed, diskFormatSuccess and the
     * failure branch of MessageNotify read it later, after detailDiskInfo may have rebuilt the
     * list.
     */
    private int curPosition;
    /**
     * Armed only for DDNS connections. It calls diskFormatFailed if no subtype 50 arrives within
     * 30 seconds.
     */
    private Timer ddnsFormatDiskTimer;//DDNS格式化超时定时器
    private TimerTask ddnsFormatDiskTimerTask;//DDNS格式化超时任务

    /**
     * One-shot timer. After a DDNS format success it re-requests disk info once, 5 seconds later.
     */
    private Timer ddnsGetFormatDiskStatusTimer;
    private TimerTask ddnsGetFormatDiskStatusTimerTask;

    @Override
    protected void getBundleData() {
        // Without extras the method returns early and host stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_tf_format_controller);
        // Needed for MainNotifyFun, which carries the DDNS format result subtypes 49 and 50.
        BusinessController.getInstance().setMainNotifyListener(this);
        mfrmSmartDiskView = (RsMfrmSmartDiskView) findViewById(R.id.rs_tf_card_format);
        mfrmSmartDiskView.setDelegate(this);
        isFirst = true;
        getTFCardInformation();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("存储卡"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("存储卡");
        MobclickAgent.onPause(this);
    }

    private void getTFCardInformation() {
        // The logon handle comes from the routed service for this host's id and connection type. A
        // value of -1 is treated as no usable connection.
        ARouterInterface service = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int fd = service.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            // Posted to the UI thread because initTimer runs this method on a Timer background
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
                }
            });

            return;
        }
        if (isFirst) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                        mfrmSmartDiskView.rsCircleProgressBarView.showProgressBar();
                        isFirst = false;
                    }
                }
            });
        }
        // Stops the previous info request first, so only the newest handle can match in
        // MessageNotify.
        if (getSmartDiskInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
            getSmartDiskInfoFd = -1;
        }
        DiskConfig diskConfig = new DiskConfig();
        // The reply arrives asynchronously in MessageNotify through messageCallBack. A handle of
        // -1 means the request could not be created.
        getSmartDiskInfoFd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 58, diskConfig, messageCallBack);

        if (getSmartDiskInfoFd == -1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                        mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
                    }
                    T.showShort(getApplicationContext(), R.string.get_disk_config_failed);
                }
            });
            return;
        }
        long result;
        // startTask returns 0 on success, and any other value is reported as a failure to get the
        // disk config.
        result = BusinessController.getInstance().startTask(getSmartDiskInfoFd);
        if (result != 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                        mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
                    }
                    T.showShort(getApplicationContext(), R.string.get_disk_config_failed);
                }
            });
            L.e("!startTask");
            return;
        }
    }

    /**
     * Cancels any existing poll first, so at most one poll timer runs. The task calls
     * getTFCardInformation directly on the Timer thread.
     */
    private void initTimer() {
        cancelTimer();
        getDiskTimer = new Timer();
        getDiskTimeTask = new TimerTask() {
            @Override
            public void run() {
                getTFCardInformation();
            }
        };
        // First run after 1 s, then every 5 s. A timer started at t=0 requests at 1 s, 6 s, 11 s
        // and so on.
        getDiskTimer.schedule(getDiskTimeTask, 1000, CHECK_DISK_STATUS_INTERVAL);
    }

    /**
     * Nulling getDiskTimer matters because MessageNotify tests it to decide whether polling is
     * active and whether to show the -1 failure toast.
     */
    private void cancelTimer() {
        if (getDiskTimer != null) {
            getDiskTimer.cancel();
            getDiskTimer = null;
            getDiskTimeTask = null;
        }
    }

    /**
     * Stops the 30-second DDNS format timeout. Subtype 50 calls it before judging the result, and
     * onDestroy calls it too.
     */
    private void cancelDDNSTimer() {
        if (ddnsFormatDiskTimer != null) {
            ddnsFormatDiskTimer.cancel();
            ddnsFormatDiskTimer = null;
            ddnsFormatDiskTimerTask = null;
        }
    }

    private void cancelDDNSGetStatusTimer() {
        if (ddnsGetFormatDiskStatusTimer != null) {
            ddnsGetFormatDiskStatusTimer.cancel();
            ddnsGetFormatDiskStatusTimer = null;
            ddnsGetFormatDiskStatusTimerTask = null;
        }
    }

    /**
     * Schedules a single info request 5 s later on the UI thread. MessageNotify cancels it once no
     * card is in progress, and onDestroy cancels it as well.
     */
    private void startDDNSGetStatusTimer() {
        cancelDDNSGetStatusTimer();
        ddnsGetFormatDiskStatusTimer = new Timer();
        ddnsGetFormatDiskStatusTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getTFCardInformation();
                    }
                });

            }
        };
        ddnsGetFormatDiskStatusTimer.schedule(ddnsGetFormatDiskStatusTimerTask, CHECK_DISK_STATUS_INTERVAL);
    }


    /**
     * Marks the card as formatting (state 4) before sending command 57, so the list changes at
     * once. The mark is set back to 0 if sending fails.
     */
    private void formatDisk(DiskInfo diskInfo, int position) {
        // Set before any early return, so curPosition always names the most recently chosen card.
        curPosition = position;
        ARouterInterface service = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int fd = service.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        T.showShort(RsMfrmSmartDiskController.this, R.string.format_disk_start);
        // diskInfo is the list entry passed up from the adapter, so the new mark shows as soon as
        // the list reloads.
        diskInfo.setFormatstate(4);
        diskInfos.set(position, diskInfo);
        mfrmSmartDiskView.reloadListData(diskInfos);

        // Any earlier format task is stopped so that its reply can no longer match formatDiskFd.
        if (formatDiskFd != -1) {
            BusinessController.getInstance().stopTaskEx(formatDiskFd);
            formatDiskFd = -1;
        }
        FormatDiskConfig formatDiskConfig = new FormatDiskConfig();

        // Command 57 identifies the card by its disk id and disk type.
        formatDiskConfig.setDiskno(diskInfo.getDisk_id());
        formatDiskConfig.setDiskType(diskInfo.getDisk_type());
        formatDiskFd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 57, formatDiskConfig, messageCallBack);

        if (formatDiskFd == -1) {
            diskInfo.setFormatstate(0);
            mfrmSmartDiskView.reloadListData(diskInfos);
            T.showShort(getApplicationContext(), R.string.format_disk_failed);
            return;
        }

        long result;
        result = BusinessController.getInstance().startTask(formatDiskFd);
        if (result != 0) {
            diskInfo.setFormatstate(0);
            mfrmSmartDiskView.reloadListData(diskInfos);
            T.showShort(getApplicationContext(), R.string.format_disk_failed);
            L.e("!startTask");
            return;
        }

        // On DDNS, MessageNotify ignores replies on formatDiskFd, so the poll is stopped and a
        // 30-second timeout is armed. If subtype 50 has not cancelled it by then, diskFormatFailed
        // runs on the UI thread.
        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
            cancelDDNSTimer();
            cancelTimer();
            ddnsFormatDiskTimer = new Timer();
            ddnsFormatDiskTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            diskFormatFailed();
                        }
                    });

                }
            };
            ddnsFormatDiskTimer.schedule(ddnsFormatDiskTimerTask, 30 * 1000);
        }
    }


    /**
     * Reverts the card at curPosition to state 0 and reloads the list.
     */
    private void diskFormatFailed() {
        diskInfos.get(curPosition).setFormatstate(0);
        mfrmSmartDiskView.reloadListData(diskInfos);
        T.showShort(RsMfrmSmartDiskController.this, R.string.get_disk_config_failed);
    }

    /**
     * Marks the card at curPosition as state 1. MessageNotify counts state 1 as still in progress,
     * so polling continues.
     */
    private void diskFormatSuccess() {
        diskInfos.get(curPosition).setFormatstate(1);
        mfrmSmartDiskView.reloadListData(diskInfos);
    }

    @Override
    public void MainNotifyFun(int i, int subType, String data, int fd, Object object) {
        // Only subtypes 49 and 50 are handled, and every other subtype is ignored.
        switch (subType) {
            case 49:
                try {
                    if (data != null && !"".equals(data)) {
                        JSONObject j_ret = new JSONObject(data);
                        int result;
                        // For 49, only a negative "ret" counts as failure. A missing "ret" or one
                        // of 0 or more changes nothing and leaves the 30-second timeout armed.
                        if (j_ret.has("ret")) {
                            result = j_ret.getInt("ret");
                            if (result < 0) {
                                diskFormatFailed();
                            }
                        }
                    } else {
                        diskFormatFailed();
                    }
                } catch (JSONException e) {
                    diskFormatFailed();
                    e.printStackTrace();
                }
                break;
            case 50:
                cancelDDNSTimer();
                try {
                    if (data != null && !"".equals(data)) {
                        JSONObject j_ret = new JSONObject(data);
                        // For 50, success needs ret >= 0 and progress exactly 101. Given
                        // {"ret":0,"progress":101}, the card goes to state 1 and a re-query is
                        // scheduled. Given {"ret":0,"progress":40}, or no "progress" key (optInt
                        // gives 0), the format is treated as failed.
                        if (j_ret.has("ret") && j_ret.getInt("ret") >= 0) {
                            int progress = j_ret.optInt("progress");
                            if (progress == 101) {
                                diskFormatSuccess();
                                startDDNSGetStatusTimer();
                            } else {
                                diskFormatFailed();
                            }
                        } else {
                            diskFormatFailed();
                        }
                    } else {
                        diskFormatFailed();
                    }
                } catch (JSONException e) {
                    diskFormatFailed();
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void MessageNotify(long nFd, String data, int i, int datalength) {
        // Polling continues while any card is in a state other than 0, 3 or -1. The timer is left
        // running if any card is still in progress, and cancelled otherwise.
        if (nFd == getSmartDiskInfoFd) {
            // The spinner is hidden on every info reply, including empty ones.
            if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
            }
            if (data == null || "".equals(data)) {
                cancelTimer();
                T.showShort(getApplication(), R.string.get_disk_config_failed);
                return;
            }
            // If the reply is invalid, detailDiskInfo leaves diskInfos as it was, and the loop
            // below checks the old list.
            detailDiskInfo(data);
            boolean anyFormatting = false;
            for (int j = 0; j < diskInfos.size(); j++) {
                DiskInfo diskInfo = diskInfos.get(j);
                if (diskInfo.getFormatstate() == 3 || diskInfo.getFormatstate() == 0 || diskInfo.getFormatstate() == -1) {
                    // A -1 card produces a toast only while the poll timer is running. That
                    // happens after polling began for a format, not on the first load.
                    if (getDiskTimer != null && diskInfo.getFormatstate() == -1) {
                        T.showShort(this, R.string.format_disk_failed);
                    }
                } else {
                    anyFormatting = true;
                }
            }
            // With states [4,0], state 4 is in progress, so polling starts if it is not already
            // running. With states [3,0], both the poll and the DDNS re-query timer are cancelled.
            if (anyFormatting) {
                if (getDiskTimer == null) {
                    initTimer();
                }
            } else {
                cancelTimer();
                cancelDDNSGetStatusTimer();
            }
        } else if (nFd == formatDiskFd) {
            // DDNS format results are handled in MainNotifyFun, so replies on this handle are
            // dropped.
            if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                return;
            }
            try {
                if (data != null && !"".equals(data)) {
                    JSONObject j_ret = new JSONObject(data);
                    // "ret" equal to 0 means the command was accepted, and polling starts to
                    // follow the card's formatstate. Any other "ret" reverts the card to 0 and
                    // appends the SDK's last error code in parentheses, giving for example
                    // "…(12)".
                    if (j_ret.has("ret") && j_ret.getInt("ret") == 0) {
                        if (getDiskTimer == null) {
                            initTimer();
                        }
                    } else {
                        diskInfos.get(curPosition).setFormatstate(0);
                        cancelTimer();
                        mfrmSmartDiskView.reloadListData(diskInfos);
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.format_disk_failed) + "(" + errorCode + ")");
                    }
                } else {
                    // An empty reply stops polling and shows the failure text, and the card's mark
                    // is not changed.
                    cancelTimer();
                    T.showShort(this, R.string.format_disk_failed);
                }
            } catch (JSONException e) {
                if (mfrmSmartDiskView.rsCircleProgressBarView != null) {
                    mfrmSmartDiskView.rsCircleProgressBarView.hideProgressBar();
                }
                cancelTimer();
                T.showShort(this, R.string.format_disk_failed);
                e.printStackTrace();
            }
        }

    }

    /**
     * Expects {"ret":0,"content":{"diskcnt":n,"disk_info":[…]}}. Any missing required key throws a
     * JSONException, which stops polling and shows the failure text.
     */
    private void detailDiskInfo(String data) {
        try {
            JSONObject j_ret = new JSONObject(data);
            JSONObject content;
            if (j_ret.has("ret") && j_ret.getInt("ret") == 0) {
                content = j_ret.getJSONObject("content");
                if (content == null) {
                    cancelTimer();
                    T.showShort(getApplication(), R.string.get_disk_config_failed);

                } else {
                    DiskConfig diskConfig = new DiskConfig();
                    diskConfig.setDiskcnt(content.getInt("diskcnt"));
                    // diskInfos is cleared and refilled only when diskcnt > 0. The loop then
                    // follows the length of the disk_info array, not diskcnt. When diskcnt is 0
                    // the no-disk panel is shown and the old entries stay in the list.
                    if (content.getInt("diskcnt") > 0) {
                        JSONArray disk_infoStringArray = content.optJSONArray("disk_info");
                        diskInfos.clear();
                        for (int i = 0; i < disk_infoStringArray.length(); i++) {
                            DiskInfo diskInfo = new DiskInfo();
                            diskInfo.setDisk_id(disk_infoStringArray.getJSONObject(i).getInt("disk_id"));
                            diskInfo.setDiskfree(disk_infoStringArray.getJSONObject(i).getInt("disk_free"));
                            diskInfo.setDiskname(disk_infoStringArray.getJSONObject(i).getString("diskname"));
                            diskInfo.setDiskused(disk_infoStringArray.getJSONObject(i).getInt("disk_used"));
                            diskInfo.setDisksize(disk_infoStringArray.getJSONObject(i).getInt("disk_size"));
                            diskInfo.setSubareacnt(disk_infoStringArray.getJSONObject(i).getInt("subareacnt"));
                            diskInfo.setUseforbackup(disk_infoStringArray.getJSONObject(i).getInt("useforbackup"));
                            diskInfo.setFormatstate(disk_infoStringArray.getJSONObject(i).getInt("formatstate"));
                            diskInfo.setSleepstate(disk_infoStringArray.getJSONObject(i).getInt("sleepstate"));
                            diskInfos.add(diskInfo);
                        }
                        mfrmSmartDiskView.setNoDiskVIew(false);
                        mfrmSmartDiskView.reloadListData(diskInfos);
                    } else {
                        mfrmSmartDiskView.setNoDiskVIew(true);
                    }
                }
            } else {
                cancelTimer();
                T.showShort(getApplication(), R.string.get_disk_config_failed);
            }
        } catch (JSONException e) {
            cancelTimer();
            T.showShort(getApplication(), R.string.get_disk_config_failed);
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        // On DDNS, leaving is allowed only when the list is empty or when the first card is in
        // state 3, 0 or 2. Any other state keeps the screen open with a "formatting" toast, and
        // only index 0 is checked.
        if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
            if (diskInfos == null || diskInfos.size() == 0) {
                finish();
                return;
            }
            if (diskInfos.size() > 0) {
                if (diskInfos.get(0).getFormatstate() == 3 ||
                        diskInfos.get(0).getFormatstate() == 0 ||
                        diskInfos.get(0).getFormatstate() == 2) {
                    finish();
                } else {
                    T.showShort(RsMfrmSmartDiskController.this, R.string.has_disk_formatting);
                    return;
                }
            }
        } else {
            // On other connections both tasks and the poll timer are stopped before finishing, so
            // no reply routes to this screen afterwards.
            if (getSmartDiskInfoFd != -1) {
                BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
                getSmartDiskInfoFd = -1;
            }
            if (formatDiskFd != -1) {
                BusinessController.getInstance().stopTaskEx(formatDiskFd);
                formatDiskFd = -1;
            }
            cancelTimer();
            finish();
        }

    }

    @Override
    public void onClickFormat(final DiskInfo diskInfo, final int position) {
        MobclickAgent.onEvent(this, "android_remote_card_format", ViewMap.view(RsMfrmSmartDiskController.class));
        // The title is "format again" for states 1 and 0 and the other notice for every other
        // state. formatDisk runs only when the dialog's listener fires.
        CommomDialog dialog = new CommomDialog(this, R.style.dialog);
        dialog.show();
        if (diskInfo.getFormatstate() == 1) {
            dialog.setTitle(getResources().getString(R.string.format_again_disk_notice));
        } else if (diskInfo.getFormatstate() == 0) {
            dialog.setTitle(getResources().getString(R.string.format_again_disk_notice));
        } else {
            dialog.setTitle(getResources().getString(R.string.format_disk_notice));
        }
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                formatDisk(diskInfo, position);
            }
        });
        return;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rules as onClickBack. The DDNS branch returns true after finishing and false when a
        // card is still formatting. The other branch finishes and then falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
                if (diskInfos == null || diskInfos.size() == 0) {
                    finish();
                    return true;
                }
                if (diskInfos.size() > 0) {
                    if (diskInfos.get(0).getFormatstate() == 3 ||
                            diskInfos.get(0).getFormatstate() == 0 ||
                            diskInfos.get(0).getFormatstate() == 2) {
                        finish();
                        return true;
                    } else {
                        T.showShort(RsMfrmSmartDiskController.this, R.string.has_disk_formatting);
                        return false;
                    }
                }
            } else {
                if (getSmartDiskInfoFd != -1) {
                    BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
                    getSmartDiskInfoFd = -1;
                }
                if (formatDiskFd != -1) {
                    BusinessController.getInstance().stopTaskEx(formatDiskFd);
                    formatDiskFd = -1;
                }
                cancelTimer();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops both SDK tasks and all three timers, so no timer or reply runs against this screen
        // after it is destroyed.
        super.onDestroy();
        if (getSmartDiskInfoFd != -1) {
            BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
            getSmartDiskInfoFd = -1;
        }
        if (formatDiskFd != -1) {
            BusinessController.getInstance().stopTaskEx(formatDiskFd);
            formatDiskFd = -1;
        }
        cancelTimer();
        cancelDDNSTimer();
        cancelDDNSGetStatusTimer();
    }
}
