/*
 * Runs a smart-camera search and moves to the result screen once a device is found.
 * connectionCamera starts a search through BusinessController, handing it the Wi-Fi name,
 * password, barcode and phone IP, and results come back through scrollBarView into
 * MessageCallBack. When searchType is 1, getSmartCameraInfo also asks a web service for the
 * device's host record, and onFinish repeats the request every 2 seconds until isFind is set.
 * Found devices collect in smartIpclst and lead to MfrmSmartSearchDevGuideController. An empty or
 * unparsable result, or onTime with no device, leads to MfrmSmartSearchDevFailGuideController, and
 * a confirmed quit leads to MainActivity. qrCodefd holds the search handle, and each exit stops it
 * and sets it back to -1.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.WifiUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSmartConCloudSuccGuideController extends Activity
        implements MfrmSmartConCloudSuccGuide.MfrmSmartConCloudSuccGuideDelegate, OnResponseListener<String> {
    /**
     * Value of the "from" extra. It is passed on to the next screens, and activitySkipToMain maps
     * it to MainActivity.SWITCH_FROM_TO_VIDEOPLAY.
     */
    private int fromTag;
    /**
     * Handle returned by startSearchSmartIPCByDeviceCodeEx, with -1 meaning no search is running.
     * MessageNotify compares it with the incoming fd to drop messages from other searches.
     */
    private int qrCodefd = -1;
    private MfrmSmartConCloudSuccGuide cloudSuccguid;
    private ScrollBarView scrollBarView;
    /**
     * Size of smartIpclst, shown by MSG_CHANGE_SUCESS in the found-device text.
     */
    private int num;
    private String wlanUserName;
    private String wlanPassWord;
    /**
     * Devices found so far, with fd and status set to -1 when added here. The whole list is
     * serialized into the extras of the next screen.
     */
    private ArrayList<SmartIpcInfo> smartIpclst;
    private String localMacAddress;
    private final int CANCEL = 1;
    private final int FINISH = 2;
    /**
     * Starts at CANCEL and becomes FINISH once a device has been added. onClickCancle uses it to
     * choose between finishing and asking to quit.
     */
    private int buttonStatus = 1;
    private final int MSG_CHANGE_SUCESS = 3;
    private final int CONNECTION_PT_SUCCESS = 4;
    private final int MSG_GET_SMART_CAMERA = 5;
    /**
     * When non-empty, search results carrying a different or missing barcode are dropped, and a
     * match goes straight to onClickDone. connectionCamera turns null into "".
     */
    private String barCode;
    /**
     * Created in initVaraible. MessageNotify and onFinish go through it to update the views and to
     * schedule the next cloud request.
     */
    public static MyHandler handler;
    private Integer searchType = 0; // 配网失败后添加云账户设备类型
    private String ip;
    /**
     * Set only by onSucceed once a usable record arrives. While it is false, onFinish queues
     * another request 2 seconds later.
     */
    private boolean isFind;// 标记是否在云端可查找到设备
    private RequestQueue queue;// 联网获取小天信息
    private String uuid;
    private final static int GET_SMART_INFO = 10;
    /**
     * Cancel sign put on every request made by getSmartCameraInfo, so onTime and onDestroy can
     * drop pending requests.
     */
    private Object cancelObject = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 19 on, the layout is drawn behind a transparent status bar that uses dark
        // (light-mode) icons.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        setContentView(com.mobile.EasyLiveInDZ.R.layout.activity_cloud_successguide_controller);
        cloudSuccguid = (MfrmSmartConCloudSuccGuide) findViewById(com.mobile.EasyLiveInDZ.R.id.smartConCloudSuccGuideMfrm);
        cloudSuccguid.setDelegate(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮

        // Order matters: scrollBarView and handler must exist, and the extras must be read, before
        // connectionCamera passes them into the search. queue must exist before getSmartCameraInfo
        // adds to it.
        initVaraible();
        getBundleData();
        queue = NoHttp.newRequestQueue();
        connectionCamera();
        // Only searchType 1 starts cloud polling. isFind is cleared so that onFinish keeps
        // retrying until a record arrives.
        if (searchType == 1) {
            isFind = false;
            getSmartCameraInfo(uuid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("配置向导-连接小天成功"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    private void initVaraible() {
        // MessageCallBack is wrapped here and handed to the search in connectionCamera, so search
        // results arrive in MessageNotify.
        scrollBarView = new ScrollBarView(new MessageCallBack());
        smartIpclst = new ArrayList<SmartIpcInfo>();
        handler = new MyHandler();
    }

    private void getBundleData() {
        // Without extras every field keeps its default, so searchType stays 0 and the credentials
        // stay null. Absent int keys also read as 0 through Bundle.getInt.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            wlanUserName = bundle.getString("wlanUser");
            wlanPassWord = bundle.getString("wlanPassword");
            searchType = bundle.getInt("searchType");
            localMacAddress = bundle.getString("localMacAddress");
            fromTag = bundle.getInt("from");
            barCode = bundle.getString("barCode");
            ip = bundle.getString("ip");
            uuid = bundle.getString("uuid");
        }
    }

    /**
     * Lets MessageNotify and onFinish reach the views and getSmartCameraInfo by sending message
     * codes instead of calling them directly.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHANGE_SUCESS:
                    // Keeps the part of the resource before the first '%' and joins it with the
                    // count and the device word. With num 2 the text becomes stringS[0] + " 2 " +
                    // that word.
                    String[] stringS = getResources().getString(com.mobile.EasyLiveInDZ.R.string.smart_camera_findout_dev).split("%");
                    cloudSuccguid.setSmartFindDeviceTxt(
                            (stringS[0] + " " + num + " " + getResources().getString(com.mobile.EasyLiveInDZ.R.string.device)));
                    cloudSuccguid.setSmartFindDeviceRlTxt(
                            getResources().getString(com.mobile.EasyLiveInDZ.R.string.smart_camera_btn_finish));
                    break;
                case CONNECTION_PT_SUCCESS:
                    cloudSuccguid.setTryConnectionText(
                            getResources().getString(com.mobile.EasyLiveInDZ.R.string.smart_camera_try_connect_device));
                    break;
                case MSG_GET_SMART_CAMERA:
                    getSmartCameraInfo(uuid);
                    break;
            }
        }
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A record is accepted only when ret is 0, content is an object and qrCode is non-empty.
        // Otherwise the method returns with isFind still false, so onFinish retries.
        if (response.isSucceed()) {
            try {

                JSONObject json = new JSONObject(response.get().toString());
                int ret = json.optInt("ret");
                if (ret != 0) {
                    return;
                }

                JSONObject content = json.optJSONObject("content");
                if (null == content) {
                    return;
                }
                if (!content.has("qrCode") || content.optString("qrCode").equals("")) {
                    return;
                }
                isFind = true;

                // Once the cloud knows the device, the local search is stopped and its callback
                // detached, so MessageNotify cannot also navigate.
                if (qrCodefd != -1) {
                    BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                    qrCodefd = -1;
                }
                if (scrollBarView != null) {
                    scrollBarView.setOnRefreshListener(null);
                }
                // Only if the local search has added nothing yet: the entry is built from
                // devAddress, qrCode and port, and the success screen opens. With a non-empty
                // list, polling stops but no screen change happens here.
                if (smartIpclst.size() == 0) {
                    SmartIpcInfo smartIpcInfo = new SmartIpcInfo();
                    smartIpcInfo.setIp(content.optString("devAddress"));
                    smartIpcInfo.setQrcode(content.optString("qrCode"));
                    smartIpcInfo.setPort(content.optInt("port"));
                    smartIpcInfo.setFd(-1);
                    smartIpcInfo.setStatus(-1);
                    smartIpclst.add(smartIpcInfo);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(MfrmSmartSearchDevGuideController.LIST, smartIpclst);
                    bundle.putString("wlanUser", wlanUserName);
                    bundle.putString("wlanpassword", wlanPassWord);
                    if (searchType != null) {
                        bundle.putInt("searchType", searchType);
                    }
                    bundle.putInt("from", fromTag);
                    intent.putExtras(bundle);
                    intent.setClass(this, MfrmSmartSearchDevGuideController.class);
                    startActivity(intent);
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {
        if (!isFind) {
            handler.sendEmptyMessageDelayed(MSG_GET_SMART_CAMERA, 2000);
        }
    }

    private class MessageCallBack implements ScrollBarView.MessageCallBackListener {

        @Override
        public void MessageNotify(long fd, String msg, int msgLen, int channel) {
            try {
                // Messages from other search handles are ignored. An empty message means this
                // search ended without a device, which leads to the fail screen with type 0.
                if (qrCodefd == fd) {
                    if (msg == null || msg.equals("")) {

                        if (qrCodefd != -1) {
                            BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                            qrCodefd = -1;
                        }

                        Bundle b = new Bundle();
                        b.putInt("type", 0);
                        b.putInt("searchType", searchType);
                        b.putInt("from", fromTag);
                        b.putString("barCode", barCode);
                        Intent intent = new Intent(MfrmSmartConCloudSuccGuideController.this,
                                MfrmSmartSearchDevFailGuideController.class);
                        intent.putExtras(b);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(msg);
                    // searchType 0 collects every distinct device. A qrcode already in the list is
                    // skipped, so repeated reports of one camera add it once.
                    if (searchType == 0) {
                        if (smartIpclst != null) {
                            for (int i = 0; i < smartIpclst.size(); i++) {
                                if (smartIpclst.get(i).getQrcode().equals(jsonObject.getString("qrcode"))) {
                                    Log.d("smartIpclst", smartIpclst.size() + "");
                                    return;
                                }
                            }
                        }

                        // Barcode filter: if barCode is empty, any device passes. If barCode is
                        // set, the device passes only when its barcode is present and equal, so a
                        // reported "B2" is dropped when barCode is "B1".
                        if (jsonObject.has("barcode")) {
                            String barcode = jsonObject.getString("barcode");

                            if (barCode != null && !barCode.equals("")) {
                                if (!barCode.equals(barcode)) {
                                    return;
                                }
                            }
                        } else {

                            if (barCode != null && !barCode.equals("")) {
                                return;
                            }
                        }

                        SmartIpcInfo ipcinfo = new SmartIpcInfo();
                        ipcinfo.setPort(jsonObject.getInt("port"));
                        ipcinfo.setIp(jsonObject.getString("ip"));
                        ipcinfo.setQrcode(jsonObject.getString("qrcode"));
                        ipcinfo.setFd(-1);
                        ipcinfo.setStatus(-1);
                        smartIpclst.add(ipcinfo);
                        num = smartIpclst.size();
                        buttonStatus = FINISH;

                        // Reports the new device to the business layer before the view update is
                        // posted through handler.
                        BusinessController.getInstance().searchFinishedResponse(ipcinfo);

                        Message message = new Message();
                        message.what = MSG_CHANGE_SUCESS;
                        handler.sendMessage(message);
                        // 扫一扫进入
                        if (barCode != null && !barCode.equals("")) {
                            onClickDone();
                        }
                    } else if (searchType == 1) {
                        // searchType 1 keeps only the first reported device. Every later message
                        // then goes to onTime, which navigates because the list is non-empty.
                        if (smartIpclst.size() == 0) {
                            SmartIpcInfo ipcinfo = new SmartIpcInfo();
                            ipcinfo.setPort(jsonObject.getInt("port"));
                            ipcinfo.setIp(jsonObject.getString("ip"));
                            ipcinfo.setQrcode(jsonObject.getString("qrcode"));
                            ipcinfo.setFd(-1);
                            ipcinfo.setStatus(-1);
                            smartIpclst.add(ipcinfo);
                        }
                        num = smartIpclst.size();
                        if (num > 0) {
                            queue.cancelBySign(this);
                            buttonStatus = FINISH;
                            Message message = new Message();
                            message.what = MSG_CHANGE_SUCESS;
                            handler.sendMessage(message);
                            onTime();
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure, such as invalid JSON or a missing port, ip or qrcode key, is
                // handled like an empty result: the search stops and the fail screen opens with
                // type 0.
                e.printStackTrace();
                if (qrCodefd != -1) {
                    BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                    qrCodefd = -1;
                }

                Bundle b = new Bundle();
                b.putInt("type", 0);
                b.putInt("searchType", searchType);
                b.putInt("from", fromTag);
                b.putString("barCode", barCode);
                Intent intent = new Intent(MfrmSmartConCloudSuccGuideController.this,
                        MfrmSmartSearchDevFailGuideController.class);
                intent.putExtras(b);
                startActivity(intent);
                finish();
                return;
            }
        }
    }

    private void connectionCamera() {
        // The phone's current IP is passed to the search along with the credentials and MAC
        // address from the extras.
        WifiUtils wu = new WifiUtils(this);
        String clientIP = wu.getIPString();
        if (null == barCode) {
            barCode = "";
        }
        qrCodefd = BusinessController.getInstance().startSearchSmartIPCByDeviceCodeEx(searchType, wlanUserName,
                wlanPassWord, barCode, localMacAddress, clientIP, scrollBarView);
    }

    @Override
    public void onClickCancle() {
        // After a device is found, the button finishes straight away. Before that, a confirm
        // dialog appears, and only confirming stops the search and returns to MainActivity.
        if (buttonStatus == FINISH) {
            cloudSuccguid.roundProgressBar.setStop(true);
            onClickDone();
        } else if (buttonStatus == CANCEL) {
            CommomDialog dialog = new CommomDialog(MfrmSmartConCloudSuccGuideController.this,
                    com.mobile.EasyLiveInDZ.R.style.dialog);
            dialog.show();
            dialog.setTitle(getResources().getString(com.mobile.EasyLiveInDZ.R.string.qure_quit_camera));
            dialog.setListener(new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    cloudSuccguid.roundProgressBar.setStop(true);
                    if (qrCodefd != -1) {
                        BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                        qrCodefd = -1;
                    }
                    activitySkipToMain(fromTag);
                }
            });
        }
    }

    @Override
    public void onTime() {
        Intent intent = new Intent();

        // Pending cloud requests are cancelled first, so a late record cannot start a second
        // screen after this one.
        queue.cancelBySign(cancelObject);
        // The success screen needs both a running search handle and at least one device. Otherwise
        // the code below opens the fail screen with type 1, unlike the type 0 used when the search
        // reports failure.
        if (qrCodefd >= 0) {
            if (smartIpclst != null && smartIpclst.size() > 0) {
                if (qrCodefd != -1) {
                    BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                    qrCodefd = -1;
                }
                cloudSuccguid.roundProgressBar.setStop(true);
                Bundle bundle = new Bundle();
                bundle.putSerializable(MfrmSmartSearchDevGuideController.LIST, smartIpclst);
                bundle.putString("wlanUser", wlanUserName);
                bundle.putString("wlanpassword", wlanPassWord);
                if (searchType != null) {
                    bundle.putInt("searchType", searchType);
                }
                bundle.putInt("from", fromTag);
                intent.putExtras(bundle);
                intent.setClass(this, MfrmSmartSearchDevGuideController.class);
                startActivity(intent);
                finish();

                return;
            }
        }

        if (qrCodefd != -1) {
            BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
            qrCodefd = -1;
        }
        cloudSuccguid.roundProgressBar.setStop(true);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        b.putInt("from", fromTag);
        b.putString("barCode", barCode);
        if (searchType != null) {
            b.putInt("searchType", searchType);
        }
        intent.putExtras(b);
        intent.setClass(this, MfrmSmartSearchDevFailGuideController.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClickDone() {
        if (qrCodefd != -1) {
            BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
            qrCodefd = -1;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MfrmSmartSearchDevGuideController.LIST, smartIpclst);
        bundle.putString("wlanUser", wlanUserName);
        bundle.putString("wlanpassword", wlanPassWord);
        bundle.putInt("from", fromTag);
        bundle.putString("barCode", barCode);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmSmartSearchDevGuideController.class);
        startActivity(intent);
        finish();
    }

    /**
     * 联网获取小天可用配置数据
     */
    private void getSmartCameraInfo(String uuid) {
        // When no base URL is configured, a fixed one is written into the shared AppMacro field,
        // so later readers of that field get it too.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2p-server.example:7000";
        }
        Request<String> request = NoHttp.createStringRequest(
                AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/device/getSmartCameraHost");
        // Tagged so that onTime and onDestroy can cancel it through cancelObject.
        request.setCancelSign(cancelObject);
        request.add("phoneId", uuid);
        queue.add(GET_SMART_INFO, request, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置向导-连接小天成功"); // 统计页面结束
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and only opens the confirm dialog. Leaving happens only when the user
        // confirms, which stops the search and returns to MainActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommomDialog dialog = new CommomDialog(MfrmSmartConCloudSuccGuideController.this,
                    com.mobile.EasyLiveInDZ.R.style.dialog);
            dialog.show();
            dialog.setTitle(getResources().getString(com.mobile.EasyLiveInDZ.R.string.qure_quit_camera));
            dialog.setListener(new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    if (qrCodefd != -1) {
                        BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
                        qrCodefd = -1;
                    }
                    cloudSuccguid.roundProgressBar.setStop(true);
                    activitySkipToMain(fromTag);
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases everything this screen started: the search handle, pending and queued requests,
        // the scroll view's handler, and queued handler messages, which ends the 2-second retry
        // loop.
        if (qrCodefd != -1) {
            BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
            qrCodefd = -1;
        }
        queue.cancelBySign(cancelObject);
        queue.stop();
        scrollBarView.cancelHandler();
        if (scrollBarView != null) {
            scrollBarView.setOnRefreshListener(null);
        }
        handler.removeCallbacksAndMessages(null);
        // Stops per-device tasks whose fd is not -1. Entries added in this class start at -1, so
        // only fds set elsewhere are stopped.
        for (int i = 0; i < smartIpclst.size(); i++) {
            SmartIpcInfo smartIpcInfo = smartIpclst.get(i);
            if (-1 != smartIpcInfo.getFd()) {
                BusinessController.getInstance().stopTaskEx(smartIpcInfo.getFd());
                smartIpcInfo.setFd(-1);
            }
        }

    }

    private void activitySkipToMain(int fromTag) {
        Intent intent = new Intent(this, MainActivity.class);
        if (fromTag == 1) {
            // Static flag read by MainActivity: fromTag 1 gives 1, and any other value gives 10.
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
        } else {
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
        }
        startActivity(intent);
        finish();
    }

}
