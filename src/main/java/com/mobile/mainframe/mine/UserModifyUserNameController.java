/*
 * Hosts the user-name screen: it sets itself as UserModifyUserNameView's delegate, prefills the
 * stored name, and turns a confirm into a rename task run through BusinessController. The handle
 * in modifyUserNameFd links a request to its reply. onClickSure stops any earlier task before
 * starting a new one, MessageNotify ignores replies carrying another fd, and onDestroy stops a
 * task still held. A JSON reply with ret 0 updates the stored User and notifies the main screen,
 * while every other reply shows a failure toast.
 */
package com.mobile.mainframe.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.common.util.LoginUtils;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserModifyUserNameController extends BaseController implements UserModifyUserNameView.MfrmModifyUserNameViewDelegate {

    private UserModifyUserNameView userModifyUserNameView;
    /**
     * -1 means no task is held; modifyUsername also returns -1 when it cannot create one.
     */
    private long modifyUserNameFd=-1;
    /**
     * Holds the current name until a task starts, then the requested name so MessageNotify can
     * save it. Failures set it to "" so that retrying the same name is not mistaken for
     * "unchanged" and closed without a request.
     */
    private String userName;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_user_name_controller);
        userModifyUserNameView=(UserModifyUserNameView)findViewById(R.id.activity_modify_user_name_view);
        userModifyUserNameView.setDelegate(this);
        User user = LoginUtils.getUserInfo(this);
        if(user!=null)
        {
            // userName holds the current name, used to skip a request when nothing changed. If no
            // user is stored it stays null, which the comparison in onClickSure tolerates.
            userName=user.getUserName();
            userModifyUserNameView.initValue(user.getUserName());
        }
    }


    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page label string and the onResume/onPause calls are paired with the matching calls
        // in onPause.
        MobclickAgent.onPageStart("我的-修改用户名");
        MobclickAgent.onResume(this);
    }



    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的-修改用户名");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int obj, int heihtWidget, String message, int errorType, Object extraMessage) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSure(String userName) {
        // The event is logged before validation, so every tap is counted, including empty and
        // unchanged names.
        MobclickAgent.onEvent(this, "mine_modify_user_name_btn_click",ViewMap.view(UserModifyUserNameController.class));
        if(TextUtils.isEmpty(userName))
        {
            L.e("TextUtils.isEmpty(userName)");
            return;
        }

        // An unchanged name closes the screen without sending anything.
        if(userName.equals(UserModifyUserNameController.this.userName))
        {
            finish();
            return;
        }

        // Only one rename task is kept; a previous one is stopped so its reply can no longer
        // match.
        if(modifyUserNameFd!=-1)
        {
            BusinessController.getInstance().stopTask(modifyUserNameFd);
            modifyUserNameFd=-1;
        }
        modifyUserNameFd = BusinessController.getInstance().modifyUsername(userName,messageCallBack);
        if(modifyUserNameFd==-1)
        {
            L.e("modifyPasswordFd == -1");
            T.showShort(this,R.string.modify_user_name_fail);
            return;
        }
        // Any nonzero result from startTask is treated as failure; the progress bar is not shown
        // in that case.
        if(BusinessController.getInstance().startTask(modifyUserNameFd)!=0)
        {
            L.e("!startTask");
            T.showShort(this,R.string.modify_user_name_fail);
            return;
        }
        // The requested name is recorded only after the task has started, so the early returns
        // leave the earlier value.
        UserModifyUserNameController.this.userName=userName;
        userModifyUserNameView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void MessageNotify(long fd, String buf, int bufLen, int isNpcNoHandler) {
        // Replies for any other task handle are ignored.
        if(modifyUserNameFd==fd)
        {
            // The spinner is hidden for every reply to this task, before the reply is parsed.
            userModifyUserNameView.circleProgressBarView.hideProgressBar();
            if(TextUtils.isEmpty(buf))
            {
                L.e("buf == null");
                userName="";
                T.showShort(this,R.string.modify_user_name_fail);
                return;
            }
            try {
                JSONObject jsonObject=new JSONObject(buf);
                // A reply without "ret" defaults to -1 and takes the generic failure branch.
                int result=  jsonObject.optInt("ret",-1);
                if(result==0)
                {
                    // The stored User is read again, given the new name and saved, and the main
                    // activity's handler is told to refresh user info.
                    User user = LoginUtils.getUserInfo(this);
                    user.setUserName(userName);
                    LoginUtils.saveUserInfo(this,user);
                    MainActivity.getInstanceActivity().getMaictivyHandler().sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_UPDATE_USER_INFO);
                    T.showShort(this,R.string.modify_user_name_success);
                    finish();
                }
                else
                {
                    // A ret of -10 selects R.string.login_error_user_exist; every other nonzero
                    // value shows the generic failure string.
                    if(result==-10)
                    {
                        userName="";
                        T.showShort(this,R.string.login_error_user_exist);
                    }
                    else
                    {
                        userName="";
                        T.showShort(this,R.string.modify_user_name_fail);
                    }
                }
            } catch (JSONException e) {
                // A reply that is not valid JSON is only printed: no toast, and the spinner is
                // already hidden.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a task still held so that it does not run on after the screen is gone.
        if(modifyUserNameFd!=-1)
        {
            BusinessController.getInstance().stopTask(modifyUserNameFd);
            modifyUserNameFd=-1;
        }
    }
}
