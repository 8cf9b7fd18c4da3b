/*
 * A dialog-style Activity listing time zones from one string array, with a second array supplying
 * the matching zone numbers at the same index. Choosing a row finishes it with result code 0, a
 * "country" extra and a "timeZoneNumber" extra. A touch no view consumes finishes it with code 1
 * and no data. Code 0 equals Activity.RESULT_CANCELED, which a back press also yields without
 * extras, so only the presence of extras marks a real choice.
 */
package com.mobile.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mobile.EasyLiveInDZ.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MdlgRemoteSettingTimerZone extends Activity implements AdapterView.OnItemClickListener {
    private int CLICK_BACK = 1;
    /**
     * 0 and 1 match Activity.RESULT_CANCELED and RESULT_FIRST_USER.
     */
    private int TIME_ZONE = 0;
    private ListView listView;
    private RemoteSettingTimerZoneAdapter adapter;
    /**
     * getListData replaces both initial lists with fixed-size Arrays.asList views of the resource
     * arrays.
     */
    private List<String> list = new ArrayList<String>();
    private List<String> listNumber = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_remote_setting_timer_zone);
        // initViews must run before addListener and getListData, which both use listView.
        initViews();
        addListener();
        getListData();
        setViewStyle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-策略模板-时区选择"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-策略模板-时区选择"); //统计页面
        MobclickAgent.onResume(this);
    }

    private void addListener() {
        listView.setOnItemClickListener(this);
    }

    /**
     * 设置对话框窗口样式
     *
     */
    private void setViewStyle() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams pra = getWindow().getAttributes();
        pra.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(pra);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_remote_setting_timer_zone);
    }

    public void getListData() {
        String[] stringArrays = getResources().getStringArray(R.array.remote_setting_time_zone_list);
        list = Arrays.asList(stringArrays);
        // Must have the same length and order as the name array, because a row position indexes
        // both lists.
        String[] stringArraysNumber = getResources().getStringArray(R.array.remote_setting_time_zone_list_number);
        listNumber = Arrays.asList(stringArraysNumber);
        adapter = new RemoteSettingTimerZoneAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("country", list.get(position));
        // A number array shorter than the name array would make this lookup throw
        // IndexOutOfBoundsException for the last rows.
        intent.putExtra("timeZoneNumber", listNumber.get(position));
        setResult(TIME_ZONE, intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no view handled, such as taps outside the list, closing the
        // dialog with code 1.
        this.setResult(CLICK_BACK);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
