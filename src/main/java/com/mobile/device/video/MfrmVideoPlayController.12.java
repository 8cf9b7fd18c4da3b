package com.mobile.device.video;

import android.annotation.SuppressLint;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.po.Speech;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map keys are boxed Integer window indexes (0..15 are scanned on a caption change), so the
 * sparse-array lint warning is suppressed for this class.
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate,
        OnResponseListener<String> {
    private MfrmVideoPlay videoPlayView;
    /**
     * Keyed by play window index; only keys 0 to 15 are read when a channel caption changes, so
     * entries stored under higher keys never get their label refreshed.
     */
    private Map<Integer, PlayStatus> playStatusMap;
    private boolean isParamSetting;
    private long videoParamSettingFd;
    private long videoParamGettingfd;
    private boolean getVideoParamFlag;
    private long getAlarmOutputFd;
    private long setAlarmOutputFd;
    private int setAlarmOutputPosition;
    private int getAlarmOutputOrientation;
    private long setCruiseFd;
    private long set3DPointFd;
    private long getCommonSwitchFlashfd;
    private long getCommonSwitchLaserfd;
    private long setCommonSwitchFlashfd;
    private long setCommonSwitchLaserfd;
    private long getSpeechListfd;
    private long playSpeechfd;
    private long getEnableAbilityfd;
    private long getVigilanceEnablefd;
    private long devAbilityEnableFd;
    /**
     * Ability ids and values from the last devAbilityEnableFd reply, matched by index. They stay
     * null until a reply with ret 0 arrives, and the flash and speech-list branches then skip the
     * follow-up setDevEnable call.
     */
    JSONArray idJsonArray;
    JSONArray valueJsonArray;
    private List<Speech> spechList;
    private long modifyChannelCaptionfd;
    private Host modifyHost;
    private Channel modifyChannel;
    private String modifyCaption;
    // 其中MessageNotify方法会通过回调的方式来通知app存在回调信息
    @Override
    public void MessageNotify(long fd, String buf, int arg2, int arg3) {
        try {
            if (videoParamSettingFd == fd) {
                // Cleared before the empty-reply check, so a failed or empty reply still unblocks
                // the next parameter set.
                isParamSetting = false;
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    T.showToast(getActivity(), getString(R.string.device_videoplay_videoparamset_success), 500L);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showToast(getActivity(), getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode + ")", 500L);
                    L.e("videoParamSetting ret !=0");
                }
            } else if (videoParamGettingfd == fd) {
                // The flag and progress bar are reset before parsing, so they recover even on an
                // empty reply or a JSON error.
                getVideoParamFlag = false;
                videoPlayView.setVideoParamCircleProgressBarViews(false);
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    VideoParam videoParam = new VideoParam();
                    JSONObject contentJson = jsonObject.getJSONObject("content");
                    // getJSONObject throws rather than returning null on a missing key, so a
                    // missing "content" ends in the outer catch and not in this toast.
                    if (contentJson == null) {
                        T.showShort(context, getResources().getString(R.string.device_vodeoplay_videoparamget_fail));
                        return;
                    }
                    videoParam.setiVideoBrightness(contentJson.getInt("brightness"));
                    videoParam.setiVideoChroma(contentJson.getInt("chroma"));
                    videoParam.setiVideoConrtas(contentJson.getInt("contrast"));
                    videoParam.setiVideoSaturability(contentJson.getInt("saturability"));
                    videoPlayView.setVideoParam(videoParam);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    // Get failures show the error code with a leading "-", e.g. "(-12)", while the
                    // set paths show it without one.
                    T.showShort(context, getResources().getString(R.string.device_vodeoplay_videoparamget_fail) + "(-" + errorCode + ")");
                    getVideoParamFlag = false;
                }
            } else if (fd == getAlarmOutputFd) {
                videoPlayView.circleProgressBarView.hideProgressBar();
                if (buf == null || buf.equals("")) {
                    // Orientation 2 is the only case where the text field is rewritten; in every
                    // orientation the toast still appears.
                    if (getAlarmOutputOrientation == 2) {
                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                    }
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(context, context.getResources().getString(R.string.videoplay_alarmout_get_fail) + "(" + errorCode + ")");
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                // A reply with no "ret" key leaves the UI untouched apart from the progress bar
                // hidden above.
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject jsonContent = jsonObject.getJSONObject("content");
                        analysisAlarmOutputData(jsonContent);
                    } else if (ret == -204 || ret == -205 || ret == -206) {
                        if (getAlarmOutputOrientation == 2) {
                            videoPlayView.setAlarmOutputTextData(R.string.not_support);
                        }
                        T.showShort(context, R.string.device_not_support);
                    } else {
                        if (getAlarmOutputOrientation == 2) {
                            videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                        }
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.videoplay_alarmout_get_fail) + "(-" + errorCode + ")");
                    }
                }
            } else if (fd == setAlarmOutputFd) {
                videoPlayView.hideAlarmOutputCircleProgressBarView();
                if (buf == null || buf.equals("")) {
                    // An empty reply rolls back the toggle at the position recorded when the
                    // request was sent. This relies on setAlarmOutputPosition not being changed by
                    // another request before the reply comes in.
                    videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                    T.showShort(context, R.string.videoplay_alarmout_get_fail);
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        T.showShort(context, R.string.device_videoplay_videoparamset_success);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
                        T.showShort(context, getResources().getString(R.string.videoplay_alarmout_get_fail) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == setCruiseFd) {
                videoPlayView.hiddenCircleProgressBarView();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    // The result is read but not used; any outcome of a cruise set only hides the
                    // progress bar.
                    jsonObject.getInt("ret");
                }
            } else if (fd == set3DPointFd) {
                videoPlayView.hideVideoPlayViewProgressBar();
                if (buf == null || buf.equals("")) {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode + ")");
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // success: nothing to report
                    } else if (ret == -1) {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode + ")");
                    } else if (ret == -2) {
                        T.showShort(context, R.string.not_support);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == getCommonSwitchFlashfd) {
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject jsonContent = jsonObject.getJSONObject("content");
                        JSONArray jsonArray = jsonContent.getJSONArray("state");
                        // -1 stands for "no state reported", so an empty state array lands in the
                        // wrong-state branch and disables the flash alert.
                        int flash = -1;
                        if (jsonArray.length() > 0) {
                            flash = jsonArray.getInt(0);
                        }
                        if (flash == 0) {
                            videoPlayView.setFlashState(false, false);
                            videoPlayView.setAlertIsAble(0, true);
                        } else if (flash == 1) {
                            videoPlayView.setFlashState(true, false);
                            videoPlayView.setAlertIsAble(0, true);
                        } else {
                            T.showShort(context, R.string.alert_get_flash_wrong);
                            videoPlayView.setFlashState(false, false);
                            videoPlayView.setAlertIsAble(0, false);
                        }
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.alert_get_flash_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(0, false);
                    }
                }
                // This is the flash step of a chain: devAbilityEnableFd, then getSpeechList, then
                // setDevEnable(index 0), and later this branch calls setDevEnable(index 1). The
                // progress bar is left up here when the chain continues, and hidden only at its
                // end.
                if (idJsonArray == null || valueJsonArray == null) {
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                // Index 1 is sent only when both arrays hold at least two entries; otherwise the
                // chain stops here without hiding the progress bar.
                if (valueJsonArray.length() > 1 && idJsonArray.length() > 1) {
                    setDevEnable(idJsonArray.getInt(1), valueJsonArray.optInt(1));
                }
            } else if (fd == getCommonSwitchLaserfd) {
                // This is the last step of the chain, so the progress bar is hidden at once.
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        JSONArray jsonArray = contentJson.getJSONArray("state");
                        int laser = -1;
                        if (jsonArray != null && jsonArray.length() > 0) {
                            laser = jsonArray.getInt(0);
                        }
                        if (laser == 0) {
                            videoPlayView.setLaserState(false, false);
                            videoPlayView.setAlertIsAble(1, true);
                        } else if (laser == 1) {
                            videoPlayView.setLaserState(true, false);
                            videoPlayView.setAlertIsAble(1, true);
                        } else {
                            T.showShort(context, R.string.alert_get_laser_wrong);
                            videoPlayView.setAlertIsAble(1, false);
                        }
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, context.getResources().getString(R.string.alert_get_laser_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(1, false);
                        videoPlayView.setLaserState(false, false);
                    }
                }
            } else if (fd == getSpeechListfd) {
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    if (jsonObject.optInt("ret") == 0) {
                        // This object only takes the channel number and is never stored; only the
                        // name list is kept.
                        Speech speech = new Speech();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                        JSONArray array = jsonObject1.getJSONArray("audio_name");
                        speech.setChannelNum(jsonObject1.optInt("channel"));
                        List<Speech> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            Speech speech1 = new Speech();
                            // A cast of a non-string entry throws ClassCastException, which the
                            // JSONException catch does not cover.
                            speech1.setName((String) array.opt(i));
                            list.add(speech1);
                        }
                        // The list is replaced only on success, so the previous list survives a
                        // failed fetch.
                        spechList = list;
                        videoPlayView.setAlertIsAble(2, true);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, getResources().getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
                        videoPlayView.setAlertIsAble(2, false);
                    }
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(context, getResources().getString(R.string.get_speech_list_failed) + "(" + errorCode + ")");
                    videoPlayView.setAlertIsAble(2, false);
                }
                if (idJsonArray == null || valueJsonArray == null) {
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                // After the speech list, the chain moves on to ability index 0, whatever the
                // speech result was.
                if (idJsonArray.length() >= 1 && valueJsonArray.length() >= 1) {
                    setDevEnable(idJsonArray.getInt(0), valueJsonArray.optInt(0));
                }
            } else if (fd == playSpeechfd) {
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    if (jsonObject.optInt("ret") == 0) {
                        T.showShort(context, R.string.camera_is_playing_record);
                    } else {
                        T.showShort(context, R.string.audioAuditionFail);
                    }
                } else {
                    T.showShort(context, R.string.audioAuditionFail);
                }
            } else if (fd == setCommonSwitchLaserfd) {
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // On success the view state is updated with (false, true), whatever state
                        // was requested.
                        videoPlayView.setLaserState(false, true);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, context.getResources().getString(R.string.alert_set_laser_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == setCommonSwitchFlashfd) {
                videoPlayView.hideAlertSetViewCirbar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        videoPlayView.setFlashState(false, true);
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(context, context.getResources().getString(R.string.alert_set_flash_failed) + "(" + errorCode + ")");
                    }
                }
            } else if (fd == devAbilityEnableFd) {
                if (buf == null || "".equals(buf)) {
                    L.e("buf == null ");
                    videoPlayView.hideAlertSetViewCirbar();
                    return;
                }
                // The inner catch hides the progress bar before returning; the outer catch would
                // not.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(buf);
                    // A non-zero ret keeps the previous id and value arrays, and the chain still
                    // goes on to the speech list.
                    if (jsonObject.getInt("ret") == 0) {
                        JSONObject content = jsonObject.getJSONObject("content");
                        valueJsonArray = content.getJSONArray("value_list");
                        idJsonArray = content.getJSONArray("id_list");
                    }
                } catch (JSONException e) {
                    L.e("JSONException e error ");
                    videoPlayView.hideAlertSetViewCirbar();
                    e.printStackTrace();
                    return;
                }
                // A false return means the request could not be issued, so no reply will come and
                // the speech alert is disabled here.
                if (!getSpeechList()) {
                    T.showShort(context, R.string.get_speech_list_failed);
                    videoPlayView.setAlertIsAble(2, false);
                }
            } else if (fd == getEnableAbilityfd) {
                videoPlayView.hideRockViewProgressBar();
                // An empty reply falls back to preset and cruise shown and 3D positioning hidden.
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    videoPlayView.isShow3DPointView(false);
                    videoPlayView.isShowPresettingView(true);
                    videoPlayView.isShowCruiseView(true);
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        // These locals shadow the fields, so this reply does not change the arrays
                        // the alert chain uses.
                        JSONArray valueJsonArray = contentJson.getJSONArray("value_list");
                        JSONArray idJsonArray = contentJson.getJSONArray("id_list");
                        // Iterates by the value list length; an id list shorter than it throws and
                        // aborts the loop.
                        for (int i = 0; i < valueJsonArray.length(); i++) {
                            int id = idJsonArray.getInt(i);
                            int value = valueJsonArray.optInt(i);
                            switch (id) {
                                case 15: // 3D point positioning
                                    if (value == 1) {
                                        videoPlayView.isShow3DPointView(true);
                                    } else {
                                        videoPlayView.isShow3DPointView(false);
                                    }
                                    break;
                                case 16: // presetting
                                    if (value == 0) {
                                        videoPlayView.isShowPresettingView(false);
                                    } else if (value == 1) {
                                        videoPlayView.isShowPresettingView(true);
                                    } else {
                                        // Values other than 0 or 1 defer to the user's preset and
                                        // cruise permission.
                                        if (checkPreSettingCruiseAuth()) {
                                            videoPlayView.isShowPresettingView(true);
                                        } else {
                                            videoPlayView.isShowPresettingView(false);
                                        }
                                    }
                                    break;
                                case 17: // cruise
                                    if (value == 0) {
                                        videoPlayView.isShowCruiseView(false);
                                    } else if (value == 1) {
                                        videoPlayView.isShowCruiseView(true);
                                    } else {
                                        if (checkPreSettingCruiseAuth()) {
                                            videoPlayView.isShowCruiseView(true);
                                        } else {
                                            videoPlayView.isShowCruiseView(false);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else {
                        videoPlayView.isShow3DPointView(false);
                        if (checkPreSettingCruiseAuth()) {
                            videoPlayView.isShowPresettingView(true);
                        } else {
                            videoPlayView.isShowPresettingView(false);
                        }
                        if (checkPreSettingCruiseAuth()) {
                            videoPlayView.isShowCruiseView(true);
                        } else {
                            videoPlayView.isShowCruiseView(false);
                        }
                    }
                }
            } else if (fd == getVigilanceEnablefd) {
                videoPlayView.hideRockViewProgressBar();
                if (buf == null || buf.equals("")) {
                    L.e("buf == null || buf.equals('')");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentJson = jsonObject.getJSONObject("content");
                        JSONArray valueJsonArray = contentJson.getJSONArray("value_list");
                        JSONArray idJsonArray = contentJson.getJSONArray("id_list");
                        for (int i = 0; i < valueJsonArray.length(); i++) {
                            int id = idJsonArray.getInt(i);
                            int value = valueJsonArray.optInt(i);
                            // 18: vigilance
                            if (id == 18) {
                                if (value == 0) {
                                    videoPlayView.closeAlertView();
                                    T.showShort(context, context.getResources().getString(R.string.device_not_support));
                                } else {
                                    getHostEnableAbility(getCurrentHost());
                                }
                            }
                        }
                    } else {
                        getHostEnableAbility(getCurrentHost());
                    }
                } else {
                    getHostEnableAbility(getCurrentHost());
                }
            } else if (modifyChannelCaptionfd == fd) {
                if (videoPlayView.circleProgressBarView != null){
                    videoPlayView.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(buf);
                if (jsonObject.getInt("ret") == 0) {
                    // The new caption is copied into three places so they agree: the channel
                    // object, the cached host from LogonController, and the business layer.
                    modifyChannel.setStrCaption(modifyCaption);
                    //同时更新缓存设备中的通道名称
                    Host resultHost =  LogonController.getInstance().getHostById(modifyHost.getStrId());
                    if(resultHost != null && resultHost.getChannels() != null){
                        for(int position = 0; position < resultHost.getChannels().size(); position++)
                        {
                            if(resultHost.getChannels().get(position) != null)
                            {
                                // Matching is by channel id, so every cached channel with that id
                                // is renamed.
                                if(resultHost.getChannels().get(position).getStrId().equals(modifyChannel.getStrId()))
                                {
                                    resultHost.getChannels().get(position).setStrCaption(modifyCaption);
                                }
                            }
                        }
                    }
                    if(BusinessController.getInstance().modifyChannelCaption(modifyChannel.getStrId(),modifyCaption) != 0)
                    {
                        L.e("modifyChannelCaption fail");
                    }

                    LogonController.getInstance().updateHostList();
                    // Loop type 1 is set after the host list update; its meaning is defined in
                    // LogonController.
                    LogonController.getInstance().setThreadLoopType(1);

                    //fragment updata
                    updataPlayStatusChannelName();
                    videoPlayView.reSetShowChannelNameBymodify();

                    // Returns only after the cached data and view names have already been
                    // refreshed, so only the per-window labels are skipped.
                    if(playStatusMap == null)
                    {
                        L.e("playStatusMap == null");
                        return;
                    }

                    // Fixed at 16 windows; the label format is "hostCaption-channelCaption", e.g.
                    // "Gate-Cam1".
                    for(int i=0; i<16; i++)
                    {
                        PlayStatus tempPlayStatus = playStatusMap.get(i);
                        if(tempPlayStatus != null)
                        {
                            Host tempHost = tempPlayStatus.getHost();
                            if(tempHost != null)
                            {
                                if(tempHost.getStrId().equals(modifyHost.getStrId()))
                                {
                                    Channel tempChannel = tempPlayStatus.getChannel();
                                    // This if has no braces and guards only the nested if below
                                    // it.
                                    if(tempChannel != null)
                                        if(tempChannel.getStrId().equals(modifyChannel.getStrId()))
                                        {
                                            videoPlayView.setPlayChannelText(i,modifyHost.getStrCaption() + "-" + modifyChannel.getStrCaption());
                                        }
                                }
                            }
                        }
                    }
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getActivity(), getResources().getString(R.string.remote_setting_channel_configuration_modify_channel_name_fail) + "(" + errorCode + ")");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
