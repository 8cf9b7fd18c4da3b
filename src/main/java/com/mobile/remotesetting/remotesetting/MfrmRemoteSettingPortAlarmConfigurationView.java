/*
 * Shows the port list screen. It inflates its layout, looks up the list, title and back button,
 * and fills the list through a HostPortAlarmListViewAdapter built from the given indexes. Back
 * clicks and the adapter's row clicks are passed on to the delegate. They are passed on only when
 * the delegate implements MfrmRemoteSettingPortAlarmConfigurationViewDelegate; otherwise they are
 * dropped.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;

import java.util.List;

public class MfrmRemoteSettingPortAlarmConfigurationView extends BaseView
		implements HostPortAlarmListViewAdapter.HostPortAlarmListViewAdapterDelegate {

	private HostPortAlarmListViewAdapter adapter;

	private ListView listView;
	
	private TextView titleNameText;

	private ImageView backImg;

	public MfrmRemoteSettingPortAlarmConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remotesetting_device_port_alarm_view, this);
		
	}

	@Override
	public void initData(Object... values) {
		// values[0] must be a Host; its caption becomes the screen title.
		Host host = (Host) values[0];
		titleNameText.setText(host.getStrCaption());
	}

	@Override
	protected void initViews() {
		listView = (ListView) this.findViewById(R.id.lv_remotesetting_device_port_alarm_list);
		backImg = (ImageView) this.findViewById(R.id.img_remotesetting_device_top_return);
		titleNameText=(TextView)this.findViewById(R.id.tv_remotesetting_title_name);
	}

	/**
	 * Each call builds a new adapter that replaces the previous one; the adapter reports row
	 * clicks back to this view.
	 */
	public void initListView(List<Integer> list) {
		adapter = new HostPortAlarmListViewAdapter(context, list);
		adapter.setDelegate(this);
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		if(v.getId()==R.id.img_remotesetting_device_top_return){
			// A delegate that does not implement the interface gets no callback, so the back click
			// does nothing.
			if (delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate) {
				((MfrmRemoteSettingPortAlarmConfigurationViewDelegate) delegate).onClickBack();
			}
		}	
	}
	
	@Override
	public void onClickPortAlarmName(int portNum) {
        if (delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate) {
			((MfrmRemoteSettingPortAlarmConfigurationViewDelegate)delegate).onClickPortAlarmName(portNum);
		}
	}
	
	
	/**
	 * Callbacks the controller implements to close the screen or open the setting for a zero-based
	 * port.
	 */
	public interface MfrmRemoteSettingPortAlarmConfigurationViewDelegate {
		public void onClickBack();
		public void onClickPortAlarmName(int portNum);
	}

}
