/*
 * Shows the details of one face alarm. It loads the alarm's small and big pictures, plus a base
 * picture for compare alarms, from local files, and downloads any missing ones one after another
 * through the business SDK. It also marks the alarm read and reads or toggles the device's face
 * alarm push switch. The alarm comes either as a serialized Alarm in the intent or as an id whose
 * full record is fetched asynchronously. Each asynchronous request returns a task handle kept in a
 * field, and MessageNotify routes each reply by comparing its handle with these fields. The fields
 * alarmType, currentDownLoad and isReDownload decide which picture a download reply belongs to and
 * whether the next picture is fetched.
 */
package com.mobile.device.alarm.facealarm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.alarm.AlarmTypeUtils;
import com.mobile.device.alarm.MfrmAlarmRemotePlayController;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.share.MfrmPublicLiveController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.remotesetting.remotesetting.util.DataConversionUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity controller acting as the delegate of MfrmFaceAlarmDetailView: the view reports clicks
 * here, and this class answers by starting SDK tasks and pushing bitmaps, progress and switch
 * state back to the view.
 */
public class MfrmFaceAlarmDetailController extends BaseController implements MfrmFaceAlarmDetailView.MfrmFaceAlarmDetailViewDelegate {
    private static final String TAG = "MfrmFaceAlarmDetailController";
    /**
     * Found in onCreateFunc from the layout; every picture, progress indicator and switch image
     * update goes through it, including the progress bar of its face alarm circle view.
     */
    private MfrmFaceAlarmDetailView mfrmFaceAlarmDetailView;
    /** 报警对象 */
    private Alarm alarm;
    /**
     * 从哪里跳转过来的标识，默认值为-1
     * <p>
     * 1、从DeviceAlarmManageView点击报警条目跳转过来，取值为{@link #FROM_ALARM_MANAGEVIEW}。
     * <p>
     * 2、从点击推送消息跳转过来，取值为{@link #FROM_JPUSH_MYRECEIVER}。
     */
    private int fromType = -1;
    /**
     * @see BusinessController#signAlarmsAsReaded
     */
    private long fd_readAlarm = -1L;
    /**
     * @see BusinessController#getAlarmInfoByAlarmId
     */
    private long alarmFd = -1L;
    /** 标识从DeviceAlarmManageView点击报警条目跳转过来 */
    private final static int FROM_ALARM_MANAGEVIEW = 1;
    /** 标识从点击推送消息跳转过来 */
    private final static int FROM_JPUSH_MYRECEIVER = 2;
    /** 报警Id */
    private String alarmId;
    /**
     * @see BusinessController#sdkGetConfigEx
     */
    private long getAlarmEnableFd = -1L;

    /**
     * Enable state last sent by changeAlarmEnabled; when the set reply reports a failure, the
     * switch image is restored to the opposite of this value, which is the state shown before the
     * tap.
     */
    private boolean alarmState;
    /**
     * Bit mask of push switches sent as the status of the set request. The get reply fills one bit
     * per alarm type number 1 to 5 through updateAlarmState, and a user change flips only the bit
     * of faceAlarmType, so the other types keep the values the device last reported.
     */
    private int alarmStateInt;
    /**
     * Bitmaps for the base, small and big pictures. Each holds the decoded local file, the shared
     * default placeholder, or the placeholder set by loadingFailure or loadingNoExist.
     */
    private Bitmap baseBitmap;
    private Bitmap smalBitmap;
    private Bitmap bigBitmap;
    /**
     * Device of the current alarm, looked up by the alarm's host id. The switch query and set need
     * its id, connection type, owner, admin and bind state, so they run only once it is found.
     */
    private Host alarmHost;
    /**
     * Alarm type number whose bit in alarmStateInt this screen reads and changes, and whose name
     * appears in the confirm dialog. onCreateFunc takes it from faceAlarmInfo; the other paths
     * take it from AlarmTypeUtils.getAlarmSubType.
     */
    private int faceAlarmType;

    /** 下载图片任务 */
    private long imageDownloadfd = -1L;
    /** 是否可以点击下载小图 */
    private boolean canSmallClickToDownload = true;
    /** 是否可以点击下载大图 */
    private boolean canBigClickToDownload = true;
    /** 是否可以点击下载底图 */
    private boolean canBaseClickToDownload = true;

    private int currentDownLoad;//当前正在下载的图片类型，0为缩略图，1为原图，2为底图
    /**
     * True while a download started from onClickReDownLoad runs; the reply then clears it instead
     * of moving on to the next picture.
     */
    private boolean isReDownload;
    /**
     * 点击了哪个图片的重新下载
     * 1 -- 小图 2 -- 大图 3 -- 底图
     */
    private int reDownLoadType;
    /**
     * Set by the refresh methods: true only when the local file for that picture exists and was
     * loaded. False makes the screen start a download for it or allow a retry.
     */
    private boolean isHaveSmallPic;
    private boolean isHaveBigPic;
    private boolean isHaveBasePic;
    /**
     * Owner id value that marks a host added by sharing. Such hosts, like hosts whose isShare is
     * true, neither show nor change the push switch.
     */
    private static final String THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED = "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED";
    /**
     * Face part of the current alarm. Its small, big and base image paths point at local files;
     * the download branch of MessageNotify sets a path to the received one, or to an empty string
     * when the checksum does not match.
     */
    private FaceAlarmInfo faceAlarmInfo;
    /**
     * Handle of the running set-switch request; MessageNotify matches replies against it, and a
     * new set stops the previous one.
     */
    private long setFaceAlarmFd = -1L;
    /**
     * Layout selector: 1 shows the small and base pictures side by side and fetches all three
     * pictures; 0 shows only the small picture and fetches small and big.
     */
    private int alarmType;

    /**
     * Reads the launch extras. From the alarm list the serialized Alarm is taken whole and
     * alarmType is derived from its face alarm type. From a push only the alarm id is kept, and
     * the alarm is fetched later by getAlarmInfo. Any other fromType leaves every field at its
     * default.
     */
    @Override
    protected void getBundleData() {
        fromType = getIntent().getIntExtra("fromType", -1);

        if (fromType == FROM_ALARM_MANAGEVIEW) {
            Bundle bundle = getIntent().getExtras();
            if (null == bundle) {
                // Without extras alarm stays null, so onCreateFunc stops right after drawing the
                // placeholders.
                return;
            }
            alarm = (Alarm) bundle.getSerializable("alarm");
            if (null != alarm){
                faceAlarmInfo = alarm.getFaceAlarmInfo();
                // Face alarm type 2 selects the three-picture layout; any other value selects the
                // two-picture one.
                if (faceAlarmInfo.getFaceAlarmType() == 2) {
                    alarmType = 1;
                } else {
                    alarmType = 0;
                }
            }
        } else if (fromType == FROM_JPUSH_MYRECEIVER) {
            alarmId = getIntent().getStringExtra("id");
        }
    }

    /**
     * Builds the screen and starts the work for the current alarm. Pictures are loaded from local
     * files first, so the isHave flags are set when initFaceViewData and the download decision
     * read them. From the list it marks the alarm read, downloads the small picture if absent and
     * queries the push switch. From a push it only requests the record and marks it read; the rest
     * happens when the record arrives in MessageNotify.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_alarmdetail_controller);

        // Registers this screen with the shared download image task; both back handlers set it to
        // null again before leaving.
        LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(this);

        mfrmFaceAlarmDetailView = (MfrmFaceAlarmDetailView) findViewById(R.id.face_alarm_detail_view);
        mfrmFaceAlarmDetailView.setDelegate(this);
        // For a push launch faceAlarmInfo is still null here, so each refresh method catches the
        // exception, leaves its isHave flag false and returns the bitmap field unchanged.
        if (alarmType == 0) {//otherAlarm
            smalBitmap = refreshSmallPictrue();
            bigBitmap = refreshBigPictrue();
        } else {//compare alarm
            smalBitmap = refreshSmallPictrue();
            bigBitmap = refreshBigPictrue();
            baseBitmap = refreshBasePictrue();
        }

        if (fromType == FROM_ALARM_MANAGEVIEW) {
            if (null == alarm) {
                return;
            }
            // The host may be absent from the local list; the switch query below then does not
            // run.
            alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
            // Marks the alarm read as soon as the screen opens, before any picture is fetched; the
            // reply is handled separately in MessageNotify.
            onMarkRead(alarm.getStrId());

            // currentDownLoad starts at 0, so this begins with the small picture, and each reply
            // in MessageNotify moves on to the big picture and, for compare alarms, the base one.
            // When the small file is already present, no sequence is started and the small retry
            // is disabled.
            if (!isHaveSmallPic) {
                downloadImage(false);
            } else {
                canSmallClickToDownload = false;
            }

            if (null != alarm) {
                initFaceViewData();
                if (null != alarmHost) {
                    // The switch is only queried when the device is known locally; otherwise the
                    // switch icon keeps the visibility the layout gives it.
                    faceAlarmType = faceAlarmInfo.getFaceAlarmType();
                    getFaceAlarmEnable();
                }
            }
            // Requests the shared channels of the alarm's device through LogonController; no reply
            // handle is kept here.
            LogonController.getInstance().getShareChannels(alarm.getStrHostId());
        } else if (fromType == FROM_JPUSH_MYRECEIVER) {
            // 根据id获取详细告警信息对象
            getAlarmInfo(alarmId);
            // Marking read runs alongside the record request, and both replies come back through
            // MessageNotify in whatever order they arrive.
            onMarkRead(alarmId);
        }
    }

    /**
     * Called when this activity is reused for a new alarm. Here a compare alarm is told apart by
     * its sub type id rather than by the face alarm type. The pictures of the new alarm are loaded
     * again, and the small one is downloaded if it is missing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        fromType = intent.getIntExtra("fromType", -1);
        if (fromType == FROM_ALARM_MANAGEVIEW) {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                return;
            }
            alarm = (Alarm) bundle.getSerializable("alarm");
            if (null != alarm) {
                faceAlarmInfo = alarm.getFaceAlarmInfo();
                // A single sub type id value selects the three-picture layout; every other value
                // selects the two-picture one.
                if(alarm.getAlarmSubTypeId() == 1376258){
                    alarmType = 1;
                }else{
                    alarmType = 0;
                }
                // Pictures are reloaded before initFaceViewData so that the view and the isHave
                // flags describe the new alarm rather than the previous one.
                if (alarmType == 0) {
                    smalBitmap = refreshSmallPictrue();
                    bigBitmap = refreshBigPictrue();
                } else {
                    smalBitmap = refreshSmallPictrue();
                    bigBitmap = refreshBigPictrue();
                    baseBitmap = refreshBasePictrue();
                }
                initFaceViewData();
                // The retry permissions, the retry mode and the download index belong to the
                // previous alarm, so they are reset; currentDownLoad 0 restarts the sequence at
                // the small picture.
                canSmallClickToDownload = true;
                canBigClickToDownload = true;
                canBaseClickToDownload = true;
                isReDownload = false;
                currentDownLoad = 0;
                if (!isHaveSmallPic) {
                    downloadImage(false);
                } else {
                    canSmallClickToDownload = false;
                }
                alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                if (null != alarmHost) {
                    // faceAlarmType comes from the sub type id and its parameter here, while
                    // onCreateFunc reads it from faceAlarmInfo.
                    faceAlarmType = AlarmTypeUtils.getAlarmSubType(this, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam());
                    getFaceAlarmEnable();
                }
            }
        } else if (fromType == FROM_JPUSH_MYRECEIVER) {
            alarmId = intent.getStringExtra("id");
            // 根据id获取详细告警信息对象
            getAlarmInfo(alarmId);
            onMarkRead(alarmId);
        }
    }

    /**
     * Pushes the alarm's details and the current bitmaps to the view: the small picture alone in
     * the two-picture layout, small on the left and base on the right in the compare layout. The
     * big bitmap is not passed; it is shown on request by onClickPreviewBigPic. Call this after a
     * bitmap or an isHave flag changes, so the screen matches the state.
     */
    private void initFaceViewData() {
        mfrmFaceAlarmDetailView.initData(alarm);
        if (alarmType == 0) {
            mfrmFaceAlarmDetailView.showOtherAlarmPic(smalBitmap, isHaveSmallPic);
        } else {
            mfrmFaceAlarmDetailView.showCompareAlarmPicLeft(smalBitmap, isHaveSmallPic);
            mfrmFaceAlarmDetailView.showCompareAlarmPicRight(baseBitmap, isHaveBasePic);
        }
    }

    /**
     * Shows and fills the push switch only for a device that is not shared, where the user is
     * admin and the bind status is not 2; every other case hides the switch icon. A device without
     * a logon handle gets an offline message. Otherwise any earlier query is stopped and a new one
     * starts. Its reply is read in the getAlarmEnableFd branch of MessageNotify, which hides the
     * progress bar.
     */
    private void getFaceAlarmEnable() {
        if (!alarmHost.getStrOwnerId().equals(THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED) && !alarmHost.isShare()) {
            if (alarmHost.isAdmin()) {
                if (alarmHost.getBindStatus() != 2) {
                    // Logon handle for the device's connection type; -1 means it is not logged on.
                    int fd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(),
                            alarmHost.getiConnType());
                    if (fd == -1) {
                        T.showShort(getApplicationContext(), getResources().getText(R.string.device_had_offline));
                        mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(false);
                        return;
                    }
                    mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(true);
                    // The progress bar stays until the reply arrives or the request cannot be
                    // started.
                    mfrmFaceAlarmDetailView.faceAlarmCircleView.showProgressBar();


                    // Only one query runs at a time; a reply carrying a cancelled handle equals no
                    // field any more and is ignored by MessageNotify.
                    if (getAlarmEnableFd != -1L) {
                        BusinessController.getInstance().stopTask(getAlarmEnableFd);
                        getAlarmEnableFd = -1L;
                    }
                    // Same channel number 0, cmd 6 and count 1 as the set request in
                    // changeAlarmEnabled, which adds the status mask.
                    CommonSwitch cs = new CommonSwitch();
                    cs.setChnNum(0);
                    cs.setCmd(6);
                    cs.setCount(1);
                    int channel = 0;
                    int command = 70;// 获取报警开关命令
                    getAlarmEnableFd = BusinessController.getInstance().sdkGetConfigEx(fd, channel, command, cs,
                            messageCallBack);
                    // -1 means the task could not be created, so no reply will come and the
                    // progress bar is hidden here.
                    if (getAlarmEnableFd == -1L) {
                        // sdk接口失败
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
                        mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
                    } else {
                        // A non-zero startTask result also means no reply will come, so the bar is
                        // hidden.
                        if (BusinessController.getInstance().startTask(getAlarmEnableFd) != 0) {
                            // 开启线程失败
                            L.e(TAG, "!startTask");
                            mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
                        }
                    }
                } else {
                    mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(false);
                }
            } else {
                mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(false);
            }
        } else {
            mfrmFaceAlarmDetailView.setAlarmEnableImgVisibility(false);
        }
    }

    /**
     * 下载当前类型的报警图片
     * 如果ISNEEDDELETE为true，则先删除本地已有的图片及其缓存
     *
     * @param ISNEEDDELETE 是否删除已下载的图片
     */
    private void downloadImage(boolean ISNEEDDELETE) {
        if (alarm == null) {
            L.e("alarm == null");
            return;
        }
        // Downloads run only for a known device that supports recording; otherwise the call does
        // nothing, the sequence stops and no message is shown.
        Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
        if (null != host && host.isRecordEnable()) {

            // Any earlier download is stopped first, so only the newest picture's reply matches
            // imageDownloadfd.
            if (imageDownloadfd != -1L) {
                BusinessController.getInstance().stopTaskEx(imageDownloadfd);
                imageDownloadfd = -1L;
            }

            // The alarm time is passed to the request as utcTime; without it no request is made.
            if (alarm.getDtTime() == null) {
                return;
            }
            Client_DVR_TIME utcTime = new Client_DVR_TIME(alarm.getDtTime());
            String sourcePath;
            String targetDir;

            // currentDownLoad picks the picture. The first path is the local file built from the
            // alarm id; the second is the matching file name from faceAlarmInfo. For alarm id abc,
            // the small request uses IMAGE_PATH + abc-small.jpg together with faceAlarmInfo's
            // small file name. Any other index sends two empty strings.
            if (currentDownLoad == 0) {//down small picture
                sourcePath = getSmaleImageName();
                targetDir = faceAlarmInfo.getSmlFileName();
            } else if (currentDownLoad == 1) {//down big picture
                sourcePath = getBigImageName();
                targetDir = faceAlarmInfo.getBigFileName();
            } else if (currentDownLoad == 2) {//down base picture
                sourcePath = getBaseImageName();
                targetDir = faceAlarmInfo.getBaseFileName();
            } else {
                sourcePath = "";
                targetDir = "";
            }

            //是否清空原来的已经下载过的数据
            if (ISNEEDDELETE) {
                // Deleting both the memory cache entry and the file makes the next copy be decoded
                // fresh instead of served from the cache.
                ImageLoader.getInstance().removeBitmap(sourcePath);
                deleteFiles(sourcePath);
            }

            int picType = 20;//默认是DVR类型 20

            // TCP choice for this device; -1 means it could not be determined, and the download is
            // dropped without a message.
            int isUseTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
            if (isUseTcp == -1) {
                L.e("isUseTcp == -1");
                return;
            }

            int picMode = 1;

            // Channel number sent with the request, 1-based. For alarm type id 5 on a network
            // video server with linked snap channels, the alarm channel goes in the upper 16 bits
            // and the first snap channel in the lower 16: channel 2 and snap 3 give ((2+1) << 16)
            // | (3+1) = 196612. Otherwise channel 2 is sent as 3.
            int channel;
            if (alarm.getiAlarmTypeId() == 5 && alarm.getArrayLinkSnap().size() > 0 && host.getiDevTypeId() == com.mobile.common.macro.Enum.DevType.NetVideoServer.getValue()) {
                channel = ((alarm.getiChannelNum() + 1) << 16) | (((Integer) alarm.getArrayLinkSnap().get(0)) + 1);
            } else {
                channel = alarm.getiChannelNum() + 1;
            }

            int logonfd = LogonController.getInstance().getLogonFdByConnType(alarm.getStrHostId(), host.getiConnType());
            if (logonfd == -1) {
                L.e("logonfd == -1");
                return;
            }
            // The reply reaches MessageNotify through messageCallBack and is identified by this
            // handle.
            imageDownloadfd = BusinessController.getInstance().sdkGetPictureEx(logonfd, picMode,
                    sourcePath, targetDir, alarm.getStrHostId(), channel, alarm.getiAlarmTypeId(),
                    utcTime, picType, isUseTcp, messageCallBack);

            // If the task cannot be created or started, the failure placeholder replaces the
            // current picture, retry is allowed again and the view is redrawn. No reply will
            // arrive, so the automatic sequence ends here.
            if (imageDownloadfd == -1L) {
                loadingFailure();
                initFaceViewData();
                T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
                imageDownloadfd = -1L;
                return;
            } else {
                if (BusinessController.getInstance().startTask(imageDownloadfd) != 0) {
                    loadingFailure();
                    initFaceViewData();
                    T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
                    imageDownloadfd = -1L;
                    return;
                }
            }
            // The progress indicator for the picture being fetched is shown only after the task
            // started; MessageNotify hides the same indicator when the reply arrives. The
            // two-picture layout has no base indicator.
            if (alarmType == 0) {
                if (currentDownLoad == 0) {//down small picture
                    mfrmFaceAlarmDetailView.showotherAlarmProgress(true);
                }
                if (currentDownLoad == 1) {//down big picture
                    mfrmFaceAlarmDetailView.showPanoramaAlarmProgress(alarmType, true);
                }
            } else {
                if (currentDownLoad == 0) {//down small picture
                    mfrmFaceAlarmDetailView.showCatchProgressAlarmProgress(true);
                }
                if (currentDownLoad == 1) {//down big picture
                    mfrmFaceAlarmDetailView.showPanoramaAlarmProgress(alarmType, true);
                }
                if (currentDownLoad == 2) {//down base picture
                    mfrmFaceAlarmDetailView.showControlProgressAlarmProgress(true);
                }
            }

        }
    }

    /**
     * Removes the local file at the given path when it is a regular file. A null or empty path, a
     * directory or a missing file is left alone, and the result of delete is not checked.
     */
    private void deleteFiles(String sourcePath) {
        if (sourcePath == null || sourcePath.equals("")) {
            return;
        }
        File file = new File(sourcePath);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    /**
     * Marks one alarm read on the server. An empty or null id does nothing, and any earlier mark
     * request is stopped first. The result is handled in the fd_readAlarm branch of MessageNotify,
     * which informs MainActivity on success; failure to create or start the task only shows a
     * message.
     */
    public void onMarkRead(String strId) {
        if (strId == null || "".equals(strId)) {
            return;
        }

        if (fd_readAlarm != -1L) {
            BusinessController.getInstance().stopTaskEx(fd_readAlarm);
            fd_readAlarm = -1L;
        }

        fd_readAlarm = BusinessController.getInstance().signAlarmsAsReaded(strId, messageCallBack);
        if (fd_readAlarm == -1L) {
            T.show(this, this.getResources().getString(R.string.device_alarm_signread_fail), 0);
            return;
        } else {
            if (BusinessController.getInstance().startTask(fd_readAlarm) != 0) {
                T.show(this, this.getResources().getString(R.string.device_alarm_signread_fail), 0);
            }
        }
    }

    // 小图文件名自动拼接
    private String getSmaleImageName() {
        // Returns null without an alarm. These id-based paths are where downloads are stored, what
        // faceAlarmInfo points at for alarms fetched by id, and what onClickPreviewBigPic checks
        // before showing a picture.
        if (alarm == null) {
            return null;
        }
        //小图
        return AppMacro.IMAGE_PATH + alarm.getStrId() + "-small" + ".jpg";
    }

    // 大图文件名自动拼接
    private String getBigImageName() {
        // Same pattern with the suffix -big: alarm id 7 gives IMAGE_PATH + 7-big.jpg.
        if (alarm == null) {
            return null;
        }
        //大图
        return AppMacro.IMAGE_PATH + alarm.getStrId() + "-big" + ".jpg";
    }

    // 底图文件名自动拼接
    private String getBaseImageName() {
        // Same pattern with the suffix -base: alarm id 7 gives IMAGE_PATH + 7-base.jpg.
        if (alarm == null) {
            return null;
        }
        //底图
        return AppMacro.IMAGE_PATH + alarm.getStrId() + "-base" + ".jpg";
    }

    /**
     * 根据告警id获取详细告警信息对象
     *
     * @param strAlarmId 告警Id
     */
    private void getAlarmInfo(String strAlarmId) {
        if (strAlarmId == null || "".equals(strAlarmId)) {
            return;
        }
        // A running request is stopped before a new one starts, and the handle is reset, so a
        // failed creation leaves it at -1.
        if (alarmFd != -1L) {
            BusinessController.getInstance().stopTask(alarmFd);
        }
        alarmFd = -1L;
        // The reply builds a fresh Alarm in the alarmFd branch of MessageNotify, which then loads
        // and downloads pictures and queries the switch.
        alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(strAlarmId, messageCallBack);
        if (alarmFd == -1L) {
            T.show(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail), 0);
            return;
        } else {
            // A start failure is only logged; no message is shown and no reply will come.
            if (BusinessController.getInstance().startTask(alarmFd) != 0) {
                L.e(TAG, "startTask ! 0");
            }
        }
    }

    /**
     * Leaves the screen. The running download is stopped and this screen is removed from the
     * download image task before finishing. For the list origin the current alarm, which may carry
     * newly stored picture paths, is handed back to MainActivity. For the push origin, when
     * OSHelper.isEMUI and AreaUtils.isCN both hold, MainActivity is started if it has no instance,
     * otherwise its openType is set to 0. With any other fromType the screen stays open.
     */
    @Override
    public void onClickBack() {
        // 取消正在下载的
        if (imageDownloadfd != -1L) {
            BusinessController.getInstance().stopTaskEx(imageDownloadfd);
            imageDownloadfd = -1L;
        }
        LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(null);

        if (fromType == FROM_ALARM_MANAGEVIEW) {
            MainActivity.getInstanceActivity().setAlarm(alarm);
            finish();
        } else if (fromType == FROM_JPUSH_MYRECEIVER) {
            if(OSHelper.isEMUI() && AreaUtils.isCN()){
                if(MainActivity.getInstanceActivity() == null){
                    Intent intent = new Intent(this,MainActivity.class);
                    startActivity(intent);
                }else {
                    MainActivity.getInstanceActivity().openType = 0;
                }
            }
            finish();
        }
    }

    /**
     * 点击回放
     */
    @Override
    public void onCLickPalyBack() {
        // Opens remote playback for the alarm. The analytics event is recorded before any check,
        // so failed attempts are counted too. It then needs a network, an alarm, a logged-on
        // device, a known host with a channel list, the target channel with hard play permission 1
        // and recording support; each failed check shows its own message and stops.
        MobclickAgent.onEvent(this, "jump_face_alarm_playback_click", ViewMap.view(MfrmFaceAlarmDetailController.class));

        if (!NetUtils.isConnected(this)) {
            T.showShort(this, this.getResources().getString(R.string.net_fail));
            return;
        }
        if (null == alarm) {
            L.e("MfrmAlarmDetailController>onClickRemotePlay>alarm == null");
            return;
        }

        // 设备在线
        if (LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
            T.showShort(this, R.string.device_had_offline);
            return;
        }

        // 查找设备
        Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
        if (host != null && host.getChannels() != null) {
            // 获取报警的关联视频通道
            int channelNum = 0;
            // The first linked video channel takes priority over the alarm's own channel; the list
            // holds Integer values, hence the cast.
            if (alarm.getArrayLinkVideo().size() == 0) {
                channelNum = alarm.getiChannelNum();
            } else {
                channelNum = (Integer) alarm.getArrayLinkVideo().get(0);
            }
            // 查找通道
            Channel channel = null;
            // Channels are matched by number; null entries are skipped and the first match wins.
            for (Channel chn : host.getChannels()) {
                if (chn != null && chn.getiNum() == channelNum) {
                    channel = chn;
                    break;
                }
            }
            // 通道有此权限，并且是否支持录像
            if (channel != null && channel.getRmtHardplayAuth() == 1) {
                if (!host.isRecordEnable()) {
                    T.showShort(this, R.string.not_support);
                    return;
                }

                // The playback screen receives the alarm under the key Alarm, with fromType 1.
                Bundle bundle = new Bundle();
                bundle.putSerializable("Alarm", alarm);
                bundle.putInt("fromType", 1);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this, MfrmAlarmRemotePlayController.class);
                startActivity(intent);

                // 切换动画
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

            } else {
                T.showShort(this, R.string.channel_remoteplay_authority_no);
            }
        } else {
            T.showShort(this, R.string.no_authority);
        }
    }

    /**
     * Opens live view using the same channel choice as playback, but checks live play permission
     * instead and does not require recording support. The alarm is checked before the network
     * here. The live screen receives the alarm and fromType FROM_JPUSH_MYRECEIVER.
     */
    @Override
    public void onCLickRealPlay() {
        MobclickAgent.onEvent(this, "jump_face_alarm_previce_click", ViewMap.view(MfrmFaceAlarmDetailController.class));

        if (null == alarm) {
            L.e("MfrmAlarmDetailController>onClickVidioPlay>alarm == null");
            return;
        }

        if (!NetUtils.isConnected(this)) {
            T.showShort(this, this.getResources().getString(R.string.net_fail));
            return;
        }

        //在线
        if (LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
            T.showShort(this, R.string.device_had_offline);
            return;
        }

        Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
        if (host == null) {
            T.showShort(this, R.string.no_authority);
            return;
        }

        // 获取报警的关联视频通道
        int channelNum = 0;
        if (alarm.getArrayLinkVideo().size() == 0) {
            channelNum = alarm.getiChannelNum();
        } else {
            channelNum = (Integer) alarm.getArrayLinkVideo().get(0);
        }

        //查找通道
        Channel channel = null;
        for (Channel chn : host.getChannels()) {
            if (chn != null && chn.getiNum() == channelNum) {
                channel = chn;
                break;
            }
        }

        //通道有此权限
        if (channel != null && channel.getRmtRealplayAuth() == 1) {
            Intent intent = new Intent();
            intent.putExtra("fromType", FROM_JPUSH_MYRECEIVER);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Alarm", alarm);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmPublicLiveController.class);
            startActivity(intent);

            // 切换动画
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

        } else {
            T.showShort(this, R.string.channel_play_authority_no);
        }
    }

    /**
     * Opens the full-screen viewer for picture 1 small, 2 big or 3 base. The id-based file must
     * exist, otherwise only a log line is written. The bitmap already in memory is shown, not
     * reread from disk. Any other picType passes a null drawable to showBigPic. MessageNotify also
     * calls this with 2 after a successful retry of the big picture.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClickPreviewBigPic(int picType) {
        Drawable picDrawable = null;
        //查看小图大图
        if (picType == 1) {//小图
            if (!FileUtils.isFileExists(getSmaleImageName())) {
                L.e("!isFileExists(getSmaleImageName())");
                return;
            }
            picDrawable = bitmap2Drawable(smalBitmap);

        } else if (picType == 2) {//大图
            if (!FileUtils.isFileExists(getBigImageName())) {
                L.e("!isFileExists(getBigImageName())");
                return;
            }
            picDrawable = bitmap2Drawable(bigBitmap);

        } else if (picType == 3) {//底图
            if (!FileUtils.isFileExists(getBaseImageName())) {
                L.e("!FileUtils.isFileExists(getBaseImageName())");
                return;
            }
            picDrawable = bitmap2Drawable(baseBitmap);
        }

        mfrmFaceAlarmDetailView.showBigPic(picDrawable, true);
    }

    /**
     * Wraps a bitmap without Resources; this constructor is deprecated, which the annotation
     * silences.
     */
    @SuppressWarnings("deprecation")
    private Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * Retry handler from the view: 1 small, 2 big, any other value base. It needs an alarm and a
     * logged-on device, then records the type and sets retry mode. If that picture still allows
     * retries, the default placeholder goes into its slot, and a download starts when its isHave
     * flag is false; otherwise the picture only loses its retry permission. In retry mode the
     * reply does not continue to the next picture.
     */
    @Override
    public void onClickReDownLoad(int downLoadType) {
        MobclickAgent.onEvent(this, "android_alarmimage_download_click", ViewMap.view(MfrmFaceAlarmDetailController.class));
        if (alarm == null || LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
            T.showShort(this, R.string.device_had_offline);
            return;
        }
        //1 -- 小图 2 -- 大图 3 -- 底图
        reDownLoadType = downLoadType;
        isReDownload = true;
        if (downLoadType == 1) {
            if (canSmallClickToDownload) {
                //显示默认的图片
                if (alarm != null) {
                    clickReDownload(downLoadType);
                    if (alarmType == 0) {
                        mfrmFaceAlarmDetailView.showOtherAlarmPic(smalBitmap, isHaveSmallPic);
                    } else {
                        mfrmFaceAlarmDetailView.showCompareAlarmPicLeft(smalBitmap, isHaveSmallPic);
                    }
                }

                if (!isHaveSmallPic) {//如果图片没有下载下来，就去下载一遍
                    // currentDownLoad is 0, 1 or 2 for small, big or base, one less than the click
                    // type.
                    currentDownLoad = 0;
                    downloadImage(false);
                } else {
                    canSmallClickToDownload = false;//已经下载成功过了就不用再重新下载了
                }
            }

        } else if (downLoadType == 2) {
            if (canBigClickToDownload) {
                //显示默认的图片
                if (alarm != null) {
                    // The big slot is not redrawn here because initFaceViewData does not show it.
                    clickReDownload(downLoadType);
                }

                if (!isHaveBigPic) {//如果图片没有下载下来，就去下载一遍
                    currentDownLoad = 1;
                    downloadImage(false);
                } else {
                    canBigClickToDownload = false;//已经下载成功过了就不用再重新下载了
                }
            }

        } else {
            if (canBaseClickToDownload) {
                //显示默认的图片
                if (alarm != null) {
                    clickReDownload(downLoadType);
                    // The base placeholder appears on the right side of the compare layout.
                    mfrmFaceAlarmDetailView.showCompareAlarmPicRight(baseBitmap, isHaveBasePic);
                }

                if (!isHaveBasePic) {//如果图片没有下载下来，就去下载一遍
                    currentDownLoad = 2;
                    downloadImage(false);
                } else {
                    canBaseClickToDownload = false;//已经下载成功过了就不用再重新下载了
                }
            }
        }
    }

    /**
     * Puts the default placeholder into the bitmap field for type 1 small, 2 big or any other
     * value base. The placeholder is decoded from the resource once and kept in the ImageLoader
     * memory cache under one key, shared by all three slots and the refresh methods, so later
     * calls reuse the same bitmap.
     */
    private void clickReDownload(int type) {
        if (type == 1) { //使用默认的图片
            smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
            if (smalBitmap == null) {
                smalBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", smalBitmap);
            }

        } else if (type == 2) {
            bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
            if (bigBitmap == null) {
                bigBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", bigBitmap);
            }
        } else {
            baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
            if (baseBitmap == null) {
                baseBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", baseBitmap);
            }
        }
    }

    /**
     * Handles a tap on the push switch, with state being the switch's current value. The device
     * must be logged on and not shared, the user must be admin, and the bind status must not be 2;
     * each failure shows a message. A confirm dialog names the alarm type. On confirm the image
     * flips at once and changeAlarmEnabled sends the opposite state: with the switch on, state is
     * true, the image turns off and false is sent.
     */
    @Override
    public void changeNormalAlarmEnable(final boolean state) {
        int fd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(), alarmHost.getiConnType());
        if (fd == -1) {
            T.showShort(this, getResources().getText(R.string.device_had_offline));
            return;
        }
        // The admin check uses a fresh lookup of the host, while the other checks use alarmHost.
        Host host = LogonController.getInstance().getHostById(alarmHost.getStrId());
        if (alarmHost.getStrOwnerId().equals(THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED) || alarmHost.isShare()) {
            T.showShort(this, R.string.share_device_not_allow_remote_setting);
            return;
        }
        if (!host.isAdmin()) {
            T.showShort(this, R.string.no_authority);
            return;
        }
        if (alarmHost.getBindStatus() == 2) {
            T.showShort(this, R.string.bind_device_not_allow_remote_setting);
            return;
        }
        if (state) {
            final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
            dialog.show();
            // The title joins four pieces: a lead-in string, the type name that
            // AlarmTypeUtils.getAlarmTypeNVR gives for faceAlarmType, a push word and a closing
            // tip.
            dialog.setTitle(getResources().getString(R.string.alarm_confirm_close_face_alarm)
                    + AlarmTypeUtils.getAlarmTypeNVR(this, faceAlarmType)
                    + this.getResources().getString(R.string.push)
                    + this.getResources().getString(R.string.alarm_confirm_close_alarm_tip));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    mfrmFaceAlarmDetailView.setAlarmEnableStateImg(false);
                    changeAlarmEnabled(!state);
                }
            });
        } else {
            final CommomDialog dialog = new CommomDialog(this, R.style.dialog);
            dialog.show();
            dialog.setTitle(getResources().getString(R.string.alarm_confirm_open_alarm)
                    + AlarmTypeUtils.getAlarmTypeNVR(this, faceAlarmType)
                    + this.getResources().getString(R.string.push)
                    + this.getResources().getString(R.string.alarm_confirm_close_alarm_tip));
            dialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    mfrmFaceAlarmDetailView.setAlarmEnableStateImg(true);
                    changeAlarmEnabled(!state);
                }
            });
        }
    }

    /**
     * Sends the whole switch mask with one bit changed. The device must still be logged on. It
     * stores the requested state for the rollback, sets or clears the bit of faceAlarmType, shows
     * progress and starts the set request; the reply is read in the setFaceAlarmFd branch of
     * MessageNotify.
     */
    private void changeAlarmEnabled(boolean state) {
        int fd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(), alarmHost.getiConnType());
        if (fd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.device_had_offline));
            return;
        }
        // Stored before sending so the set reply can restore the image when the device rejects the
        // change.
        this.alarmState = state;
        updateAlarmState(faceAlarmType, state);
        // 发送告警使能改变请求
        mfrmFaceAlarmDetailView.faceAlarmCircleView.showProgressBar();

        // Only one set request runs at a time; a reply to a stopped one no longer matches the
        // handle.
        if (setFaceAlarmFd != -1L) {
            BusinessController.getInstance().stopTaskEx(setFaceAlarmFd);
            setFaceAlarmFd = -1L;
        }

        CommonSwitch cs = new CommonSwitch();
        cs.setChnNum(0);
        cs.setCmd(6);
        cs.setCount(1);
        // The status array holds one element, the full mask, matching count 1.
        cs.setStatus(new int[]{alarmStateInt});
        int channel = 0;
        int command = 69;// 设置告警使能改变命令
        setFaceAlarmFd = BusinessController.getInstance().sdkSetconfigEx(fd, channel, command, cs, messageCallBack);
        if (setFaceAlarmFd == -1L) {
            // sdk接口失败
            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
            mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
        } else {
            if (BusinessController.getInstance().startTask(setFaceAlarmFd) != 0) {
                // 开启线程失败
                L.e("MfrmAlarmDetailController", "!startTask");
                mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
            }
        }
    }

    /**
     * Nothing is done with this notification.
     */
    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    /**
     * Single callback for every task this screen starts. The reply handle selects the branch:
     * picture download, alarm record, mark read, switch get or switch set; a handle matching none
     * is ignored. Replies are JSON with an integer ret and usually a content object. Any exception
     * while parsing or updating, such as a missing required key, ends handling silently in the
     * catch at the bottom.
     */
    @Override
    public void MessageNotify(long fd, String buf, int buf_len, int user_data) {
        try {
            // Progress for the picture named by currentDownLoad is hidden first, whatever the
            // outcome.
            if (imageDownloadfd == fd) {
                if (alarmType == 0) {
                    //下载结束取消进度条
                    if (currentDownLoad == 0) {//down small picture
                        mfrmFaceAlarmDetailView.showotherAlarmProgress(false);
                    }

                    if (currentDownLoad == 1) {//down big picture
                        mfrmFaceAlarmDetailView.showPanoramaAlarmProgress(alarmType, false);
                    }
                } else {
                    if (currentDownLoad == 0) {//down small picture
                        mfrmFaceAlarmDetailView.showCatchProgressAlarmProgress(false);
                    }

                    if (currentDownLoad == 1) {//down big picture
                        mfrmFaceAlarmDetailView.showPanoramaAlarmProgress(alarmType, false);
                    }

                    if (currentDownLoad == 2) {//down base picture
                        mfrmFaceAlarmDetailView.showControlProgressAlarmProgress(false);
                    }
                }

                // An empty reply ends here without a placeholder, a message or the next download.
                if (buf == null || (buf).equals("")) {
                    L.e("buf == null || buf.equals()");
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");

                if (ret == 0) {
                    JSONObject content = jsonObject.getJSONObject("content");
                    // pic_path is where the file was saved. md5_num may be absent, and optString
                    // then gives an empty string.
                    String path = content.getString("pic_path");
                    String md5_num = content.optString("md5_num");
                    // With no checksum, an existing file is accepted as it is.
                    if ((md5_num == null || "".equals(md5_num)) && FileUtils.isFileExists(path)) {//没有校验值且文件存在
                        // The refresh methods assign the bitmap fields themselves, so their return
                        // values need not be kept; the picture's retry is then disabled.
                        if (currentDownLoad == 0) {
                            faceAlarmInfo.setSmallStrImg(path);
                            refreshSmallPictrue();
                            canSmallClickToDownload = false;//已经下载成功过了就不用再重新下载了
                        } else if (currentDownLoad == 1) {
                            faceAlarmInfo.setBigStrImg(path);
                            refreshBigPictrue();
                            canBigClickToDownload = false;//已经下载成功过了就不用再重新下载了
                        } else {
                            faceAlarmInfo.setBaseStrImg(path);
                            refreshBasePictrue();
                            canBaseClickToDownload = false;//已经下载成功过了就不用再重新下载了
                        }
                        initFaceViewData();
                        // After a retry the sequence stops. Otherwise a finished small picture
                        // leads to the big one, and a finished big one leads to the base picture
                        // only in the compare layout. In a compare alarm: small done,
                        // currentDownLoad becomes 1 and big is requested; big done, it becomes 2
                        // and base is requested; base done, nothing follows.
                        if (isReDownload) {
                            isReDownload = false;
                        } else {  //这个是从其他地方切入的时候，顺序下载
                            if (currentDownLoad == 0) {
                                currentDownLoad = 1;
                                downloadImage(false);
                            } else if (currentDownLoad == 1) {
                                if (alarmType == 1) {
                                    currentDownLoad = 2;
                                    downloadImage(false);
                                }
                            }
                        }
                        // Returning skips the shared step at the end, which would otherwise start
                        // the next download a second time.
                        return;
                    } else {
                        // The file's MD5 from FileUtils must equal the reply's md5_num.
                        if (md5_num.equals(FileUtils.getFileMD5(new File(path)))) {//如果文件校验通过
                            if (currentDownLoad == 0) {
                                faceAlarmInfo.setSmallStrImg(path);
                            } else if (currentDownLoad == 1) {
                                faceAlarmInfo.setBigStrImg(path);
                            } else {
                                faceAlarmInfo.setBaseStrImg(path);
                            }
                            if (currentDownLoad == 0) {
                                refreshSmallPictrue();
                                canSmallClickToDownload = false;//已经下载成功过了就不用再重新下载了
                            } else if (currentDownLoad == 1) {
                                refreshBigPictrue();
                                canBigClickToDownload = false;//已经下载成功过了就不用再重新下载了
                            } else {
                                refreshBasePictrue();
                                canBaseClickToDownload = false;//已经下载成功过了就不用再重新下载了
                            }
                            initFaceViewData();
                            //如果是重新下载的大图，下载完成后直接查看大图
                            if (isReDownload) {
                                isReDownload = false;
                                // A successful retry of the big picture opens it in the viewer
                                // right away.
                                if (reDownLoadType == 2) {
                                    onClickPreviewBigPic(2);
                                }
                            } else {  //这个是从其他地方切入的时候，顺序下载
                                if (currentDownLoad == 0) {
                                    currentDownLoad = 1;
                                    downloadImage(false);
                                } else if (currentDownLoad == 1) {
                                    if (alarmType == 1) {
                                        currentDownLoad = 2;
                                        downloadImage(false);
                                    }
                                }
                            }
                            // Returning skips the shared step at the end, as in the branch without
                            // a checksum.
                            return;
                        } else {//如果文件被搞坏了
                            // A checksum mismatch removes the cached bitmap and the file and
                            // clears the stored path, so a later refresh falls back to the default
                            // placeholder. The failure placeholder is set and a retry allowed.
                            // Control then reaches the shared step below, so the sequence still
                            // moves on to the next picture.
                            if (currentDownLoad == 0) {
                                String sPath = getSmaleImageName();
                                ImageLoader.getInstance().removeBitmap(sPath);
                                deleteFiles(sPath);
                                faceAlarmInfo.setSmallStrImg("");
                            } else if (currentDownLoad == 1) {
                                String sPath = getBigImageName();
                                ImageLoader.getInstance().removeBitmap(sPath);
                                deleteFiles(sPath);
                                faceAlarmInfo.setBigStrImg("");
                            } else {
                                String sPath = getBaseImageName();
                                ImageLoader.getInstance().removeBitmap(sPath);
                                deleteFiles(sPath);
                                faceAlarmInfo.setBaseStrImg("");
                            }
                            if (alarm != null) {
                                loadingFailure();
                                mfrmFaceAlarmDetailView.initData(alarm);
                            }
                            T.showShort(this, getResources().getString(R.string.device_alarm_download_pic_damage_please_click_retry));
                        }
                    }

                } else if (ret == 57) {
                    // Result 57 puts the not-exist placeholder in the slot and allows a retry;
                    // like the other non-zero results, it falls through to the shared step.
                    if (alarm != null) {
                        loadingNoExist();
                        T.showShort(this, getResources().getString(R.string.device_alarm_pic_not_exists));
                        mfrmFaceAlarmDetailView.initData(alarm);
                    }
                } else if (ret == Integer.valueOf("486") || ret == Integer.valueOf("406")) {
                    if (alarm != null) {
                        loadingFailure();
                        mfrmFaceAlarmDetailView.initData(alarm);
                    }
                    T.showShort(this, getResources().getString(R.string.device_remoteplay_connect_full));
                } else if (ret == -10000) {
                    // Result -10000 only disables the retry for the picture being fetched; its
                    // bitmap and isHave flag stay as they were.
                    if (currentDownLoad == 0) {
                        canSmallClickToDownload = false;
                    } else if (currentDownLoad == 1) {
                        canBigClickToDownload = false;
                    } else {
                        canBaseClickToDownload = false;
                    }
                } else {
                    jsonObject.getJSONObject("content");
                    // Any other result shows the failure placeholder and the download-failure
                    // message.
                    if (alarm != null) {
                        loadingFailure();
                        mfrmFaceAlarmDetailView.initData(alarm);
                    }
                    T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
                }

                //如果是重新下载的话，这次结束就认为重新下载结束了
                if (isReDownload) {
                    // Shared step for every outcome that did not return early: a retry ends,
                    // otherwise the sequence moves on as in the success paths. A small picture
                    // that failed in a compare alarm still leads to the big and then the base
                    // request.
                    isReDownload = false;
                } else {  //这个是从其他地方切入的时候，顺序下载
                    if (currentDownLoad == 0) {
                        currentDownLoad = 1;
                        downloadImage(false);
                    } else if (currentDownLoad == 1) {
                        if (alarmType == 1) {
                            currentDownLoad = 2;
                            downloadImage(false);
                        }
                    }
                }

            } else if (fd == alarmFd) {
                // Alarm record requested by id for a push launch. On ret 0 a fresh Alarm is built
                // from content. The getString and getInt keys are required, and a missing one ends
                // handling in the catch; param and the face fields use opt methods and default to
                // empty or 0. Any other ret shows the list failure message.
                if (buf == null || (buf).equals("")) {
                    L.e(TAG, "MessageNotify buf == null");
                    return;
                }

                JSONObject objects = new JSONObject(buf);
                int ret = objects.getInt("ret");

                if (ret == 0) {
                    // 请求成功 解析信息
                    JSONObject coObject = objects.getJSONObject("content");
                    alarm = new Alarm();
                    alarm.setiAlarmStatus(coObject.getInt("alarmStatus"));    // 告警状态
                    alarm.setStrId(coObject.getString("sid"));                      // sId
                    alarm.setId(coObject.getString("id"));                          // Id
                    alarm.setStrHostId(coObject.getString("hostId"));               // 设备Id
                    alarm.setiHaveRead(coObject.getInt("haveRead"));                // 报警是否查看过
                    alarm.setStrAlarmType(coObject.getString("alarmType"));         // 报警类型
                    alarm.setiAlarmTypeId(coObject.getInt("alarmTypeId"));          // 报警类型Id
                    alarm.setAlarmSubTypeId(coObject.getInt("alarmSubTypeId"));     // 报警子类型ID
                    alarm.setAlarmSubParam(coObject.getInt("alarmSubParam"));       // 报警子类型参数
                    alarm.setStrDescription(coObject.getString("description"));     // 报警描述
                    alarm.setiChannelNum(coObject.getInt("channel"));               // 报警通道
                    alarm.setRetryTime(coObject.getInt("retryTime"));               // 重试
                    String strTime = coObject.getString("dtTime");
                    alarm.setDtTime(strTime);                                       // 时间
                    alarm.setChannelId(coObject.getString("channelId"));            // 通道ID
                    alarm.setChannelCaption(coObject.getString("channelCaption"));  // 通道Caption
                    alarm.setHostCaption(coObject.getString("hostCaption"));        // 设备Caption

                    String strParam = coObject.optString("param");                  // 报警参数

                    // The record's link channels are not read here, so after clearing the lists
                    // playback, live view and downloads fall back to the alarm's own channel.
                    alarm.getArrayLinkSnap().clear();                               // 先清空告警的抓拍图像通道号
                    alarm.getArrayLinkVideo().clear();                              // 先清空告警联动的视频通道号

                    // An empty param leaves the Alarm's default value in place.
                    if (!"".equals(strParam)) {
                        // 保存报警参数
                        alarm.setStrParam(strParam);
                    }
                    //获取人脸信息
                    JSONObject faceAlarmInfoJson = coObject.optJSONObject("faceAlarmInfo");

                    if (faceAlarmInfoJson != null) {
                        faceAlarmInfo = new FaceAlarmInfo();
                        faceAlarmInfo.setBaseLibName(faceAlarmInfoJson.optString("baseLibName"));
                        faceAlarmInfo.setBigFileName(faceAlarmInfoJson.optString("bigFileName"));
                        faceAlarmInfo.setBirthdayEnd(faceAlarmInfoJson.optString("birthdayEnd"));
                        faceAlarmInfo.setBirthdayStart(faceAlarmInfoJson.optString("birthdayStart"));
                        faceAlarmInfo.setCertificateType(faceAlarmInfoJson.optInt("certificateType"));
                        faceAlarmInfo.setChnName(faceAlarmInfoJson.optString("chnName"));
                        faceAlarmInfo.setDsp(faceAlarmInfoJson.optInt("dsp"));
                        faceAlarmInfo.setFaceAlarmTime(faceAlarmInfoJson.optString("faceAlarmTime"));
                        faceAlarmInfo.setFaceAlarmType(faceAlarmInfoJson.optInt("faceAlarmType"));
                        faceAlarmInfo.setFaceAttr(faceAlarmInfoJson.optString("faceAttr"));
                        faceAlarmInfo.setFaceAttrSize(faceAlarmInfoJson.optInt("faceAttrSize"));
                        faceAlarmInfo.setFaceFileSize(faceAlarmInfoJson.optInt("faceFileSize"));
                        faceAlarmInfo.setFaceId(faceAlarmInfoJson.optString("faceId"));
                        faceAlarmInfo.setFaceUuid(faceAlarmInfoJson.optString("faceUuid"));
                        faceAlarmInfo.setLenth(faceAlarmInfoJson.optInt("lenth"));
                        faceAlarmInfo.setLibId(faceAlarmInfoJson.optString("libId"));
                        faceAlarmInfo.setLibUuid(faceAlarmInfoJson.optString("libUuid"));
                        faceAlarmInfo.setLibVersion(faceAlarmInfoJson.optString("libVersion"));
                        faceAlarmInfo.setLicenseNum(faceAlarmInfoJson.optString("licenseNum"));
                        faceAlarmInfo.setName(faceAlarmInfoJson.optString("name"));
                        faceAlarmInfo.setNation(faceAlarmInfoJson.optInt("nation"));
                        faceAlarmInfo.setPicName(faceAlarmInfoJson.optString("picName"));
                        faceAlarmInfo.setBaseFileName(faceAlarmInfoJson.optString("baseFileName"));
                        faceAlarmInfo.setPlace(faceAlarmInfoJson.optInt("place"));
                        faceAlarmInfo.setReserved(faceAlarmInfoJson.optString("reserved"));
                        faceAlarmInfo.setSId(faceAlarmInfoJson.optString("sId"));
                        faceAlarmInfo.setSex(faceAlarmInfoJson.optInt("sex"));
                        faceAlarmInfo.setSimilar(faceAlarmInfoJson.optInt("similar"));
                        faceAlarmInfo.setSmlFileName(faceAlarmInfoJson.optString("smlFileName"));
                        faceAlarmInfo.setStrDesc(faceAlarmInfoJson.optString("strDesc"));
                        faceAlarmInfo.setStrName(faceAlarmInfoJson.optString("strName"));
                        faceAlarmInfo.setStrReserved(faceAlarmInfoJson.optString("strReserved"));
                        // The picture paths are the id-based local files, so pictures already
                        // downloaded for the same alarm are found by the refresh methods without a
                        // new download.
                        faceAlarmInfo.setSmallStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-small" + ".jpg");
                        faceAlarmInfo.setBigStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-big" + ".jpg");
                        faceAlarmInfo.setBaseStrImg(AppMacro.IMAGE_PATH + alarm.getStrId() + "-base" + ".jpg");
                        alarm.setFaceAlarmInfo(faceAlarmInfo);
                    }

                    // When the reply has no face info, faceAlarmInfo keeps its earlier value, and
                    // that value decides the layout.
                    if(faceAlarmInfo.getFaceAlarmType() == 2){
                        alarmType = 1;
                    }else{
                        alarmType = 0;
                    }

                    Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
                    // Captions from the local device list override the server's: the host caption
                    // always, and the channel caption of the first channel with the alarm's
                    // number. If the server sent an empty channel caption, the 1-based channel
                    // number is used instead, so channel 0 shows 1.
                    if (host != null) {
                        alarm.setHostCaption(host.getStrCaption());

                        for (Channel channel : host.getChannels()) {
                            if (channel != null && channel.getiNum() == alarm.getiChannelNum()) {
                                alarm.setChannelCaption(channel.getStrCaption());
                                break;
                            }
                        }

                        if (TextUtils.isEmpty(coObject.getString("channelCaption"))) {
                            alarm.setChannelCaption(String.valueOf(alarm.getiChannelNum() + 1));
                        }
                    }
                } else {
                    // 请求失败
                    T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail));
                    return;
                }

                // With the record in place, the screen does what onCreateFunc does for a list
                // launch: it loads and draws the pictures, starts the download sequence and
                // queries the push switch, with faceAlarmType taken from the sub type.
                if (alarm != null) {
                    if (alarmType == 0) {
                        smalBitmap = refreshSmallPictrue();
                        bigBitmap = refreshBigPictrue();
                    } else {
                        smalBitmap = refreshSmallPictrue();
                        bigBitmap = refreshBigPictrue();
                        baseBitmap = refreshBasePictrue();
                    }
                    initFaceViewData();
                    // currentDownLoad is reset to 0 so the sequence starts at the small picture
                    // even if an earlier download had moved it on.
                    if (!isHaveSmallPic) {
                        currentDownLoad = 0;
                        downloadImage(false);
                    } else {
                        canSmallClickToDownload = false;//已经下载成功过了就不用再重新下载了
                    }
                    alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                    if (null != alarmHost) {
                        faceAlarmType = AlarmTypeUtils.getAlarmSubType(this, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam());
                        getFaceAlarmEnable();
                    }
                }


            } else if (fd == fd_readAlarm) {
                // Mark-read reply: on ret 0, MainActivity is told that alarmId was read if an
                // instance exists; other results are not reported.
                if (buf == null || (buf).equals("")) {
                    L.e(TAG, "MessageNotify buf == null");
                    return;
                }

                JSONObject objects = new JSONObject(buf);
                int ret = objects.getInt("ret");

                if (ret == 0) {
                    // 标记已读成功
                    if (null != MainActivity.getInstanceActivity()) {
                        MainActivity.getInstanceActivity().setHasReadAlarm(alarmId);
                    }
                }
            } else if (fd == getAlarmEnableFd) {
                // The progress bar is hidden for every get reply, and an empty one shows the
                // get-failure message.
                mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
                if (buf == null || "".equals(buf)) {
                    L.e("MfrmAlarmDetailController", "MessageNotify buf == null");
                    T.showShort(this, R.string.remote_setting_alarm_configuation_fail);
                    return;
                }

                JSONObject objects = new JSONObject(buf);
                int ret = objects.getInt("ret");

                if (ret == 0) {
                    // 请求成功，解析各报警类型的推送开关
                    JSONObject object = objects.getJSONObject("content");
                    if (null != object) {
                        // 报警推送是否启用
                        JSONArray joArray = object.getJSONArray("state");
                        // The first element of state is the bit mask; a missing or empty array
                        // leaves alarmStateInt and the image unchanged.
                        if (joArray != null && joArray.length() > 0) {
                            int state = joArray.optInt(0);
                            // Positions 0 to 4 of the mask are stored as alarm type numbers 1 to
                            // 5, so alarmStateInt mirrors the device. The image follows the
                            // position for faceAlarmType: for faceAlarmType 3, that is position 2.
                            // A faceAlarmType outside 1 to 5 never sets the image.
                            for (int i = 0; i < 5; i++) {
                                int alarmEnableStatus = DataConversionUtil.getPositionNum(state, i);
                                updateAlarmState(i+1, alarmEnableStatus == 1);
                                if(i+1 == faceAlarmType){
                                    mfrmFaceAlarmDetailView.setAlarmEnableStateImg(alarmEnableStatus == 1);
                                }
                            }
                        }
                    }
                } else {
                    // 请求失败
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    // The SDK's last error code is appended in parentheses to the message.
                    T.showShort(this, getResources().getString(R.string.remote_setting_face_alarm_push_get_errro)
                            + "(" + errorCode + ")");
                    return;
                }
            } else if (setFaceAlarmFd == fd) {
                // Set reply: the progress bar is hidden, and ret 0 shows a success message. Any
                // other ret restores the image to the opposite of alarmState, which is the state
                // before the tap, and shows the error with the SDK's last code. An empty reply is
                // only logged, and the image keeps its new state.
                mfrmFaceAlarmDetailView.faceAlarmCircleView.hideProgressBar();
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.optInt("ret");

                    if (ret == 0) {
                        T.showShort(this, getResources().getString(R.string.remote_setting_face_alarm_push_success));
                    } else {
                        // 将失败进行回调还原
                        if(mfrmFaceAlarmDetailView != null) {
                            mfrmFaceAlarmDetailView.setAlarmEnableStateImg(alarmState ? false : true);
                        }
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(this, getResources().getString(R.string.remote_setting_face_alarm_push_error)
                                        + "(" + errorCode + ")"
                        );
                    }
                } else {
                    L.e("MessageNotify buf == null");
                    return;
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sets or clears the bit for alarm type number num in alarmStateInt through
     * DataConversionUtil; that helper decides which bit a number maps to.
     */
    private void updateAlarmState(int num, boolean isEnable){
        if(isEnable){
            alarmStateInt = DataConversionUtil.setBitTo1(alarmStateInt, num);
        }else{
            alarmStateInt = DataConversionUtil.setBitTo0(alarmStateInt, num);
        }
    }

    /**
     * 加载小图
     *
     * @return 小图
     */
    private Bitmap refreshSmallPictrue() {
        // The path comes from faceAlarmInfo. An existing regular file is taken from the memory
        // cache by its path, or decoded and cached; a missing file or an empty path uses the
        // shared default placeholder. isHaveSmallPic records which case held. Any exception,
        // including a null faceAlarmInfo, sets it false and returns the field unchanged.
        try {
            String path = faceAlarmInfo.getSmallStrImg();
            if (path != null && !path.equals("")) {//有路径
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache(path);
                    if (smalBitmap == null) {
                        smalBitmap = getLoacalBitmap(path);
                        ImageLoader.getInstance().addBitmapToMemoryCache(path, smalBitmap);
                    }
                    //有缩略图
                    isHaveSmallPic = true;
                } else {//没有这个图所以用默认的，并记录状态
                    smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
                    if (smalBitmap == null) {
                        smalBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                        ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", smalBitmap);
                    }
                    //没有缩略图
                    isHaveSmallPic = false;
                }

            } else {
                smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
                if (smalBitmap == null) {
                    smalBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                    ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", smalBitmap);
                }
                //没有缩略图
                isHaveSmallPic = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            //没有缩略图
            isHaveSmallPic = false;
        }
        return smalBitmap;
    }

    /**
     * 加载大图
     *
     * @return 大图
     */
    private Bitmap refreshBigPictrue() {
        // Works like the small picture, and also tells the view through setFullImageView whether
        // the big picture exists, before its bitmap is loaded.
        try {
            String path = faceAlarmInfo.getBigStrImg();
            if (path != null && !path.equals("")) {//有路径
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    mfrmFaceAlarmDetailView.setFullImageView(alarmType,true);
                    bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache(path);
                    if (bigBitmap == null) {
                        bigBitmap = getLoacalBitmap(path);
                        ImageLoader.getInstance().addBitmapToMemoryCache(path, bigBitmap);
                    }
                    //有大图
                    isHaveBigPic = true;
                } else {//没有这个图所以用默认的，并记录状态
                    mfrmFaceAlarmDetailView.setFullImageView(alarmType,false);
                    bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
                    if (bigBitmap == null) {
                        bigBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                        ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", bigBitmap);
                    }
                    //没有大图
                    isHaveBigPic = false;
                }

            } else {
                mfrmFaceAlarmDetailView.setFullImageView(alarmType,false);
                bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
                if (bigBitmap == null) {
                    bigBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                    ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", bigBitmap);
                }
                //没有大图
                isHaveBigPic = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            //没有大图
            isHaveBigPic = false;
        }
        return bigBitmap;
    }

    /**
     * 加载底图
     *
     * @return 底图
     */
    private Bitmap refreshBasePictrue() {
        // Works like the small picture but reads the base path and sets isHaveBasePic; it does not
        // touch the full image view.
        try {
            String path = faceAlarmInfo.getBaseStrImg();
            if (path != null && !path.equals("")) {//有路径
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache(path);
                    if (baseBitmap == null) {
                        baseBitmap = getLoacalBitmap(path);
                        ImageLoader.getInstance().addBitmapToMemoryCache(path, baseBitmap);
                    }
                    //有底图
                    isHaveBasePic = true;
                } else {//没有这个图所以用默认的，并记录状态
                    baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
                    if (baseBitmap == null) {
                        baseBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                        ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", baseBitmap);
                    }
                    //没有底图
                    isHaveBasePic = false;
                }

            } else {
                baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
                if (baseBitmap == null) {
                    baseBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarmdetail_default)).getBitmap();
                    ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", baseBitmap);
                }
                //没有底图
                isHaveBasePic = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            //没有底图
            isHaveBasePic = false;
        }
        return baseBitmap;
    }

    /**
     * 加载本地图片
     *
     * @param url 图片路径
     * @return 图片，文件不存在时为null
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes a file into a bitmap. RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by
        // 800 picture needs about 1.6 MB rather than 3.2 MB. A missing file returns null, and
        // decodeStream also returns null for data it cannot decode.
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 设置色彩模式为RGB_565
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // 启用默认内存策略，当内存不足时，会自动回收内存
            options.inPurgeable = true;
            // 设置图片可以被回收，创建Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收
            options.inInputShareable = true;
            // 获取资源图片
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the failure placeholder in the slot named by currentDownLoad and allows a retry of that
     * picture; for the big slot it also tells the view there is no full image. The bitmap is
     * decoded once and cached under its own key, separate from the one loadingNoExist uses for the
     * same drawable.
     */
    private void loadingFailure() {
        if (currentDownLoad == 0) {
            smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_failed");
            if (smalBitmap == null) {
                smalBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_failed", smalBitmap);
            }
            canSmallClickToDownload = true;
        } else if (currentDownLoad == 1) {
            mfrmFaceAlarmDetailView.setFullImageView(alarmType,false);
            bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_failed");
            if (bigBitmap == null) {
                bigBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_failed", bigBitmap);
            }
            canBigClickToDownload = true;
        } else {
            baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_failed");
            if (baseBitmap == null) {
                baseBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_failed", baseBitmap);
            }
            canBaseClickToDownload = true;
        }
    }

    /**
     * Same as loadingFailure, but used for result 57 and cached under a key named after the
     * drawable, so the two helpers keep separate cached copies.
     */
    private void loadingNoExist() {
        if (currentDownLoad == 0) {
            smalBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_alarm_detail_pic_noexist");
            if (smalBitmap == null) {
                smalBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_alarm_detail_pic_noexist", smalBitmap);
            }
            canSmallClickToDownload = true;
        } else if (currentDownLoad == 1) {
            mfrmFaceAlarmDetailView.setFullImageView(alarmType,false);
            bigBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_alarm_detail_pic_noexist");
            if (bigBitmap == null) {
                bigBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_alarm_detail_pic_noexist", bigBitmap);
            }
            canBigClickToDownload = true;
        } else {
            baseBitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_alarm_detail_pic_noexist");
            if (baseBitmap == null) {
                baseBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)).getBitmap();
                ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_alarm_detail_pic_noexist", baseBitmap);
            }
            canBaseClickToDownload = true;
        }
    }


    /**
     * Stops every task still pending so that no reply reaches this screen after it is destroyed,
     * and resets each handle to -1. The mark-read, download and record tasks use stopTaskEx; the
     * switch get and set use stopTask.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //标记已读
        if (fd_readAlarm != -1L) {
            BusinessController.getInstance().stopTaskEx(fd_readAlarm);
            fd_readAlarm = -1L;
        }
        // 取消正在下载的
        if (imageDownloadfd != -1L) {
            BusinessController.getInstance().stopTaskEx(imageDownloadfd);
            imageDownloadfd = -1L;
        }
        //取消请求报警信息任务
        if (alarmFd != -1L) {
            BusinessController.getInstance().stopTaskEx(alarmFd);
            alarmFd = -1L;
        }
        //取消获取报警开关配置任务
        if (getAlarmEnableFd != -1L) {
            BusinessController.getInstance().stopTask(getAlarmEnableFd);
            getAlarmEnableFd = -1L;
        }
        //取消设置报警开关任务
        if (setFaceAlarmFd != -1L) {
            BusinessController.getInstance().stopTask(setFaceAlarmFd);
            setFaceAlarmFd = -1L;
        }
    }

    /**
     * Hardware back key: removes this screen from the download image task and finishes for either
     * known origin, like onClickBack but without its EMUI branch; the running download is stopped
     * later in onDestroy. The event is still passed on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogonController.getInstance().getDownloadImageTask().setFaceAlarmDetailView(null);
            if (fromType == FROM_ALARM_MANAGEVIEW) {
                MainActivity.getInstanceActivity().setAlarm(alarm);
                finish();
            } else if (fromType == FROM_JPUSH_MYRECEIVER) {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
