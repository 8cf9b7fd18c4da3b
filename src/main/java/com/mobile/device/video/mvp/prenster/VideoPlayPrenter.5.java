package com.mobile.device.video.mvp.prenster;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the live-preview screen. Timer tasks run on timer threads and hand results to the
 * UI through handler messages; what, arg1 and obj carry the result codes shown below.
 */
public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView,
        VideoPlayContract.Prenster.VideoPresettingSettingView,
    VideoPlayContract.Prenster.MdlgTalkTypeView, VideoPlayContract.Prenster.MdlgShowPictureView,
    VideoPlayContract.Prenster.HorVideoParamSettingView, VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {
    //预览设备列表
    private List<Host> hosts;
    //当前设备
    private Host currentHost;
    //屏幕分屏个数
    private int viewCount;
    //流类型
    private int oneScreenStreamType;
    //缓冲区已满的时间点
    private long lastBufFullTipTime;
    //解码模式
    private int decoderType;
    //预览设备的所有状态
    private Map<Integer, PlayStatus> playStatusMap;
    // 通道状态定时器
    private Timer timer;
    // 初始化默认设备通道列表定时器
    private Timer initHostTimer;
    // 获取次数
    private int getPriviewHostCount;
    private int FROM_WHERE_SWITCH;
    // 待预览的设备
    private Host priviewHost;
    private boolean isPlay;
    private  boolean isConnectAll;

    private VideoPlayContract.Views videoPlayView;
    private Handler handler;

    /**
     * 初始化默认显示在层级框中的设备
     */
    private void initDefaultHostChannelTimer() {
        // A selected host that is no longer in the list is dropped and its info cleared. The host
        // that remains is re-fetched so its data is current.
        if (currentHost != null ) {
            if (!isHasThisHost(currentHost.getStrId())) {
                currentHost = null;
                videoPlayView.clearHostInfo();
            }
        }
        if (currentHost != null) {
            currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
        }
        // Any earlier polling timer is cancelled first, so that two tasks never change the shared
        // counter and FROM_WHERE_SWITCH at the same time.
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        initHostTimer = new Timer();
        final TimerTask initHostTimerTask = new TimerTask() {
            @Override
            public void run() {
                if(FROM_WHERE_SWITCH == 1) {
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        // This branch waits for one chosen host to finish logging on. It polls
                        // every 500 ms and gives up after 100 ticks, which is about 50 seconds.
                        if(LogonController.getInstance().getLogonStatus(priviewHost.getStrId())) {
                            priviewHost = LogonController.getInstance().getHostById(priviewHost.getStrId());
                            // The host counts as ready only when its first channel has a real-play
                            // permission other than -1. Until then the poll keeps going, even
                            // though the host is logged on.
                            if (priviewHost != null && priviewHost.getChannels().size() > 0 && priviewHost.getChannels().get(0).getRmtRealplayAuth() != -1) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                // Every exit path cancels the timer, resets the counter and sets
                                // FROM_WHERE_SWITCH to -1. Without that reset, the next call would
                                // resume the single-host polling.
                                Message msg = new Message();
                                msg.what = 5;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                                FROM_WHERE_SWITCH = -1;
                                return;
                            }
                        }
                         // A password error (arg1 47) or a device lock (arg1 48) ends the wait at
                         // once. Retrying until the count runs out would not help in either case.
                         if (priviewHost != null && LogonController.getInstance().getPwdErrorType(priviewHost.getStrId())) {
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
                        }  else if (priviewHost != null && LogonController.getInstance().getDeviceLockErrorType(priviewHost.getStrId())) {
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
                            if (priviewHost != null) {
                                // 连接完成，此时判断如果是设备离线，返回此错误码

                                LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(priviewHost.getStrId());
                                // An online status of 3 ends the wait with arg1 61. The nearby
                                // comment ties this to the device being offline once the
                                // connection has completed.
                                if (logonStatus != null && logonStatus.getHost() != null && logonStatus.getHost().getIsOnline() == 3) {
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
                    } else if(getPriviewHostCount >= 100) {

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
                } else if((FROM_WHERE_SWITCH == -1 || FROM_WHERE_SWITCH == 3)) {
                    // If a host is already selected, no default host needs to be picked. The host
                    // is refreshed on the UI thread and channel-status polling starts.
                    if (currentHost != null) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        videoPlayView.getSelfActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentHost = LogonController.getInstance().getHostById(currentHost.getStrId());
                                videoPlayView.refreshMiddleHost(currentHost);
                            }
                        });
                        initChannelStatusTimer();
                        return;
                    }
                    // Otherwise the task waits up to 100 ticks for any host that reports online
                    // status 1 and has channels. It then posts what 3 so that host becomes the
                    // default.
                    if (getPriviewHostCount < 100) {
                        getPriviewHostCount++;
                        if (hosts != null && hosts.size() > 0) {
                            Host host = null;
                            for (Host host1 : hosts) {
                                if (host1.getIsOnline() == 1) {
                                    host = host1;
                                    break;
                                }
                            }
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
                            // This returns whether or not a host was found. Polling only continues
                            // on the next tick while the counter is below 100.
                            return;
                        }
                    } else if(getPriviewHostCount >= 100) {

                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            getPriviewHostCount = 0;
                            Message msg = new Message();
                            msg.what = 8;
                            handler.sendMessage(msg);
                            return;

                    }
                }

            }
        };
        // The first run is immediate, and later runs come every 500 ms until one of the exit paths
        // cancels the timer.
        initHostTimer.schedule(initHostTimerTask, 0, 500);

    }

    /**
     * Restarts a 20-second poll of the selected host's channel status. A result is posted as what
     * 1 only when the config call returns 0.
     */
    private void initChannelStatusTimer() {
        // 定时获取通道状态
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        } else {
            timer = new Timer();
        }
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {

                if (currentHost != null) {
                    int fd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
                    // A logon fd of -1 means there is no session. That tick is skipped but the
                    // timer keeps running.
                    if (fd == -1) {
                        L.e("logonFd == -1");
                        return;
                    }
                    final ChannelStatus channelStatus = new ChannelStatus();
                    int nRet = BusinessController.getInstance().sdkGetConfig(fd, 0, 30, channelStatus);
                    // IP cameras and smart cameras are skipped. onClickHostItem stops this timer
                    // for those device types.
                    if (nRet == 0 && currentHost != null &&
                            currentHost.getiDevTypeId() != Enum.DevType.IpCamera.getValue() && currentHost.getiDevTypeId() != Enum.DevType.SmartCamera.getValue()) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = channelStatus;
                        handler.sendMessage(msg);

                    }


                }

            }
        };
        timer.schedule(task, 0, 20000);

    }



    private void initDisConnectAndReconnectImg() {
        videoPlayView.setDisConnectAndReconnectImg(false);
    }

    private void initViewLandOrPort() {
            // Modes 4 and 22 keep the current orientation. In every other mode the layout follows
            // the measured screen size.
            if (FROM_WHERE_SWITCH != 4 && FROM_WHERE_SWITCH != 22) {
                if (ScreenUtils.getScreenWidth(videoPlayView.getSelfActivity()) < ScreenUtils.getStatusHeight(videoPlayView.getSelfActivity())) {
                    videoPlayView.freshToLand();
            } else {
                videoPlayView.freshToPort();
            }
        }
    }

    private void initlastBufFullTime() {
        lastBufFullTipTime = System.currentTimeMillis();
    }

    /**
     * Returns an empty string when the activity is gone, so that late timer or handler callbacks
     * do not throw.
     */
    private String getString(int resid) {
        if (videoPlayView.getSelfActivity() == null) {
            return "";
        }
        return videoPlayView.getSelfActivity().getResources().getString(resid);
    }

    @Override
    public void showMiddleMenuHostList() {
        if (hosts == null || hosts.size() == 0) {
            videoPlayView.middleMenuNoHost();
        } else {
            videoPlayView.showMiddleMenuHostList(hosts);
        }
    }

    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fd == -1) {
            videoPlayView.showToastMsg(getString(R.string.device_had_offline));
            return;
        }
        // A single screen uses the chosen stream type. With split screens, stream type 1 is always
        // used.
        if (videoPlayView.getScreenCount() == 1) {
            onClickStartPlay(videoPlayView.getCurSelectScreenNum(), host, channel, videoPlayView.getCurSurfaceView(), oneScreenStreamType, decoderType);
        } else {
            onClickStartPlay(videoPlayView.getCurSelectScreenNum(), host, channel, videoPlayView.getCurSurfaceView(), 1, decoderType);
        }
    }

    @Override
    public void onClickHostItem(final Host host, boolean isOnline) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        // Picking a host by hand stops any pending default-host search, so the search cannot
        // replace this choice.
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (host.isShare()) {
            //只拿到共享设备的基本信息，在拿到共享通道信息
            getShareChannels(host.getStrId());
        }
        if (currentHost != null && !TextUtils.isEmpty(currentHost.getStrId()) && !currentHost.getStrId().equals(host.getStrId())) {  /*如果之前有选中的设备且跟现在选中的不是同一个设备，那么隐藏抓图*/
            videoPlayView.hideCutButton();
        }
        currentHost = LogonController.getInstance().getHostById(host.getStrId());
        if (currentHost == null) {
            videoPlayView.clearHostInfo();
            videoPlayView.setBottomButtonUnable();
            videoPlayView.setDisConnectAndReconnectImg(false);
            return;
        }
        refreshCurHostChannelState();
        // An offline host with only one channel is played at once on the current screen. This
        // happens only when no screen is already playing that host.
        if (!isOnline && currentHost.getChannels().size() == 1) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            List<Channel> channels = currentHost.getChannels();
            if (channels == null || channels.size() < 1) {
                return;
            }
            int streamType;
            // The stream type comes from the current screen's status if there is one. If not, it
            // falls back to the same single-screen or split-screen rule used for channel clicks.
            PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatus == null) {
                if (videoPlayView.getScreenCount() == 1) {
                    streamType = oneScreenStreamType;
                } else {
                    streamType = 1;
                }
            } else {
                streamType = playStatus.getStreamType();
            }
            boolean isStartPlay = false;
            for (Integer index : playStatusMap.keySet()) {
                playStatus = playStatusMap.get(index);
                if (host.getStrId().equals(playStatus.getHost().getStrId())) {
                    // A screen counts as playing when its play fd is not -1 or its play flag is
                    // set. The first matching screen that is not playing is torn down, and the
                    // loop stops there.
                    if (playStatus.getPlayFd() != -1 || playStatus.isPlay()) {
                        isStartPlay = true;
                        break;
                    }
                        onMoveUpDestroy(playStatus.getIndex(), false, true);
                        break;
                }

            }

            // Mode 3 never starts playback automatically here.
            if (FROM_WHERE_SWITCH != 3 && (playStatusMap.size() <= 0 || !isStartPlay)) {
                onClickStartPlay(videoPlayView.getCurScreenIndex(), currentHost, currentHost.getChannels().get(0), videoPlayView.getCurSurfaceView(), streamType, decoderType);
                refreshCurHostChannelState();
            }
        } else {
            // Camera device types get no channel-status polling. Other types restart the 20-second
            // poll.
            if (currentHost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() || currentHost.getiDevTypeId() == Enum.DevType.SmartCamera.getValue()) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            } else {
                initChannelStatusTimer();
            }
        }

    }

    @Override
    public void onClickSameHost() {
        if (currentHost == null) {
            return;
        }
        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    @Override
    public void onClickRemotePlay() {
        MfrmRemotePlayController mfrmRemotePlayController = MfrmRemotePlayController.getInstance();
        setRemotePlaySupportRecode();
        videoPlayView.switchRemotePlay(mfrmRemotePlayController);
    }

    @Override
    public void onClickReConnectAll() {
        isConnectAll = true;
        Map<Integer, PlayStatus> playStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();
        // Reconnect uses the controller's live status map when playback is active or the map is
        // not empty. Otherwise it falls back to the last layout saved on the device.
        if(isPlay) {
            reConnectAllVideo(playStatusMap, BusinessControllerEx.getInstance().getViewCount());
        } else {

            if(playStatusMap != null && playStatusMap.size() > 0) {
                reConnectAllVideo(playStatusMap, BusinessControllerEx.getInstance().getViewCount());
            } else {
                //在本地查找记录
                reConnectAllVideo(getLastPlayStatusInfo(), viewCount);
            }
        }
    }

    private Map<Integer, PlayStatus> getLastPlayStatusInfo() {
        Map<Integer, PlayStatus> playStatusMaps = new HashMap<>();
        try {
            String playStatusInfo = SavePlayStatusUtils.getLastPlayStatusInfo(videoPlayView.getSelfActivity());
            if(playStatusInfo != null && !"".equals(playStatusInfo)) {
                JSONObject jsonObject = new JSONObject(playStatusInfo);
                // Reading the saved data also overwrites the split-screen count. The reconnect
                // call reads viewCount after this method has run, so it uses the saved value.
                viewCount = jsonObject.getInt("viewCount");
                JSONArray jsonArray = jsonObject.getJSONArray("play_status_info");
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    String host_strId = object.getString("host_strId");
                    String channel_strId = object.getString("channel_strId");
                    int stream_type = object.getInt("stream_type");
                    int index = object.getInt("index");
                    // Saved entries for hosts that are no longer listed are skipped. A saved
                    // channel id that no longer matches leaves the channel unset.
                    if(isHasThisHost(host_strId)) {
                        PlayStatus playStatus = new PlayStatus();
                        Host hostById = LogonController.getInstance().getHostById(host_strId);
                        playStatus.setHost(hostById);
                        List<Channel> channels = hostById.getChannels();
                        for (Channel channel: channels) {
                            if(channel_strId.equals(channel.getStrId())){
                                playStatus.setChannel(channel);
                            }
                        }
                        playStatus.setStreamType(stream_type);
                        playStatus.setIndex(index);
                        playStatusMaps.put(index, playStatus);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playStatusMaps;
    }

    private void reConnectAllVideo(Map<Integer, PlayStatus> pm, int viewCount) {
        // Any layout other than a single screen first resets the paging view.
        if (viewCount != 1) {
            videoPlayView.showPage(false, "");
        }
        if(pm == null || pm.size() <= 0) {
            videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
            isConnectAll = false;
            return;
        }

        // All 16 screen slots are torn down before the map is cloned and played again.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        playStatusMap = clonePlayStatusMap(pm);
        if (playStatusMap == null || playStatusMap.size() <= 0) {
            videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
            isConnectAll = false;
            return;
        }
        List<Channel> reChannels = new ArrayList<>();
        List<Channel> otherChannels = new ArrayList<>();

        for (Integer index : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                continue;
            }
            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(playStatus.getIndex());
            playStatus.setSurface(surfaceView);
            Channel channel = playStatus.getChannel();
            if(isHasThisHost(playStatus.getHost().getStrId())) {
                // Screens that had a live play fd are reconnected first, and their fd and play
                // flag are reset. Only if none had an fd is every screen with a channel replayed
                // instead.
                if(playStatus.getPlayFd() != -1) {
                    channel.setIndex(playStatus.getIndex());
                    channel.setSelect(true);
                    reChannels.add(channel);
                    playStatus.setPlayFd(-1);
                    playStatus.setPlay(false);
                }
            }
        }

        if(reChannels.size() != 0) {
           boolean success = reconnectAllDevice(reChannels, viewCount);
           videoPlayView.setDisConnectAndReconnectImg(success);
           isConnectAll = false;
        } else {
            boolean isHasChannel = false;
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if(playStatus == null) {
                    continue;
                }
                Channel channel = playStatus.getChannel();
                if(channel != null){
                    channel.setIndex(playStatus.getIndex());
                    channel.setSelect(true);
                    otherChannels.add(channel);
                    isHasChannel = true;
                }
            }
            if(isHasChannel) {
                boolean success = reconnectAllDevice(otherChannels, viewCount);
                videoPlayView.setDisConnectAndReconnectImg(success);
                isConnectAll = false;
            }
        }

    }

    public boolean reconnectAllDevice(List<Channel> channels, int viewCount) {
        if(channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return false;
        }
        // If any channel is unavailable, the whole batch is aborted with a toast and nothing is
        // played.
        for (int i = 0; i < channels.size(); i++) {
            if(!isHasChannel(channels.get(i))) {
                videoPlayView.showToastMsg(getString(R.string.no_device_video_can_play));
                return false;
            }
        }
        setReconnectAllDevScreenCount(channels, viewCount);
        // A single screen starts at the selected screen. Split layouts fill from screen 0.
        int screenIndex = 0;
        if (videoPlayView.getScreenCount() == 1) {
            screenIndex = videoPlayView.getCurSelectScreenNum();
        }
        onClickReconnectAllDevice(channels, screenIndex, videoPlayView.getCurSelectScreenNum(), videoPlayView.getShowScreenSurfaceView(), viewCount);
        return true;
    }

    public void onClickReconnectAllDevice(List<Channel> channels, int screenIndex, int curSelectScreenIndex, SurfaceView[] surfaceViews, int viewCount) {
        if(channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        startPlayFavouriteGroup(channels, screenIndex, curSelectScreenIndex, surfaceViews, viewCount);
    }

}
