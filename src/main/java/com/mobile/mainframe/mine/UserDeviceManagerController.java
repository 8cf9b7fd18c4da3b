/*
 * Activity that loads the devices the signed-in account has logged in from and lets the user start
 * signing one of them out. onCreateFunc makes this class the view's delegate, then calls
 * getLoginDeviceList, which queues an HTTP request. The request's onStart, onSucceed, onFailed and
 * onFinish callbacks drive the progress bar and fill the view. Tapping cancel on a row opens a
 * confirm dialog, and confirming starts UserVerifyController for a result. onActivityResult then
 * either reloads the list or finishes back to the caller with a logout flag, and the request queue
 * is stopped in onDestroy.
 */
package com.mobile.mainframe.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.mainframe.main.AreaUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDeviceManagerController extends BaseController implements UserDeviceManagerView.UserDeviceManagerViewDelegate, OnResponseListener<String> {

    private UserDeviceManagerView userDeviceManagerView;

    /**
     * NoHttp queue owned by this screen; it is created in onCreateFunc and cancelled and stopped
     * in onDestroy.
     */
    private RequestQueue queue;

    /**
     * The what code passed with the device list request; the callbacks receive it but do not
     * branch on it, since this is the only request this class queues.
     */
    private static final int WHAT_GET_LOGIN_DEVICE_LIST = 11;

    /**
     * Signed-in user read once in onCreateFunc; its id is sent with the request, and its phone
     * number or email is passed to the verify screen.
     */
    private User user;

    /**
     * Request code for UserVerifyController; onActivityResult checks only the result code, not
     * this value.
     */
    private static final int CANCEL_ACCOUNT_REQUEST = 10;   //手机注销
    /**
     * Result code the verify screen must return for its flag extra to be read.
     */
    private static final int CANCEL_ACCOUNT_RESULT  = 12;   //手机注销

    /**
     * Values of the flag extra that comes back with CANCEL_ACCOUNT_RESULT: NEED_REFRESH reloads
     * the list, and LOGOUT_TO_MAINE is passed on to this screen's caller.
     */
    private static final int NEED_REFRESH = 1;              //需要刷新
    private static final int LOGOUT_TO_MAINE = 2;           //注销账号后回到我的界面返回参数

    /**
     * Result code this screen sets when it forwards LOGOUT_TO_MAINE to its own caller.
     */
    private static final int RESULT_USER_DEVICE_CODE = 3;


    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle path) {
        setContentView(R.layout.activity_mine_device_manager_controller);

        userDeviceManagerView = (UserDeviceManagerView) findViewById(R.id.userDeviceManagerView);
        userDeviceManagerView.setDelegate(this);
        // The queue must exist before getLoginDeviceList below, which adds to it.
        queue = NoHttp.newRequestQueue();

        // If this is null or has no id, getLoginDeviceList sends nothing and the view keeps its
        // initial count of 0.
        user = LoginUtils.getUserInfo(this);

        getLoginDeviceList();

    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("历史登录设备列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("历史登录设备列表");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before super.onDestroy so they do not deliver results to
        // the views of a destroyed activity.
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Queues the request for the user's login devices with userId as its only parameter; the reply
     * comes back through onSucceed or onFailed on this listener.
     */
    private void getLoginDeviceList() {

        try {
            // Without a user id there is nothing to query, so it returns quietly with no toast and
            // no progress bar.
            if (user == null || TextUtils.isEmpty(user.getStrId())) {
                return;
            }

            Request<String> stringRequest = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/user/getUserLoginDevices");
            stringRequest.add("userId", user.getStrId());

            queue.add(WHAT_GET_LOGIN_DEVICE_LIST, stringRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures while building or queuing the request land here; network and server
            // errors arrive through onFailed or onSucceed.
            T.showShort(this, R.string.user_get_login_device_failed);
        }
    }

    @Override
    public void MainNotifyFun(int msg, int ret, String intCustomParam, int intCustomParam2, Object objCustomParam) {

    }

    @Override
    public void MessageNotify(long lFinishParm, String strJson, int errorId, int arg2) {
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickCancel(UserDevice userDevice) {
        showCancelTipDialog(userDevice);
    }

    /**
     * Shows a fixed-size confirm dialog for signing out the given device. The sure button hands
     * off to UserVerifyController, and the cancel button only dismisses; a null device shows
     * nothing.
     */
    private void showCancelTipDialog(final UserDevice userDevice) {

        if (userDevice == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_cancel_tip, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // show() comes first so the custom layout set next replaces the content the dialog builds
        // while showing, and clearing FLAG_ALT_FOCUSABLE_IM lets the window work with the input
        // method.
        alertDialog.show();
        Objects.requireNonNull(alertDialog.getWindow()).clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(view);
        int width = DensityUtil.dip2px(this, 300);
        int height = DensityUtil.dip2px(this, 300);
        alertDialog.getWindow().setLayout(width, height);

        TextView txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        TextView txtSure = (TextView) view.findViewById(R.id.txt_sure);
        txtSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String username;
                // The verify screen gets the phone number in the CN area and the email elsewhere;
                // if that field is empty the tap does nothing and the dialog stays open.
                if (AreaUtils.isCN()) {
                    if (user == null || TextUtils.isEmpty(user.getPhoneNum())) {
                        return;
                    }
                    username = user.getPhoneNum();
                } else {
                    if (user == null || TextUtils.isEmpty(user.getEmail())) {
                        return;
                    }
                    username = user.getEmail();
                }

                Intent intent = new Intent(UserDeviceManagerController.this, UserVerifyController.class);
                Bundle bundle = new Bundle();
                // Extras handed to UserVerifyController are type 2, the device to sign out and the
                // username chosen above; the outcome returns to onActivityResult.
                bundle.putInt("type", 2);
                bundle.putSerializable("userDevice", userDevice);
                bundle.putString("username", username);
                intent.putExtras(bundle);
                startActivityForResult(intent, CANCEL_ACCOUNT_REQUEST);

                alertDialog.dismiss();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Touches outside do not close the dialog, so it ends through either button or the back
        // key.
        alertDialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onStart(int what) {
        // NoHttp calls onStart before the request runs and onFinish after onSucceed or onFailed,
        // so the progress bar is shown and hidden once per request.
        this.userDeviceManagerView.mineDeviceCircleView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {

        try {
            // A non-success response shows the empty view and a toast, the same as onFailed.
            if (!response.isSucceed()) {
                this.userDeviceManagerView.setNoDataView(true);
                T.showShort(this, R.string.user_get_login_device_failed);
                return;
            }
            JSONObject result = new JSONObject(response.get().toString());

            // Only ret 0 fills the list; any other ret, or a body that is not a JSON object, ends
            // in the empty view with a failure toast.
            if (result.optInt("ret") == 0) {

                // If content is missing, optJSONArray returns null and content.length() throws,
                // and the catch below turns that into the empty view. A missing strId in any entry
                // likewise fails the whole list through getString.
                JSONArray content = result.optJSONArray("content");
                List<UserDevice> userDevices = new ArrayList<>();
                for (int i = 0; i < content.length(); i++) {
                    UserDevice userDevice = new UserDevice();
                    userDevice.setStrId(content.optJSONObject(i).getString("strId"));
                    userDevice.setPhoneUUID(content.optJSONObject(i).optString("phoneUUID"));
                    userDevice.setPhoneName(content.optJSONObject(i).optString("phoneName"));
                    userDevice.setPhoneType(content.optJSONObject(i).optInt("phoneType"));
                    userDevice.setPhoneModel(content.optJSONObject(i).optString("phoneModel"));
                    userDevice.setPhoneSysVersion(content.optJSONObject(i).optString("phoneSysVersion"));
                    userDevice.setPhoneAppVersion(content.optJSONObject(i).optString("phoneAPPVersion"));
                    userDevice.setLastLoginTime(content.optJSONObject(i).optString("lastLoginTime"));
                    // The converted time replaces the raw server value only when the conversion
                    // returns non-empty text; otherwise the raw string stays.
                    String lastLoginTime = CommonUtil.time2TimeZone(userDevice.getLastLoginTime(), "yyyy-MM-dd HH:mm:ss");
                    if (!TextUtils.isEmpty(lastLoginTime)) {
                        userDevice.setLastLoginTime(lastLoginTime);
                    }
                    userDevice.setLoginTime(content.optJSONObject(i).optInt("loginTime"));
                    userDevice.setUserId(content.optJSONObject(i).optString("userId"));
                    // A device whose phoneUUID equals this phone's IMEI value from SystemUtil is
                    // marked as the current device.
                    if (SystemUtil.getIMEINormale(this).equals(userDevice.getPhoneUUID())) {
                        userDevice.setCurDevice(true);
                    }
                    userDevices.add(userDevice);
                }
                //把当前账号登录的设备放在前面
                UserDevice currentLoginDevice = null;
                // The marked device is taken out while iterating and reinserted at index 0; for
                // devices A, B (current) and C, the shown order becomes B, A, C.
                Iterator<UserDevice> iterator = userDevices.iterator();
                while (iterator.hasNext()) {
                    UserDevice userDevic = iterator.next();
                    if (userDevic != null && userDevic.isCurDevice()) {
                        iterator.remove();
                        currentLoginDevice = userDevic;
                    }
                }
                if (currentLoginDevice != null) {
                    userDevices.add(0, currentLoginDevice);
                }
                userDeviceManagerView.showData(userDevices);
            } else {
                T.showShort(this, R.string.user_get_login_device_failed);
                this.userDeviceManagerView.setNoDataView(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.userDeviceManagerView.setNoDataView(true);
            T.showShort(this, R.string.user_get_login_device_failed);
        }
    }

    /**
     * Transport failure gives the same empty view and toast as a failed response.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        this.userDeviceManagerView.setNoDataView(true);
        T.showShort(this, R.string.user_get_login_device_failed);
    }

    @Override
    public void onFinish(int what) {
        this.userDeviceManagerView.mineDeviceCircleView.hideProgressBar();
    }

    /**
     * Handles the verify screen's return. Only CANCEL_ACCOUNT_RESULT with extras acts:
     * NEED_REFRESH requests the list again, and LOGOUT_TO_MAINE returns RESULT_USER_DEVICE_CODE
     * with the same flag to this screen's caller and closes it. A null intent or missing extras
     * end the call with no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            L.e("data == null");
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }

        if (resultCode == CANCEL_ACCOUNT_RESULT) {
            // getInt returns 0 when flag is absent, which matches neither case, so nothing
            // happens.
            int flag = bundle.getInt("flag");
            if (flag == NEED_REFRESH) {
                getLoginDeviceList();
            } else if (flag == LOGOUT_TO_MAINE) {
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putInt("flag", LOGOUT_TO_MAINE);
                intent.putExtras(extras);
                this.setResult(RESULT_USER_DEVICE_CODE, intent);
                finish();
            }

        }

    }


}
