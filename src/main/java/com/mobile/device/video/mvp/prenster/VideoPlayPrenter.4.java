package com.mobile.device.video.mvp.prenster;
import android.os.Handler;
import android.os.Message;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayPrenter extends BaseFragmentPrenster implements VideoPlayContract.Prenster, VideoPlayContract.Prenster.MiddleMenuView
        , VideoPlayContract.Prenster.VideoScreenView, VideoPlayContract.Prenster.MdlgSplitScreenView
        , VideoPlayContract.Prenster.VideoParamSetting, VideoPlayContract.Prenster.MdlgTianTalk
        , VideoPlayContract.Prenster.MdlgAlarmOutputView, VideoPlayContract.Prenster.MdlgFavoriteView
        , VideoPlayContract.Prenster.VideoPresettingSettingView, VideoPlayContract.Prenster.MdlgTalkTypeView
        , VideoPlayContract.Prenster.MdlgShowPictureView, VideoPlayContract.Prenster.HorVideoParamSettingView
        , VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {
    // 信息回调的Handler
    private Handler handler;

    // 涉及视图
    private VideoPlayContract.Views videoPlayView;
    // 涉及功能模块
    private VideoPlayContract.MessageModel videoPlayMessageModel;

    private List<Host> hosts;
    // 播放的状态
    private Map<Integer, PlayStatus> playStatusMap;
    // 报警输出的信息
    private List<AlarmOutMsg> alarmOutMsgList;

    // 是否打开音频
    private boolean isOpenSound = false;
    private boolean isPlay = false;
    // 是否有报警输出
    public boolean isOpenAlarmOutput = false;
    // 判断信息是从哪来的
    private int FROM_WHERE_SWITCH;

    // 之前的Surface的Id
    private int beforeScreenIndexId;
    // 重连次数
    private int resetConnectCount;
    // 重连的定时器
    private Timer resetStartPlayAllVideoTimer;
    // 获取报警输出的方向信息
    private int getAlarmOutputOrientation;

    // 点击报警输出，获取设备的报警输出状态
    public void onClickAlarmOutPut(int index, int orientation) {
        // 统计
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_alarm_output_click", ViewMap.view(VideoPlayViewController.class));

        PlayStatus playStatus = playStatusMap.get(index);

        // 判断播放属性是否为null或者没人播放
        if (playStatus == null || !playStatus.isPlay()) {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("playStatus == null");
            return;
        }

        if (playStatus.getChannel() == null) {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("channel == null");
            return;
        }

        final Host host = playStatus.getHost();
        if (host == null) {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("host == null");
            return;
        }

        // 获取登录句柄
        int fd = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        // A login handle of -1 means there is no session with the device, so no request can be
        // sent.
        if (fd == -1) {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            videoPlayView.showToastMsg(getString(R.string.device_detail_cannotSet));
            L.e("logonFd == -1");
            return;
        }

        // Shared devices and devices with bind status 2 get only a toast and never change the
        // inline alarm output text.
        if (host.isShare()) {
            String infoStr = getString(R.string.share_device_not_allow_alarm_output);
            videoPlayView.showToastMsg(infoStr);
            return;
        }

        if (host.getBindStatus() == 2) {
            String infoStr = getString(R.string.bind_device_not_allow_alarm_output);
            videoPlayView.showToastMsg(infoStr);
            return;
        }

        // The device type and connection checks read the LogonController copy of the host, looked
        // up by id. The SmartCamera branch below reads the host taken from the play status
        // instead.
        Host host2 = LogonController.getInstance().getHostById(host.getStrId());
        if (host2.getiDevTypeId() == DevType.NetVideoServer.getValue()
                && host2.getiConnType() == ConnType.P2P.getValue()
                && host2.getiCurConntype() == ConnType.P2P.getValue()) {
            // A P2P network video server must pass isNewWgVersion with 1007 before alarm output is
            // queried.
            if (!CheckWgVersionUtil.isNewWgVersion(1007, host2.getWgVersion())) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
                return;
            }
        } else if (host2.getiDevTypeId() == DevType.IpCamera.getValue()
                && host2.getiConnType() == ConnType.P2P.getValue()
                && host2.getiCurConntype() == ConnType.P2P.getValue()) {
            // A P2P IP camera uses 1010 as the threshold instead.
            if (!CheckWgVersionUtil.isNewWgVersion(1010, host2.getWgVersion())) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
                return;
            }
        } else if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
            if (getAlarmOutputOrientation == 2) {
                if (isOpenAlarmOutput) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
            }
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return;
        }

        // 保存位置
        beforeScreenIndexId = playStatus.getSurface().getId();
        // 获取方向
        this.getAlarmOutputOrientation = orientation;

        // The progress bar is shown only when getAlarmOutput reports the request was sent. The
        // listener's hideCircleBar hides it again, and on a false return the failure is reported
        // straight away.
        if (videoPlayMessageModel.getAlarmOutput(fd, playStatus.getChannel(), new VideoPlayContract.MessageModel.GetAlarmOutputLinsenter() {
            @Override
            public void GetAlarmOutputSuccessed(final JSONObject jsonObject) {
                analysisAlarmOutputData(jsonObject);
            }

            @Override
            public void GetAlarmOutputFailed(String err) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                }
                String infoStr = getString(R.string.videoplay_alarmout_get_fail) + "(-" + err + ")";
                videoPlayView.showToastMsg(infoStr);
            }

            @Override
            public void GetAlarmOutputFailedReason(int err) {
                if (getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                String str = "";
                if (playStatus.getHost().getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                    str = getString(R.string.active_modle);
                    str += getString(R.string.device_not_support);
                } else {
                    str = getString(R.string.device_not_support);
                }
                videoPlayView.showToastMsg(str);
            }

            @Override
            public void hideCircleBar() {
                videoPlayView.hideProgressBar();
            }
        })) {
            videoPlayView.showProgressBar();
        } else {
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
            }
            videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
            return;
        }
    }

    // 解析成功后的报警输出数据
    private void analysisAlarmOutputData(JSONObject jsonObject) {
        // The list object is reused and cleared on each response. Anything already holding it sees
        // only the latest result.
        if (alarmOutMsgList == null) {
            alarmOutMsgList = new ArrayList<>();
        } else {
            alarmOutMsgList.clear();
        }

        // A null response still opens the landscape dialog, with an empty list, when orientation
        // is 2 and alarm output is open. Every other case shows "not supported".
        if (jsonObject == null) {
            if (getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
            } else {
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
            }
            return;
        }
        try {
            JSONArray array = jsonObject.getJSONArray("status");
            if (array.length() <= 0) {
                // An empty status array shows the inline failure text unless orientation is 1, or
                // orientation is 2 with alarm output closed. Those two cases get a toast instead.
                if (getAlarmOutputOrientation != 1 && (getAlarmOutputOrientation != 2 || getOpenAlarmOutput())) {
                    videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                } else {
                    videoPlayView.showToastMsg(getString(R.string.device_not_support));
                }
                return;
            }

            // Every entry must hold integer "alarmoutchn" and "stat". A missing key throws, which
            // leaves the list partly filled and goes to the failure handling below.
            for (int i = 0; i < array.length(); i++) {
                AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                JSONObject object = (JSONObject) array.get(i);
                int alarmoutchn = object.getInt("alarmoutchn");
                int stat = object.getInt("stat");
                alarmOutMsg.setAlarmPortChn(alarmoutchn);
                alarmOutMsg.setStat(stat);
                alarmOutMsgList.add(alarmOutMsg);
            }
            // Orientation 2 uses the landscape dialog; any other value uses the normal dialog.
            if (getAlarmOutputOrientation == 2) {
                videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
            } else {
                videoPlayView.showAlarmOutputDialog(alarmOutMsgList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
            } else {
                videoPlayView.showToastMsg(getString(R.string.videoplay_alarmout_get_fail));
            }
        }
    }

    // 设置是否打开音频
    public void onClickSound(boolean show, int index) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_voice_btn_click", ViewMap.view(VideoPlayViewController.class));
        // Sound can be toggled only for the currently selected window. Clicks for other windows
        // are ignored.
        if (index != videoPlayView.getCurScreenIndex()) {
            return;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            videoPlayView.setSoundClickAble(0);
            return;
        }

        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }

        // The flag records the request before the SDK call. It is not rolled back when the call
        // fails; only the play status and the button state are.
        isOpenSound = show;
        if (isOpenSound) {
            // 关闭其他音频
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus status = playStatusMap.get(key);
                if (status == null) {
                    continue;
                }

                if (status.isPlay() && status.isOpenSound()) {
                    BusinessController.getInstance().sdkRealplayCloseSound(status.getPlayFd());
                }
            }

            // 打开音频
            if (BusinessController.getInstance().sdkRealplayOpenSound(playFd) != 0) {
                L.e("audio open failed");
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
            } else {
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
            }
        } else {
            // 关闭音频
            if (BusinessController.getInstance().sdkRealplayCloseSound(playFd) != 0) {
                L.e("audio close failed");
                videoPlayView.setSoundClickAble(2);
                playStatus.setOpenSound(true);
            } else {
                videoPlayView.setSoundClickAble(1);
                playStatus.setOpenSound(false);
            }
        }
    }

    // 没有这个设备，但是map里面还保存了这个设备的信息，清除他
    private void checkMapHostIsHas(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            // Drops the window's entry once LogonController no longer knows its host. The entry's
            // host must not be null.
            if (!isHasThisHost(playStatus.getHost().getStrId())) {
                playStatusMap.remove(index);
                playStatus = null;
            }
        }

        // A kept entry gets state 5 with its replay and encryption marks cleared. The text is
        // empty while it plays, or the reconnect message while it does not.
        if (playStatus != null) {
            if (playStatus.isPlay()) {
                videoPlayView.setPlayStatus(playStatus.getIndex(), 5, "");
                videoPlayView.setReplayStatus(false, playStatus.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, playStatus.getIndex());
            } else {
                videoPlayView.setPlayStatus(playStatus.getIndex(), 5, getString(R.string.device_videoplay_is_reconnect));
                videoPlayView.setReplayStatus(false, playStatus.getIndex());
                videoPlayView.setVideoEncrptyStatus(false, playStatus.getIndex());
            }
        }
    }

    // 判断登录控制器中是否还有这个设备
    private boolean isHasThisHost(String strId) {
        return LogonController.getInstance().getHostById(strId) != null;
    }

    // 停止所有窗口的视频播放
    private void clearAllScreenVideo() {
        // Always walks a fixed 16 window slots, whatever the configured screen count.
        for (int index = 0; index < 16; index++) {
            onMoveUpDestroy(index, false, true);
        }
    }

    // 清空连接的播放状态
    private void clearConnectAllMap() {
        // 用一个空的map替换
        HashMap<Integer, PlayStatus> playStatusMap = new HashMap<>();
        // A fresh empty map is handed over with the screen count, so the controller no longer
        // shares entries with the old map.
        BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, AppVersionInfoUtils.getScreenNum(videoPlayView.getSelfActivity()));
    }

    // 定时检查设备是否重新上线，然后通知重新播放所有视频
    private void resetStartPlayAllVideoTimer() {
        // Any earlier timer is cancelled first, so only one reconnect poll runs at a time.
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }

        // The task runs on the Timer thread. The result is passed to the UI through the handler
        // rather than touching views here.
        resetStartPlayAllVideoTimer = new Timer();
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                List<Host> onlineList = LogonController.getInstance().getOnlineHostList();
                // The poll does nothing unless FROM_WHERE_SWITCH is 3. The timer keeps firing
                // every second until something else cancels it.
                if (FROM_WHERE_SWITCH == 3) {
                    // At most 10 checks are made, about ten seconds at one per second. An empty
                    // online list still uses one of them.
                    if (resetConnectCount < 10) {
                        resetConnectCount++;

                        if (onlineList == null || onlineList.size() <= 0) {
                            return;
                        }

                        // Counts the play entries whose host id also appears in hosts. Every entry
                        // must hold a host.
                        int temp = 0;
                        for (Integer integer : playStatusMap.keySet()) {
                            PlayStatus status = playStatusMap.get(integer);
                            Host host = status.getHost();
                            for (Host host1 : hosts) {
                                if (host1.getStrId().equals(host.getStrId())) {
                                    temp++;
                                    break;
                                }
                            }
                        }

                        // Once every entry is matched, the timer stops and message 6 asks the
                        // handler to start playback again. The counter is reset for the next run.
                        if (temp == playStatusMap.size()) {
                            if (resetStartPlayAllVideoTimer != null) {
                                resetStartPlayAllVideoTimer.cancel();
                                resetStartPlayAllVideoTimer = null;
                            }

                            Message message = new Message();
                            message.what = 6;
                            handler.sendMessage(message);
                            resetConnectCount = 0;
                        }
                    } else {
                        // After the 10th check, message 6 is sent anyway so playback is retried
                        // even if not every host was matched.
                        if (resetStartPlayAllVideoTimer != null) {
                            resetStartPlayAllVideoTimer.cancel();
                            resetStartPlayAllVideoTimer = null;
                        }

                        Message message = new Message();
                        message.what = 6;
                        handler.sendMessage(message);
                        resetConnectCount = 0;
                    }
                }
            }
        };
        // First run after one second, then every second.
        resetStartPlayAllVideoTimer.schedule(tt, 1000, 1000);
    }

}
