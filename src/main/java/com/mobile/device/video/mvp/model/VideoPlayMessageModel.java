/*
 * Sends configuration, capability and audio requests for one video channel through the
 * BusinessController singleton and passes their asynchronous results to per-request listeners.
 * Each boolean request method does the same steps: it stores its listener, stops any task still
 * held in its own handle field, builds a request object and gets a task id from an sdk call. It
 * then starts that task and returns false when the id is -1 or startTask returns nonzero. The
 * handle fields, -1 while idle, are the shared state. MessageNotify compares an incoming taskId
 * against them in a fixed order, parses the JSON buf and calls the matching listener, so a
 * request's listener must be set before its result is handled. destroy stops every handle that is
 * still set.
 */
package com.mobile.device.video.mvp.model;

import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.AlarmOutPort;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.DeviceAbility;
import com.mobile.common.po.DeviceCharSet;
import com.mobile.common.po.LocationConfig;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.PresetConfig;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the contract's MessageModel. It pairs each kind of request with one listener field
 * and one task-handle field, so at most one task of each kind is tracked at a time.
 */
public class VideoPlayMessageModel implements VideoPlayContract.MessageModel {

    /**
     * Entry count placed in every CommonSwitch request, both the flash and laser reads and the
     * flash and laser writes.
     */
    private static final int ALERT_COUNT = 1;

    /**
     * Callback object passed to every sdk request made here. It is built with this model as its
     * argument.
     */
    private MessageCallBackController messageCallBack;

    /**
     * Listeners are kept only for the latest request of each kind. A new request replaces the
     * previous listener, so a late result for an earlier task would reach the newer listener.
     */
    private VideoPlayContract.MessageModel.VideoParamGettingLinsenter videoParamGettingLinsenter;
    private VideoPlayContract.MessageModel.GetVigilanceEnableLinsenter getVigilanceEnableLinsenter;
    private VideoPlayContract.MessageModel.GetDevAbilityEnableLinsenter getDevAbilityEnableLinsenter;
    private VideoPlayContract.MessageModel.GetSpeechListLinsenter getSpeechListLinsenter;
    private VideoPlayContract.MessageModel.GetCommonSwitchFlashLinsenter getCommonSwitchFlashLinsenter;
    private VideoPlayContract.MessageModel.GetCommonSwitchLaserLinsenter getCommonSwitchLaserLinsenter;
    private VideoPlayContract.MessageModel.PTZRockerGetAbilityLinsenter ptzRockerGetAbilityLinsenter;
    private VideoPlayContract.MessageModel.GetAlarmOutputLinsenter getAlarmOutputLinsenter;
    private VideoPlayContract.MessageModel.SetAlarmOutputLinsenter setAlarmOutputLinsenter;
    private VideoPlayContract.MessageModel.SetCruiseLinsenter setCruiseLinsenter;
    private VideoPlayContract.MessageModel.Set3DPointLinsenter set3DPointLinsenter;
    private VideoPlayContract.MessageModel.VideoParamSettingLinsenter videoParamSettingLinsenter;
    private VideoPlayContract.MessageModel.PlaySpeechLinsenter playSpeechLinsenter;
    private VideoPlayContract.MessageModel.SetCommonSwitchFlashLinsenter setCommonSwitchFlashLinsenter;
    private VideoPlayContract.MessageModel.SetCommonSwitchLaserLinsenter setCommonSwitchLaserLinsenter;
    private VideoPlayContract.MessageModel.ModifyChannelCaptionLinsenter modifyChannelCaptionLinsenter;

    /**
     * Task ids returned by the sdk calls, with -1 meaning no task is held. MessageNotify matches
     * results against these values, and the request methods, dismissVigilance and destroy reset
     * them to -1 after stopping a task.
     */
    private long videoParamGettingfd = -1;
    private long getEnableAbilityfd = -1;
    private long getVigilanceEnablefd = -1;
    private long getDevAbilityEnableFd = -1;
    private long getSpeechListfd = -1;
    private long getCommonSwitchFlashfd = -1;
    private long getCommonSwitchLaserfd = -1;
    private long getAlarmOutputFd = -1;
    private long setAlarmOutputFd = -1;
    private long setCruiseFd = -1;
    private long videoParamSettingFd = -1;
    private long playSpeechfd = -1;
    private long setCommonSwitchLaserfd = -1;
    private long setCommonSwitchFlashfd = -1;
    private long set3DPointFd = -1;
    private long modifyChannelCaptionfd = -1;

    /**
     * The field is still unset while the constructor runs, so the check always passes and one
     * callback controller is created per model instance.
     */
    public VideoPlayMessageModel() {
        if (null == messageCallBack) {
            messageCallBack = new MessageCallBackController(this);
        }
    }

    /**
     * Unlike the other request methods, this one rejects null channel, null host, a logonFd of -1
     * and a null listener before touching any state, returning false without replacing the stored
     * listener.
     */
    @Override
    public boolean getParamSetting(Channel channel, Host host, int logonFd,
                                   VideoPlayContract.MessageModel.VideoParamGettingLinsenter videoParamGettingCallBack) {
        if (null == channel) {
            L.e("channel == null");
            return false;
        }
        if (null == host) {
            L.e("host == null");
            return false;
        }
        if (-1 == logonFd) {
            L.e("logonFd == -1");
            return false;
        }
        if (null == videoParamGettingCallBack) {
            L.e("videoParamSettingCallBack == null");
            return false;
        }
        // Stored before the request is sent because the result is routed to this listener by
        // MessageNotify.
        this.videoParamGettingLinsenter = videoParamGettingCallBack;

        // Stops the earlier read so that its late result cannot be mistaken for the new one. This
        // uses stopTask, not stopTaskEx.
        if (-1 != this.videoParamGettingfd) {
            BusinessController.getInstance().stopTask(this.videoParamGettingfd);
            this.videoParamGettingfd = -1;
        }
        // The empty VideoParam is sent as the request object for config 48. The values read back
        // are parsed from the JSON in MessageNotify rather than from this object.
        VideoParam para = new VideoParam();
        this.videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
                channel.getiNum() + 1, 48, para, this.messageCallBack);
        // A -1 id means the sdk did not create the task. No result will arrive, so the caller gets
        // false straight away.
        if(-1 == this.videoParamGettingfd){
            return false;
        }
        // startTask signals success with 0. On any other value the method returns false, but the
        // id stays in the field, so a later call or destroy still stops it.
        if(0L != BusinessController.getInstance().startTask(this.videoParamGettingfd)){
            return false;
        }
        return true;
    }

    /**
     * Returns the new task id instead of storing it. The caller must keep it and hand it back on
     * the next call or to destroyTask.
     */
    @Override
    public long sendSmartCameraAlarmSound(int logonFd, long getSpeechListfd) {
        // Stops the caller's previous alarm-sound task. The assignment below changes only this
        // parameter; the field of the same name is untouched.
        if(-1 != getSpeechListfd){
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
        }
        // Plays the device audio recording named by the fixed literal. No channel argument is
        // passed, unlike playSpeech.
        getSpeechListfd = BusinessController.getInstance().sdkPlayAudioRecording(logonFd, "警报", this.messageCallBack);
        // On -1 the failure id is returned as is, so the caller can test for -1 itself.
        if(-1 == getSpeechListfd){
            return getSpeechListfd;
        }
        // The startTask result is not checked. The id is returned even if starting fails.
        BusinessController.getInstance().startTask(getSpeechListfd);
        return getSpeechListfd;
    }

    /**
     * Reads three device capability ids for the channel. The channel number is iNum plus 1, so
     * iNum 0 is requested as channel 1. The result arrives in the getEnableAbilityfd branch of
     * MessageNotify.
     */
    @Override
    public boolean getPTZEnableAbility(int logonFd, Channel channel, PTZRockerGetAbilityLinsenter ptzRockerGetAbilityLinsenter) {
        this.ptzRockerGetAbilityLinsenter = ptzRockerGetAbilityLinsenter;
        // The capability request lists the channel, the count and the id list. The count is taken
        // from the array length so that it always matches the ids sent.
        DeviceAbility DA = new DeviceAbility();
        DA.setChnNum(channel.getiNum() + 1);
        int[] id = new int[3];
        id[0] = 15;
        id[1] = 16;
        id[2] = 17;
        DA.setCount(id.length);
        DA.setId_list(id);

        // Cancels an earlier capability read still held before sending the new one.
        if (-1 != this.getEnableAbilityfd) {
            BusinessController.getInstance().stopTaskEx(this.getEnableAbilityfd);
            this.getEnableAbilityfd = -1;
        }
        // Config 68 is also used by getVigilanceEnable and getDevAbilityEnable. Only the separate
        // handle fields tell their results apart.
        this.getEnableAbilityfd = BusinessController.getInstance()
        .sdkGetConfigEx(logonFd, channel.getiNum() + 1,
                68, DA, this.messageCallBack);
        if(-1 == this.getEnableAbilityfd){
            return false;
        }
        if(0L != BusinessController.getInstance().startTask(getEnableAbilityfd)){
            return false;
        }
        return true;
    }

    /**
     * Same capability query as getPTZEnableAbility but with the single id 18. It logs and returns
     * false when the task cannot be created or started.
     */
    @Override
    public boolean getVigilanceEnable(int logonFd, Channel channel, GetVigilanceEnableLinsenter getVigilanceEnableLinsenter) {
        this.getVigilanceEnableLinsenter = getVigilanceEnableLinsenter;
        DeviceAbility DA = new DeviceAbility();

        DA.setChnNum(channel.getiNum() + 1);
        // A one-element id list, so the count sent is 1.
        int[] id = new int[1];
        id[0] = 18;
        DA.setCount(id.length);
        DA.setId_list(id);

        // Also stopped by dismissVigilance, which lets the screen cancel this read along with the
        // other two it manages.
        if (-1 != this.getVigilanceEnablefd) {
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            this.getVigilanceEnablefd = -1;
        }

        this.getVigilanceEnablefd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
                channel.getiNum() + 1, 68, DA, this.messageCallBack);
        if (-1 == getVigilanceEnablefd) {
            L.e("devAbilityEnableFd == -1");
            return false;
        }

        if (0L != BusinessController.getInstance().startTask(getVigilanceEnablefd)) {
            L.e("devAbilityEnableFd startTask failed");
            return false;
        }
        return true;
    }


    /**
     * Capability query with ids 13 and 14 on config 68. Its result branch reports success only for
     * ret 0, but it calls the finish callback for any ret.
     */
    @Override
    public boolean getDevAbilityEnable(int logonFd, Channel channel, GetDevAbilityEnableLinsenter getDevAbilityEnableLinsenter) {
        this.getDevAbilityEnableLinsenter = getDevAbilityEnableLinsenter;
        DeviceAbility DA = new DeviceAbility();

        DA.setChnNum(channel.getiNum() + 1);
        // Two ids give a count of 2.
        int[] id = new int[2];
        id[0] = 13;
        id[1] = 14;
        DA.setCount(id.length);
        DA.setId_list(id);

        if (-1 != this.getDevAbilityEnableFd) {
            BusinessController.getInstance().stopTaskEx(getDevAbilityEnableFd);
            this.getDevAbilityEnableFd = -1;
        }

        this.getDevAbilityEnableFd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
                channel.getiNum() + 1, 68, DA, this.messageCallBack);
        if (-1 == getDevAbilityEnableFd) {
            L.e("devAbilityEnableFd == -1");
            return false;
        }

        if (0L != BusinessController.getInstance().startTask(getDevAbilityEnableFd)) {
            L.e("devAbilityEnableFd startTask failed");
            return false;
        }
        return true;
    }

    /**
     * Requests the device's audio recording list. Its handle field is also cleared by
     * dismissVigilance.
     */
    @Override
    public boolean getSpeechList(int logonFd, Channel channel, GetSpeechListLinsenter getSpeechListLinsenter) {
        this.getSpeechListLinsenter = getSpeechListLinsenter;
        if (-1 != this.getSpeechListfd) {
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            this.getSpeechListfd = -1;
        }
        // Passes iNum without the plus 1 used elsewhere, so channel iNum 0 is sent as 0 here.
        this.getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(logonFd,
                channel.getiNum(), this.messageCallBack);
        if (-1 == getSpeechListfd) {
            L.e("getSpeechListfd == -1");
            return false;
        }

        if (0L != BusinessController.getInstance().startTask(getSpeechListfd)) {
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Reads the on or off state of command 1 through config 70. The getCommonSwitchLaser read uses
     * the same config with command 2.
     */
    @Override
    public boolean getCommonSwitchFlash(int logonFd, Channel channel, GetCommonSwitchFlashLinsenter getCommonSwitchFlashLinsenter) {
        this.getCommonSwitchFlashLinsenter = getCommonSwitchFlashLinsenter;
        if (-1 != this.getCommonSwitchFlashfd) {
            BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
            this.getCommonSwitchFlashfd = -1;
        }
        // The channel number sits both in the request object and in the sdkGetConfigEx argument,
        // and each time it is iNum plus 1.
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        // Command 1 is the value this model pairs with the flash listeners, in both the read and
        // the write.
        commonSwitch.setCmd(1);
        commonSwitch.setCount(ALERT_COUNT);
        this.getCommonSwitchFlashfd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
                channel.getiNum() + 1, 70, commonSwitch, this.messageCallBack);
        if (-1 == getCommonSwitchFlashfd) {
            L.e("getCommonSwitchFlashfd == -1");
            return false;
        }
        if (0L != BusinessController.getInstance().startTask(getCommonSwitchFlashfd)) {
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Same read as getCommonSwitchFlash, except that it uses command 2 and its own handle and
     * listener.
     */
    @Override
    public boolean getCommonSwitchLaser(int logonFd, Channel channel, GetCommonSwitchLaserLinsenter getCommonSwitchLaserLinsenter) {
        this.getCommonSwitchLaserLinsenter = getCommonSwitchLaserLinsenter;
        if (-1 != this.getCommonSwitchLaserfd) {
            BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
            this.getCommonSwitchLaserfd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        // Command 2 is the value this model pairs with the laser listeners, in both the read and
        // the write.
        commonSwitch.setCmd(2);
        commonSwitch.setCount(ALERT_COUNT);
        this.getCommonSwitchLaserfd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
                channel.getiNum() + 1, 70, commonSwitch, this.messageCallBack);
        if (-1 == this.getCommonSwitchLaserfd) {
            L.e("getCommonSwitchLaserfd == -1");
            return false;
        }
        if (0L != BusinessController.getInstance().startTask(getCommonSwitchLaserfd)) {
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Reads the alarm output port configuration with config 65, sending an empty AlarmOutPort as
     * the request object.
     */
    @Override
    public boolean getAlarmOutput(int logonFd, Channel channel, GetAlarmOutputLinsenter getAlarmOutputLinsenter) {
        this.getAlarmOutputLinsenter = getAlarmOutputLinsenter;
        if (-1 != this.getAlarmOutputFd) {
            BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
            this.getAlarmOutputFd = -1;
        }

        // Nothing is filled in. The port data is returned as the JSON content object passed to
        // GetAlarmOutputSuccessed.
        AlarmOutPort alarmOutPort = new AlarmOutPort();
        this.getAlarmOutputFd = BusinessController.getInstance().sdkGetConfigEx(logonFd,
                channel.getiNum() + 1, 65, alarmOutPort, this.messageCallBack);
        if(-1 == this.getAlarmOutputFd){
            return false;
        }
        if(0L != BusinessController.getInstance().startTask(getAlarmOutputFd)){
            return false;
        }
        return true;
    }

    /**
     * Writes one alarm output entry with config 66. The given message is wrapped as the only
     * element of the port list.
     */
    @Override
    public boolean setAlarmOutput(int logonFd, Channel channel, AlarmOutMsg alarmOutMsg, SetAlarmOutputLinsenter setAlarmOutputLinsenter) {
        this.setAlarmOutputLinsenter = setAlarmOutputLinsenter;
        if (-1 != this.setAlarmOutputFd) {
            BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
            this.setAlarmOutputFd = -1;
        }
        // The list length and the count set below are both 1 and must agree.
        AlarmOutMsg[] alarmOutMsgs = new AlarmOutMsg[1];
        alarmOutMsgs[0] = alarmOutMsg;
        AlarmOutPort alarmOutPort = new AlarmOutPort();
        alarmOutPort.setCount(1);
        alarmOutPort.setList(alarmOutMsgs);
        this.setAlarmOutputFd = BusinessController.getInstance().sdkSetconfigEx(logonFd,
                channel.getiNum() + 1, 66, alarmOutPort, this.messageCallBack);
        if(-1 == this.setAlarmOutputFd){
            return false;
        }

        if(0L != BusinessController.getInstance().startTask(this.setAlarmOutputFd)){
            return false;
        }
        return true;
    }

    /**
     * Sends a preset or cruise command with config 67. The index and cmdType are passed through
     * unchanged, and result is reset to 0 in the outgoing object.
     */
    @Override
    public boolean setCruise(int logonFd, Channel channel, int index, int cmdType, SetCruiseLinsenter setCruiseLinsenter) {
        this.setCruiseLinsenter = setCruiseLinsenter;
        if (-1 != this.setCruiseFd) {
            BusinessController.getInstance().stopTaskEx(setCruiseFd);
            this.setCruiseFd = -1;
        }
        // The result field starts at 0 in the request; the outcome is read from the JSON reply.
        PresetConfig cfg = new PresetConfig();
        cfg.setResult(0);
        cfg.setIndex(index);
        cfg.setChnNum(channel.getiNum() + 1);
        cfg.setCmdType(cmdType);
        this.setCruiseFd = BusinessController.getInstance().sdkSetconfigEx(logonFd,
                channel.getiNum() + 1, 67, cfg, this.messageCallBack);
        if(-1 == this.setCruiseFd){
            return false;
        }

        if(0L != BusinessController.getInstance().startTask(this.setCruiseFd)){
            return false;
        }
        return true;
    }

    /**
     * Writes the given VideoParam with config 29. Like getParamSetting, it stops its previous task
     * with stopTask.
     */
    @Override
    public boolean videoParamSetting(int logonFd, Channel channel, VideoParam videoParam,
                                     VideoParamSettingLinsenter videoParamSettingLinsenter) {
        this.videoParamSettingLinsenter = videoParamSettingLinsenter;

        // Cancels an earlier write that has not finished so that only one write is tracked.
        if (-1 != this.videoParamSettingFd) {
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            this.videoParamSettingFd = -1;
        }

        // The caller's VideoParam object itself is passed to the sdk call.
        this.videoParamSettingFd = BusinessController.getInstance()
                .sdkSetconfigEx(logonFd, channel.getiNum() + 1, 29, videoParam, this.messageCallBack);
        if (-1 == videoParamSettingFd) {
            L.e("videoParamSettingFd == -1");
            return false;
        }

        if (0L != BusinessController.getInstance().startTask(videoParamSettingFd)) {
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Plays a named audio recording on the channel. As in getSpeechList, the channel index is
     * passed without adding 1.
     */
    @Override
    public boolean playSpeech(int logonFd, Channel channel, String audioName, PlaySpeechLinsenter playSpeechLinsenter) {
        this.playSpeechLinsenter = playSpeechLinsenter;
        if (-1 != this.playSpeechfd) {
            BusinessController.getInstance().stopTaskEx(this.playSpeechfd);
            this.playSpeechfd = -1;
        }

        // The audio name is passed as given. With a -1 id the method returns false without
        // logging.
        this.playSpeechfd = BusinessController.getInstance()
                .sdkPlayAudioRecordingEx(logonFd, channel.getiNum(), audioName, this.messageCallBack);
        if (-1 == this.playSpeechfd) {
            return false;
        }
        if (0L != BusinessController.getInstance().startTask(this.playSpeechfd)) {
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Sets the state of command 2 through config 69. The status array is passed by reference into
     * the request object.
     */
    @Override
    public boolean setCommonSwitchLaser(int logonFd, Channel channel, int[] status, SetCommonSwitchLaserLinsenter setCommonSwitchLaserLinsenter) {
        this.setCommonSwitchLaserLinsenter = setCommonSwitchLaserLinsenter;
        if (-1 != this.setCommonSwitchLaserfd) {
            BusinessController.getInstance().stopTaskEx(this.setCommonSwitchLaserfd);
            this.setCommonSwitchLaserfd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        // Must stay 2 so that the write targets the same switch that getCommonSwitchLaser reads.
        commonSwitch.setCmd(2);
        commonSwitch.setCount(ALERT_COUNT);
        commonSwitch.setStatus(status);

        this.setCommonSwitchLaserfd = BusinessController.getInstance().sdkSetconfigEx(logonFd,
                channel.getiNum() + 1, 69, commonSwitch, this.messageCallBack);
        if (-1 == this.setCommonSwitchLaserfd) {
            L.e("setCommonSwitchLaserfd == -1");
            return false;
        }

        if (0L != BusinessController.getInstance().startTask(this.setCommonSwitchLaserfd)) {
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Sets the state of command 1 through config 69, the flash counterpart of
     * setCommonSwitchLaser.
     */
    @Override
    public boolean setCommonSwitchFlash(int logonFd, Channel channel, int[] status,
                                        SetCommonSwitchFlashLinsenter setCommonSwitchFlashLinsenter) {
        this.setCommonSwitchFlashLinsenter = setCommonSwitchFlashLinsenter;
        if (-1 != this.setCommonSwitchFlashfd) {
            BusinessController.getInstance().stopTaskEx(this.setCommonSwitchFlashfd);
            this.setCommonSwitchFlashfd = -1;
        }
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(channel.getiNum() + 1);
        // Must stay 1 so that the write targets the same switch that getCommonSwitchFlash reads.
        commonSwitch.setCmd(1);
        commonSwitch.setCount(ALERT_COUNT);
        commonSwitch.setStatus(status);
        this.setCommonSwitchFlashfd = BusinessController.getInstance().sdkSetconfigEx(logonFd,
                channel.getiNum() + 1, 69, commonSwitch, this.messageCallBack);
        if (-1 == this.setCommonSwitchFlashfd) {
            L.e("setCommonSwitchFlashfd == -1");
            return false;
        }

        if (0L != BusinessController.getInstance().startTask(this.setCommonSwitchFlashfd)) {
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Sends pointNum location points with config 71. pointNum is passed separately from the array
     * and is not checked against its length.
     */
    @Override
    public boolean set3DPoint(int logonFd, Channel channel, int pointNum, LocationPoint[] point, Set3DPointLinsenter set3DPointLinsenter) {
        this.set3DPointLinsenter = set3DPointLinsenter;
        if (-1 != this.set3DPointFd) {
            BusinessController.getInstance().stopTaskEx(this.set3DPointFd);
            this.set3DPointFd = -1;
        }
        // The channel is iNum plus 1 and result is reset to 0, as in setCruise.
        LocationConfig locationConfig = new LocationConfig();
        locationConfig.setChnNum(channel.getiNum() + 1);
        locationConfig.setResult(0);
        locationConfig.setPointCount(pointNum);
        locationConfig.setSites(point);
        this.set3DPointFd = BusinessController.getInstance()
        .sdkSetconfigEx(logonFd, channel.getiNum() + 1, 71, locationConfig, this.messageCallBack);
        if(-1 == this.set3DPointFd){
            return false;
        }

        if(0L != BusinessController.getInstance().startTask(this.set3DPointFd)){
            return false;
        }
        return true;
    }

    /**
     * Renames the channel caption with config 8. The caption is first turned into bytes in a
     * character set chosen from the connection and device type.
     */
    @Override
    public boolean modifyChannelCaption(int logonFd, Channel channel, int connectType,int devtype, String caption,
                                          ModifyChannelCaptionLinsenter modifyChannelCaptionLinsenter) {
        this.modifyChannelCaptionLinsenter = modifyChannelCaptionLinsenter;
        if (-1 != this.modifyChannelCaptionfd) {
            BusinessController.getInstance().stopTask(this.modifyChannelCaptionfd);
            this.modifyChannelCaptionfd = -1;
        }
        // caption_byte is set only inside the try block. If encoding fails, this method leaves it
        // unset and the request is still sent.
        ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
        try{
            // Character set choice: DDNS with NetVideoServer uses gb2312. DDNS with any other
            // device type asks the device for its charset. Every non-DDNS connection uses UTF-8.
            if(connectType == com.mobile.common.macro.Enum.ConnType.DDNS.getValue()){
                if(devtype== com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()){
                    configOsdInfo.caption_byte = caption.getBytes("gb2312");
                }else{
                    // Synchronous sdkGetConfig with config 97 on channel 0 fills deviceCharSet.
                    // Only a result of 0 means it succeeded.
                    DeviceCharSet deviceCharSet = new DeviceCharSet();
                    int result = BusinessController.getInstance().sdkGetConfig(logonFd,
                            0, 97, deviceCharSet);
                    // gb2312 is the fallback. For example, a nonzero result keeps gb2312, while a
                    // result of 0 uses whatever name the device reported.
                    String devCharSet = "gb2312";
                    if (0 == result) {
                        devCharSet = deviceCharSet.getCharSet();
                    }
                    configOsdInfo.caption_byte = caption.getBytes(devCharSet);
                }
            }else{
                configOsdInfo.caption_byte = caption.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // Reached when the charset name, including one returned by the device, is not
            // supported by the JVM.
            e.printStackTrace();
        }
        // Sends the OSD object with the channel as iNum plus 1, even when the caption bytes could
        // not be produced.
        this.modifyChannelCaptionfd = BusinessController.getInstance()
        .sdkSetconfigEx(logonFd, channel.getiNum() + 1, 8, configOsdInfo, this.messageCallBack);
        if(-1 == this.modifyChannelCaptionfd){
            return false;
        }
        if(0L != BusinessController.getInstance().startTask(this.modifyChannelCaptionfd)){
            L.e("!startTask");
            return false;
        }
        return true;
    }

    /**
     * Stops a caller-held id such as the one returned by sendSmartCameraAlarmSound. No field is
     * reset, because the parameter shadows the field of the same name.
     */
    @Override
    public void destroyTask(long getSpeechListfd) {
        if(-1 != getSpeechListfd){
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
        }
    }

    /**
     * Stops the vigilance, device-capability and speech-list reads only, resetting their handles
     * so that late results no longer match.
     */
    @Override
    public void dismissVigilance() {
        if (-1 != this.getVigilanceEnablefd) {
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            this.getVigilanceEnablefd = -1;
        }
        if (-1 != this.getDevAbilityEnableFd) {
            BusinessController.getInstance().stopTaskEx(getDevAbilityEnableFd);
            this.getDevAbilityEnableFd = -1;
        }
        if (-1 != this.getSpeechListfd) {
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            this.getSpeechListfd = -1;
        }
    }

    /**
     * Dispatches a finished task to the listener of the handle that equals taskId. The first
     * matching branch wins, and a taskId matching no field is ignored. Each branch treats a null
     * or empty buf, a ret of 0 and a nonzero ret differently. A JSONException from org.json when a
     * key is missing or of the wrong type is caught and printed, and the listener then gets no
     * result callback.
     */
    @Override
    public void MessageNotify(long taskId, String buf, int MsgError, int extra) {

        // Handles the video-parameter read started by getParamSetting.
        if (taskId == this.videoParamGettingfd) {
            // These two calls run before the buf check, so the listener sees them even when buf is
            // empty and no other callback follows.
            this.videoParamGettingLinsenter.getParamGettingStart();
            this.videoParamGettingLinsenter.hideCircleBar();
            // An empty or null buf ends handling with no success or failure callback.
            if (null == buf || "".equals(buf)) {
                L.e("MessageNotify buf == null");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(buf);
                // getInt throws when ret is absent. The exception is caught below and no failure
                // is reported.
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    VideoParam videoParam = new VideoParam();
                    JSONObject content = jsonObject.getJSONObject("content");
                    if(null == content){
                        this.videoParamGettingLinsenter.getParamGettingFailed(-1);
                        return;
                    }
                    videoParam.setiVideoBrightness(content.getInt("brightness"));
                    videoParam.setiVideoChroma(content.getInt("chroma"));
                    videoParam.setiVideoConrtas(content.getInt("contrast"));
                    videoParam.setiVideoSaturability(content.getInt("saturability"));
                    this.videoParamGettingLinsenter.getParamGettingSuccessed(videoParam);
                } else if (ret == -207) {
                    this.videoParamGettingLinsenter.getParamGettingFailed(ret);
                } else {
                    // The last error code is read from the BusinessController singleton at the
                    // moment of handling, not taken from this reply.
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    this.videoParamGettingLinsenter.getParamGettingFailed(errorCode);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == getEnableAbilityfd) {
            // The progress bar is hidden first. When there is no ret key, nothing else is called.
            this.ptzRockerGetAbilityLinsenter.hideCircleBar();
            if (buf == null || buf.equals("")) {
                L.e("buf == null || buf.equals('')");
                return;
            }else{
                try {
                    JSONObject obj = new JSONObject(buf);
                    // Capability replies carry value_list and id_list arrays under content. They
                    // are passed on unparsed, in the same order.
                    if(obj.has("ret")){
                        int ret = obj.getInt("ret");
                        if(ret == 0){
                            JSONObject jsonObject = obj.getJSONObject("content");
                            JSONArray valueList = jsonObject.getJSONArray("value_list");
                            JSONArray idList = jsonObject.getJSONArray("id_list");
                            this.ptzRockerGetAbilityLinsenter.getPTZEnableAbilitySuccessed(valueList,idList);
                        }else{
                            this.ptzRockerGetAbilityLinsenter.getPTZEnableAbilityFailed();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (taskId == getVigilanceEnablefd) {
            // Unlike the PTZ branch, a reply without ret is reported as a failure (see the else
            // below).
            this.getVigilanceEnableLinsenter.hideCircleBar();
            if (buf == null || buf.equals("")) {
                L.e("buf == null || buf.equals('')");
                return;
            }else{
                try {
                    JSONObject obj = new JSONObject(buf);
                    if(obj.has("ret")){
                        int ret = obj.getInt("ret");
                        if(ret == 0){
                            JSONObject jsonObject = obj.getJSONObject("content");
                            JSONArray valueList = jsonObject.getJSONArray("value_list");
                            JSONArray idList = jsonObject.getJSONArray("id_list");
                            this.getVigilanceEnableLinsenter.GetVigilanceEnableSuccessed(valueList,idList);
                        }else{
                            this.getVigilanceEnableLinsenter.GetVigilanceEnableFailed();
                        }

                    }else{
                        // A reply without a ret key counts as a failure.
                        this.getVigilanceEnableLinsenter.GetVigilanceEnableFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (taskId == getDevAbilityEnableFd) {
            // The progress bar is hidden only on empty input or a parse error. On the normal path
            // the finish callback follows instead.
            if (buf == null || "".equals(buf)) {
                L.e("buf == null ");
                this.getDevAbilityEnableLinsenter.hideCircleBar();
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(buf);

                int ret = jsonObject.getInt("ret");
                // A nonzero ret skips the success call but still falls through to
                // GetDevAbilityEnableFinish.
                if (ret == 0) {
                    JSONObject data = jsonObject.getJSONObject("content");
                    JSONArray jsonArray = data.getJSONArray("value_list");
                    JSONArray idArray = data.getJSONArray("id_list");
                    this.getDevAbilityEnableLinsenter.GetDevAbilityEnableSuccessed(jsonArray, idArray);
                }
            } catch (JSONException e) {
                // The early return skips the finish callback, so a parse error ends with
                // hideCircleBar only.
                L.e("JSONException e error ");
                this.getDevAbilityEnableLinsenter.hideCircleBar();
                e.printStackTrace();
                return;
            }
            // Reached after any parsed ret, including failures.
            this.getDevAbilityEnableLinsenter.GetDevAbilityEnableFinish();
        }
        else if (taskId == getSpeechListfd) {
            // Handles the speech-list reply. Empty input hides the progress bar and stops.
            if (null == buf || "".equals(buf)) {
                this.getSpeechListLinsenter.hideCircleBar();
                L.e("MessageNotify buf == null");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(buf);
                // optInt returns 0 for a value that is not a number. The has check keeps a missing
                // ret from being read as success.
                if(jsonObject.has("ret")){
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject osd = jsonObject.getJSONObject("content");
                        JSONArray audioName = osd.getJSONArray("audio_name");
                        // optInt gives 0 when channel is missing, so the listener then receives
                        // channel 0.
                        int iChnNum = Integer.valueOf(osd.optInt("channel"));
                        this.getSpeechListLinsenter.GetSpeechListSuccessed(audioName, iChnNum);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        this.getSpeechListLinsenter.GetSpeechListFailed(String.valueOf(errorCode));
                    }
                }
                else{
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    this.getSpeechListLinsenter.GetSpeechListFailed(String.valueOf(errorCode));
                }
                // Called after both success and failure, but not after a JSONException.
                this.getSpeechListLinsenter.GetSpeechListFinish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == getCommonSwitchFlashfd) {
            // The progress bar is hidden only for empty input. Other paths end with the finish
            // callback instead.
            if (buf == null || buf.equals("")) {
                L.e("buf == null || buf.equals('')");
                this.getCommonSwitchFlashLinsenter.hideCircleBar();
                return;
            }
            try {
                JSONObject obj = new JSONObject(buf);
                if(obj.has("ret")){
                    int ret = obj.getInt("ret");
                    if(ret == 0){
                        JSONObject jsonObject = obj.getJSONObject("content");
                        JSONArray values = jsonObject.getJSONArray("state");
                        this.getCommonSwitchFlashLinsenter.GetCommonSwitchFlashSuccessed(values);
                    }else{
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        this.getCommonSwitchFlashLinsenter.GetCommonSwitchFlashFailed(String.valueOf(errorCode));
                    }
                }
                // Runs whether or not the reply had a ret key, after any success or failure call.
                this.getCommonSwitchFlashLinsenter.GetCommonSwitchFlashFinish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == getCommonSwitchLaserfd) {
            // Hidden before any parsing. This branch has no finish callback, unlike the flash
            // read.
            this.getCommonSwitchLaserLinsenter.hideCircleBar();
            if (buf == null || buf.equals("")) {
                L.e("buf == null || buf.equals('')");
                return;
            }
            try {
                JSONObject obj = new JSONObject(buf);
                if(obj.has("ret")){
                    int ret = obj.getInt("ret");
                    if(ret == 0){
                        JSONObject jsonObject = obj.getJSONObject("content");
                        JSONArray values = jsonObject.getJSONArray("state");
                        this.getCommonSwitchLaserLinsenter.GetCommonSwitchLaserSuccessed(values);
                    }else{
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        this.getCommonSwitchLaserLinsenter.GetCommonSwitchLaserFailed(String.valueOf(errorCode));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == getAlarmOutputFd) {
            // An empty buf is reported here as a failure carrying the sdk's last error code.
            this.getAlarmOutputLinsenter.hideCircleBar();
            if (buf == null || buf.equals("")) {
                // Example: with an empty reply and a last error code of 5, GetAlarmOutputFailed
                // receives the string "5".
                int errorCode = BusinessController.getInstance().getLastErrorCode();
                this.getAlarmOutputLinsenter.GetAlarmOutputFailed(String.valueOf(errorCode));
                L.e("buf == null || buf.equals('')");
                return;
            }
            try {
                JSONObject obj = new JSONObject(buf);
                if(obj.has("ret")){
                    int ret = obj.getInt("ret");
                    if(ret == 0){
                        JSONObject jsonObject = obj.getJSONObject("content");
                        this.getAlarmOutputLinsenter.GetAlarmOutputSuccessed(jsonObject);
                    }else if(ret != -204 && ret != -205 && ret != -206 && ret != -207){
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        this.getAlarmOutputLinsenter.GetAlarmOutputFailed(String.valueOf(errorCode));
                    }else{
                        this.getAlarmOutputLinsenter.GetAlarmOutputFailedReason(ret);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == this.setAlarmOutputFd) {
            // Handles the alarm output write. Empty input is reported through the failure-reason
            // callback, which takes no argument.
            this.setAlarmOutputLinsenter.hideCircleBar();
            if (buf == null || buf.equals("")) {
                // A reply without a ret key calls no listener method beyond hideCircleBar.
                this.setAlarmOutputLinsenter.SetAlarmOutputFailedReason();
                L.e("buf == null || buf.equals('')");
                return;
            }
            try {
                JSONObject obj = new JSONObject(buf);
                if(obj.has("ret")){
                    int ret = obj.getInt("ret");
                    if(ret == 0){
                        this.setAlarmOutputLinsenter.SetAlarmOutputSuccessed();
                    }else{
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        this.setAlarmOutputLinsenter.SetAlarmOutputFailed(String.valueOf(errorCode));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == this.setCruiseFd) {
            // For the cruise command, only the progress bar is hidden. The parsed ret is read but
            // not passed to the listener.
            this.setCruiseLinsenter.hideCircleBar();
            if (buf == null || buf.equals("")) {
                L.e("buf == null || buf.equals('')");
                return;
            }
            try {
                // A parse error is only printed. setCruiseLinsenter receives nothing beyond
                // hideCircleBar.
                JSONObject obj = new JSONObject(buf);
                if(obj.has("ret")){
                    int ret = obj.getInt("ret");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == this.videoParamSettingFd) {
            // The start callback fires before the buf check, so an empty reply gives the start
            // callback and nothing more.
            this.videoParamSettingLinsenter.videoParamSettingStart();
            if (null == buf || "".equals(buf)) {
                L.e("MessageNotify buf == null");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    this.videoParamSettingLinsenter.videoParamSettingSuccessed();
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    this.videoParamSettingLinsenter.videoParamSettingFailed(String.valueOf(errorCode));
                    L.e("videoParamSetting ret !=0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == this.playSpeechfd) {
            // PlaySpeechStart runs first. A reply without ret, or with a nonzero ret, calls
            // PlaySpeechFailed with no error code.
            this.playSpeechLinsenter.PlaySpeechStart();
            if (null == buf || "".equals(buf)) {
                L.e("MessageNotify buf == null");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(buf);
                // optInt is used after has, so a ret value that is not a number reads as 0 and
                // counts as success.
                if(jsonObject.has("ret")){
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        this.playSpeechLinsenter.PlaySpeechSuccessed();
                    } else {
                        this.playSpeechLinsenter.PlaySpeechFailed();
                    }
                }
                else{
                    this.playSpeechLinsenter.PlaySpeechFailed();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == this.setCommonSwitchLaserfd) {
            // For the laser write, the start callback comes first. Nonzero ret reports the last
            // error code, and a missing ret reports nothing more.
            this.setCommonSwitchLaserLinsenter.SetCommonSwitchLaserStart();
            if (buf == null || buf.equals("")) {
                L.e("buf == null || buf.equals('')");
                return;
            }
            try {
                JSONObject obj = new JSONObject(buf);
                if(obj.has("ret")){
                    int ret = obj.getInt("ret");
                    if(ret == 0){
                        this.setCommonSwitchLaserLinsenter.SetCommonSwitchLaserSuccessed();
                    }else{
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        this.setCommonSwitchLaserLinsenter.SetCommonSwitchLaserFailed(String.valueOf(errorCode));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == this.setCommonSwitchFlashfd) {
            // Flash write counterpart of the laser branch above, with the same order of callbacks.
            this.setCommonSwitchFlashLinsenter.SetCommonSwitchFlashStart();
            if (buf == null || buf.equals("")) {
                L.e("buf == null || buf.equals('')");
                return;
            }
            try {
                JSONObject obj = new JSONObject(buf);
                if(obj.has("ret")){
                    int ret = obj.getInt("ret");
                    if(ret == 0){
                        this.setCommonSwitchFlashLinsenter.SetCommonSwitchFlashSuccessed();
                    }else{
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        this.setCommonSwitchFlashLinsenter.SetCommonSwitchFlashFailed(String.valueOf(errorCode));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (taskId == this.set3DPointFd) {
            // An empty reply is reported as a failure with the last error code. A ret of 0 calls
            // no listener method after Set3DPointStart.
            this.set3DPointLinsenter.Set3DPointStart();
            if (buf == null || buf.equals("")) {
                int errorCode = BusinessController.getInstance().getLastErrorCode();
                this.set3DPointLinsenter.Set3DPointFailed(String.valueOf(errorCode));
                L.e("buf == null || buf.equals('')");
                return;
            }
            try {
                JSONObject obj = new JSONObject(buf);
                if(obj.has("ret")){
                    int ret = obj.getInt("ret");
                    // ret -2 goes to the listener's SetAlarmOutputFailedReason. Both -1 and any
                    // other nonzero value, for example -9, go to Set3DPointFailed with the last
                    // error code.
                    if(ret != 0){
                        if(ret == -1){
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            this.set3DPointLinsenter.Set3DPointFailed(String.valueOf(errorCode));
                        }else if (ret == -2){
                            // Only ret -2 reaches this callback on the 3D point listener.
                            this.set3DPointLinsenter.SetAlarmOutputFailedReason();
                        }else{
                            int errorCode = BusinessController.getInstance().getLastErrorCode();
                            this.set3DPointLinsenter.Set3DPointFailed(String.valueOf(errorCode));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (this.modifyChannelCaptionfd == taskId) {
            // The listener field is read without this, as in the other branches. The start
            // callback fires before the empty check.
            modifyChannelCaptionLinsenter.ModifyChannelCaptionStart();
            if (null == buf || "".equals(buf)) {
                L.e("MessageNotify buf == null");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    modifyChannelCaptionLinsenter.ModifyChannelCaptionSuccessed();
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    modifyChannelCaptionLinsenter.ModifyChannelCaptionFailed(String.valueOf(errorCode));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops every handle field that is set and resets each to -1. The two video-parameter tasks
     * use stopTask and all the others use stopTaskEx. Listener fields are left as they are.
     */
    @Override
    public void destroy() {
        // After this, no handle holds a task id, so MessageNotify branches no longer match stopped
        // tasks.
        if (-1 != this.videoParamSettingFd) {
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            this.videoParamSettingFd = -1;
        }

        if (-1 != this.videoParamGettingfd) {
            BusinessController.getInstance().stopTask(videoParamGettingfd);
            this.videoParamGettingfd = -1;
        }
        if (-1 != this.getAlarmOutputFd) {
            BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
            this.getAlarmOutputFd = -1;
        }
        if (-1 != this.setAlarmOutputFd) {
            BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
            this.setAlarmOutputFd = -1;
        }
        if (-1 != this.setCruiseFd) {
            BusinessController.getInstance().stopTaskEx(setCruiseFd);
            this.setCruiseFd = -1;
        }
        if (-1 != this.set3DPointFd) {
            BusinessController.getInstance().stopTaskEx(set3DPointFd);
            this.set3DPointFd = -1;
        }
        if (-1 != this.getCommonSwitchFlashfd) {
            BusinessController.getInstance().stopTaskEx(getCommonSwitchFlashfd);
            this.getCommonSwitchFlashfd = -1;
        }
        if (-1 != this.getCommonSwitchLaserfd) {
            BusinessController.getInstance().stopTaskEx(getCommonSwitchLaserfd);
            this.getCommonSwitchLaserfd = -1;
        }
        if (-1 != this.getSpeechListfd) {
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            this.getSpeechListfd = -1;
        }
        if (-1 != this.playSpeechfd) {
            BusinessController.getInstance().stopTaskEx(playSpeechfd);
            this.playSpeechfd = -1;
        }
        if (-1 != this.setCommonSwitchFlashfd) {
            BusinessController.getInstance().stopTaskEx(this.setCommonSwitchFlashfd);
            this.setCommonSwitchFlashfd = -1;
        }
        if (-1 != this.setCommonSwitchLaserfd) {
            BusinessController.getInstance().stopTaskEx(this.setCommonSwitchLaserfd);
            this.setCommonSwitchLaserfd = -1;
        }
        if (-1 != this.getDevAbilityEnableFd) {
            BusinessController.getInstance().stopTaskEx(getDevAbilityEnableFd);
            this.getDevAbilityEnableFd = -1;
        }
        if (-1 != this.getEnableAbilityfd) {
            BusinessController.getInstance().stopTaskEx(getEnableAbilityfd);
            this.getEnableAbilityfd = -1;
        }
        if (-1 != this.getVigilanceEnablefd) {
            BusinessController.getInstance().stopTaskEx(getVigilanceEnablefd);
            this.getVigilanceEnablefd = -1;
        }
        if (-1 != this.modifyChannelCaptionfd) {
            BusinessController.getInstance().stopTaskEx(this.modifyChannelCaptionfd);
            this.modifyChannelCaptionfd = -1;
        }
    }

}
