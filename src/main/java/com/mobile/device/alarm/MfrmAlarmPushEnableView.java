/*
 * Screen view for the alarm push settings: a back image, a host list backed by
 * AlarmPushEnableAdapter, and a no-data hint. The controller passes rows through showUpdatelist.
 * The first call creates the adapter and registers this view as its delegate; later calls give the
 * list to the existing adapter and refresh it. Back clicks and switch taps reported by the adapter
 * are forwarded to the delegate only when it implements MfrmAlarmPushEnableViewDelegate.
 * circleProgressBarView is public so the controller can show and hide it directly.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.List;

/**
 * @ClassName: MfrmAlarmPushEnableView
 * @Description: 报警推送设置入口View
 */
public class MfrmAlarmPushEnableView extends BaseView implements AlarmPushEnableAdapter.AlarmPushEnableAdapterDelegate {

	private ImageView backImg;//返回键
	private ListView hostLv;//显示设备列表项
	private AlarmPushEnableAdapter alarmPushEnableAdapter;
	private TextView noDataTxt;//无设备时的提示txt
	/**
	 * Holds the list last passed to showUpdatelist.
	 */
	private List<PushEnableInfo> list;
	public CircleProgressBarView circleProgressBarView;

	public MfrmAlarmPushEnableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Nothing is read here; rows arrive only through showUpdatelist.
	 */
	@Override
	public void initData(Object... args) {
		
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_alarmpushenable_view, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.img_back);
		hostLv = (ListView) findViewById(R.id.lv_host);
		noDataTxt = (TextView) findViewById(R.id.txt_no_data);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if (delegate instanceof MfrmAlarmPushEnableViewDelegate) {
				((MfrmAlarmPushEnableViewDelegate) delegate).onClickBack();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description: 列表为空时显示无设备提示文字，否则隐藏
	 * @param list
	 * @return void
	 */
	public void setTxt(List<PushEnableInfo> list){
		// A null list leaves the hint unchanged; an empty list shows it.
		if(list == null){
			return;
		}
		if(list.size() <= 0){
			noDataTxt.setVisibility(View.VISIBLE);
		}else{
			noDataTxt.setVisibility(View.GONE);
		}
	};

	public void showUpdatelist(List<PushEnableInfo> list) {
		if(list == null)
			return;
		this.list = list;
		setTxt(list);
		// The adapter is created on the first non-null list. Later calls reuse it, so the delegate
		// is registered only once.
		if(alarmPushEnableAdapter == null){
			alarmPushEnableAdapter = new AlarmPushEnableAdapter(context, list);
			hostLv.setAdapter(alarmPushEnableAdapter);
			alarmPushEnableAdapter.setDelegate(this);
		} else {
			alarmPushEnableAdapter.updataList(list);
			alarmPushEnableAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClickAlarmPushSwitch(int position) {
		// The adapter's row position is forwarded unchanged; the controller checks it against its
		// own list.
		if (delegate instanceof MfrmAlarmPushEnableViewDelegate) {
			((MfrmAlarmPushEnableViewDelegate) delegate).onClickAlarmPushSwitch(position);
		}
	}

	/**
	 * @ClassName: MfrmAlarmPushEnableViewDelegate
	 * @Description: 声明该界面的相应的实现
	 */
	public interface MfrmAlarmPushEnableViewDelegate {
		/**
		 * @Description: 点击返回键
		 * @return void
		 */
		public void onClickBack();
		
		/**
		 * @Description: 推送设置操作
		 * @param position
		 * @return void
		 */
		public void onClickAlarmPushSwitch(int position);
	}

}
