/*
 * Lets the user tick any of the seven weekday check boxes and returns the ticked days to the
 * calling activity. Tapping a day's row toggles its box, and every box change calls changeSelect,
 * which relabels the select-all text and sets isCheck from whether all seven are ticked. Tapping
 * the select-all text turns every box on or off according to isCheck. Save gathers the ticked
 * days, in Monday-to-Sunday order, into two parallel lists, returns them with result code 0x1E and
 * finishes. Cancel returns 0x1F, and a touch no view consumes returns 0x01; neither sends data.
 */
package com.mobile.device.remotesetting;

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

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.youmeng.ViewMap;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述：录像策略模板->日期选择
 */
public class MfrmRemoteSettingRecordModeConfigrationCopyToSelect extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private CheckBox cbCopytoMonday;
	private CheckBox cbCopytoTuesday;
	private CheckBox cbCopytoWednesday;
	private CheckBox cbCopytoThursday;
	private CheckBox cbCopytoFriday;
	private CheckBox cbCopytoSaturday;
	private CheckBox cbCopytoSunday;
	
	private RelativeLayout copyToMondayRl;
	private RelativeLayout copyToTuesdayRl;
	private RelativeLayout copyToWednesdaRl;
	private RelativeLayout copyToThursdayRl;
	private RelativeLayout copyToFridayRl;
	private RelativeLayout copyToSaturdayRl;
	private RelativeLayout copyToSundayRl;
	
	private Button btnRemoteSettingRecordModeSave;
	private Button btnRemoteSettingRecordModeCancel;

	/**
	 * Result codes the caller must test instead of RESULT_OK: 0x1E (30) after save, 0x1F (31)
	 * after cancel, 0x01 when a stray touch closes the screen.
	 */
	private int COPY_TO_SAVE = 0X1E;
	private int COPY_TO_BACK = 0X1F;
	private int CLICK_BACK = 0X01;
	/**
	 * Parallel lists filled only by isChecked: entry i of copyTo is the label of the same day
	 * whose index is entry i of copyToNum. Both start empty, so saving with no box ticked returns
	 * two empty lists.
	 */
	List<String> copyTo = new ArrayList<String>();
	List<Integer> copyToNum = new ArrayList<Integer>();
	private TextView modeSelectText;
	/**
	 * True means the next select-all tap ticks every box; false means it clears them. changeSelect
	 * keeps it matching the boxes' real state.
	 */
	private boolean isCheck = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_setting_record_mode_select_copyto);
		initViews();
		// Must follow initViews, because it attaches listeners to the fields that initViews
		// assigns; the other order would throw NullPointerException.
		addLinstener();
		setViewStyle();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	   	MobclickAgent.onPageStart("远程配置-策略模板-复制到");
	   	MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	   	MobclickAgent.onPageEnd("远程配置-策略模板-复制到");
	   	MobclickAgent.onPause(this);
	}

	private void initViews(){
		cbCopytoMonday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_monday);
		cbCopytoTuesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_tuesday);
		cbCopytoWednesday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_wednesday);
		cbCopytoThursday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_thursday);
		cbCopytoFriday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_friday);
		cbCopytoSaturday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_saturday);
		cbCopytoSunday = (CheckBox) findViewById(R.id.cb_remote_setting_record_mode_copyto_sunday);
		
		// Because this listener is attached, each setChecked call made from onClick or
		// setModeSelectAll that changes a box also reaches onCheckedChanged. That is how the
		// select-all label keeps up with every change.
		cbCopytoMonday.setOnCheckedChangeListener(this);
		cbCopytoTuesday.setOnCheckedChangeListener(this);
		cbCopytoWednesday.setOnCheckedChangeListener(this);
		cbCopytoThursday.setOnCheckedChangeListener(this);
		cbCopytoFriday.setOnCheckedChangeListener(this);
		cbCopytoSaturday.setOnCheckedChangeListener(this);
		cbCopytoSunday.setOnCheckedChangeListener(this);
		
		copyToMondayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_monday);
		copyToTuesdayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_tuesday);
		copyToWednesdaRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_wednesday);
		copyToThursdayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_thursday);
		copyToFridayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_friday);
		copyToSaturdayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_saturday);
		copyToSundayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_sunday);
		btnRemoteSettingRecordModeSave = (Button)findViewById(R.id.btn_remote_setting_record_mode_save);
		btnRemoteSettingRecordModeCancel = (Button)findViewById(R.id.btn_remote_setting_record_mode_cancel);
		modeSelectText = (TextView)findViewById(R.id.mode_select_all); 
	}

	private void addLinstener(){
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

	private void setViewStyle(){
		Display dm = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// Multiplying by 1.0 keeps the full display width. On a display 1080 pixels wide, wl.width
		// becomes 1080, so the dialog-style window spans the screen.
		wl.width = (int) (dm.getWidth()*1.0);
		getWindow().setAttributes(wl);
	}
	
	/**
	 * Appends each ticked day's label and index (Monday 0x00 through Sunday 0x06) in fixed
	 * Monday-first order, whatever order the boxes were ticked in. Example: Friday then Tuesday
	 * ticked gives copyTo [Tuesday label, Friday label] and copyToNum [1, 4]. It never clears the
	 * lists, so a second call would duplicate entries; save calls it once and then finishes.
	 */
	public void isChecked(){
		if (cbCopytoMonday.isChecked()) {
			copyTo.add(cbCopytoMonday.getText().toString());
			copyToNum.add(0x00);
		} 
		if (cbCopytoTuesday.isChecked()) {
			copyTo.add(cbCopytoTuesday.getText().toString());
			copyToNum.add(0x01);
		} 
		if (cbCopytoWednesday.isChecked()) {
			copyTo.add(cbCopytoWednesday.getText().toString());
			copyToNum.add(0x02);
		} 
		if (cbCopytoThursday.isChecked()) {
			copyTo.add(cbCopytoThursday.getText().toString());
			copyToNum.add(0x03);
		} 
		if (cbCopytoFriday.isChecked()) {
			copyTo.add(cbCopytoFriday.getText().toString());
			copyToNum.add(0x04);
		} 
		if (cbCopytoSaturday.isChecked()) {
			copyTo.add(cbCopytoSaturday.getText().toString());
			copyToNum.add(0x05);
		}
		if (cbCopytoSunday.isChecked()) {
			copyTo.add(cbCopytoSunday.getText().toString());
			copyToNum.add(0x06);
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_remote_setting_record_mode_copyto_monday:
			// The whole row acts as the box's hit area, so a tap anywhere on it flips the box. The
			// checked-change listener then updates the select-all label.
			if(cbCopytoMonday.isChecked()){
				cbCopytoMonday.setChecked(false);
			}else {
				cbCopytoMonday.setChecked(true);
			}
			break;
		case R.id.rl_remote_setting_record_mode_copyto_tuesday:
			if(cbCopytoTuesday.isChecked()){
				cbCopytoTuesday.setChecked(false);
			}else {
				cbCopytoTuesday.setChecked(true);
			}
			break;
		case R.id.rl_remote_setting_record_mode_copyto_wednesday:
			if(cbCopytoWednesday.isChecked()){
				cbCopytoWednesday.setChecked(false);
			}else {
				cbCopytoWednesday.setChecked(true);
			}
			break;
		case R.id.rl_remote_setting_record_mode_copyto_thursday:
			if(cbCopytoThursday.isChecked()){
				cbCopytoThursday.setChecked(false);
			}else {
				cbCopytoThursday.setChecked(true);
			}
			break;
		case R.id.rl_remote_setting_record_mode_copyto_friday:
			if(cbCopytoFriday.isChecked()){
				cbCopytoFriday.setChecked(false);
			}else {
				cbCopytoFriday.setChecked(true);
			}
			break;
		case R.id.rl_remote_setting_record_mode_copyto_saturday:
			if(cbCopytoSaturday.isChecked()){
				cbCopytoSaturday.setChecked(false);
			}else {
				cbCopytoSaturday.setChecked(true);
			}
			break;
		case R.id.rl_remote_setting_record_mode_copyto_sunday:
			if(cbCopytoSunday.isChecked()){
				cbCopytoSunday.setChecked(false);
			}else {
				cbCopytoSunday.setChecked(true);
			}
			break;
		case R.id.btn_remote_setting_record_mode_save:
	    	   // Logs the save as an analytics event, tagged with this screen's class, before the
	    	   // result is built.
	    	   MobclickAgent.onEvent(this, "android_remote_record_copyto_save",ViewMap.view(MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class));
			// Must run before the extras are put, since it is what fills copyTo and copyToNum.
			isChecked();
			Intent i = new Intent();
			// Both casts hold because the two fields are created as ArrayList. The list extras API
			// needs ArrayList rather than List.
			i.putStringArrayListExtra("CopyTo", (ArrayList<String>) copyTo);
			i.putIntegerArrayListExtra("CopyToNum", (ArrayList<Integer>) copyToNum);
			// Passes the custom code 0x1E rather than RESULT_OK, so the caller has to check for
			// that value to read the lists.
			setResult(COPY_TO_SAVE,i);
			finish();
			break;
		case R.id.btn_remote_setting_record_mode_cancel:
			// No intent is attached, so the caller gets no day lists on cancel.
			setResult(COPY_TO_BACK);
			finish();
			break;
		case R.id.mode_select_all:
			// Boxes are flipped first and the label is then recomputed from their real state. The
			// setChecked calls already trigger changeSelect, so this final call leaves label and
			// isCheck as they were.
			setModeSelectAll();
			changeSelect();
			break;
		default:
			break;
		}
	}
	
	/**
	 * With all seven boxes ticked, the text offers "check none" and isCheck becomes false, so the
	 * next tap clears all. Otherwise it offers "check all" and isCheck becomes true. Example: six
	 * boxes ticked shows "check all", and one tap ticks the seventh too.
	 */
	private void changeSelect(){
		if (cbCopytoMonday.isChecked() && cbCopytoTuesday.isChecked() && cbCopytoWednesday.isChecked() && cbCopytoThursday.isChecked() && cbCopytoFriday.isChecked() && cbCopytoSaturday.isChecked() && cbCopytoSunday.isChecked()) {
			modeSelectText.setText(this.getResources().getString(R.string.alert_channel_checknone));
			isCheck = false;
		}else {
			modeSelectText.setText(this.getResources().getString(R.string.alert_channel_checkall));
			isCheck = true;
		}
	}
	
	private void setModeSelectAll(){
   	   // Logs the select-all tap as an analytics event whichever way the boxes are about to flip.
   	   MobclickAgent.onEvent(this, "android_remote_record_copyto_selectall",ViewMap.view(MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class));
		// The value given to isCheck in each branch matches what changeSelect sets after the boxes
		// change.
		if (isCheck) {	
			cbCopytoMonday.setChecked(true);
			cbCopytoTuesday.setChecked(true);
			cbCopytoWednesday.setChecked(true);
			cbCopytoThursday.setChecked(true);
			cbCopytoFriday.setChecked(true);
			cbCopytoSaturday.setChecked(true);
			cbCopytoSunday.setChecked(true);
			isCheck = false;
		}else {
			cbCopytoMonday.setChecked(false);
			cbCopytoTuesday.setChecked(false);
			cbCopytoWednesday.setChecked(false);
			cbCopytoThursday.setChecked(false);
			cbCopytoFriday.setChecked(false);
			cbCopytoSaturday.setChecked(false);
			cbCopytoSunday.setChecked(false);
			isCheck = true;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for any touch event that no view consumed, such as one outside the rows and
		// buttons. It ends the screen at once with CLICK_BACK and no data, and returning true
		// marks the event handled.
		setResult(CLICK_BACK);
		finish();
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		// Rechecks all seven boxes on each single change, so the label stays right whether the
		// change came from a row tap or from select-all.
		changeSelect();
	}

}
