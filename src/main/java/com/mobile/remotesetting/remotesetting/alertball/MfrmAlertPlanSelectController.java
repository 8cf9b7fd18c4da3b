/*
 * Loads one channel's alert plan configuration from a device, lets the user toggle the plan switch
 * and pick plans, and uploads the result. onCreateFunc calls getAlertPlanState, which starts an
 * asynchronous get task. MessageNotify recognises its reply by task id, turns the JSON content
 * into AlertPlanItem rows with getAlertPlanList, and hands them to the view. The view's delegate
 * callbacks either flip the switch locally or call setAlertPlanState, which rebuilds an
 * AlertConfig from the stored rows plus the raw JSON arrays kept from the load. A successful save
 * reply returns the channel position and switch state to the caller and closes the screen.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.NetUtils;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmAlertPlanSelectController extends BaseController implements MfrmAlertPlanSelectView.MfrmAlarmPlanSelectViewDelegate
{
    private MfrmAlertPlanSelectView mfrmAlertPlanSelectView;
    /**
     * Set from the launching intent; both request methods return silently while it is null.
     */
    private Host host = null;
    /**
     * Rows built from the last load reply. getAlertPlanList replaces the list as a whole, and
     * setAlertPlanState reads it back; a null or empty list aborts the save.
     */
    private List<AlertPlanItem> alertPlanItems = null;
    /**
     * Switch state shown by the view. It is seeded from the reply's enable field, flipped by
     * onAlertPlanSwitchSetting, and sent as the enable value on save.
     */
    private boolean isOpenAlerPlanSwitch = false;

    /**
     * Task ids of the pending load and save requests, -1 when none is pending. MessageNotify
     * compares each reply's fd against them, and each request method stops an earlier task of its
     * own kind before starting a new one.
     */
    private long getAlertPlanDetailfd = -1;
    private long setAlertPlanStatefd = -1;

    private List<Channel> channels = null;
    /**
     * Index into channels of the channel being edited. It is 0 when the extras omit it, and it is
     * echoed back in the result after a successful save.
     */
    private int position = 0;
    /**
     * Raw arrays from the load reply, copied into the upload on save. getAlertPlanList resets the
     * row list before reading them and adds rows only afterwards, so a non-empty alertPlanItems
     * means all three came from the same reply.
     */
    private JSONArray alertPlanTypesArray = null;
    private JSONArray guardModelsArray = null;
    private JSONArray setenableArray = null;
    /**
     * Row count from the reply's count field, sent as the plan count on save.
     */
    private int alertCount;
    /**
     * Selected plan read from the reply. It is used on save unless some row is marked enabled.
     */
    private int select_index;

    /**
     * Used twice in getAlertPlanList: as the row index that picks a row's type label, and as the
     * plan_list code that picks its detail label.
     */
    private final int PLAN_TYPE_ONE = 0;
    private final int PLAN_TYPE_TWO = 1;
    private final int PLAN_TYPE_THREE = 2;
    private final int PLAN_TYPE_FOUR = 3;
    private final int PLAN_TYPE_FIVE = 4;
    private final int PLAN_TYPE_SIX = 5;
    private final int PLAN_TYPE_SEVEN = 6;

    /**
     * model_type codes for a sub-model plan: 0 enables the first of its two sub-models, 1 enables
     * the second.
     */
    private final int SELECT_MODEL_ONE = 0;
    private final int SELECT_MODEL_TWO = 1;

    /**
     * plan_list code for the only plan type that carries sub-models.
     */
    private final int PLAN_TYPE_CHILD_LIST = 7;

    /**
     * Without extras the method returns early and leaves host and channels null, so both request
     * methods return without sending anything.
     */
    @Override
    protected void getBundleData()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null)
        {
            return;
        }

        host = (Host) bundle.getSerializable("host");
        channels = (List<Channel>) bundle.getSerializable("channels");
        position = bundle.getInt("channelPosition");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.rs_activity_alarmplan_select_controller);
        mfrmAlertPlanSelectView = (MfrmAlertPlanSelectView) findViewById(R.id.rsmfrmAlertPlanSelectView);
        mfrmAlertPlanSelectView.setDelegate(this);
        // Loading starts only after the view and its delegate are set, because MessageNotify
        // writes straight into the view.
        getAlertPlanState();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page time covers only the span while the screen
        // is in front.
        MobclickAgent.onPageStart("警戒预案管理");
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("警戒预案管理");
        MobclickAgent.onPause(this);
    }

    /**
     * Checks network, host and channels, resolves the host's logon handle, then creates and starts
     * an async task that reads the alert configuration of the selected channel. Exits before the
     * progress bar is shown leave it untouched. Every failure after that point hides the bar again
     * and shows a toast.
     */
    private void getAlertPlanState()
    {
        if (!NetUtils.isConnected(this))
        {
            T.showShort(this, R.string.net_fail);
            return;
        }

        if (host == null)
        {
            return;
        }

        if (null == channels || channels.size() <= 0)
        {
            return;
        }

        // The logon handle comes from a routed service. A value of -1 means the host has no usable
        // connection, so nothing can be requested.
        ARouterInterface arouterService = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int fd = arouterService.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1)
        {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if (null != mfrmAlertPlanSelectView.rsCircleProgressBarView)
        {
            mfrmAlertPlanSelectView.rsCircleProgressBarView.showProgressBar();
        }

        // Stops any load still pending, so MessageNotify matches only the newest task id.
        if (-1 != getAlertPlanDetailfd)
        {
            BusinessController.getInstance().stopTaskEx(getAlertPlanDetailfd);
            getAlertPlanDetailfd = -1;
        }

        //初始化布防信息
        getAlertPlanDetailfd = BusinessController.getInstance().sdkGetAlertChannelConfig(fd, channels.get(position).getiNum(), messageCallBack);
        // -1 means the task could not be created, and a nonzero startTask result below means it
        // could not be started. Both cases undo the progress bar.
        if (-1 == getAlertPlanDetailfd)
        {
            if (null != mfrmAlertPlanSelectView.rsCircleProgressBarView)
            {
                mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
            }
            T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
            return;
        }
        if (BusinessController.getInstance().startTask(getAlertPlanDetailfd) != 0)
        {
            if (null != mfrmAlertPlanSelectView.rsCircleProgressBarView)
            {
                mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
            }

            T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
        }
    }

    /**
     * Handles async replies for both tasks and tells them apart by fd. Each reply first hides the
     * progress bar, then a null or empty message is ignored, and so is a reply without ret. Parse
     * errors and any other exception are printed and swallowed, which leaves the screen as it was.
     */
    @Override
    public void MessageNotify(long fd, final String msg, final int arg1, final int arg2)
    {
        try
        {
            if(fd == getAlertPlanDetailfd)
            {
                if (null != mfrmAlertPlanSelectView.rsCircleProgressBarView)
                {
                    mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
                }
                if (null == msg || "".equals(msg))
                {
                    return;
                }

                JSONObject jObject = new JSONObject(msg);
                if (jObject.has("ret"))
                {
                    int result = jObject.getInt("ret");
                    if (result == 0)
                    {
                        JSONObject jsonObject = jObject.getJSONObject("content");
                        // Any nonzero enable counts as on. For example, 2 turns the switch on and
                        // 0 turns it off.
                        int enable = jsonObject.getInt("enable");
                        if (0 != enable)
                        {
                            isOpenAlerPlanSwitch = true;
                        }
                        else
                        {
                            isOpenAlerPlanSwitch = false;
                        }
                        // getAlertPlanList also stores the list in alertPlanItems, so this
                        // assignment keeps the same object.
                        alertPlanItems = getAlertPlanList(jsonObject);
                        mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
                    }
                    else
                    {
                        T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
                    }
                }
            }
            else if (fd == setAlertPlanStatefd)
            {
                // A save reply with ret 0 reports back to the caller. Any other ret keeps the
                // screen open for another attempt.
                if (null != mfrmAlertPlanSelectView.rsCircleProgressBarView)
                {
                    mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
                }
                if (null == msg || "".equals(msg))
                {
                    return;
                }

                JSONObject jObject = new JSONObject(msg);
                if (jObject.has("ret"))
                {
                    int result = jObject.getInt("ret");
                    if (result == 0)
                    {
                        // The launching intent is reused as the result. Its original extras
                        // therefore travel back together with the added position and status.
                        Intent intent = getIntent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        // status mirrors the switch as it was saved: 1 for on, 0 for off.
                        if (isOpenAlerPlanSwitch)
                        {
                            bundle.putInt("status", 1);
                        }
                        else
                        {
                            bundle.putInt("status", 0);
                        }

                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_successed);
                        finish();
                    }
                    else
                    {
                        T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per plan from the reply content. The row index chooses the type label, the
     * plan_list code chooses the detail label, and code 7 also gets a pair of sub-models whose
     * enabled one follows model_type. The method also refreshes the three raw arrays and
     * alertCount that are kept for saving. A JSONException stops parsing and returns the rows
     * built so far, which is an empty list when an array is missing or count is absent or 0. Null
     * input returns null and leaves the fields untouched.
     */
    private List<AlertPlanItem> getAlertPlanList(JSONObject jo)
    {
        if (null == jo)
        {
            return null;
        }
        alertPlanItems = new ArrayList<AlertPlanItem>();

        try
        {
            guardModelsArray = jo.getJSONArray("model_type");
            alertPlanTypesArray = jo.getJSONArray("plan_list");
            setenableArray = jo.getJSONArray("setenable");
            if (jo.has("count") && jo.getInt("count") != 0)
            {
                AlertPlanItem item = null;
                alertCount = jo.getInt("count");
                for (int i = 0; i < alertCount; i++)
                {
                    item = new AlertPlanItem();
                    // Indexes 0 to 6 have type labels; a row past index 6 gets no type label.
                    switch (i)
                    {
                        case PLAN_TYPE_ONE:
                            item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeone));
                            break;
                        case PLAN_TYPE_TWO:
                            item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typetwo));
                            break;
                        case PLAN_TYPE_THREE:
                            item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typethree));
                            break;
                        case PLAN_TYPE_FOUR:
                            item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefour));
                            break;
                        case PLAN_TYPE_FIVE:
                            item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefive));
                            break;
                        case PLAN_TYPE_SIX:
                            item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typesix));
                            break;
                        case PLAN_TYPE_SEVEN:
                            item.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeseveen));
                            break;
                        default:
                            break;
                    }

                    // plan_list values are read as Integer. Codes 0 to 6 give a detail label and
                    // an empty sub-model list.
                    switch ((Integer) alertPlanTypesArray.get(i))
                    {
                        case PLAN_TYPE_ONE:
                            item.setPlanDetail(getResources().getString(R.string.alert_plan_name_zero));
                            item.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_TWO:
                            item.setPlanDetail(getResources().getString(R.string.alert_plan_name_one));
                            item.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_THREE:
                            item.setPlanDetail(getResources().getString(R.string.alert_plan_name_two));
                            item.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_FOUR:
                            item.setPlanDetail(getResources().getString(R.string.alert_plan_name_three));
                            item.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_FIVE:
                            item.setPlanDetail(getResources().getString(R.string.alert_plan_name_four));
                            item.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_SIX:
                            item.setPlanDetail(getResources().getString(R.string.alert_plan_name_five));
                            item.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        case PLAN_TYPE_SEVEN:
                            item.setPlanDetail(getResources().getString(R.string.alert_plan_name_six));
                            item.setGuardModels(new ArrayList<GuardModel>());
                            break;
                        // Code 7 gets two sub-models in a fixed order, with one of them enabled
                        // according to model_type at the same index. For example, model_type[i] =
                        // 1 gives the first sub-model enable 0 and the second enable 1. Any other
                        // model_type value leaves the list empty.
                        case PLAN_TYPE_CHILD_LIST:
                            item.setPlanDetail(getResources().getString(R.string.alert_plan_name_seven));
                            GuardModel guardModel = null;
                            List<GuardModel> listGuardModel = new ArrayList<>();
                            if ((Integer) guardModelsArray.get(i) == SELECT_MODEL_ONE)
                            {
                                guardModel = new GuardModel();
                                guardModel.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                guardModel.setModelEnable(1);
                                listGuardModel.add(guardModel);

                                GuardModel guardModel2 = new GuardModel();
                                guardModel2.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                guardModel2.setModelEnable(0);
                                listGuardModel.add(guardModel2);
                            }
                            else if ((Integer) guardModelsArray.get(i) == SELECT_MODEL_TWO)
                            {
                                guardModel = new GuardModel();
                                guardModel.setModelDesc(getResources().getString(R.string.alert_plan_sub_prohibited));
                                guardModel.setModelEnable(0);
                                listGuardModel.add(guardModel);

                                GuardModel guardModel2 = new GuardModel();
                                guardModel2.setModelDesc(getResources().getString(R.string.alert_plan_sub_warning));
                                guardModel2.setModelEnable(1);
                                listGuardModel.add(guardModel2);
                            }
                            item.setGuardModels(listGuardModel);
                            break;
                        default:
                            break;
                    }
                    alertPlanItems.add(item);
                }
            }
            // Read even when no rows were built; in that case the range check below marks nothing.
            select_index = jo.getInt("select_index");
            // select_index is 1-based
            if (select_index >= 1 && select_index <= alertPlanItems.size())
            {
                // For example, select_index 2 with three rows marks the row at index 1, while 0 or
                // 4 marks none.
                alertPlanItems.get(select_index - 1).setPlanEnable(1);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Returns the same list object that alertPlanItems now holds.
        return alertPlanItems;
    }

    @Override
    public void onClickBack()
    {
        finish();
    }

    /**
     * Flips the switch only in memory and redraws. The device sees the change only after
     * onClickSave.
     */
    @Override
    public void onAlertPlanSwitchSetting()
    {
        MobclickAgent.onEvent(this, "android_remote_alertplan_switch",ViewMap.view(MfrmAlertPlanSelectController.class));

        if (isOpenAlerPlanSwitch)
        {
            isOpenAlerPlanSwitch = false;
        }
        else
        {
            isOpenAlerPlanSwitch = true;
        }
        mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
    }

    @Override
    public void onClickSave()
    {
        MobclickAgent.onEvent(this, "android_remote_alertplan_save",ViewMap.view(MfrmAlertPlanSelectController.class));
        setAlertPlanState();
    }

    /**
     * Rebuilds the whole channel configuration from the current rows and the raw arrays of the
     * last load, then starts an upload task whose reply MessageNotify handles. The guards match
     * getAlertPlanState, plus an abort while no rows exist, which also covers a save before any
     * successful load.
     */
    private void setAlertPlanState()
    {
        if (!NetUtils.isConnected(this))
        {
            T.showShort(this, R.string.net_fail);
            return;
        }

        if (host == null)
        {
            return;
        }

        if (null == channels || channels.size() <= 0)
        {
            return;
        }

        // An empty list is rejected.
        if (null == alertPlanItems || alertPlanItems.size() <= 0)
        {
            return;
        }

        ARouterInterface arouterService = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
        int fd = arouterService.getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (fd == -1)
        {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (null != mfrmAlertPlanSelectView.rsCircleProgressBarView)
        {
            mfrmAlertPlanSelectView.rsCircleProgressBarView.showProgressBar();
        }

        // Stops an earlier save that is still pending, so its reply is no longer matched.
        if (-1 != setAlertPlanStatefd)
        {
            BusinessController.getInstance().stopTaskEx(setAlertPlanStatefd);
            setAlertPlanStatefd = -1;
        }
        AlertConfig alertConfig = new AlertConfig();
        alertConfig.setResult(0);
        if (isOpenAlerPlanSwitch)
        {
            alertConfig.setEnable(1);
        }
        else
        {
            alertConfig.setEnable(0);
        }
        alertConfig.setChanNo(channels.get(position).getiNum());
        // Starts from the index read at load time. The loop below replaces it with k + 1 for each
        // row whose planEnable is 1, so the last such row wins. For example, if only row index 2
        // is enabled, 3 is sent.
        alertConfig.setSelectIndex(select_index);
        for (int k = 0; k < alertPlanItems.size(); k++)
        {
            if (alertPlanItems.get(k).getPlanEnable() == 1)
            {
                alertConfig.setSelectIndex(k + 1);
            }
        }

        // setPlanCount is called again further down with alertCount.
        alertConfig.setPlanCount(alertPlanTypesArray.length());

        int[] planList = new int[alertPlanTypesArray.length()];
        for (int j = 0; j < alertPlanTypesArray.length(); j++)
        {
            try
            {
                planList[j] = (Integer) alertPlanTypesArray.get(j);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        alertConfig.setPlanList(planList);

        alertConfig.setModelCount(guardModelsArray.length());


        // Holds one model entry per row and converts sub-models back to a model_type code: 0 for a
        // row without sub-models, otherwise the index of its last enabled sub-model. For example,
        // a code-7 row loaded with model_type 1 has its second sub-model enabled and sends 1
        // again.
        int[] model = new int[guardModelsArray.length()];
        for (int n = 0; n < alertPlanItems.size(); n++)
        {
            if (alertPlanItems.get(n).getGuardModels().size() == 0)
            {
                model[n] = 0;
            }
            else
            {
                for (int m = 0; m < alertPlanItems.get(n).getGuardModels().size(); m++)
                {
                    if (alertPlanItems.get(n).getGuardModels().get(m).getModelEnable() == 1)
                    {
                        model[n] = m;
                    }
                }
            }

        }

        alertConfig.setModelType(model);

        alertConfig.setPlanCount(alertCount);
        // setenable values are sent back unchanged from the load.
        alertConfig.setSetenableCount(setenableArray.length());
        int[] setenable = new int[setenableArray.length()];
        for (int b = 0; b < setenableArray.length(); b++)
        {
            try
            {
                setenable[b] = (Integer) setenableArray.get(b);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        alertConfig.setSetEnable(setenable);

        // If the task cannot be created (-1) or started, the progress bar is hidden and the save
        // is reported as failed. On success the screen waits for MessageNotify.
        setAlertPlanStatefd = BusinessController.getInstance().sdkUploadAlertChannelConfig(fd, alertConfig, messageCallBack);
        if (-1 == setAlertPlanStatefd)
        {
            if (null != mfrmAlertPlanSelectView.rsCircleProgressBarView)
            {
                mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
            }

            T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
            return;
        }
        if (BusinessController.getInstance().startTask(setAlertPlanStatefd) != 0)
        {
            if (null != mfrmAlertPlanSelectView.rsCircleProgressBarView)
            {
                mfrmAlertPlanSelectView.rsCircleProgressBarView.hideProgressBar();
            }

            T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
        }
    }

    /**
     * The body is empty, so these notifications have no effect on this screen.
     */
    @Override
    public void MainNotifyFun(int iMsg, int iparam1, String sparam2, int iparam3, Object object)
    {

    }
}
