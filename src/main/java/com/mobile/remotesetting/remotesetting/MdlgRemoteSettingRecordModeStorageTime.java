/*
 * Shows a full-width list of storage times from 1 to 30 for the user to pick from. Picking an item
 * returns result code 20 with the chosen number in the "StrageTime" extra and then closes. Any
 * touch that reaches the activity itself returns code 21 with no data. onResume and onPause mark
 * the start and end of the page for MobclickAgent analytics.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.remotesetting.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MdlgRemoteSettingRecordModeStorageTime extends Activity implements AdapterView.OnItemClickListener{

	private ListView listView;
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * These result codes tell the calling activity whether the user closed the list or picked a
	 * time.
	 */
	private int CLICK_BACK = 21;
	private int STRAGE_TIME = 20;
	private RemoteSettingRecordModeStrageAdapter adapter;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_remote_setting_record_mode_storage_time);
		// initViews must run first, because addListener and getListData both use listView.
		initViews();
		addListener();
		getListData();
		setViewStyle();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-策略模板-存储时间");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-策略模板-存储时间");
		MobclickAgent.onResume(this);
	}

	private void setViewStyle(){
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The factor of 1 stretches the window to the full display width.
		params.width = (int) (display.getWidth() * 1);
		getWindow().setAttributes(params);

	}
	
	private void getListData(){

		// Adds the values 1 through 30, inclusive.
		for (int i = 1; i < 31; i++) {
			list.add(i);
		}
		adapter = new RemoteSettingRecordModeStrageAdapter(MdlgRemoteSettingRecordModeStorageTime.this, list);
		listView.setAdapter(adapter);
	}
	
	private void addListener(){
		listView.setOnItemClickListener(this);
	}
	
	private void initViews(){
		listView = (ListView) findViewById(R.id.lv_remote_setting_record_mode_strage_time);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The extra holds the list value, not the position, so position 0 sends 1.
		intent.putExtra("StrageTime", list.get(position));
		setResult(STRAGE_TIME,intent);
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(CLICK_BACK);
		finish();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
