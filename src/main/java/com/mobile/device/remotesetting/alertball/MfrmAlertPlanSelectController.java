/*
 * Lets the user view and change the alert plan settings of one channel on a remote host. On
 * creation it asks the SDK task layer for the channel's configuration, and MessageNotify turns the
 * JSON reply into AlertPlanItem rows that MfrmAlertPlanSelectView shows. The view reports back,
 * switch and save clicks through its delegate interface. It edits plan and guard-model choices in
 * place on the same item list this class holds. Saving builds an AlertConfig from that list and
 * from JSON arrays cached during parsing, then uploads it. On success it returns the channel
 * position and switch status to the caller and closes; each request's task handle is kept so the
 * callback can tell the two replies apart.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.AlertConfig;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmAlertPlanSelectController extends BaseController implements MfrmAlertPlanSelectView.MfrmAlarmPlanSelectViewDelegate {

	private MfrmAlertPlanSelectView mfrmAlertPlanSelectView;
	private Host host = null;

	//布防模式
	private final int PLAN_TYPE_ONE = 0;
	private final int PLAN_TYPE_TWO = 1;
	private final int PLAN_TYPE_THREE = 2;
	private final int PLAN_TYPE_FOUR = 3;
	private final int PLAN_TYPE_FIVE = 4;
	private final int PLAN_TYPE_SIX = 5;
	private final int PLAN_TYPE_SEVEN = 6;
	/**
	 * Values 0 to 6 serve both as row positions for the plan label and as plan-type codes from
	 * plan_list; only code 7 carries a list of sub guard models.
	 */
	private final int PLAN_TYPE_CHILD_LIST = 7;

	//布防模式类型
	private final int SELECT_MODEL_ONE = 0;
	/**
	 * Guard model codes from model_type: 0 enables the first sub model and 1 the second; on save
	 * the enabled child's index is sent back as this code.
	 */
	private final int SELECT_MODEL_TWO = 1;

	/**
	 * The view holds this same list and sets planEnable and modelEnable on its items directly, so
	 * a save reads the user's choices from here.
	 */
	private List<AlertPlanItem> alertPlanItems = null;
	/**
	 * Switch state shown by the view; sent as the config's enable value on save and as status in
	 * the returned result.
	 */
	private boolean isOpenAlerPlanSwitch = false;
	/**
	 * Handle of the pending fetch task, or -1 when none; MessageNotify compares callback handles
	 * against it.
	 */
	private long getAlertPlanDetailfd = -1;
	/**
	 * Handle of the pending upload task, or -1 when none; matched the same way as the fetch
	 * handle.
	 */
	private long setAlertPlanStatefd = -1;
	/**
	 * Index into channels of the channel being configured; it is also handed back to the caller
	 * after a successful save.
	 */
	private int position;
	private List<Channel> channels = null;
	/**
	 * Raw arrays from the fetch reply, kept so a save can send plan_list and setenable back as
	 * fetched and can size the model_type array.
	 */
	private JSONArray alertPlanTypesArray = null;
	private JSONArray guardModelsArray = null;
	private JSONArray setenableArray = null;
	/**
	 * Plan count from the reply's count field; it is also the plan count finally placed in the
	 * uploaded config.
	 */
	private int alertCount;
	/**
	 * One-based selected plan from the reply; a save uses it only when no item has planEnable 1.
	 */
	private int select_index;


	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, host and channels stay null, so getAlertPlanState later returns without
		// sending a request.
		if (bundle == null)
			return;
		host = (Host) bundle.getSerializable("host");
		channels = (List<Channel>) bundle
				.getSerializable("channels");
		// Defaults to 0 when the extra is missing.
		position = bundle.getInt("channelPosition");
	}

	@Override
	protected void onCreateFunc(Bundle bundle) {
		setContentView(R.layout.activity_alarmplan_select_controller);
		mfrmAlertPlanSelectView = (MfrmAlertPlanSelectView) findViewById(R.id.mfrmAlertPlanSelectView);
		mfrmAlertPlanSelectView.setDelegate(this);
		// Starts the fetch only after the view and its delegate are set, because the reply handler
		// draws into the view.
		getAlertPlanState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("警戒预案管理");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("警戒预案管理");
		MobclickAgent.onPause(this);
	}

	//查询防区配置状态
	private void getAlertPlanState() {
		// Guard clauses return before any request is made: no network, no host, or no channels.
		// Only the network case shows a message.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}
        if (host == null) {
            return;
        }

		if (channels == null || channels.size() <= 0) {
			return;
		}

		// A login handle of -1 means no session exists for this host and connection type, so
		// nothing can be queried.
		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			T.showShort(
					getApplicationContext(),
					getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
			mfrmAlertPlanSelectView.circleProgressBarView.showProgressBar();
		}

		// Stops an earlier fetch that is still running, so its reply, which carries the old
		// handle, no longer matches in MessageNotify.
		if (getAlertPlanDetailfd != -1) {
			BusinessController.getInstance().stopTaskEx(getAlertPlanDetailfd);
			getAlertPlanDetailfd = -1;
		}

        // Requests the selected channel's alert configuration; the reply is handled in
        // MessageNotify, matched by this handle.
        getAlertPlanDetailfd = BusinessController.getInstance().sdkGetAlertChannelConfig(fd, channels.get(position).getiNum(),
				messageCallBack);
		if (getAlertPlanDetailfd == -1) {
			if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
				mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
			}

			T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);

			return;
		}

		// A nonzero start result counts as failure; the handle stays stored.
		if (BusinessController.getInstance().startTask(getAlertPlanDetailfd) != 0) {
			if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
				mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
			}

			T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
		}
	}

	@Override
	public void MessageNotify(long longV, String content, int what, int type) {
		try {
			// Replies are routed by task handle; a handle matching neither field is ignored.
			if (longV == getAlertPlanDetailfd) {
				if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
					mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
				}

				// Empty content keeps the previous list and switch state; the progress bar has
				// already been hidden.
				if (content == null || "".equals(content)) {
					return;
				}

                JSONObject object = new JSONObject(content);
                if (object.has("ret")) {
                    // A reply without ret does nothing; ret 0 carries the configuration under
                    // content.
                    if (object.getInt("ret") == 0) {
						JSONObject jsonObject = object.getJSONObject("content");
						// Any nonzero enable value turns the switch on.
						isOpenAlerPlanSwitch = (jsonObject.getInt("enable") != 0);
						alertPlanItems = getAlertPlanList(jsonObject);
						mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
					} else {
						T.showShort(getApplicationContext(), R.string.get_alert_channel_function_failed);
					}
				}

			}else if(longV == setAlertPlanStatefd){
				if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
					mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
				}

				if (content == null || "".equals(content)) {
					return;
				}

				JSONObject object = new JSONObject(content);
				if (object.has("ret")) {
					if (object.getInt("ret") == 0) {
						// Reuses the launching intent to carry the result: position identifies the
						// channel row, and status is 1 or 0 from the switch flag.
						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putInt("position",position);
						if(isOpenAlerPlanSwitch) {
							bundle.putInt("status",1);
						} else {
							bundle.putInt("status",0);
						}
						intent.putExtras(bundle);
						setResult(RESULT_OK,intent);
						T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_successed);
						finish();
					}else{
						T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
					}
				}
			}
		} catch (Exception e) {
            // Malformed JSON, or a missing content or enable field, is printed and otherwise
            // ignored.
            e.printStackTrace();
		}
	}

	/**
	 * Left empty; this screen reacts only to MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
	}

	//获取预案列表
	private List<AlertPlanItem> getAlertPlanList(JSONObject jsonObject) {
		// A null result makes showAlarmGroup return without drawing anything.
		if(jsonObject == null){
			return null;
		}

		// Replaces the field itself, so the caller's later assignment stores this same list.
		alertPlanItems = new ArrayList<>();
		try {

            // All three arrays must be present; if one is missing, getJSONArray throws and the
            // method returns the list while it is still empty.
            guardModelsArray = jsonObject.getJSONArray("model_type");
            alertPlanTypesArray = jsonObject.getJSONArray("plan_list");
            setenableArray = jsonObject.getJSONArray("setenable");
            // A missing or zero count gives no rows, but select_index is still read below.
            if (jsonObject.has("count") && (jsonObject.getInt("count") != 0)) {

                alertCount =jsonObject.getInt("count");
                // Entry i of plan_list and model_type describes row i; if either array is shorter
                // than count, get throws JSONException and the rows built so far are returned.
                for (int i = 0; i < alertCount; i++) {
                    AlertPlanItem alertPlanItem = new AlertPlanItem();

					// The row label depends only on position: rows 0 to 6 get fixed labels and
					// later rows get none.
					switch (i) {
						case PLAN_TYPE_ONE:
							alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeone));
							break;
						case PLAN_TYPE_TWO:
							alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typetwo));
							break;
						case PLAN_TYPE_THREE:
							alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typethree));
							break;
						case PLAN_TYPE_FOUR:
							alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefour));
							break;
						case PLAN_TYPE_FIVE:
							alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typefive));
							break;
						case PLAN_TYPE_SIX:
							alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typesix));
							break;
						case PLAN_TYPE_SEVEN:
							alertPlanItem.setPlanType(getResources().getString(R.string.remotesetting_alert_plan_typeseveen));
							break;
					}

					// The plan-type code picks the detail text. Codes 0 to 6 get an empty
					// guard-model list, and codes outside 0 to 7 leave both detail and guard
					// models unset.
					switch ((int)alertPlanTypesArray.get(i)) {
						case PLAN_TYPE_ONE:
							alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_zero));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case PLAN_TYPE_TWO:
							alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_one));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case PLAN_TYPE_THREE:
							alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_two));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case PLAN_TYPE_FOUR:
							alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_three));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case PLAN_TYPE_FIVE:
							alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_four));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case PLAN_TYPE_SIX:
							alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_five));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						case PLAN_TYPE_SEVEN:
							alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_six));
							alertPlanItem.setGuardModels(new ArrayList<GuardModel>());
							break;
						// Only code 7 has sub models. For example, model_type 1 at this row gives
						// prohibited disabled and warning enabled; a code other than 0 or 1 leaves
						// the list empty.
						case PLAN_TYPE_CHILD_LIST:
							alertPlanItem.setPlanDetail(getResources().getString(R.string.alert_plan_name_seven));
							List<GuardModel> guardModels = new ArrayList<>();

							//设置子布防模式
							if ((int)guardModelsArray.get(i) == SELECT_MODEL_ONE) {

								GuardModel guardModel = new GuardModel();
								guardModel.setModelDesc(getResources()
										.getString(R.string.alert_plan_sub_prohibited));
								guardModel.setModelEnable(1);
								guardModels.add(guardModel);

								GuardModel guardModelTwo = new GuardModel();
								guardModelTwo.setModelDesc(getResources()
										.getString(R.string.alert_plan_sub_warning));
								guardModelTwo.setModelEnable(0);
								guardModels.add(guardModelTwo);

							} else if ((int)guardModelsArray.get(i) == SELECT_MODEL_TWO) {

								GuardModel guardModel = new GuardModel();
								guardModel.setModelDesc(getResources()
										.getString(R.string.alert_plan_sub_prohibited));
								guardModel.setModelEnable(0);
								guardModels.add(guardModel);

								GuardModel guardModelTwo = new GuardModel();
								guardModelTwo.setModelDesc(getResources()
										.getString(R.string.alert_plan_sub_warning));
								guardModelTwo.setModelEnable(1);
								guardModels.add(guardModelTwo);
                                                }

							alertPlanItem.setGuardModels(guardModels);
							break;
					}

					//将数据添加到列表中
					alertPlanItems.add(alertPlanItem);
				}
			}

			// select_index is one-based, so 1 marks item 0. A value of 0 or less marks no item.
			select_index = jsonObject.getInt("select_index");
			// Out-of-range values such as 0 or count plus 1 mark nothing; a missing select_index
			// throws and is caught below. The marked item is expanded when the view first draws.
			if (select_index > 0 && select_index <= alertPlanItems.size()) {
				alertPlanItems.get(select_index - 1).setPlanEnable(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// After a JSON error this holds whatever rows were built before it.
		return alertPlanItems;
	}


	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onAlertPlanSwitchSetting() {
		MobclickAgent.onEvent(this, "android_remote_alertplan_switch", ViewMap.view(MfrmAlertPlanSelectController.class));
		// Flips only the local flag and redraws; the device keeps its setting until a save
		// succeeds.
		if (isOpenAlerPlanSwitch) {
			isOpenAlerPlanSwitch = false;
		} else {
			isOpenAlerPlanSwitch = true;
		}
		mfrmAlertPlanSelectView.showAlarmGroup(alertPlanItems, isOpenAlerPlanSwitch);
	}

	@Override
	public void onClickSave() {
		MobclickAgent.onEvent(this, "android_remote_alertplan_save", ViewMap.view(MfrmAlertPlanSelectController.class));
		setAlertPlanState();
	}

	private void setAlertPlanState() {
		// Same guard clauses as the fetch, plus a refusal to save before a non-empty list has been
		// loaded.
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, R.string.net_fail);
			return;
		}

		if (host == null) {
			return;
		}

		if (channels == null || channels.size() <= 0){
			return;
		}

		// An empty list is rejected.
		if (alertPlanItems == null || alertPlanItems.size() <= 0 ) {
			return;
		}

		int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			T.showShort(
					getApplicationContext(),
					getResources().getText(R.string.cannot_set));
			return;
		}

		if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
			mfrmAlertPlanSelectView.circleProgressBarView.showProgressBar();
		}

		// Stops an upload that is still running, so only the newest reply is matched.
		if (setAlertPlanStatefd != -1) {
			BusinessController.getInstance().stopTaskEx(setAlertPlanStatefd);
			setAlertPlanStatefd = -1;
		}

		AlertConfig alertConfig = new AlertConfig();
		alertConfig.setResult(0);
		if (isOpenAlerPlanSwitch) {
			alertConfig.setEnable(1);
		} else {
			alertConfig.setEnable(0);
		}
		alertConfig.setChanNo(channels.get(position).getiNum());
		// Starts from the fetched one-based index, and the loop below overwrites it with the last
		// item whose planEnable is 1. For example, item index 2 enabled gives 3.
		alertConfig.setSelectIndex(select_index);

		//设置预案
		for (int index = 0; index < alertPlanItems.size(); index++) {
			if (alertPlanItems.get(index).getPlanEnable() == 1) {
				alertConfig.setSelectIndex(index + 1);
			}
		}

		// The later setPlanCount call replaces this value with alertCount.
		alertConfig.setPlanCount(alertPlanTypesArray.length());
		int planList[] = new int[alertPlanTypesArray.length()];
		// plan_list is sent back as fetched, entry for entry.
		for (int index = 0; index < alertPlanTypesArray.length(); index++) {
			try {
				planList[index] = (int) alertPlanTypesArray.get(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		alertConfig.setPlanList(planList);

		//设置布防模式
		alertConfig.setModelCount(guardModelsArray.length());
		// Slot i holds the code for item i: 0 for a plan without sub models, otherwise the index
		// of its last enabled child. For example, warning enabled in a code-7 item gives 1.
		int modelType[] = new int[guardModelsArray.length()];
        for (int i = 0; i < alertPlanItems.size(); i++) {
            if (alertPlanItems.get(i).getGuardModels().size() == 0) {
                modelType[i] = SELECT_MODEL_ONE;
            } else {
                for (int j = 0; j < alertPlanItems.get(i).getGuardModels().size(); j++) {
                    if (((GuardModel) alertPlanItems.get(i).getGuardModels().get(j))
                            .getModelEnable() == 1) {
                        modelType[i] = j;
                    }
                }
            }
        }
		alertConfig.setModelType(modelType);

		//设置警戒预案数目
		alertConfig.setPlanCount(alertCount );
		alertConfig.setSetenableCount(setenableArray.length());

		// setenable is returned exactly as fetched.
		int setenable[] = new int[setenableArray.length()];
		for (int index = 0; index < setenableArray.length(); index++) {
			try {
				setenable[index] = (int) setenableArray.get(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		alertConfig.setSetEnable(setenable);


		// The reply is matched to this handle in MessageNotify, which closes the screen on
		// success.
		setAlertPlanStatefd = BusinessController.getInstance().sdkUploadAlertChannelConfig(fd, alertConfig,messageCallBack);
		if (setAlertPlanStatefd == -1) {
			if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
				mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
			}

			T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);

			return;
		}

		// A nonzero start result is a failure; as with the fetch, the handle stays stored.
		if (BusinessController.getInstance().startTask(setAlertPlanStatefd) != 0) {
			if (mfrmAlertPlanSelectView.circleProgressBarView != null) {
				mfrmAlertPlanSelectView.circleProgressBarView.hideProgressBar();
			}

			T.showShort(getApplicationContext(), R.string.remote_setting_network_configuration_save_failed);
		}

	}
}
