/*
 * Shows the on/off switches for up to five face alarm types of a device and keeps them in step
 * with the device over an SDK task API. On create, the view is bound and its rows are shown or
 * hidden from an ability array in the intent. A get task is then started for the current switch
 * mask. MessageNotify receives the result and matches it to the pending get or set task by handle.
 * Each switch click updates a locally kept bit mask and sends the whole mask in a set task. A
 * failed set flips the bit and the switch back, and onDestroy stops any task still recorded.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facealarm;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.CommonSwitch;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.DataConversionUtil;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 陌生人/高频/滞留人员报警
 */
public class FaceAlarmEnableController extends BaseController implements FaceAlarmEnableView.FaceAlarmEnableDelegate {

    private FaceAlarmEnableView faceAlarmEnableView;                          //陌生人/高频/滞留人员报警View
    private Host host;                                                        //数据源
    /**
     * Ability array from the intent; the view uses it only to decide which alarm rows are visible.
     */
    private int[] faceAlarmConfigAbilityArr;                                  //数据源
    /**
     * Handle of the pending set task, or -1 for none; MessageNotify compares incoming handles
     * against it.
     */
    private long setFaceAlarmFd = -1;                                         //设置
    /**
     * Handle of the pending get task, or -1 for none; a new get stops the previous one first.
     */
    private long getFaceAlarmFd = -1;                                         //获取
    /**
     * Type and requested state of the latest click, kept so a failed set can restore the opposite
     * value.
     */
    private int alarmType;                                                    //alarm类型
    private boolean alarmState;                                               //alarm状态
    /**
     * Bit mask of all alarm switches, built from the device reply and sent whole as status[0] on
     * every set.
     */
    private int alarmStateInt;                                                //alarm状态
    /**
     * Becomes true only after a successful get with a non-empty state array; until then clicks do
     * not send anything.
     */
    private boolean alarmStateLoaded = false;                                 //alarm状态是否已从设备获取
    private final int ALARM_NUM_MAX = 5;                                      //alarm的最大个数

    /**
     * 获取宿主Activity传过来的数据
     */
    @Override
    protected void getBundleData() {
        // A missing intent or missing extras leaves host null, so later requests log an error and
        // return.
        Intent intent = getIntent();
        if(intent == null) return;

        Bundle extras = intent.getExtras();
        if(extras == null) return;

        host = (Host) extras.getSerializable("host");
        faceAlarmConfigAbilityArr = extras.getIntArray("faceAlarmConfigAbilityArr");
    }

    /**
     * onCreate方法的实现
     * @param savedInstanceState 可以保存上次的状态
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_alarm_enable_controller);

        faceAlarmEnableView = (FaceAlarmEnableView)this.findViewById(R.id.face_alarm_enable_view);
        faceAlarmEnableView.setDelegate(this);
        // Row visibility is applied before the first request so hidden types never flash in.
        faceAlarmEnableView.initData(faceAlarmConfigAbilityArr);

        getFaceAlarmState();
    }

    //region 获取事件

    /**
     * 获取事件
     */
    private void getFaceAlarmState() {
        if(host == null) { L.e("host == null"); return; }

        // The logon handle is looked up again on every request; -1 means no logged-in connection,
        // so nothing is sent and no progress is shown.
        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd == -1) return;

        //fd存在，取消掉原来的任务
        if(getFaceAlarmFd != -1) {
            BusinessController.getInstance().stopTaskEx(getFaceAlarmFd);
            getFaceAlarmFd = -1;
        }

        // The same channel, command and count header as the set request, but with no status; the
        // reply arrives in MessageNotify.
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(0);
        commonSwitch.setCmd(6);
        commonSwitch.setCount(1);

        // 动态人脸，陌生人、高频以及滞留人员报警设置，信息结构体为：CommonSwitch
        getFaceAlarmFd = BusinessController.getInstance().sdkGetConfigEx(fd,0, 70, commonSwitch, messageCallBack);

        // On failure the handle stays -1 and no progress is shown.
        if(getFaceAlarmFd == -1) { L.e("getFaceAlarmFd == -1"); return; }

        // If the task does not start, the handle stays recorded and is stopped by the next get or
        // by onDestroy.
        if(BusinessController.getInstance().startTask(getFaceAlarmFd) != 0) {
            L.e("!startTask"); return;
        }

        //显示圆球
        if(faceAlarmEnableView.circleProgressBarView != null) {
            faceAlarmEnableView.circleProgressBarView.showProgressBar();
        }
    }

    //endregion

    //region 返回键事件

    /**
     * 返回键事件
     */
    @Override
    public void onClickBack() {
        this.finish();
    }

    //endregion

    //region 按钮事件

    private void updateAlarmState(int num, boolean opened) {
        // Sets or clears the bit for one alarm type; used by clicks, by the loaded reply and by
        // the rollback after a failed set.
        if (opened) {
            alarmStateInt = DataConversionUtil.setBitTo1(alarmStateInt, num);
        } else {
            alarmStateInt = DataConversionUtil.setBitTo0(alarmStateInt, num);
        }
    }

    /**
     * 按钮事件
     * @param alarmEnable 是否开启alarm
     */
    @Override
    public void onClickAlarm(int alarmTypeParam, boolean alarmEnable) {

        // Until the device state has been read, the mask is not known, so the switch is restored
        // and the state is requested again instead of sending a mask built from zero.
        if(!alarmStateLoaded) {
            faceAlarmEnableView.setAlarmStateView(alarmTypeParam, !alarmEnable);
            getFaceAlarmState();
            return;
        }

        // Stored before the mask changes so a failed reply can restore exactly this type to
        // !alarmEnable.
        this.alarmType = alarmTypeParam;
        this.alarmState = alarmEnable;

        // The mask now holds every switch including this one, so a single set carries the full
        // state.
        updateAlarmState(alarmTypeParam, alarmEnable);

        if(host == null) { L.e("host == null"); return; }

        ARouterInterface arouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int fd = arouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd == -1) return;

        //fd存在，取消掉原来的任务
        if(setFaceAlarmFd != -1) {
            BusinessController.getInstance().stopTaskEx(setFaceAlarmFd);
            setFaceAlarmFd = -1;
        }

        // A previous set task is stopped above, so only the latest click can be answered and
        // rolled back.
        CommonSwitch commonSwitch = new CommonSwitch();
        commonSwitch.setChnNum(0);
        commonSwitch.setCmd(6);
        commonSwitch.setCount(1);
        // The whole mask is sent, so types not clicked keep the values read from the device.
        commonSwitch.setStatus(new int[]{alarmStateInt});

        //动态人脸，陌生人、高频以及滞留人员报警设置，信息结构体为：CommonSwitch
        setFaceAlarmFd = BusinessController.getInstance().sdkSetconfigEx(fd,0, 69, commonSwitch, messageCallBack);

        if(setFaceAlarmFd == -1) { L.e("setFaceAlarmFd == -1"); return; }

        if(BusinessController.getInstance().startTask(setFaceAlarmFd) != 0) {
            L.e("!startTask"); return;
        }

        //显示圆球
        if(faceAlarmEnableView.circleProgressBarView != null) {
            faceAlarmEnableView.circleProgressBarView.showProgressBar();
        }
    }

    //endregion

    //region 回调

    /**
     * 回调
     * @param fd 句柄
     * @param res json
     * @param msgType 主类型
     * @param msgSubType 子类型
     */
    @Override
    public void MessageNotify(long fd, String res, int msgType, int msgSubType) {
        try{

            // The progress indicator is hidden for every callback, before the handle is matched.
            if(faceAlarmEnableView.circleProgressBarView != null) {
                faceAlarmEnableView.circleProgressBarView.hideProgressBar();
            }

            if(getFaceAlarmFd == fd) {
                if(res == null || "".equals(res)) { L.e("MessageNotify buf == null"); return; }

                // A non-zero or missing ret shows the get error with the SDK's last error code.
                JSONObject jsonObject = new JSONObject(res);
                if(jsonObject.optInt("ret") == 0) { //获取成功

                    JSONObject succObj = jsonObject.getJSONObject("content");
                    if (succObj != null) {
                        // getJSONObject and getJSONArray throw JSONException on a missing key; the
                        // catch below prints it and no toast is shown.
                        JSONArray stateArray = succObj.getJSONArray("state");
                        if (stateArray != null && stateArray.length() > 0) {
                            // Position i of flag gives the state of type i+1, so position 0 drives
                            // type 1 and position 4 drives type 5.
                            int flag = stateArray.optInt(0);            // 按位保存各报警开关状态
                            for (int i = 0; i < ALARM_NUM_MAX; i++){ // 报警类型1-5
                                int state = DataConversionUtil.getPositionNum(flag, i);
                                if (faceAlarmEnableView != null) {
                                    int dataType = i+1;
                                    updateAlarmState(dataType, state == 1 ? true : false);
                                    faceAlarmEnableView.setAlarmStateView(dataType, state == 1);
                                }
                            }
                            // Set only on this path, so a failed or empty reply keeps clicks in
                            // the re-request mode.
                            alarmStateLoaded = true;
                        }
                    }
                }
                else{
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_face_alarm_push_get_errro) + "(" + errorCode + ")");
                }

            }
            else if(setFaceAlarmFd == fd) {
                if(res == null || "".equals(res)) { L.e("MessageNotify buf == null"); return; }

                // The set task's handle is not reset here; onDestroy or the next click stops it.
                JSONObject jsonObject = new JSONObject(res);
                if(jsonObject.optInt("ret") == 0) {
                    T.showShort(this, getResources().getString(R.string.remote_setting_face_alarm_push_success));
                }
                else {
                    //设置失败，恢复原来的状态
                    updateAlarmState(alarmType, !alarmState);
                    if(faceAlarmEnableView != null) {
                        faceAlarmEnableView.setAlarmStateView(alarmType, !alarmState);
                    }

                    //获取错误码
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_face_alarm_push_error) + "(" + errorCode + ")");
                }
            }
        }
        catch (Exception ex) {
            // Any parse or resource error is only printed; the progress indicator was already
            // hidden above.
            ex.printStackTrace();
        }
    }

    //endregion

    //region 销毁

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both pending tasks are stopped and their handles reset, so a later stray callback
        // matches neither handle.
        if(setFaceAlarmFd != -1) {
            BusinessController.getInstance().stopTaskEx(setFaceAlarmFd);
            setFaceAlarmFd = -1;
        }
        if(getFaceAlarmFd != -1) {
            BusinessController.getInstance().stopTaskEx(getFaceAlarmFd);
            getFaceAlarmFd = -1;
        }
    }

    //endregion

    //region 覆盖

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {
    }

    //endregion
}
