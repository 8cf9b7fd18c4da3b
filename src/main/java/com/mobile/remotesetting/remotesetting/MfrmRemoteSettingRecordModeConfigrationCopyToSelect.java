/*
 * Lets the user tick any of the seven weekdays and returns the choice to the calling activity as a
 * result. Row clicks and the select-all text both drive the seven check boxes. Every check change
 * runs changeSelect, which keeps the select-all label and the isCheck flag in step with the boxes.
 * Save gathers the ticked days into two parallel lists: the weekday labels, and indexes from 0 for
 * Monday to 6 for Sunday. It then finishes with result code 30. Cancel finishes with 31 and an
 * unconsumed touch with 1, both without data, and page start, page end and button events are
 * reported to MobclickAgent.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MfrmRemoteSettingRecordModeConfigrationCopyToSelect extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private CheckBox cbCopytoMonday, cbCopytoTuesday, cbCopytoWednesday, cbCopytoThursday, cbCopytoFriday, cbCopytoSaturday, cbCopytoSunday;
	/**
	 * Whole-row containers; tapping one toggles the matching check box, so the entire row acts as
	 * the touch target.
	 */
	private RelativeLayout copyToMondayRl, copyToTuesdayRl, copyToWednesdaRl, copyToThursdayRl, copyToFridayRl, copyToSaturdayRl, copyToSundayRl;
	private Button btnRemoteSettingRecordModeSave, btnRemoteSettingRecordModeCancel;
	private TextView modeSelectText;
	
	/**
	 * Result codes the caller reads: 30 means the extras hold the chosen days, 31 is a cancel and
	 * 1 is a dismiss by touch.
	 */
	private int COPY_TO_SAVE = 30;
	private int COPY_TO_BACK = 31;
	private int CLICK_BACK=1;
	
	/**
	 * Parallel lists filled by isChecked: entry i of copyTo is the visible label of the day whose
	 * index is entry i of copyToNum. They are created as ArrayList, which is what lets the casts
	 * in onClick succeed.
	 */
	List<String> copyTo = new ArrayList<String>();
	List<Integer> copyToNum = new ArrayList<Integer>();
	
	/**
	 * True when the next select-all click should check every day, false when it should clear them;
	 * changeSelect resets it from the real box states after each change.
	 */
	private boolean isCheck=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rs_activity_remote_setting_record_mode_select_copyto);
		initViews();
		addLinstener();
		setViewStyle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name here matches the one in onPause so the analytics start and end are paired.
		MobclickAgent.onPageStart("远程配置-策略模板-复制到");
		MobclickAgent.onResume(this);  	   
	}
	
	@Override
	  protected void onPause() {
	     super.onPause();
	     MobclickAgent.onPageEnd("远程配置-策略模板-复制到");
   	    MobclickAgent.onPause(this);
	     
	  } 
	
	private void initViews() {
		cbCopytoMonday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_monday);
		cbCopytoTuesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_tuesday);
		cbCopytoWednesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_wednesday);
		cbCopytoThursday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_thursday);
		cbCopytoFriday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_friday);
		cbCopytoSaturday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_saturday);
		cbCopytoSunday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_sunday);
		
		cbCopytoMonday.setOnCheckedChangeListener(this);
		cbCopytoTuesday.setOnCheckedChangeListener(this);
		cbCopytoWednesday.setOnCheckedChangeListener(this);
		cbCopytoThursday.setOnCheckedChangeListener(this);
		cbCopytoFriday.setOnCheckedChangeListener(this);
		cbCopytoSaturday.setOnCheckedChangeListener(this);
		cbCopytoSunday.setOnCheckedChangeListener(this);
		 
		copyToMondayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_monday);
		copyToTuesdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_tuesday);
		copyToWednesdaRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_wednesday);
		copyToThursdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_thursday);
		copyToFridayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_friday);
		copyToSaturdayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_saturday);
		copyToSundayRl = (RelativeLayout) findViewById(R.id.rl_remote_setting_record_mode_copyto_sunday);
		
		btnRemoteSettingRecordModeSave = (Button) findViewById(R.id.btn_remote_setting_record_mode_save);
		btnRemoteSettingRecordModeCancel = (Button) findViewById(R.id.btn_remote_setting_record_mode_cancel);
		
		modeSelectText = (TextView) findViewById(R.id.mode_select_all); 
	}

	private void addLinstener() {
		copyToMondayRl.setOnClickListener(this);
		copyToTuesdayRl.setOnClickListener(this);
		copyToWednesdaRl.setOnClickListener(this);
		copyToThursdayRl.setOnClickListener(this);
		copyToFridayRl.setOnClickListener(this);
		copyToSaturdayRl.setOnClickListener(this);
		copyToSundayRl.setOnClickListener(this);
		
		btnRemoteSettingRecordModeSave.setOnClickListener(this);
		btnRemoteSettingRecordModeCancel.setOnClickListener(this);
		
		modeSelectText.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	private void setViewStyle() {
		// Sets the window width to the display width in pixels, scaled by 1, so the picker spans
		// the screen.
		Display d = getWindowManager().getDefaultDisplay();
	    WindowManager.LayoutParams p = getWindow().getAttributes();
	    p.width = (int) (d.getWidth() * 1);
	    getWindow().setAttributes(p); 	
	}
	
	/**
	 * Appends each checked day in Monday-to-Sunday order, so both lists stay aligned and sorted;
	 * with Tuesday and Friday checked it adds their two labels and the numbers 1 and 4. Nothing
	 * clears the lists first, so it is run once, just before the activity finishes.
	 */
	public void isChecked(){
		if(cbCopytoMonday.isChecked()){
			copyTo.add(cbCopytoMonday.getText().toString());
			copyToNum.add(0);
		}
		if(cbCopytoTuesday.isChecked()){
			copyTo.add(cbCopytoTuesday.getText().toString());
			copyToNum.add(1);
		}
		if(cbCopytoWednesday.isChecked()){
			copyTo.add(cbCopytoWednesday.getText().toString());
			copyToNum.add(2);
		}
		if(cbCopytoThursday.isChecked()){
			copyTo.add(cbCopytoThursday.getText().toString());
			copyToNum.add(3);
		}
		if(cbCopytoFriday.isChecked()){
			copyTo.add(cbCopytoFriday.getText().toString());
			copyToNum.add(4);
		}
		if(cbCopytoSaturday.isChecked()){
			copyTo.add(cbCopytoSaturday.getText().toString());
			copyToNum.add(5);
		}
		if(cbCopytoSunday.isChecked()){
			copyTo.add(cbCopytoSunday.getText().toString());
			copyToNum.add(6);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.rl_remote_setting_record_mode_copyto_monday){
			// Toggling through setChecked fires onCheckedChanged, which refreshes the select-all
			// label.
			if(cbCopytoMonday.isChecked()){
				cbCopytoMonday.setChecked(false);
			}else{
				cbCopytoMonday.setChecked(true);
			}
		}else if(id == R.id.rl_remote_setting_record_mode_copyto_tuesday){
			if(cbCopytoTuesday.isChecked()){
				cbCopytoTuesday.setChecked(false);
			}else{
				cbCopytoTuesday.setChecked(true);
			}
		}else if(id == R.id.rl_remote_setting_record_mode_copyto_wednesday){
			if(cbCopytoWednesday.isChecked()){
				cbCopytoWednesday.setChecked(false);
			}else{
				cbCopytoWednesday.setChecked(true);
			}
		}else if(id == R.id.rl_remote_setting_record_mode_copyto_thursday){
			if(cbCopytoThursday.isChecked()){
				cbCopytoThursday.setChecked(false);
			}else{
				cbCopytoThursday.setChecked(true);
			}
		}else if(id == R.id.rl_remote_setting_record_mode_copyto_friday){
			if(cbCopytoFriday.isChecked()){
				cbCopytoFriday.setChecked(false);
			}else{
				cbCopytoFriday.setChecked(true);
			}
		}else if(id == R.id.rl_remote_setting_record_mode_copyto_saturday){
			if(cbCopytoSaturday.isChecked()){
				cbCopytoSaturday.setChecked(false);
			}else{
				cbCopytoSaturday.setChecked(true);
			}
		}else if(id == R.id.rl_remote_setting_record_mode_copyto_sunday){
			if(cbCopytoSunday.isChecked()){
				cbCopytoSunday.setChecked(false);
			}else{
				cbCopytoSunday.setChecked(true);
			}
		}else if(id == R.id.btn_remote_setting_record_mode_save){
			MobclickAgent.onEvent(this, "android_remote_record_copyto_save",ViewMap.view(MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class));
			// The lists must be filled before the Intent is built, since the extras take them as
			// they stand at that point.
			isChecked();
			Intent intent = new Intent();
			intent.putStringArrayListExtra("CopyTo", (ArrayList<String>) copyTo);
			intent.putIntegerArrayListExtra("CopyToNum", (ArrayList<Integer>) copyToNum);
			setResult(COPY_TO_SAVE,intent);
			finish();
		}else if(id == R.id.btn_remote_setting_record_mode_cancel){
			// No Intent is set, so the caller gets code 31 with null data.
			setResult(COPY_TO_BACK);
			finish();
		}else if(id == R.id.mode_select_all){
			// setModeSelectAll flips the boxes according to isCheck, then changeSelect recomputes
			// the label and flag from the actual states.
			setModeSelectAll();
			changeSelect();
		}
	}

	/**
	 * Shows the check-none string and sets isCheck false only when all seven boxes are checked.
	 * Any unchecked day shows check-all and sets it true, so after unticking Wednesday from a full
	 * week the next select-all checks everything again.
	 */
	private void changeSelect() {
		if(cbCopytoMonday.isChecked()&&cbCopytoTuesday.isChecked()&&cbCopytoWednesday.isChecked()
				&&cbCopytoThursday.isChecked()&&cbCopytoFriday.isChecked()&&cbCopytoSaturday.isChecked()
				&&cbCopytoSunday.isChecked()){
			modeSelectText.setText(getResources().getString(R.string.alert_channel_checknone));
			isCheck=false;
		}else{
			modeSelectText.setText(getResources().getString(R.string.alert_channel_checkall));
			isCheck=true;
		}
		
	}
	
	/**
	 * Each setChecked that changes a box calls onCheckedChanged and so changeSelect, which may
	 * already set isCheck; the assignment after the seven calls leaves the final value in place
	 * either way.
	 */
	private void setModeSelectAll() {
		MobclickAgent.onEvent(this, "android_remote_record_copyto_selectall",ViewMap.view(MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class));
		if(isCheck){
			
			cbCopytoMonday.setChecked(true);
			cbCopytoTuesday.setChecked(true);
			cbCopytoWednesday.setChecked(true);
			cbCopytoThursday.setChecked(true);
			cbCopytoFriday.setChecked(true);
			cbCopytoSaturday.setChecked(true);
			cbCopytoSunday.setChecked(true);
			isCheck=false;
		}else{
			cbCopytoMonday.setChecked(false);
			cbCopytoTuesday.setChecked(false);
			cbCopytoWednesday.setChecked(false);
			cbCopytoThursday.setChecked(false);
			cbCopytoFriday.setChecked(false);
			cbCopytoSaturday.setChecked(false);
			cbCopytoSunday.setChecked(false);
			isCheck=true;
		}
	}
	
	/**
	 * Activity.onTouchEvent only sees touches no view consumed, so a tap off the rows and buttons
	 * closes the picker with code 1 and no data.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(CLICK_BACK);
		finish();
		return true;
	}

	/**
	 * Shared listener for all seven boxes; it ignores which box changed and rechecks all of them.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		changeSelect();		
	} 
}
