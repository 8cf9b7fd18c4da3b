/*
 * Lets the user pick which server area the app connects to, and can also set a custom IP for the
 * type-1000 area entry. The list comes from the area configs stored through AreaUtils, with the
 * saved choice marked as selected. AreaAdapter keeps that selection in the AreaConfig objects
 * themselves, and the activity reads it back. Submit saves at once when the area type is unchanged
 * and no custom IP was entered; otherwise a confirm dialog's button saves it. Refresh downloads a
 * new area list over NoHttp and rebuilds the adapter, and one Dialog instance is reused for both
 * dialogs, whose buttons all route to onClick.
 */
package com.mobile.mainframe.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.AppTestInnerNetUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmAreaSet extends Activity implements View.OnClickListener {
    private ImageView img_activity_area_back;
    private LinearLayout layout_activity_area_submit;
    private ListView areaListView;
    private AreaAdapter areaAdapter;
    private RelativeLayout refreshAreaRL;
    private EditText customIpEdit;
    /**
     * Request id passed to NetWorkServer and checked again in onSucceed, so only the response to
     * this request is parsed.
     */
    private static final int GET_AREAS_CONFIG = 100;
    /**
     * Set when a valid custom IP is accepted and cleared on cancel; while true, submit goes
     * through the confirm dialog even when the area type has not changed.
     */
    private boolean isChangeIp;
    private TextView txtCanaeL;
    private TextView txtSure;
    private TextView txtSetSure;
    private CircleProgressBarView circleProgressBarView;
    /**
     * Shared by showCustomAreaDialog and showDialog, which each replace its content view before
     * showing it.
     */
    private Dialog dialog;

    /**
     * Lets the static AreaAdapter call back into the activity to open the custom IP dialog.
     */
    AreaItemListener areaItemListener = new AreaItemListener() {
        @Override
        public void showCustomAreaDialog(String domain) {
            MfrmAreaSet.this.showCustomAreaDialog(domain);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mfrm_area_set);
        init();
        addListener();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("本地配置-地区选择");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("本地配置-地区选择");
        MobclickAgent.onResume(this);
    }

    private void init() {
        img_activity_area_back = (ImageView) findViewById(R.id.img_activity_area_back);
        layout_activity_area_submit = (LinearLayout) findViewById(R.id.layout_activity_area_submit);
        areaListView = (ListView) findViewById(R.id.listview_area);
        refreshAreaRL = (RelativeLayout) findViewById(R.id.rl_refresh_area);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        // initAreaSelectData may return null when nothing is stored; getCount then reports zero
        // rows.
        areaAdapter = new AreaAdapter(initAreaSelectData(), areaItemListener);
        areaListView.setAdapter(areaAdapter);
        dialog = new Dialog(this, R.style.dialog);
    }

    private void addListener() {
        img_activity_area_back.setOnClickListener(this);
        layout_activity_area_submit.setOnClickListener(this);
        refreshAreaRL.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * With no saved choice, the first entry is flagged selected and the others keep their stored
     * flags. Otherwise every entry whose type equals the saved type is selected and the rest are
     * cleared. Example: stored types 1, 2, 1000 with saved type 2 give flags false, true, false. A
     * null or empty stored list returns null.
     */
    private ArrayList<AreaConfig> initAreaSelectData() {
        ArrayList<AreaConfig> lists = AreaUtils.getAreaConfigs(this);
        AreaConfig areaConfig = AreaUtils.getLastSelectAreaConfig(this);
        if (lists == null || lists.size() == 0) return null;
        if (areaConfig == null) {
            AreaConfig areaConfig1 = lists.get(0);
            areaConfig1.setSelect(true);
            AreaConfig areaConfig2 = lists.get(0);
            areaConfig2.setSelect(true);
        } else {
            for (AreaConfig config : lists) {
                if (config.getType() == areaConfig.getType()) {
                    config.setSelect(true);
                } else {
                    config.setSelect(false);
                }
            }
        }
        return lists;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_activity_area_back:
                finish();
                break;
            case R.id.layout_activity_area_submit:
                // Domain the app started with; compared below to decide whether the change needs a
                // logout.
                String domain = AreaUtils.getAppStartAreaDomain(this);
                AreaConfig lastSelected = AreaUtils.getLastSelectAreaConfig(this);
                if (areaAdapter.getSelectItem() == null) break;
                // Same type as the saved choice and no custom IP change: save and close without
                // asking for confirmation.
                if (lastSelected != null && areaAdapter.getSelectItem().getType() == lastSelected.getType() && !isChangeIp) {
                    AreaUtils.saveLastSelectAreaConfig(this, areaAdapter.getSelectItem());
                    // The real selection is saved only when the domain differs from the fallback
                    // server domain string that getAreaConfigs also uses.
                    if (!"area-server.example".equals(areaAdapter.getSelectItem().getDomain())) {
                        AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaAdapter.getSelectItem());
                    }
                    finish();
                    break;
                }

                if (areaAdapter.getSelectItem() != null) {
                    // An area whose domain differs from the start-up domain flags a logout through
                    // AreaUtils.setLogout before the confirm dialog opens.
                    boolean isNeed = !domain.equals(areaAdapter.getSelectItem().getDomain());
                    if (isNeed) {
                        AreaUtils.setLogout(this, isNeed);
                    }
                }
                showDialog();
                break;
            case R.id.rl_refresh_area:
                // Requests the area list for the app's current lua type.
                getAreaConfigs(AreaUtils.getCurAppLuaType());
                break;
            // Confirm dialog button. The whole list is stored only when the type-1000 entry is
            // selected, which keeps a custom domain set by changeAreaTestIp.
            case R.id.txt_btn_set_sure:
                if (areaAdapter.getSelectItem() != null && areaAdapter.getSelectItem().getType() == 1000) {
                    AreaUtils.saveAreaConfigs(this, areaAdapter.getAreaConfigList());
                }
                AreaUtils.saveLastSelectAreaConfig(this, areaAdapter.getSelectItem());
                if (!"area-server.example".equals(areaAdapter.getSelectItem().getDomain())) {
                    AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaAdapter.getSelectItem());
                }
                finish();
                break;
            case R.id.txt_btn_sure:
                // Custom IP dialog button. CheckInput.CheckIP gates the input. On success, both
                // BusinessController and the adapter's type-1000 entry get the new address, and
                // isChangeIp forces the confirm path on the next submit.
                String customIp = customIpEdit.getText().toString().trim();
                if (CheckInput.CheckIP(customIp)) {
                    BusinessController.getInstance().changeAreaIp(1000, customIp);
                    areaAdapter.changeAreaTestIp(customIp);
                    isChangeIp = true;
                    if (null != dialog)
                        dialog.cancel();
                } else {
                    // Invalid input leaves the dialog open and only shows a short message.
                    T.showShort(this, R.string.remote_setting_channel_configuration_channel_name_wrong);
                }
                break;
            case R.id.txt_btn_cancel:
                // Cancelling discards any earlier custom IP flag, so a later unchanged submit can
                // skip confirmation again.
                isChangeIp = false;
                if (null != dialog)
                    dialog.cancel();
                break;
        }
    }


    /**
     * POSTs luaType to port 7000 of the current area's domain, or to the fallback domain when
     * AreaUtils.AREA_CONFIG is null. The progress bar is shown from onStart until onFinish.
     */
    private void getAreaConfigs(int luaType) {
        String url = "http://" + (AreaUtils.AREA_CONFIG != null ? AreaUtils.AREA_CONFIG.getDomain() : "area-server.example") + ":7000/wsp2p/rest/system/getAreaConfig";
        Request<String> postRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        postRequest.add("luaType", luaType);
        NetWorkServer.getInstance().add(GET_AREAS_CONFIG, postRequest, new OnResponseListener<String>() {

            @Override
            public void onStart(int what) {
                circleProgressBarView.showProgressBar();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == GET_AREAS_CONFIG && response.isSucceed()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.get());
                        // Only ret equal to 0 counts as success. Any other ret, a parse exception
                        // or a network failure shows the same update-failed message and stores
                        // nothing.
                        if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                            ArrayList<AreaConfig> configs = new ArrayList<>();
                            JSONObject content = jsonObject.getJSONObject("content");
                            JSONArray areaList = content.getJSONArray("areaList");
                            // Each server entry maps areaName, domainName, tls and type onto an
                            // AreaConfig. A missing key throws before saveAreaConfigs, so the
                            // catch drops the whole update.
                            for (int i = 0; i < areaList.length(); i++) {
                                JSONObject object = (JSONObject) areaList.get(i);
                                AreaConfig areaConfig = new AreaConfig();
                                areaConfig.setAreaName(object.getString("areaName"));
                                areaConfig.setDomain(object.getString("domainName"));
                                areaConfig.setTls(object.getInt("tls"));
                                areaConfig.setType(object.getInt("type"));
                                configs.add(areaConfig);
                            }
                            /** 测试地区 */
                            AreaConfig areaConfig = new AreaConfig();
                            // The type-1000 entry is appended after the server entries. It takes
                            // the domain of the last selected config, whatever that config's type,
                            // or the built-in default when nothing is saved.
                            AreaConfig areaConfigSrc = AreaUtils.getLastSelectAreaConfig(getApplicationContext());
                            areaConfig.setDomain(areaConfigSrc == null ? "10.30.50.201" : areaConfigSrc.getDomain());
                            areaConfig.setTls(0);
                            areaConfig.setType(1000);
                            areaConfig.setAreaName(getResources().getString(R.string.area_notice_area_test));
                            configs.add(areaConfig);
                            // Must be saved before initAreaSelectData runs, because that method
                            // reads the list back from AreaUtils.
                            AreaUtils.saveAreaConfigs(getApplicationContext(), configs);
                            AreaUtils.saveLastLua(getApplicationContext(), AreaUtils.getCurAppLuaType());
                            /** 重新加载数据 */
                            areaAdapter.setList(initAreaSelectData());
                            areaAdapter.notifyDataSetChanged();
                            /** 重新设置选中的 */
                            if (areaConfigSrc == null) return;
                            for (AreaConfig config : configs) {
                                if (config.getType() == areaConfigSrc.getType()) {
                                    AreaUtils.saveLastSelectAreaConfig(getApplicationContext(), config);
                                    if (!"area-server.example".equals(config.getDomain())) {
                                        AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), config);
                                    }
                                    break;
                                }
                            }
                        } else {
                            T.showShort(getApplicationContext(), R.string.area_update_failed);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        T.showShort(getApplicationContext(), R.string.area_update_failed);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                T.showShort(getApplicationContext(), R.string.area_update_failed);
            }

            @Override
            public void onFinish(int what) {
                circleProgressBarView.hideProgressBar();
            }
        });
    }

    /**
     * Callback that AreaAdapter uses to ask the activity to open the custom IP dialog with a
     * prefilled address.
     */
    public static interface AreaItemListener {
        public void showCustomAreaDialog(String domain);
    }

    /**
     * Loads the custom IP layout, prefilled with domain, into the shared dialog. customIpEdit is
     * assigned only here, so the txt_btn_sure case relies on this dialog having been shown.
     */
    public void showCustomAreaDialog(String domain) {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_area_custom);
        customIpEdit = (EditText) dialog.findViewById(R.id.edit_custom_ip);
        customIpEdit.setText(domain);
        txtCanaeL = (TextView) dialog.findViewById(R.id.txt_btn_cancel);
        txtSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        txtCanaeL.setOnClickListener(this);
        txtSure.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Loads the confirm layout into the shared dialog; its button reaches the txt_btn_set_sure
     * case in onClick.
     */
    public void showDialog() {
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_area_set_sure);
        txtSetSure = (TextView) dialog.findViewById(R.id.txt_btn_set_sure);
        txtSetSure.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Selection lives in each AreaConfig's select flag, not in the adapter, so getSelectItem and
     * the activity always read the same objects.
     */
    private static class AreaAdapter extends BaseAdapter {
        private ArrayList<AreaConfig> areaConfigs;
        private AreaItemListener areaItemListener;
        /** 连续点击5次，响应隐藏功能 */
        private long firstTime = 0;
        /**
         * Five taps on the already selected type-1000 row within 1500 ms open the custom IP
         * dialog; firstTime marks when the current run of taps started.
         */
        private int MAX_ONCLICK_COUNT = 5;
        private int FIVE_ONCLICK_MAX_TIME = 1500;
        private int onClickAreaNetCount = 0;

        public AreaAdapter(ArrayList<AreaConfig> areaConfigs, AreaItemListener areaItemListener) {
            setList(areaConfigs);
            this.areaItemListener = areaItemListener;
        }

        public void setList(ArrayList<AreaConfig> areaConfigs) {
            this.areaConfigs = areaConfigs;
        }

        public ArrayList<AreaConfig> getAreaConfigList() {
            return areaConfigs;
        }

        @Override
        public int getCount() {
            return areaConfigs != null ? areaConfigs.size() : 0;
        }

        @Override
        public AreaConfig getItem(int position) {
            return areaConfigs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the first flagged entry, or null when the list is null or no entry is flagged.
         */
        public AreaConfig getSelectItem() {
            if (areaConfigs == null) return null;
            for (AreaConfig config : areaConfigs) {
                if (config.isSelect()) return config;
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_set, null);
            }
            RelativeLayout rl_area = (RelativeLayout) convertView.findViewById(R.id.rl_area);
            final AreaConfig areaConfig = getItem(position);
            // The type-1000 row is hidden unless AppTestInnerNetUtil reports the inner network
            // state; it stays in the list either way.
            boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(parent.getContext());
            if (areaConfig.getType() == 1000) {
                /** 测试地区只在内网环境下显示 */
                if (isInnerNet) {
                    rl_area.setVisibility(View.VISIBLE);
                } else {
                    rl_area.setVisibility(View.GONE);
                }
            } else {
                rl_area.setVisibility(View.VISIBLE);
            }
            RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio_area);
            radioButton.setChecked(areaConfig.isSelect());
            // The radio button only displays state; taps are handled on the whole row.
            radioButton.setClickable(false);

            TextView txt_area_name = (TextView) convertView.findViewById(R.id.txt_area_name);
            txt_area_name.setText(areaConfig.getAreaName());

            rl_area.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected row clears every flag first, so only one entry stays
                    // selected.
                    if (!areaConfig.isSelect()) {
                        for (AreaConfig config : areaConfigs) {
                            config.setSelect(false);
                        }
                        areaConfig.setSelect(true);
                    } else {
                        if (areaConfig.getType() == 1000) {
                            // Example: taps at 0, 300, 600, 900 and 1200 ms reach five taps after
                            // 1200 ms, which is within 1500, so the dialog opens. The counter
                            // resets at five taps either way, so a slow run simply starts over.
                            if (onClickAreaNetCount == 0) {
                                firstTime = System.currentTimeMillis();
                            }
                            onClickAreaNetCount++;
                            if (onClickAreaNetCount >= MAX_ONCLICK_COUNT) {
                                onClickAreaNetCount = 0;
                                if (System.currentTimeMillis() - firstTime <= FIVE_ONCLICK_MAX_TIME) {
                                    String ipAddr = getAreaTestCustomIp();
                                    areaItemListener.showCustomAreaDialog(ipAddr);
                                }
                            }
                        }
                    }
                    // Redraws all rows so every radio button matches the new flags.
                    notifyDataSetChanged();
                }
            });


            return convertView;
        }

        /**
         * 获取地区配置中，测试地区（类型1000）的域名，没有则返回默认地址
         *
         * @return areaTestCustomIp
         */
        public String getAreaTestCustomIp() {
            for (AreaConfig areaConfig : areaConfigs) {
                if (areaConfig.getType() == 1000) {
                    return areaConfig.getDomain();
                }
            }
            return "10.30.50.201";
        }

        /**
         * Changes only the first type-1000 entry, and only in memory; it is stored by the
         * txt_btn_set_sure path.
         */
        public void changeAreaTestIp(String newIp) {
            for (AreaConfig areaConfig1 : areaConfigs) {
                if (areaConfig1.getType() == 1000) {
                    areaConfig1.setDomain(newIp);
                    break;
                }
            }
        }
    }
}
