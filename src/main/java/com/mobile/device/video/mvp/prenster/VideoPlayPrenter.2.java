package com.mobile.device.video.mvp.prenster;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.Speech;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayPrenter extends BaseFragmentPrenster
        implements VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView, VideoPlayContract.Prenster.VideoScreenView, VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting, VideoPlayContract.Prenster.MdlgTianTalk, VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView,
        VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView,
        VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView,
        VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {

    private int FROM_WHERE_SWITCH;

    /** 当前的通道和相关回显内容 */
    private Map<Integer, PlayStatus> playStatusMap;
    private int oneScreenStreamType;

    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;

    private boolean isPlay;
    private boolean isHaveHigherLevelUser;
    /** 存储发送对讲后,返回的句柄;还有判断当前屏幕上是否有对讲 */
    private int talkFd;

    // 报警语音列表
    private List<Speech> spechList;

    private boolean sendPtzCmd;

    //存储图片的本地路径
    private String pic_path;
    private String fileName;
    private String strStartDate,strStartTime;
    private boolean isParamSetting;

    @Override
    public boolean keepOnLine(int num){

        int playFd = getPlayFd(num);
        // A play fd of -1 means the screen has no live stream.
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        return true;
    }

    @Override
    public void onClickSaveGroupViewName(int mode) {
        // 判断是否有正在进行的视频
        int count = 0;
        // A screen counts as playing only when it has an fd other than -1 and its play flag is
        // set.
        for (Integer integer : playStatusMap.keySet()) {
            PlayStatus playStatus1 = playStatusMap.get(integer);
            if (playStatus1 == null) {
                continue;
            }
            if (playStatus1.getPlayFd() != -1 && playStatus1.isPlay()) {
                count++;
            }
        }
        if (count == 0) {
            videoPlayView.showToastMsg(getString(R.string.current_screen_no_video_play));
            return;
        }
        videoPlayView.showAddFavoriteGroupDialog(mode);
    }

    @Override
    public void saveFavoriteGroupView(String groupViewName, int mode) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_add", ViewMap.view(VideoPlayViewController.class));
        String channelids = getChnnelId();

        // The name is checked after the channel ids are built, so an empty name still costs a map
        // scan.
        if (groupViewName == null || "".equals(groupViewName)) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecollection_pleaseinputname));
            return;
        }
        if (channelids == null || "".equals(channelids)) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecollection_keepopen));
            return;
        }
        int ret = BusinessController.getInstance().addFavoriteGroupEx(groupViewName, mode, channelids);

        if (ret == 0) {
            updateFavouriteView();
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecolection_add_group_success));
        }

        //同名不允许添加
        if (ret == -30) {
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
        }
    }

    @Override
    public void onClickDelete(int index) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_delete", ViewMap.view(VideoPlayViewController.class));
        videoPlayView.showDeleteFavoriteDialog(index);

    }

    /**
     * 删除收藏组中的组名
     *
     * @param index
     * @return
     */
    @Override
    public boolean deleateFavoriteGroup(int index) {
        // The index is taken against the freshly fetched group list, so it must match the order
        // the view was built from.
        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        FavouriteGroup fg = list.get(index);
        // 删除组名
        int result = BusinessController.getInstance().deleteFavoriteGroup(
                fg.getGroupId());
        if (result != 0) {
            return false;
        }

        updateFavouriteView();
        return true;
    }

    /**
     * 修改收藏组的组名
     */
    @Override
    public void onclickEditGroupName(String newGroupName, String groupId) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_favorite_modify", ViewMap.view(VideoPlayViewController.class));
        int ret = BusinessController.getInstance().modifyFavoriteGroup(
                newGroupName, groupId);
        if (ret != 0) {
            return;
        }
        updateFavouriteView();
    }

    /**
     * 这个函数用户需要在保存或者删除收藏组成功后调用
     */
    public void updateFavouriteView() {
        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        if (list == null) {
            L.e("list == null");
            return;
        }
        videoPlayView.updateFavouriteView(list);
    }

    private String getChnnelId() {
        String temp = null;
        try {
            if (playStatusMap == null) {
                return null;
            }

            JSONArray channelIdsJsonArray = new JSONArray();
            JSONArray channelIndexJsonArray = new JSONArray();
            // Ids and indexes are appended as a pair, so position i in channel_ids matches
            // position i in channel_index. An entry in playStatusMap must not be null here, or
            // getPlayFd throws.
            for (Integer integer : playStatusMap.keySet()) {
                PlayStatus playStatus1 = playStatusMap.get(integer);
                if (playStatus1.getPlayFd() != -1) {
                    String channelId = playStatus1.getChannel().getStrId();
                    int index = playStatus1.getIndex();
                    channelIdsJsonArray.put(channelId);
                    channelIndexJsonArray.put(index);
                }
            }
            // Returns null instead of JSON with empty arrays, so the caller treats it the same as
            // an absent map.
            if (channelIdsJsonArray.length() == 0) {
                return null;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_ids", channelIdsJsonArray);
            jsonObject.put("channel_index", channelIndexJsonArray);
            temp = jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

    // -----------------------    预置点和巡航的回调    ------------------------

    /**
     * 设置巡航预置点的回调
     */
    @Override
    public void onPreSettingCruise(int index, int settingCruiseFirst, int speed, int stationNum, boolean isStop) {

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return;
        }

        // P2P hosts that are currently connected over P2P are rejected unless their version passes
        // the 1008 check; any other connection type skips this check.
        if(playStatus.getHost().getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue() && playStatus.getHost().getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            if (!(CheckWgVersionUtil.isNewWgVersion(1008, playStatus.getHost().getWgVersion()))){
                videoPlayView.showToastMsg(getString(R.string.device_not_support));
                return;
            }
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        if (playStatus.getChannel() == null) {
            L.e("channel == null");
            return;
        }

        // Values 115 and 116 pass through unchanged, 124 is sent as 116, and 0 or an unknown value
        // falls back to stop. An unknown value also forces speed to 2.
        int real_cmd = SDKMacro.PTZ_CMD_STOP;
        switch (settingCruiseFirst) {
            case 0:
                real_cmd = SDKMacro.PTZ_CMD_STOP;
                break;
            case 115:
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_set", ViewMap.view(VideoPlayViewController.class));
                real_cmd = 115;
                break;
            case 116:
                MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_zoom_presetpoint_call", ViewMap.view(VideoPlayViewController.class));
                real_cmd = 116;
                break;
            case 124:
                real_cmd = 116;
                break;
            default:
                speed = 2;
                break;
        }

        // The host channel number is one-based here, so screen channel iNum 0 is sent as 1.
        settingCruise(playFd, playStatus.getChannel().getiNum() + 1,
                real_cmd, speed, stationNum, isStop);

        // 停止巡航
        if (real_cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    /**
     * 进行预置点和巡航功能的操作,供发送预置点巡航的函数用户调用
     *
     * @param playFd     播放句柄
     * @param chn_num    主机通道号
     * @param ptz_cmd    预置点，巡航的命令字
     * @param cmd_speed  控制速度
     * @param cmd_param  命令参数，(设置线扫/巡航终点，调用线扫/巡航路线)
     * @return
     */
    private boolean settingCruise(int playFd, int chn_num, int ptz_cmd,
                                  int cmd_speed, int cmd_param, boolean isStop) {
        // While sendPtzCmd is false, only a stop command gets through. Every call clears the flag,
        // so a non-stop command needs it set again before each send.
        if (!sendPtzCmd) {

            if (ptz_cmd != SDKMacro.PTZ_CMD_STOP) {
                return false;
            }
        }
        sendPtzCmd = false;
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }

        Client_PTZ_Command ptz_command = new Client_PTZ_Command();
        ptz_command.cmd = ptz_cmd;
        int speed = cmd_speed;

        PlayStatus playStatus = getPlayStatus(playFd);
        if (playStatus != null) {
            Host host = playStatus.getHost();
            if (host != null) {
                // 连接类型为0时换算速度档位
                if (host.getiConnType() == 0) {
                    switch (cmd_speed) {
                        case 5:
                            speed = 3;
                            break;
                        case 7:
                            speed = 4;
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        ptz_command.speed = speed;
        ptz_command.param = cmd_param;

        // This check comes after the command is built, so a blocked call returns false without
        // sending anything, but sendPtzCmd has already been cleared.
        if (isHaveHigherLevelUser) {
            return false;
        }

        int ret = BusinessController.getInstance().sdkPTZControlEx2(playFd, ptz_command, 0);
        if (ret != 0) {
            L.e("sdkPTZControl return -1");
            return false;
        }

        // The presetting view is closed only after the SDK call returns 0.
        if (isStop) {
            videoPlayView.closeVideoPresettingView();
        }
        return true;
    }

    // ----------------    控制对讲(有按下和弹起事件的图片按钮)    -----------------
    @Override
    public void onClickTalkType(int num, int talkType) {

        PlayStatus playStatus = playStatusMap.get(num);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay()");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }

        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        Channel channel = playStatusMap.get(num).getChannel();
        // talkType 2 needs only the channel's front talk auth. talkType 1 needs both the host's
        // talk switch and the channel's remote talk auth. Any other value skips these checks.
        if (talkType == 2) {
            if (channel.getRmtFrontTalkAuth() != 1) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }
        } else if (talkType == 1) {

            if (!host.isTalkEnable()) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }

            if (channel.getRmtTalkAuth() != 1) {
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_talkdisable));
                videoPlayView.setTalkStatus(1);
                return;
            }
        }

        startTalkSDK(num, talkType);
    }

    @Override
    public void onClickToShowImageView() {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_capture_preview_click", ViewMap.view(VideoPlayViewController.class));
        ArrayList<RecodeFile> list = new ArrayList<RecodeFile>();

        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(pic_path);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(fileName);
        recodeFile.setStrStartDate(strStartDate);
        recodeFile.setStrStartTime(strStartTime);

        list.add(recodeFile);
        // The single-item list is handed over through a static field on MainActivity, so it must
        // be set before the jump.
        MainActivity.list = list;
        videoPlayView.jumpToShowImageController(0, 0);
    }

    // -------------------     视频参数设置    ---------------
    /**
     * 保存视频参数设置的操作，由UI调用
     */
    @Override
    public void onClickSaveVideoParamSetting(int index, VideoParam videoParam) {
        MobclickAgent.onEvent(videoPlayView.getSelfActivity(), "android_colorquality_btn_click", ViewMap.view(VideoPlayViewController.class));
        // isParamSetting keeps a second save from starting while one is pending. Every early
        // return after it is set must clear it again, or saving stays blocked.
        if (isParamSetting) {
            return;
        }

        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            videoPlayView.showToastMsg(getString(R.string.device_videoplay_nostartplay));
            return;
        }
        if (videoParam == null) {
            L.e("param == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }

        isParamSetting = true;

        int logonId = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonId == -1) {
            L.e("logonFd == -1");
            isParamSetting = false;
            return;
        }

        Channel channel = playStatus.getChannel();

        if (channel == null) {
            L.e("channel =  null");
            isParamSetting = false;
            return;
        }

        boolean isConnect = videoPlayMessageModel.videoParamSetting(logonId, channel, videoParam, new VideoPlayContract.MessageModel.VideoParamSettingLinsenter() {  // 发送视频参数设置的指令
            @Override
            public void videoParamSettingStart() {
                // The flag is cleared when the model reports the start, not on success or failure.
                isParamSetting = false;
            }

            @Override
            public void videoParamSettingSuccessed() {  // 视频参数设置成功
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_success));
            }

            @Override
            public void videoParamSettingFailed(String errorMsg) { // 视频参数设置失败
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorMsg + ")");
            }
        });
        // If the request could not be sent, no callback clears the flag, so it is cleared here.
        if (!isConnect) {
            isParamSetting = false;
        }
    }

    // -----------------------    报警设置    ------------------------

    /**
     * 实现报警设置的回调函数
     */
    @Override
    public void onClickAlert() {

        videoPlayView.jumpToAlertSet(getCurrentHost(), getCurrentChannel());
    }

    /**
     * 播放第一条报警语音
     */
    @Override
    public void onClickAlertSound() {
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            videoPlayView.showToastMsg(getString(R.string.cannot_set));
            return;
        }
        if (getCurrentHost().getChannels() == null) {
            return;
        }
        // Only the first entry of spechList is played. An empty or null list is reported as
        // unsupported.
        if (spechList == null || spechList.size() == 0) {
            videoPlayView.hideAlertSetViewCirbar();
            videoPlayView.showToastMsg(getString(R.string.device_not_support));
            return;
        }
        boolean isConnect = videoPlayMessageModel.playSpeech(logonFd, getCurrentChannel(), spechList.get(0).getName(), new VideoPlayContract.MessageModel.PlaySpeechLinsenter() {
            @Override
            public void PlaySpeechStart() {
                videoPlayView.hideAlertSetViewCirbar();
            }
            @Override
            public void PlaySpeechSuccessed() {
                videoPlayView.showToastMsg(getString(R.string.camera_is_playing_record));
            }

            @Override
            public void PlaySpeechFailed() {
                videoPlayView.showToastMsg(getString(R.string.audioAuditionFail));
            }
        });
        // The progress circle is shown only when the request was sent; PlaySpeechStart hides it
        // again.
        if (!isConnect) {
            videoPlayView.hideAlertSetViewCirbar();
            return;
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }

    @Override
    public void onClickAlertLaser(boolean isChecked) {
        if (getCurrentHost() == null) {
            L.e("host == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            return;
        }
        int[] laserSwitchs_ = new int[1];
        if (isChecked) {
            laserSwitchs_[0] = 1;
        } else {
            laserSwitchs_[0] = 0;
        }
        boolean isConnect = videoPlayMessageModel.setCommonSwitchLaser(logonFd, getCurrentChannel(), laserSwitchs_, new VideoPlayContract.MessageModel.SetCommonSwitchLaserLinsenter() {
            @Override
            public void SetCommonSwitchLaserStart() {
                videoPlayView.hideAlertSetViewCirbar();
            }

            @Override
            public void SetCommonSwitchLaserSuccessed() {
                videoPlayView.setLaserState(false, true);
            }

            @Override
            public void SetCommonSwitchLaserFailed(String errorMsg) {
                videoPlayView.showToastMsg(getString(R.string.alert_set_laser_failed) + "(" + errorMsg + ")");
            }
        });
        if (!isConnect) {
            return;
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }

    @Override
    public void onClickAlertFlash(boolean isChecked) {
        if (getCurrentHost() == null) {
            L.e("host == null");
            return;
        }
        int logonFd = LogonController.getInstance().getLogonFd(getCurrentHost().getStrId());
        if (logonFd == -1) {
            return;
        }
        int[] flashlightSwitch = new int[1];
        if (isChecked) {
            flashlightSwitch[0] = 1;
        } else {
            flashlightSwitch[0] = 0;
        }
        boolean isConnect = videoPlayMessageModel.setCommonSwitchFlash(logonFd, getCurrentChannel(), flashlightSwitch, new VideoPlayContract.MessageModel.SetCommonSwitchFlashLinsenter() {
            @Override
            public void SetCommonSwitchFlashStart() {
                videoPlayView.hideAlertSetViewCirbar();
            }

            @Override
            public void SetCommonSwitchFlashSuccessed() {
                videoPlayView.setFlashState(false, true);
            }

            @Override
            public void SetCommonSwitchFlashFailed(String errorMsg) {
                videoPlayView.showToastMsg(getString(R.string.alert_set_flash_failed) + "(" + errorMsg + ")");
            }
        });
        if (!isConnect) {
            return;
        } else {
            videoPlayView.showAlertSetViewCirbar();
        }
    }

    @Override
    public void dismissVigilance() {
        videoPlayMessageModel.dismissVigilance();
    }

    /**
     * 刷新播放状态列表中的主机名称和通道名称
     */
    private void updataPlayStatusChannelName() {

        if (playStatusMap == null || playStatusMap.size() == 0) {
            return;
        }
        // 根据主机Id 和 通道的Id来赋值
        for (int i = 0; i < playStatusMap.size(); i++) {

            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null || playStatus.getHost() == null) {
                continue;
            }

            Host host = LogonController.getInstance().getHostById(playStatus.getHost().getStrId());
            // getHostById is dereferenced without a null check, so every playing host id must
            // still be known to LogonController.
            playStatus.getHost().setStrCaption(host.getStrCaption());

            if (playStatus.getChannel() == null) {
                continue;
            }

            if (host.getChannels() == null) {
                continue;
            }
            List<Channel> channelList = host.getChannels();
            for (int s = 0; s < channelList.size(); s++) {
                Channel channel = channelList.get(s);
                if (channel.getStrId().equals(playStatus.getChannel().getStrId())) {
                    playStatus.getChannel().setStrCaption(channel.getStrCaption());
                    break;
                }
            }
        }
    }

    /**
     * 智能摄像连播报警声
     */
    private void sendSmartCameraAlarmSound(int num) {
        PlayStatus playStatus = playStatusMap.get(num);
        if (playStatus == null) {
            return;
        }
        if (playStatus.getHost() == null) {
            return;
        }
        int logonId = LogonController.getInstance().getLogonFdByConnType(playStatus.getHost().getStrId(),playStatus.getHost().getiConnType());
        if(logonId == -1){
            return;
        }
        // The previous speech fd is passed in and replaced by the new task id, so only one
        // alarm-sound task is tracked per screen.
        long taskId = videoPlayMessageModel.sendSmartCameraAlarmSound(logonId, playStatus.getSmartPlaySpeechfd());
        playStatus.setSmartPlaySpeechfd(taskId);
    }

    /**
     * 更新智能摄像连播报警声图层的时间
     *
     * @param timer
     */
    private void updateSmartCaeraAlarmTime(int timer, int num) {
        PlayStatus playStatus = playStatusMap.get(num);
        // A negative timer means the alarm has ended. The layer is hidden, the alert button is
        // reset only for the current playing screen, and any running speech task is stopped.
        if (timer < 0) {
            videoPlayView.hideSmartCameraAlarmView(num);
            if (num == videoPlayView.getCurScreenIndex() && playStatus != null && playStatus.isPlay()) {
                videoPlayView.setAlertStatus(1);
            }
            // -1L marks "no task", so stopTaskEx is never called twice for the same task.
            if (playStatus != null && playStatus.getSmartPlaySpeechfd() != -1L) {
                BusinessController.getInstance().stopTaskEx(playStatus.getSmartPlaySpeechfd());
                playStatus.setSmartPlaySpeechfd(-1L);
            }
            return;
        }
        videoPlayView.updateSmartCameraAlarmTime(num, timer);
    }

    /**
     * 停止该主机下所有通道的播放
     *
     * @param host
     */
    @Override
    public void stopVideoPlay(Host host) {
        if (host == null) {
            return;
        }
        if (videoPlayView != null) {
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                // 进行主机Id的判断,同一台主机下的其他通道一律停止
                if (playStatus != null && playStatus.getHost().getStrId().equals(host.getStrId())) {
                    // 当前选中的屏幕需要复位右侧按钮状态
                    if (playStatus.getIndex() == videoPlayView.getCurSelectScreenNum()) {
                        resetViewBtnStatus(playStatus.getIndex());  // 把对讲，录像复位
                        resetSmartCameraAlarmBtns(playStatus.getIndex());   // 重置智能报警并隐藏圆圈
                    }

                    // Only screens with a live play fd are torn down; entries with fd -1 keep
                    // their current view state.
                    if (playStatus.getPlayFd() != -1) {
                        // 停止实时预览
                        int ret = sdkRealplayStop(playStatus.getPlayFd(), false);
                        // When FROM_WHERE_SWITCH is 22, the offline text and replay button are not
                        // shown.
                        if (FROM_WHERE_SWITCH != 22) {
                            videoPlayView.setPlayStatus(playStatus.getIndex(), 4, getString(R.string.device_videoplay_player_unline));
                            videoPlayView.setReplayStatus(true, playStatus.getIndex());
                        }
                        videoPlayView.setPlayChannelText(playStatus.getIndex(), "");
                        videoPlayView.showFlow(playStatus.getIndex(), "");
                        videoPlayView.setDisConnectAndReconnectImg(true);
                        videoPlayView.setBottomButtonUnable();
                        videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);    // 重置button
                        videoPlayView.videoPlayDefinitionClickable(true);
                        videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                        if (ret != 0) {
                            L.e("sdkRealplayStop failed");
                        }
                        // The fd and play flag are reset even when sdkRealplayStop fails, so the
                        // screen is treated as stopped either way.
                        playStatus.setPlayFd(-1);
                        playStatus.setPlay(false);
                    }
                }
            }
        }
    }

    /**
     * 启动对讲失败后调用的方法
     */
    public void startTalkFailed() {
        // All screens' talk flags are cleared before stopping the SDK talk, and talkFd is then set
        // to -1 to mark no talk on screen.
        closeTalkPlayStatus();
        videoPlayView.setTalkStatus(1);
        sdkStopTalk(talkFd);
        talkFd = -1;
    }

    private void closeTalkPlayStatus() {
        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
            PlayStatus mPlayStatus = playStatusMap.get(i);
            if (mPlayStatus == null) {
                continue;
            }
            if (mPlayStatus.isTalk()) {
                mPlayStatus.setTalk(false);
            }
        }
    }

    /**
     * 删除播放列表
     *
     * @param ht_host_ids
     */
    public void clearPlayStatusMapByHostMap(Map<String, Host> ht_host_ids) {
        // An explicit iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<Integer> iterator = playStatusMap.keySet().iterator();

        while (iterator.hasNext()) {
            int index = iterator.next();
            PlayStatus playStatus = playStatusMap.get(index);

            // Only entries whose host id is a key in ht_host_ids are destroyed and removed; the
            // others are left in place.
            if (playStatus == null || playStatus.getHost() == null || ht_host_ids.get(playStatus.getHost().getStrId()) == null) {
                continue;
            }

            onMoveUpDestroy(playStatus.getIndex(), true, false);
            iterator.remove();
        }
    }
}
