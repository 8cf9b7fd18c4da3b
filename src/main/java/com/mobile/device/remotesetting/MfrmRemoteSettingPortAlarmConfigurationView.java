/*
 * A list screen for a host's alarm ports. It titles itself with the host caption and fills its
 * list from a list of integers through HostPortAlarmListViewAdapter. Taps on the back arrow and on
 * list rows go to the base view's delegate, but only when that delegate implements the nested
 * interface. initData and initListView both use views looked up in initViews, so they work only
 * after those lookups have run.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Host;

import java.util.List;

public class MfrmRemoteSettingPortAlarmConfigurationView extends BaseView implements HostPortAlarmListViewAdapter.HostPortAlarmListViewAdapterDelegate{
	
	private ListView listView;
	
	private ImageView backImg;
	
	private TextView titleNameText;
	
	private HostPortAlarmListViewAdapter adapter;
	
	public interface MfrmRemoteSettingPortAlarmConfigurationViewDelegate{
		
		 void onClickBack();
		 
		 void onClickPortAlarmName(int portNum);
		 
	}
	
	public MfrmRemoteSettingPortAlarmConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_device_port_alarm_view, this);
	}

	@Override
	public void initData(Object... params) {
		// params[0] must be a Host: an empty array or another type throws before the title is set.
		Host host = (Host)params[0];
		titleNameText.setText(host.getStrCaption());
	}

	@Override
	protected void initViews() {
		listView = (ListView)findViewById(R.id.lv_remotesetting_device_port_alarm_list);
		backImg = (ImageView)findViewById(R.id.img_remotesetting_device_top_return);
		titleNameText = (TextView)findViewById(R.id.tv_remotesetting_title_name);
	}

	/**
	 * Each call builds a new adapter and replaces the list's current one. Registering this view as
	 * the adapter's delegate is what routes row taps back into onClickPortAlarmName.
	 */
	public void initListView(List<Integer> list){
		adapter = new HostPortAlarmListViewAdapter(context,list);
		adapter.setDelegate(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		if(view.getId() == R.id.img_remotesetting_device_top_return){
			// If the delegate is missing or implements another interface, the tap is silently
			// dropped.
			if(super.delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate){
				((MfrmRemoteSettingPortAlarmConfigurationViewDelegate)super.delegate).onClickBack();
			}
		}
	}

	@Override
	public void onClickPortAlarmName(int position) {
		if(super.delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate){
			((MfrmRemoteSettingPortAlarmConfigurationViewDelegate)super.delegate).onClickPortAlarmName(position);
		}
	}
	
}
