/*
 * Activity for changing the account password. The view calls onClickSure with the old and new
 * password, which starts a modify-password task through BusinessController and keeps its handle in
 * modifyPasswordFd. The result arrives in MessageNotify, which ignores other handles and parses
 * the JSON reply. On success it saves the new password into the stored user and closes the screen.
 * Any running task is stopped before a new one starts, and again in onDestroy.
 */
package com.mobile.mainframe.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModifyPasswordController extends BaseController implements UserModifyPasswordView.MfrmModifyPasswordViewDelegate {
    private UserModifyPasswordView userModifyPasswordView;
    /**
     * Handle of the running modify task, or -1 when there is none; MessageNotify acts only on
     * replies carrying this value.
     */
    private long modifyPasswordFd = -1;
    /**
     * New password kept until the reply arrives so it can be written into the stored user on
     * success.
     */
    private String password;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle path) {
        setContentView(R.layout.activity_modify_password_controller);
        userModifyPasswordView = (UserModifyPasswordView) findViewById(R.id.activity_modify_password_view);
        userModifyPasswordView.setDelegate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("我的-修改密码");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的-修改密码");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }


    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSure(String oldPassword, String password) {

        MobclickAgent.onEvent(this, "mine_modify_password_btn_click", ViewMap.view(UserModifyPasswordController.class));

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(oldPassword)) {
            L.e("TextUtils.isEmpty(password)");
            return;
        }

        // Stopping any earlier task means only the newest request's reply is handled.
        if (modifyPasswordFd != -1) {
            BusinessController.getInstance().stopTask(modifyPasswordFd);
            modifyPasswordFd = -1L;
        }
        modifyPasswordFd = BusinessController.getInstance().modifyPassword(oldPassword, password, messageCallBack);
        // A return of -1 is treated as no task having been created.
        if (modifyPasswordFd == -1) {
            L.e("modifyPasswordFd == -1");
            T.showShort(this, R.string.modify_password_fail);
            return;
        }

        long startTaskId = BusinessController.getInstance().startTask(modifyPasswordFd);
        // 0 means the task started; only then is the new password remembered and the progress bar
        // shown.
        if (startTaskId == 0) {
            this.password = password;
            userModifyPasswordView.circleProgressBarView.showProgressBar();
        } else {
            L.e("!startTask");
            T.showShort(this, R.string.modify_password_fail);
        }
    }

    @Override
    public void MessageNotify(long fileId, String buf, int errorId, int arg2) {
        if (modifyPasswordFd == fileId) {
            // The progress bar is hidden before any checks, so it closes on every outcome for this
            // task.
            userModifyPasswordView.circleProgressBarView.hideProgressBar();

            // An empty reply counts as a failure.
            if (TextUtils.isEmpty(buf)) {
                L.e("buf == null");
                T.showShort(this, R.string.modify_password_fail);
                return;
            }

            try {
                JSONObject result = new JSONObject(buf);
                // ret defaults to -1 when missing, which falls into the generic failure toast; -12
                // gets its own message.
                int ret = result.optInt("ret", -1);
                if (ret == 0) {
                    User userInfo = LoginUtils.getUserInfo(this);
                    userInfo.setPassword(password);
                    LoginUtils.saveUserInfo(this, userInfo);
                    T.showShort(this, R.string.modify_password_success);
                    finish();
                } else if (ret == -12) {
                    T.showShort(this, R.string.modify_password_before_error);
                }else {
                    T.showShort(this, R.string.modify_password_fail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an unfinished task when the screen goes away.
        if (modifyPasswordFd != -1) {
            BusinessController.getInstance().stopTask(modifyPasswordFd);
            modifyPasswordFd = -1L;
        }
    }
}
