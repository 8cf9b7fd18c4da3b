package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.TimeShow;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController
        implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {
    private Handler handler;

    private MfrmVideoPlay videoPlayView;

    private Host priviewHost;

    private List<Host> hosts;

    private Map<Integer, PlayStatus> playStatusMap;

    private Timer initDevcieStatusTimer;

    private Timer initHostTimer;

    private int getPriviewHostCount = 0;

    private Host currentHost;

    private int FROM_WHERE_SWITCH;

    private void initDefaultHostChannelTimer() {
        // A remembered host that is no longer in the list is dropped and the view cleared. A host
        // that is still present is swapped for the controller's current copy so its channels are
        // up to date.
        if (currentHost != null) {
            if (!isHasThisHost(currentHost.getStrId())) {
                currentHost = null;
                videoPlayView.clearHostInfo();
            } else {
                currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
            }
        }
        // Any earlier poll is cancelled first, so only one initHostTimer task runs at a time.
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        initHostTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Mode 1 waits for priviewHost to log in. Every exit path cancels the timer,
                // resets the counter and sets the mode to -1, so later ticks fall through to the
                // default-host branch.
                if (FROM_WHERE_SWITCH == 1) {// 监控轮询登录
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        if (LogonController.getInstance().getLogonStatus(priviewHost.getStrId())) {
                            // 登录成功
                            priviewHost = LogonController.getInstance().getHostById(priviewHost.getStrId());
                            // Login alone is not enough: the host must have at least one channel
                            // whose real-play authority is not -1 before message 5 is sent without
                            // an error code.
                            if (priviewHost != null && priviewHost.getChannels().size() > 0
                                    && priviewHost.getChannels().get(0).getRmtRealplayAuth() != -1) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                                FROM_WHERE_SWITCH = -1;
                                return;
                            }
                        }
                        // 登录失败：端口错误，终端用户名和密码错误
                        if (priviewHost != null
                                && LogonController.getInstance().getPwdErrorType(priviewHost.getStrId())) {
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            priviewHost = null;
                            Message msg = new Message();
                            msg.what = 5;
                            msg.arg1 = 47;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;
                            return;
                        }
                        // 登录失败：账号被锁
                        if (priviewHost != null
                                && LogonController.getInstance().getDeviceLockErrorType(priviewHost.getStrId())) {
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            priviewHost = null;
                            Message msg = new Message();
                            msg.what = 5;
                            msg.arg1 = 48;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;
                            return;
                        }
                        // 登录失败：通道数为0
                        if (priviewHost != null) {
                            LogonStatus logonStatus = LogonController.getInstance()
                                    .getLogonStatusById(priviewHost.getStrId());
                            if (logonStatus != null && logonStatus.getHost() != null
                                    && logonStatus.getHost().getIsOnline() == 3) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                priviewHost = null;
                                Message msg = new Message();
                                msg.what = 5;
                                msg.arg1 = 61;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                                FROM_WHERE_SWITCH = -1;
                                return;
                            }
                        }
                    } else if (getPriviewHostCount >= 100) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        priviewHost = null;
                        Message msg = new Message();
                        msg.what = 5;
                        handler.sendMessage(msg);
                        getPriviewHostCount = 0;
                        FROM_WHERE_SWITCH = -1;
                        return;
                    }
                } else if (FROM_WHERE_SWITCH == -1 || FROM_WHERE_SWITCH == 3) {
                    if (currentHost != null) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        // The host is fetched again on the UI thread because refreshMiddleHost
                        // touches views and this task runs on the Timer thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
                                videoPlayView.refreshMiddleHost(currentHost);
                            }
                        });
                        initChannelStatusTimer();
                        return;
                    }

                    // The counter is not reset on the early return when hosts is empty, so empty
                    // ticks still use up the 100 attempts.
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        if (hosts != null && hosts.size() > 0) {
                            Host host = null;
                            for (Host tempHost : hosts) {
                                if (tempHost.getIsOnline() == 1) {
                                    host = tempHost;
                                    break;
                                }
                            }
                            // Only the first online host is checked. If it has no channels,
                            // polling continues even when a later online host has channels.
                            if (host != null && host.getChannels().size() > 0) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                L.i("HANDLE_INIT_DEFAULT_HOST_CHANNEL start");
                                Message msg = new Message();
                                msg.what = 3;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                            }
                        } else {
                            return;
                        }
                    } else if (getPriviewHostCount >= 100) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        getPriviewHostCount = 0;
                        Message msg = new Message();
                        msg.what = 8;
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        // This polls every 500 ms starting at once. With the 100-attempt cap on
        // getPriviewHostCount, a wait gives up after about 50 seconds.
        initHostTimer.schedule(task, 0, 500);
    }

    /**
     * Returns -1 when the slot has no PlayStatus, the same value used for no stream elsewhere.
     */
    private int getPlayFd(int index) {
        int playFd = -1;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return playFd;
        }
        return playStatus.getPlayFd();
    }

    /**
     * This is a linear search over all play slots. It returns null when no slot holds the fd, and
     * always returns null for -1.
     */
    private PlayStatus getPlayStatus(int playFd) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        for (int key : playStatusMap.keySet()) {
            PlayStatus tempPlayStatus = playStatusMap.get(key);
            if (playFd == tempPlayStatus.getPlayFd()) {
                playStatus = tempPlayStatus;
                break;
            }
        }
        return playStatus;
    }

    private PlayStatus getPlayStatusByTalkFd(int talkFd) {
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        Set<Integer> keys = playStatusMap.keySet();
        for (int key : keys) {
            PlayStatus tempPlayStatus = playStatusMap.get(key);
            if (talkFd == tempPlayStatus.getTalkFd()) {
                playStatus = tempPlayStatus;
                break;
            }
        }
        return playStatus;
    }

    /**
     * Example: 2024-03-05 09:07:02.045 becomes "2024030509070245" in PICTURE_PATH +
     * host-channel-...-v.jpg.
     */
    private String getPictureName(Client_DVR_TIME time, String hostId, String channelId) {
        StringBuilder sb = new StringBuilder();
        sb.append(time.year).append(intFormat(time.month)).append(intFormat(time.day)).append(intFormat(time.hour))
                .append(intFormat(time.minute)).append(intFormat(time.second)).append(intFormat(time.millisecond));
        return AppMacro.PICTURE_PATH + hostId + "-" + channelId + "-" + sb.toString() + "-v.jpg";
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        // The month from TimeShow is zero-based, so 1 is added to store 1-12.
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    /**
     * Pads single-digit values to two characters, so 7 becomes "07". Milliseconds such as 45 stay
     * "45", not three digits.
     */
    private String intFormat(int s) {
        return (s > 9 ? "" : "0") + s;
    }

    private String getRecordFileName(Client_DVR_TIME recordStartTime, String hostId, String channId) {
        // The Date constructor takes years counted from 1900 and zero-based months, so 2024-03-05
        // becomes (124, 2, 5). The stored month is one-based because getCurrentTime adds 1.
        Date oldDate = new Date(recordStartTime.year - 1900, recordStartTime.month - 1, recordStartTime.day,
                recordStartTime.hour, recordStartTime.minute, recordStartTime.second);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = formatter.format(oldDate);
        String fileName = AppMacro.RECORDFILE_PATH + hostId + "-" + channId + "-" + dateStr + ".sdv";
        return fileName;
    }

    /**
     * The snapshot is named from the current time to the second, so two recordings started in the
     * same second on one channel share a name.
     */
    private String getRecordFileImageName(String hostId, String channId) {
        Date recordDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = simpleDateFormat.format(recordDate);
        String imageFileName = AppMacro.IMAGE_PATH + hostId + "-" + channId + "-" + dateStr + "-r.jpg";

        return imageFileName;
    }

    private boolean startRecord(int index) {
        MobclickAgent.onEvent(context, "android_record_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME recordStartTime = getCurrentTime();
        String recordFileName = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus
                .getChannel().getStrId());
        // A return value of -1 is the only failure checked here. The play state and the button are
        // both reset to not recording, so they stay in step.
        if (BusinessController.getInstance().sdkStartRecord(playFd, recordFileName) == -1) {
            T.showLong(context, getResources().getString(R.string.device_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, index);
            return false;
        }
        playStatus.setRecordStatus(true);
        videoPlayView.setRecordState(true, index);

        String recordFileImageName = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel()
                .getStrId());

        // A failed snapshot does not stop the recording. The stored image path becomes the marker
        // "HW" for surfaces that decode with type 0 and is empty otherwise.
        if (BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, recordFileImageName) != 0) {
            L.e("sdkRealplayCapturePic failed");

            int id = playStatus.getSurface().getId();
            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(id);

            if (surfaceViewEx != null) {
                L.e("surfaceViewEx == null");

                if (surfaceViewEx.getDecodeType() == 0) {
                    recordFileImageName = "HW";
                } else {
                    recordFileImageName = "";
                }
            } else {
                recordFileImageName = "";
            }
        }

        Channel channel = playStatus.getChannel();
        if (channel != null) {
            channel.setImagePath(recordFileImageName);
            channel.setRecordFileName(recordFileName);
            channel.setRecordStartTime(recordStartTime);
        }

        return true;
    }

    private boolean stopRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        int result = BusinessController.getInstance().sdkStopRecord(playFd);
        // If stopping fails, the state stays marked as recording so the user can try again.
        if (result != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(context, getResources().getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            return false;
        }
        playStatus.setRecordStatus(false);
        videoPlayView.setRecordState(false, index);

        String imagePath = "";
        String recordFileName = "";
        String hostId = "";
        Client_DVR_TIME recordStartTime = null;
        String remark = "";

        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            imagePath = channel.getImagePath();
            recordFileName = channel.getRecordFileName();
            hostId = channel.getStrId();

            recordStartTime = channel.getRecordStartTime();
            // Without a start time nothing can be filed, so the method returns false even though
            // the SDK recording has already stopped.
            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return false;
            }
            remark = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "("
                    + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":"
                    + intFormat(recordStartTime.second) + ")";
        }

        Client_DVR_TIME recordEndTime = getCurrentTime();

        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }

        // 如果录像文件长度不大于40字节，则删除已创建文件
        int recordFileSize = FileUtils.getFileSize(recordFileName);
        // A file of 40 bytes or less is treated as an empty recording: it and its snapshot are
        // deleted and the stop still counts as a success, so nothing is added to the record list.
        if (recordFileSize <= 40) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return true;
        }

        // The entry is stored only when an id is present. A failure to add it is logged, and the
        // method still returns true.
        if (hostId != null && !"".equals(hostId)) {
            result = BusinessController.getInstance().addRecordFile(remark, recordFileName, recordStartTime,
                    recordEndTime, recordFileSize, hostId, 0, imagePath);
            if (result != 0) {
                L.e("addRecordFile failed");
            }
        }

        return true;
    }

    private void getDeviceListDate() {
        hosts = LogonController.getInstance().getAllHostList();
        if (hosts == null || hosts.size() == 0) {
            videoPlayView.clearHostInfo();
            videoPlayView.showNoHost();
            return;
        }
        // Only one refresh timer is kept. Every second it merges online data into hosts off the UI
        // thread, then updates the menu on the UI thread.
        if (initDevcieStatusTimer != null) {
            initDevcieStatusTimer.cancel();
            initDevcieStatusTimer = null;
        }
        // The context must be an Activity, or this cast throws.
        final Activity activity = (Activity) context;
        initDevcieStatusTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // 更新列表数据
                if (hosts == null) {
                    L.e("adapterList == null");
                    return;
                }
                updateHost();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hosts == null) {
                            L.e("list == null");
                            return;
                        }
                        videoPlayView.updateMiddleMenuViewList(hosts);
                        getCutVideoPlayPage();
                    }
                });
            }
        };
        initDevcieStatusTimer.schedule(task, 0, 1000);
    }

    private void updateHost() {
        if (hosts == null) {
            L.e("adapterList == null");
            return;
        }
        List<Host> onlineList = LogonController.getInstance().getOnlineHostList();

        // Hosts that are not in the online list are left unchanged here. Only matches get the
        // online flag and the latest channel and device data.
        for (Host host : hosts) {
            if (host == null) {
                continue;
            }
            for (Host onlineHost : onlineList) {
                if (onlineHost == null) {
                    continue;
                }
                if (host.getStrId().equals(onlineHost.getStrId())) {
                    host.setAuthority(onlineHost.getAuthority());
                    host.setIsOnline(1);
                    host.setChannels(onlineHost.getChannels());
                    host.setChannelAudioSample(onlineHost.getChannelAudioSample());
                    host.setiChannelCount(onlineHost.getiChannelCount());
                    host.setiDevTypeId(onlineHost.getiDevTypeId());
                    host.setStrDevTypeCaption(onlineHost.getStrDevTypeCaption());
                }
            }
        }
    }

    public void clearPlayStatusMapByHostId(String hostId) {
        Set<Integer> keys = playStatusMap.keySet();
        // The keys are removed through the iterator, so the map can be changed during the loop
        // without a ConcurrentModificationException. Each matching stream is torn down before its
        // entry is removed.
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
            int index = iterator.next();
            if (playStatusMap.get(index).getHost().getStrId().equals(hostId)) {
                onMoveUpDestroy(playStatusMap.get(index).getIndex(), true, false);
                iterator.remove();
            }
        }
    }

    public void clearPlayStatusMapByHostMap(Map<String, Host> hosts) {
        Set<Integer> keys = playStatusMap.keySet();
        for (Iterator<Integer> iterator = keys.iterator(); iterator.hasNext();) {
            int index = iterator.next();
            PlayStatus playStatus = playStatusMap.get(index);
            // Entries whose host id is a key in the given map are stopped and removed. Null
            // statuses or hosts are skipped.
            if (playStatus != null && playStatus.getHost() != null && hosts.get(playStatus.getHost().getStrId()) != null) {
                onMoveUpDestroy(playStatus.getIndex(), true, false);
                iterator.remove();
            }
        }
    }

    public void clearPlayStatusMap() {
        playStatusMap.clear();
    }

    private int sdkRealplayStart(int playFd, int logonFd, int channId, int stream, SurfaceView surface, int decodeType) {
        if (surface == null) {
            L.e("surface == null");
            return -1;
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        // Starting playback ends any pending default-host poll, so the poll cannot start a second
        // stream on top of this one.
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (decodeType == 0) {
            // 先隐藏再显示surface
            if (surface.getVisibility() != View.GONE) {
                surface.setVisibility(View.GONE);
            }
            if (surface.getVisibility() != View.VISIBLE) {
                surface.setVisibility(View.VISIBLE);
            }

            // 保存信息
            SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surface.getId());
            // On first use, the surface's layout size is recorded with no zoom and zero offset.
            // Later calls reuse the stored SurfaceViewEx.
            if (surfaceViewEx == null) {// 新的界面首次・视图大小
                surfaceViewEx = new SurfaceViewEx();
                surfaceViewEx.setOpenZoom(false);
                surfaceViewEx.setSurfaceView(surface);
                surfaceViewEx.setX(0);
                surfaceViewEx.setY(0);
                surfaceViewEx.setWidth(surface.getLayoutParams().width);
                surfaceViewEx.setHeight(surface.getLayoutParams().height);
                surfaceViewEx.setCount(0);
                surfaceViewEx.setIndex(0);
            }

            BusinessController.getInstance().setSurfaceView(surface.getId(), surfaceViewEx);
            // 最大化硬解码
            if (BusinessController.getInstance().isMaxHwSurfaceView()) {
                decodeType = 1;
            } else {
                surfaceViewEx.setDecodeType(0);
            }
        }

        RealPlayInfo realPlayInfo = new RealPlayInfo();
        realPlayInfo.factory_index = decodeType;
        realPlayInfo.m_iDecode_type = decodeType;
        realPlayInfo.m_iStream_type = stream;
        realPlayInfo.m_lHwnd = surface.getId();
        realPlayInfo.m_iChannel = channId;
        realPlayInfo.m_count = 0;
        return BusinessController.getInstance().sdkRealplayStart(logonFd, realPlayInfo, surface);
    }

    private int sdkRealplayStop(int playFd, boolean isInterrupt) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return -1;
        }
        // An interrupted stop uses the SDK's Ex variant. A playFd of -1 returns -1 without calling
        // the SDK.
        if (isInterrupt) {
            return BusinessController.getInstance().sdkRealplayStopEx(playFd);
        } else {
            return BusinessController.getInstance().sdkRealplayStop(playFd);
        }
    }
}
