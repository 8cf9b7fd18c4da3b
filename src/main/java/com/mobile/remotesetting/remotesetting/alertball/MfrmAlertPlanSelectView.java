/*
 * Shows the arming plan screen: a switch image, an expandable list of plans (groups) with their
 * guard modes (children), and back and save buttons. showAlarmGroup must run before list clicks,
 * because it supplies the plan list and the switch flag that all three list handlers read. While
 * that flag is on, clicking a group makes it the only enabled plan, and clicking a child makes it
 * the only enabled mode in its group. Expanding one group collapses the rest. Back, switch and
 * save clicks are only forwarded to a delegate implementing MfrmAlarmPlanSelectViewDelegate; the
 * view never changes the switch state itself.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;

import java.util.List;

/**
 * 选择布防计划的view
 * 包含 启动布防计划 及 布防计划列表
 */
public class MfrmAlertPlanSelectView extends BaseView implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

    //返回按钮
    private ImageView backImg;
    //布防计划开关 UI
    private TextView alertPlanSwitchTxt;
    private ImageView alertPlanSwitchImg;
    private RelativeLayout alertPlanSwitchRl;
    private ExpandableListView expandableListView;
    //保存按钮
    private Button saveBtn;
    /**
     * Created on the first showAlarmGroup call and reused afterwards; the list handlers check it
     * for null because they can fire before it exists.
     */
    private AlarmPlanTypeAdapter adapter;
    //布防计划bean集合
    private List<AlertPlanItem> alertPlanItems = null;
    //布防计划开关状态
    private boolean isOpenAlerPlanSwitch = false;

    /**
     * Public so the owning screen can show and hide the progress spinner directly.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    public MfrmAlertPlanSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_alarmplan_select_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);

        alertPlanSwitchTxt = (TextView) findViewById(R.id.txt_alert_plan_switch_state);
        alertPlanSwitchImg = (ImageView) findViewById(R.id.img_alert_plan_switch_state);
        expandableListView = (ExpandableListView) findViewById(R.id.expandablelistview);
        saveBtn = (Button) findViewById(R.id.btn_save);
        alertPlanSwitchRl = (RelativeLayout) findViewById(R.id.rl_alert_plan_switch_state);
        // Removes the default expand arrow drawn beside each group.
        expandableListView.setGroupIndicator(null);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    /**
     * 设置布防计划开关状态
     *
     * @param isOpen： 是否打开
     */
    public void setAlertPlanSwitchState(boolean isOpen) {
        // Only swaps the drawable; the stored switch flag is left untouched.
        if (isOpen) {
            alertPlanSwitchImg.setImageResource(R.drawable.turn_on);
        } else {
            alertPlanSwitchImg.setImageResource(R.drawable.turn_off);
        }
    }

    /**
     * 刷新布防列表
     *
     * @param mDetectionPlanList:bean对象集合
     */
    public void showAlarmGroup(final List<AlertPlanItem> mDetectionPlanList, boolean isOpenAlerPlanSwitch) {

        // A null list is ignored, which keeps the previous list, flag and adapter as they were.
        if (mDetectionPlanList == null) {
            return;
        }
        alertPlanItems = mDetectionPlanList;
        this.isOpenAlerPlanSwitch = isOpenAlerPlanSwitch;
        setAlertPlanSwitchState(this.isOpenAlerPlanSwitch);
        // Groups are auto-expanded only when the adapter is first built; later refreshes keep
        // whatever expansion the user left.
        if (adapter == null) {
            adapter = new AlarmPlanTypeAdapter(context, alertPlanItems, isOpenAlerPlanSwitch);
            expandableListView.setAdapter(adapter);
            //展开已选择的类型
            for (int i = 0; i < alertPlanItems.size(); i++) {
                // For example, planEnable values [0, 1, 0] expand only group 1.
                if (alertPlanItems.get(i).getPlanEnable() == 1) {
                    expandableListView.expandGroup(i);
                }
            }
        } else {
            adapter.updataList(alertPlanItems, this.isOpenAlerPlanSwitch);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void addListener() {
        // All these controls use this view as their click listener; onClickListener below tells
        // them apart by view id.
        backImg.setOnClickListener(this);
        alertPlanSwitchImg.setOnClickListener(this);
        alertPlanSwitchRl.setOnClickListener(this);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnGroupExpandListener(this);
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_alert_plan_switch_state || id == R.id.rl_alert_plan_switch_state) {
            if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onAlertPlanSwitchSetting();
            }
        } else if (id == R.id.btn_save) {
            if (delegate instanceof MfrmAlarmPlanSelectViewDelegate) {
                ((MfrmAlarmPlanSelectViewDelegate) delegate).onClickSave();
            }
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so groups cannot expand or collapse while the switch
        // is off.
        if (!isOpenAlerPlanSwitch){
            return true;
        }
        // Radio-style selection: with enable flags [1, 0, 0], clicking group 2 gives [0, 0, 1].
        if (alertPlanItems.get(groupPosition).getPlanEnable()==0){
            alertPlanItems.get(groupPosition).setPlanEnable(1);
        }
        for (int i=0;i<alertPlanItems.size();i++){
            if(alertPlanItems.get(i).getPlanEnable()==1&&i!=groupPosition){
                alertPlanItems.get(i).setPlanEnable(0);
            }
        }
        if (adapter != null) {
            adapter.updataList(alertPlanItems, isOpenAlerPlanSwitch);
            adapter.notifyDataSetChanged();
        }

        // Returning false lets the list toggle the group as usual, and an expansion then reaches
        // onGroupExpand.
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // With the switch off, expansions (such as the initial ones in showAlarmGroup) leave the
        // other groups open.
        if (!isOpenAlerPlanSwitch){
            return ;
        }
        // Accordion behaviour: only the newly expanded group stays open.
        for (int i = 0; i < alertPlanItems.size(); i++) {
            if (i != groupPosition) {
                expandableListView.collapseGroup(i);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!isOpenAlerPlanSwitch){
            return true;
        }
        // The same radio-style rule as for groups, applied to the guard modes of the clicked plan
        // only; other plans' modes are untouched.
        List<GuardModel> models = alertPlanItems.get(groupPosition).getGuardModels();
        if (models.get(childPosition).getModelEnable() == 0) {
            models.get(childPosition).setModelEnable(1);
        }
        for (int i=0;i<models.size();i++){
            if(models.get(i).getModelEnable()==1&&i!=childPosition){
                models.get(i).setModelEnable(0);
            }
        }
        if (adapter != null) {
            adapter.updataList(alertPlanItems, isOpenAlerPlanSwitch);
            adapter.notifyDataSetChanged();
        }

        // False lets the list carry on with its default child click handling.
        return false;
    }


    /**
     * Implemented by the screen that owns this view; it decides what the switch, back and save
     * actions do.
     */
    public interface MfrmAlarmPlanSelectViewDelegate {
        void onAlertPlanSwitchSetting();

        void onClickBack();

        void onClickSave();
    }
}
