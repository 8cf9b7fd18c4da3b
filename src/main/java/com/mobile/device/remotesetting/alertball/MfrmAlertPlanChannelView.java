/*
 * Shows a host's channel list for alarm plans and lets the user arm or disarm every channel at
 * once or only the channels they pick. initData sets fromFlag, then showUpdatelist or updateList
 * hand the channels to an AlertPlanChannelAdapter that reports back through this view as its
 * delegate (channel taps, entering or leaving selection mode, whole-list checked state). The arm
 * and revoke buttons open a confirmation dialog whose confirm forwards isAKeyToDefense and setType
 * to the outer MfrmChanneitListWithAlarmViewDelegate. The cancel, select-all and selection-mode
 * branches call the adapter directly, so a list must have been shown first.
 */
package com.mobile.device.remotesetting.alertball;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;

import java.util.List;

public class MfrmAlertPlanChannelView extends BaseView implements AlertPlanChannelAdapter.AlertPlanChannelAdapterDelegate
{
    private ImageView backImg;
    private ListView alertPlanchannellv;
    private TextView titleNameTxt;
    private RelativeLayout aKeyToDefenseRL;
    private RelativeLayout aKeyToSetDefenseRL;
    private RelativeLayout aKeyToRevokeDefenseRL;
    private TextView cancelTxt;
    private TextView selectAllTxt;
    private TextView setDefenceTxt;
    private TextView revokeDefenceTxt;
    private TextView noChannelTxt;
    private List<Channel> channels = null;
    /**
     * True means the arm and revoke buttons act on the whole list; isShowChannelSelectView(true)
     * sets it false so they act on checked channels only.
     */
    private boolean isAKeyToDefense = true;
    /**
     * Mirrors whether every channel is checked; it decides whether the select-all button selects
     * all or none and is kept in step by changeCheckAllStatus.
     */
    private boolean checkAll = false;
    /**
     * Stays -1 unless initData supplies a value; it is passed to the adapter and, in
     * showUpdatelist, only 0 lets the one-key bar appear.
     */
    private int fromFlag = -1;
    private AlertPlanChannelAdapter alertPlanChannelAdapter;
    /**
     * Written by the button click before the dialog opens, and read later when the dialog is
     * confirmed.
     */
    private int setType = -1;//setType 0是一键消除 1是一键设防
    public CircleProgressBarView circleProgressBarView;


    public MfrmAlertPlanChannelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alert_plan_channel_view, this);
    }

    @Override
    public void initData(Object... ids)
    {
        // Takes the first argument as an int flag; when that argument is null, fromFlag keeps its
        // previous value.
        if(ids!=null && ids[0] != null){
            fromFlag = (int)ids[0];
        }
    }

    @Override
    protected void initViews()
    {
        backImg = (ImageView) findViewById(R.id.img_back);
        alertPlanchannellv = (ListView) findViewById(R.id.lv_alert_plan_channel);
        titleNameTxt = (TextView) findViewById(R.id.tv_title_name);
        cancelTxt = (TextView) findViewById(R.id.txt_defense_cancel);
        selectAllTxt = (TextView) findViewById(R.id.txt_defense_select_All);
        setDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_set_defence);
        revokeDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_revoke_defence);
        noChannelTxt = (TextView)findViewById(R.id.txt_no_channel);
        aKeyToDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_defence);
        aKeyToSetDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_set_defence);
        aKeyToRevokeDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_revoke_defence);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener()
    {
        backImg.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        selectAllTxt.setOnClickListener(this);
        aKeyToSetDefenseRL.setOnClickListener(this);
        aKeyToRevokeDefenseRL.setOnClickListener(this);
    }

    public void showNoChannelTxt(){
        noChannelTxt.setVisibility(VISIBLE);
    }
    public void setTitle(Host host)
    {
        if (host == null)
            return;
        titleNameTxt.setText(host.getStrCaption());
    }

    /**
     * A null list is ignored and keeps the current contents.
     */
    public void showUpdatelist(List<Channel> list)
    {
        if (list == null)
            return;
        channels = list;
        // The first call creates the adapter and registers this view as its delegate; later calls
        // push the new list into the same adapter.
        if (alertPlanChannelAdapter == null) {
            alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, channels, fromFlag);
            alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
            alertPlanChannelAdapter.setDelegate(this);
        } else {
            alertPlanChannelAdapter.updataList(list);
            alertPlanChannelAdapter.notifyDataSetChanged();
        }
        // The one-key bar needs more than one channel and fromFlag 0: a single channel, or
        // fromFlag -1, hides it.
        if(channels.size() > 1 && fromFlag == 0){
            aKeyToDefenseRL.setVisibility(VISIBLE);
        }else{
            aKeyToDefenseRL.setVisibility(GONE);
        }
    }

    /**
     * update the channel list
     */
    public void updateList(List<Channel> list){
        // Same adapter handling as showUpdatelist, but it neither keeps the list in channels nor
        // changes the one-key bar's visibility.
        if (alertPlanChannelAdapter == null) {
            alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, list, fromFlag);
            alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
            alertPlanChannelAdapter.setDelegate(this);
        } else {
            alertPlanChannelAdapter.updataList(list);
            alertPlanChannelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.img_back:
                if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate)
                {
                    ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickBack();
                }
                break;
            // In whole-list mode it asks to arm everything (title 1). In selection mode it needs
            // at least one checked channel, otherwise it shows a toast and returns without a
            // dialog, though setType has already become 1.
            case R.id.rl_a_key_to_set_defence:
                setType = 1;
                if (isAKeyToDefense)
                {
                    showDefenceDialog(1);
                } else
                {
                    if (!alertPlanChannelAdapter.isHaveSlectChannel()){
                        T.showShort(getContext(), R.string.alert_channel_not_select);
                        return;
                    }
                    showDefenceDialog(2);
                }
                break;
            // Mirrors the arm branch with setType 0, using titles 3 and 4.
            case R.id.rl_a_key_to_revoke_defence:
                setType = 0;
                if (isAKeyToDefense)
                {
                    showDefenceDialog(3);
                } else
                {
                    if (!alertPlanChannelAdapter.isHaveSlectChannel()){
                        T.showShort(getContext(), R.string.alert_channel_not_select);
                        return;
                    }
                    showDefenceDialog(4);
                }
                break;
            case R.id.txt_defense_cancel:
                // isShowChannelSelectView(false) clears the adapter's selection again, so the
                // selection is cleared twice on this path.
                alertPlanChannelAdapter.cancelChannelSelect();
                isShowChannelSelectView(false);
                break;
            case R.id.txt_defense_select_All:
                // Toggles between checking all and checking none and swaps the label to name the
                // next action.
                if (checkAll)
                {
                    alertPlanChannelAdapter.channelSelectNone();
                    selectAllTxt.setText(R.string.record_select_all);
                    checkAll = false;
                } else
                {
                    alertPlanChannelAdapter.channelSelectAll();
                    selectAllTxt.setText(R.string.alert_channel_checknone);
                    checkAll = true;
                }
                break;
            default:
                break;
        }
    }

    // alertType: 1 protect all, 2 protect selected, 3 revoke all, 4 revoke selected
    private void showDefenceDialog(int alertType)
    {
        CommomDialog dialog = new CommomDialog(getContext(), R.style.dialog);
        dialog.show();
        switch (alertType)
        {

            case 1:
                dialog.setTitle(getResources().getString(R.string.alert_channel_protect_all));
                break;
            case 2:
                dialog.setTitle(getResources().getString(R.string.alert_channel_protect));
                break;
            case 3:
                dialog.setTitle(getResources().getString(R.string.alert_channel_removal_all));
                break;
            case 4:
                dialog.setTitle(getResources().getString(R.string.alert_channel_removal));
                break;
        }

        // The listener reads the fields when the user confirms, so it reports the mode in force at
        // that moment.
        dialog.setListener(new CommomDialog.OnCloseListener()
        {
            @Override
            public void onClick(Dialog dialog)
            {
                if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate)
                {
                    ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickAKeyToDefense(isAKeyToDefense, setType);
                }
            }
        });
    }

    /**
     * Callbacks to the hosting controller; every call first checks the BaseView delegate with
     * instanceof and skips the call if it does not match.
     */
    public interface MfrmChanneitListWithAlarmViewDelegate
    {
        void onClickBack();

        void onClickChannel(Channel channel, int alarmType);

        void onClickAKeyToDefense(boolean isAKeyToDefense, int setType);
    }

    /**
     * Passes the adapter's channel tap straight through to the outer delegate.
     */
    @Override
    public void onClickChannel(Channel channel, int alarmType)
    {
        if (delegate instanceof MfrmChanneitListWithAlarmViewDelegate)
        {
            ((MfrmChanneitListWithAlarmViewDelegate) delegate).onClickChannel(channel, alarmType);
        }
    }

    @Override
    public void isShowChannelSelectView(boolean isEdit)
    {
        // Entering selection mode hides back, shows select-all and cancel, relabels the buttons
        // for selected channels, and resets checkAll so select-all starts by checking everything.
        if (isEdit)
        {
            selectAllTxt.setVisibility(VISIBLE);
            cancelTxt.setVisibility(VISIBLE);
            backImg.setVisibility(GONE);
            setDefenceTxt.setText(R.string.alert_channel_protect_btn);
            revokeDefenceTxt.setText(R.string.alert_channel_removal_btn);
            isAKeyToDefense = false;
            selectAllTxt.setText(R.string.record_select_all);
            checkAll = false;

        } else
        {
            // Leaving restores the one-tap labels and clears the adapter's selection, but checkAll
            // is only reset when selection mode is next entered.
            selectAllTxt.setVisibility(GONE);
            cancelTxt.setVisibility(GONE);
            backImg.setVisibility(VISIBLE);
            setDefenceTxt.setText(R.string.alert_channel_protect_once_btn);
            revokeDefenceTxt.setText(R.string.alert_channel_removal_once_btn);
            isAKeyToDefense = true;
            alertPlanChannelAdapter.cancelChannelSelect();
        }
    }

    /**
     * Called by the adapter so the label follows manual checks. For example, once the user checks
     * the last unchecked channel, the label turns to check-none and the next tap clears them all.
     */
    @Override
    public void changeCheckAllStatus(boolean isCheckAll)
    {
        if (isCheckAll)
        {
            selectAllTxt.setText(R.string.alert_channel_checknone);
            checkAll = true;
        } else
        {
            selectAllTxt.setText(R.string.record_select_all);
            checkAll = false;
        }
    }
}
