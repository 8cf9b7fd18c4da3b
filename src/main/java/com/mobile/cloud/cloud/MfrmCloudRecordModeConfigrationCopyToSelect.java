/*
 * Dialog-style activity where the user ticks days of the week to copy a record-mode setting to.
 * Save collects the ticked days into two parallel lists, the checkbox labels and day indices 0 to
 * 6 from Monday to Sunday, and returns them to the caller with result code 30. Cancel returns 31
 * without data. A touch outside the controls returns 1. The caller tells these outcomes apart by
 * result code alone, so the codes must stay distinct from each other.
 */
package com.mobile.cloud.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.mobile.EasyLiveInDZ.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MfrmCloudRecordModeConfigrationCopyToSelect extends Activity 
				implements View.OnClickListener{
	private CheckBox cbCopytoMonday,cbCopytoTuesday,cbCopytoWednesday,cbCopytoThursday
						,cbCopytoFriday,cbCopytoSaturday,cbCopytoSunday;
	private Button btnRemoteSettingRecordModeSave,btnRemoteSettingRecordModeCancel;
	/**
	 * Result codes read by the launching activity. Only COPY_TO_SAVE carries the selected days.
	 */
	private int COPY_TO_SAVE = 30,COPY_TO_BACK = 31;
	private int CLICK_BACK = 1;
	/**
	 * Declared as ArrayList instances, which is why the casts in onClick succeed when putting them
	 * into the intent.
	 */
	List<String> copyTo = new ArrayList<String>();
	List<Integer> copyToNum = new ArrayList<Integer>();
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_cloud_record_mode_select_copyto);
        initViews();
        addLinstener();
        setViewStyle();
        
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
    }
    private void initViews() {
    	cbCopytoMonday = (CheckBox)findViewById(R.id.cb_cloud_record_mode_copyto_monday);
    	cbCopytoTuesday = (CheckBox)findViewById(R.id.cb_cloud_record_mode_copyto_tuesday);
    	cbCopytoWednesday = (CheckBox)findViewById(R.id.cb_cloud_record_mode_copyto_wednesday);
    	cbCopytoThursday = (CheckBox)findViewById(R.id.cb_cloud_record_mode_copyto_thursday);
    	cbCopytoFriday = (CheckBox)findViewById(R.id.cb_cloud_record_mode_copyto_friday);
    	cbCopytoSaturday = (CheckBox)findViewById(R.id.cb_cloud_record_mode_copyto_saturday);
    	cbCopytoSunday = (CheckBox)findViewById(R.id.cb_cloud_record_mode_copyto_sunday);
    	btnRemoteSettingRecordModeSave = (Button)findViewById(R.id.btn_cloud_record_mode_save);
    	btnRemoteSettingRecordModeCancel = (Button)findViewById(R.id.btn_cloud_record_mode_cancel);
    }
    private void addLinstener() {
    	btnRemoteSettingRecordModeSave.setOnClickListener(this);
    	btnRemoteSettingRecordModeCancel.setOnClickListener(this);
    }
    private void setViewStyle(){
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Factor 1.0 stretches the window to the full display width. A smaller factor would give a
        // narrower dialog.
        p.width = (int) (d.getWidth() * 1.0);
        getWindow().setAttributes(p);   
    }
    /**
     * Appends ticked days in Monday-to-Sunday order, keeping both lists aligned index by index.
     * For example, ticking Monday and Friday gives copyToNum [0, 4] and copyTo holding those two
     * checkbox labels.
     */
    public void isChecked() {
    	if (cbCopytoMonday.isChecked()) {
    		copyTo.add(cbCopytoMonday.getText().toString());
    		// Day index: 0 is Monday through 6 is Sunday, the same order as the checks.
    		copyToNum.add(0);
    	}
    	if (cbCopytoTuesday.isChecked()) {
    		copyTo.add(cbCopytoTuesday.getText().toString());
    		copyToNum.add(1);
    	}
    	if (cbCopytoWednesday.isChecked()) {
    		copyTo.add(cbCopytoWednesday.getText().toString());
    		copyToNum.add(2);
    	}
    	if (cbCopytoThursday.isChecked()) {
    		copyTo.add(cbCopytoThursday.getText().toString());
    		copyToNum.add(3);
    	}
    	if (cbCopytoFriday.isChecked()) {
    		copyTo.add(cbCopytoFriday.getText().toString());
    		copyToNum.add(4);
    	}
    	if (cbCopytoSaturday.isChecked()) {
    		copyTo.add(cbCopytoSaturday.getText().toString());
    		copyToNum.add(5);
    	}
    	if (cbCopytoSunday.isChecked()) {
    		copyTo.add(cbCopytoSunday.getText().toString());
    		copyToNum.add(6);
    	}
    	
    }
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.btn_cloud_record_mode_save:
        	isChecked();
        	Intent intent = new Intent();
        	// The lists travel under "CopyTo" and "CopyToNum". With nothing ticked, both are sent
        	// empty rather than omitted.
        	intent.putStringArrayListExtra("CopyTo", (ArrayList<String>) copyTo);
        	intent.putIntegerArrayListExtra("CopyToNum", (ArrayList<Integer>) copyToNum);
        	setResult(COPY_TO_SAVE,intent);
        	finish();
            break;
        case R.id.btn_cloud_record_mode_cancel:
        	// Cancel sets no data intent, so the caller receives null data with code 31.
        	setResult(COPY_TO_BACK);
        	finish();
        default:
            break;
        }
    }
    /**
     * The activity receives this only for touches that no view consumed, such as taps outside the
     * checkboxes and buttons. Those close the screen with CLICK_BACK.
     */
    public boolean onTouchEvent(MotionEvent event) {
        //点击任意处关闭界面
        setResult(CLICK_BACK);
        finish();
        return true;
    } 
}
