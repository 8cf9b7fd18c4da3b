/*
 * Android view for editing a recording schedule. The schedule has seven days, each with four time
 * slots, and each slot holds a mode, an enable flag and start and end times in seconds since
 * midnight. The screen also covers storage time, alarm recording and an all-day switch.
 * updateRecordMode loads a ServerTimeRecordEnable and shows day 0, setWeekTime switches days, and
 * the slot toggles and time picker write into the shown day's rules. Save checks every day for
 * start-before-end and no overlap before handing the model to the delegate. The all-day switch
 * rewrites or clears every day and sends the model at once, and the alarm and all-day switches
 * flip their icons before the delegate answers.
 */
package com.mobile.remotesetting.remotesetting;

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

import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Custom BaseView whose overridden hooks inflate the layout, bind the controls and register this
 * view as their click listener. Day, copy, storage, save, back and alarm actions are handed to the
 * delegate interface declared at the bottom.
 */
public class RsMfrmRemoteSettingRecordModeConfigurationView extends BaseView {

    MfrmRemoteSettingRecordModeConfigurationViewDalegate delegate;
    /**
     * Mirrors of the four slot toggles for the shown day. They are set from mode == 1 in
     * setAllModeDate, flipped by the toggle buttons and cleared by clearAllDayDate. The time
     * fields open the picker only while their slot's flag is true.
     */
    private boolean OneChoseEnable = false;
    private boolean TwoChoseEnable = false;
    private boolean ThreeChoseEnable = false;
    private boolean FourChoseEnable = false;
    /**
     * Codes for the eight time fields: the tens digit is the slot number (1 to 4) and the units
     * digit is 1 for start and 2 for end. fromDate, setRecordModeDate and the picker's confirm
     * handler all switch on these values.
     */
    private final int ONE_START = 11;
    private final int ONE_END = 12;
    private final int TWO_START = 21;
    private final int TWO_END = 22;
    private final int THREE_START = 31;
    private final int THREE_END = 32;
    private final int FOUR_START = 41;
    private final int FOUR_END = 42;
    /**
     * Result codes of checkTime. A result of 0 means the day passed, and checkAllInputTime turns
     * each nonzero code into its own toast.
     */
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;
    /**
     * Code of the time field whose picker is open, one of ONE_START to FOUR_END. It is -1 when no
     * field is pending, and setRecordModeDate and the confirm switch both ignore -1.
     */
    private int fromDate = -1;
    private LinearLayout llRemoteSettingWeek;
    private LinearLayout llRemoteSettingCopy;
    private LinearLayout llRemoteSettingStorageTime;
    private LinearLayout llRemoteSettingSave;
    private LinearLayout llAlarmRecord;
    private LinearLayout llTimerRecording;
    private ImageButton imgbtnRemoteSettingWeek;
    private ImageButton imgbtnRemoteSettingCopy;
    private ImageButton imgbtnRemoteSettingStorageTime;
    private TextView txtWeek;
    private TextView txtStorage;
    private TextView txtRemoteSettingRecordModeCopyto;
    private TextView txtDateOneChoseStart;
    private TextView txtDateOneChoseEnd;
    private TextView txtDateTwoChoseStart;
    private TextView txtDateTwoChoseEnd;
    private TextView txtDateThreeChoseStart;
    private TextView txtDateThreeChoseEnd;
    private TextView txtDateFourChoseStart;
    private TextView txtDateFourChoseEnd;
    private ImageButton imgbtnOneChoseEnable;
    private ImageButton imgbtnTwoChoseEnable;
    private ImageButton imgbtnThreeChoseEnable;
    private ImageButton imgbtnFourChoseEnable;
    private ImageView imgRemoteSettingBack;
    private ImageButton imgbtnAlarmEnable;
    private ImageButton imgbtnAllDayEnable;
    private ImageButton imgbtnTimerSelect;
    private TextView txtTitle;
    /**
     * Index of the day shown, set only by setAllModeDate. Until that runs it is -1, and any slot
     * toggle or picker confirm that indexes task_schedule[currentWeek] would throw
     * ArrayIndexOutOfBoundsException.
     */
    private int currentWeek = -1;
    /**
     * Model being edited, with one TaskSchedule per day in getTime_record. It is set by
     * updateRecordMode or isAllDayRecord, or created by setAllDayDate, and it is the object passed
     * to onClickSave.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;
    /**
     * Per-day slots filled by setAllModeDate with the entry it read from servertimeRecordEnable.
     * Toggle and picker edits for the shown day go through task_schedule[currentWeek].
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];
    public boolean alarmRecordEnable = false; //alarm record is whether enable
    public boolean allDayRecordEnable = false; //all day record is whether enable
    public boolean isClickSave = false; //save is whether clicked
    /**
     * Bound in initViews and public, and no method in this class drives it.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    public RsMfrmRemoteSettingRecordModeConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setInflate() {
        // Passing this as root with the two-argument inflate attaches the layout's views directly
        // under this view, so the findViewById calls in initViews can find them.
        LayoutInflater.from(context).inflate(R.layout.rs_activity_remote_setting_record_mode_configuration_view, this);
    }


    /**
     * Loads a model for display: it keeps the reference, shows the first strategy label and the
     * storage time, then loads day 0. A null argument is logged and leaves the earlier model and
     * screen as they were.
     */
    public void updateRecordMode(ServerTimeRecordEnable serverTimerRecordEnable) {
        if (serverTimerRecordEnable == null) {
            L.e("serverTimerRecordEnable == null");
            return;
        }
        servertimeRecordEnable = serverTimerRecordEnable;

        TaskSchedule[] task_schedule = new TaskSchedule[7];

        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            task_schedule[i] = servertimeRecordEnable.getTime_record()[i];
        }

        // Entry i of this array also names day i in checkAllInputTime's error toasts, so entry 0
        // is the label of the day that setAllModeDate(0) loads below.
        String[] strings = getResources().getStringArray(R.array.cloud_record_strategy_array);
        txtWeek.setText(strings[0]);
        txtStorage.setText("" + servertimeRecordEnable.getStorage_time());
        // Loading day 0 sets currentWeek, which the slot toggles and the time picker need before
        // they can be used.
        setAllModeDate(0);
    }

    /**
     * Returns true only when every one of exactly seven days is covered end to end by its enabled
     * slots. The argument also replaces servertimeRecordEnable as a side effect. A null argument
     * is logged and gives false without touching the stored model.
     */
    public boolean isAllDayRecord(ServerTimeRecordEnable serverTimerRecordEnable) {
        if (serverTimerRecordEnable == null) {
            L.e("serverTimerRecordEnable == null");
            return false;
        }
        servertimeRecordEnable = serverTimerRecordEnable;

        int totalCount = 0;
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            // Each day must have at least four rules, because indexes 0 to 3 are read without a
            // length check.
            RecRule[] rec_rule = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            int modeCount = 0;
            int totalTimeSlot = 0;
            // Only mode 1 counts as an enabled slot here.
            if (rec_rule[0].getMode() == 1) {
                modeCount += 1;
            }
            if (rec_rule[1].getMode() == 1) {
                modeCount += 1;
            }
            if (rec_rule[2].getMode() == 1) {
                modeCount += 1;
            }
            if (rec_rule[3].getMode() == 1) {
                modeCount += 1;
            }


            // Sums the whole-minute length of all four rules, whatever their mode. Rules turned
            // off by their toggle have start and end set to 0 and so add nothing.
            totalTimeSlot = getTimeDif(rec_rule[0].getStart_time(), rec_rule[0].getEnd_time()) + getTimeDif(rec_rule[1].getStart_time(), rec_rule[1].getEnd_time()) + getTimeDif(rec_rule[2].getStart_time(), rec_rule[2].getEnd_time()) + getTimeDif(rec_rule[3].getStart_time(), rec_rule[3].getEnd_time());
            // With n enabled slots that fill the day with one-minute gaps between them, the
            // minutes plus n - 1 come to 1439, the span from 00:00 to 23:59. Zero or more than
            // four slots fall to default and the day does not count.
            switch (modeCount) {
                case 1:
                    // One slot from 0 to 86340 seconds gives 86340 / 60 = 1439, which is the slot
                    // setAllDayDate writes.
                    if (totalTimeSlot == 1439) {
                        totalCount += 1;
                    }
                    break;
                case 2:
                    // Example: 00:00 to 11:59 (0 to 43140 s, 719 min) plus 12:00 to 23:59 (43200
                    // to 86340 s, 719 min) gives 1438, and the one-minute gap makes 1439.
                    if (totalTimeSlot + 1 == 1439) {
                        totalCount += 1;
                    }
                    break;
                case 3:
                    if (totalTimeSlot + 2 == 1439) {
                        totalCount += 1;
                    }
                    break;
                case 4:
                    if (totalTimeSlot + 3 == 1439) {
                        totalCount += 1;
                    }
                    break;
                default:
                    break;
            }
        }

        // The count must be exactly seven, so a day that fails the test makes the whole result
        // false.
        if (totalCount == 7) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows or hides the alarm recording row. Nothing in this view calls it, so the caller
     * decides.
     */
    public void setllAlarmRecordView(boolean isShow) {
        if (isShow) {
            llAlarmRecord.setVisibility(View.VISIBLE);
        } else {
            llAlarmRecord.setVisibility(View.GONE);
        }
    }

    /**
     * Converts a span in seconds to whole minutes, truncating toward zero. For example, 0 to 43140
     * gives 719, and an end before the start gives a negative value.
     */
    public int getTimeDif(int startTime, int endTime) {
        return (endTime - startTime) / 60;
    }

    /**
     * Sets the alarm icon and flag from the caller's value without calling the delegate. The click
     * handler, by contrast, reports each flip through onClickSaveaAlarmRecord.
     */
    public void setImgbtnAlarmEnable(boolean isOn) {
        if (isOn) {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
            alarmRecordEnable = true;
        } else {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
            alarmRecordEnable = false;
        }
    }

    public void setTittle(String title) {
        txtTitle.setText(title);
    }

    /**
     * Shows a day label and loads day type into the slot rows. type must be a valid index into
     * getTime_record, and nothing happens if no model has been loaded.
     */
    public void setWeekTime(String week, int type) {
        txtWeek.setText(week);
        setAllModeDate(type);
    }

    public void setCopyTo(String copytoString) {

    }

    /**
     * Copies the slot values of the current day into each listed day's own rules, so later edits
     * on one day do not change the others. Enable follows mode, as the slot toggles set them. Every
     * number must be a valid day index, and a day must have been selected through setAllModeDate.
     */
    public void setCopyToNum(List<Integer> listNum) {
        // The source is the day last loaded by setAllModeDate, so currentWeek must already hold a
        // valid index.
        RecRule[] source = task_schedule[currentWeek].getRec_rule();
        for (int i = 0; i < listNum.size(); i++) {
            int copytoNum = listNum.get(i);
            RecRule[] target = servertimeRecordEnable.getTime_record()[copytoNum].getRec_rule();
            // Runs over the source's rule count, so every target day needs at least as many rules.
            // Copying onto the shown day itself writes the same values back.
            for (int j = 0; j < source.length; j++) {
                target[j].setMode(source[j].getMode());
                // Example: a source slot with mode 1 from 08:00 to 12:00 (28800 to 43200) leaves
                // the target slot with enable 1, mode 1 and the same two times, while mode 0 gives
                // enable 0.
                target[j].setEnable(source[j].getMode() == 0 ? 0 : 1);
                target[j].setStart_time(source[j].getStart_time());
                target[j].setEnd_time(source[j].getEnd_time());
            }
        }
    }

    /**
     * Updates both the label and the model. servertimeRecordEnable must be non-null, or the second
     * call throws NullPointerException.
     */
    public void setStorageTime(int storageTime) {
        txtStorage.setText("" + storageTime);
        servertimeRecordEnable.setStorage_time(storageTime);
    }

    /**
     * Makes day i current and redraws all four slot rows from its rules: the toggle icon and the
     * matching flag, then the start and end labels. A null model returns early, leaving
     * currentWeek and the screen unchanged.
     */
    public void setAllModeDate(int i) {

        if (servertimeRecordEnable == null) {
            return;
        }

        currentWeek = i;
        // Reads the entry from the loaded model, so i must be a valid index into getTime_record
        // and that entry must have four rules.
        task_schedule[i] = servertimeRecordEnable.getTime_record()[i];
        // Any mode other than 1 shows the slot as off. Disabled slots still have their stored
        // times drawn in the labels below.
        if (task_schedule[i].getRec_rule()[0].getMode() == 1) {
            OneChoseEnable = true;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            OneChoseEnable = false;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        String timeStartString = timeChange(task_schedule[i].getRec_rule()[0].getStart_time());
        txtDateOneChoseStart.setText(timeStartString);
        String timeEndString = timeChange(task_schedule[i].getRec_rule()[0].getEnd_time());
        txtDateOneChoseEnd.setText(timeEndString);

        if (task_schedule[i].getRec_rule()[1].getMode() == 1) {
            TwoChoseEnable = true;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            TwoChoseEnable = false;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        String timeStartString2 = timeChange(task_schedule[i].getRec_rule()[1].getStart_time());
        txtDateTwoChoseStart.setText(timeStartString2);
        String timeEndString2 = timeChange(task_schedule[i].getRec_rule()[1].getEnd_time());
        txtDateTwoChoseEnd.setText(timeEndString2);

        if (task_schedule[i].getRec_rule()[2].getMode() == 1) {
            ThreeChoseEnable = true;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            ThreeChoseEnable = false;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        String timeStartString3 = timeChange(task_schedule[i].getRec_rule()[2].getStart_time());
        txtDateThreeChoseStart.setText(timeStartString3);
        String timeEndString3 = timeChange(task_schedule[i].getRec_rule()[2].getEnd_time());
        txtDateThreeChoseEnd.setText(timeEndString3);

        if (task_schedule[i].getRec_rule()[3].getMode() == 1) {
            FourChoseEnable = true;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            FourChoseEnable = false;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        String timeStartString4 = timeChange(task_schedule[i].getRec_rule()[3].getStart_time());
        txtDateFourChoseStart.setText(timeStartString4);
        String timeEndString4 = timeChange(task_schedule[i].getRec_rule()[3].getEnd_time());
        txtDateFourChoseEnd.setText(timeEndString4);
    }

    /**
     * Formats seconds since midnight as zero-padded 24-hour HH:mm. It adds the value to today's
     * local midnight and reads back the hour and minute. For example, 32700 gives 09:05 and 86340
     * gives 23:59.
     */
    public String timeChange(int time) {
        Calendar cal = Calendar.getInstance();
        // Only hour and minute are reset, so the current seconds and milliseconds stay in the
        // time. Dividing by 1000 drops the milliseconds, and the leftover seconds, always below
        // 60, do not change the hour or minute of a whole-minute value.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        long temp = cal.getTimeInMillis() / 1000;
        cal.setTimeInMillis((temp + time) * 1000);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String strHour = "";
        String strMinute = "";
        strHour += hour;
        strMinute += minute;

        // Pads single digits, so 9 hours and 5 minutes read 09:05 rather than 9:5.
        if (hour < 10) {
            strHour = "0" + strHour;
        }
        if (minute < 10) {
            strMinute = "0" + strMinute;
        }

        return strHour + ":" + strMinute;
    }

    /**
     * Writes text into the time field named by a code from ONE_START to FOUR_END. Any other code,
     * including -1, is ignored, and a null string is logged and skipped. Only the label changes,
     * not the model.
     */
    public void setRecordModeDate(int i, String string) {
        if (string == null) {
            L.e("date == null");
            return;
        }
        switch (i) {
            case ONE_START:
                txtDateOneChoseStart.setText(string);
                break;
            case ONE_END:
                txtDateOneChoseEnd.setText(string);
                break;
            case TWO_START:
                txtDateTwoChoseStart.setText(string);
                break;
            case TWO_END:
                txtDateTwoChoseEnd.setText(string);
                break;
            case THREE_START:
                txtDateThreeChoseStart.setText(string);
                break;
            case THREE_END:
                txtDateThreeChoseEnd.setText(string);
                break;
            case FOUR_START:
                txtDateFourChoseStart.setText(string);
                break;
            case FOUR_END:
                txtDateFourChoseEnd.setText(string);
                break;

            default:
                break;
        }
    }

    /**
     * Opens a 24-hour time picker dialog. On confirm it writes the picked time into the field
     * named by fromDate, both as the label and as seconds in the current day's rule. Cancel only
     * closes the dialog.
     */
    private void showTimePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout linearLayout = (LinearLayout) inflate(context, R.layout.include_remote_setting_record_mode_timer_picker, null);
        final TimePicker tp = (TimePicker) linearLayout.findViewById(R.id.time_picker);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        tp.setIs24HourView(true);
        // Blocking focus on the picker's child views keeps them from taking focus, so the time is
        // set with the spinners rather than by typing.
        tp.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        builder.setView(linearLayout);
        builder.setTitle(getResources().getString(R.string.remote_setting_record_mode_chose_time));
        builder.setPositiveButton(getResources().getString(R.string.public_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int hour = tp.getCurrentHour();
                int minute = tp.getCurrentMinute();
                String strHour = String.valueOf(tp.getCurrentHour());
                String strMinute = String.valueOf(tp.getCurrentMinute());
                if (hour < 10) {
                    strHour = "0" + hour;
                }
                if (minute < 10) {
                    strMinute = "0" + minute;
                }
                // Seconds since midnight, the unit the rules store. For example, 07:05 gives 7 *
                // 3600 + 5 * 60 = 25500 and the label 07:05.
                int temp = hour * 3600 + minute * 60;
                String strTime = strHour + ":" + strMinute;

                // The label is updated before the model. Both follow the same fromDate, so a code
                // left at -1 changes neither.
                setRecordModeDate(fromDate, strTime);
                // The tens digit of the code picks rule index 0 to 3 and the units digit picks the
                // start or end time, always on task_schedule[currentWeek].
                switch (fromDate) {
                    case ONE_START:
                        task_schedule[currentWeek].getRec_rule()[0].setStart_time(temp);
                        break;
                    case ONE_END:
                        task_schedule[currentWeek].getRec_rule()[0].setEnd_time(temp);
                        break;
                    case TWO_START:
                        task_schedule[currentWeek].getRec_rule()[1].setStart_time(temp);
                        break;
                    case TWO_END:
                        task_schedule[currentWeek].getRec_rule()[1].setEnd_time(temp);
                        break;
                    case THREE_START:
                        task_schedule[currentWeek].getRec_rule()[2].setStart_time(temp);
                        break;
                    case THREE_END:
                        task_schedule[currentWeek].getRec_rule()[2].setEnd_time(temp);
                        break;
                    case FOUR_START:
                        task_schedule[currentWeek].getRec_rule()[3].setStart_time(temp);
                        break;
                    case FOUR_END:
                        task_schedule[currentWeek].getRec_rule()[3].setEnd_time(temp);
                        break;
                    default:
                        break;
                }
                // Clears the pending field so a later confirm cannot write to a stale slot.
                fromDate = -1;
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.smart_camera_activate_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Binds every control from the inflated layout. Each id must exist in that layout, or the
     * field stays null and later calls on it throw NullPointerException.
     */
    @Override
    protected void initViews() {
        llRemoteSettingWeek = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_week);
        llRemoteSettingCopy = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_copy);
        llRemoteSettingStorageTime = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time);
        llRemoteSettingSave = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_save);
        llTimerRecording = (LinearLayout) findViewById(R.id.ll_time_recording);
        llAlarmRecord = (LinearLayout) findViewById(R.id.ll_alarm_record);

        imgbtnRemoteSettingWeek = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_week);
        imgbtnRemoteSettingCopy = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_copy);
        imgbtnRemoteSettingStorageTime = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_storage_time);

        txtRemoteSettingRecordModeCopyto = (TextView) findViewById(R.id.txt_remote_setting_record_mode_copyto);
        txtWeek = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_week);
        txtStorage = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);

        txtDateOneChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
        txtDateOneChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end);

        txtDateTwoChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_start);
        txtDateTwoChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_end);

        txtDateThreeChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_start);
        txtDateThreeChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_end);

        txtDateFourChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_start);
        txtDateFourChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_end);
        txtTitle = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_menu);

        imgbtnOneChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
        imgbtnTwoChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable);
        imgbtnThreeChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable);
        imgbtnFourChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable);
        imgbtnAlarmEnable = (ImageButton) findViewById(R.id.imgbtn_alarm_enable);
        imgbtnAllDayEnable = (ImageButton) findViewById(R.id.imgbtn_all_day_enable);
        imgbtnTimerSelect = (ImageButton) findViewById(R.id.imgbtn_time_select);
        imgRemoteSettingBack = (ImageView) findViewById(R.id.img_remote_setting_record_mode_configration_back);
        rsCircleProgressBarView = (RsCircleProgressBarView)findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    public void initData(Object... objects) {

    }

    /**
     * Registers this view as the click listener for the day, copy, storage, save and
     * timed-recording rows, for their buttons, for the eight time fields, for the four slot
     * toggles and for the back icon. onClickListener branches on the clicked view's id.
     */
    @Override
    protected void addListener() {
        llRemoteSettingWeek.setOnClickListener(this);
        llRemoteSettingCopy.setOnClickListener(this);
        llRemoteSettingStorageTime.setOnClickListener(this);
        llRemoteSettingSave.setOnClickListener(this);
        llTimerRecording.setOnClickListener(this);

        imgbtnRemoteSettingWeek.setOnClickListener(this);
        imgbtnRemoteSettingCopy.setOnClickListener(this);
        imgbtnRemoteSettingStorageTime.setOnClickListener(this);
        imgbtnAlarmEnable.setOnClickListener(this);
        imgbtnAllDayEnable.setOnClickListener(this);
        imgbtnTimerSelect.setOnClickListener(this);

        txtDateOneChoseStart.setOnClickListener(this);
        txtDateOneChoseEnd.setOnClickListener(this);
        txtDateTwoChoseStart.setOnClickListener(this);
        txtDateTwoChoseEnd.setOnClickListener(this);

        txtDateThreeChoseStart.setOnClickListener(this);
        txtDateThreeChoseEnd.setOnClickListener(this);
        txtDateFourChoseStart.setOnClickListener(this);
        txtDateFourChoseEnd.setOnClickListener(this);

        imgbtnOneChoseEnable.setOnClickListener(this);
        imgbtnTwoChoseEnable.setOnClickListener(this);
        imgbtnThreeChoseEnable.setOnClickListener(this);
        imgbtnFourChoseEnable.setOnClickListener(this);
        imgRemoteSettingBack.setOnClickListener(this);
    }


    /**
     * Dispatches clicks by view id. Day, copy, storage and back clicks only reach the delegate
     * when super.delegate implements this class's delegate interface, and otherwise nothing
     * happens. Time fields open the picker only when their slot is on.
     */
    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.ll_remote_setting_record_mode_configration_week
                || id == R.id.imgbtn_remote_setting_record_mode_configration_week) {
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickDateWeek();
            }
        } else if (id == R.id.ll_remote_setting_record_mode_configration_copy
                || id == R.id.imgbtn_remote_setting_record_mode_configration_copy) {
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickCopyTo();
            }
        } else if (id == R.id.ll_remote_setting_record_mode_configration_storage_time
                || id == R.id.imgbtn_remote_setting_record_mode_configration_storage_time) {
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickStorageTime();
            }
        } else if (id == R.id.txt_remote_setting_record_mode_configration_date_one_chose_start) {
            // A disabled slot gets a toast asking the user to turn the slot on, instead of the
            // picker, so times are only edited on enabled slots.
            if(OneChoseEnable){
                fromDate = ONE_START;
                showTimePicker();
            }else{
                T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (id == R.id.txt_remote_setting_record_mode_configration_date_one_chose_end) {
            if(OneChoseEnable) {
                fromDate = ONE_END;
                showTimePicker();
            }else{
                T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (id == R.id.txt_remote_setting_record_mode_configration_date_two_chose_start) {
            if(TwoChoseEnable) {
                fromDate = TWO_START;
                showTimePicker();
            }else{
                T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (id == R.id.txt_remote_setting_record_mode_configration_date_two_chose_end) {
            if(TwoChoseEnable) {
                fromDate = TWO_END;
                showTimePicker();
            }else{
                T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (id == R.id.txt_remote_setting_record_mode_configration_date_three_chose_start) {
            if(ThreeChoseEnable) {
                fromDate = THREE_START;
                showTimePicker();
            }else{
                T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (id == R.id.txt_remote_setting_record_mode_configration_date_three_chose_end) {
            if(ThreeChoseEnable) {
                fromDate = THREE_END;
                showTimePicker();
            }else{
                T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (id == R.id.txt_remote_setting_record_mode_configration_date_four_chose_start) {
            if(FourChoseEnable) {
                fromDate = FOUR_START;
                showTimePicker();
            }else{
                T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (id == R.id.txt_remote_setting_record_mode_configration_date_four_chose_end) {
            if(FourChoseEnable) {
                fromDate = FOUR_END;
                showTimePicker();
            }else{
                T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
            }
        } else if (id == R.id.ll_remote_setting_record_mode_configration_save) {
            // Every day of the model must pass checkTime before the model is sent. On failure
            // checkAllInputTime has already shown the day and the reason, and nothing is sent.
            if (checkAllInputTime()) {
                isClickSave = true;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                }
            } else {
                return;
            }
        } else if (id == R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable) {
            // Turning a slot off sets enable and mode to 0, zeroes both times and shows 00:00 in
            // both labels. Turning it on sets enable and mode to 1 but keeps the zeroed times, so
            // a save before new times are picked fails checkTime with start 0 >= end 0.
            if (OneChoseEnable) {
                imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[0].setMode(0);

                task_schedule[currentWeek].getRec_rule()[0].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[0].setEnd_time(0);

                txtDateOneChoseStart.setText("00:00");
                txtDateOneChoseEnd.setText("00:00");
                OneChoseEnable = false;
            } else {
                imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[0].setMode(1);
                OneChoseEnable = true;
            }
        } else if (id == R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable) {
            // Same on/off handling as slot one, applied to rule index 1.
            if (TwoChoseEnable) {
                imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[1].setMode(0);

                task_schedule[currentWeek].getRec_rule()[1].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[1].setEnd_time(0);

                txtDateTwoChoseStart.setText("00:00");
                txtDateTwoChoseEnd.setText("00:00");
                TwoChoseEnable = false;
            } else {
                imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[1].setMode(1);
                TwoChoseEnable = true;
            }
        } else if (id == R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable) {
            // Same on/off handling as slot one, applied to rule index 2.
            if (ThreeChoseEnable) {
                imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[2].setMode(0);

                task_schedule[currentWeek].getRec_rule()[2].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[2].setEnd_time(0);

                txtDateThreeChoseStart.setText("00:00");
                txtDateThreeChoseEnd.setText("00:00");
                ThreeChoseEnable = false;
            } else {
                imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[2].setMode(1);
                ThreeChoseEnable = true;
            }
        } else if (id == R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable) {
            // Same on/off handling as slot one, applied to rule index 3.
            if (FourChoseEnable) {
                imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
                task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
                task_schedule[currentWeek].getRec_rule()[3].setMode(0);

                task_schedule[currentWeek].getRec_rule()[3].setStart_time(0);
                task_schedule[currentWeek].getRec_rule()[3].setEnd_time(0);

                txtDateFourChoseStart.setText("00:00");
                txtDateFourChoseEnd.setText("00:00");
                FourChoseEnable = false;
            } else {
                imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
                task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
                task_schedule[currentWeek].getRec_rule()[3].setMode(1);
                FourChoseEnable = true;
            }
        } else if (id == R.id.img_remote_setting_record_mode_configration_back) {
            if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickBack();
            }
        } else if (id == R.id.imgbtn_alarm_enable) {
            // The icon and flag flip before the delegate is told, with 0 for off and 1 for on. If
            // the request fails, setAlarmRecordFailView flips them back.
            if (alarmRecordEnable) {
                imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
                alarmRecordEnable = false;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSaveaAlarmRecord(0);
                }
            } else {
                imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
                alarmRecordEnable = true;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSaveaAlarmRecord(1);
                }
            }
        } else if (id == R.id.imgbtn_all_day_enable) {
            // Any all-day change clears the save flag that a validated Save had set.
            isClickSave = false;
            // Switching all-day off shows the timed rows and the Save button, clears every slot of
            // every day and sends the empty model. No timed slots remain until the user sets them
            // and saves.
            if (allDayRecordEnable) {//allDay on
                imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
                llTimerRecording.setVisibility(View.VISIBLE);
                setRemoteSettingSaveView(true);
                clearAllDayDate();
                allDayRecordEnable = false;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                }
            } else {
                // Switching all-day on hides the timed rows and Save, then fills each day with one
                // 00:00 to 23:59 slot and sends the model. clearAllDayDate runs first so rules 1
                // to 3 are zeroed and only rule 0 remains set.
                imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
                llTimerRecording.setVisibility(View.GONE);
                setRemoteSettingSaveView(false);
                clearAllDayDate();
                setAllDayDate();
                allDayRecordEnable = true;
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                }
            }
        }
    }

    /**
     * Shows or hides the Save row. The all-day paths hide it while all-day is on, because Save is
     * only used for timed slots.
     */
    public void setRemoteSettingSaveView(boolean isShow) {
        if (isShow) {
            llRemoteSettingSave.setVisibility(View.VISIBLE);
        } else {
            llRemoteSettingSave.setVisibility(View.GONE);
        }

    }

    /**
     * Reverses the alarm icon and flag after a failed request, undoing the flip the click made
     * before calling onClickSaveaAlarmRecord.
     */
    public void setAlarmRecordFailView() {
        if (alarmRecordEnable) {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
            alarmRecordEnable = false;
        } else {
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
            alarmRecordEnable = true;
        }
    }

    /**
     * Reverses the all-day switch after a failed request and restores the matching visibility of
     * the timed rows and Save. The slot data rewritten by the click is not restored here.
     */
    public void setAllDayFailView() {
        if (allDayRecordEnable) {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
            allDayRecordEnable = false;
            llTimerRecording.setVisibility(View.VISIBLE);
            setRemoteSettingSaveView(true);
        } else {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
            setRemoteSettingSaveView(false);
            llTimerRecording.setVisibility(View.GONE);
            allDayRecordEnable = true;
        }
    }

    /**
     * Puts one enabled slot covering 00:00 to 23:59 in rule 0 of every day, and builds a model or
     * seven empty days first when they are absent. The days are then replaced with new
     * TaskSchedule objects wrapping each day's rule array.
     */
    private void setAllDayDate() {
        // Seven fresh entries serve both as the default days for an empty model and as the output
        // array. The loop below writes index i into it, so the model must not hold more than seven
        // days.
        TaskSchedule[] task_schedule = new TaskSchedule[7];
        for (int i = 0; i < task_schedule.length; i++) {
            task_schedule[i] = new TaskSchedule();
        }
        if (servertimeRecordEnable == null) {
            servertimeRecordEnable = new ServerTimeRecordEnable();
        }
        // A missing or empty day array is replaced by the seven fresh entries, so the loop below
        // always has days to fill.
        if (servertimeRecordEnable.getTime_record() == null || servertimeRecordEnable.getTime_record().length <=0) {
            servertimeRecordEnable.setTime_record(task_schedule);
        }



        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            TaskSchedule tmpTaskSchedule = new TaskSchedule();

            // A null day is filled from the fresh entries so its rules can be read.
            if(servertimeRecordEnable.getTime_record()[i] == null){
                servertimeRecordEnable.getTime_record()[i] = task_schedule[i];
            }

            RecRule rec_rule[] = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            // A day without rules gets four new RecRule objects. They reach the model only through
            // tmpTaskSchedule below.
            if (rec_rule == null) {
                rec_rule = new RecRule[4];
                for (int j = 0; j < rec_rule.length; j++) {
                    rec_rule[j] = new RecRule();
                }
            }

            rec_rule[0].setEnable(1);
            rec_rule[0].setMode(1);

            rec_rule[0].setStart_time(0);
            // 24 * 60 * 60 - 60 = 86340 seconds, which is 23:59, the end time that isAllDayRecord
            // counts as 1439 minutes.
            rec_rule[0].setEnd_time(24 * 60 * 60 - 60);
            tmpTaskSchedule.setRec_rule(rec_rule);
            task_schedule[i] = tmpTaskSchedule;
        }
        // The model now holds the new array, so every later edit and send works on these entries.
        servertimeRecordEnable.setTime_record(task_schedule);
    }


    /**
     * Sets every rule of every day to off with zero times, resets the labels, toggle icons and
     * slot flags, and then swaps in new TaskSchedule objects wrapping the same rule arrays. A null
     * model returns before anything changes, the screen included.
     */
    private void clearAllDayDate() {
        TaskSchedule[] task_schedule = new TaskSchedule[7];
        if (servertimeRecordEnable == null) {
            return;
        }
        // Each day entry and its rule array must be non-null, because both are read without
        // checks. The new array has seven slots, so at most seven days fit.
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            TaskSchedule tmpTaskSchedule = new TaskSchedule();
            RecRule rec_rule[] = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            for (int j = 0; j < rec_rule.length; j++) {
                rec_rule[j].setEnable(0);
                rec_rule[j].setMode(0);
                rec_rule[j].setStart_time(0);
                rec_rule[j].setEnd_time(0);
            }
            tmpTaskSchedule.setRec_rule(rec_rule);
            task_schedule[i] = tmpTaskSchedule;
        }

        // Labels and toggles are reset directly, without setAllModeDate, so the screen matches the
        // zeroed rules whichever day is shown.
        txtDateOneChoseStart.setText("00:00");
        txtDateOneChoseEnd.setText("00:00");

        txtDateTwoChoseStart.setText("00:00");
        txtDateTwoChoseEnd.setText("00:00");

        txtDateThreeChoseStart.setText("00:00");
        txtDateThreeChoseEnd.setText("00:00");

        txtDateFourChoseStart.setText("00:00");
        txtDateFourChoseEnd.setText("00:00");

        imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
        imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
        imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
        imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);

        OneChoseEnable = false;
        TwoChoseEnable = false;
        ThreeChoseEnable = false;
        FourChoseEnable = false;

        servertimeRecordEnable.setTime_record(task_schedule);
    }

    /**
     * Sets the all-day switch state from the caller without calling the delegate. true means timed
     * recording, with all-day off and the timed rows and Save visible, and false means all-day on
     * with both hidden.
     */
    public void setTimerRecordingView(boolean isShow) {
        if (isShow) {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
            llTimerRecording.setVisibility(View.VISIBLE);
            setRemoteSettingSaveView(true);
            allDayRecordEnable = false;
        } else {
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
            llTimerRecording.setVisibility(View.GONE);
            setRemoteSettingSaveView(false);
            allDayRecordEnable = true;
        }
    }

    /**
     * Runs checkTime on each day in order and stops at the first failure. The toast is the day's
     * label from the strategy array followed by the reason, and the result is false. The model
     * must be non-null and the array must have an entry for every day.
     */
    private boolean checkAllInputTime() {
        int res = 0;
        String[] strings = getResources().getStringArray(R.array.cloud_record_strategy_array);
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            RecRule recRule[] = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            res = checkTime(recRule);
            if (res == SATRT_MUST_LESS_THEN_END) {
                T.showShort(context, strings[i] + getResources().getString(R.string.remote_setting_record_mode_start_must_less_then_end));
                return false;
            } else if (res == TIME_CAN_NOT_OVERLAP) {
                T.showShort(context, strings[i] + getResources().getString(R.string.remote_setting_record_mode_time_can_not_overlap));
                return false;
            }
        }
        return true;
    }

    /**
     * Checks one day's first four rules. It returns 0 when all modes are 0 or no problem is found,
     * 1 when an enabled slot does not start before it ends, and 2 when an enabled slot meets
     * another enabled slot. The start and end checks run over all slots before any overlap check.
     */
    private int checkTime(RecRule recRule[]) {
        int startTime0 = recRule[0].getStart_time();
        int endTime0 = recRule[0].getEnd_time();

        int startTime1 = recRule[1].getStart_time();
        int endTime1 = recRule[1].getEnd_time();

        int startTime2 = recRule[2].getStart_time();
        int endTime2 = recRule[2].getEnd_time();

        int startTime3 = recRule[3].getStart_time();
        int endTime3 = recRule[3].getEnd_time();

        // A day with every slot off passes without further checks.
        if (recRule[0].getMode() == 0 && recRule[1].getMode() == 0 && recRule[2].getMode() == 0 && recRule[3].getMode() == 0) {
            return 0;
        }

        // Here any nonzero mode counts as enabled. Equal times fail too, so 08:00 to 08:00 (28800
        // to 28800) returns 1.
        if (startTime0 >= endTime0 && recRule[0].getMode()!= 0) {
            return SATRT_MUST_LESS_THEN_END;
        }
        if (startTime1 >= endTime1 && recRule[1].getMode()!= 0) {
            return SATRT_MUST_LESS_THEN_END;
        }
        if (startTime2 >= endTime2 && recRule[2].getMode()!= 0) {
            return SATRT_MUST_LESS_THEN_END;
        }
        if (startTime3 >= endTime3 && recRule[3].getMode()!= 0) {
            return SATRT_MUST_LESS_THEN_END;
        }


        // a slot fails if it overlaps any of the other enabled slots
        boolean isFail = false;
        // Each enabled slot is compared with every other enabled slot. It passes against one only
        // if both its times are below the other's start or both are above the other's end.
        // Touching counts as overlap: 08:00 to 12:00 (28800 to 43200) against 12:00 to 18:00
        // (43200 to 64800) returns 2.
        for (int i = 0; i < recRule.length; i++) {
            // Disabled slots are never tested, and they never appear in the lists that the others
            // are compared against.
            if (recRule[i].getMode() == 0) {
                continue;
            }
            switch (i) {
                case 0:
                    // A slot with no other enabled slot has nothing to overlap, which also means
                    // the lists below are never empty.
                    if (recRule[1].getMode() == 0 && recRule[2].getMode() == 0 && recRule[3].getMode() == 0) {
                        continue;
                    }
                    // Both lists come from the same enabled slots in the same order, so position k
                    // of each holds the start and end of one other slot, and the list size (1 to
                    // 3) picks the case.
                    List<Integer> startTimeList = getMinStartTime(recRule, i);
                    List<Integer> endTimeList = getMaxEndTime(recRule, i);

                    // The first comparison sets isFail either way and later ones can only set it
                    // to true. A result left over from an earlier slot therefore cannot carry into
                    // this one.
                    switch (startTimeList.size()) {
                        case 1:
                            if ((startTime0 < startTimeList.get(0) && endTime0 < startTimeList.get(0)) || (startTime0 > endTimeList.get(0) && endTime0 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }
                            break;

                        case 2:
                            if ((startTime0 < startTimeList.get(0) && endTime0 < startTimeList.get(0)) || (startTime0 > endTimeList.get(0) && endTime0 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }

                            // Each extra slot in the list is tested the same way, and any failure
                            // makes the whole slot fail.
                            if (!((startTime0 < startTimeList.get(1) && endTime0 < startTimeList.get(1)) || (startTime0 > endTimeList.get(1) && endTime0 > endTimeList.get(1)))) {
                                isFail = true;
                            }
                            break;

                        case 3:
                            if ((startTime0 < startTimeList.get(0) && endTime0 < startTimeList.get(0)) || (startTime0 > endTimeList.get(0) && endTime0 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }

                            if (!((startTime0 < startTimeList.get(1) && endTime0 < startTimeList.get(1)) || (startTime0 > endTimeList.get(1) && endTime0 > endTimeList.get(1)))) {
                                isFail = true;
                            }

                            if (!((startTime0 < startTimeList.get(2) && endTime0 < startTimeList.get(2)) || (startTime0 > endTimeList.get(2) && endTime0 > endTimeList.get(2)))) {
                                isFail = true;
                            }
                            break;

                        default:
                            break;
                    }

                    // Returns at the first overlapping slot, so later slots are not checked.
                    if (isFail) {
                        return TIME_CAN_NOT_OVERLAP;
                    }
                    break;
                case 1:
                    if (recRule[0].getMode() == 0 && recRule[2].getMode() == 0 && recRule[3].getMode() == 0) {
                        continue;
                    }

                    startTimeList = getMinStartTime(recRule, i);
                    endTimeList = getMaxEndTime(recRule, i);

                    switch (startTimeList.size()) {
                        case 1:
                            // Since the earlier check already ensures start < end for an enabled
                            // slot, end < the other's start implies start < that start. The <=
                            // used here therefore gives the same result as <.
                            if ((startTime1 <= startTimeList.get(0) && endTime1 < startTimeList.get(0)) || (startTime1 > endTimeList.get(0) && endTime1 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }
                            break;
                        case 2:
                            if ((startTime1 <= startTimeList.get(0) && endTime1 < startTimeList.get(0)) || (startTime1 > endTimeList.get(0) && endTime1 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }

                            if (!((startTime1 < startTimeList.get(1) && endTime1 < startTimeList.get(1)) || (startTime1 > endTimeList.get(1) && endTime1 > endTimeList.get(1)))) {
                                isFail = true;
                            }

                            break;
                        case 3:
                            if ((startTime1 <= startTimeList.get(0) && endTime1 < startTimeList.get(0)) || (startTime1 > endTimeList.get(0) && endTime1 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }

                            if (!((startTime1 < startTimeList.get(1) && endTime1 < startTimeList.get(1)) || (startTime1 > endTimeList.get(1) && endTime1 > endTimeList.get(1)))) {
                                isFail = true;
                            }

                            if (!((startTime1 < startTimeList.get(2) && endTime1 < startTimeList.get(2)) || (startTime1 > endTimeList.get(2) && endTime1 > endTimeList.get(2)))) {
                                isFail = true;
                            }
                            break;

                        default:
                            break;
                    }

                    if (isFail) {
                        return TIME_CAN_NOT_OVERLAP;
                    }
                    break;
                case 2:
                    if (recRule[0].getMode() == 0 && recRule[1].getMode() == 0 && recRule[3].getMode() == 0) {
                        continue;
                    }

                    startTimeList = getMinStartTime(recRule, i);
                    endTimeList = getMaxEndTime(recRule, i);

                    switch (startTimeList.size()) {
                        case 1:
                            if ((startTime2 < startTimeList.get(0) && endTime2 < startTimeList.get(0)) || (startTime2 > endTimeList.get(0) && endTime2 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }
                            break;
                        case 2:
                            if ((startTime2 < startTimeList.get(0) && endTime2 < startTimeList.get(0)) || (startTime2 > endTimeList.get(0) && endTime2 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }

                            if (!((startTime2 < startTimeList.get(1) && endTime2 < startTimeList.get(1)) || (startTime2 > endTimeList.get(1) && endTime2 > endTimeList.get(1)))) {
                                isFail = true;
                            }
                            break;
                        case 3:
                            if ((startTime2 < startTimeList.get(0) && endTime2 < startTimeList.get(0)) || (startTime2 > endTimeList.get(0) && endTime2 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }
                            if (!((startTime2 < startTimeList.get(1) && endTime2 < startTimeList.get(1)) || (startTime2 > endTimeList.get(1) && endTime2 > endTimeList.get(1)))) {
                                isFail = true;
                            }
                            if (!((startTime2 < startTimeList.get(2) && endTime2 < startTimeList.get(2)) || (startTime2 > endTimeList.get(2) && endTime2 > endTimeList.get(2)))) {
                                isFail = true;
                            }
                            break;
                        default:
                            break;
                    }

                    if (isFail) {
                        return TIME_CAN_NOT_OVERLAP;
                    }
                    break;

                case 3:
                    if (recRule[0].getMode() == 0 && recRule[1].getMode() == 0 && recRule[2].getMode() == 0) {
                        continue;
                    }

                    startTimeList = getMinStartTime(recRule, i);
                    endTimeList = getMaxEndTime(recRule, i);

                    switch (startTimeList.size()) {
                        case 1:
                            if ((startTime3 < startTimeList.get(0) && endTime3 < startTimeList.get(0)) || (startTime3 > endTimeList.get(0) && endTime3 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }
                            break;

                        case 2:
                            if ((startTime3 < startTimeList.get(0) && endTime3 < startTimeList.get(0)) || (startTime3 > endTimeList.get(0) && endTime3 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }
                            if (!((startTime3 < startTimeList.get(1) && endTime3 < startTimeList.get(1)) || (startTime3 > endTimeList.get(1) && endTime3 > endTimeList.get(1)))) {
                                isFail = true;
                            }
                            break;
                        case 3:
                            if ((startTime3 < startTimeList.get(0) && endTime3 < startTimeList.get(0)) || (startTime3 > endTimeList.get(0) && endTime3 > endTimeList.get(0))) {
                                isFail = false;
                            } else {
                                isFail = true;
                            }

                            if (!((startTime3 < startTimeList.get(1) && endTime3 < startTimeList.get(1)) || (startTime3 > endTimeList.get(1) && endTime3 > endTimeList.get(1)))) {
                                isFail = true;
                            }

                            if (!((startTime3 < startTimeList.get(2) && endTime3 < startTimeList.get(2)) || (startTime3 > endTimeList.get(2) && endTime3 > endTimeList.get(2)))) {
                                isFail = true;
                            }
                            break;

                        default:
                            break;
                    }

                    if (isFail) {
                        return TIME_CAN_NOT_OVERLAP;
                    }
                    break;
            }

        }
        return 0;
    }


    /**
     * Returns the end times of the enabled slots other than index, in ascending slot order. For
     * example, with index 2 and only slots 0 and 3 enabled it returns [end0, end3]. An index
     * outside 0 to 3 gives an empty list.
     */
    private List<Integer> getMaxEndTime(RecRule recRule[], int index) {
        int endTime0 = recRule[0].getEnd_time();
        int endTime1 = recRule[1].getEnd_time();
        int endTime2 = recRule[2].getEnd_time();
        int endTime3 = recRule[3].getEnd_time();
        List<Integer> endTimeList = new ArrayList<>();
        switch (index) {
            case 0:
                if (recRule[1].getMode() != 0) {
                    endTimeList.add(endTime1);
                }
                if (recRule[2].getMode() != 0) {
                    endTimeList.add(endTime2);
                }
                if (recRule[3].getMode() != 0) {
                    endTimeList.add(endTime3);
                }
                break;

            case 1:
                if (recRule[0].getMode() != 0) {
                    endTimeList.add(endTime0);
                }
                if (recRule[2].getMode() != 0) {
                    endTimeList.add(endTime2);
                }
                if (recRule[3].getMode() != 0) {
                    endTimeList.add(endTime3);
                }
                break;

            case 2:
                if (recRule[0].getMode() != 0) {
                    endTimeList.add(endTime0);
                }
                if (recRule[1].getMode() != 0) {
                    endTimeList.add(endTime1);
                }
                if (recRule[3].getMode() != 0) {
                    endTimeList.add(endTime3);
                }
                break;

            case 3:
                if (recRule[0].getMode() != 0) {
                    endTimeList.add(endTime0);
                }
                if (recRule[1].getMode() != 0) {
                    endTimeList.add(endTime1);
                }
                if (recRule[2].getMode() != 0) {
                    endTimeList.add(endTime2);
                }
                break;

            default:
                break;
        }
        return endTimeList;
    }


    /**
     * Returns the start times of the enabled slots other than index, in the same order as
     * getMaxEndTime, so the two lists pair up by position. For example, with index 0 and slots 1
     * and 2 enabled it returns [start1, start2].
     */
    private List<Integer> getMinStartTime(RecRule recRule[], int index) {
        int startTime0 = recRule[0].getStart_time();
        int startTime1 = recRule[1].getStart_time();
        int startTime2 = recRule[2].getStart_time();
        int startTime3 = recRule[3].getStart_time();
        List<Integer> startTimeList = new ArrayList<>();
        switch (index) {
            case 0:
                if (recRule[1].getMode() != 0) {
                    startTimeList.add(startTime1);
                }
                if (recRule[2].getMode() != 0) {
                    startTimeList.add(startTime2);
                }
                if (recRule[3].getMode() != 0) {
                    startTimeList.add(startTime3);
                }
                break;

            case 1:
                if (recRule[0].getMode() != 0) {
                    startTimeList.add(startTime0);
                }
                if (recRule[2].getMode() != 0) {
                    startTimeList.add(startTime2);
                }
                if (recRule[3].getMode() != 0) {
                    startTimeList.add(startTime3);
                }
                break;

            case 2:
                if (recRule[0].getMode() != 0) {
                    startTimeList.add(startTime0);
                }
                if (recRule[1].getMode() != 0) {
                    startTimeList.add(startTime1);
                }
                if (recRule[3].getMode() != 0) {
                    startTimeList.add(startTime3);
                }
                break;

            case 3:
                if (recRule[0].getMode() != 0) {
                    startTimeList.add(startTime0);
                }
                if (recRule[1].getMode() != 0) {
                    startTimeList.add(startTime1);
                }
                if (recRule[2].getMode() != 0) {
                    startTimeList.add(startTime2);
                }
                break;

            default:
                break;
        }
        return startTimeList;
    }

    /**
     * Callbacks this view makes when super.delegate implements this interface. Day, copy, storage
     * and back clicks only report the click, and the host is expected to answer through
     * setWeekTime, setCopyToNum or setStorageTime.
     */
    public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate {
        void onClickDateWeek();

        void onClickCopyTo();

        void onClickStorageTime();

        /**
         * Receives the whole model after a Save that passed validation, and after each all-day
         * switch, whether the model was filled or cleared.
         */
        void onClickSave(ServerTimeRecordEnable serverTimerRecordEnable);

        void onClickBack();

        /**
         * Receives 1 when the alarm switch was just turned on and 0 when it was turned off. The
         * icon has already changed when this is called.
         */
        void onClickSaveaAlarmRecord(int alarmRecordIsOnOff);
    }

}
