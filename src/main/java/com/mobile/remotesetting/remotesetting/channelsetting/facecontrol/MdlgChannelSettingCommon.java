/*
 * Runs a bottom-anchored, full-width selection screen whose contents depend on the "SelectType"
 * intent extra: face libraries, ethnic groups, cards, sex or countries. In face-library mode it
 * also shows an add button that opens an input dialog, and each resume it reloads the library list
 * from the device in pages through BusinessController tasks. Each task's fd is kept in a field and
 * matched in MessageNotify to route the reply. Picking a row returns the position and the library
 * list through setResult and finishes; the cancel button or any touch outside ll_in finishes with
 * CLICK_BACK.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MdlgChannelSettingCommon extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Possible values of the "SelectType" extra; only CHANNEL_LIB_SELECT enables the add button
     * and the device fetch.
     */
    public static final int CHANNEL_LIB_SELECT = 100;
    public static final int CHANNEL_NATIONS_SELECT = 200;
    public static final int CHANNEL_CARD_SELECT = 300;
    public static final int CHANNEL_SEX_SELECT = 400;
    public static final int CHANNEL_COUNTRY_SELECT = 500;
    //每次拉取的特征库数量
    private static final int GET_FACE_LIB_SIZE = 20;

    private ListView listView;
    private TextView txtCancel;
    private TextView txtAdd;
    private TextView txtTitle;
    private TextView dialogTitle;
    private TextView txt_no_data;
    /**
     * Result codes for setResult: CLICK_BACK (1) means dismissed by cancel or an outside touch,
     * and TIME_ZONE (0) means a row was picked.
     */
    private int CLICK_BACK = 1;
    private int TIME_ZONE = 0;
    private int ADD_LIB = 2;
    private List<String> list = new ArrayList<>();
    private List<String> sexList = new ArrayList<>();
    private List<String> listNumber = new ArrayList<>();
    private List<String> countryList = new ArrayList<>();
    /**
     * In library mode this starts as the list from the intent, then is cleared and refilled in
     * place by the fetch; the adapter is given this same reference.
     */
    private List<FaceLibraryInfo> libraryList = new ArrayList<>();
    private ChannelSettingCommonAdapter adapter;
    private RsCircleProgressBarView faceDeploymentCircleProgressBarView;
    private Dialog dialog;
    private int SelectType;
    private ARouterInterface aRouterInterface;
    private Host host;
    protected MessageCallBackController messageCallBack;
    private LinearLayout ll_in;
    private LinearLayout loading;
    //设置特征入库返回FD
    private long addFaceLibFd = -1;
    //获取特征库返回FD
    private long getFaceLibAndEnableFd = -1;
    /**
     * Start index of the next page to request; it is reset to 0 on resume and after the last page
     * arrives.
     */
    private int faceLibIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_channel_setting_common);
        // Passed to every SDK request so that the replies come back through MessageNotify on this
        // activity.
        messageCallBack = new MessageCallBackController(this);
        // Looked up by route path; it supplies the login fd for the host before any device
        // request.
        aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        // initViews must run before getBondData, because getBondData writes to txtTitle, listView
        // and txt_no_data.
        initViews();
        addListener();
        getBondData();
        setViewStyle();
    }


    /**
     * An unrecognised SelectType leaves the adapter unset and the list empty. The add button is
     * hidden first and shown again only in library mode.
     */
    private void getBondData() {
        Intent intent = getIntent();
        SelectType = intent.getIntExtra("SelectType", 0);
        host = (Host) intent.getSerializableExtra("Host");
        hideAddView(true);
        if (SelectType == CHANNEL_LIB_SELECT) {
            txtTitle.setText(getResources().getString(R.string.face_target_type_select));
            hideAddView(false);
            libraryList = (List<FaceLibraryInfo>) intent.getSerializableExtra("LibraryList");
            adapter = new ChannelSettingCommonAdapter(MdlgChannelSettingCommon.this, ChannelSettingCommonAdapter.TYPE_TAR_LIB);
            listView.setAdapter(adapter);
            // With no entries, the "no data" text replaces the list; MessageNotify swaps them back
            // once a fetch brings in entries.
            if (libraryList.size() <= 0) {
                txt_no_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                txt_no_data.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.updateLibDate(libraryList);
            }
        } else if (SelectType == CHANNEL_NATIONS_SELECT) {
            txtTitle.setText(getResources().getString(R.string.face_target_ethnic_select));
            // The ethnic and card modes both load into the same list field, because only one mode
            // is active per launch.
            list = (List<String>) intent.getSerializableExtra("NotionList");
            adapter = new ChannelSettingCommonAdapter(MdlgChannelSettingCommon.this, ChannelSettingCommonAdapter.TYPE_TARET_COMMON);
            listView.setAdapter(adapter);
            adapter.updateNationsDate(list);
        } else if (SelectType == CHANNEL_CARD_SELECT) {
            txtTitle.setText(getResources().getString(R.string.face_target_case_num));
            list = (List<String>) intent.getSerializableExtra("CardList");
            adapter = new ChannelSettingCommonAdapter(MdlgChannelSettingCommon.this, ChannelSettingCommonAdapter.TYPE_TARET_COMMON);
            listView.setAdapter(adapter);
            adapter.updateNationsDate(list);
        } else if (SelectType == CHANNEL_SEX_SELECT) {
            txtTitle.setText(getResources().getString(R.string.face_target_sex));
            sexList = (List<String>) intent.getSerializableExtra("SexList");
            adapter = new ChannelSettingCommonAdapter(MdlgChannelSettingCommon.this, ChannelSettingCommonAdapter.TYPE_TARET_COMMON);
            listView.setAdapter(adapter);
            adapter.updateNationsDate(sexList);
        } else if (SelectType == CHANNEL_COUNTRY_SELECT) {
            txtTitle.setText(getResources().getString(R.string.face_target_cuntry));
            countryList = (List<String>) intent.getSerializableExtra("CountryList");
            adapter = new ChannelSettingCommonAdapter(MdlgChannelSettingCommon.this, ChannelSettingCommonAdapter.TYPE_TARET_COMMON);
            listView.setAdapter(adapter);
            adapter.updateNationsDate(countryList);
        }
    }

    private void hideAddView(boolean hide) {
        if (hide) {
            txtAdd.setVisibility(View.GONE);
        } else {
            txtAdd.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarting from index 0 on every resume makes the list reflect the device's current
        // libraries when the user returns to this screen.
        if (SelectType == CHANNEL_LIB_SELECT) {
            faceLibIndex=0;
            getFaceLibListAndEnable(faceLibIndex,true);
        }
    }

    /**
     * Tests raw screen coordinates against the view's on-screen box with inclusive edges; for a
     * view at left 10 with width 100, x values 10 through 110 count as inside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        } else {
            return false;
        }
    }

    private void addListener() {
        listView.setOnItemClickListener(this);
        txtCancel.setOnClickListener(this);
        txtAdd.setOnClickListener(this);

    }

    private void setViewStyle() {
        // Sets the window width to the display width times 1.0, meaning full width, after
        // initViews already set MATCH_PARENT.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (display.getWidth() * (1.0));
        getWindow().setAttributes(params);
    }

    /**
     * 初始化
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_remote_setting_timer_zone);
        faceDeploymentCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.faceDeploymentCircleProgressBarView);
        txtCancel = (TextView) findViewById(R.id.txt_cancel);
        txtAdd = (TextView) findViewById(R.id.txt_add);
        txtTitle = (TextView) findViewById(R.id.txt_title_common);
        dialogTitle = (TextView) findViewById(R.id.txt_title);
        ll_in = (LinearLayout) findViewById(R.id.ll_in);
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
        loading = (LinearLayout) findViewById(R.id.ll_loading);
        // Anchors the window to the bottom and fills the screen; zeroing the decor padding lets
        // the content reach the edges.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(p);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("FaceLibraryInfoList", (Serializable) libraryList);
        setResult(TIME_ZONE, intent);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        if (isTouchPointInView(ll_in, x, y)) {
            return super.dispatchTouchEvent(event);
        } else {
            setResult(CLICK_BACK);
            finish();
            return true;
        }
    }

    private void showDialog() {
        // A new Dialog is built on each call and stored in the field, so MessageNotify can dismiss
        // the latest one after a reload. dialogTitle is pointed at the dialog's title view.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dlg_face_lib_add_view);
        dialog.setCanceledOnTouchOutside(false);

        dialogTitle = (TextView) dialog.findViewById(R.id.txt_title);
        dialogTitle.setText(getResources().getString(R.string.remote_setting_face_lib_add));
        ViewGroup.LayoutParams params = dialogTitle.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogTitle.setLayoutParams(params);

        final EditText inputName = (EditText) dialog.findViewById(R.id.edit_lib_name);
        inputName.setSingleLine(true);
        inputName.setHint("");

        final EditText inputText = (EditText) dialog.findViewById(R.id.edit_lib_text);
        inputText.setSingleLine(true);
        inputText.setHint("");
        // Shared by both fields. Returning "" rejects the inserted text and returning null keeps
        // it unchanged. The checkInputChannelName test applies only when the locale country is CN,
        // while the emoji test applies in every locale.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {//判断为中文环境
                    if (!CheckInput.checkInputChannelName(source.toString())){
                        return "";
                    }
                }

                if(CheckInput.LimitInputemojiFilter(source.toString())) {
                    return "";
                }

                return null;
            }
        };

        inputText.setFilters(new InputFilter[]{inputFilter});
        // Both fields get the same watcher with the value 63.
        inputText.addTextChangedListener(new MaxLimitTextWatcher(inputText, 63));
        inputName.setFilters(new InputFilter[]{inputFilter});
        inputName.addTextChangedListener(new MaxLimitTextWatcher(inputName, 63));

        TextView dlgSure = (TextView) dialog.findViewById(R.id.dlg_sure);
        dlgSure.setText(getResources().getString(R.string.pt_uesr_dialog_sure));
        // Validates the trimmed name first, then the text. On failure it shows a toast and leaves
        // the dialog open. On success it starts the add and dismisses the dialog whether or not
        // the task could be started.
        dlgSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = inputName.getText().toString().trim();
                if (TextUtils.isEmpty(name) || !CheckInput.CheckSpecAsc(name)) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_name_error));
                    return;
                }

                String text = inputText.getText().toString().trim();
                if (TextUtils.isEmpty(text) || !CheckInput.CheckSpecAsc(text)) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_text_error));
                    return;
                }
                onClickAddLib(name.trim(), text.trim());
                dialog.dismiss();
            }
        });

        TextView dlgCancel = (TextView) dialog.findViewById(R.id.dlg_cancel);
        dlgCancel.setText(getResources().getString(R.string.smart_camera_activate_cancel));
        dlgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 添加特征库
     */
    private boolean onClickAddLib(String name, String text) {
        // Returns false silently when there is no host id or login fd. It stops any earlier add
        // task first, so only the latest fd is tracked. A -1 fd or a non-zero startTask hides the
        // progress bar and shows a toast. True only means the task started; its outcome arrives
        // later in MessageNotify.
        if (host == null || host.getStrId() == null) {
            return false;
        }
        int loginFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (loginFd == -1) {
            L.e("loginFd == -1");
            return false;
        }
        if (faceDeploymentCircleProgressBarView != null) {
            faceDeploymentCircleProgressBarView.showProgressBar();
        }
        if (addFaceLibFd != -1) {
            BusinessController.getInstance().stopTask(addFaceLibFd);
            addFaceLibFd = -1;
        }
        addFaceLibFd = BusinessController.getInstance().sdkSetfaceLibConfig(
                loginFd
                , -1
                , name
                , text
                , this.messageCallBack
        );
        if (addFaceLibFd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_face_lib_add_error);
            faceDeploymentCircleProgressBarView.hideProgressBar();
            return false;
        } else {
            if (BusinessController.getInstance().startTask(addFaceLibFd) != 0) {
                faceDeploymentCircleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_face_lib_add_error);
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping both outstanding tasks keeps replies from being handled after the activity is
        // gone.
        if (addFaceLibFd != -1) {
            BusinessController.getInstance().stopTask(addFaceLibFd);
            addFaceLibFd = -1;
        }
        if (getFaceLibAndEnableFd != -1) {
            BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
            getFaceLibAndEnableFd = -1;
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_cancel) {
            setResult(CLICK_BACK);
            finish();
        } else if (view.getId() == R.id.txt_add) {
            showDialog();
        }
    }

    //----------------- 获取特征库列表 ----------------

    public void getFaceLibListAndEnable(int index,boolean hideP) {

        // A request for index 0 starts a fresh load, so the list is cleared even if the host check
        // below then returns early.
        if (index == 0) {
            libraryList.clear();
        }
        if (host == null || host.getStrId() == null) {
            return;
        }
        int loginFd = aRouterInterface.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (loginFd == -1) {
            return;
        }
        // Only the first page passes hideP as true; later pages skip the progress bar and rely on
        // the loading row instead.
        if (faceDeploymentCircleProgressBarView != null&&hideP) {
            faceDeploymentCircleProgressBarView.showProgressBar();
        }

        // Stopping the previous fetch means a new call abandons any paging chain still in
        // progress.
        if (getFaceLibAndEnableFd != -1) {
            BusinessController.getInstance().stopTask(getFaceLibAndEnableFd);
            getFaceLibAndEnableFd = -1;
        }
        getFaceLibAndEnableFd = BusinessController.getInstance().sdkGetfaceLibConfig(
                loginFd
                , -1
                ,index
                , this.messageCallBack
        );

        if (getFaceLibAndEnableFd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
            faceDeploymentCircleProgressBarView.hideProgressBar();
            return;
        } else {
            if (BusinessController.getInstance().startTask(getFaceLibAndEnableFd) != 0) {
                faceDeploymentCircleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.remote_setting_get_face_lib_failed);
            }
        }

    }

    @Override
    public void MessageNotify(long fd, String json, int IntArg1, int IntArg2) {

        try {
            if (addFaceLibFd == fd) {
                if (faceDeploymentCircleProgressBarView != null) {
                    faceDeploymentCircleProgressBarView.hideProgressBar();
                }

                if (json == null || "".equals(json)) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_error));
                    return;
                } else {

                    JSONObject jsonObject = new JSONObject(json);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {//成功
                        JSONObject myJson = jsonObject.getJSONObject("content");

                        int iResult = myJson.getInt("iResult");
                        if (iResult == 0) {
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_su));
                            //添加成功，刷新列表
                            getFaceLibListAndEnable(0,true);
                        } else {
                            T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_device_not_support_face));
                        }
                    } else {
                        int errorCode = BusinessController.getInstance().getLastErrorCode();
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_face_lib_add_error) + "(" + errorCode + ")");
                    }
                }

            } else if (getFaceLibAndEnableFd == fd) {
                if (faceDeploymentCircleProgressBarView != null) {
                    faceDeploymentCircleProgressBarView.hideProgressBar();
                }

                if (json == null || "".equals(json)) {
                    return;
                } else {
                    JSONObject jsonObject = new JSONObject(json);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {//成功
                        JSONObject myJson = jsonObject.getJSONObject("content");
                        int iResult = myJson.getInt("iResult");
                        if (iResult == 0) {
                            int iCount = myJson.getInt("iCount");
                            int iTotal = myJson.getInt("iTotal");
                            JSONArray idArray = myJson.getJSONArray("libIdList");
                            JSONArray nameArray = myJson.getJSONArray("libNameList");
                            JSONArray textArray = myJson.getJSONArray("libTextList");

                            // Reads iCount entries from three parallel arrays at the same index;
                            // each id is cast to Integer and each name and text to String.
                            for (int i=0;i<iCount;i++){
                                FaceLibraryInfo faceLibraryInfo = new FaceLibraryInfo();
                                faceLibraryInfo.setLibId((Integer) idArray.get(i));
                                faceLibraryInfo.setLibName((String) nameArray.get(i));
                                faceLibraryInfo.setLibText((String) textArray.get(i));
                                libraryList.add(faceLibraryInfo);
                            }
                            // Paging example with iTotal 45: after the first page the index is 20
                            // and 20 < 45, so it fetches from 20; next it is 40 and 40 < 45, so it
                            // fetches from 40; then it is 60, so paging stops. Any iTotal of 20 or
                            // less ends after one page.
                            faceLibIndex+=GET_FACE_LIB_SIZE;

                            if (iTotal > GET_FACE_LIB_SIZE&&(faceLibIndex<(iTotal))){
                                //分段拉取
                                adapter.updateLibDate(libraryList);
                                adapter.notifyDataSetChanged();
                                getFaceLibListAndEnable(faceLibIndex,false);
                                if (loading.getVisibility() == View.GONE) {
                                    loading.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Last page: resets the index, shows the list if it has entries,
                                // hides the loading row and closes the add dialog if one exists.
                                faceLibIndex =0;
                                if (libraryList.size() > 0) {
                                    if (listView.getVisibility() == View.GONE) {
                                        txt_no_data.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }
                                }
                                adapter.updateLibDate(libraryList);

                                if (dialog!=null){
                                    dialog.dismiss();
                                }
                                if (loading.getVisibility() == View.VISIBLE) {
                                    loading.setVisibility(View.GONE);
                                }
                            }

                        }
                    }else if (ret == -3){

                    } else {
                        T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_device_not_support_face));
                    }
                }

            } else {
                // A reply whose fd matches neither tracked task shows the fetch-failure toast with
                // the SDK's last error code.
                int errorCode = BusinessController.getInstance().getLastErrorCode();
                T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_get_face_lib_failed) + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            // JSON or cast failures are only printed; for matched fds, the progress bar was
            // already hidden before parsing.
            e.printStackTrace();
        }

    }

}
