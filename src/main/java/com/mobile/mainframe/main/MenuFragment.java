/*
 * Side menu shown in MainActivity's sliding pane. Each row's click either opens an activity (tools
 * or login) or builds a content fragment that is handed to MainActivity.switchContent, after which
 * the pane closes. setListener must supply the host MainActivity before any click, because
 * onClick, closeMenu and switchFragment all use it. The badge setters, isAppUpdate, isHidePublic
 * and updateUserInfo touch views found in onCreateView, so they need that view to exist first.
 */
package com.mobile.mainframe.main;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.util.LoginUtils;
import com.mobile.device.alarm.MfrmAlarmManageController;
import com.mobile.device.device.MfrmDeviceManageController;
import com.mobile.device.share.MfrmPublicManagerController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.about.MfrmHelpAboutController;
import com.mobile.mainframe.commontools.MfrmCommonToolsActivity;
import com.mobile.mainframe.filemanage.MfrmFileManageController;
import com.mobile.mainframe.mine.MineController;
import com.mobile.mainframe.setting.MfrmLocalSettingController;
import com.mobile.mainframe.userLogin.UserLoginController;

public class MenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Host given by setListener rather than getActivity(); it is null until setListener is called.
     */
    private MainActivity activity;
    private RelativeLayout publicManagerRl;
    private ImageView updateDevFlagImg;
    private ImageView updateAppFlagImg;

    private TextView userNameText;

    public void setListener(MainActivity activity) {
        this.activity = activity;
    }

    private View currentView;

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root are not
        // applied.
        currentView = inflater.inflate(R.layout.fragment_slidingpane_menu_layout, null);
        init(currentView);
        return currentView;
    }

    /**
     * Wires every row to this fragment's onClick, then sets the initial visibility of the sharing
     * row and the user name.
     */
    private void init(View view) {
        RelativeLayout videoPlayRl = (RelativeLayout) view.findViewById(R.id.relativelay_videoplay);
        videoPlayRl.setOnClickListener(this);

        RelativeLayout deviceManageRl = (RelativeLayout) view.findViewById(R.id.relativelay_devicemanage);
        deviceManageRl.setOnClickListener(this);

        publicManagerRl = (RelativeLayout) view.findViewById(R.id.relativelay_publicmanage);
        publicManagerRl.setOnClickListener(this);

        RelativeLayout alarmManageRl = (RelativeLayout) view.findViewById(R.id.relativelay_alarmmanage);
        alarmManageRl.setOnClickListener(this);

        RelativeLayout fileManageRl = (RelativeLayout) view.findViewById(R.id.relativelay_filemanage);
        fileManageRl.setOnClickListener(this);

        RelativeLayout setManageRl = (RelativeLayout) view.findViewById(R.id.relativelay_localconfig);
        setManageRl.setOnClickListener(this);

        RelativeLayout helpAboutRl = (RelativeLayout) view.findViewById(R.id.relativelay_helpabout);
        helpAboutRl.setOnClickListener(this);

        RelativeLayout userInfoRl = view.findViewById(R.id.rl_menu_user_info);
        userInfoRl.setOnClickListener(this);

        RelativeLayout findPwdRl = view.findViewById(R.id.rl_find_pwd);
        findPwdRl.setOnClickListener(this);

        updateDevFlagImg = (ImageView) view.findViewById(R.id.img_devicemanage_flag);
        updateAppFlagImg = (ImageView) view.findViewById(R.id.img_helpabout_flag);

        userNameText = view.findViewById(R.id.text_menu_user_name);

        isHidePublic();
        updateUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    //The public sharing entry is only shown for the China area
    public void isHidePublic() {
        // Reads the stored area records at call time, so it has to be called again after the area
        // changes.
        if (AreaUtils.isCN()) {
            publicManagerRl.setVisibility(View.VISIBLE);
        } else {
            publicManagerRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // The tools row opens an activity without touching orientation or the pane, so the menu
        // stays open.
        if (v.getId() == R.id.rl_find_pwd) {
            Intent intent = new Intent(getActivity(), MfrmCommonToolsActivity.class);
            startActivity(intent);
        } else {
            Fragment newContent = null;
            // Portrait is forced for every other row. This includes the login case that returns
            // early and an unmatched id that leaves newContent null.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            switch (v.getId()) {
                case R.id.relativelay_videoplay:
                    // The video page is a shared instance from getInstance; every other page is
                    // created fresh on each click.
                    newContent = VideoPlayViewController.getInstance();
                    break;
                case R.id.relativelay_devicemanage:
                    newContent = new MfrmDeviceManageController();
                    break;
                case R.id.relativelay_alarmmanage:
                    newContent = new MfrmAlarmManageController();
                    break;
                case R.id.relativelay_filemanage:
                    newContent = new MfrmFileManageController();
                    break;
                case R.id.relativelay_localconfig:
                    newContent = new MfrmLocalSettingController();
                    break;
                case R.id.relativelay_helpabout:
                    newContent = new MfrmHelpAboutController();
                    break;
                case R.id.relativelay_publicmanage:
                    newContent = new MfrmPublicManagerController();
                    // The global counter AppMacro.FIRST_FLAG goes up by one each time the sharing
                    // page is opened from the menu.
                    AppMacro.FIRST_FLAG++;
                    break;
                case R.id.rl_menu_user_info:
                    User user = LoginUtils.getUserInfo(InitApplication.getInstance());
                    // With no stored user or a logged-out one, the login activity opens with
                    // from=2 and a bottom-in animation. The early return skips switchFragment and
                    // closeMenu, so the pane stays open.
                    if (user == null || user.isLogout()) {
                        Intent i_mine = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 2);
                        i_mine.putExtras(bundle);
                        i_mine.setClass(InitApplication.getInstance(), UserLoginController.class);
                        startActivity(i_mine);
                        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                        return;
                    }
                    newContent = new MineController();
                    break;
            }
            // An unmatched id leaves newContent null, which switchFragment ignores, but the pane
            // still closes.
            switchFragment(newContent, "");
            closeMenu();
        }
    }

    public void closeMenu() {
        activity.getSlidingPaneLayout().closePane();
    }

    /**
     * Returns without switching when fragment is null, so onClick can pass its result straight
     * through.
     */
    public void switchFragment(Fragment fragment, String name) {
        if (fragment == null) {
            return;
        }
        activity.switchContent(fragment);
    }


    /**
     * GONE, unlike INVISIBLE, also frees the badge's space in the layout.
     */
    public void setDevUpdateFlag(boolean flag) {
        if (flag) {
            updateDevFlagImg.setVisibility(View.VISIBLE);
        } else {
            updateDevFlagImg.setVisibility(View.GONE);
        }
    }

    public void setAppUpdateFlag(boolean flag) {
        if (flag) {
            updateAppFlagImg.setVisibility(View.VISIBLE);
        } else {
            updateAppFlagImg.setVisibility(View.GONE);
        }
    }

    /**
     * Derived from the badge view, so it reflects only the last setAppUpdateFlag call.
     */
    public boolean isAppUpdate() {
        return updateAppFlagImg.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the login prompt when there is no stored user or the user is logged out; otherwise
     * shows the user's name.
     */
    public void updateUserInfo() {
        User user = LoginUtils.getUserInfo(InitApplication.getInstance());
        if (user == null || user.isLogout()) {
            userNameText.setText(R.string.menu_login);
        } else {
            userNameText.setText(user.getUserName());
        }
    }
}
