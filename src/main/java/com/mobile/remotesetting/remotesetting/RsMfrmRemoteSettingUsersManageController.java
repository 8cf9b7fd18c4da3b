/*
 * Manages the user accounts stored on a remote device. On creation it asks the device SDK, through
 * BusinessController, for the user list, and then lets the view add, delete or modify users,
 * sending each change as a set-config task. Each asynchronous task handle is kept in a field, and
 * MessageNotify routes every SDK reply by comparing its id with those handles. After a successful
 * password change on a P2P host, it also posts the new password to a web service for the share
 * channel, and when the changed account is the one the app logs in with, it updates the stored
 * host and the logon info.
 */
package com.mobile.remotesetting.remotesetting;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigUserManagement;
import com.mobile.common.po.UserManagementParam;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.base.NetWorkServer;
import com.mobile.remotesetting.remotesetting.macro.AppMacro;
import com.mobile.remotesetting.remotesetting.macro.Enum.ConnType;
import com.mobile.remotesetting.remotesetting.util.AESUtil;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the view's delegate for the return and save actions, and as the HTTP listener for the
 * share-channel password request.
 */
public class RsMfrmRemoteSettingUsersManageController extends BaseController implements RsMfrmRemoteSettingUsersManageView.MfrmRemoteSettingUsersManageViewDelegate, OnResponseListener<String> {

    /**
     * Request code passed to NetWorkServer.add; onSucceed matches it to send the response body to
     * checkChannelShareModifyResult.
     */
    private static final int MODIFY_PASSWORD_PUBLIC_SHARE_DATA = 0;

    private RsMfrmRemoteSettingUsersManageView usersManageView;
    /**
     * Working user list shown in the view. The get reply fills it, and each save replaces it with
     * the list the view hands over.
     */
    private List<UserManagementParam> list = new ArrayList<>();
    private UserManagementParam userManagementParam;
    /**
     * Operation of the latest save (0 add, 1 delete, 2 modify). Replies are matched only by task
     * handle, so MessageNotify reads this field to decide how to treat a set reply.
     */
    private int sign;
    private Host host = null;
    /**
     * Logon handle for the host, resolved in getBundleData. While it stays -1, both fetching and
     * saving stop with the "cannot set" message.
     */
    private int logonHostfd = -1;
    /**
     * Handles of the SDK tasks that may be running, with -1 meaning none. MessageNotify compares
     * each reply id against these, so a handle must be stored before its task can answer.
     */
    private long setUserMangefd = -1;
    private long getUserManged = -1;
    private long modifyFlag;
    private long modifyP2PFlag = -1;
    private String newPassword;
    /**
     * Old password captured from a P2P modify save. It is sent later as the old value in the
     * share-channel request.
     */
    private String oldPassword;
    /**
     * Tag put on every share-channel HTTP request, so that onDestroy can cancel all of them with
     * one cancelBySign call.
     */
    private Object cancelObject = new Object();

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // host and logonHostfd must already be filled by getBundleData, because both the fetch and
        // setDevTypeId read them.
        setContentView(R.layout.rs_activity_remotesetting_usersmanage_controller);

        usersManageView = (RsMfrmRemoteSettingUsersManageView) findViewById(R.id.rs_remotesetting_usersmanage_view);
        usersManageView.setDelegate(this);

        getUsersManageListData();
        usersManageView.setDevTypeId(host.getiDevTypeId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-timing pair for analytics: this start is matched by onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart("用户管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户管理");
        MobclickAgent.onPause(this);
    }

    //用户管理获取信息
    private void getUsersManageListData() {
        // Without a logon handle nothing can be fetched, so the screen shows a message and closes.
        if (logonHostfd == -1) {
            T.showShort(this, this.getResources().getString(R.string.device_detail_cannotSet));
            onClickUsersManageTopReturn();
            return;
        }

        // Stops an earlier fetch so that only one get task is pending; its handle is replaced just
        // below.
        if (-1 != getUserManged) {
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged = -1;
        }

        usersManageView.rsCircleProgressBarView.showProgressBar();
        // The request carries an empty array sized to the current list, which has length 0 on the
        // first call. The users themselves come back in the reply.
        UserManagementParam[] userManagementParamArr = new UserManagementParam[list.size()];
        ConfigUserManagement configUserManagement = new ConfigUserManagement(3, userManagementParamArr);
        // Creates the get task, or returns -1 on failure. Its reply comes later through
        // MessageNotify under this handle.
        getUserManged = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, 0, 36, configUserManagement, messageCallBack);
        if (-1 == getUserManged) {
            if (usersManageView.rsCircleProgressBarView != null) {
                usersManageView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
            onClickUsersManageTopReturn();
            return;
        }
        // startTask returns 0 on success; any other value counts as failure, which closes the
        // screen.
        long iRet = BusinessController.getInstance().startTask(getUserManged);
        if (iRet != 0) {
            if (usersManageView.rsCircleProgressBarView != null) {
                usersManageView.rsCircleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(this, this.getResources().getString(R.string.remote_setting_get_param_failed));
            onClickUsersManageTopReturn();
            return;
        }

        // Shows the list as it stands now, which is empty on the first call. The fetched users are
        // added in MessageNotify when the reply arrives.
        usersManageView.showUpdatelist(list);
    }

    @Override
    protected void getBundleData() {
        // Reads the Host serialized under the "Host" key and asks the app's routed interface for a
        // logon handle by host id and connection type. Without extras, logonHostfd stays -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !"".equals(bundle)) {
            host = (Host) bundle.getSerializable("Host");
            String hostId = host.getStrId();
            int connType = host.getiConnType();
            ARouterInterface arouterService = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
            logonHostfd = arouterService.getLogonFdByConnType(hostId, connType);
        }
    }

    /**
     * MessageCallBack
     */
    @Override
    public void MainNotifyFun(int iCmd, int iHandle, String strId, int iResult, Object object) {
    }

    /**
     * 返回
     **/
    @Override
    public void onClickUsersManageTopReturn() {
        finish();
    }

    /**
     * 设置
     */
    @Override
    public void onClickUsersManageSave(List<UserManagementParam> list, int sign, int tag, List<UserManagementParam> deleteList, String oldPassword) {
        // These are stored before the checks below, so even an early return leaves this list and
        // sign as the current ones for later replies.
        this.list = list;
        this.sign = sign;
        // An empty list sends nothing, even for a delete that has its own deleteList.
        if (null == list || list.size() <= 0) {
            L.e("list == null || list.size() <= 0");
            return;
        }

        if (logonHostfd == -1) {
            T.showShort(this, this.getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // Stops a previous save task so that only the newest set reply matches setUserMangefd.
        if (-1 != setUserMangefd) {
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd = -1;
        }

        usersManageView.rsCircleProgressBarView.showProgressBar();

        // sign: 0 添加, 1 删除, 2 修改
        UserManagementParam[] userManagementParamArr;
        // Add sends only the last entry of list, so the view must append the new user at the end.
        // For example, with list [admin, guest, new] only "new" is sent; if the save fails,
        // MessageNotify removes that last entry.
        if (sign == 0) {
            MobclickAgent.onEvent(this, "android_remote_user_add", ViewMap.view(RsMfrmRemoteSettingUsersManageController.class));
            userManagementParamArr = new UserManagementParam[1];
            UserManagementParam userManagementParam = new UserManagementParam();
            String username = list.get(list.size() - 1).getUsername();
            String password = list.get(list.size() - 1).getPassword();
            int auth = list.get(list.size() - 1).getAuth();
            userManagementParam.setUsername(username);
            userManagementParam.setPassword(password);
            userManagementParam.setAuth(auth);
            userManagementParamArr[0] = userManagementParam;

        } else if (sign == 1) {
            MobclickAgent.onEvent(this, "android_remote_user_delete", ViewMap.view(RsMfrmRemoteSettingUsersManageController.class));
            // Delete sends a copy of every deleteList entry. On success MessageNotify removes the
            // entries of list whose isSelect is true, so the selection must match deleteList.
            userManagementParamArr = new UserManagementParam[deleteList.size()];
            for (int i = 0; i < deleteList.size(); i++) {
                UserManagementParam userData = new UserManagementParam();
                String username = deleteList.get(i).getUsername();
                String password = deleteList.get(i).getPassword();
                int auth = deleteList.get(i).getAuth();
                userData.setUsername(username);
                userData.setPassword(password);
                userData.setAuth(auth);
                userManagementParamArr[i] = userData;
            }
        } else if (sign == 2) {
            MobclickAgent.onEvent(this, "android_remote_user_modify", ViewMap.view(RsMfrmRemoteSettingUsersManageController.class));
            // Modify sends only the entry at index tag. A copy is kept in userManagementParam
            // because the reply handler needs its username and new password.
            userManagementParamArr = new UserManagementParam[1];
            UserManagementParam userManagementParam = new UserManagementParam();
            String username = list.get(tag).getUsername();
            String password = list.get(tag).getPassword();
            int auth = list.get(tag).getAuth();
            userManagementParam.setUsername(username);
            userManagementParam.setPassword(password);
            userManagementParam.setAuth(auth);
            this.userManagementParam = userManagementParam;
            userManagementParamArr[0] = userManagementParam;
            //P2P设备修改密码时，同时修改分享通道密码
            if (host.getiConnType() == ConnType.P2P.getValue()) {
                this.oldPassword = oldPassword;
            }
        } else {
            // Any other sign value sends nothing.
            return;
        }
        // sign itself is passed as the operation code of the config object.
        ConfigUserManagement configAlarmStatus = new ConfigUserManagement(sign, userManagementParamArr);
        // If the set task cannot be created, the progress bar is hidden and the method returns
        // without a message.
        setUserMangefd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, 0, 35, configAlarmStatus, messageCallBack);
        if (-1 == setUserMangefd) {
            if (usersManageView.rsCircleProgressBarView != null) {
                usersManageView.rsCircleProgressBarView.hideProgressBar();
            }
            return;
        }
        long iRet = BusinessController.getInstance().startTask(setUserMangefd);
        if (iRet != 0) {
            if (usersManageView.rsCircleProgressBarView != null) {
                usersManageView.rsCircleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
        }
    }

    //修改P2P分享通道密码
    private void modifyShareChannelPassword(String oldPwd, String newPwd) {
        // The request is skipped when either password is null or empty.
        if (oldPwd == null || "".equals(oldPwd) || newPwd == null || "".equals(newPwd)) {
            return;
        }
        // When the base URL is empty, a default is written into the shared static
        // AppMacro.WEB_SERVICE_URL, so later reads of that field see it as well.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://p2p.example:7000";
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModifyPassword";
        NetWorkServer server = NetWorkServer.getInstance();
        Request<String> stringRequest = new StringRequest(url);
        try {
            stringRequest.add("hostId", host.getStrId());
            stringRequest.add("username", host.getUsername());
            // Both passwords are sent encrypted with AESUtil. If adding a parameter throws, the
            // exception is printed and the request is still queued with the parameters added so
            // far.
            stringRequest.add("password", AESUtil.encrypt(oldPwd));
            stringRequest.add("newPassword", AESUtil.encrypt(newPwd));
            stringRequest.setCancelSign(cancelObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cancel sign is set again outside the try, so it is attached even when an earlier
        // step inside the try threw.
        stringRequest.setCancelSign(cancelObject);
        // The request is queued under MODIFY_PASSWORD_PUBLIC_SHARE_DATA, and its result comes back
        // to onSucceed or onFailed of this class.
        server.add(MODIFY_PASSWORD_PUBLIC_SHARE_DATA, stringRequest, this);
    }

    //修改本地保存的设备信息
    private void modifyLocalDevice() {
        // Persists the updated host, now holding the new password, through the SDK call for its
        // connection type. Only P2P and DDNS hosts are handled; other types do nothing. Each reply
        // arrives in MessageNotify under modifyP2PFlag or modifyFlag.
        modifyFlag = -1;
        if (host.getiConnType() == ConnType.P2P.getValue()) {
            if (-1 != modifyP2PFlag) {
                BusinessController.getInstance().stopTask(modifyP2PFlag);
                modifyP2PFlag = -1;
            }
            // Creates the P2P save task after stopping any previous one; its reply branch in
            // MessageNotify hides the progress bar shown below.
            modifyP2PFlag = BusinessController.getInstance().modifyLocalP2PHost(host, messageCallBack);
            if (-1 == modifyP2PFlag) {
                T.showShort(RsMfrmRemoteSettingUsersManageController.this,
                        R.string.device_modify_failed);
                return;
            }
            long iRet = BusinessController.getInstance().startTask(modifyP2PFlag);
            if (0 != iRet) {
                T.showShort(RsMfrmRemoteSettingUsersManageController.this,
                        R.string.device_modify_failed);
                return;
            }
            // The progress bar is shown only once the P2P task has started. The DDNS branch shows
            // none, and its reply branch hides none.
            if (usersManageView.rsCircleProgressBarView != null)
                usersManageView.rsCircleProgressBarView.showProgressBar();
        } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
            if (-1 != modifyFlag) {
                BusinessController.getInstance().stopTask(modifyFlag);
                modifyFlag = -1;
            }
            modifyFlag = BusinessController.getInstance().modifyDDNSHost(host,
                    messageCallBack);
            if (-1 == modifyFlag) {
                T.showShort(RsMfrmRemoteSettingUsersManageController.this,
                        R.string.device_modify_failed);
                return;
            }
            long iRet = BusinessController.getInstance().startTask(modifyFlag);
            if (0 != iRet) {
                T.showShort(RsMfrmRemoteSettingUsersManageController.this,
                        R.string.device_modify_failed);
                return;
            }
        }
    }

    @Override
    public void MessageNotify(long iUserId, String strMsg, int iType, int iMsgLen) {
        // Every reply is expected to be JSON with an int "ret", where 0 means success. Any parse
        // or other exception is caught and printed, so a bad reply leaves the screen as it is.
        try {
            // Set reply for the latest add, delete or modify, which is told apart by sign.
            if(setUserMangefd == iUserId){
                if (usersManageView.rsCircleProgressBarView != null) {
                    usersManageView.rsCircleProgressBarView.hideProgressBar();
                }

                // The progress bar is hidden before this check, so even an empty reply clears it.
                if (null == strMsg || "".equals(strMsg)) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(strMsg);
                int ret = jsonObject.getInt("ret");

                if (0 == ret) {

                    // Delete succeeded, so the selected entries are removed from list with the
                    // iterator, which avoids a concurrent modification error.
                    if (sign == 1) {
                        Iterator<UserManagementParam> iter = list.iterator();
                        while (iter.hasNext()) {
                            UserManagementParam builds = iter.next();
                            if (builds.isSelect()) {
                                iter.remove();
                            }
                        }
                        T.showShort(RsMfrmRemoteSettingUsersManageController.this, this.getResources().getString(R.string.device_remotesetting_delete_successed));

                    } else if (sign == 2) {
                        // The share-channel update starts before the checks below, so it runs even
                        // when the username check skips the local update.
                        if (host.getiConnType() == ConnType.P2P.getValue()) {
                            modifyShareChannelPassword(oldPassword, userManagementParam.getPassword());
                        }

                        if (list.size() < 1) {
                            L.e("list == null");
                            return;
                        }
                        if (userManagementParam.getUsername() == null || "".equals(userManagementParam.getUsername())) {
                            L.e("userManagementParam.getUsername() == null");
                            return;
                        }
                        // The comparison ignores case: for example, "Admin" and "admin" match.
                        // Only for the logon account are the local host, the app's stored host and
                        // the logon info given the new password, and the host is saved through
                        // modifyLocalDevice.
                        if (userManagementParam.getUsername().toLowerCase().equals(host.getUsername().toLowerCase())) {
                            host.setPassword(userManagementParam.getPassword());
                            ARouterInterface arouterService = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
                            arouterService.getHostById(host.getStrId()).setPassword(userManagementParam.getPassword());
                            modifyLocalDevice();
                            arouterService.changeLogonHostInfo(host.getStrId(), host.getPassword());
                        }

                    } else {
                        // Reached for add (sign 0); a successful modify shows no message here.
                        T.showShort(RsMfrmRemoteSettingUsersManageController.this, this.getResources().getString(R.string.device_remotesetting_save_successed));
                    }
                    usersManageView.showUpdatelist(list);

                } else {

                    // A failed add removes the entry that the view appended at the end; for
                    // example, [admin, new] becomes [admin].
                    if (sign == 0) {
                        list.remove(list.size() - 1);
                    }
                    usersManageView.showUpdatelist(list);
                    // The SDK's last error code is shown in parentheses after the failure text.
                    int errId = BusinessController.getInstance().getLastErrorCode();
                    if (sign == 1) {
                        T.showShort(RsMfrmRemoteSettingUsersManageController.this, this.getResources().getString(R.string.pt_filemanage_delete_failed) + "(" +
                                errId + ")");
                    } else {
                        T.showShort(RsMfrmRemoteSettingUsersManageController.this, this.getResources().getString(R.string.device_remotesetting_save_failed) + "(" +
                                errId + ")");
                    }

                }

            }else if(getUserManged == iUserId){
                if (usersManageView.rsCircleProgressBarView != null) {
                    usersManageView.rsCircleProgressBarView.hideProgressBar();
                }

                if (null == strMsg || "".equals(strMsg)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(strMsg);
                int ret = jsonObject.getInt("ret");

                // The users are read from content.UserInfo, taking name, password and auth from
                // each entry. Each is appended to list unselected, without clearing what list
                // already holds.
                if (0 == ret) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("content");
                    JSONArray jsonList = jsonObject2.getJSONArray("UserInfo");

                    for (int i = 0; i < jsonList.length(); i++) {
                        UserManagementParam item = new UserManagementParam();
                        JSONObject jj = (JSONObject) jsonList.get(i);
                        item.setUsername(jj.getString("name"));
                        item.setPassword(jj.getString("password"));
                        item.setAuth(jj.getInt("auth"));
                        item.setSelect(false);
                        list.add(item);
                    }
                    usersManageView.showUpdatelist(list);

                } else {

                    // A failed fetch shows the error code and closes the screen, since there is
                    // nothing to manage.
                    int errId = BusinessController.getInstance()
                            .getLastErrorCode();
                    T.showShort(
                            RsMfrmRemoteSettingUsersManageController.this,
                            this.getResources().getString(
                                    R.string.remote_setting_get_param_failed)
                                    + "("
                                    + errId
                                    + ")");
                    onClickUsersManageTopReturn();

                }

            }else if(modifyFlag == iUserId){
                // Reply to the DDNS host save. ret 0 is silent; -30 and -31 each show their own
                // message, and any other value shows the default error hint.
                if (null == strMsg || strMsg.equals("")) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(strMsg);
                int ret = jsonObject.getInt("ret");

                if (ret == 0)
                    return;

                if (ret == -30) {
                    T.showShort(RsMfrmRemoteSettingUsersManageController.this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
                } else if (ret == -31) {
                    T.showShort(RsMfrmRemoteSettingUsersManageController.this, R.string.device_is_already_exist);
                } else
                    T.showShort(RsMfrmRemoteSettingUsersManageController.this, R.string.device_error_default_hint);

            }else if(modifyP2PFlag == iUserId){
                // Reply to the P2P host save. It hides the progress bar shown in modifyLocalDevice
                // and then maps ret like the DDNS branch.
                if (usersManageView.rsCircleProgressBarView != null) {
                    usersManageView.rsCircleProgressBarView.hideProgressBar();
                }

                if (null == strMsg || strMsg.equals("")) {
                    L.e("MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(strMsg);
                int ret = jsonObject.getInt("ret");

                if (ret == 0)
                    return;
                if (ret == -30) {
                    T.showShort(RsMfrmRemoteSettingUsersManageController.this, R.string.device_videoplay_favoritecolection_group_name_is_existed);
                } else if (ret == -31) {
                    T.showShort(RsMfrmRemoteSettingUsersManageController.this, R.string.device_is_already_exist);
                } else
                    T.showShort(RsMfrmRemoteSettingUsersManageController.this, R.string.device_error_default_hint);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the fetch, save and P2P-save tasks if their handles are set, and cancels every
        // HTTP request tagged with cancelObject.
        super.onDestroy();

        if (-1 != getUserManged) {
            BusinessController.getInstance().stopTask(getUserManged);
            getUserManged = -1;
        }
        if (-1 != setUserMangefd) {
            BusinessController.getInstance().stopTask(setUserMangefd);
            setUserMangefd = -1;
        }
        if (-1 != modifyP2PFlag) {
            BusinessController.getInstance().stopTask(modifyP2PFlag);
            modifyP2PFlag = -1;
        }
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only HTTP 200 responses are parsed; any other status is ignored without a message.
        if (response.responseCode() == 200) {
            String result = response.get().toString();
            switch (what) {
                case MODIFY_PASSWORD_PUBLIC_SHARE_DATA:
                    checkChannelShareModifyResult(result);
                    break;
                default:
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Logs an error when the response has no "ret" or a nonzero one, and prints a parse exception.
     * None of these outcomes shows a message or changes local state.
     */
    private void checkChannelShareModifyResult(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            if (resultObj.has("ret")) {
                int intRet = resultObj.optInt("ret");
                if (intRet != 0) {
                    L.e("checkChannelShareModifyResult error");
                }
            } else {
                L.e("checkChannelShareModifyResult error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
