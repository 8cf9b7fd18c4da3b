/*
 * Drives the local settings screen. On creation it inflates the layout, registers itself as
 * MfrmLocalSettingView's delegate, and fills the view from the stored system config, the saved
 * channel style and the single-screen stream flag. When the stored area type differs from the
 * app's current one, it posts a request for the area list, saves that list plus a test entry, and
 * re-selects the previous area by type. User taps come back through the delegate callbacks, which
 * write to BusinessController or local settings, or open other screens whose results return
 * through onActivityResult. The sysConfig field is shared by the switch handlers, which do nothing
 * while it is null.
 */
package com.mobile.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.util.HwDecoderUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingConfigUtils;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.AreaConfig;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地设置控制器
 */
public class MfrmLocalSettingController extends BaseFragmentController implements MfrmLocalSettingView.MfrmLocalSettingViewDelegate, OnResponseListener<String> {

    /**
     * Receives every state update and routes clicks back to this controller as delegate.
     */
    private MfrmLocalSettingView mainFarmSettingView;
    /**
     * Request id that onSucceed of this controller's own listener matches; responses with any
     * other what are ignored.
     */
    private final int alarmSetKey = 1;//报警信息提示设置
    /**
     * Set once in getSysData; the switch handlers change and persist this same object, so when it
     * is null no switch writes anything.
     */
    private SystemConfig sysConfig = null;
    private Intent intent;
    private RequestQueue queue;
    /**
     * Request code for the channel style screen, matched in onActivityResult.
     */
    private static final int SELECT_CHANNEL_STYLE = 11;
    /**
     * Request id checked inside the area request's own onSucceed.
     */
    private static final int GET_AREAS_CONFIG = 100;

    /**
     * 是否需要在报警时下载图片
     */
    private int downLoadPicture;
    /**
     * 开关设置的时候 状态值
     */
    private int setScreenshots = -1;
    /**
     * 是否接收报警信息
     */
    private int alarm_push;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params on the XML root are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_localsetting_controller, null);
        mainFarmSettingView = (MfrmLocalSettingView) view.findViewById(R.id.mainfarm_setting_view);
        mainFarmSettingView.setDelegate(this);

        // Created here and cancelled and stopped in onDestroy.
        queue = NoHttp.newRequestQueue();
        // Must run after mainFarmSettingView is assigned, because getSysData pushes values
        // straight into the view.
        getSysData();
        showCurrentChannelStyle();

        //显示某个界面的视频流类型

        int oneScreenStreamFlag = LocalSettingConfigUtils.getDefaultOneScreenStreamFlagInfo(InitApplication.getInstance());//获取设置的单一画面预览时视频的流畅度
        mainFarmSettingView.setOneScreenStreamType(oneScreenStreamFlag);//更新视频清晰度

        // 检测区域设置是否有更新
        int lastLua = AreaUtils.getLastLua(getActivity());
        // The fetch runs only when the types differ; for example last 3 and current 5 triggers it,
        // and a successful parse saves 5, so the next creation skips it.
        int curLua = AreaUtils.getCurAppLuaType();
        if (lastLua != curLua) {
            getAreaConfigs(curLua);
        }
        return view;
    }


    /**
     * 获取区域信息配置
     *
     * @param luaType
     */
    private void getAreaConfigs(int luaType) {

        // The host is the domain of AreaUtils.AREA_CONFIG when set, otherwise the fixed default
        // domain, on port 7000 over plain http.
        String reqUrl = "http://" + (AreaUtils.AREA_CONFIG != null ? AreaUtils.AREA_CONFIG.getDomain() : "p2p.vendor.example") + ":7000/wsp2p/rest/system/getAreaConfig";

        Request<String> request = NoHttp.createStringRequest(reqUrl, RequestMethod.POST);
        request.add("luaType", luaType);
        // Sent through the NetWorkServer instance rather than the fragment's queue, so the
        // cancelAll in onDestroy does not reach it.
        NetWorkServer.getInstance().add(GET_AREAS_CONFIG, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown here and hidden in onFinish, which runs whether parsing succeeds or fails.
                mainFarmSettingView.circleProgressBarView.showProgressBar();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Needs both the matching id and a successful response; since onFailed is empty, a
                // failure leaves the saved areas and last type untouched and the fetch repeats on
                // the next creation.
                if (what == GET_AREAS_CONFIG && response.isSucceed()) {
                    try {
                        JSONObject jobj = new JSONObject(response.get());
                        if (jobj.has("ret")) {
                            int ret = jobj.getInt("ret");
                            // A missing ret or a non-zero ret skips all saving.
                            if (ret == 0) {
                                ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                                // A missing content or areaList throws JSONException, which the
                                // catch below swallows, so nothing is saved.
                                JSONObject jObj_data = jobj.getJSONObject("content");
                                JSONArray jarray_areaList = jObj_data.getJSONArray("areaList");
                                for (int i = 0; i < jarray_areaList.length(); i++) {
                                    // An entry that is not a JSON object throws
                                    // ClassCastException, also caught by the general catch.
                                    JSONObject jsonArray = (JSONObject) jarray_areaList.get(i);
                                    AreaConfig areaConfig = new AreaConfig();
                                    areaConfig.setAreaName(jsonArray.getString("areaName"));
                                    areaConfig.setDomain(jsonArray.getString("domainName"));
                                    areaConfig.setTls(jsonArray.getInt("tls"));
                                    areaConfig.setType(jsonArray.getInt("type"));
                                    areaConfigs.add(areaConfig);
                                }
                                //添加测试区域
                                AreaConfig areaTestConfig = new AreaConfig();
                                // The last selected area serves both as the test entry's domain
                                // source and as the selection to restore below.
                                AreaConfig contiueConfig = AreaUtils.getLastSelectAreaConfig(context);
                                areaTestConfig.setDomain(contiueConfig == null ? "10.30.50.201" : contiueConfig.getDomain());
                                areaTestConfig.setTls(0);
                                // Type 1000 marks the test entry; because the restore loop matches
                                // by type, an earlier test selection maps back to this entry.
                                areaTestConfig.setType(1000);
                                areaTestConfig.setAreaName(getResources().getString(R.string.area_notice_area_test));
                                areaConfigs.add(areaTestConfig);

                                // The list is saved before the type, so the type is only recorded
                                // once the list has been stored.
                                AreaUtils.saveAreaConfigs(context, areaConfigs);//保存本次更新
                                AreaUtils.saveLastLua(context, AreaUtils.getCurAppLuaType());//保存区域类型

                                // 保存并设置默认区域
                                AreaConfig selectAreaConfig = contiueConfig;
                                // With no earlier selection, a default entry of type 0, tls 1 and
                                // the auto area name stands in as the selection.
                                if (selectAreaConfig == null) {
                                    AreaConfig areaConfigSel = new AreaConfig();
                                    areaConfigSel.setDomain("p2p.vendor.example");//设置为默认区域
                                    areaConfigSel.setTls(1);
                                    areaConfigSel.setType(0);
                                    areaConfigSel.setAreaName(context.getResources().getString(R.string.area_notice_area_auto));
                                    areaConfigSel.setSelect(true);
                                    selectAreaConfig = areaConfigSel;
                                }

                                // 保存选中的确切的区域 (全段更新)
                                for (AreaConfig areaConfig : areaConfigs) {
                                    if(areaConfig.getType() == selectAreaConfig.getType()) {
                                        AreaUtils.saveLastSelectAreaConfig(context, areaConfig);
                                        if(!"p2p.vendor.example".equals(areaConfig.getDomain())){
                                            AreaUtils.saveRealSelectAreaConfig(InitApplication.getInstance(), areaConfig);
                                        }
                                        break;
                                    }
                                }
                                //刷新区域显示
                                mainFarmSettingView.updateAreaSet();

                            }

                        }

                    } catch (Exception e) {
                        // Any exception abandons the update after whatever was already saved.
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                mainFarmSettingView.circleProgressBarView.hideProgressBar();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Opens the analytics page timer; onPause closes it with the same page name.
        MobclickAgent.onPageStart("\u672c\u5730\u914d\u7f6e");
        MobclickAgent.onResume(context);

        // Refreshed on every resume because the area can change in MfrmAreaSet, opened from
        // onClickAreaSet.
        mainFarmSettingView.updateAreaSet();

        // Decoder type 1 shows the switch off, any other value shows it on.
        if (HwDecoderUtils.getCurrentDecoderType(context) == 1)
            mainFarmSettingView.setHwDecoderState(false);
        else
            mainFarmSettingView.setHwDecoderState(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("\u672c\u5730\u914d\u7f6e");
        MobclickAgent.onPause(context);
    }

    @Override
    public void MainNotifyFun(int notifyType, int buttonId, String devId, int channelId, Object object) {

    }

    @Override
    public void MessageNotify(long messageId, String message, int messageType, int progress) {

    }

    @Override
    public void onClickAreaSet() {
        MobclickAgent.onEvent(getActivity(), "local_setting_area_select", ViewMap.view(MfrmLocalSettingController.class));
        // The intent field is reused by onClickAreaSet and onClickGeneralSetting.
        intent = new Intent(context, MfrmAreaSet.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the requests pending in this fragment's queue, then stops its dispatcher.
        queue.cancelAll();
        queue.stop();
    }

    /**
     * 获取本地保存的系统设置项数据
     */
    private void getSysData() {
        // When no config is available the method returns early and the switches keep their layout
        // defaults.
        sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null) {
            L.e("sysConfig == null");
            return;
        }
        alarm_push = sysConfig.getAlarm_push();
        downLoadPicture = sysConfig.getDownload_picture();

        // 0 disables the alarm switch; any other value enables it.
        if (alarm_push == 0) {
            mainFarmSettingView.setAlarmMessageEnable(false);
        } else {
            mainFarmSettingView.setAlarmMessageEnable(true);
        }
        // 0 turns the download switch both unchecked and disabled; any other value turns both on.
        if (downLoadPicture == 0) {
            mainFarmSettingView.setDownLoadPictureState(false);
            mainFarmSettingView.setDownLoadPictureEnable(false);
        } else {
            mainFarmSettingView.setDownLoadPictureState(true);
            mainFarmSettingView.setDownLoadPictureEnable(true);
        }
    }

    private void showCurrentChannelStyle() {
        // The stored value goes to the view unchanged; 2 is the thumbnail style, as
        // onClickHwDecoder notes.
        int channelStyle = LocalSettingSaveUtils.getChannelStyle(getActivity());
        mainFarmSettingView.setChannelStyle(channelStyle);
    }

    @Override
    public void onClickAlarmMessageSwitch(Boolean isCheck) {
        MobclickAgent.onEvent(context, "android_receiv_alarm_click", ViewMap.view(MfrmLocalSettingController.class));
        if (sysConfig == null) {
            return;
        }
        // Unboxing the Boolean means a null isCheck throws NullPointerException.
        int alarmPush = isCheck ? 1 : 0;
        sysConfig.setAlarm_push(alarmPush);
        // Persisted at once; on a -1 result only a toast appears, and neither sysConfig nor the
        // switch is reverted.
        setScreenshots = BusinessController.getInstance().setSystemConfig(sysConfig);
        if (setScreenshots == -1) {
            T.showShort(context, getResources().getString(R.string.cloud_account_management_save_failed));
        }
        // Push handling is re-checked after every toggle, even after a failed save.
        PushUtil.checkAlarmPush();
    }

    @Override
    public void onClickDownLoadPicture(Boolean isCheck) {

        MobclickAgent.onEvent(context, "android_alarmimage_download_click", ViewMap.view(MfrmLocalSettingController.class));
        if (sysConfig == null) {
            return;
        }
        // On a -1 save result the switch is put back to the opposite of isCheck; for example,
        // turning it on and getting -1 shows it off again.
        if (isCheck) {
            //开关设置项1为开，0为关
            sysConfig.setDownload_picture(1);
            downLoadPicture = BusinessController.getInstance().setSystemConfig(sysConfig);
            if (downLoadPicture == -1) {
                T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail));
                mainFarmSettingView.setDownLoadPictureState(false);
            } else {
                mainFarmSettingView.setDownLoadPictureState(true);
            }
        } else {//关
            sysConfig.setDownload_picture(0);
            downLoadPicture = BusinessController.getInstance().setSystemConfig(sysConfig);
            if (downLoadPicture == -1) {
                T.showShort(context, getResources().getString(R.string.device_videoplay_videoparamset_fail));
                mainFarmSettingView.setDownLoadPictureState(true);
            } else {
                mainFarmSettingView.setDownLoadPictureState(false);
            }
        }
    }

    @Override
    public void onClickChannelStyle() {
        Intent intent = new Intent(getActivity(), MfrmChannelStyleSelectController.class);
        startActivityForResult(intent, SELECT_CHANNEL_STYLE);
    }

    @Override
    public void onClickHwDecoder() {
        MobclickAgent.onEvent(getActivity(), "local_setting_hw_decoder", ViewMap.view(MfrmLocalSettingController.class));

        // Toggles between the two types: 1 becomes 0 with the switch shown on, anything else
        // becomes 1 with the switch shown off.
        if (HwDecoderUtils.getCurrentDecoderType(context) == 1) {
            HwDecoderUtils.setCurrentDecoderType(context, 0);
            mainFarmSettingView.setHwDecoderState(true);

            // 2 为缩略图通道样式
            if (LocalSettingSaveUtils.getChannelStyle(context) == 2) {
                // With the thumbnail channel style the longer toast appends a second message to
                // the first.
                T.showLong(context, getString(R.string.tip_decode_hard_no_support) + "\n" + getString(R.string.thumbnail_display_when_hard_decoding_starts));
            } else {
                T.showShort(context, getString(R.string.tip_decode_hard_no_support));
            }
        } else {
            HwDecoderUtils.setCurrentDecoderType(context, 1);
            mainFarmSettingView.setHwDecoderState(false);
        }
    }

    @Override
    public void onClickGeneralSetting() {

        intent = new Intent(context, MfrmLocalSettingGeneralController.class);
        startActivity(intent);
    }


    @Override
    public void onClickStreamFlagSwitch(int changedFlag) {
        MobclickAgent.onEvent(getActivity(), "change_single_split_video_stream", ViewMap.view(MfrmLocalSettingController.class));
        Intent intent = new Intent(getActivity(), MfrmOneScreenVideoStreamSelectController.class);
        // Request code 10; onActivityResult reads result codes 11 and 12 for it.
        startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent returns before any request code is checked, so a screen that closes
        // without a result changes nothing.
        if (data == null) {
            L.e("data == null");
            return;
        }

        if (requestCode == 10) {
            // Result 11 reads streamFlag_HD with a default of 1, and result 12 reads streamFlag_SD
            // with a default of 0. Either value is saved to app-level settings and then shown;
            // other result codes are ignored.
            if (resultCode == 11) {

                int getStreamFlag = data.getIntExtra("streamFlag_HD", 1);//超清

                LocalSettingConfigUtils.saveDefaultOneScreenStreamFlagInfo(InitApplication.getInstance(), getStreamFlag);
                mainFarmSettingView.setOneScreenStreamType(getStreamFlag);

            } else if (resultCode == 12) {
                int getStreamFlag = data.getIntExtra("streamFlag_SD", 0);//标清
                LocalSettingConfigUtils.saveDefaultOneScreenStreamFlagInfo(InitApplication.getInstance(), getStreamFlag);
                mainFarmSettingView.setOneScreenStreamType(getStreamFlag);
            }
        }

        if (requestCode == SELECT_CHANNEL_STYLE) {
            // Any result code is accepted, and a missing extra defaults to 2; for example 2 with
            // decoder type 0 shows the tip and then saves 2.
            int selChannelStyle = data.getIntExtra("channelStyle", 2);
            if (selChannelStyle == 2 && HwDecoderUtils.getCurrentDecoderType(context) == 0) {
                T.showShort(context, R.string.thumbnail_display_when_hard_decoding_starts);
            }

            mainFarmSettingView.setChannelStyle(selChannelStyle);
            LocalSettingSaveUtils.saveChannelStyle(context, selChannelStyle);
        }
    }

    /**
     * Listener callbacks for requests posted with this controller as listener; they show and hide
     * the same progress bar as the area request.
     */
    @Override
    public void onStart(int what) {
        mainFarmSettingView.circleProgressBarView.showProgressBar();
    }


    /**
     * Sets the alarm switch's enabled state from alarm_push: 0 enables it, any other value
     * disables it. A save-failed toast follows.
     */
    private void reSetAlarmStatus() {
        if (alarm_push == 0) {
            mainFarmSettingView.setAlarmMessageEnable(true);
        } else {
            mainFarmSettingView.setAlarmMessageEnable(false);
        }
        T.showShort(context, getResources().getString(R.string.cloud_account_management_save_failed));
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only request id 1 is handled; an empty body restores the switch and stops.
        if (what == alarmSetKey) {
            String temp = response.get().toString();
            if ("".equals(temp)) {
                reSetAlarmStatus();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(temp);
                if (jObject.has("ret")) {
                    int ret = jObject.getInt("ret");
                    // A ret of 0 writes alarm_push back into sysConfig and persists it; a non-zero
                    // or missing ret does nothing and restores nothing.
                    if (ret == 0) {
                        //保存alarm_push
                        sysConfig.setAlarm_push(alarm_push);
                        setScreenshots = BusinessController.getInstance().setSystemConfig(sysConfig);
                        if (setScreenshots == -1) {
                            T.showShort(context, getResources().getString(R.string.cloud_account_management_save_failed));
                            return;
                        }
                    }

                }

            } catch (JSONException e) {
                // Malformed JSON restores the switch like an empty body.
                reSetAlarmStatus();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Any failed request restores the alarm switch and shows the save-failed toast.
        reSetAlarmStatus();
    }

    @Override
    public void onFinish(int what) {
        // Called after success or failure, so the progress bar is always hidden.
        mainFarmSettingView.circleProgressBarView.hideProgressBar();
    }
}
