/*
 * Drives a device details screen for one Host. On each resume it either shows the kernel version
 * cached for a DDNS host or, for other connection types, asks the device for its version through
 * BusinessController and then checks for newer versions. Each request returns a long task handle
 * kept in a field, and MessageNotify matches incoming replies against these handles to update the
 * view and the version flags. The auto-time switch is read and written the same way. Every pending
 * handle is stopped and reset to -1 on back and on destroy, and a handle of -1 means no task is
 * outstanding.
 */
package com.mobile.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.util.AppTestInnerNetUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate of MfrmDeviceDetailsView, so taps on the view's rows arrive here as the
 * onClick methods. It also registers itself with BusinessController to receive task replies.
 */
public class MfrmDeviceDetailsController extends BaseController implements MfrmDeviceDetailsView.MfrmDeviceDetailsDelegate
{

    private String TAG = "MfrmDeviceDetails";

    /**
     * View inflated in onCreateFunc. Its circleProgressBarView is shown before each device request
     * and hidden when the request fails or a reply arrives.
     */
    private MfrmDeviceDetailsView deviceDetailsViewMfrm;

    /**
     * Last known state of the device's automatic clock setting. It is set from the get reply and
     * inverted after a successful set reply; onClickAutoTimeImgBtn sends the opposite of this
     * value.
     */
    private boolean autoDvrTimeEnabled = false;

    /**
     * Chooses the result code in onClickBack: true gives RESULT_CANCELED, false gives RESULT_OK.
     */
    private boolean isChannelNameOrHostChange = false;

    /**
     * Device shown on this screen, filled in getBundleData. onCreateFunc and the request methods
     * dereference it without null checks.
     */
    private Host host = null;

    /**
     * Task handles from BusinessController, one per kind of request; -1 means none is pending.
     * MessageNotify uses them to tell replies apart, so each must be reset or replaced when its
     * task is stopped.
     */
    private long getDvrTimeEnabledfd = -1;

    private long getDeviceVersionfd = -1;

    private long getLatestVersionfd = -1;

    private long getLatestVersionTestfd = -1;

    private long setDvrTimeEnabledfd = -1;

    /**
     * Both flags start true, so until a latest-version reply reports update 1, tapping a version
     * row only shows the already-latest message.
     */
    private boolean isLatestVersion = true;

    private boolean isLatestVersionByTest = true;

    /**
     * Filled from two places: getLatestVersion sets the type codes from the device's own version
     * reply, and MessageNotify sets the version strings from the newer-version reply.
     */
    private DeviceVersion latestVersion = null;

    private DeviceVersion latestVersionTest = null;

    /**
     * Holds the device's current type codes and version strings, filled in MessageNotify and
     * passed to MfrmDeviceVersionController.
     */
    private DeviceVersion curVersion = null;

    /**
     * Read once in onCreateFunc. When true, a second, test-environment check through
     * getLatestVersionByTest runs alongside the normal one.
     */
    private boolean isInnerNet;

    /**
     * Inflates the layout, wires the view delegate and the notify listener, and creates empty
     * DeviceVersion holders before any reply can fill them. It reads host.getiConnType(), so host
     * must already be non-null here. setDeviceVersionInfo gets true only for an inner-net app
     * state combined with a P2P host.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        this.setContentView(R.layout.activity_device_details_controller);

        deviceDetailsViewMfrm = (MfrmDeviceDetailsView)findViewById(R.id.deviceDetailsViewMfrm);
        deviceDetailsViewMfrm.setDelegate(this);
        BusinessController.getInstance().setMainNotifyListener(this);

        deviceDetailsViewMfrm.setHost(host);
        latestVersion = new DeviceVersion();
        latestVersionTest = new DeviceVersion();
        curVersion = new DeviceVersion();
        isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(MfrmDeviceDetailsController.this);
        deviceDetailsViewMfrm.setDeviceVersionInfo(isInnerNet
                && (host.getiConnType() == ConnType.P2P.getValue()));

    }

    /**
     * Reloads the version info on every resume, so returning from the version or rename screen
     * triggers a fresh request. The page start/end calls pair with onPause for MobclickAgent page
     * tracking.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        getConnType();
        MobclickAgent.onPageStart("设备详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("设备详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the serialized Host extra, then looks it up again by its id through LogonController
     * and keeps the looked-up Host, so later logon lookups use that entry. A null intent leaves
     * host null.
     */
    @Override
    protected void getBundleData()
    {
        Intent intent = getIntent();
        if (intent == null)
        {
            L.e("intent == null");
            return;
        }
        this.host = (Host)intent.getSerializableExtra("Host");
        host = LogonController.getInstance().getHostById(host.getStrId());
    }

    /**
     * 返回按钮
     */
    @Override
    public void onClickBack()
    {
        // Stops every pending task before finishing, so no reply is handled for this screen
        // afterwards. Each handle is reset to -1, which makes a later onDestroy skip it. The
        // request methods also call this when no logon handle exists.
        if (getDvrTimeEnabledfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        if (getDeviceVersionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        if (getLatestVersionTestfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getLatestVersionTestfd);
            getLatestVersionTestfd = -1;
        }
        if (setDvrTimeEnabledfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }
        if (isChannelNameOrHostChange)
        {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        setResult(RESULT_OK);
        finish();
    }

    /**
     * 设备名称
     */
    @Override
    public void onClickDeviceName()
    {
        // 点击设备名称
        Bundle bundle = new Bundle();
        // The edit screen receives the current Host and a Mainframe flag of 1. It is started with
        // request code 1, the same code used for the version screen.
        bundle.putSerializable("Host", this.host);
        bundle.putInt("Mainframe", 1);

        Intent intent = new Intent(this, MfrmModifyDeviceController.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * Chooses how the version is obtained. DDNS hosts read the stored kernel version locally with
     * no device request, while other connection types query the device. A null host makes this a
     * no-op.
     */
    private void getConnType()
    {
        if (host == null)
        {
            return;
        }
        else if (host.getiConnType() == ConnType.DDNS.getValue())
        {
            // DDNS
            deviceDetailsViewMfrm.setDDNSDisaper();
            getDDNSDeviceType();
        }
        else
        {
            // Smart cameras, matched by device type or by a smart IPC type of 1, get
            // setAutoTimeisaper called on the view before the version request.
            if (host.getiDevTypeId() == DevType.SmartCamera.getValue()
                    || host.getSmartIpcType() == 1)
            {
                deviceDetailsViewMfrm.setAutoTimeisaper();
            }

            getP2PDeviceType();
        }
    }

    /**
     * Requests the device's automatic-clock setting. It needs a logon handle for the host, cancels
     * any earlier get of the same kind, then creates and starts the task. The reply is handled in
     * the getDvrTimeEnabledfd branch of MessageNotify.
     */
    private void getAutoTime()
    {

        int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),
                host.getiConnType());
        // -1 from getLogonFdByConnType means there is no logon handle for this host, so no request
        // can be made.
        if (fd == -1)
        {
            T.showShort(MfrmDeviceDetailsController.this, getResources().getText(
                    R.string.device_detail_cannot_get_info));
            return;
        }
        if (getDvrTimeEnabledfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        // 获取是否自动获取时钟
        deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();

        ConfigDevTime configDevTime = new ConfigDevTime();

        // getDvrTimeEnabled
        getDvrTimeEnabledfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0,
                7, configDevTime, messageCallBack);
        // Creation and start can each fail. A -1 handle or a non-zero startTask result hides the
        // progress bar and shows the failure message, since no reply will come to hide it.
        if (getDvrTimeEnabledfd == -1)
        {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
            {
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            }
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.device_get_auto_time_fail));
            return;
        }
        long setReturn = BusinessController.getInstance().startTask(getDvrTimeEnabledfd);
        if (setReturn != 0)
        {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
            {
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.device_get_auto_time_fail));
        }
    }

    /**
     * 自动获取时钟按钮
     */
    @Override
    public void onClickAutoTimeImgBtn()
    {
        // Asks the device to flip its automatic clock setting; autoDvrTimeEnabled itself changes
        // only when the reply reports ret 0. Example: with the flag false, enable 1 is sent, and a
        // successful reply sets the flag true and updates the button.
        MobclickAgent.onEvent(MfrmDeviceDetailsController.this, "android_adjusttime_auto_click",
                ViewMap.view(MfrmDeviceDetailsController.class));
        int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),
                host.getiConnType());
        if (fd == -1)
        {
            T.showShort(MfrmDeviceDetailsController.this, getResources().getText(
                    R.string.device_detail_cannotSet));
            return;
        }

        // 修改是否自动获取时钟
        ConfigDevTime configDevTime = new ConfigDevTime();
        if (!autoDvrTimeEnabled)
        {
            configDevTime.setEnable(1);
        }
        else
        {
            configDevTime.setEnable(0);
        }

        this.deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();

        this.setDvrTimeEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, 0,
                6, configDevTime, messageCallBack);
        if (setDvrTimeEnabledfd == -1)
        {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
            {
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            }
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.device_get_auto_time_fail));
            return;
        }
        long setReturn = BusinessController.getInstance().startTask(setDvrTimeEnabledfd);
        if (setReturn != 0)
        {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
            {
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.device_set_auto_time_fail));
        }
    }

    /**
     * 版本
     */
    @Override
    public void onClickDeviceVersion(boolean byTest)
    {
        // Operator precedence makes the check (isLatestVersion && !byTest) ||
        // (isLatestVersionByTest && byTest), so each row consults only its own flag. Example:
        // byTest true with isLatestVersionByTest false opens the version screen even when
        // isLatestVersion is true.
        MobclickAgent.onEvent(MfrmDeviceDetailsController.this, "android_version_check_click",
                ViewMap.view(MfrmDeviceDetailsController.class));
        if (isLatestVersion && !byTest || isLatestVersionByTest && byTest)
        {
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.device_latest_version));
            return;
        }
        Intent intent = new Intent();
        // The logon handle is used only as a check here; it is not passed to the next screen.
        int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),
                host.getiConnType());
        if (fd == -1)
        {
            T.showShort(MfrmDeviceDetailsController.this, getResources().getText(
                    R.string.device_detail_cannot_get_info));
            return;
        }
        // The version screen gets the host, the current version and whichever latest-version
        // object matches the tapped row.
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", this.host);
        bundle.putSerializable("curVersion", curVersion);
        if (byTest)
        {
            bundle.putSerializable("latestVersion", latestVersionTest);
        }
        else
        {
            bundle.putSerializable("latestVersion", latestVersion);
        }

        intent.putExtras(bundle);
        intent.setClass(deviceDetailsViewMfrm.getContext(),
                MfrmDeviceVersionController.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 最新版本
     */
    public void getLatestVersion(JSONObject jsonObject)
    {
        // Called from MessageNotify with the content object of the device's version reply. It
        // copies the four type codes into latestVersion and starts a newer-version check from the
        // device's version strings. Without a logon handle it shows a login error and leaves the
        // screen through onClickBack.
        int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),
                host.getiConnType());
        if (fd == -1)
        {
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.device_detail_login_failed));
            onClickBack();
            return;
        }
        if (getLatestVersionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }

        // If any key is missing, the JSONException is caught with getLatestVersionfd still -1
        // after the reset above, so the failure message below is shown.
        try
        {
            latestVersion.setDev_type(jsonObject.getInt("devtype"));
            latestVersion.setIeType(jsonObject.getInt("ietype"));
            latestVersion.setWgType(jsonObject.getInt("wgtype"));
            latestVersion.setUiType(jsonObject.getInt("uitype"));
            getLatestVersionfd = BusinessController.getInstance().haveNewVersion(
                    jsonObject.getInt("devtype"), jsonObject.getString("version"),
                    jsonObject.getInt("ietype"), jsonObject.getString("ie_version"),
                    jsonObject.getInt("wgtype"), jsonObject.getString("wg_version"),
                    jsonObject.getInt("uitype"), jsonObject.getString("ui_version"), messageCallBack);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (getLatestVersionfd == -1)
        {
            T.showShort(MfrmDeviceDetailsController.this, getResources().getText(
                    R.string.get_version_fail));
        }
        else
        {
            // A failed start is only logged, with no message to the user.
            long setReturn = BusinessController.getInstance().startTask(getLatestVersionfd);
            if (setReturn != 0)
            {
                // fail
                Log.e(TAG, "!startTask");
            }
        }
    }

    /**
     * 测试环境下的最新版本
     */
    public void getLatestVersionByTest(JSONObject jsonObject)
    {
        // Same flow as getLatestVersion but through haveNewVersionEx. It fills latestVersionTest
        // and uses its own handle, so both checks can run at once and their replies stay apart.
        int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),
                host.getiConnType());
        if (fd == -1)
        {
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.device_detail_login_failed));
            onClickBack();
            return;
        }
        if (getLatestVersionTestfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getLatestVersionTestfd);
            getLatestVersionTestfd = -1;
        }
        try
        {
            latestVersionTest.setDev_type(jsonObject.getInt("devtype"));
            latestVersionTest.setIeType(jsonObject.getInt("ietype"));
            latestVersionTest.setWgType(jsonObject.getInt("wgtype"));
            latestVersionTest.setUiType(jsonObject.getInt("uitype"));
            getLatestVersionTestfd = BusinessController.getInstance().haveNewVersionEx(
                    jsonObject.getInt("devtype"), jsonObject.getString("version"),
                    jsonObject.getInt("ietype"), jsonObject.getString("ie_version"),
                    jsonObject.getInt("wgtype"), jsonObject.getString("wg_version"),
                    jsonObject.getInt("uitype"), jsonObject.getString("ui_version"), messageCallBack);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (getLatestVersionTestfd == -1)
        {
            T.showShort(MfrmDeviceDetailsController.this, getResources().getText(
                    R.string.get_version_fail));
        }
        else
        {
            long setReturn = BusinessController.getInstance().startTask(getLatestVersionTestfd);
            if (setReturn != 0)
            {
                // fail
                Log.e(TAG, "!startTask");
            }
        }
    }

    /**
     * 获取版本号
     */
    private void getP2PDeviceType()
    {
        // 获取当前版本
        int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(),
                host.getiConnType());
        // Without a logon handle no version can be read, so the screen shows an error and closes
        // through onClickBack.
        if (fd == -1)
        {
            T.showShort(MfrmDeviceDetailsController.this, getResources().getText(
                    R.string.device_detail_cannot_get_info));

            onClickBack();
            return;
        }
        if (getDeviceVersionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();

        // This local DeviceVersion shadows the field of the same name and goes only to the SDK
        // call. The field is filled from the JSON reply in MessageNotify.
        DeviceVersion curVersion = new DeviceVersion();
        getDeviceVersionfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0,
                12, curVersion, messageCallBack);
        if (getDeviceVersionfd == -1)
        {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
            {
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            }
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.get_version_fail));
            return;
        }
        long setReturn = BusinessController.getInstance().startTask(getDeviceVersionfd);
        if (setReturn != 0)
        {
            if (deviceDetailsViewMfrm.circleProgressBarView != null)
            {
                deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
            }
            L.e("!startTask");
            T.showShort(MfrmDeviceDetailsController.this,
                    getResources().getString(R.string.get_version_fail));
        }
    }

    /**
     * 获取版本号
     */
    private void getDDNSDeviceType()
    {
        // DDNS path: fetches the host again from LogonController and shows its stored kernel
        // version. Any null along the way is logged and leaves the version unset.
        if (host == null)
        {
            L.e("this.host == null");
            return;
        }

        Host hostTem = LogonController.getInstance().getHostById(host.getStrId());
        if (hostTem == null)
        {
            L.e("hostTem == null");
            return;
        }

        String ddnsVersion = hostTem.getStrKernelVersion();
        if (ddnsVersion == null)
        {
            L.e("ddnsVersion == null");
            return;
        }

        deviceDetailsViewMfrm.setDeviceInfo(ddnsVersion);
    }

    /**
     * Single entry point for task replies. fd is compared with each stored handle in turn, and
     * only the first match is processed. Replies are JSON with an integer ret, 0 meaning success,
     * and the data under content. An empty or null msg is logged and dropped. A JSONException from
     * any branch is caught at the end, which stops that branch midway.
     */
    @Override
    public void MessageNotify(long fd, String msg, int msgType, int len)
    {

        try
        {
            if (getDeviceVersionfd == fd)
            {
                if (msg == null || "".equals(msg))
                {
                    Log.e(TAG, "MessageNotify buf == null");
                    return;

                }
                JSONObject jsonObject = new JSONObject(msg);
                int ret = jsonObject.getInt("ret");
                if (ret == 0)
                {
                    jsonObject = (JSONObject)jsonObject.get("content");
                    deviceDetailsViewMfrm.setDeviceInfo(jsonObject.getString("version"));
                    // Further version checks run only when ietype, wgtype and uitype are all other
                    // than -1. Otherwise only the version text is shown and no newer-version
                    // request is made.
                    if ((jsonObject.getInt("ietype") != -1) && (jsonObject.getInt("wgtype") != -1)
                            && (jsonObject.getInt("uitype") != -1))
                    {
                        curVersion.setDev_type(jsonObject.getInt("devtype"));
                        curVersion.setIeType(jsonObject.getInt("ietype"));
                        curVersion.setWgType(jsonObject.getInt("wgtype"));
                        curVersion.setUiType(jsonObject.getInt("uitype"));
                        curVersion.setVersion(jsonObject.getString("version"));
                        curVersion.setWgVersion(jsonObject.getString("wg_version"));
                        // Inner-net apps check both the normal and the test source; the two
                        // requests use separate handles.
                        if (isInnerNet)
                        {
                            getLatestVersion(jsonObject);
                            getLatestVersionByTest(jsonObject);
                        }
                        else
                        {
                            getLatestVersion(jsonObject);
                        }
                    }
                }
                else
                {
                    if (deviceDetailsViewMfrm.circleProgressBarView != null)
                    {
                        deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                    }
                }
            }
            else if (getLatestVersionfd == fd)
            {
                // The progress bar is hidden before parsing, so an empty or malformed reply still
                // clears it.
                if (deviceDetailsViewMfrm.circleProgressBarView != null)
                {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (msg == null || "".equals(msg))
                {
                    Log.e(TAG, "MessageNotify buf == null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(msg);
                int ret = jsonObject.getInt("ret");
                if (ret == 0)
                {
                    jsonObject = (JSONObject)jsonObject.get("content");
                    int update = jsonObject.getInt("update");
                    // update 1 marks a newer version: setting isLatestVersion false lets
                    // onClickDeviceVersion open the version screen. Any other value keeps the
                    // already-latest message.
                    if (update == 1)
                    {
                        latestVersion.setUpdate(true);
                        isLatestVersion = false;
                        deviceDetailsViewMfrm.setDeviceUpdateTrue();
                    }
                    else
                    {
                        latestVersion.setUpdate(false);
                        isLatestVersion = true;
                        deviceDetailsViewMfrm.setDeviceUpdateFalse();
                    }
                    // The newer version's main string comes from kernel_version, unlike the
                    // version key used in the device's own reply.
                    latestVersion.setVersion(jsonObject.getString("kernel_version"));
                    latestVersion.setIeVersion(jsonObject.getString("ie_version"));
                    latestVersion.setWgVersion(jsonObject.getString("wg_version"));
                    latestVersion.setUiVersion(jsonObject.getString("ui_version"));
                }
            }
            else if (getLatestVersionTestfd == fd)
            {
                // Mirrors the branch above for the test check, writing latestVersionTest and
                // isLatestVersionByTest.
                if (deviceDetailsViewMfrm.circleProgressBarView != null)
                {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (msg == null || "".equals(msg))
                {
                    Log.e(TAG, "MessageNotify buf == null");
                    return;

                }

                JSONObject jsonObject = new JSONObject(msg);
                int ret = jsonObject.getInt("ret");
                if (ret == 0)
                {
                    jsonObject = (JSONObject)jsonObject.get("content");
                    int update = jsonObject.getInt("update");
                    if (update == 1)
                    {
                        latestVersionTest.setUpdate(true);
                        isLatestVersionByTest = false;
                        deviceDetailsViewMfrm.setDeviceUpdateTrueByTest();
                    }
                    else
                    {
                        latestVersionTest.setUpdate(false);
                        isLatestVersionByTest = true;
                        deviceDetailsViewMfrm.setDeviceUpdateFalseByTest();
                    }
                    latestVersionTest.setVersion(jsonObject.getString("kernel_version"));
                    latestVersionTest.setIeVersion(jsonObject.getString("ie_version"));
                    latestVersionTest.setWgVersion(jsonObject.getString("wg_version"));
                    latestVersionTest.setUiVersion(jsonObject.getString("ui_version"));
                }
            }
            else if (getDvrTimeEnabledfd == fd)
            {
                if (deviceDetailsViewMfrm.circleProgressBarView != null)
                {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (msg == null || "".equals(msg))
                {
                    L.e("MessageNotify buf == null");
                    return;

                }
                JSONObject jsonObject = new JSONObject(msg);
                int ret = jsonObject.getInt("ret");
                if (ret == 0)
                {
                    jsonObject = (JSONObject)jsonObject.get("content");
                    int enabled = jsonObject.getInt("enabled");

                    // Any enabled value other than 1 is treated as off.
                    if (enabled == 1)
                    {
                        autoDvrTimeEnabled = true;
                        deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                    }
                    else
                    {
                        autoDvrTimeEnabled = false;
                        deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                    }
                }
                else
                {
                    // A failed read adds the BusinessController last error code to the message and
                    // leaves the screen through onClickBack.
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(MfrmDeviceDetailsController.this,
                            getResources().getString(R.string.device_get_auto_time_fail) + "("
                                    + errorCode + ")");
                    L.e("feedback ret !=0");
                    onClickBack();
                }
            }
            else if (setDvrTimeEnabledfd == fd)
            {
                if (deviceDetailsViewMfrm.circleProgressBarView != null)
                {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (msg == null || "".equals(msg))
                {
                    Log.e(TAG, "MessageNotify buf == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(msg);
                int ret = jsonObject.getInt("ret");
                if (ret == 0)
                {
                    // The reply carries no state, so success is taken to mean the value sent in
                    // onClickAutoTimeImgBtn was applied, and the flag is inverted to match it.
                    autoDvrTimeEnabled = !autoDvrTimeEnabled;
                    deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                }
                else
                {
                    // 设置失败
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    // A failed set keeps the screen open and the flag unchanged, so the button
                    // still shows the old state.
                    T.showShort(MfrmDeviceDetailsController.this,
                            getResources().getText(R.string.device_set_auto_time_fail) + "("
                                    + errorCode + ")");
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the cleanup of onClickBack for exits that skip it. Handles already reset there are
     * -1 and are not stopped again.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (getDvrTimeEnabledfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        if (getDeviceVersionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        if (getLatestVersionTestfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(getLatestVersionTestfd);
            getLatestVersionTestfd = -1;
        }
        if (setDvrTimeEnabledfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }
    }

    /**
     * Empty body, so main notifications have no effect on this screen, whose data comes through
     * MessageNotify.
     */
    @Override
    public void MainNotifyFun(int msgType, int msgCode, String msgText, int id, Object obj)
    {

    }
}
