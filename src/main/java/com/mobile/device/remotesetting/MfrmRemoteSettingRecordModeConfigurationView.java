/*
 * Lets the user edit a device's weekly timed-recording schedule, along with an alarm-recording
 * switch, an all-day switch and a storage time, and hands each change to a delegate. The model is
 * one ServerTimeRecordEnable whose time record holds one TaskSchedule per day, and each day has
 * four RecRule segments whose start and end are seconds after midnight and whose mode 1 means on.
 * updateRecordMode stores that model and shows day 0; setAllModeDate then points
 * task_schedule[currentWeek] at the shown day's TaskSchedule, so the time picker and the segment
 * switches write straight into the model. The all-day switch rewrites every day through
 * clearAllDayDate and setAllDayDate and sends the model at once. The save row first runs
 * checkAllInputTime, which rejects a day whose enabled segments are empty or overlap; the delegate
 * is reached through the base class's delegate field, and each call is skipped when that object
 * does not implement the nested interface.
 */
package com.mobile.device.remotesetting;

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
import com.mobile.common.util.T;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Setters such as setImgbtnAlarmEnable, setTimerRecordingView and setAllModeDate bring the screen
 * to a given state without calling the delegate. The click handlers change local state first and
 * then notify it, so the two kinds of entry point must not be mixed up when adding new controls.
 */
public class MfrmRemoteSettingRecordModeConfigurationView  extends BaseView{

    /**
     * Result codes of checkTime, where 0 means the day passes; checkAllInputTime turns each code
     * into its own toast.
     */
    private final static int SATRT_MUST_LESS_THEN_END = 1;
    private final static int TIME_CAN_NOT_OVERLAP = 2 ;

    MfrmRemoteSettingRecordModeConfigurationViewDalegate delegate;
    private LinearLayout llRemoteSettingWeek;
    private LinearLayout llRemoteSettingCopy;
    private LinearLayout llRemoteSettingStorageTime ;
    private LinearLayout llRemoteSettingSave ;
    private LinearLayout llTimerRecording ;
    private LinearLayout llAlarmRecord ;
    private ImageButton imgbtnRemoteSettingWeek;
    private ImageButton imgbtnRemoteSettingCopy;
    private ImageButton imgbtnRemoteSettingStorageTime;
    private ImageButton imgbtnAlarmEnable;
    private ImageButton imgbtnAllDayEnable;
    private ImageButton imgbtnTimerSelect ;
    /**
     * Mirror whether each of the four segments of the shown day has mode 1. They gate the time
     * labels, which open the picker only while their segment is on, and they decide which way a
     * segment switch flips on the next tap.
     */
    private boolean OneChoseEnable = false;
    private boolean TwoChoseEnable = false;
    private boolean ThreeChoseEnable = false;
    private boolean FourChoseEnable = false;
    private TextView txtDateOneChoseStart;
    private TextView txtDateOneChoseEnd;
    private TextView txtDateTwoChoseStart;
    private TextView txtDateTwoChoseEnd;
    private TextView txtDateThreeChoseStart;
    private TextView txtDateThreeChoseEnd;
    private TextView txtDateFourChoseStart;
    private TextView txtDateFourChoseEnd;
    private TextView txtRemoteSettingRecordModeCopyto;
    private TextView txtWeek;
    private TextView txtStorage;
    private TextView txtTitle;
    private ImageButton imgbtnOneChoseEnable;
    private ImageButton imgbtnTwoChoseEnable;
    private ImageButton imgbtnThreeChoseEnable;
    private ImageButton imgbtnFourChoseEnable;
    private ImageView imgRemoteSettingBack;

    /**
     * Codes for the label that opened the picker: the tens digit is the segment, 1 to 4, and the
     * units digit is 1 for start and 2 for end, so THREE_END is 32. They are stored in fromDate
     * and read by setRecordModeDate and by the picker's confirm handler.
     */
    private final int ONE_START = 11;
    private final int ONE_END =12;
    private final int TWO_START = 21;
    private final int TWO_END =22;
    private final int THREE_START = 31;
    private final int THREE_END =32;
    private final int FOUR_START = 41;
    private final int FOUR_END =42;
    /**
     * fromDate is -1 when no label is waiting for a time. currentWeek stays -1 until
     * setAllModeDate runs, so segment clicks and setCopyToNum have no day to index before then.
     */
    private int fromDate = -1;
    private int currentWeek = -1;
    /**
     * Public so the owner can reach the progress view bound in initViews.
     */
    public CircleProgressBarView circleProgressBarView;
    public MfrmRemoteSettingRecordModeConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The model shared with the delegate. Every edit in this view lands in this object, and
     * onClickSave passes this same object back rather than a copy.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;
    /**
     * Only the slot at currentWeek is ever filled, by setAllModeDate, and it holds the same
     * TaskSchedule object as the model's entry for that day, not a copy.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7] ;
    /**
     * Track the two switches so a click knows which way to flip; the public setters below change
     * them without notifying the delegate.
     */
    public boolean alarmRecordEnable = false;
    public boolean allDayRecordEnable = false;
    @Override
    public void initData(Object... args) {

    }

    /**
     * Inflates the layout into this view itself, so initViews can find the widgets with this
     * view's findViewById.
     */
    @Override
    protected void setInflate() {
        LayoutInflater.from(context).inflate(R.layout.activity_remote_setting_record_mode_configuration_view, this);
    }

    /**
     * Set true only by the save row after validation and false only by the all-day switch, so it
     * records which of the two sent the latest onClickSave.
     */
    public boolean isClickSave = false;
    /**
     * Takes the model by reference, shows its storage time and shows day 0, whose label is the
     * first entry of the day-name array. A null argument is logged and leaves the previous model
     * and screen in place.
     */
    public void updateRecordMode(ServerTimeRecordEnable serverTimerRecordEnable) {
        if(serverTimerRecordEnable == null){
            L.e("serverTimerRecordEnable == null");
            return;
        }

        servertimeRecordEnable = serverTimerRecordEnable;
        TaskSchedule[] task_schedule_temp = new TaskSchedule[7] ;
        for(int i=0;i<servertimeRecordEnable.getTime_record().length;i++){
            task_schedule_temp[i] = servertimeRecordEnable.getTime_record()[i];
        }
        txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);
        // Storage time is shown as a bare number; setStorageTime keeps label and model in step
        // afterwards.
        txtStorage.setText(servertimeRecordEnable.getStorage_time()+"");
        // Showing day 0 also sets currentWeek and the task_schedule alias, which the segment
        // clicks need.
        setAllModeDate(0);
    }
    /**
     * Also replaces the stored model with the argument. A day counts as all-day when its segment
     * lengths in whole minutes, plus len minus one, reach 1439, the length of 00:00 to 23:59. It
     * returns true only when exactly seven days count; null returns false. Every day needs at
     * least four rules.
     */
    public boolean isAllDayRecord(ServerTimeRecordEnable serverTimerRecordEnable) {
        if(serverTimerRecordEnable == null){
            L.e("serverTimerRecordEnable == null");
            return false;
        }

        servertimeRecordEnable = serverTimerRecordEnable;
        int sum = 0;
        for(int i=0;i<servertimeRecordEnable.getTime_record().length;i++){
            int len = 0;
            RecRule rec_rule[] = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            // len counts the segments with mode 1; it alone picks how much allowance is added
            // below, so one minute is allowed for each gap between enabled segments.
            if(rec_rule[0].getMode()==1) len++;
            if(rec_rule[1].getMode()==1) len++;
            if(rec_rule[2].getMode()==1) len++;
            if(rec_rule[3].getMode()==1) len++;
            // All four segments are summed whatever their mode, so a switched-off segment adds
            // nothing only when its times are equal, as the segment switches and clearAllDayDate
            // leave them (0 to 0). Example: 00:00–12:00 and 12:01–23:59 give 720 + 718 = 1438, and
            // len 2 adds 1 to reach 1439.
            int sum1 = getTimeDif(rec_rule[0].getStart_time(),rec_rule[0].getEnd_time())+
                    getTimeDif(rec_rule[1].getStart_time(),rec_rule[1].getEnd_time())+
                    getTimeDif(rec_rule[2].getStart_time(),rec_rule[2].getEnd_time())+
                    getTimeDif(rec_rule[3].getStart_time(),rec_rule[3].getEnd_time());
            // One segment must cover the whole day alone: 0 to 86340 seconds gives (86340 - 0) /
            // 60 = 1439.
            if(len==1&&sum1==1439){
                sum++;
                continue;
            }
            if(len==2&&(sum1+1)==1439){
                sum++;
                continue;
            }
            if(len==3&&(sum1+2)==1439){
                sum++;
                continue;
            }
            if(len==4&&(sum1+3)==1439){
                sum++;
                continue;
            }
        }
        // A day with no enabled segment, or with any other total, is not counted, so a single such
        // day makes the answer false.
        if(sum==7){
            return true;
        }
        return false;
    }
    /**
     * GONE rather than INVISIBLE, so a hidden alarm row also gives up its space in the layout.
     */
    public void setllAlarmRecordView(boolean isVisible) {
        if(isVisible){
            llAlarmRecord.setVisibility(VISIBLE);
        }else{
            llAlarmRecord.setVisibility(GONE);
        }
    }
    /**
     * Converts a span in seconds to whole minutes with integer division, which drops leftover
     * seconds: 0 to 86340 gives 1439 and 0 to 119 gives 1. An end before the start gives a
     * negative number.
     */
    public int getTimeDif(int start,int end){
        return (end-start)/60;
    }
    /**
     * Shows a known alarm state, such as one read from the device, without calling
     * onClickSaveaAlarmRecord, unlike the switch click in onClickListener.
     */
    public void setImgbtnAlarmEnable(boolean isEnable) {
        if(isEnable){
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
            alarmRecordEnable = true;
        }else{
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
            alarmRecordEnable = false;
        }
    }

    public void setTittle(String name) {
        txtTitle.setText(name);
    }

    /**
     * Switches the shown day: name goes to the day label, and num, an index into the model's time
     * record, goes to setAllModeDate, which rebinds the four segments and moves currentWeek.
     */
    public void setWeekTime(String name,int num) {
        txtWeek.setText(name);
        setAllModeDate(num);
    }

    public void setCopyTo(String name) {

    }

    /**
     * Each target day gets its own TaskSchedule holding copies of the current day's rules, so later
     * edits to one day stay on that day. Enable follows mode, as everywhere in this view.
     * setAllModeDate must have run, or currentWeek is -1.
     */
    public void setCopyToNum(List<Integer> copyToNumList) {
        // The source is the shown day's TaskSchedule itself, so unsaved picker and switch edits
        // made to it are copied too.
        RecRule source[] = task_schedule[currentWeek].getRec_rule();
        for(int i=0;i<copyToNumList.size();i++){
            int num = copyToNumList.get(i);
            // Copying a day onto itself is skipped, which keeps task_schedule[currentWeek]
            // pointing at the model's own entry.
            if(num==currentWeek) continue;
            RecRule rec_rule[] = new RecRule[source.length];
            for(int m=0;m<source.length;m++){
                rec_rule[m] = new RecRule();
                rec_rule[m].setEnable(source[m].getMode());
                rec_rule[m].setMode(source[m].getMode());
                rec_rule[m].setStart_time(source[m].getStart_time());
                rec_rule[m].setEnd_time(source[m].getEnd_time());
            }
            TaskSchedule task_schedule_copy = new TaskSchedule();
            task_schedule_copy.setRec_rule(rec_rule);
            // Writes into the model, not into task_schedule; the copy reaches the screen when
            // setAllModeDate next shows that day, since it re-reads the model.
            servertimeRecordEnable.getTime_record()[num] = task_schedule_copy;
        }
    }

    /**
     * Needs a model from updateRecordMode first, because the value is written into it as well as
     * into the label.
     */
    public void setStorageTime(int time) {
        txtStorage.setText(time+"");
        servertimeRecordEnable.setStorage_time(time);
    }

    /**
     * Does nothing until a model exists. Otherwise it makes the chosen day current, aliases
     * task_schedule to the model's TaskSchedule for it, and for each of the four segments sets the
     * on flag, the switch icon and both time labels. Only mode 1 counts as on; any other mode
     * shows off. The day must exist in the model with at least four rules.
     */
    public void setAllModeDate(int currentWeek) {
        if(servertimeRecordEnable==null)return;
        this.currentWeek = currentWeek;
        // The alias is what lets later clicks edit the model directly: no copy is made here, so
        // nothing has to be merged back before onClickSave.
        task_schedule[currentWeek] = servertimeRecordEnable.getTime_record()[currentWeek];
        //时间段1
        if(task_schedule[currentWeek].getRec_rule()[0].getMode()==1){
            OneChoseEnable = true;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
        }else{
            OneChoseEnable = false;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        // Times are stored as seconds after midnight and shown as HH:mm by timeChange, so a stored
        // 27000 reads 07:30.
        String start = timeChange(task_schedule[currentWeek].getRec_rule()[0].getStart_time());
        txtDateOneChoseStart.setText(start);
        String end = timeChange(task_schedule[currentWeek].getRec_rule()[0].getEnd_time());
        txtDateOneChoseEnd.setText(end);

        //时间段2
        if(task_schedule[currentWeek].getRec_rule()[1].getMode()==1){
            TwoChoseEnable = true;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
        }else{
            TwoChoseEnable = false;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        start = timeChange(task_schedule[currentWeek].getRec_rule()[1].getStart_time());
        txtDateTwoChoseStart.setText(start);
        end = timeChange(task_schedule[currentWeek].getRec_rule()[1].getEnd_time());
        txtDateTwoChoseEnd.setText(end);

        //时间段3
        if(task_schedule[currentWeek].getRec_rule()[2].getMode()==1){
            ThreeChoseEnable = true;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
        }else{
            ThreeChoseEnable = false;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        start = timeChange(task_schedule[currentWeek].getRec_rule()[2].getStart_time());
        txtDateThreeChoseStart.setText(start);
        end = timeChange(task_schedule[currentWeek].getRec_rule()[2].getEnd_time());
        txtDateThreeChoseEnd.setText(end);

        //时间段4
        if(task_schedule[currentWeek].getRec_rule()[3].getMode()==1){
            FourChoseEnable = true;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
        }else{
            FourChoseEnable = false;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        start = timeChange(task_schedule[currentWeek].getRec_rule()[3].getStart_time());
        txtDateFourChoseStart.setText(start);
        end = timeChange(task_schedule[currentWeek].getRec_rule()[3].getEnd_time());
        txtDateFourChoseEnd.setText(end);
    }
    /**
     * Turns seconds after midnight into zero-padded 24-hour HH:mm by adding them to today's local
     * midnight and reading back hour and minute, so a value of a full day or more wraps to the
     * next day's clock time. Example: 45000 is 12 h 30 min and gives 12:30; 86340 gives 23:59.
     */
    public String timeChange(int time){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        long baseTimeUnix = calendar.getTimeInMillis()/1000;
        long newTimeUnix =(baseTimeUnix+time);
        calendar.setTimeInMillis(newTimeUnix*1000);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hour = (hours+"");
        String minu = (minute +"");
        // Pads single digits, so 7 hours 5 minutes reads 07:05, the same form the picker's confirm
        // handler writes.
        if(hours<10){
            hour = "0"+hour;
        }
        if(minute<10){
            minu = "0"+minu;
        }
        return hour+":"+minu;
    }
    /**
     * Only changes a label; the model is updated separately by the picker's confirm handler. A
     * null time is logged and ignored, and a from value matching no code, such as -1, changes
     * nothing.
     */
    public void setRecordModeDate(int from, String time) {
        if(time == null){
            L.e("date == null");
            return ;
        }
        switch (from) {
            case ONE_START:
                txtDateOneChoseStart.setText(time);
                break;
            case ONE_END:
                txtDateOneChoseEnd.setText(time);
                break;
            case TWO_START:
                txtDateTwoChoseStart.setText(time);
                break;
            case TWO_END:
                txtDateTwoChoseEnd.setText(time);
                break;
            case THREE_START:
                txtDateThreeChoseStart.setText(time);
                break;
            case THREE_END:
                txtDateThreeChoseEnd.setText(time);
                break;
            case FOUR_START:
                txtDateFourChoseStart.setText(time);
                break;
            case FOUR_END:
                txtDateFourChoseEnd.setText(time);
                break;
        }
    }
    /**
     * Opens a dialog with a 24-hour TimePicker. Which field it fills is decided by fromDate, which
     * the label click sets just before calling here.
     */
    private void showTimePicker() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout layout = (LinearLayout) inflate(context,
                R.layout.include_remote_setting_record_mode_timer_picker, null);
        final TimePicker timePicker = (TimePicker) layout.findViewById(R.id.time_picker);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        // Blocking descendant focus keeps the picker's number fields from taking focus, so values
        // are changed by scrolling rather than by typing.
        timePicker.setDescendantFocusability(timePicker.FOCUS_BLOCK_DESCENDANTS);

        builder.setView(layout);
        builder.setTitle(getResources().getString(R.string.remote_setting_record_mode_chose_time));
        builder.setPositiveButton(getResources().getString(R.string.public_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String hour1;
                        String minute1;
                        int hour = timePicker.getCurrentHour();
                        int minute = timePicker.getCurrentMinute();

                        hour1 = (String)(hour+"");
                        minute1 = (String)(minute +"");
                        if(hour<10){
                            hour1 = "0"+hour1;
                        }
                        if(minute<10){
                            minute1 = "0"+minute1;
                        }
                        // Converts the choice to seconds after midnight, the unit the model uses:
                        // 07:05 gives 7 * 3600 + 5 * 60 = 25500.
                        int time = (hour*3600+minute*60);
                        String times = (hour1+":"+minute1);
                        // The label and the model are both updated from the same fromDate. The
                        // model write goes through task_schedule, so it lands in the shown day of
                        // the shared model.
                        setRecordModeDate(fromDate,times);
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
                        }
                        // Reset only on confirm. On cancel fromDate keeps its code, which the next
                        // label click overwrites before reopening the picker.
                        fromDate = -1;
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.smart_camera_activate_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog timePickerDialog = builder.create();
        timePickerDialog.show();
    }
    /**
     * Binds every widget from the inflated layout; setInflate must have run first, and an id
     * missing from that layout leaves its field null, so addListener would fail on it.
     */
    @Override
    protected void initViews() {
        llRemoteSettingWeek =(LinearLayout)  findViewById(R.id.ll_remote_setting_record_mode_configration_week);
        llRemoteSettingCopy=(LinearLayout)  findViewById(R.id.ll_remote_setting_record_mode_configration_copy);
        llRemoteSettingStorageTime =(LinearLayout)  findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time);
        llRemoteSettingSave =(LinearLayout)  findViewById(R.id.ll_remote_setting_record_mode_configration_save);
        llTimerRecording =(LinearLayout)  findViewById(R.id.ll_time_recording);
        llAlarmRecord =(LinearLayout)  findViewById(R.id.ll_alarm_record);
        imgbtnRemoteSettingWeek =(ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_week);
        imgbtnRemoteSettingCopy =(ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_copy);
        imgbtnRemoteSettingStorageTime =(ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_storage_time);
        txtRemoteSettingRecordModeCopyto =(TextView) findViewById(R.id.txt_remote_setting_record_mode_copyto);
        txtWeek =(TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_week);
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
        imgbtnOneChoseEnable =(ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
        imgbtnTwoChoseEnable =(ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable);
        imgbtnThreeChoseEnable =(ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable);
        imgbtnFourChoseEnable =(ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable);
        imgbtnAlarmEnable =(ImageButton) findViewById(R.id.imgbtn_alarm_enable);
        imgbtnAllDayEnable =(ImageButton) findViewById(R.id.imgbtn_all_day_enable);
        imgbtnTimerSelect =(ImageButton) findViewById(R.id.imgbtn_time_select);
        imgRemoteSettingBack =(ImageView) findViewById(R.id.img_remote_setting_record_mode_configration_back);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    /**
     * Each row and its image button are both registered and share one case in onClickListener, so
     * tapping either does the same thing.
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
     * Dispatches by view id. The alarm and all-day switches change local state first and notify
     * the delegate at once; week, copy, storage and back only forward the tap; save validates
     * first; the time labels open the picker; the segment switches only edit the shown day's rules
     * and wait for save.
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            // The flag and icon flip before the delegate hears 1 for on or 0 for off; if the
            // change is rejected, setAlarmRecordFailView flips them back.
            case R.id.imgbtn_alarm_enable:
                if(alarmRecordEnable){
                    imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
                    alarmRecordEnable = false;
                    if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                        ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSaveaAlarmRecord(0);
                    }
                }else{
                    imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
                    alarmRecordEnable = true;
                    if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                        ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSaveaAlarmRecord(1);
                    }
                }
                break;
            // Both directions send the whole model at once, without checkAllInputTime and without
            // the save row.
            case R.id.imgbtn_all_day_enable:
                isClickSave =false;
                // Turning all-day off leaves every segment of every day cleared, with the timed
                // section and the save row shown so the user can fill the days in.
                if(allDayRecordEnable){
                    imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
                    llTimerRecording.setVisibility(VISIBLE);
                    setRemoteSettingSaveView(true);
                    clearAllDayDate();
                    allDayRecordEnable = false;
                    if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                        ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                    }
                }else{
                    imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
                    llTimerRecording.setVisibility(GONE);
                    setRemoteSettingSaveView(false);
                    // Clearing first means segments 1 to 3 are zero when setAllDayDate then sets
                    // segment 0 of each day to 00:00–23:59, which is the shape isAllDayRecord
                    // accepts.
                    clearAllDayDate();
                    setAllDayDate();
                    allDayRecordEnable = true;
                    if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                        ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                    }
                }

                break;
            case R.id.ll_remote_setting_record_mode_configration_week:
            case R.id.imgbtn_remote_setting_record_mode_configration_week:
                if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickDateWeek();
                }
                break;
            case R.id.ll_remote_setting_record_mode_configration_copy:
            case R.id.imgbtn_remote_setting_record_mode_configration_copy:
                if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickCopyTo();
                }
                break;
            case R.id.ll_remote_setting_record_mode_configration_storage_time:
            case R.id.imgbtn_remote_setting_record_mode_configration_storage_time:
                if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickStorageTime();
                }
                break;
            case R.id.ll_remote_setting_record_mode_configration_save:
                // An invalid day stops the save here after its toast, leaving isClickSave
                // unchanged.
                if(!checkAllInputTime()){
                    return;
                }
                isClickSave = true;
                if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                }

                break;
            case R.id.img_remote_setting_record_mode_configration_back:
                if(super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickBack();
                }
                break;
            // Each label opens the picker only while its segment is on; otherwise a toast asks the
            // user to turn it on first.
            case R.id.txt_remote_setting_record_mode_configration_date_one_chose_start:
                if (OneChoseEnable) {
                    fromDate = ONE_START;
                    showTimePicker();
                } else {
                    T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_one_chose_end:
                if (OneChoseEnable) {
                    fromDate = ONE_END;
                    showTimePicker();
                } else {
                    T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_two_chose_start:
                if (TwoChoseEnable) {
                    fromDate = TWO_START;
                    showTimePicker();
                } else {
                    T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_two_chose_end:
                if (TwoChoseEnable) {
                    fromDate = TWO_END;
                    showTimePicker();
                } else {
                    T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }

                break;
            case R.id.txt_remote_setting_record_mode_configration_date_three_chose_start:
                if (ThreeChoseEnable) {
                    fromDate = THREE_START;
                    showTimePicker();
                } else {
                    T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_three_chose_end:
                if (ThreeChoseEnable) {
                    fromDate = THREE_END;
                    showTimePicker();
                } else {
                    T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }

                break;
            case R.id.txt_remote_setting_record_mode_configration_date_four_chose_start:
                if (FourChoseEnable) {
                    fromDate = FOUR_START;
                    showTimePicker();
                } else {
                    T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_four_chose_end:
                if (FourChoseEnable) {
                    fromDate = FOUR_END;
                    showTimePicker();
                } else {
                    T.showShort(context,getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            // Turning a segment off zeroes its enable, mode and both times, so it adds nothing in
            // isAllDayRecord and checkTime skips it. Turning it on sets enable and mode to 1 but
            // keeps the times, which after an off are 0 and 0, so checkTime rejects the segment
            // until both times are picked with start before end.
            case R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable:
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

                break;
            // Same as the first segment switch, for rule 1.
            case R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable:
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

                break;
            // Same as the first segment switch, for rule 2.
            case R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable:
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
                break;
            // Same as the first segment switch, for rule 3.
            case R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable:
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
                break;
        }
    }

    /**
     * GONE removes the save row in all-day mode, where the switch itself sends the schedule.
     */
    public void setRemoteSettingSaveView(boolean isVisble){
        if(isVisble) {
            llRemoteSettingSave.setVisibility(VISIBLE);
        }else{
            llRemoteSettingSave.setVisibility(GONE);
        }
    }

    /**
     * Inverts the alarm flag and icon without calling the delegate; after the flip already made in
     * onClickListener, one call restores the previous state.
     */
    public void setAlarmRecordFailView() {
        if(alarmRecordEnable){
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_off);
            alarmRecordEnable = false;
        }else{
            imgbtnAlarmEnable.setBackgroundResource(R.drawable.turn_on);
            alarmRecordEnable = true;
        }
    }
    /**
     * Inverts the all-day switch, the timed section and the save row together, without calling the
     * delegate. It does not restore the segment data that the click already cleared or filled.
     */
    public void setAllDayFailView() {
        if(allDayRecordEnable){
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
            allDayRecordEnable = false;
            llTimerRecording.setVisibility(VISIBLE);
            setRemoteSettingSaveView(true);
        }else{
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
            setRemoteSettingSaveView(false);
            llTimerRecording.setVisibility(GONE);
            allDayRecordEnable = true;
        }
    }

    /**
     * Makes every day record 00:00 to 23:59 in segment 0, creating the model, its time record or a
     * day's rule array when missing. Segments 1 to 3 keep whatever they hold, which is why the
     * caller clears first.
     */
    private void setAllDayDate() {
        // Seven new TaskSchedules serve as the time record when the model has none, and this array
        // becomes the model's array at the end; slots beyond the model's own length stay blank.
        TaskSchedule[] task_schedule_temp = new TaskSchedule[7] ;

        for(int i=0;i<task_schedule_temp.length;i++){
            task_schedule_temp[i] = new TaskSchedule();
        }

        if(servertimeRecordEnable == null){ servertimeRecordEnable = new ServerTimeRecordEnable();}
        if(servertimeRecordEnable.getTime_record()==null||servertimeRecordEnable.getTime_record().length<=0){
            servertimeRecordEnable.setTime_record(task_schedule_temp);
        }
        // The model may hold at most seven days, the size of the new array.
        for(int i=0;i<servertimeRecordEnable.getTime_record().length;i++){
            TaskSchedule task_schedule_temp1 = new TaskSchedule();
            if(servertimeRecordEnable.getTime_record()[i]==null){
                servertimeRecordEnable.getTime_record()[i] = task_schedule_temp[i];
            }
            RecRule rec_rule[] = servertimeRecordEnable.getTime_record()[i].getRec_rule();
            // A newly made rule array has four rules; it reaches the model only through the new
            // TaskSchedule built below.
            if(rec_rule==null){
                rec_rule = new RecRule[4];
                for(int m=0;m<rec_rule.length;m++){
                    rec_rule[m] = new RecRule();
                }
            }
            rec_rule[0].setEnable(1);
            rec_rule[0].setMode(1);
            rec_rule[0].setStart_time(0);
            // 86340 seconds is 23 h 59 min, shown as 23:59; isAllDayRecord turns it into 1439
            // minutes.
            rec_rule[0].setEnd_time(86340);
            // When the day already had rules, the new TaskSchedule shares that rule array, so
            // task_schedule[currentWeek], which still holds the old object, edits the same rules.
            task_schedule_temp1.setRec_rule(rec_rule);
            task_schedule_temp[i]= task_schedule_temp1;
        }

        // Replaces the model's array, dropping the old TaskSchedule objects but not their rule
        // arrays.
        servertimeRecordEnable.setTime_record(task_schedule_temp);

    }

    /**
     * Switches every segment of every day off with 0 to 0 times, then resets all eight labels,
     * four switch icons and four flags. Does nothing without a model; each day and its rule array
     * must be present, and at most seven days fit.
     */
    private void clearAllDayDate() {
        TaskSchedule[] task_schedule_temp = new TaskSchedule[7] ;
        if(servertimeRecordEnable==null)return;
        for(int i=0;i<servertimeRecordEnable.getTime_record().length;i++){
            TaskSchedule task_schedule_temp1 = new TaskSchedule();
            RecRule rec_rule[] = servertimeRecordEnable.getTime_record()[i].getRec_rule();

            // Rules are zeroed in place, so the shared arrays, and through them
            // task_schedule[currentWeek], see the change at once.
            for(int m=0;m<rec_rule.length;m++){
                rec_rule[m].setEnable(0);
                rec_rule[m].setMode(0);
                rec_rule[m].setStart_time(0);
                rec_rule[m].setEnd_time(0);
            }
            // As in setAllDayDate, new TaskSchedule objects wrap the same rule arrays rather than
            // copies.
            task_schedule_temp1.setRec_rule(rec_rule);
            task_schedule_temp[i]= task_schedule_temp1;
        }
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
        servertimeRecordEnable.setTime_record(task_schedule_temp);
    }

    /**
     * Sets the all-day state from outside without touching the schedule or the delegate: true
     * shows the timed section and save row with all-day off, false hides them with all-day on.
     */
    public void setTimerRecordingView(boolean isVisible){
        if(isVisible){
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_off);
            llTimerRecording.setVisibility(VISIBLE);
            setRemoteSettingSaveView(true);
            allDayRecordEnable = false;
        }else{
            imgbtnAllDayEnable.setBackgroundResource(R.drawable.turn_on);
            llTimerRecording.setVisibility(GONE);
                setRemoteSettingSaveView(false);
                allDayRecordEnable = true;
        }
    }
    /**
     * Runs checkTime on each day in order and stops at the first failure, toasting that day's name
     * from the same array used for the day label, so the array needs an entry for every day index.
     * Requires a model.
     */
    private boolean checkAllInputTime() {
        boolean bRet = true;
                String str[] = getResources().getStringArray(R.array.cloud_record_strategy_array);
        for(int i=0;i<servertimeRecordEnable.getTime_record().length;i++){
            int num = checkTime(servertimeRecordEnable.getTime_record()[i].getRec_rule());
            if(num==SATRT_MUST_LESS_THEN_END) {
                T.showShort(context, str[i] + getResources().getString(R.string.remote_setting_record_mode_start_must_less_then_end));
                bRet = false;
                break;
            }else if(num==TIME_CAN_NOT_OVERLAP){
                T.showShort(context, str[i]+getResources().getString(R.string.remote_setting_record_mode_time_can_not_overlap));
                bRet = false;
                break;
            }
        }
        return bRet;
    }


    /**
     * Returns 0 when the day passes, SATRT_MUST_LESS_THEN_END when an enabled segment ends at or
     * before it starts, and TIME_CAN_NOT_OVERLAP when two enabled segments share a moment. The
     * length check covers all four segments before any overlap check, and disabled segments are
     * ignored by both. Needs at least four rules.
     */
    private int checkTime(RecRule[] rec_rule) {
        int start1 = rec_rule[0].getStart_time();
        int end1 = rec_rule[0].getEnd_time();
        int start2 = rec_rule[1].getStart_time();
        int end2= rec_rule[1].getEnd_time();
        int start3= rec_rule[2].getStart_time();
        int end3 = rec_rule[2].getEnd_time();
        int start4= rec_rule[3].getStart_time();
        int end4 = rec_rule[3].getEnd_time();
        // A day with every segment off passes, so a cleared day is accepted.
        if(rec_rule[0].getMode()==0&&rec_rule[1].getMode()==0&&rec_rule[2].getMode()==0&&rec_rule[3].getMode()==0){
            return 0;
        }else if((start1>=end1&&rec_rule[0].getMode()!=0)||(start2>=end2&&rec_rule[1].getMode()!=0)||(start3>=end3&&rec_rule[2].getMode()!=0)||(start4>=end4&&rec_rule[3].getMode()!=0)){
            return SATRT_MUST_LESS_THEN_END;
        }
        // For each enabled segment with another one enabled, the two lists hold the other
        // segments' starts and ends in the same order, so index k in both is one segment; this
        // segment must lie wholly before that start or wholly after that end, for each k.
        for(int i=0;i<rec_rule.length;i++){
            if(rec_rule[i].getMode()!=0) {
                boolean isCheck = false;
                switch (i) {
                    case 0:
                        // With no other segment on there is nothing to overlap, and this guard
                        // also keeps the lists from being empty, so sizes 1 to 3 cover every case
                        // below.
                        if (rec_rule[1].getMode() == 0 && rec_rule[2].getMode() == 0 && rec_rule[3].getMode() == 0)
                            continue;
                        List<Integer> minStartTime = getMinStartTime(rec_rule, 0);
                        List<Integer> maxEndTime = getMaxEndTime(rec_rule, 0);
                        switch (minStartTime.size()) {
                            case 1:
                                // Comparisons are strict, so touching segments count as
                                // overlapping: 00:00–01:00 (0 to 3600) against 01:00–02:00 (3600
                                // to 7200) fails, because end 3600 is not below start 3600 and
                                // start 0 is not above end 7200.
                                if ((start1 < minStartTime.get(0) && end1 < minStartTime.get(0)) || (start1 > maxEndTime.get(0) && end1 > maxEndTime.get(0))) {
                                } else isCheck = true;
                                break;
                            case 2:
                                if ((start1 < minStartTime.get(0) && end1 < minStartTime.get(0)) || (start1 > maxEndTime.get(0) && end1 > maxEndTime.get(0))) {
                                    if ((start1 < minStartTime.get(1) && end1 < minStartTime.get(1)) || (start1 > maxEndTime.get(1) && end1 > maxEndTime.get(1))) {
                                    } else isCheck = true;
                                } else isCheck = true;
                                break;
                            case 3:
                                if ((start1 < minStartTime.get(0) && end1 < minStartTime.get(0)) || (start1 > maxEndTime.get(0) && end1 > maxEndTime.get(0))) {
                                    if ((start1 < minStartTime.get(1) && end1 < minStartTime.get(1)) || (start1 > maxEndTime.get(1) && end1 > maxEndTime.get(1))) {
                                        if ((start1 < minStartTime.get(2) && end1 < minStartTime.get(2)) || (start1 > maxEndTime.get(2) && end1 > maxEndTime.get(2))) {
                                        } else isCheck = true;
                                    } else isCheck = true;
                                } else isCheck = true;
                                break;
                        }
                        break;
                    // Same test for segment 1. Its first comparison uses <=, but since start2 is
                    // already below end2 here, it accepts the same cases as < would.
                    case 1:
                        if (rec_rule[0].getMode() == 0 && rec_rule[2].getMode() == 0 && rec_rule[3].getMode() == 0)
                            continue;
                        minStartTime = getMinStartTime(rec_rule, 1);
                        maxEndTime = getMaxEndTime(rec_rule, 1);
                        switch (minStartTime.size()) {
                            case 1:
                                if ((start2 <= minStartTime.get(0) && end2 < minStartTime.get(0)) || (start2 > maxEndTime.get(0) && end2 > maxEndTime.get(0))) {
                                } else isCheck = true;
                                break;
                            case 2:
                                if ((start2 <= minStartTime.get(0) && end2 < minStartTime.get(0)) || (start2 > maxEndTime.get(0) && end2 > maxEndTime.get(0))) {
                                    if ((start2 < minStartTime.get(1) && end2 < minStartTime.get(1)) || (start2 > maxEndTime.get(1) && end2 > maxEndTime.get(1))) {
                                    } else isCheck = true;
                                } else isCheck = true;
                                break;
                            case 3:
                                if ((start2 <= minStartTime.get(0) && end2 < minStartTime.get(0)) || (start2 > maxEndTime.get(0) && end2 > maxEndTime.get(0))) {
                                    if ((start2 < minStartTime.get(1) && end2 < minStartTime.get(1)) || (start2 > maxEndTime.get(1) && end2 > maxEndTime.get(1))) {
                                        if ((start2 < minStartTime.get(2) && end2 < minStartTime.get(2)) || (start2 > maxEndTime.get(2) && end2 > maxEndTime.get(2))) {
                                        } else isCheck = true;
                                    } else isCheck = true;
                                } else isCheck = true;
                                break;
                        }
                        break;
                    // Same test for segment 2 against the others.
                    case 2:
                        if (rec_rule[0].getMode() == 0 && rec_rule[1].getMode() == 0 &&  rec_rule[3].getMode() == 0)
                            continue;
                        minStartTime = getMinStartTime(rec_rule, 2);
                        maxEndTime = getMaxEndTime(rec_rule, 2);
                        switch (minStartTime.size()) {
                            case 1:
                                if ((start3 < minStartTime.get(0) && end3 < minStartTime.get(0)) || (start3 > maxEndTime.get(0) && end3 > maxEndTime.get(0))) {
                                } else isCheck = true;
                                break;
                            case 2:
                                if ((start3 < minStartTime.get(0) && end3 < minStartTime.get(0)) || (start3 > maxEndTime.get(0) && end3 > maxEndTime.get(0))) {
                                    if ((start3 < minStartTime.get(1) && end3 < minStartTime.get(1)) || (start3 > maxEndTime.get(1) && end3 > maxEndTime.get(1))) {
                                    } else isCheck = true;
                                } else isCheck = true;
                                break;
                            case 3:
                                if ((start3 < minStartTime.get(0) && end3 < minStartTime.get(0)) || (start3 > maxEndTime.get(0) && end3 > maxEndTime.get(0))) {
                                    if ((start3 < minStartTime.get(1) && end3 < minStartTime.get(1)) || (start3 > maxEndTime.get(1) && end3 > maxEndTime.get(1))) {
                                        if ((start3 < minStartTime.get(2) && end3 < minStartTime.get(2)) || (start3 > maxEndTime.get(2) && end3 > maxEndTime.get(2))) {
                                        } else isCheck = true;
                                    } else isCheck = true;
                                } else isCheck = true;
                                break;
                        }
                        break;
                    // Same test for segment 3 against the others.
                    case 3:
                        if (rec_rule[0].getMode() == 0 && rec_rule[1].getMode() == 0 && rec_rule[2].getMode() == 0)
                            continue;
                        minStartTime = getMinStartTime(rec_rule, 3);
                        maxEndTime = getMaxEndTime(rec_rule, 3);
                        switch (minStartTime.size()) {
                            case 1:
                                if ((start4 < minStartTime.get(0) && end4 < minStartTime.get(0)) || (start4 > maxEndTime.get(0) && end4 > maxEndTime.get(0))) {
                                } else isCheck = true;
                                break;
                            case 2:
                                if ((start4 < minStartTime.get(0) && end4 < minStartTime.get(0)) || (start4 > maxEndTime.get(0) && end4 > maxEndTime.get(0))) {
                                    if ((start4 < minStartTime.get(1) && end4 < minStartTime.get(1)) || (start4 > maxEndTime.get(1) && end4 > maxEndTime.get(1))) {
                                    } else isCheck = true;
                                } else isCheck = true;
                                break;
                            case 3:
                                if ((start4 < minStartTime.get(0) && end4 < minStartTime.get(0)) || (start4 > maxEndTime.get(0) && end4 > maxEndTime.get(0))) {
                                    if ((start4 < minStartTime.get(1) && end4 < minStartTime.get(1)) || (start4 > maxEndTime.get(1) && end4 > maxEndTime.get(1))) {
                                        if ((start4 < minStartTime.get(2) && end4 < minStartTime.get(2)) || (start4 > maxEndTime.get(2) && end4 > maxEndTime.get(2))) {
                                        } else isCheck = true;
                                    } else isCheck = true;
                                } else isCheck = true;
                                break;
                        }
                        break;
                }
                // The first overlapping segment ends the check; each pair is tested from both
                // sides, but one hit is enough.
                if(isCheck){
                    return TIME_CAN_NOT_OVERLAP;
                }
            }
        }
        return 0;
    }
    /**
     * Lists the end times of every enabled segment other than num, in index order; no maximum is
     * taken. getMinStartTime applies the same mode checks in the same order, which keeps the two
     * lists aligned for checkTime. A num outside 0 to 3 gives an empty list.
     */
    private List<Integer> getMaxEndTime(RecRule[] rec_rule,int num) {
        int end1 = rec_rule[0].getEnd_time();
        int end2= rec_rule[1].getEnd_time();
        int end3 = rec_rule[2].getEnd_time();
        int end4 = rec_rule[3].getEnd_time();
        List<Integer> times = new ArrayList<Integer>();
        switch (num){
            case 0:
                if(rec_rule[1].getMode()!=0)
                    times.add(end2);
                if(rec_rule[2].getMode()!=0)
                    times.add(end3);
                if(rec_rule[3].getMode()!=0)
                    times.add(end4);
                break;
            case 1:
                if(rec_rule[0].getMode()!=0)
                    times.add(end1);
                if(rec_rule[2].getMode()!=0)
                    times.add(end3);
                if(rec_rule[3].getMode()!=0)
                    times.add(end4);
                break;
            case 2:
                if(rec_rule[0].getMode()!=0)
                    times.add(end1);
                if(rec_rule[1].getMode()!=0)
                    times.add(end2);
                if(rec_rule[3].getMode()!=0)
                    times.add(end4);
                break;
            case 3:
                if(rec_rule[0].getMode()!=0)
                    times.add(end1);
                if(rec_rule[1].getMode()!=0)
                    times.add(end2);
                if(rec_rule[2].getMode()!=0)
                    times.add(end3);
                break;
        }

        return times;
    }

    /**
     * Lists the start times of every enabled segment other than num, in index order, with no
     * minimum taken; a num outside 0 to 3 gives an empty list.
     */
    private List<Integer>getMinStartTime(RecRule[] rec_rule,int num) {
        int start1 = rec_rule[0].getStart_time();
        int start2= rec_rule[1].getStart_time();
        int start3 = rec_rule[2].getStart_time();
        int start4 = rec_rule[3].getStart_time();
        List<Integer> times = new ArrayList<Integer>();
        switch (num){
            case 0:
                if(rec_rule[1].getMode()!=0)
                    times.add(start2);
                if(rec_rule[2].getMode()!=0)
                    times.add(start3);
                if(rec_rule[3].getMode()!=0)
                    times.add(start4);
                break;
            case 1:
                if(rec_rule[0].getMode()!=0)
                    times.add(start1);
                if(rec_rule[2].getMode()!=0)
                    times.add(start3);
                if(rec_rule[3].getMode()!=0)
                    times.add(start4);
                break;
            case 2:
                if(rec_rule[0].getMode()!=0)
                    times.add(start1);
                if(rec_rule[1].getMode()!=0)
                    times.add(start2);
                if(rec_rule[3].getMode()!=0)
                    times.add(start4);
                break;
            case 3:
                if(rec_rule[0].getMode()!=0)
                    times.add(start1);
                if(rec_rule[1].getMode()!=0)
                    times.add(start2);
                if(rec_rule[2].getMode()!=0)
                    times.add(start3);
                break;
        }

        return times;

    }




    /**
     * Callbacks to the owner of this view. onClickSave gets the shared model itself, validated
     * when it comes from the save row and unvalidated when it comes from the all-day switch.
     * onClickSaveaAlarmRecord gets 1 when the switch turned on and 0 when it turned off. The
     * others only report a tap.
     */
    public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate {
        void onClickStorageTime();

        void onClickDateWeek();

        void onClickCopyTo();

        void onClickSave(ServerTimeRecordEnable servertimeRecordEnable);
        void onClickBack();
        void onClickSaveaAlarmRecord(int alarmEnable);
    }
}
