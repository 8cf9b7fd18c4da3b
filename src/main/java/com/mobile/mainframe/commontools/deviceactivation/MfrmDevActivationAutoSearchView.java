/*
 * Shows the search progress, the list of found hosts and a credentials dialog, and passes user
 * actions to the delegate set by its controller. The controller calls loading, updateSearchList,
 * setSearchStop and setNoData as the search runs. The list shares the controller's host list, so
 * an item click reads the same entries. Tapping a row remembers that host and opens the dialog.
 * The dialog's Sure button checks the input and, depending on isLogon, asks the delegate either to
 * log on or to re-read the activation status, while changeActivationStatus sets isLogon after each
 * failure.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceSearchAdapter;

import java.util.List;

/**
 * 设备激活自动锁定设备的View
 */
public class MfrmDevActivationAutoSearchView extends BaseView implements AdapterView.OnItemClickListener {
    private ImageView imgBack;                                                                  //返回键

    private RelativeLayout rlSelectAll;                                                 //全选按钮

    private ImageView imgAutoSearchSelectAll;                                                //全选按钮

    private RelativeLayout rlLoading;

    private RelativeLayout rlLoadingEnd;

    /**
     * Public so the controller can show and hide it. It is null until showDialog builds the
     * dialog, because it lives in the dialog layout.
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * Holds the rotation built in loading; setSearchStop cancels it, so loading must run first.
     */
    private Animation myAlphaAnimation;

    private ImageView imgAutoSearchGif;                                                      //居中的动画

    private LinearLayout llVerfiyFailed;

    private ListView listSearchDevice;                                                          //设备列表

    private TextView txtAutoSearchNoData;                                                       //局域网搜索无设备的提示

    private DeviceSearchAdapter deviceSearchAdapter;                                            //设备适配器

    /**
     * The same list object the controller fills, so row positions map directly to its entries.
     */
    private List<Host> hostlist;                                                                //设备集合

    private TextView txtVerfifyFailedMsg;

    /**
     * Host of the last clicked row; showDialog shows its address and the Sure button passes it to
     * the delegate.
     */
    private Host host;

    private Dialog dialog;

    private ImageView userPasswordImg;

    private TextView txtBtnSure;

    private TextView txtIp;

    private EditText editDeviceUsername;

    private EditText editDevicePwd;

    private TextView txtVerifyInfoTip;

    /**
     * When true, Sure re-reads the activation status over an existing logon; when false, it asks
     * the delegate to log on.
     */
    private boolean isLogon;

    /**
     * Trimmed values from the last successful getEditInformation, passed on to onClickVerify.
     */
    private String userName;
    private String password;

    /**
     * 设备激活接口回调
     */
    public interface MfrmDeviceAutoSearchDelegate {

        void onClickBack();

        void onClickMultipleChoice();

        void onClickAddNow();

        void onClickDeviceSearchListItem(Host host,int position);

        /**
         * Receives the clicked host with the trimmed, checked credentials from the dialog.
         */
        void onClickVerify(Host host,String userName,String password);

        /**
         * Called instead of onClickVerify once a logon already stands, to repeat only the status
         * query.
         */
        void getDevctivationStatus();
    }

    public MfrmDevActivationAutoSearchView(Context context, AttributeSet atrs) {

        super(context, atrs);
    }

    @Override
    protected void setInflate() {

        // Inflating with this view as root attaches the layout to it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_dev_activation_auto_search_view, this);
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
        rlSelectAll = (RelativeLayout) findViewById(R.id.rl_auto_search_select_all);
        // The select-all row starts hidden, though addListener still attaches its click listener.
        rlSelectAll.setVisibility(GONE);
        imgAutoSearchSelectAll = (ImageView) findViewById(R.id.img_auto_search_select_all);
        imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);
        txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
        rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);
        listSearchDevice = (ListView) findViewById(R.id.list_search_device);
    }


    public void loading() {
        rlLoading.setVisibility(View.VISIBLE);
        rlLoadingEnd.setVisibility(View.GONE);
        imgAutoSearchGif.setImageResource(R.drawable.loading_device_gif);
        // One full turn around the image centre every 1000 ms, repeated forever at a constant
        // speed.
        myAlphaAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        myAlphaAnimation.setRepeatCount(Animation.INFINITE);
        myAlphaAnimation.setDuration(1000);
        myAlphaAnimation.setInterpolator(new LinearInterpolator());
        imgAutoSearchGif.setAnimation(myAlphaAnimation);
        myAlphaAnimation.startNow();
    }

    public void setSearchStop() {
        // Needs loading to have run, since it cancels the animation created there.
        myAlphaAnimation.cancel();
        rlLoading.setVisibility(View.GONE);
        rlLoadingEnd.setVisibility(View.VISIBLE);
    }

    public void setNoData(boolean isNoData) {
        if (isNoData) {
            txtAutoSearchNoData.setVisibility(View.VISIBLE);
        } else {
            txtAutoSearchNoData.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        rlSelectAll.setOnClickListener(this);
        listSearchDevice.setOnItemClickListener(this);
    }


    @Override
    public void initData(Object... datas) {

    }

    /**
     * 更新搜索列表UI
     *
     * @param hostlistTemp 搜索到的设备集合
     */
    public void updateSearchList(List<Host> hostlistTemp, int modelType) {
        if (hostlistTemp == null) {
            L.e("hostList == null");
            return;
        }
        // The reference is kept, not copied, so onItemClick reads the controller's current list.
        hostlist = hostlistTemp;
        // The adapter is created on the first call only; later calls give it the list and refresh
        // the rows.
        if (deviceSearchAdapter == null) {
            deviceSearchAdapter = new DeviceSearchAdapter(context, hostlist, modelType);
            listSearchDevice.setAdapter(deviceSearchAdapter);
        } else {
            deviceSearchAdapter.updataList(hostlist);
            deviceSearchAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 设置多选按钮
     *
     * @param isChoice 是否开启多选
     * @return 适配器不存在时返回false
     */
    public boolean setMultipleChoiceView(boolean isChoice) {

        // No adapter means no device has been listed yet, so a toast is shown and false tells the
        // controller to keep its mode.
        if (deviceSearchAdapter == null) {
            T.showShort(context, getResources().getString(R.string.device_auto_search_not_found));
            return false;
        }

        deviceSearchAdapter.openMultipleChoice(isChoice);
        deviceSearchAdapter.notifyDataSetChanged();

        return true;
    }

    /**
     * 显示输入用户名密码界面
     */
    public void showDialog() {
        // Builds a new dialog and looks up its views on every call, so the fields, including
        // circleProgressBarView, point at the dialog now shown.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_verify_device_information_tips);
        txtIp = (TextView) dialog.findViewById(R.id.txt_ip);
        circleProgressBarView = (CircleProgressBarView) dialog.findViewById(R.id.dev_activation_auto_search_circleProgressBarView);
        editDeviceUsername = (EditText) dialog.findViewById(R.id.edit_device_username);
        editDevicePwd = (EditText) dialog.findViewById(R.id.edit_device_pwd);
        txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        txtVerifyInfoTip = (TextView) dialog.findViewById(R.id.verify_info_tip);
        txtVerfifyFailedMsg = (TextView) dialog.findViewById(R.id.verify_failed_msg);
        llVerfiyFailed = (LinearLayout) dialog.findViewById(R.id.ll_verify_failed_tip);
        // Puts the active-state string into the verify_tip format and renders the result as HTML.
        txtVerifyInfoTip.setText(Html.fromHtml(String.format(context.getString(R.string.verify_tip), context.getResources().getString(R.string.active_state))));
        if(host!=null){
            txtIp.setText(host.getAddress());
        }
        txtBtnSure.setOnClickListener(this);
        // Returning "" drops any typed or pasted chunk that fails checkInputChannelName; returning
        // null keeps the input as entered.
        InputFilter inputFilter1 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(!CheckInput.checkInputChannelName(source.toString())){
                    return "";
                }
                return null;
            }
        };
        // The checking filter runs first, then the length filter caps the username at 16
        // characters.
        editDeviceUsername.setFilters(new InputFilter[]{inputFilter1,new InputFilter.LengthFilter(16)});
        dialog.show();
    }

    /**
     * 关闭输入用户名密码界面
     */
    public void closeDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    public void changeActivationStatus(int status){
        // These views are changed before the dialog check, so showDialog must already have run.
        txtVerifyInfoTip.setVisibility(GONE);
        llVerfiyFailed.setVisibility(VISIBLE);
        if(dialog == null) return;
        // Status 2 means the logon failed, so Sure goes back to verifying credentials. Any other
        // value means the logon stands but the status read failed, so Sure becomes a retry of that
        // read.
        if(status==2){
            isLogon = false;
            txtVerfifyFailedMsg.setText(context.getResources().getString(R.string.device_verify_failed));
            txtBtnSure.setText(context.getResources().getString(R.string.verify));
        }else {
            isLogon =true;
            txtBtnSure.setText(context.getResources().getString(R.string.vertify_retry));
            txtVerfifyFailedMsg.setText(context.getResources().getString(R.string.get_activation_status_failed));
        }
    }

    /**
        * 获取用户名及密码
        */
    private boolean getEditInformation(){
        // Empty checks use trimmed text, so "  " counts as empty. Only after both pass are the
        // trimmed values stored and checked against the CheckInput rules.
        if (editDeviceUsername.getText().toString().trim().equals("")) {
            T.showShort(getContext(),getResources().getString( R.string.device_auto_search_user_error) );
            return false;
        } else if (editDevicePwd.getText().toString().trim().equals("")) {
            T.showShort(getContext(), getResources().getString( R.string.device_auto_search_password_error));
            return false;
        } else {
            userName = editDeviceUsername.getText().toString().trim();
            password = editDevicePwd.getText().toString().trim();
            if (!CheckInput.InputName(userName)) {
                T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_username));
                return false;
            } else if (!CheckInput.CheckPassword(password)) {
                T.showShort(getContext(), getResources().getString(R.string.device_remotesetting_edittext_password));
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            // A click reaches the delegate only if it implements MfrmDeviceAutoSearchDelegate;
            // otherwise it does nothing.
            case R.id.img_auto_search_back:
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickBack();
                }
                break;
            case R.id.rl_auto_search_select_all:
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickMultipleChoice();
                }
                break;
            case R.id.rl_auto_search_add_all:
                if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                    ((MfrmDeviceAutoSearchDelegate) delegate).onClickAddNow();
                }
                break;
            case R.id.txt_btn_sure:
                // Invalid input stops here; getEditInformation has already shown a toast.
                if(!getEditInformation()){
                    return;
                }
                if(isLogon){
                    if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                        ((MfrmDeviceAutoSearchDelegate) delegate).getDevctivationStatus();
                    }
                }else{
                    if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
                        ((MfrmDeviceAutoSearchDelegate) delegate).onClickVerify(host, userName, password);
                    }
                }
                break;
            case R.id.txt_btn_cancel:
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Ignores a click made before any list arrived or beyond its end.
        if (hostlist == null || position >= hostlist.size()) {
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        host = hostlist.get(position);
        // A new row click always starts from the logon path, even if an earlier host had reached
        // the retry state.
        isLogon = false;
        showDialog();
    }
}
