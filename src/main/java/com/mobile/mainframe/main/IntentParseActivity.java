/*
 * Handles ACTION_VIEW links whose "type" query parameter chooses between an alarm push (2) and a
 * device QR code (any other value). For alarms, when MainActivity is not running, the task is
 * rebuilt through MfrmWelcome with the alarm extras. When it is running, the alarm goes either to
 * MainActivity or to an alarm detail screen, depending on alarmTypeId. QR codes open
 * MfrmAddDeviceController directly when the app already has activities, and otherwise go through
 * MfrmWelcome. Both branches finish this activity after dispatching.
 */
package com.mobile.mainframe.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mobile.common.util.ViewUtils;
import com.mobile.device.alarm.MfrmAlarmDetailController;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.device.device.MfrmAddDeviceController;
import com.mobile.init.InitApplication;

public class IntentParseActivity extends Activity {
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String type = uri.getQueryParameter("type");
                // A missing or empty type leaves 0, which takes the QR-code branch.
                int typeVal = 0;
                if (type != null && !"".equals(type)) {
                    typeVal = Integer.valueOf(type);//用来判断走添加设备还是推送消息
                }
                //增加是消息的判读alarmId
                if (typeVal == 2) {
                    String datasStr = uri.getQueryParameter("alarmId");
                    String strAlarmTypeId = uri.getQueryParameter("alarmTypeId");
                    String hostId = uri.getQueryParameter("hostId");
                    int alarmTypeId = 0;
                    if (strAlarmTypeId != null && !"".equals(strAlarmTypeId)) {
                        alarmTypeId = Integer.valueOf(strAlarmTypeId);
                    }
                    // The app counts as not running only when MainActivity is neither launched nor
                    // holding a live instance. The alarm then travels as extras to MfrmWelcome
                    // with openType 32. addParentStack places MfrmWelcome's manifest-declared
                    // parents beneath it.
                    if (!ViewUtils.isLaunchedActivity(this, MainActivity.class) && null == MainActivity.getInstanceActivity()) {
                        Intent intentTo = new Intent(this, MfrmWelcome.class);
                        intentTo.putExtra("alarmId", datasStr);
                        intentTo.putExtra("alarmTypeId", alarmTypeId);
                        intentTo.putExtra("openType", 32);
                        intentTo.putExtra("hostId", hostId);
                        intentTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TaskStackBuilder.create(this)
                                .addParentStack(intentTo.getComponent())
                                .addNextIntent(intentTo)
                                .startActivities();
                    } else {
                        // These four alarm types are handed to the running MainActivity. Its
                        // fields are set on the instance first, and then CLEAR_TOP brings it
                        // forward by removing activities above it. If the instance is null,
                        // nothing is started.
                        if ((alarmTypeId == 10001) || (alarmTypeId == 10002)
                                || (alarmTypeId == 10003) || (alarmTypeId == 10004)) {
                            Intent intentTo = new Intent();
                            intentTo.setClass(this, MainActivity.class);
                            intentTo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (MainActivity.getInstanceActivity() != null) {
                                MainActivity.getInstanceActivity().openType = 32;
                                MainActivity.getInstanceActivity().setAlarmTypeId(alarmTypeId);
                                MainActivity.getInstanceActivity().setHostId(hostId);
                                startActivity(intentTo);
                            }
                        } else {
                            // Type 15 opens the face alarm detail and every other type opens the
                            // general alarm detail. Both receive the alarmId as "id" and fromType
                            // 2.
                            if (alarmTypeId == 15) {
                                Intent intentTo = new Intent(this, MfrmFaceAlarmDetailController.class);
                                Bundle b = new Bundle();
                                b.putString("id", datasStr);
                                b.putInt("fromType", 2); //从推送跳转入
                                intentTo.putExtras(b);
                                startActivity(intentTo);
                            } else {
                                Intent intentTo = new Intent(this, MfrmAlarmDetailController.class);
                                Bundle b = new Bundle();
                                b.putString("id", datasStr);
                                b.putInt("fromType", 2); //从推送跳转入
                                intentTo.putExtras(b);
                                startActivity(intentTo);
                            }
                        }
                    }
                    this.finish();
                } else {
                    // The intent is first built for MfrmWelcome with openType 31. If the app is
                    // running, setClass retargets it, so the NEW_TASK flag and the uri/openType
                    // extras travel along with the Code bundle.
                    String datasStr = uri.getQueryParameter("qrcode");
                    Intent intentTo = new Intent(this, MfrmWelcome.class);
                    intentTo.putExtra("uri", datasStr);
                    intentTo.putExtra("openType", 31);
                    intentTo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The app counts as running when MainActivity is launched or the application's
                    // activity list is not empty.
                    if (ViewUtils.isLaunchedActivity(this, MainActivity.class)
                            || InitApplication.getInstance().getActivityList().size() != 0) {
                        intentTo.setClass(this, MfrmAddDeviceController.class);
                        Bundle b = new Bundle();
                        b.putString("Code", datasStr); //设备二维码信息
                        b.putBoolean("isFormVideoPlay", false);
                        b.putBoolean("isOpen",true);
                        intentTo.putExtras(b);
                        startActivity(intentTo);
                    } else {
                        TaskStackBuilder.create(this)
                            .addParentStack(intentTo.getComponent())
                            .addNextIntent(intentTo)
                            .startActivities();
                    }
                    this.finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
