/*
 * Shows and edits a cloud recording schedule of four time slots for each day, plus a storage time
 * value, all held in one ServerTimeRecordEnable. updateRecordMode stores the record, and
 * setAllModeDate points task_schedule at the chosen day and refreshes every slot switch and time
 * label from it. A tap on a time label records which slot it belongs to in fromDate and opens a
 * picker; confirming writes seconds since midnight into that slot. Switch taps flip a slot's
 * enable and mode. Navigation, copy, storage and save taps go to the delegate, and save hands over
 * the same record that the edits changed in place.
 */
package com.mobile.cloud.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.util.L;

import java.util.Calendar;
import java.util.List;

public class MfrmCloudRecordModeConfigurationView extends BaseView {
	private TextView txtDateOneChoseStart,txtDateOneChoseEnd, txtDateTwoChoseStart,txtDateTwoChoseEnd, txtDateThreeChoseStart, txtDateThreeChoseEnd, txtDateFourChoseStart,txDateFourChoseEnd,txtWeek,txtStorage,txtRemoteSettingRecordModeCopyto;
	private ImageButton imgbtnRemoteSettingStorageTime, imgbtnRemoteSettingCopy,imgbtnRemoteSettingWeek, imgbtnOneChoseEnable,imgbtnTwoChoseEnable,imgbtnThreeChoseEnable,imgbtnFourChoseEnable;
	private ImageView imgRemoteSettingBack;
	private LinearLayout llRemoteSettingStorageTime, llRemoteSettingCopy, llRemoteSettingWeek, llRemoteSettingSave;
	/**
	 * These flags mirror whether slots 0 to 3 of the current day are on. setAllModeDate sets them
	 * from getEnable() == 1, and the switch handlers flip them, so they decide which way the next
	 * tap toggles.
	 */
	private boolean OneChoseEnable = false;
	private boolean TwoChoseEnable = false;
	private boolean ThreeChoseEnable = false;
	private boolean FourChoseEnable = false;
    public CircleProgressBarView circleProgressBarView;
    MfrmCloudRecordModeConfigurationViewDalegate delegate;
	/**
	 * Slot codes: the tens digit is the slot (1 to 4) and the units digit picks start (1) or end
	 * (2). ONE_START = 11 therefore means rule 0's start time, and FOUR_END = 42 means rule 3's
	 * end time.
	 */
	private final int ONE_START = 11,ONE_END = 12,TWO_START = 21, TWO_END=22 ,THREE_START = 31, THREE_END = 32,FOUR_START = 41,FOUR_END = 42;
	/**
	 * This holds the slot code of the label whose picker is open, and -1 when no picker is
	 * pending. Each label click sets it before showTimePicker, and the picker's confirm reads it
	 * and then resets it.
	 */
	private int fromDate = -1;
	/**
	 * The record being edited, set by updateRecordMode. It stays null until then, and
	 * setAllModeDate returns early while it is null.
	 */
	ServerTimeRecordEnable servertimeRecordEnable;
	/**
	 * Entries refer to the same TaskSchedule objects as servertimeRecordEnable.getTime_record(),
	 * so writes through task_schedule[currentWeek] change the record that onClickSave hands over.
	 */
	TaskSchedule[] task_schedule = new TaskSchedule[7];
	/**
	 * The index of the day on screen, or -1 until setAllModeDate first runs. The switch handlers,
	 * the picker confirm and setCopyToNum all index task_schedule with it.
	 */
	private int currentWeek = -1;
	public MfrmCloudRecordModeConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Receives the taps this view does not handle itself. onClickListener calls it only when the
	 * base class's delegate implements this interface.
	 */
	public interface MfrmCloudRecordModeConfigurationViewDalegate{
		public void onClickDateWeek();

		public void onClickStorageTime();

		public void onClickCopyTo();

		public void  onClickBack();

		/**
		 * Gets the whole edited record, including every day's slots and the storage time, not just
		 * the day on screen.
		 */
		public void onClickSave(ServerTimeRecordEnable task_schedule1);
	}
	@Override
	protected void setInflate() {
		// Inflates the layout into this view, so the ids looked up in initViews must exist in that
		// layout.
		final LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		mLayoutInflater.inflate(R.layout.activity_cloud_record_mode_configuration_view, this);
	}
	/**
	 * A null record is only logged, and the screen keeps its previous state. Otherwise the view
	 * always starts on day 0 with the first strategy label, and shows the record's storage time.
	 */
	public void updateRecordMode(final ServerTimeRecordEnable servertimeRecordEnable){
		if (servertimeRecordEnable == null) {
			L.e("serverTimerRecordEnable == null");
		}else {
			this.servertimeRecordEnable=servertimeRecordEnable;
			final TaskSchedule[] task_schedule1 = new TaskSchedule[7];
			for (int i = 0; i < this.servertimeRecordEnable.getTime_record().length; i++) {
				task_schedule1[i]=servertimeRecordEnable.getTime_record()[i];
			}
            // The label is reset to entry 0 of the strategy array to match setAllModeDate(0)
            // below.
            txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);
            // The number is turned into text by concatenation, because TextView.setText(int) would
            // treat it as a resource id.
            txtStorage.setText(servertimeRecordEnable.getStorage_time()+"");
            setAllModeDate(0);
		}
	}
	/**
	 * The caller passes the label and the day index together, so the text and the slots shown stay
	 * on the same day.
	 */
	public void setWeekTime(final String week, final int position){
		txtWeek.setText(week);
		setAllModeDate(position);
	}
	/**
	 * The current day's slot values are copied into each listed day's own rules, so later edits
	 * to one day do not change the others. The indexes must lie inside getTime_record().
	 */
	public void setCopyToNum(final List<Integer> list){
		// The rules are read from the day on screen, so setAllModeDate must have run first; with
		// currentWeek still -1 this indexing throws.
		final RecRule[] source = task_schedule[currentWeek].getRec_rule();
		for (int i = 0; i < list.size(); i++) {
			final int num = list.get(i);
			// Each listed index picks a day in the stored record. A target day needs at least as
			// many rules as the source day has.
			final RecRule[] target = servertimeRecordEnable.getTime_record()[num].getRec_rule();
			// Values are copied field by field and the RecRule objects are not shared, so the
			// target days keep their own rules.
			for (int k = 0; k < source.length; k++) {
				target[k].setEnable(source[k].getEnable());
				target[k].setMode(source[k].getMode());
				target[k].setStart_time(source[k].getStart_time());
				target[k].setEnd_time(source[k].getEnd_time());
			}
		}
	}
	/**
	 * The label and the record are updated together, so save sends the number that is shown.
	 * updateRecordMode must have stored a record before this is called.
	 */
	public void setStorageTime(int num){
		txtStorage.setText(num+"");
		servertimeRecordEnable.setStorage_time(num);
	}

	/**
	 * The day on screen becomes position, and all four slots (switch image, flag, start and end
	 * label) are redrawn from that day. position must be a valid index both for the 7-entry
	 * task_schedule and for getTime_record(), and each day needs at least four rules.
	 */
	public void setAllModeDate(final int position){
		if (servertimeRecordEnable == null) {
			return;
		}else {
			currentWeek=position;
			// The day is aliased rather than copied, which is how later switch and picker edits
			// reach servertimeRecordEnable.
			task_schedule[position]=servertimeRecordEnable.getTime_record()[position];

			// Any enable value other than 1 is shown as off.
			if (task_schedule[position].getRec_rule()[0].getEnable() == 1) {
				OneChoseEnable=true;
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
			} else {
				OneChoseEnable=false;
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			final String oneStart = timeChange(task_schedule[position].getRec_rule()[0].getStart_time());
			txtDateOneChoseStart.setText(oneStart);
			final String oneEnd = timeChange(task_schedule[position].getRec_rule()[0].getEnd_time());
			txtDateOneChoseEnd.setText(oneEnd);

			if (task_schedule[position].getRec_rule()[1].getEnable() == 1) {
				TwoChoseEnable=true;
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
			} else {
				TwoChoseEnable=false;
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			final String TwoStart = timeChange(task_schedule[position].getRec_rule()[1].getStart_time());
			txtDateTwoChoseStart.setText(TwoStart);

			final String TwoEnd = timeChange(task_schedule[position].getRec_rule()[1].getEnd_time());
			txtDateTwoChoseEnd.setText(TwoEnd);

			if (task_schedule[position].getRec_rule()[2].getEnable() == 1) {
				ThreeChoseEnable=true;
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
			} else {
				ThreeChoseEnable=false;
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			final String ThreeStart = timeChange(task_schedule[position].getRec_rule()[2].getStart_time());
			txtDateThreeChoseStart.setText(ThreeStart);

			final String ThreeEnd = timeChange(task_schedule[position].getRec_rule()[2].getEnd_time());
			txtDateThreeChoseEnd.setText(ThreeEnd);

			if (task_schedule[position].getRec_rule()[3].getEnable() == 1) {
				FourChoseEnable=true;
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
			} else {
				FourChoseEnable=false;
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			final String FourStart = timeChange(task_schedule[position].getRec_rule()[3].getStart_time());
			txtDateFourChoseStart.setText(FourStart);

			final String FourEnd = timeChange(task_schedule[position].getRec_rule()[3].getEnd_time());
			txDateFourChoseEnd.setText(FourEnd);
		}
	}

	//时间转换
	public String timeChange(final int timeSec){
		// timeSec is added to today's midnight, and only the hour and minute of the result are
		// read. For example, 27000 becomes 07:30, and 86400 rolls into the next day and reads
		// 00:00.
		final Calendar mCalendar=Calendar.getInstance();
		mCalendar.set(Calendar.HOUR_OF_DAY, 0);

		mCalendar.set(Calendar.MINUTE, 0);
		long time=((mCalendar.getTimeInMillis() / 1000)+timeSec)*1000;
		mCalendar.setTimeInMillis(time);
		int h = mCalendar.get(Calendar.HOUR_OF_DAY);
		int m = mCalendar.get(Calendar.MINUTE);
		String mString = h+"";
		String sString = m+"";
		// Values below 10 get a leading zero, so 7 hours and 5 minutes read "07:05".
		if (h<10){
			mString = "0"+h;
		}
		if (m<10){
			sString = "0"+m;
		}
		return mString+":"+sString;
	}
	/**
	 * Only the label for the given slot code changes, and the rule itself is not touched. A null
	 * string is logged and ignored, and an unknown code changes nothing.
	 */
	public void setRecordModeDate(final int date , final String DateStr){ 
		if (DateStr == null) {
			L.e("date == null");
		}else{			
			// The cases use the same slot codes as fromDate, so the picker can pass fromDate
			// straight in.
			switch (date) {
			case ONE_START:
				txtDateOneChoseStart.setText(DateStr);
				break;
			case ONE_END:
				txtDateOneChoseEnd.setText(DateStr);
				break;
			case TWO_START:
				txtDateTwoChoseStart.setText(DateStr);
				break;
			case TWO_END:
				txtDateTwoChoseEnd.setText(DateStr);
				break;
			case THREE_START:
				txtDateThreeChoseStart.setText(DateStr);
				break;
			case THREE_END:
				txtDateThreeChoseEnd.setText(DateStr);
				break;
			case FOUR_START:
				txtDateFourChoseStart.setText(DateStr);
				break;
			case FOUR_END:
				txDateFourChoseEnd.setText(DateStr);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Opens a 24-hour picker for the slot that fromDate names at the moment of confirming.
	 * Cancelling leaves the rule and label unchanged, and fromDate keeps its value until the next
	 * label click overwrites it.
	 */
	private void showTimePicker(){
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final LinearLayout mLinearLayout = (LinearLayout)inflate(context, R.layout.include_remote_setting_record_mode_timer_picker, null);
            final TimePicker timePicker=(TimePicker)mLinearLayout.findViewById(R.id.time_picker);
            final Calendar calendar=Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            timePicker.setIs24HourView(true);
            // The hour starts at the current time of day, not at the slot's stored value.
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(12);
            builder.setView(mLinearLayout);
            builder.setTitle(getResources().getString(R.string.remote_setting_record_mode_chose_time));
            builder.setPositiveButton(getResources().getString(R.string.device_delete_dialog_sure),
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int whichButton) {
                            // For example, h = 7 and m = 5 give the label "07:05" and time = 25200
                            // + 300 = 25500.
                            final int h = timePicker.getCurrentHour();
                            final int m = timePicker.getCurrentMinute();
                            String hour = timePicker.getCurrentHour().toString();
                            String min = timePicker.getCurrentMinute().toString();
                            if (h < 10) {
                                hour = "0" + h;
                            }
                            if (m < 10) {
                                min = "0" + m;
                            }
                            // seconds since midnight
                            final int time = h * 3600 + m * 60;

                            // The label updates first, and then the switch below writes the same
                            // time into the matching rule of the current day.
                            setRecordModeDate(fromDate, hour + ":" + min);
                            switch (fromDate) {
                                case ONE_START:
                                    task_schedule[currentWeek].getRec_rule()[0].setStart_time(time);
                                    break;
                                case ONE_END:
                                    task_schedule[currentWeek].getRec_rule()[0].setEnd_time(time);
                                    break;
                                case TWO_START:
                                    task_schedule[currentWeek].getRec_rule()[1].setStart_time(time);
                                    break;
                                case TWO_END:
                                    task_schedule[currentWeek].getRec_rule()[1].setEnd_time(time);
                                    break;
                                case THREE_START:
                                    task_schedule[currentWeek].getRec_rule()[2].setStart_time(time);
                                    break;
                                case THREE_END:
                                    task_schedule[currentWeek].getRec_rule()[2].setEnd_time(time);
                                    break;
                                case FOUR_START:
                                    task_schedule[currentWeek].getRec_rule()[3].setStart_time(time);
                                    break;
                                case FOUR_END:
                                    task_schedule[currentWeek].getRec_rule()[3].setEnd_time(time);
                                    break;
                                default:
                                    break;
                            }
                            // Resetting to -1 marks that no picker is pending.
                            fromDate = -1;
                            dialog.cancel();
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.device_delete_dialog_cancel), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    dialog.cancel();

                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
	}

	
	@Override
	protected void initViews() {
		// Every widget that addListener and the setters use is looked up here, so those calls
		// depend on this lookup having run first.
		llRemoteSettingWeek = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_week);
        llRemoteSettingCopy = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_copy);
        llRemoteSettingStorageTime = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_storage_time);
        llRemoteSettingSave = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_save);
		imgbtnRemoteSettingWeek = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_week);
		imgbtnRemoteSettingCopy = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_copy);
        imgbtnRemoteSettingStorageTime = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_storage_time);
		txtRemoteSettingRecordModeCopyto = (TextView)findViewById(R.id.txt_cloud_record_mode_copyto);
		txtWeek = (TextView)findViewById(R.id.txt_cloud_record_mode_configration_week);
		txtStorage = (TextView)findViewById(R.id.txt_cloud_record_mode_configration_storage_time);
		txtDateOneChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_one_chose_start);
		txtDateOneChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_one_chose_end);
		txtDateTwoChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_two_chose_start);
		txtDateTwoChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_two_chose_end);
		txtDateThreeChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_three_chose_start);
		txtDateThreeChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_three_chose_end);
		txtDateFourChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_four_chose_start);
		txDateFourChoseEnd = (TextView)findViewById(R.id.txt_cloud_record_mode_configration_date_four_chose_end);

		imgbtnOneChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_one_chose_end_enable);
		imgbtnTwoChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_two_chose_end_enable);
		imgbtnThreeChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_three_chose_end_enable);
		imgbtnFourChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_four_chose_end_enable);

        imgRemoteSettingBack = (ImageView)findViewById(R.id.img_cloud_record_mode_configration_back);
        circleProgressBarView= (CircleProgressBarView)findViewById(R.id.circleProgressBarView);

	}

	@Override
	protected void addListener() {
		// Each control sends its click to this view, and onClickListener tells them apart by view
		// id.
		llRemoteSettingWeek.setOnClickListener(this);
		llRemoteSettingCopy.setOnClickListener(this);
		llRemoteSettingStorageTime.setOnClickListener(this);
		llRemoteSettingSave.setOnClickListener(this);
		imgbtnRemoteSettingWeek.setOnClickListener(this);
		imgbtnRemoteSettingCopy.setOnClickListener(this);
		imgbtnRemoteSettingStorageTime.setOnClickListener(this);
		txtDateOneChoseStart.setOnClickListener(this);
		txtDateOneChoseEnd.setOnClickListener(this);
		txtDateTwoChoseStart.setOnClickListener(this);
		txtDateTwoChoseEnd.setOnClickListener(this);
		txtDateThreeChoseStart.setOnClickListener(this);
		txtDateThreeChoseEnd.setOnClickListener(this);
		txtDateFourChoseStart.setOnClickListener(this);
		txDateFourChoseEnd.setOnClickListener(this);
		imgbtnOneChoseEnable.setOnClickListener(this);
		imgbtnTwoChoseEnable.setOnClickListener(this);
		imgbtnThreeChoseEnable.setOnClickListener(this);
		imgbtnFourChoseEnable.setOnClickListener(this);
		imgRemoteSettingBack.setOnClickListener(this);
	}

	@Override
	public void initData(Object... obj) {

	}

	/**
	 * Row and icon ids share one case, so both do the same thing. Label clicks open the picker,
	 * and switch clicks edit the current day's rule in place.
	 */
	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.ll_cloud_record_mode_configration_week:
		case R.id.imgbtn_cloud_record_mode_configration_week:
			// When the delegate does not implement this interface, the tap is ignored without
			// error.
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate)super.delegate).onClickDateWeek();
			}
			break;
		case R.id.ll_cloud_record_mode_configration_storage_time:
		case R.id.imgbtn_cloud_record_mode_configration_storage_time:
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate)super.delegate).onClickStorageTime();
			}
			break;
		case R.id.ll_cloud_record_mode_configration_copy:
		case R.id.imgbtn_cloud_record_mode_configration_copy:
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate)super.delegate).onClickCopyTo();
			}
			break;
		case R.id.img_cloud_record_mode_configration_back:
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate)super.delegate).onClickBack();
			}
			break;
		case R.id.ll_cloud_record_mode_configration_save:
			// The whole stored record is passed, with the in-place edits made through
			// task_schedule and setCopyToNum.
			if (super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate)super.delegate).onClickSave(servertimeRecordEnable);
			}
			break;

		// fromDate must be set before the picker opens, because the confirm handler reads it to
		// pick the label and rule.
		case R.id.txt_cloud_record_mode_configration_date_one_chose_start:
			fromDate = ONE_START;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_one_chose_end:
			fromDate = ONE_END;
			showTimePicker();

			break;
		case R.id.txt_cloud_record_mode_configration_date_two_chose_start:
			fromDate = TWO_START;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_two_chose_end:
			fromDate = TWO_END;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_three_chose_start:
			fromDate = THREE_START;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_three_chose_end:
			fromDate = THREE_END;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_four_chose_start:
			fromDate = FOUR_START;
			showTimePicker();
			break;
		case R.id.txt_cloud_record_mode_configration_date_four_chose_end:
			fromDate = FOUR_END;
			showTimePicker();
			break;

		// Switching on sets enable 1 and mode 3, and switching off sets enable 0 and mode 0; the
		// image and flag change with them. Like the picker, this needs setAllModeDate to have set
		// currentWeek.
		case R.id.imgbtn_cloud_record_mode_configration_date_one_chose_end_enable:
			if (OneChoseEnable) {
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[0].setMode(0);
				OneChoseEnable= false;
			} else {
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[0].setMode(3);

				OneChoseEnable= true;
			}
			break;
		case R.id.imgbtn_cloud_record_mode_configration_date_two_chose_end_enable:
			if (TwoChoseEnable) {
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[1].setMode(0);
				TwoChoseEnable= false;
			} else {
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[1].setMode(3);

				TwoChoseEnable= true;
			}

			break;
		case R.id.imgbtn_cloud_record_mode_configration_date_three_chose_end_enable:
			if (ThreeChoseEnable) {
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[2].setMode(0);
				ThreeChoseEnable= false;
			} else {
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[2].setMode(3);

				ThreeChoseEnable= true;
			}
			break;
		case R.id.imgbtn_cloud_record_mode_configration_date_four_chose_end_enable:
			if (FourChoseEnable) {
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[3].setMode(0);
				FourChoseEnable= false;
			} else {
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[3].setMode(3);

				FourChoseEnable= true;
			}

			break;
		}
	}

	public void setCopyTo(String str){}
}
