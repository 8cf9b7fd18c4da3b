/*
 * A search-results screen for devices. loading() spins an indicator while a search runs, and
 * setSearchStop() ends it. updateSearchList() shows the found Host entries through a
 * DeviceSearchAdapter, and setMultipleChoiceView() switches that list between single and multiple
 * choice. showDialog() asks for a username and password and checks them before a multi-add. Taps
 * are forwarded only when the delegate implements MfrmDeviceAutoSearchDelegate. The dialog widgets
 * that showDialog() stores are read later by the click handler, the validation method and the
 * password-strength watcher.
 */
package com.mobile.device.device;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.CheckPasswordStrength;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;

import java.util.List;

public class MfrmDeviceAutoSearchView extends BaseView implements AdapterView.OnItemClickListener {

    private ImageView imgBack;
    private ImageView imgAutoSearchSelectAll;
    private RelativeLayout rlSelectAll;
    private RelativeLayout rlLoading;
    private RelativeLayout rlLoadingEnd;
    /**
     * The list last passed to updateSearchList; onItemClick indexes into it, so it must be the
     * same list the adapter is showing.
     */
    private List<Host> hostlist;
    private LinearLayout rlAutoSearchAddAll;
    private TextView txtAutoSearch;
    private TextView txtAutoSearchNoData;
    private ListView listSearchDevice;
    /**
     * Created on the first non-null updateSearchList call; until then it is null, which
     * setMultipleChoiceView treats as "no results yet".
     */
    private DeviceSearchAdapter deviceSearchAdapter;
    /**
     * Holds the rotation built in loading(); setSearchStop() cancels it, so loading() must have
     * run first.
     */
    private Animation myAlphaAnimation;
    private Dialog dialog;
    private EditText editUserName;
    private EditText editUserPwd;
    private ImageView imgAutoSearchGif;
    public CircleProgressBarView circleProgressBarView;
    private TextView txtBtnSure;
    private TextView txtBtnCancel;
    private String userName;
    private String password;
    /**
     * Set by AddListener from the strength code of the password being typed.
     */
    private boolean passwordIsNotAllow = false;
    private boolean addPasswordIsNotAllow = false;
    private TextView txtPasswordLevel;
    private ImageView userPasswordImg;
    /**
     * Starts false, so the first tap on the eye icon switches the password field to plain text.
     */
    private boolean isUserPasswordOpen;
    private ImageView imgPasswordLevel;
    private TextView txtPasswordLv;

    public MfrmDeviceAutoSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout directly under this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_device_auto_search_view, this);
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
        rlSelectAll = (RelativeLayout) findViewById(R.id.rl_auto_search_select_all);
        imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_select_all);
        rlAutoSearchAddAll = (LinearLayout) findViewById(R.id.rl_auto_search_add_all);
        txtAutoSearch = (TextView) findViewById(R.id.txt_auto_search);
        imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);
        txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);
        listSearchDevice = (ListView) findViewById(R.id.list_search_device);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_auto_search_circleProgressBarView);

    }

    /**
     * 等待状态
     */
    public void loading() {
        rlLoading.setVisibility(View.VISIBLE);
        rlLoadingEnd.setVisibility(View.GONE);
        imgAutoSearchGif.setImageResource(R.drawable.loading_device_gif);
        // Pivots at half the view's own width and height, so the image spins about its centre, one
        // full turn every 1000 ms, repeating forever.
        myAlphaAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        myAlphaAnimation.setRepeatCount(Animation.INFINITE);
        myAlphaAnimation.setDuration(1000);
        // A linear interpolator keeps the speed constant, so the spin does not ease in and out on
        // each turn.
        LinearInterpolator lin = new LinearInterpolator();
        myAlphaAnimation.setInterpolator(lin);
        imgAutoSearchGif.setAnimation(myAlphaAnimation);
        myAlphaAnimation.startNow();
    }

    /**
     * 停止等待状态
     */
    public void setSearchStop() {
        // Hides the loading panel and shows the end panel; myAlphaAnimation must already exist
        // from loading().
        myAlphaAnimation.cancel();
        rlLoading.setVisibility(View.GONE);
        rlLoadingEnd.setVisibility(View.VISIBLE);
    }

    /**
     * 显示或隐藏无数据提示
     */
    public void setNoData(boolean isNoData) {
        if (isNoData) {
            txtAutoSearchNoData.setVisibility(VISIBLE);
        } else {
            txtAutoSearchNoData.setVisibility(GONE);
        }
    }

    @Override
    public void initData(Object... data) {
    }

    @Override
    protected void addListener() {

        imgBack.setOnClickListener(this);
        rlSelectAll.setOnClickListener(this);
        listSearchDevice.setOnItemClickListener(this);
        rlAutoSearchAddAll.setOnClickListener(this);
    }

    /**
     * A null list is ignored and the previous results stay. addType is used only when the adapter
     * is first created, so later calls keep the first addType.
     */
    public void updateSearchList(List<Host> hostlist, int addType) {
        if (hostlist == null) {
            L.e("hostList == null");
            return;
        }
        this.hostlist = hostlist;
        if (deviceSearchAdapter == null) {
            deviceSearchAdapter = new DeviceSearchAdapter(context, this.hostlist, addType);
            listSearchDevice.setAdapter(deviceSearchAdapter);
        } else {
            // Later searches reuse the same adapter: the new list is handed over and
            // notifyDataSetChanged redraws the rows.
            deviceSearchAdapter.updataList(this.hostlist);
            deviceSearchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 打开或关闭多选界面
     */
    public boolean setMultipleChoiceView(boolean open) {
        if (deviceSearchAdapter == null) {
            T.showShort(context, getResources().getString(R.string.device_auto_search_not_found));
            return false;
        }
        deviceSearchAdapter.openMultipleChoice(open);
        deviceSearchAdapter.notifyDataSetChanged();
        if (open) {
            rlAutoSearchAddAll.setVisibility(View.VISIBLE);
            imgAutoSearchSelectAll.setImageResource(R.drawable.device_select_all_cancel);
        } else {
            rlAutoSearchAddAll.setVisibility(View.GONE);
            imgAutoSearchSelectAll.setImageResource(R.drawable.device_select_all);
        }
        return true;
    }

    /**
     * Redraws rows after a selection change; it needs an adapter, so it must follow a non-null
     * updateSearchList.
     */
    public void updateSelectIndex() {
        deviceSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 多选提示框
     */
    public void showDialog() {
        // Each call builds a new Dialog and rebinds every dialog field, so later handlers act on
        // the newest dialog. A touch outside does not close it.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_device_multiple_choice_tips);
        txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        txtBtnCancel = (TextView) dialog.findViewById(R.id.txt_btn_cancel);
        editUserName = (EditText) dialog.findViewById(R.id.edit_device_username);
        editUserPwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);

        //对密码输入框进行设置，用户设置密码时，显示是否可见的图标
        txtPasswordLevel = (TextView) dialog.findViewById(R.id.txt_remote_setting_add_password_level);

        userPasswordImg = (ImageView) dialog.findViewById(R.id.img_password);
        imgPasswordLevel = (ImageView) dialog.findViewById(R.id.img_password_level);
        txtPasswordLv = (TextView) dialog.findViewById(R.id.txt_password_lv);

        // The eye icon shows only while the password field has focus.
        editUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userPasswordImg.setVisibility(View.VISIBLE);
                } else {
                    userPasswordImg.setVisibility(View.INVISIBLE);
                }
            }
        });
        userPasswordImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The eye icon toggles the password between masked and plain text, and its picture
                // is swapped to match the new state.
                if (isUserPasswordOpen) {
                    editUserPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isUserPasswordOpen = false;
                    userPasswordImg.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {
                    editUserPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isUserPasswordOpen = true;
                    userPasswordImg.setBackgroundResource(R.drawable.device_pwd_hide);
                }
            }
        });
        // Sure and Cancel go through this view's click handling and arrive in onClickListener
        // together with the screen buttons.
        txtBtnSure.setOnClickListener(this);
        txtBtnCancel.setOnClickListener(this);
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!CheckInput.checkInputChannelName(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // Filters run in array order: the character check first, then a cap of 16 characters on
        // the username.
        editUserName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(16)});
        // The watcher is attached to the password field of the dialog just created, so each new
        // dialog gets its own strength updates.
        editUserPwd.addTextChangedListener(new AddListener());
        dialog.show();
    }

    /**
     * 关闭提示框
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 获取提示框的输入内容
     */
    private boolean getEditInformation() {
        // Checks run in this order: empty username, empty password, then CheckInput.InputName,
        // then CheckInput.CheckPassword. The first check that fails shows its own message and
        // returns false. Text that is only spaces counts as empty because it is trimmed first.
        if (editUserName.getText().toString().trim().equals("")) {
            T.showShort(getContext(), getResources().getString(R.string.device_auto_search_user_error));
            return false;
        } else if (editUserPwd.getText().toString().trim().equals("")) {
            T.showShort(getContext(), getResources().getString(R.string.device_auto_search_password_error));
            return false;
        } else {
            // Only when both fields are non-empty are the trimmed values stored; a password typed
            // as " abc " is kept as "abc".
            userName = editUserName.getText().toString().trim();
            password = editUserPwd.getText().toString().trim();
            if (!CheckInput.InputName(userName)) {
                T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_username));
                return false;
            } else if (!CheckInput.CheckPassword(password)) {
                //提示用户设置的密码不符合要求
                T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_password));
                return false;
            }
        }
        return true;
    }


    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_auto_search_back:
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_auto_search_add_all:
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickAddNow();
                }
                break;
            case R.id.rl_auto_search_select_all:
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickMultipleChoice();
                }
                break;
            case R.id.txt_btn_cancel:
                // Cancel only dismisses the dialog; no delegate callback fires.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.txt_btn_sure:
                // The delegate receives the stored username and password only after every check
                // passes. The dialog is not closed here, so the caller decides when to call
                // closeDialog().
                if (getEditInformation()) {
                    if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                        ((MfrmDeviceAutoSearchDelegate) delegate).onClickBtnSure(userName, password);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the held list are dropped instead of reaching hostlist.get.
        if (hostlist == null || position >= hostlist.size()) {
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
            ((MfrmDeviceAutoSearchDelegate) delegate).onClickDeviceSearchListItem(hostlist.get(position), position);
        }
    }

    /**
     * Callbacks from this view to its owner; every one is skipped if the delegate does not
     * implement this interface.
     */
    public interface MfrmDeviceAutoSearchDelegate {
        void onClickBack();

        void onClickAddNow();

        void onClickMultipleChoice();

        void onClickDeviceSearchListItem(Host host, int index);

        void onClickBtnSure(String username, String password);
    }

    /*
     * 密码输入框对字符的监听事件
     * 输入后根据密码强度变色
     */
    class AddListener implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the password field directly rather than s, and uses the untrimmed text, unlike
            // the trimmed value checked on submit.
            CheckPasswordStrength cp = new CheckPasswordStrength();
            // An empty field resets the level image to its default and hides the label.
            if (editUserPwd.getText().toString().equals("")) {
                imgPasswordLevel.setImageResource(R.drawable.password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
            } else {

                txtPasswordLv.setVisibility(View.VISIBLE);
                // Only the five listed codes change the indicator; any other code leaves the
                // previous image and label as they were.
                int strength = cp.checkPassword(editUserPwd.getText().toString());
                switch (strength) {
                    // Codes 3001 and 3002 show the weak style in red and set passwordIsNotAllow to
                    // true.
                    case 3001:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));

                        passwordIsNotAllow = true;
                        break;
                    case 3002:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));

                        passwordIsNotAllow = true;
                        break;
                    // Code 1001 shows the same weak style but sets passwordIsNotAllow to false.
                    case 1001:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_low);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.red));

                        passwordIsNotAllow = false;
                        break;
                    // Code 1002 shows medium in yellow and code 1003 shows strong in blue; both
                    // clear passwordIsNotAllow.
                    case 1002:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_mi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_medium));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));

                        passwordIsNotAllow = false;
                        break;
                    case 1003:
                        imgPasswordLevel.setImageResource(R.drawable.password_lv_hi);
                        txtPasswordLv.setText(getResources().getText(R.string.strength_status_strong));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));

                        passwordIsNotAllow = false;
                        break;
                }


            }
        }

        /**
         * Required by TextWatcher; all the work happens in afterTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

}
