/*
 * A dialog-style Activity that offers storage times 1 to 30. Choosing one finishes it with result
 * code 20 and the value under extra "StrageTime". A touch that no view consumes finishes it with
 * code 21 and no data. onResume and onPause report page start and end to MobclickAgent.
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
import java.util.List;

public class MdlgRemoteSettingRecordModeStorageTime extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Custom result codes passed to setResult, distinct from RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    private int CLICK_BACK = 21;
    private int STRAGE_TIME = 20;
    private ListView listView;
    private RemoteSettingRecordModeStrageAdapter adapter;
    private List<Integer> list = new ArrayList<Integer>();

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
        MobclickAgent.onPageEnd("远程配置-策略模板-存储时间"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-策略模板-存储时间"); //统计页面
        MobclickAgent.onResume(this);
    }

    /**
     * 设置对话框窗口样式
     *
     */
    private void setViewStyle() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams pra = getWindow().getAttributes();
        // Stretches the window to the full display width; the 1.0 factor keeps the width
        // unchanged.
        pra.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(pra);
    }

    private void getListData() {
        // Fills values 1 through 30, so row position p holds p + 1.
        for (int i = 1; i < 31; i++) {
            list.add(i);
        }
        adapter = new RemoteSettingRecordModeStrageAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void addListener() {
        listView.setOnItemClickListener(this);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_remote_setting_record_mode_strage_time);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent nine = new Intent();
        // Stored as an Integer extra, read from the same list the adapter displays.
        nine.putExtra("StrageTime", list.get(position));
        setResult(STRAGE_TIME, nine);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches not handled by any view, such as taps
        // outside the list, so these close the dialog with CLICK_BACK.
        this.setResult(CLICK_BACK);
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
