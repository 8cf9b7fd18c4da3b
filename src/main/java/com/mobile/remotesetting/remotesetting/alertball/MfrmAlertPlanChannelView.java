/*
 * Shows a host's channels for alert-plan defence and lets the user arm or disarm them, either all
 * at once (one-key mode) or only the channels picked in a selection mode. initData sets fromFlag
 * first; then showUpdatelist or updateList creates the adapter once and refreshes it on later
 * calls. Clicks go through onClickListener, and the arm or disarm buttons open a confirmation
 * dialog. Confirming that dialog hands isAKeyToDefense and setType to the delegate. The adapter
 * calls back into onClickChannel, isShowChannelSelectView and changeCheckAllStatus, which share
 * the isAKeyToDefense and checkAll state with the click handler.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.List;

public class MfrmAlertPlanChannelView extends BaseView implements AlertPlanChannelAdapter.AlertPlanChannelAdapterDelegate{
	/**
	 * Callbacks the owning screen implements; every call site checks delegate with instanceof
	 * first, so a delegate of any other type simply receives no events.
	 */
	public interface MfrmChanneitListWithAlarmViewDelegate {
		void onClickBack();
		void onClickChannel(Channel rmtChannel, int position);
		void onClickAKeyToDefense(boolean isAKeyToDefense, int setType);
	}

	private ImageView				backImg;
	private ListView				alertPlanchannellv;
	private TextView				titleNameTxt;
	private TextView 				cancelTxt;
	private TextView 				selectAllTxt;
	private TextView 				setDefenceTxt;
	private TextView 				revokeDefenceTxt;
	private RelativeLayout			aKeyToDefenseRL;
	private RelativeLayout			aKeyToSetDefenseRL;
	private RelativeLayout			aKeyToRevokeDefenseRL;
	private TextView 				noChannelTxt;

	private AlertPlanChannelAdapter alertPlanChannelAdapter;
	private List<Channel> channels = null;
	private boolean isAKeyToDefense = true; //true-显示 一键布防  false-显示保护、撤防
	/**
	 * Says whether the select-all toggle now acts as "select none"; onClickListener,
	 * isShowChannelSelectView and changeCheckAllStatus keep it matched to the label of
	 * selectAllTxt.
	 */
	private boolean checkAll = false;
	/**
	 * Passed to the adapter constructor only when the adapter is first built, so initData must run
	 * before the first list update for the value to reach the adapter.
	 */
	private int fromFlag = -1;			//0-报警布防通道 1-不输出通道  2-报警时，联动通道

	//0:撤防 1：布防
	private int setType = -1;
	public RsCircleProgressBarView rsCircleProgressBarView;
	
	public MfrmAlertPlanChannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.rs_activity_alert_plan_channel_view, this);
	}

	@Override
	public void initData(Object... data) {
		// Only the first argument is read, and the cast unboxes it as an Integer; for example
		// initData(0) makes the one-key bar eligible to appear.
		if(null != data && null != data[0])
			fromFlag = (int)data[0];
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		alertPlanchannellv = (ListView) findViewById(R.id.lv_alert_plan_channel);
		titleNameTxt = (TextView) findViewById(R.id.tv_title_name);
		cancelTxt = (TextView) findViewById(R.id.txt_defense_cancel);
		selectAllTxt = (TextView) findViewById(R.id.txt_defense_select_All);
		setDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_set_defence);
		revokeDefenceTxt = (TextView) findViewById(R.id.txt_a_key_to_revoke_defence);
		noChannelTxt = (TextView) findViewById(R.id.txt_no_channel);
		aKeyToDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_defence);
		aKeyToSetDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_set_defence);
		aKeyToRevokeDefenseRL = (RelativeLayout) findViewById(R.id.rl_a_key_to_revoke_defence);
		rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);
		selectAllTxt.setOnClickListener(this);
		aKeyToSetDefenseRL.setOnClickListener(this);
		aKeyToRevokeDefenseRL.setOnClickListener(this);
	}

	public void showNoChannelTxt() {
		noChannelTxt.setVisibility(View.VISIBLE);
	}

	public void setTitle(Host host) {
		if(null == host)
			return ;
		titleNameTxt.setText(host.getStrCaption());
	}

	public void showUpdatelist(List<Channel> channels) {
		// A null list is ignored and leaves the current list and bar untouched.
		if (null == channels) {
			return;
		}
		this.channels = channels;
		// The adapter is built and wired to this view as delegate on the first call; later calls
		// swap its data and refresh instead of replacing it.
		if (alertPlanChannelAdapter == null) {
			alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, this.channels, fromFlag);
			alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
			alertPlanChannelAdapter.setDelegate(this);
		} else {
			alertPlanChannelAdapter.updataList(channels);
			alertPlanChannelAdapter.notifyDataSetChanged();
		}
		// The one-key bar appears only for fromFlag 0 with at least two channels; with one
		// channel, or with fromFlag 1 or 2, it is hidden.
		if(this.channels.size() > 1 && fromFlag == 0)
			aKeyToDefenseRL.setVisibility(View.VISIBLE);
		else
			aKeyToDefenseRL.setVisibility(View.GONE);
	}

	//更新报警联动列表
	public void updateList(List<Channel> channels) {
		// Same create-or-refresh path as showUpdatelist, but without the null guard and without
		// touching the one-key bar, whose visibility stays as last set.
		if (alertPlanChannelAdapter == null) {
			alertPlanChannelAdapter = new AlertPlanChannelAdapter(context, channels, fromFlag);
			alertPlanchannellv.setAdapter(alertPlanChannelAdapter);
			alertPlanChannelAdapter.setDelegate(this);
		} else {
			alertPlanChannelAdapter.updataList(channels);
			alertPlanChannelAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		//返回按钮
		if(id == R.id.img_back){
			if(delegate instanceof MfrmChanneitListWithAlarmViewDelegate)
				((MfrmChanneitListWithAlarmViewDelegate)delegate).onClickBack();
		}else if(id == R.id.txt_defense_cancel){
			// Clears the adapter's selection before leaving selection mode; this needs the adapter
			// from an earlier list update.
			alertPlanChannelAdapter.cancelChannelSelect();
			isShowChannelSelectView(false);
		}else if(id == R.id.txt_defense_select_All){
			if(checkAll){
				alertPlanChannelAdapter.channelSelectNone();
				selectAllTxt.setText(R.string.record_select_all);
				checkAll = false;
			}else{
				alertPlanChannelAdapter.channelSelectAll();
				selectAllTxt.setText(R.string.alert_channel_checknone);
				checkAll = true;
			}
		}else if(id == R.id.rl_a_key_to_set_defence){
			// setType is stored before the dialog opens because the dialog listener reads the
			// field when the user confirms, not when the button is clicked.
			setType = 1;
			// Dialog index: 1 arms all, 2 arms selected, 3 disarms all, 4 disarms selected; in
			// selection mode an empty selection only shows a toast and no dialog.
			if(isAKeyToDefense)
				showDefenceDialog(1);
			else{
				if(!alertPlanChannelAdapter.isHaveSlectChannel()){
					T.showShort(getContext(), R.string.alert_channel_not_select);
					return;
				}
				showDefenceDialog(2);
			}
		}else if(id == R.id.rl_a_key_to_revoke_defence){
			setType = 0;
			if(isAKeyToDefense)
				showDefenceDialog(3);
			else{
				if(!alertPlanChannelAdapter.isHaveSlectChannel()){
					T.showShort(getContext(), R.string.alert_channel_not_select);
					return;
				}
				showDefenceDialog(4);
			}
		}
	}

	/**
	 * The index only chooses the title text; any value outside 1 to 4 leaves the dialog's own
	 * title.
	 */
	private void showDefenceDialog(int index){
		final CommomDialog dialog=new CommomDialog(getContext(),R.style.dialog);
		dialog.show();
		switch (index){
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
		dialog.setListener(new CommomDialog.OnCloseListener() {

			@Override

			public void onClick(Dialog dialog) {
				// Confirmation forwards the current mode and setType, so the delegate decides
				// whether the whole list or only the selection is affected.
				if(delegate instanceof MfrmChanneitListWithAlarmViewDelegate)
					((MfrmChanneitListWithAlarmViewDelegate)delegate).onClickAKeyToDefense(isAKeyToDefense, setType);
			}
		});
	}

	@Override
	public void onClickChannel(Channel channel, int position) {
		if(delegate instanceof MfrmChanneitListWithAlarmViewDelegate)
			((MfrmChanneitListWithAlarmViewDelegate)delegate).onClickChannel(channel, position);
	}

	@Override
	public void isShowChannelSelectView(boolean isShowChannelSelectView) {
		if(isShowChannelSelectView) {
			selectAllTxt.setVisibility(View.VISIBLE);
			cancelTxt.setVisibility(View.VISIBLE);
			backImg.setVisibility(View.GONE);
			setDefenceTxt.setText(R.string.alert_channel_protect_btn);
			revokeDefenceTxt.setText(R.string.alert_channel_removal_btn);
			isAKeyToDefense = false;
			selectAllTxt.setText(R.string.record_select_all);
			checkAll = false;
		}else{
			selectAllTxt.setVisibility(View.GONE);
			cancelTxt.setVisibility(View.GONE);
			backImg.setVisibility(View.VISIBLE);
			setDefenceTxt.setText(R.string.alert_channel_protect_once_btn);
			revokeDefenceTxt.setText(R.string.alert_channel_removal_once_btn);
			isAKeyToDefense = true;
			alertPlanChannelAdapter.cancelChannelSelect();
		}
	}

	@Override
	public void changeCheckAllStatus(boolean isAllChecked) {
		// The adapter reports whether every channel is checked, so manually checking items one by
		// one still flips the toggle label and checkAll together.
		if(isAllChecked) {
			selectAllTxt.setText(R.string.alert_channel_checknone);
			checkAll = true;
		}else{
			selectAllTxt.setText(R.string.record_select_all);
			checkAll = false;
		}
	}
}
