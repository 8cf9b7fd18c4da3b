/*
 * Draws the alert plan screen: a switch row, an expandable list of plans whose children are guard
 * models, and a save button. Back, switch and save clicks go to a delegate that implements
 * MfrmAlarmPlanSelectViewDelegate. Plan and guard-model choices are written directly into the
 * AlertPlanItem list passed to showAlarmGroup. Group and child clicks act as single-choice
 * selections, and only while the switch is on; with it off, they are swallowed. The progress bar
 * is public so the owning controller can show and hide it around requests.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.List;

public class MfrmAlertPlanSelectView extends BaseView implements ExpandableListView.OnGroupClickListener,ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupExpandListener {

	private ImageView backImg;
	private ImageView alertPlanSwitchImg;
	private TextView alertPlanSwitchTxt;
	private ExpandableListView expandableListView;
	private Button saveBtn;
	private AlarmPlanTypeAdapter adapter;
	/**
	 * Same list object the controller holds, so selections made here are what a save uploads.
	 */
	private List<AlertPlanItem> alertPlanItems = null;
	/**
	 * Gates all list interaction; it is set only through showAlarmGroup.
	 */
	private boolean isOpenAlerPlanSwitch = false;
	public CircleProgressBarView circleProgressBarView;
	private RelativeLayout alertPlanSwitchRl;

	public MfrmAlertPlanSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_alarmplan_select_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		alertPlanSwitchTxt = (TextView) findViewById(R.id.txt_alert_plan_switch_state);
		alertPlanSwitchImg = (ImageView) findViewById(R.id.img_alert_plan_switch_state);
		expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		saveBtn = (Button) findViewById(R.id.btn_save);
		alertPlanSwitchRl = (RelativeLayout) findViewById(R.id.rl_alert_plan_switch_state);
		// Removes the default group arrow.
		expandableListView.setGroupIndicator(null);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	public void setAlertPlanSwitchState(boolean isOpen) {
		if (isOpen) {
			alertPlanSwitchImg.setImageResource(R.drawable.turn_on);
		} else {
			alertPlanSwitchImg.setImageResource(R.drawable.turn_off);
		}
	}

	public void showAlarmGroup(List<AlertPlanItem> alertPlanItems,
			boolean IsOpenAlerPlanSwitch) {
		if (alertPlanItems == null) {
			return;
		}

		this.alertPlanItems = alertPlanItems;
		isOpenAlerPlanSwitch = IsOpenAlerPlanSwitch;
		setAlertPlanSwitchState(isOpenAlerPlanSwitch);

		// The first call builds the adapter and expands the groups marked enabled. Later calls
		// pass new data to the existing adapter and leave expansion unchanged.
		if (adapter == null) {
			adapter = new AlarmPlanTypeAdapter(context, this.alertPlanItems, isOpenAlerPlanSwitch);
			expandableListView.setAdapter(adapter);

			for (int index = 0; index < this.alertPlanItems.size(); index++) {
				if (this.alertPlanItems.get(index).getPlanEnable() == 1) {
					expandableListView.expandGroup(index);
				}
			}

		} else {
			adapter.updataList(this.alertPlanItems, IsOpenAlerPlanSwitch);
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		alertPlanSwitchImg.setOnClickListener(this);
		alertPlanSwitchRl.setOnClickListener(this);
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		expandableListView.setOnGroupExpandListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Clicks reach the delegate only when it implements the interface; both the switch image
		// and its row toggle the switch.
		switch (v.getId()) {
		case R.id.img_back:
			if (this.delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.img_alert_plan_switch_state:
		case R.id.rl_alert_plan_switch_state:
			if (this.delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) delegate).onAlertPlanSwitchSetting();
			}
			break;

		case R.id.btn_save:
			if (this.delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
				((MfrmAlarmPlanSelectViewDelegate) delegate).onClickSave();
			}
			break;

		}
	}

	public interface MfrmAlarmPlanSelectViewDelegate {
		void onClickBack();
		void onAlertPlanSwitchSetting();
		void onClickSave();
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// With the switch on, at most one group stays expanded; with it off, nothing is collapsed.
		if (!isOpenAlerPlanSwitch) {
			return;
		}

		for (int i = 0; i < alertPlanItems.size(); i++) {
			if (i != groupPosition) {
				expandableListView.collapseGroup(i);
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning true consumes the click, so the list ignores it while the switch is off.
		if (!isOpenAlerPlanSwitch) {
			return true;
		}

		List<GuardModel> guardModels = (List<GuardModel>) alertPlanItems.get(
				groupPosition).getGuardModels();

		GuardModel guardModel = (GuardModel) guardModels.get(childPosition);
		// Enables the tapped child and clears every other one, so exactly one guard model is on.
		// For example, tapping child 0 while child 1 is on leaves 1, 0.
		if (guardModel.getModelEnable() == 0) {
			guardModel.setModelEnable(1);
		}

		for (int i = 0; i < guardModels.size(); i++) {
			if (((guardModels.get(i)).getModelEnable()) == 1) {
				if (i != childPosition) {
					(guardModels.get(i)).setModelEnable(0);
				}
			}
		}

		if (adapter != null) {
			adapter.updataList(alertPlanItems, isOpenAlerPlanSwitch);
			adapter.notifyDataSetChanged();
		}

		// False lets the list continue with its default handling.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// True consumes the click, so the group neither expands nor collapses while the switch is
		// off.
		if (!isOpenAlerPlanSwitch) {
			return true;
		}

		// Makes the tapped plan the only enabled one.
		if ((alertPlanItems.get(groupPosition).getPlanEnable()) == 0) {
			(alertPlanItems.get(groupPosition)).setPlanEnable(1);
		}

		for (int i = 0; i < alertPlanItems.size(); i++) {
			if ((alertPlanItems.get(i).getPlanEnable()) == 1) {
				if (i != groupPosition) {
					(alertPlanItems.get(i)).setPlanEnable(0);
				}
			}
		}

		if (adapter != null) {
			adapter.updataList(alertPlanItems, isOpenAlerPlanSwitch);
			adapter.notifyDataSetChanged();
		}

		// False lets the list toggle the group; an expand then runs onGroupExpand, which collapses
		// the others.
		return false;
	}

}
