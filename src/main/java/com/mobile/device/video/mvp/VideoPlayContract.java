/*
 * Declares the contracts for a multi-window live video screen split into models, a presenter and a
 * view, with no implementation of its own. Views and their sub-views report user actions through
 * the delegate interfaces nested in Views, and the presenter receives screen-wide calls through
 * Prenster and its nested interfaces. Model requests take a listener object, and results come back
 * through that listener's callbacks as JSON arrays or objects, VideoParam values or error codes.
 * MainCallBackModel is the exception: its listeners are registered once through setters rather
 * than passed per request.
 */
package com.mobile.device.video.mvp;

import android.app.Fragment;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.common.base.mvp.BaseModelContract;
import com.mobile.common.base.mvp.BaseViewContract;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.po.VideoParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.mvp.view.MyHorizontalScrollView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Namespace only: it declares no methods itself, and every member is a nested interface that
 * callers refer to as VideoPlayContract.X.
 */
public interface VideoPlayContract {

    /**
     * Extending NoHttp's OnResponseListener<String> means an implementation must also handle the
     * library's request callbacks with String response bodies, alongside destroy and
     * getShareTypeData.
     */
    interface VideoPlayWebModel extends OnResponseListener<String> {
        void destroy();

        void getShareTypeData(GetShareTypeDataLinsenter linsenter);

        /**
         * Failure carries no detail, while success delivers the share types as a raw JSONArray
         * that the receiver must parse itself.
         */
        interface GetShareTypeDataLinsenter {
            void getShareTypeDataFailed();

            void getShareTypeDataSuccssed(JSONArray shareTypes);
        }
    }

    /**
     * Also a BusinessController.MainNotifyListener, so an implementation receives that
     * controller's notifications. It declares one setter for each of its three nested listener
     * interfaces.
     */
    interface MainCallBackModel extends BusinessController.MainNotifyListener {
        /**
         * Playback is addressed by host id plus channel number, with the window index and
         * SurfaceView saying where frames go. The int result's meaning is not fixed by the
         * contract.
         */
        int sdkRealplayStart(int hostId, int channelNo, int streamType, int windowIndex, SurfaceView surfaceView, int decodeType);

        /**
         * Unlike sdkRealplayStart, this takes the whole Host rather than a host id. TalkLinsenter,
         * set on this same model, declares matching failure (error code) and success (talk type)
         * callbacks.
         */
        int sdkStartTalk(int talkType, int channelNo, Host host);

        void setMainCallBackOwner();

        void setOtherCallBackLinsenter(OtherCallBackLinsenter linsenter);

        void setStartPlayLinsenter(StartPlayLinsenter linsenter);

        void setTalkLinsenter(TalkLinsenter linsenter);

        /**
         * Its three callbacks take no arguments, so a receiver gets the event with no host or
         * channel context.
         */
        interface OtherCallBackLinsenter {
            void cancelInitHostTimer();

            void loginSuccssed();

            void ptzLower();
        }

        interface TalkLinsenter {
            void talkFailed(int errorCode);

            void talkSuccessed(int talkType);
        }

        /**
         * Every callback except maxConnectCount takes an int fd, so a receiver that manages
         * several windows must map that value back to a window itself.
         */
        interface StartPlayLinsenter {
            void frontNoVideo(int fd);

            void hwRealDecoderError(int fd);

            void lostVideoFrame(int fd);

            void maxConnectCount();

            void realPlayDecodeBufferFull(int fd);

            void realPlayFirstFrame(int fd);

            void realPlayStop(int fd);

            void videoDecryptFailed(int fd);

            void videoIsEncrypted(int fd);
        }
    }

    /**
     * Combines the MessageCallBackController listener and BaseModelContract. Apart from
     * destroyTask, dismissVigilance and sendSmartCameraAlarmSound, each method returns a boolean
     * and takes a listener that receives the outcome.
     */
    interface MessageModel extends MessageCallBackController.MessageCallBackControllerListener, BaseModelContract {
        void destroyTask(long taskId);

        void dismissVigilance();

        boolean getAlarmOutput(int hostId, Channel channel, GetAlarmOutputLinsenter linsenter);

        boolean getCommonSwitchFlash(int hostId, Channel channel, GetCommonSwitchFlashLinsenter linsenter);

        boolean getCommonSwitchLaser(int hostId, Channel channel, GetCommonSwitchLaserLinsenter linsenter);

        boolean getDevAbilityEnable(int hostId, Channel channel, GetDevAbilityEnableLinsenter linsenter);

        boolean getPTZEnableAbility(int hostId, Channel channel, PTZRockerGetAbilityLinsenter linsenter);

        /**
         * Unlike its siblings, this takes Channel and Host objects instead of a host id, plus the
         * stream type whose parameters are wanted.
         */
        boolean getParamSetting(Channel channel, Host host, int streamType, VideoParamGettingLinsenter linsenter);

        boolean getSpeechList(int hostId, Channel channel, GetSpeechListLinsenter linsenter);

        boolean getVigilanceEnable(int hostId, Channel channel, GetVigilanceEnableLinsenter linsenter);

        /**
         * The channel number and type travel as separate ints next to the Channel object, together
         * with the new caption text.
         */
        boolean modifyChannelCaption(int hostId, Channel channel, int channelNo, int channelType, String caption, ModifyChannelCaptionLinsenter linsenter);

        boolean playSpeech(int hostId, Channel channel, String speech, PlaySpeechLinsenter linsenter);

        /**
         * The only request here that takes a host handle as a long and returns a long instead of a
         * boolean, and it takes no listener.
         */
        long sendSmartCameraAlarmSound(int alarmType, long hostHandle);

        /**
         * The point count is passed separately from the LocationPoint array rather than read from
         * its length.
         */
        boolean set3DPoint(int hostId, Channel channel, int pointCount, LocationPoint[] points, Set3DPointLinsenter linsenter);

        boolean setAlarmOutput(int hostId, Channel channel, AlarmOutMsg alarmOutMsg, SetAlarmOutputLinsenter linsenter);

        /**
         * Flash and laser setters take an int[] of switch values rather than a single flag.
         */
        boolean setCommonSwitchFlash(int hostId, Channel channel, int[] switchValues, SetCommonSwitchFlashLinsenter linsenter);

        boolean setCommonSwitchLaser(int hostId, Channel channel, int[] switchValues, SetCommonSwitchLaserLinsenter linsenter);

        boolean setCruise(int hostId, Channel channel, int startType, int indexNum, SetCruiseLinsenter linsenter);

        boolean videoParamSetting(int hostId, Channel channel, VideoParam videoParam, VideoParamSettingLinsenter linsenter);

        /**
         * Setter listeners here follow a Start / Failed(message) / Successed pattern, and this one
         * has no hideCircleBar callback.
         */
        interface ModifyChannelCaptionLinsenter {
            void ModifyChannelCaptionFailed(String message);

            void ModifyChannelCaptionStart();

            void ModifyChannelCaptionSuccessed();
        }

        /**
         * Declares start and failure-with-message callbacks but no success callback.
         */
        interface Set3DPointLinsenter {
            void Set3DPointFailed(String message);

            void Set3DPointStart();

            void SetAlarmOutputFailedReason();
        }

        interface SetCommonSwitchFlashLinsenter {
            void SetCommonSwitchFlashFailed(String message);

            void SetCommonSwitchFlashStart();

            void SetCommonSwitchFlashSuccessed();
        }

        interface SetCommonSwitchLaserLinsenter {
            void SetCommonSwitchLaserFailed(String message);

            void SetCommonSwitchLaserStart();

            void SetCommonSwitchLaserSuccessed();
        }

        /**
         * Unlike the other setter listeners, failure carries no message.
         */
        interface PlaySpeechLinsenter {
            void PlaySpeechFailed();

            void PlaySpeechStart();

            void PlaySpeechSuccessed();
        }

        interface VideoParamSettingLinsenter {
            void videoParamSettingFailed(String message);

            void videoParamSettingStart();

            void videoParamSettingSuccessed();
        }

        /**
         * Has only hideCircleBar, so a cruise request's outcome reaches the caller through no
         * other callback here.
         */
        interface SetCruiseLinsenter {
            void hideCircleBar();
        }

        interface SetAlarmOutputLinsenter {
            void SetAlarmOutputFailed(String message);

            void SetAlarmOutputFailedReason();

            void SetAlarmOutputSuccessed();

            void hideCircleBar();
        }

        /**
         * The only listener with two failure paths, a message string and a numeric error code, and
         * the only one whose success carries a JSONObject.
         */
        interface GetAlarmOutputLinsenter {
            void GetAlarmOutputFailed(String message);

            void GetAlarmOutputFailedReason(int errorCode);

            void GetAlarmOutputSuccessed(JSONObject result);

            void hideCircleBar();
        }

        interface GetCommonSwitchLaserLinsenter {
            void GetCommonSwitchLaserFailed(String message);

            void GetCommonSwitchLaserSuccessed(JSONArray result);

            void hideCircleBar();
        }

        /**
         * Adds a Finish callback alongside success and failure, as GetSpeechListLinsenter does.
         */
        interface GetCommonSwitchFlashLinsenter {
            void GetCommonSwitchFlashFailed(String message);

            void GetCommonSwitchFlashFinish();

            void GetCommonSwitchFlashSuccessed(JSONArray result);

            void hideCircleBar();
        }

        /**
         * Success passes the speech list together with a separate count.
         */
        interface GetSpeechListLinsenter {
            void GetSpeechListFailed(String message);

            void GetSpeechListFinish();

            void GetSpeechListSuccessed(JSONArray speechList, int count);

            void hideCircleBar();
        }

        /**
         * Has no failure callback. Success delivers two arrays, abilities and enables, the same
         * shape used by the vigilance and PTZ ability listeners.
         */
        interface GetDevAbilityEnableLinsenter {
            void GetDevAbilityEnableFinish();

            void GetDevAbilityEnableSuccessed(JSONArray abilities, JSONArray enables);

            void hideCircleBar();
        }

        interface GetVigilanceEnableLinsenter {
            void GetVigilanceEnableFailed();

            void GetVigilanceEnableSuccessed(JSONArray abilities, JSONArray enables);

            void hideCircleBar();
        }

        interface PTZRockerGetAbilityLinsenter {
            void getPTZEnableAbilityFailed();

            void getPTZEnableAbilitySuccessed(JSONArray abilities, JSONArray enables);

            void hideCircleBar();
        }

        /**
         * Failure reports an int error code and success a typed VideoParam, unlike the JSON
         * results of the other getters.
         */
        interface VideoParamGettingLinsenter {
            void getParamGettingFailed(int errorCode);

            void getParamGettingStart();

            void getParamGettingSuccessed(VideoParam videoParam);

            void hideCircleBar();
        }
    }

    /**
     * Prenster does not extend its nested interfaces, so an implementation must implement each of
     * them separately to receive those sub-view calls.
     */
    interface Prenster {

        void share2Public(int screenIndex);

        /**
         * Receives the password string, while the view-side VideoScreenViewDelegate.onClickDecrypt
         * only passes a window index.
         */
        void onClickDecrypt(String password);

        void onClickExitFullScreen();

        /**
         * 检测是否有权限
         */
        void onCheckEnableAbility();

        void onHorClickRemotePlay();

        /**
         * 初始化文本显示规则
         */
        void initTxtShowByArea();

        void onClickCatchPicture(int index);

        /**
         * 设置界面各种点击事件
         */
        void onClickSettingStream(int index, SurfaceView mSurfaceView, int type);

        /**
         * 点击远程配置
         */
        void onClickRemoteSetting(int index);

        /**
         * onClickFavouriteBtn returns the group list directly, and keepOnLine and
         * deleateFavoriteGroup return booleans to the caller.
         */
        interface MdlgFavoriteView {
            void onClickDelete(int position);

            void saveFavoriteGroupView(String groupViewName, int groupViewId);

            List<FavouriteGroup> onClickFavouriteBtn();

            /**
             * 根据通道勾选情况分批播放，每批四个通道。
             *
             * @param channelList 通道集合
             * @param position    启动窗口
             * @param group       4
             */
            void onClickStartPlayFavoutite(List<Channel> channelList, int position, int group, SurfaceView[] mSurfaceView, int screenNum);

            void onclickEditGroupName(String oldName, String newName);

            void onClickSaveGroupViewName(int favouriteGroupId);

            boolean keepOnLine(int windowIndex);

            boolean deleateFavoriteGroup(int groupId);

        }

        /**
         * Menu actions that carry the host, channel or play status they act on, so the presenter
         * gets its context from the arguments.
         */
        interface MiddleMenuView {

            void getCutVideoPlayPage();

            void updateCutVideoPlayPage();

            /**
             * Carries everything needed to move playback to other windows: the window index,
             * direction, play status, host, surfaces and page.
             */
            void onClickLeftRightScreen(int windowIndex, int direction, int playStatus, Host host, SurfaceView[] surfaceViews, int page);

            void onClickDisconnectAll(int playStatus);

            void onMoveUpHostName(Host host);

            void onPressChangeChannelCaption(Host host, Channel channel);

            void onClickRemotePlay();

            void showMiddleMenuHostList();

            void onClickHostItem(Host host, boolean remove);

            void onClickItemsChannelName(Host host, Channel channel);

            /**
             * Carries only the new caption; the host and channel it applies to are not part of
             * this call.
             */
            void modifyChannelCaption(String caption);

            void onClickReConnectAll();

            void onClickSameHost();

        }

        interface MdlgShowPictureView {
            void onClickToShowImageView();

        }

        interface MdlgTalkTypeView {
            /**
             * Receives a window index with the talk type, while the view-side
             * MdlgTalkTypeViewDelegate passes only the type.
             */
            void onClickTalkType(int index, int talkType);
        }

        interface MdlgAlarmOutputView {
            /**
             * Both the output group and the switch flag are ints.
             */
            void setAlarmOutPutEnable(int group, int switchFlag);
        }

        interface MdlgTianTalk {

            void onTouchTianTalkDown();

            void onTouchTianTalkCannel();

            void onTouchTianTalkClose();


        }

        /**
         * Shares its simple name with Views.MdlgAlertSetViewDelegate, so code outside either scope
         * must qualify it to pick the right one.
         */
        interface MdlgAlertSetViewDelegate {
            void dismissVigilance();

            void onClickAlert();

            void onClickAlertFlash(boolean isOpen);

            void onClickAlertLaser(boolean isOpen);

            void onClickAlertSound();
        }

        interface HorVideoParamSettingView {

            void onClickSaveVideoParamSetting(int index, VideoParam videoParam);

        }

        interface MdlgSplitScreenView {
            /**
             * Takes any screen count as an int, while the view-side MdlgSplitScreenViewDelegate
             * has fixed methods for 1, 4, 9 and 16 windows.
             */
            void onClickSplitScreen(int screenNum);

        }

        /**
         * 视频画面控制代理接口
         */
        interface VideoScreenView {
            void onClickReplay(int windowIndex);

            /**
             * Its arguments match sdkRealplayStart's (window, host, channel, surface, stream type,
             * decode type), except that Host and Channel arrive as objects rather than ids.
             */
            void onClickStartPlay(int screenId, Host host, Channel channel, SurfaceView surface, int streamType, int decodeType);

            /**
             * Takes two booleans that the view-side onMoveUpDestroy does not pass, and the view
             * side passes a screen count instead.
             */
            void onMoveUpDestroy(int screenId, boolean setPlayStatus, boolean isRefresh);

            void onClickFullScreen();

            void onDoubleClickScreenView(int screenCount, int curScreenIndex, boolean isCanPtzctrl);

            void onMoveChangeScreenView(int beforeSreenNum, int curSelectScreenNum);

            /**
             * Permission queries answered per window index and returned synchronously as booleans.
             */
            boolean getColorSetAuth(int windowIndex);

            boolean getPTZAuth(int curSelectScreenNum);
            // 移动屏幕

            void onMoveEventPTZ(int x, int y, int i);

            /**
             * Same int-plus-LocationPoint[] shape as MessageModel.set3DPoint's count and points.
             */
            void onClickSet3DPoint(int pointX, LocationPoint[] pointY);

            /**
             * Takes the window and its surface along with the decode flag, while the view-side
             * delegate passes only the flag.
             */
            void onClickHardwareDecode(int index, SurfaceView mSurfaceView, boolean isHardwareDecode);

            void setPTZIsOpen(boolean isPtzOpen);

        }

        /**
         * 视频参数设置代理
         */
        interface VideoParamSetting {
            /**
             * Fetches parameters for one window, selected by its index.
             */
            void getVideoParam(int curSelectScreenNum);
        }

        interface VideoPresettingSettingView {
            /**
             * Carries a window index and a patrol flag on top of the three preset values the
             * view-side delegate passes.
             */
            void onPreSettingCruise(int startType, int indexNum, int siteModel, int curScreen, boolean isPatrol);
        }


        /**
         * resume 页面时判断 activity是否发生变化
         */
        boolean isFromOnPause();

        /**
         * Returns the stream type used by a given window as an int.
         */
        int getPlayStreamType(int windowIndex);

        /**
         * stopVideoPlay(Host) is also declared on Views, so presenter and view each expose it.
         */
        void stopVideoPlay(Host host);


        /**
         * setonKeyDownFlag and setHostInfoFromAddDevideUI also appear on Views with the same
         * parameter types.
         */
        void setonKeyDownFlag(int keyDownFlag);


        void setHostInfoFromAddDevideUI(int windowIndex, Host host);

        /**
         * 恢复播放时 改变播放状态
         */

        void resetplayStatusMap();

        void setIsOpenVideoParam(boolean isOpenVideoParam);

        /**
         * 关闭自动回正ptz Timer
         */
        void cancelAutoOrientationTimer();

        /**
         * Asks whether the window at the given index is online.
         */
        boolean isCurScreentOnline(int i);

        /**
         * 检测ptz权限
         */
        boolean checkPtzEnable();


        /**
         * Setter and getter pair for the same boolean.
         */
        void setOpenAlarmOutput(boolean openAlarmOutput);

        boolean getOpenAlarmOutput();


        /**
         * Exposes play status keyed by Integer.
         */
        Map<Integer, PlayStatus> getPlayStatus();


        void onAlarmAlerShow();

        /**
         * preSetteting
         */
        void setCruise(int indexNum, int siteModel, int curScreen, int curSelectScreenNum, boolean isPatrol);
    }

    /**
     * Extends BaseViewContract. The nested *Delegate interfaces are the callbacks sub-views fire
     * back up, and they are separate from the Prenster interfaces the presenter implements.
     */
    interface Views extends BaseViewContract {
        boolean isPtzOpen();

        void setBottomClick(boolean isSelect);

        /**
         * Play status comes with an int type and a free-form string.
         */
        void setPlayStatus(int curSelectScreenNum, int type, String powerInfo);

        /**
         * 切换分屏
         *
         * @param screenCount 切换后的分屏数
         */
        void setSplitScreenViewImg(int screenCount);

        void setMiddleSplitScreenViewImg(int screenCount);

        void showAnimation(int screenCount);

        /**
         * 显示快照图片IMG
         */
        void showCaptureThumbnaiView(String captureFilePathName);

        void updateCutVideoPlayPop(int type, int rightCount);

        /**
         * 各种点击事件判断当前选中通道名
         *
         * @param screenNum 窗口位置
         * @param text      通道名字
         */
        void setPlayChannelText(int screenNum, String text);

        /**
         * The current selected window index. getCurScreenIndex and getBeforeSreenNum are separate
         * getters.
         */
        int getCurSelectScreenNum();

        void setSoundClickAble(int curSelectScreenNum);

        void setRecordClickalbe(int curSelectScreenNum);

        /**
         * 设置录像按钮状态
         *
         * @param isRecord 是否是开始录像
         */
        void setRecordState(boolean isRecord, int index);

        /**
         * 设置编码模式
         *
         * @param encodeType 编码模式
         */
        void setDefinitionImg(int encodeType, boolean isEmptyClick, boolean isEncodeSet);

        void setReplayStatus(boolean isReplay, int i);

        void closeVideoPresettingView();

        void closePTZ();

        void closeZoom();

        void stopVideoPlay(Host host);

        void initListeningWindowIsDrawn();

        void initWindoeSleepStatus();

        void hidePopupWindow();

        void showNoHost();

        void middleMenuNoHost();

        void showHorVideoParamSetting();

        /**
         * 设置是否正在播放状态（连接成功和失败）
         */
        void setPlayStatusForOnMoveUp(int curSelectScreenNum, int currentStatus, String powerInfo);

        void freshToPort();

        void freshToLand();

        void showFlow(int index, String substring);

        void upDateSurface(int index);

        void reSetShowChannelName();

        void setBottomButtonUnable();

        void setBottomNormalBtnUnable();

        void setBottomNormalBtnAble();

        void videoPlayDefinitionClickable(boolean isSameHost);

        /**
         * Queried by the presenter rather than pushed, so it must reflect the state at call time.
         */
        boolean getConnectStatus();

        int getVideoplayOnline(int getCurSelectScreenNum);

        /**
         * Two SurfaceView arrays are exposed, the full set and the shown set, alongside
         * getCurSurfaceView for a single view.
         */
        SurfaceView[] getSurfaceView();

        SurfaceView[] getShowScreenSurfaceView();

        int getCurOrientation();

        void showAddFavoriteGroupDialog(int index);

        void showDeleteFavoriteDialog(int index);

        void updateFavouriteView(List<FavouriteGroup> favouriteGroupList);

        void showModifyChannemNameDialog(String channelName);

        void reSetShowChannelNameBymodify();

        /**
         * Takes the framework android.app.Fragment, not a support-library Fragment.
         */
        void switchRemotePlay(Fragment fragment);

        void onClickClose();

        void setAreaView(boolean isTest);

        void setShareView(boolean isShow);

        void closeViedoScreen();

        boolean isTianTalkShow();

        void closeDeleteChennalRL();

        void setChannelViewState(Host host, Channel channel, boolean b);

        void updateImg(Host host, Channel channel);

        int getMiddleMenuView();

        void showMiddleMenuHostList(List<Host> hostList);

        void refreshMiddleHost(Host host);

        /**
         * 把中间菜单列表重置一次
         *
         * @param hostList
         */
        void updateMiddleMenuViewList(List<Host> hostList);


        int getCurScreenIndex();


        /**
         * Takes a flag and a URL string.
         */
        void showPage(boolean b, String url);

        /**
         * 恢复屏幕之后再次保存
         */
        String savePlayStatusMap();

        /**
         * Also declared on Prenster, so both sides expose a reset for the play status map.
         */
        void resetplayStatusMap();

        /**
         * 获取设备是否连接
         */
        void checkDeviceIsExsist(List<Host> hostList);

        int getBeforeSreenNum();

        /**
         * Failure and text updates are both keyed by the same int switch flag that
         * Prenster.MdlgAlarmOutputView passes.
         */
        void setAlarmOutputEnableFailed(int switchFlag);

        void setAlarmOutputTextData(int switchFlag);

        void jumpToRemoteSetting(Host host);

        void jumpToShareToPublicView(Host host, Channel channel, String captureSavePathName);

        void jumpToShowImageController(int host, int captureSavePathName);

        void hideHorRightView();

        void jumpToAlertSet(Host host, Channel channel);

        void setVideoEncrptyStatus(boolean videoEncryptionStatus, int i);

        void setVideoParamCircleProgressBarViews(boolean isShowCircleBar);

        void setVideoParam(VideoParam videoParam);

        void showVideoPlayViewProgressBar();

        void hideVideoPlayViewProgressBar();

        void setTalkStatus(int startType);

        void setDisConnectAndReconnectImg(boolean isDisConnect);

        void setIndexNum(int SiteModel);

        void showRockViewProgressBar();

        void hideRockViewProgressBar();

        /**
         * Both this and showHorAlarmOutputDialog take the same List<AlarmOutMsg>.
         */
        void showAlarmOutputDialog(List<AlarmOutMsg> alarmList);

        void showAlarmOutCircleProgressBarView();

        void hideAlarmOutputCircleProgressBarView();

        void showHorAlarmOutputDialog(List<AlarmOutMsg> alarmList);

        int getScreenCount();

        void setScreenNum(int screenNum);

        void setVideoScreenNum(int screenNum);

        void showMoveView(int index);


        /**
         * Uses the same int alarm type that MessageModel.sendSmartCameraAlarmSound takes.
         */
        void showSmartCameraAlarmView(int curSelectScreenNum, int alarmType);

        void hideSmartCameraAlarmView(int i);

        void updateSmartCameraAlarmTime(int curSelectScreenNum, int alarmType);

        void showCutButton();

        void hideCutButton();

        void setLastFarmeStatus(int i);

        void clearHostInfo();

        void initTxtShowByArea();


        SurfaceView getCurSurfaceView();

        /**
         * 获取预览页面指定窗口的 SurfaceView （用来显示数据）
         */
        SurfaceView getShowScreenSurfaceView(int i);

        void closeAlertView();

        void showTalkType();

        void setTalkImg(int talkTypeSelect, boolean isEmptyPlay);

        void showTianTalkView(boolean show);

        void cancelAutoOrientationTimer();

        /**
         * 获取预览界面全部通道信息并显示
         */
        void updateChannelStatus(List<Channel> channelList);

        /**
         * Flash and laser each take a state flag plus a separate enable flag.
         */
        void setFlashState(boolean b, boolean enable);

        void setLaserState(boolean b, boolean enable);

        void showToastMsg(String noSupportLaser);

        void setAlertIsAble(int screenIndex, boolean enable);

        void setTalkEnable(boolean isEnable);

        void setAlertIsUnsupport(int i);


        void showCircleProgressBarView();

        void hiddenCircleProgressBarView();

        void setUpdateFlag(boolean isFromCutVideoPlayPageResult);

        /**
         * Takes a Host and an unnamed boolean flag.
         */
        void initDefaultHostChannel(Host host, boolean b);

        void showAlertSetViewCirbar();

        void hideAlertSetViewCirbar();

        void showAlertSetView();

        void initWindowMode();

        /**
         * Three independent boolean toggles for the 3D point, cruise and preset views.
         */
        void isShow3DPointView(boolean isShow3DPointView);

        void isShowCruiseView(boolean isShowCruiseView);

        void isShowPresettingView(boolean isShowPresettingView);

        void setAlertStatus(int mSwitchFlag);

        void setonKeyDownFlag(int keyDownFlag);

        void setHostInfoFromAddDevideUI(int fromAddDevideUI, Host fromAddDevide);

        void closeTianTalkView();

        void showHorTianTalk();

        interface MdlgMenuListDelegate {
            void setOnItemClick(View view);
        }

        interface HorVideoTianTalkViewDelegate {
            void onClickHorTianTouchClosePop();

            void onHorTianTouchDown();

            void onTianHorTouchCannel();
        }

        interface HorVideoParamSettingViewDelegate {
            void onClickHorSettingParamClose();

            void onClickHorSettingParamSave(VideoParam videoParam);
        }

        interface MdlgShowPictureViewDelegate {
            void onClickToShowImageView();
        }

        interface MdlgHorTalkTypeViewDelegate {
            void onClickHorTalkType(int talkType);
        }

        interface MdlgTalkTypeViewDelegate {
            void onClickTalkType(int talkType);
        }

        interface VideoPresettingSettingViewDelegate {
            void preSetting(int startType, int indexNum, int siteModel);

            void requestPresetting(int startType, int indexNum, int siteModel);

            void startCruise(int startType, int indexNum, int siteModel);

            void stopCruise(int startType, int indexNum, int siteModel);
        }

        interface MyHorizontalScrollDelegate {
            /**
             * Matches Android's View.onScrollChanged arguments (new x and y, old x and y) and adds
             * the scroll view itself.
             */
            void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
        }

        interface MdlgFavoriteViewDelegate {
            /**
             * Takes no window index, unlike Prenster.MdlgFavoriteView.keepOnLine, so the view side
             * relies on its own notion of the current window.
             */
            boolean keepOnLine();

            void onClickDelete(int position);

            void onClickFavoriteViewBtn();

            void onClickStartPlayFavoutite(List<Channel> channelList, int position);

            /**
             * Passes the whole FavouriteGroup, while the presenter side takes old and new name
             * strings.
             */
            void onclickEditGroupName(FavouriteGroup favouriteGroup);
        }

        interface MdlgAlarmOutputViewDelegate {
            void onClickAlarmOutputEnable(int group);

            void onClickCloseHorAlarmOutput();
        }

        interface MdlgAlertSetViewDelegate {
            void dismiss();

            void onClickAlertSet();

            void onClickFlash(boolean isOpen);

            void onClickLaser(boolean isOpen);

            void onClickSound();
        }

        interface MdlgTianTalkDelegate {
            void onClickTianTouchClosePop();

            void onTianTouchCannel();

            void onTianTouchDown();
        }

        /**
         * Zoom and focus buttons each pass an action and a speed.
         */
        interface MfrmPTZRockerViewDelegate {
            void onClick3DPositional();

            void onClickClose();

            void onClickClosePtzChangeView();

            void onClickFocusDown(int action, int speed);

            void onClickFocusUp(int action, int speed);

            void onClickZoomDown(int action, int speed);

            void onClickZoomUp(int action, int speed);

            /**
             * Takes two coordinates, unlike onMoveEventPTZ's three.
             */
            void onMoveRockerEventPTZ(int x, int y);

            void setCruise(boolean isCruise);

            void setPresetting(boolean isPresetting);
        }

        interface VideoParamSettingViewDelegate {
            void onClickSaveVideoParamSetting(VideoParam videoParam);
        }

        /**
         * Mixes queries (getPTZAuth, isHorRightIsShow) with event callbacks, so implementations
         * must answer synchronously.
         */
        interface VideoScreenViewDelegate {
            boolean getPTZAuth(int curSelectScreenNum);

            void hidePtzView();

            boolean isHorRightIsShow();

            void isOpen3DView(boolean isOpen);

            void onClickChangeLevitationView();

            /**
             * Passes only the window index; the password reaches the presenter separately through
             * Prenster.onClickDecrypt.
             */
            void onClickDecrypt(int index);

            void onClickFullScreen();

            void onClickHardwareDecode(boolean isHardwareDecode);

            void onClickReplay(int windowIndex);

            void onClickScreenView(int index);

            void onClickSet3DPoint(int pointCount, LocationPoint[] points);

            void onClickVideoParamSetting();

            void onDoubleClickScreenView(int screenCount, int curScreenIndex, boolean isCanPtzctrl);

            void onMoveChangeScreenView(int beforeSreenNum, int curSelectScreenNum);

            void onMoveEventPTZ(int x, int y, int i);

            void onMoveToLeftOrRightScreen(int direction);

            void onMoveUpDestroy(int screenCount, int curSelectScreenNum);

            void setPTZIsOpen(boolean isPtzOpen);

            void showHorPtzView();

            void showPtzView();
        }

        /**
         * One method per fixed layout size, with no general count parameter.
         */
        interface MdlgSplitScreenViewDelegate {
            void onClick16SplitScreen();

            void onClick1SplitScreen();

            void onClick4SplitScreen();

            void onClick9SplitScreen();
        }

        /**
         * 中间菜单列表代理
         */
        interface MiddleMenuDelegate {

            void updateCutVideoPlayPage();

            void onClickQrCode();

            void onClickCutLeft();

            void onClickCutRight();

            void onClickLeftRightScreen(Host host, int index);

            void onClickDisConnectAndReconnectAll();

            /**
             * The coordinates are boxed Float values, so an implementation that unboxes them would
             * throw on null.
             */
            void onMoveHostName(Float rawX, Float rawY);

            void onMoveUpHostName(Host host, boolean isSelect);

            void onMoveLongPressHostName(String hostName);

            void longPressChannelBtn(Host host, Channel channel);

            void onClickRemotePlay();

            void onClickHostItem(Host host, boolean remove);

            void onClickViewSplitScreen(View view, int mSplitScreenNo);

            void onClickSameHost();

            void onClickHostNameEdit();

            /**
             * The only query in this delegate, returning a boolean for the given host.
             */
            boolean checkIsShowCutBtn(Host host);

            void onClickItemsChannelName(Host parcelable, Channel parcelable1);
        }
    }
}
