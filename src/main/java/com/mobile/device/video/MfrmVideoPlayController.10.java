package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.AlarmOutPort;
import com.mobile.common.po.VideoParam;
import com.mobile.common.util.CheckWgVersionUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.share.ShareToPublicViewController;
import com.mobile.device.share.ShareType;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.util.EnumUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController
    implements
    MfrmVideoPlay.MfrmVideoPlayDelegate,
    OnResponseListener<String> {

    /** 播放状态集合 */
    private Map<Integer, PlayStatus> playStatusMap;

    private boolean isParamSetting;
    /** 视频参数配置操作fd */
    private long videoParamSettingFd;

    /**
     * 视频参数设置是否打开
     */
    public boolean isOpenVideoParam;
    private List<AlarmOutMsg> alarmOutMsgList;
    /**
     * 触发输出是否打开
     */
    public boolean isOpenAlarmOutput;

    private long getAlarmOutputFd;
    private long setAlarmOutputFd;
    /**
     * 要设置触发输出的下标
     */
    private int setAlarmOutputPosition;
    /**
     * 查询触发输出的屏幕方向
     */
    private int getAlarmOutputOrientation;
    /**
     * 进入触发输出之前的播放窗口Id
     */
    private int beforeScreenIndexId;
    private String tempHostByLeftRigthId;
    private GridView gridview;
    private DialogShareTypeGridViewAdapter adapter;
    private boolean isPlay;
    private com.mobile.device.video.MfrmVideoPlay videoPlayView;
    private int decoderType;

    /**
     * 保存视频参数设置
     */
    @Override
    public void onClickSaveVideoParamSetting(int position, VideoParam videoParam) {
        MobclickAgent.onEvent(context, "android_colorquality_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        // 正在设置
        if (isParamSetting) {
            return;
        }
        // Saving only makes sense for a window that is currently playing; a missing or stopped
        // entry shows the "not started" hint.
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        // 参数
        if (videoParam == null) {
            L.e("param == null");
            return;
        }
        // 设备
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }

        // The flag is raised before the logon and channel checks, so every early return from here
        // on must clear it again, or later saves are ignored until it is reset elsewhere.
        isParamSetting = true;

        int logonId = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonId == -1) {
            L.e("logonFd == -1");
            isParamSetting = false;
            return;
        }
        // 通道
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel =  null");
            isParamSetting = false;
            return;
        }

        // A task handle of -1 means no task is running; an earlier save still in flight is stopped
        // first so only one config task at a time reports through messageCallBack for this
        // operation.
        if (videoParamSettingFd != -1) {
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            videoParamSettingFd = -1;
        }

        // The SDK channel number is one-based while Channel.getiNum() is zero-based, so channel 0
        // is sent as 1. Config type 29 is the one used for video parameters here.
        videoParamSettingFd =
            BusinessController.getInstance().sdkSetconfigEx(logonId, channel.getiNum() + 1, 29, videoParam, messageCallBack);
        if (videoParamSettingFd == -1) {
            L.e("videoParamSettingFd == -1");
            isParamSetting = false;
            return;
        }

        // A nonzero return means the task did not start, so the busy flag is cleared; on success
        // the flag stays set until the result arrives through messageCallBack.
        long ret = BusinessController.getInstance().startTask(videoParamSettingFd);
        if (ret != 0) {
            L.e("!startTask");
            isParamSetting = false;
            return;
        }
    }

    @Override
    public void onClickFullScreen() {
        MobclickAgent.onEvent(context, "android_rotate_btn_2land", ViewMap.view(MfrmVideoPlayController.class));
        // 切换横屏
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            // 设置横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            videoPlayView.hideHorRightView();
        }
        changeOrientationSet();
    }

    @Override
    public void setIsOpenVideoParam(boolean isOpenVideoParam) {
        this.isOpenVideoParam = isOpenVideoParam;
    }

    @Override
    public void share2Public(int position) {
        MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmVideoPlayController.class));
        // 判断是否登录
        if (BusinessController.getInstance().islogin() != 0) {
            com.mobile.common.util.T.showShort(context, R.string.share_message_notlogin);
            return;
        }
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null) {
            L.e("playStatus == null || !playStatus.isPlay()");
            com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        // Checks run in a fixed order, each with its own hint: active sub-connection, non-P2P
        // connection, stopped playback, then hard decoding.
        if (playStatus.getHost().getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
            L.e("getiSubConnType() == Enum.SubConnType.ACTIVE.getValue()");
            com.mobile.common.util.T.showShort(context, R.string.device_not_support_active);
            return;
        }
        if (playStatus.getHost().getiConnType() != EnumUtil.ConnType.P2P.getValue()) {
            L.e("getiConnType() != EnumUtil.ConnType.P2P.getValue()");
            com.mobile.common.util.T.showShort(context, R.string.ddns_can_not_share);
            return;
        }
        if (!playStatus.isPlay()) {
            com.mobile.common.util.T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        // 如果是硬解 则不允许获取图片 硬解播放不支持分享
        if (isHardDecoder(playStatus) && decoderType == 0) {
            com.mobile.common.util.T.showShort(context, R.string.tip_decode_hard_no_support_share);
            return;
        }
        // Only hosts the user owns may be shared: hosts carrying the shared-owner marker or
        // flagged as shared go to the else branch. Among owned hosts the user must also be admin
        // with bind status 1.
        if (!playStatus.getHost().getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED") && !playStatus.getHost()
            .isShare()) {
            if (!playStatus.getHost().isAdmin()) {
                com.mobile.common.util.T.showShort(context, R.string.no_authority);
                return;
            }
            if (playStatus.getHost().getBindStatus() != 1) {
                com.mobile.common.util.T.showShort(context, R.string.not_mine_device_no_support_share);
                return;
            }
            File shareImage = null;
            // 通道样式不为2时直接抓图
            if (LocalSettingSaveUtils.getChannelStyle(context) != 2) {
                shareImage = captureImage4Share(position);
            } else {
                // 否则优先取用设备列表那边的缩略图
                String deviceListThumbnailImagePath =
                    AppMacro.CHANNEL_IMAGE_PATH + "/" + playStatus.getHost().getStrId() + "/" + playStatus.getHost().getStrId() + "-"
                        + playStatus.getChannel().getiNum() + "-thumbnail" + ".jpg";
                shareImage = new File(deviceListThumbnailImagePath);
                // 如果缩略图不存在 再截图
                if (shareImage == null || !shareImage.isFile() || !shareImage.exists() || FileUtils.getFileSize(shareImage.getAbsolutePath()) < 1) {
                    shareImage = captureImage4Share(position);
                }
            }
            // Every source is checked again, because a capture can report success yet leave no
            // file or a zero-length one.
            if (shareImage == null || !shareImage.isFile() || !shareImage.exists() || FileUtils.getFileSize(shareImage.getAbsolutePath()) < 1) {
                // 抓图失败
                com.mobile.common.util.T.showShort(context, R.string.share_failed);
                return;
            }
            Intent intent = new Intent(context, ShareToPublicViewController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("channel", playStatus.getChannel());
            bundle.putSerializable("host", playStatus.getHost());
            bundle.putString("image", shareImage.getAbsolutePath());
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // 分享来的设备不支持分享
            com.mobile.common.util.T.showShort(context, R.string.share_device_hard_no_support_share);

        }
    }

    @Override
    public void onClickDelete(final int position) {
        MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(MfrmVideoPlayController.class));
        showDeleteFavoriteDialog(position);
    }

    private void showDeleteFavoriteDialog(final int position) {
        // 加载自定义视图
        View customView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_delete_favorite_group_tip, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard show over this dialog. The content
        // view and size are set after show(), because the window is only ready once the dialog is
        // showing.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = alertDialog.getWindow();
        window.setContentView(customView);
        // The dialog is 230 x 113 dp, converted to pixels for the current screen density.
        int width = DensityUtil.dip2px(context, 230);
        int height = DensityUtil.dip2px(context, 113);
        alertDialog.getWindow().setLayout(width, height);
        TextView sure = (TextView) customView.findViewById(R.id.dlg_sure);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "android_favorite_delete", ViewMap.view(MfrmVideoPlayController.class));
                // The group is looked up by position in a freshly fetched list, so the position
                // must still match the order of getAllFavoriteGroupEx() at the time of the tap. If
                // the delete fails, the dialog stays open with no message.
                List<FavouriteGroup> favouriteGroupList = BusinessController.getInstance().getAllFavoriteGroupEx();
                if (BusinessController.getInstance()
                    .deleteFavoriteGroup(favouriteGroupList.get(position).getGroupId()) != 0) return;
                updateFavouriteView();
                com.mobile.common.util.T.showShort(context, R.string.device_remotesetting_delete_successed);
                alertDialog.dismiss();
            }
        });

        TextView cancel = (TextView) customView.findViewById(R.id.dlg_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onclickEditGroupName(String oldGroupName, String newGroupName) {
        MobclickAgent.onEvent(context, "android_favorite_modify", ViewMap.view(MfrmVideoPlayController.class));
        // A nonzero return means the rename failed, and the favourite view is left unchanged.
        if (BusinessController.getInstance().modifyFavoriteGroup(oldGroupName, newGroupName) != 0) return;
        updateFavouriteView();
    }

    @Override
    public void onClikCloseCutVideoPop() {
        // Closing the cut-video popup clears the stored host id, so the next left or right switch
        // starts from nothing.
        tempHostByLeftRigthId = "";
    }


    /**
     * 获取触发输出
     */
    @Override
    public void onClickAlarmOutPut(int position, int getAlarmOutputOrientation) {
        MobclickAgent.onEvent(context, "android_alarm_output_click", ViewMap.view(MfrmVideoPlayController.class));
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null || !playStatus.isPlay()) {
            // This check uses the orientation stored by the previous request, because the new one
            // is only saved further down after all checks pass. Value 2 means the landscape panel,
            // which shows the error inline.
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("channel == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            L.e("host == null");
            return;
        }
        int logonId = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        if (logonId == -1) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.pt_device_search_null);
            }
            com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
            L.e("logonFd == -1");
            return;
        }
        // 如果是分享设备，不允许触发输出
        if (host.isShare()) {
            com.mobile.common.util.T.showShort(context, R.string.share_device_not_allow_alarm_output);
            return;
        }
        if (host.getBindStatus() == 2) {
            com.mobile.common.util.T.showShort(context, R.string.bind_device_not_allow_alarm_output);
            return;
        }
        // The host is fetched again from LogonController because the copy in PlayStatus may lack
        // current connection and firmware fields. The result is used without a null check.
        Host hostById = LogonController.getInstance().getHostById(host.getStrId());
        // 主动设备无触发输出
        if (hostById.getiSubConnType() == com.mobile.common.macro.Enum.SubConnType.ACTIVE.getValue()) {
            com.mobile.common.util.T.showShort(context, R.string.device_not_support);
            return;
        }
        // 网络视频服务器版本是1007开始支持
        if (hostById.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()
            && hostById.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
            && hostById.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            if (!CheckWgVersionUtil.isNewWgVersion(1007, hostById.getWgVersion())) {
                if (this.getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                com.mobile.common.util.T.showShort(context, R.string.device_not_support);
                return;
            }
            // 网络摄像机版本是1010开始支持
        } else if (hostById.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
            && hostById.getiConnType() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()
            && hostById.getiCurConntype() == com.mobile.common.macro.Enum.ConnType.P2P.getValue()) {
            if (!CheckWgVersionUtil.isNewWgVersion(1010, hostById.getWgVersion())) {
                if (this.getAlarmOutputOrientation == 2) {
                    videoPlayView.setAlarmOutputTextData(R.string.not_support);
                }
                com.mobile.common.util.T.showShort(context, R.string.device_not_support);
                return;
            }
            // 智能摄像机没有触发输出
        } else if (host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()) {
            // 横屏且触发输出已打开时，在界面上提示该功能不支持
            if (this.getAlarmOutputOrientation == 2 && isOpenAlarmOutput) {
                videoPlayView.setAlarmOutputTextData(R.string.not_support);
            }
            com.mobile.common.util.T.showShort(context, R.string.device_not_support);
            return;
        }
        // The window id and orientation are saved before the request so the reply handler knows
        // where to show the result.
        this.beforeScreenIndexId = playStatus.getSurface().getId();
        this.getAlarmOutputOrientation = getAlarmOutputOrientation;
        if (getAlarmOutputFd != -1) {
            BusinessController.getInstance().stopTaskEx(getAlarmOutputFd);
            getAlarmOutputFd = -1;
        }
        AlarmOutPort alarmOut = new AlarmOutPort();
        // Config type 65 reads the alarm output ports; as for video parameters, the channel number
        // is made one-based.
        getAlarmOutputFd =
            BusinessController.getInstance().sdkGetConfigEx(logonId, playStatus.getChannel().getiNum() + 1, 65, alarmOut, messageCallBack);
        if (getAlarmOutputFd == -1) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
            }
            com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
            return;
        }
        long ret = BusinessController.getInstance().startTask(getAlarmOutputFd);
        if (ret != 0) {
            if (this.getAlarmOutputOrientation == 2) {
                videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
            }
            com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
            return;
        }
        // The progress bar shows only after the task has started, so a failure never leaves a
        // spinner running.
        videoPlayView.circleProgressBarView.showProgressBar();
    }

    /**
     * 设置触发输出
     */
    @Override
    public void setAlarmOutPutEnable(int position, int type) {
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        int logonId = LogonController.getInstance().getLogonFd(playStatus.getHost().getStrId());
        if (logonId == -1) {
            com.mobile.common.util.T.showShort(context, R.string.device_detail_cannotSet);
            L.e("logonFd == -1");
            return;
        }
        // type is an index into alarmOutMsgList from the last read; values at or past its size are
        // rejected. The list is null until a read has been parsed.
        if (type >= alarmOutMsgList.size()) {
            L.e("position >= alarmOutMsgList.size()");
            return;
        }
        // The index is kept so a failure, here or later in the callback, can roll back that one
        // switch in the view.
        this.setAlarmOutputPosition = type;
        if (setAlarmOutputFd != -1) {
            BusinessController.getInstance().stopTaskEx(setAlarmOutputFd);
            setAlarmOutputFd = -1;
        }
        // Only the single toggled port is sent, as a one-element list with count 1, using config
        // type 66.
        AlarmOutMsg[] tmpList = new AlarmOutMsg[1];
        tmpList[0] = alarmOutMsgList.get(type);
        AlarmOutPort alarmOutPort = new AlarmOutPort();
        alarmOutPort.setCount(1);
        alarmOutPort.setList(tmpList);
        setAlarmOutputFd =
            BusinessController.getInstance()
                .sdkSetconfigEx(logonId, playStatus.getChannel().getiNum() + 1, 66, alarmOutPort, messageCallBack);
        if (setAlarmOutputFd == -1) {
            videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
            com.mobile.common.util.T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
            return;
        }
        long ret = BusinessController.getInstance().startTask(setAlarmOutputFd);
        if (ret != 0) {
            videoPlayView.setAlarmOutputEnableFailed(setAlarmOutputPosition);
            com.mobile.common.util.T.showShort(context, R.string.smart_camera_ext_dev_setting_fail);
            return;
        }
        videoPlayView.showAlarmOutCircleProgressBarView();

    }

    private void analysisAlarmOutputData(JSONObject jsonObject) {
        // The list is reused and cleared on every parse, so indexes from an earlier read become
        // invalid once a new reply arrives.
        if (alarmOutMsgList == null) {
            alarmOutMsgList = new ArrayList<>();
        } else {
            alarmOutMsgList.clear();
        }
        // With no payload, the open landscape panel is shown with an empty list; otherwise the
        // feature is reported as unsupported.
        if (jsonObject == null) {
            if (this.getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
            } else {
                com.mobile.common.util.T.showShort(context, R.string.device_not_support);
                return;
            }
        } else {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("status");
                // An empty status array in portrait, or in landscape with the panel closed, means
                // the device has no outputs; with the panel open, a fetch failure is shown inline
                // instead.
                if (jsonArray.length() <= 0) {
                    if (this.getAlarmOutputOrientation == 1
                        || (this.getAlarmOutputOrientation == 2 && !getOpenAlarmOutput())) {
                        com.mobile.common.util.T.showShort(context, R.string.device_not_support);
                        return;
                    } else {
                        videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                    }
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    AlarmOutMsg alarmOutMsg = new AlarmOutMsg();
                    // Each entry needs an int alarmoutchn and an int stat; a missing key or wrong
                    // type throws JSONException, which abandons the whole list.
                    JSONObject tmp = (JSONObject) jsonArray.get(i);
                    int alarmoutchn = tmp.getInt("alarmoutchn");
                    int stat = tmp.getInt("stat");
                    alarmOutMsg.setAlarmPortChn(alarmoutchn);
                    alarmOutMsg.setStat(stat);
                    alarmOutMsgList.add(alarmOutMsg);
                }
                if (this.getAlarmOutputOrientation == 2) {
                    videoPlayView.showHorAlarmOutputDialog(alarmOutMsgList);
                } else {
                    videoPlayView.showAlarmOutputDialog(alarmOutMsgList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.getAlarmOutputOrientation == 2 && getOpenAlarmOutput()) {
                    videoPlayView.setAlarmOutputTextData(R.string.videoplay_alarmout_get_fail);
                } else {
                    com.mobile.common.util.T.showShort(context, R.string.videoplay_alarmout_get_fail);
                }
                return;
            }
        }
    }

    @Override
    public void setOpenAlarmOutput(boolean isopen) {
        this.isOpenAlarmOutput = isopen;

    }

    @Override
    public boolean getOpenAlarmOutput() {
        return isOpenAlarmOutput;
    }

    /**
     * 设置gridview的适配器
     */
    public void setGridviewAdapter(ArrayList<ShareType> publics) {
        // 列表为空时不设置
        if (publics == null || publics.size() < 0) {
            L.e("publics == null");
            return;
        }
        adapter = new DialogShareTypeGridViewAdapter(context, publics);
        gridview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 隐藏软键盘
     */
    public void closeSoftKeyBoard(EditText et) {
        // The keyboard service comes from MainActivity's instance rather than this fragment's
        // context, so that activity must exist.
        InputMethodManager imm = (InputMethodManager) MainActivity.getInstanceActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }


    /**
     * 抓图保存到sd卡以供分享
     * 
     * @param position 播放窗口
     * @return 抓图文件，失败时为null
     */
    private File captureImage4Share(int position) {
        int playFd = getPlayFd(position);
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        PlayStatus playStatus = playStatusMap.get(position);
        if (playStatus == null) {
            L.e("playStatus == -1");
            return null;
        }
        // The file name is built from host id and channel number, so each capture overwrites the
        // previous one for the same channel.
        String localYuvFileName =
            AppMacro.SHARE_IMAGE_PATH + playStatus.getHost().getStrId() + "-" + playStatus.getChannel().getiNum() + ".jpg";
        // A nonzero return means capture failed. The file is checked afterwards too, because
        // success does not prove a non-empty file was written.
        if (BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, localYuvFileName) != 0) {
            L.e("sdkRealplayCapturePic failed !");
            return null;
        }
        if (!FileUtils.isFileExists(localYuvFileName) || FileUtils.getFileSize(localYuvFileName) < 1) {
            L.e("sdkRealplayCapturePic save picture failed !");
            return null;
        }
        return new File(localYuvFileName);
    }


}
