package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.share.ShareType;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate,
        OnResponseListener<String> {

    private DialogShareTypeGridViewAdapter adapter;

    private Map<Integer, PlayStatus> playStatusMap;
    private Host currentHost = null;
    private List<Host> hosts;
    private int FROM_WHERE_SWITCH = -1;

    private MfrmVideoPlay videoPlayView;

    private int decoderType;
    private int shareTypePosition = 0;

    // 是否是当前显示
    private boolean isCurShow = false;

    private int oneScreenStreamType;

    private long devAbilityEnableFd = -1;

    private Timer closeCircleProgressBarTimer;
    private long lastToastTime;
    private long currentToastTime;
    private boolean isPlay;

    private Host priviewHost;

    /**
     * False when the view does not exist yet, rather than failing.
     */
    public boolean getPtzViewState() {
        return videoPlayView != null && videoPlayView.getPtzViewState();
    }

    public void onClickCloseRockerView() {
        videoPlayView.onClickClose();
    }

    /**
     * Type 2 needs the channel's front-talk permission. Type 1 needs talk enabled on the host and
     * the channel's remote-talk permission. Any other type goes straight to startTalkSDK.
     */
    @Override
    public void onClickTalkType(int index, int type) {
        PlayStatus ps = playStatusMap.get(index);
        // Talk is only allowed on a screen that is currently playing.
        if (ps == null || !ps.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        Host host = ps.getHost();
        if (null == host) {
            L.e("host == null");
            return;
        }
        // Same PlayStatus as ps above. Its channel is assumed non-null.
        Channel channel = playStatusMap.get(index).getChannel();
        if (type == 2) {
            if (channel.getRmtFrontTalkAuth() != 1) {
                T.showShort(getActivity(), R.string.device_videoplay_talkdisable);
                // Passing 1 to setTalkStatus puts the talk button back after a refusal, so the UI
                // does not show talk as active.
                videoPlayView.setTalkStatus(1);
                return;
            }

        } else if (type == 1) {
            if (host.isTalkEnable()) {
                if (channel.getRmtTalkAuth() != 1) {
                    T.showShort(getActivity(), R.string.device_videoplay_talkdisable);
                    videoPlayView.setTalkStatus(1);
                    return;
                }
            } else {
                T.showShort(context, getResources().getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }
        }
        startTalkSDK(index, type);
    }

    /**
     * Opens the alert settings view first, so every early exit below must close it again.
     * Otherwise the view stays on screen with no request behind it.
     */
    private void getHostEnableAbility(Host host) {
        videoPlayView.showAlertSetView();
        if (null == host) {
            L.e("host == null");
            videoPlayView.closeAlertView();
            return;
        }
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if(-1 == fd) {
            T.showShort(context,getResources().getString(R.string.cannot_set));
            videoPlayView.closeAlertView();
            return;
        }

        // Assumed non-null because a logon fd was just found for this id.
        Host host1 = LogonController.getInstance().getHostById(host.getStrId());
        if(host1.getiConnType() == ConnType.DDNS.getValue()) {
            if (host1.getLightEnable() != 1) {
                T.showShort(context, context.getResources().getString(R.string.device_not_support));
                videoPlayView.closeAlertView();
                return;
            }
        }
        if(host1.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            T.showShort(context, context.getResources().getString(R.string.device_not_support));
            videoPlayView.closeAlertView();
            return;
        }
        // Checked in this order: shared hosts, then non-admin users, then bind status 2. Each one
        // refuses with its own message.
        if (host1.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") || host1.isShare()) {
            T.showShort(context, R.string.share_device_not_allow_alarm_alter);
            videoPlayView.closeAlertView();
            return;
        } else if (!host1.isAdmin()) {
            T.showShort(context, context.getResources().getString(R.string.no_authority));
            videoPlayView.closeAlertView();
            return;
        } else if (host1.getBindStatus() == 2) {
            T.showShort(context, R.string.bind_device_not_allow_alarm_alter);
            videoPlayView.closeAlertView();
            return;
        }
        DeviceAbility deviceAbility = new DeviceAbility();
        // Channel numbers are passed to the SDK as iNum + 1, so channel index 0 is sent as 1.
        deviceAbility.setChnNum(getCurrentChannel().getiNum() + 1);
        int abilityIds[] = {13, 14};
        deviceAbility.setCount(abilityIds.length);
        deviceAbility.setId_list(abilityIds);
        // Stops any earlier ability request before starting a new one. Only one request task is
        // then tracked in devAbilityEnableFd, and its result cannot arrive late and be mistaken
        // for the new one.
        if (devAbilityEnableFd != -1) {
            BusinessController.getInstance().stopTaskEx(devAbilityEnableFd);
            devAbilityEnableFd = -1;
        }
        devAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(fd, getCurrentChannel().getiNum() + 1,
                68, deviceAbility, messageCallBack);
        if (devAbilityEnableFd == -1) {
            L.e("devAbilityEnableFd == -1");
            videoPlayView.closeAlertView();
            return;
        }
        // The spinner is shown only after the task has started. A failed start closes the alert
        // view instead.
        long result = BusinessController.getInstance().startTask(devAbilityEnableFd);
        if (result != 0) {
            L.e("devAbilityEnableFd startTask failed");
            videoPlayView.closeAlertView();
            return;
        }
        videoPlayView.showAlertSetViewCirbar();
    }

    /**
     * Samples one screen's receive rate in bytes per second and counts runs of slow and normal
     * samples. Integer division makes anything under 8192 bytes slow: 7000 / 1024 = 6, which is
     * below 8, so the bad count rises.
     */
    private void netWorkUse(PlayStatus status, int bytesRead) {
        if (bytesRead / 1024 < 8) {
            status.setNetBadCount(status.getNetBadCount() + 1);
        } else {
            status.setNetBadCount(0);
            status.setNetGoodCount(status.getNetGoodCount() + 1);
        }
        // 网络连续正常达到5次时重置提示标志，该标志为false时才提示用户网络使用过慢
        if (status.getNetGoodCount() >= 5) {
            status.setHasNotify(false);
        }
        // Clearing the good count here means a stretch of slow samples also cancels any recovery
        // that was building up.
        if (status.getNetBadCount() >= 5) {
            status.setNetGoodCount(0);
            if (!status.isHasNotify()) {
                currentToastTime = Calendar.getInstance().getTimeInMillis();
                // lastToastTime is shared by every screen, so at most one slow-network toast
                // appears per minute across all screens. The zero check lets the very first
                // warning through.
                if (Math.abs(currentToastTime - lastToastTime) > 1000 * 60 || lastToastTime == 0) {
                    lastToastTime = currentToastTime;
                } else {
                    // When throttled, this returns before the counts are reset and before the wrap
                    // below. The bad count stays at five or more, so the next slow sample tries
                    // again.
                    return;
                }
                // Stream type 0 gets the plain warning. Otherwise the text depends on whether only
                // one screen is tracked in playStatusMap.
                if (oneScreenStreamType == 0) {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad));
                } else if (playStatusMap.size() == 1) {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad_one_screen));
                } else {
                    T.showShort(context, getResources().getString(R.string.video_net_is_bad_please_ck));
                }
                status.setNetBadCount(0);
                status.setHasNotify(true);
            }
        }
        // Wraps the good count back to 0 when it reaches 65535, so the counter stays bounded
        // during long normal playback.
        status.setNetGoodCount(status.getNetGoodCount() != 65535 ? status.getNetGoodCount() : 0);
    }

    /**
     * Dispatches by msg.what. Each branch reads arg1, arg2 or obj in the way its sender packs
     * them.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus cStatus = (ChannelStatus) msg.obj;
                stopVideoPlayByChannelStatus(cStatus);
                setChannelStatus(cStatus);
                refreshCurHostChannelState();
            } else if (msg.what == 2) {
                // Message 2 polls the throughput of each screen that has a play fd. A rate of -1
                // is skipped, and screens without an fd are ignored.
                for (Integer playIndex : playStatusMap.keySet()) {
                    PlayStatus ps = playStatusMap.get(playIndex);
                    if (ps == null) {
                        continue;
                    }
                    int fd = ps.getPlayFd();
                    if (fd == -1) {
                        continue;
                    }
                    int bytesRead = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(fd);
                    if (bytesRead != -1) {
                        // Slow-network warnings need a non-zero phone network state and an active
                        // play. The rate label is updated even when warnings are off.
                        if (UIMacro.PHONE_NET_STATE != 0 && ps.isPlay()) {
                            netWorkUse(ps, bytesRead);
                        }
                        videoPlayView.showFlow(ps.getIndex(), (bytesRead / 1024 + "KB/s"));
                    }
                }
            } else if (msg.what == 3) {
                updateHost();
                if (hosts != null && hosts.size() > 0) {
                    // Keeps the current host if it is still in the list. Otherwise it picks the
                    // first online host. If no host is online, nothing is selected.
                    if (currentHost != null && isHasThisHost(currentHost.getStrId())) {
                        videoPlayView.initDefaultHostChannel(currentHost, false);
                    } else {
                        for (Host host : hosts) {
                            if (host.getIsOnline() != 1) {
                                continue;
                            } else {
                                videoPlayView.initDefaultHostChannel(host, false);
                                break;
                            }
                        }
                    }
                } else {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                }
            } else if (msg.what == 4) {
                int index = msg.arg1;
                onClickSound(true, index);
            } else if (msg.what == 5) {
                // The progress bar is hidden before any check, so every exit path leaves it
                // closed.
                videoPlayView.circleProgressBarView.hideProgressBar();
                // These arg1 codes each show their own message and skip the preview.
                if (msg.arg1 == 47) {
                    T.showShort(context, getResources().getString(R.string.device_state_password_error));
                    return;
                }
                else if (msg.arg1 == 48) {
                    T.showShort(context, getResources().getString(R.string.device_state_locked));
                    return;
                }
                else if (msg.arg1 == 61) {
                    T.showShort(context, getResources().getString(R.string.device_state_busy));
                    return;
                }
                if (null == priviewHost) {
                    T.showShort(context, getResources().getString(R.string.device_notonline));
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");
                    return;
                }
                // The preview plays the host's first channel, so a host with no channels is
                // ignored.
                if (priviewHost.getChannels().size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");
                    return;
                }
                Channel channel = priviewHost.getChannels().get(0);
                videoPlayView.initDefaultHostChannel(priviewHost, false);
                int index = videoPlayView.getCurScreenIndex();

                // With several screens the stream type is fixed at 1. A single screen uses
                // oneScreenStreamType. A screen count of -1 starts nothing.
                if (videoPlayView.getScreenCount() != 1)
                    onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), 1,
                            decoderType);
                else {
                    if (videoPlayView.getScreenCount() != -1)
                        onClickStartPlay(index, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(index), oneScreenStreamType,
                                decoderType);
                }
                // Clears the switch origin once the preview request has been handled.
                FROM_WHERE_SWITCH = -1;
            } else if (msg.what == 6) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                if (hosts == null || hosts.size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                    return;
                }
                resetStartPlayAllVideo();
                FROM_WHERE_SWITCH = -1;
            } else if (msg.what == 8) {
                L.i("msg.what == HANDLE_CLEAR_HOST_CHANNEL");
                videoPlayView.clearHostInfo();
            } else if (msg.what == 100) {
                // Restarts playback only while this page is the one being shown.
                if (isCurShow) {
                    Host host = (Host) msg.obj;
                    resetStartPlayVideo(host);
                }
            } else if (msg.what == 9) {
                videoPlayView.setTalkEnable(true);
            } else if (msg.what == 101) {
                Host host = (Host) msg.obj;
                // In single-screen mode, only the current screen is reset, and only if it shows
                // this host. Otherwise every screen showing the host is reset. PlayStatus hosts
                // are assumed non-null.
                if (videoPlayView.getScreenCount() == 1) {
                    PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                    if (playStatus == null) {
                        return;
                    }
                    if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
                        return;
                    }
                    resetViewBtnStatus(videoPlayView.getCurScreenIndex());
                } else {
                    for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                        PlayStatus playStatus = playStatusMap.get(i);
                        if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {
                            resetViewBtnStatus(playStatus.getIndex());
                        }
                    }
                }
            } else if (msg.what == 200) {
                clearPlayStatusMapByHostId((String) msg.obj);
            } else if (msg.what == 201) {
                Map<String, Host> msgObjMap = (Map<String, Host>) msg.obj;
                clearPlayStatusMapByHostMap(msgObjMap);
            } else if (msg.what == 10) {
                //开启对讲失败，关闭圆形进度条
                if (closeCircleProgressBarTimer != null) {
                    closeCircleProgressBarTimer.cancel();
                    closeCircleProgressBarTimer = null;
                }
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                // The talk state is rolled back before the talk and bottom controls are enabled
                // again.
                startTalkFailed();
                videoPlayView.setTalkEnable(true);
                videoPlayView.setBottomClick(true);
                videoPlayView.circleProgressBarView.hideProgressBar();
            } else if (msg.what == 11) {
                Host host = (Host) msg.obj;
                stopVideoPlay(host);
            } else if (msg.what == 12) {
                int time = msg.arg1;
                int index = msg.arg2;
                PlayStatus playStatus = playStatusMap.get(index);
                // A negative time ends the smart camera alarm countdown. The alarm view is hidden,
                // the alert button comes back for the playing current screen, and any speech task
                // is stopped and cleared to -1.
                if (time < 0) {
                    videoPlayView.hideSmartCameraAlarmView(index);
                    if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                        videoPlayView.setAlertStatus(1);
                    }
                    if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                        BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                        playStatus.setSmartPlaySpeechfd(-1);
                    }
                } else {
                    videoPlayView.updateSmartCameraAlarmTime(index, time);
                }
            } else if (msg.what == 13) {
                int index = msg.arg1;
                sendSmartCameraAlarmSound(index);
            } else if (msg.what == 14) {
                int index = msg.arg1;
                // Same cleanup as the countdown ending, triggered directly.
                PlayStatus playStatus = playStatusMap.get(index);
                if (index == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                    videoPlayView.setAlertStatus(1);
                }
                videoPlayView.hideSmartCameraAlarmView(index);
                if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1) {
                    BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                    playStatus.setSmartPlaySpeechfd(-1);
                }
            } else if (msg.what == 3001) {
                // Channel names are updated in the play states before the shown names are
                // refreshed from them.
                updataPlayStatusChannelName();
                videoPlayView.reSetShowChannelNameBymodify();
            }
        }
    }




    @Override
    public void onClickItemsHostName(String hostId) {
    }


    @Override
    public void onStart(int i) {

    }

    @Override
    public void onFinish(int i) {

    }

    @Override
    protected void getBundleData() {

    }


    private class OnItemTypeClick implements AdapterView.OnItemClickListener {
        private ArrayList<ShareType> list;

        public OnItemTypeClick(ArrayList<ShareType> list) {
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores clicks on an empty list. Otherwise it keeps exactly one item selected and
            // records its position for the share type.
            if (list.size() < 1) {
                return;
            }
            list.get(position).setSelect(true);
            shareTypePosition = position;
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public int getMiddleMenuView() {
        return videoPlayView.getMiddleMenuView();
    }

    public void setUpdateFlag(boolean flag) {
        videoPlayView.setUpdateFlag(flag);
    }
}
