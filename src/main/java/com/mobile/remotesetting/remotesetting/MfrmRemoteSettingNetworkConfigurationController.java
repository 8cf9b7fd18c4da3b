/*
 * Loads a device's IP filter settings (a filter type plus a list of IPs), lets the view edit them,
 * and writes them back. getBundleData resolves the host and its logon handle, and onCreateFunc
 * relies on that: if logonfd is still -1 there, the screen closes. onCreateFunc hands the view the
 * same list object it keeps, then starts a "get" task. Get and save results both arrive
 * asynchronously in MessageNotify, which routes each message by comparing its id with the two
 * stored task handles. onDestroy stops whichever task handle is still set.
 */
package com.mobile.remotesetting.remotesetting;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigBlackwhite;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.macro.Enum.DevType;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络管理控制器
 */
public class MfrmRemoteSettingNetworkConfigurationController extends BaseController implements MfrmRemoteSettingNetworkConfigurationView.MfrmRemoteSettingNetworkConfigurationViewDelegate {
    private MfrmRemoteSettingNetworkConfigurationView mfrmRemoteSettingNetworkConfigurationView;
    /**
     * Logon handle resolved in getBundleData; -1 means no usable connection, which closes the
     * screen on load and blocks saving.
     */
    private int logonfd = -1;
    private Host host;
    private List<RemoteSettingNetwork> list;
    /**
     * Handle of the latest save task, or -1 when none has been created; MessageNotify matches
     * incoming message ids against it and onDestroy stops it.
     */
    private long saveConfigBlackwhitefd = -1;
    /**
     * Handle of the latest get task, or -1 when none; used the same way as the save handle but for
     * loading.
     */
    private long getConfigBlackwhitefd = -1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remote_setting_network_configuration_controller);
        mfrmRemoteSettingNetworkConfigurationView = (MfrmRemoteSettingNetworkConfigurationView) findViewById(R.id.rs_remote_setting_network_configuration_view);
        mfrmRemoteSettingNetworkConfigurationView.setDelegate(this);
        // The same list instance goes to the view, so the entries getJsonContent appends show up
        // in the view's adapter without any copying.
        list = new ArrayList<RemoteSettingNetwork>();
        mfrmRemoteSettingNetworkConfigurationView.initData(list, host);
        // Started only after the view is bound, because the request shows and hides the view's
        // progress bar.
        getRemoteSettingNetworkInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("网络管理");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("网络管理");
        MobclickAgent.onPause(this);
    }

    /**
     * 获取网络配置信息
     */
    private void getRemoteSettingNetworkInfo() {
        // Without a logon handle nothing can be fetched, so the screen closes right away.
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBack();
            return;
        }
        // Stops an earlier get task, so only the newest handle is live when MessageNotify compares
        // ids.
        if (getConfigBlackwhitefd != -1) {
            BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
            getConfigBlackwhitefd = -1;
        }
        mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.showProgressBar();
        ConfigBlackwhite cfg = new ConfigBlackwhite();
        // The request returns a task handle, or -1 if it could not be created; the task still has
        // to be started with startTask, and any return other than 0 is treated as failure.
        getConfigBlackwhitefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, 0, 39, cfg, messageCallBack);
        // A failed load closes the screen, because there is no configuration to edit.
        if (getConfigBlackwhitefd == -1) {
            if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBack();
        } else {
            if (BusinessController.getInstance().startTask(getConfigBlackwhitefd) != 0) {
                if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                onClickBack();
            }
        }
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, host stays null and logonfd stays -1, so onCreateFunc will close the
        // screen.
        if (bundle == null)
            return;
        host = (Host) bundle.getSerializable("Host");
        ARouterInterface arouter = (ARouterInterface) ARouter
                .getInstance()
                .build("/app/ARouterInterfaceManager")
                .navigation();
        // The logon handle is looked up through the ARouter-provided interface by host id and
        // connection type.
        logonfd = arouter.getLogonFdByConnType(host.getStrId(), host.getiConnType());
    }

    /**
     * 保存事件回调
     */
    @Override
    public void onClickSave(List<RemoteSettingNetwork> updateList, int type) {
        if (updateList == null)
            return;
        if (logonfd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // An empty white list (type 2) is refused for IpCamera and SmartCamera devices. For
        // example, saving type 2 with zero entries on an IpCamera stops here, while type 1 or 0
        // with zero entries goes on to be saved.
        if (updateList.size() == 0 && (host.getiDevTypeId() == DevType.IpCamera.getValue() || host.getiDevTypeId() == DevType.SmartCamera.getValue()) && type == 2) {
            T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_ipc_no_support_white_list_is_null));
            return;
        }
        // Stops any earlier save, so a response to an abandoned request no longer matches the
        // stored handle.
        if (saveConfigBlackwhitefd != -1) {
            BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
            saveConfigBlackwhitefd = -1;
        }
        mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.showProgressBar();
        ConfigBlackwhite cfg = new ConfigBlackwhite();
        cfg.setFilter_type(type);
        // With an empty list, ip_num and filter_ip keep their ConfigBlackwhite defaults and only
        // the filter type is set. For example, two entries give ip_num 2 and a two-element
        // filter_ip array in list order.
        if (updateList.size() > 0) {
            cfg.setIp_num(updateList.size());
            String[] filterIps = new String[updateList.size()];
            for (int i = 0; i < updateList.size(); i++) {
                filterIps[i] = updateList.get(i).getIp();
            }
            cfg.setFilter_ip(filterIps);
        }
        saveConfigBlackwhitefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 38, cfg, messageCallBack);
        // Unlike a failed load, a failed save keeps the screen open so the user can retry.
        if (saveConfigBlackwhitefd == -1) {
            if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
            }
        } else {
            if (BusinessController.getInstance().startTask(saveConfigBlackwhitefd) != 0) {
                if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
                }
                L.e("!startTask");
            }
        }
    }

    /**
     * Reads "filtertype" and the "filterip" array from the response content and appends one
     * unselected entry per IP to the shared list; nothing is cleared first. A missing key throws
     * JSONException, which is caught here, so the view's type is then left unchanged.
     */
    private void getJsonContent(JSONObject content) {
        if (content == null || "".equals(content))
            return;
        ConfigBlackwhite cfgblackwhite = new ConfigBlackwhite();
        try {
            cfgblackwhite.setFilter_type(content.getInt("filtertype"));
            JSONArray array = content.getJSONArray("filterip");
            for (int i = 0; i < array.length(); i++) {
                String ip = (String) array.get(i);
                RemoteSettingNetwork remoteSettingNetwork = new RemoteSettingNetwork();
                remoteSettingNetwork.setIp(ip);
                remoteSettingNetwork.setType(content.getInt("filtertype"));
                remoteSettingNetwork.setSelect(false);
                list.add(remoteSettingNetwork);
            }
            // Besides switching the mode, updateListViewType stamps the type on every entry and
            // notifies the adapter, which is what makes the newly parsed entries visible.
            mfrmRemoteSettingNetworkConfigurationView.updateListViewType(content.getInt("filtertype"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void MessageNotify(long uiMsg, String pMsg, int wParam, int lParam) {
        // Any exception, including parse errors in pMsg, is caught and printed, so a bad response
        // never leaves this method.
        try {
            if (uiMsg == saveConfigBlackwhitefd) {
                // The progress bar is hidden before the payload is checked, so it is dismissed
                // even when the payload is empty.
                if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (pMsg == null || "".equals(pMsg)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonBlackwhitex = new JSONObject(pMsg);
                // A "ret" of 0 means success; otherwise the code from getLastErrorCode is appended
                // in parentheses to the failure message.
                if (jsonBlackwhitex.getInt("ret") == 0) {
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_successed));
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed) + "(" + errorCode + ")");
                }
            } else if (uiMsg == getConfigBlackwhitefd) {
                if (mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView != null) {
                    mfrmRemoteSettingNetworkConfigurationView.rsCircleProgressBarView.hideProgressBar();
                }
                if (pMsg == null || "".equals(pMsg)) {
                    L.e("MessageNotify buf == null");
                    return;
                }
                JSONObject jsonBlackwhitex = new JSONObject(pMsg);
                if (jsonBlackwhitex.getInt("ret") == 0) {
                    JSONObject content = jsonBlackwhitex.getJSONObject("content");
                    this.getJsonContent(content);
                } else {
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed) + "(" + errorCode + ")");
                    // A failed load closes the screen; a failed save does not.
                    onClickBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any task still registered, so no task outlives the screen.
        if (-1 != getConfigBlackwhitefd) {
            BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
            getConfigBlackwhitefd = -1;
        }
        if (saveConfigBlackwhitefd != -1) {
            BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
            saveConfigBlackwhitefd = -1;
        }
    }

    @Override
    public void MainNotifyFun(int iMessageID, int iType, String pContent, int iLen, Object pUserArg) {
    }
}
