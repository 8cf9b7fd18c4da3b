/*
 * Shows a full-width list of time zones read from two parallel string-array resources and returns
 * the user's pick to the caller. onCreate binds the list view, attaches the item listener, loads
 * the arrays into the adapter and then widens the window; this order matters because the later
 * steps use the bound list view. Tapping a row finishes with result code TIME_ZONE and passes the
 * display name and its matching number. A touch that no view consumes finishes with CLICK_BACK
 * instead.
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
import java.util.Arrays;
import java.util.List;

/**
 * 时区模板
 */
public class MdlgRemoteSettingTimerZone extends Activity implements  AdapterView.OnItemClickListener {
	
	/**
	 * Result codes handed to setResult: CLICK_BACK (1) when the screen is dismissed by a stray
	 * touch, TIME_ZONE (0) when a row is picked.
	 */
	private int CLICK_BACK=1;
	private int TIME_ZONE=0;
	private ListView listView;
	private RemoteSettingTimerZoneAdapter adapter;
	
	/**
	 * Display names and their numbers are matched by index, so both array resources must have the
	 * same length and order.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> listNumber = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_remote_setting_timer_zone);
		initViews(); //实例化对象
		addListener();//添加监听
		getListData();//获取时区列表数据
		setViewStyle();//设置视图布局
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("远程配置-策略模板-时区选择");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("远程配置-策略模板-时区选择");
		MobclickAgent.onResume(this);
	}
	
	private void addListener(){
		listView.setOnItemClickListener(this);
	}
	
	private void setViewStyle() {
        // 通过WindowManager获取
        Display d = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying by 1.00 keeps the full display width, so on a 1080-pixel-wide display the
        // window becomes 1080 pixels wide.
        params.width = (int) (d.getWidth() * 1.00);
        getWindow().setAttributes(params);
    } 

    /**
     * 绑定 UI 元素
     */
    private void initViews() {
    	listView = (ListView)findViewById(R.id.lv_remote_setting_timer_zone);

    }
    
    /**
     * 获取列表数据
     */
    public void getListData() {
    	// Arrays.asList returns fixed-size lists backed by the resource arrays, and they replace
    	// the empty lists set at construction.
    	list= Arrays.asList(this.getResources().getStringArray(R.array.remote_setting_time_zone_list));
    	listNumber = Arrays.asList(this.getResources().getStringArray(R.array.remote_setting_time_zone_list_number));
    	adapter = new RemoteSettingTimerZoneAdapter(this, list);
		listView.setAdapter(adapter);
	}
    
  
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       	Intent intent = new Intent();
       	// position indexes both lists, so picking row 3 returns entry 3 of each array under the
       	// keys country and timeZoneNumber.
       	intent.putExtra("country", list.get(position));
       	intent.putExtra("timeZoneNumber", listNumber.get(position));
       	setResult(TIME_ZONE, intent);
       	finish();
	}
    
    
	/* (non-Javadoc)
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, such as taps outside
		// the list, and these are treated as a back action.
		setResult(CLICK_BACK);
		finish();
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    }

}
