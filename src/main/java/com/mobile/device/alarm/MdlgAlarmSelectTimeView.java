/*
 * Builds a popup panel where the user picks an alarm search range with two time selectors, then
 * confirms or resets it. The constructor reads today's year, month and day, and initViews then
 * wires the child views, fills the weekday header, seeds both selectors through initTimeSlot and
 * creates the PopupWindow. The caller opens it with showPopubWindow. The OK click turns the
 * selectors' calendars into second-precision strings, checks that start precedes end, hands them
 * to the delegate and dismisses the popup. Any dismissal also notifies the delegate. Calendar-grid
 * helpers track a highlighted range through grid positions and a list of highlighted cells.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.util.TimeSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MdlgAlarmSelectTimeView implements View.OnClickListener {

	private Context context;


	private RelativeLayout selectTimeRl; //设置时间
	private TextView alarmSelectDayTxt,alarmSelectTimequantumTxt,alarmTimeReset,alarmTimeSure;
	private LinearLayout selectTimeDayLl,selectTimeQuantumLl;


	private TimeSelector startTimeSelector,endTimeSelecter;
	private CalendarAdapter calV = null;
	private ImageView alarmLeftImg, alarmRightImg;
	private TextView alarmMonthTitle;
	private RelativeLayout alarmTimeLeftRl, alarmTimeRightRl;
	private PopupWindow selectTimePopupwindow;
	private GridView alarmTimeGrid;

	private int firstdownPositin = -1;
	private int lastdownPositin = -1;
	/**
	 * Holds each grid cell that setSelectedView highlighted; cheekViewToAdd compares by reference,
	 * so a cell is stored at most once.
	 */
	private List<View> selectedViews = new ArrayList<>();
	private boolean isPress = false;
	private String strStartTime, strEndTime;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	public boolean isSelectDay = true;
	/**
	 * Static, so the offsets are shared by every instance; initTimeDay sets both back to 0 before
	 * building a new adapter.
	 */
	private static int jumpMonth = 0; // 月份偏移,默认为0（即显示当前月）
	private static int jumpYear = 0; // 年份偏移,默认为0(即当前年)
	/**
	 * Child indexes in the grid of the first and last cell of a highlighted range; -1 means no
	 * range, and resetTimeBg returns early while either is -1.
	 */
	private int firstPosition = -1;
	private int lastPosition = -1;
	private CalendarItemEntity inEntity;
    private CalendarItemEntity outEntity;

	private TextView  weekSunTxt; // 星期日
    private  TextView  weekMonTxt; // 星期一
    private  TextView  weekTuesTxt; // 星期二
    private  TextView  weekWedTxt; // 星期三
    private  TextView  weekThurTxt; // 星期四
    private  TextView  weekFriTxt; // 星期五
    private  TextView  weekSatTxt; // 星期六


    private String[] WEEK_STR = new String[7];
	/**
	 * Compared with the argument of resetTimeBg, so the stored range is only repainted for the
	 * month it belongs to.
	 */
	private int currentJumpMonth = 0;

    private MdlgSelectTtimeViewDelegate delegate;

	public MdlgAlarmSelectTimeView(Context context) {
		this.context = context;
        Date date = new Date();
        // The unpadded pattern yields parts such as "3" and "7" that parse directly; the month is
        // the 1-based formatted value, not Calendar's 0-based field.
        currentDate = new SimpleDateFormat("yyyy-M-d").format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
		initViews();
	}

    private void initViews() {
    	selectTimeRl =  (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.dlg_alarm_select_time_view,null);
    	alarmSelectDayTxt = (TextView)selectTimeRl.findViewById(R.id.txt_alarm_select_day);
    	alarmSelectTimequantumTxt = (TextView)selectTimeRl.findViewById(R.id.txt_alarm_select_timequantum);
    	alarmTimeReset = (TextView)selectTimeRl.findViewById(R.id.txt_select_time_reset);
    	alarmTimeSure = (TextView)selectTimeRl.findViewById(R.id.txt_select_time_ok);
    	selectTimeDayLl = (LinearLayout)selectTimeRl.findViewById(R.id.ll_alarm_select_time_day);
    	selectTimeQuantumLl = (LinearLayout)selectTimeRl.findViewById(R.id.ll_alarm_select_timequantum);

    	startTimeSelector = (TimeSelector)selectTimeRl.findViewById(R.id.timeselecter_start_time);
    	endTimeSelecter = (TimeSelector)selectTimeRl.findViewById(R.id.timeselecter_end_time);
    	alarmMonthTitle = (TextView)selectTimeRl.findViewById(R.id.txt_select_month_title);
		alarmLeftImg = (ImageView)selectTimeRl.findViewById(R.id.img_alarm_time_left);
		alarmRightImg = (ImageView)selectTimeRl.findViewById(R.id.img_alarm_time_right);
		alarmTimeLeftRl = (RelativeLayout)selectTimeRl.findViewById(R.id.ll_alarm_time_left);
		alarmTimeRightRl = (RelativeLayout)selectTimeRl.findViewById(R.id.ll_alarm_time_right);
		initTimeSlot();

		weekSunTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_sun); // 星期日
        weekMonTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_mon); // 星期一
        weekTuesTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_tues); // 星期二
        weekWedTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_win); // 星期三
        weekThurTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_thur); // 星期四
        weekFriTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_fri); // 星期五
        weekSatTxt = (TextView) selectTimeRl.findViewById(R.id.txt_week_sat); // 星期六
        // The array is read at indexes 0 to 6 with Sunday first, so the resource needs at least
        // seven entries or the lookups throw.
        WEEK_STR = context.getResources().getStringArray(R.array.custom_calendar_date);
		weekSunTxt.setText(WEEK_STR[0]);
        weekMonTxt.setText(WEEK_STR[1]);
        weekTuesTxt.setText(WEEK_STR[2]);
        weekWedTxt.setText(WEEK_STR[3]);
        weekThurTxt.setText(WEEK_STR[4]);
        weekFriTxt.setText(WEEK_STR[5]);
        weekSatTxt.setText(WEEK_STR[6]);

		alarmSelectDayTxt.setOnClickListener(this);
		alarmSelectTimequantumTxt.setOnClickListener(this);
		alarmTimeReset.setOnClickListener(this);
		alarmTimeSure.setOnClickListener(this);
		alarmLeftImg.setOnClickListener(this);
		alarmRightImg.setOnClickListener(this);
		alarmTimeLeftRl.setOnClickListener(this);
		alarmTimeRightRl.setOnClickListener(this);

        //时间 选选择popupWindow
        selectTimePopupwindow = new PopupWindow(selectTimeRl);
        // Focusable lets the popup take key and touch input, and the transparent background
        // drawable gives it a window background.
        selectTimePopupwindow.setFocusable(true);
        selectTimePopupwindow.setOutsideTouchable(false);
        selectTimePopupwindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        selectTimePopupwindow.setWidth(ScreenUtils.getScreenWidth(context));
        // Multiplication runs before division, so a 1920-pixel screen gives 1920*3 = 5760, then /4
        // = 1440.
        selectTimePopupwindow.setHeight(ScreenUtils.getScreenHeight(context) * 3/4);
		// Fires on every dismissal, whether from hidePopupWindow or a confirmed OK, so the
		// delegate hears each close.
		selectTimePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (delegate != null)
				{
					delegate.onClickTimeDissmiss();
				}
			}
		});
    }




    /**
	 * 设置开始选中时间。
	 */
	private void initTimeSlot() {

		// One Calendar is mutated in place, so the order matters: the end string is formatted at
		// 23:59:59 before the fields are moved back to midnight. Both selectors allow a range from
		// the epoch start up to today 23:59, with end shown at today 23:59 and start at today
		// 00:00, so the default range is the whole current day.
		Calendar todayDate = Calendar.getInstance();
		todayDate.set(Calendar.HOUR_OF_DAY,23);
		todayDate.set(Calendar.MINUTE,59);
		todayDate.set(Calendar.SECOND,59);
		startTimeSelector.setSelecterTime("1970-01-01 00:00",CommonUtil.timeToString(todayDate.getTimeInMillis(),"yyyy-MM-dd HH:mm"));
		endTimeSelecter.setSelecterTime("1970-01-01 00:00",CommonUtil.timeToString(todayDate.getTimeInMillis(),"yyyy-MM-dd HH:mm"));
		endTimeSelecter.show(CommonUtil.timeToString(todayDate.getTimeInMillis(),"yyyy-MM-dd HH:mm"));
		todayDate.set(Calendar.HOUR_OF_DAY,0);
		todayDate.set(Calendar.MINUTE,0);
		todayDate.set(Calendar.SECOND,0);
		startTimeSelector.show(CommonUtil.timeToString(todayDate.getTimeInMillis(),"yyyy-MM-dd HH:mm"));

	}

	
	/**
	 * 显示当前月日历
	 */
	private void initTimeDay() {
		// Clears the stored check-in and check-out entities and the month and year offsets, so the
		// adapter rebuilds the current month from the date read in the constructor.
		inEntity = null;
        outEntity = null;
		jumpMonth = 0;
		jumpYear = 0;
		calV = new CalendarAdapter(context, jumpMonth, jumpYear,year_c, month_c,day_c);// 初始化日历数据源
		alarmTimeGrid.setAdapter(calV);
		addTextToTopTextView(alarmMonthTitle);

	}



	/**
	 * 设置头部当前的月日期
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// Produces the year, "年", the month, "月" and a trailing tab, using the shown year and
		// month from the adapter.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth())
				.append("月").append("\t");
		view.setText(textDate);
	}



	/**
	 *  清空的所有背景
	 */
	private void clearAllBg(){

		// getChildCount only counts cells that currently exist as views. Each child must be a
		// LinearLayout tagged with a CalendarItemEntity whose first child is a TextView, or the
		// casts fail. Unchecked cells get a fixed text colour, and checked cells get a white
		// background.
		int childCount = alarmTimeGrid.getChildCount();
		for (int i = 0; i < childCount; i++) {
			LinearLayout layout = (LinearLayout) alarmTimeGrid.getChildAt(i);
			CalendarItemEntity entity = (CalendarItemEntity) layout.getTag(); // 通过Tag取出数据;
			if (!entity.isCheck()) {
				TextView tView = (TextView) layout.getChildAt(0);
				int color = -7829368;
				tView.setTextColor(color);
			} else {
				TextView tView = (TextView) layout.getChildAt(0);
				tView.setBackgroundColor(Color.WHITE);
			}
		}
	}



	private void setSelectedView(View v, int  resId) {
		TextView textView = (TextView) v.findViewById(R.id.tvtext);
		// resId can be a drawable or a colour resource; resetTimeBg passes
		// R.color.alarm_seelct_time, which Resources.getDrawable returns as a ColorDrawable.
		Drawable selectedDrawable =  context.getResources().getDrawable(resId);
		textView.setBackground(selectedDrawable);
		cheekViewToAdd(v);
	}

	private void cheekViewToAdd(View view) {

		boolean isAdd = false;
		// Linear scan by identity; the list stays small because it only holds highlighted cells.
		for (View mView : selectedViews) {
			if (mView == view) {
				isAdd = true;
			}
		}
		if (!isAdd) {
			selectedViews.add(view);
		}
	}

	/**
	 * Only dismisses a showing window, and the dismissal runs the OnDismissListener and so the
	 * delegate's onClickTimeDissmiss.
	 */
	public void hidePopupWindow() {
		if (selectTimePopupwindow.isShowing()) {
			selectTimePopupwindow.dismiss();
		}
	}

	public  void setDelegate(MdlgSelectTtimeViewDelegate delegate)
	{
		this.delegate = delegate;
	}

    /**
     * Anchors the popup below v, shifted one pixel right. The selectors are repositioned only when
     * both strings are non-null; otherwise they keep their last values.
     */
    public void showPopubWindow(View v,String startTime,String endTime){

		selectTimePopupwindow.showAsDropDown(v, 1, 0);
        if (startTime != null && endTime != null)
		{
			isPress = false;
			if (startTimeSelector != null && endTimeSelecter != null)
			{
				startTimeSelector.show(startTime);
				endTimeSelecter.show(endTime);
			}
		}
	}


    /**
     * The value stored by the last OK click. It is assigned before the order check, so it can hold
     * a rejected range, and it is null before any OK click.
     */
    public String getStartTime(){
        return  strStartTime;
    }
    public String getEndTime(){
        return  strEndTime;
    }


    public  interface MdlgSelectTtimeViewDelegate
	{
		/**
		 * 点击确定
		 */
		void onClickTimeSure(String startTime, String endTime);

		/**
		 * 点击重置
		 */
		void onClickReset();

		/**
		 * 取消
		 */
		void onClickTimeDissmiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.txt_select_time_reset:
				// Reseeds both selectors to today 00:00 through 23:59 without calling the
				// delegate.
				initTimeSlot();
				isPress = false;
				break;
			case R.id.txt_select_time_ok:

				// Start gets ":00" and end gets ":59", so a range covering a single minute passes.
				// Picking 10:15 for both gives 10:15:00 < 10:15:59, which is accepted.
				strStartTime =   CommonUtil.timeToString(startTimeSelector.selectedCalender.getTimeInMillis(),"yyyy-MM-dd HH:mm")+":00";
				strEndTime =   CommonUtil.timeToString(endTimeSelecter.selectedCalender.getTimeInMillis(),"yyyy-MM-dd HH:mm")+":59";

				// An end equal to or before the start shows a toast and returns, leaving the popup
				// open and the delegate uncalled.
				if(CommonUtil.calendarFromString(strStartTime).getTimeInMillis() >= CommonUtil.calendarFromString(strEndTime).getTimeInMillis())
				{
					T.showShort(context,R.string.filemanage_time_error);
					return;
				}



				if (delegate != null)
				{
					delegate.onClickTimeSure(strStartTime,strEndTime);
				}

				hidePopupWindow();

				break;


		}

	}




	/**
	 * 切换为是否为选择时间段
	 * @param isDay
	 */
	private void changeTimeView(boolean isDay) {
		// Shows one panel and hides the other, and swaps the selected and normal background and
		// text colour between the day tab and the time-period tab.
		if (isDay) {
			selectTimeQuantumLl.setVisibility(View.GONE);
			selectTimeDayLl.setVisibility(View.VISIBLE);
			alarmSelectTimequantumTxt.setBackground(context.getResources()
					.getDrawable(R.drawable.alarm_select_time_right_nomal_bg));
			alarmSelectDayTxt.setBackground(context.getResources()
					.getDrawable(R.drawable.alarm_select_time_left_select_bg));
			alarmSelectDayTxt.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
			alarmSelectTimequantumTxt.setTextColor(context.getResources().getColor(R.color.black));



		} else {

			selectTimeQuantumLl.setVisibility(View.VISIBLE);
			selectTimeDayLl.setVisibility(View.GONE);
			alarmSelectTimequantumTxt.setBackground(context.getResources()
					.getDrawable(R.drawable.alarm_select_time_right_select_bg));
			alarmSelectDayTxt.setBackground(context.getResources()
					.getDrawable(R.drawable.alarm_select_time_left_nomal_bg));
			alarmSelectDayTxt.setTextColor(context.getResources().getColor(R.color.black));
			alarmSelectTimequantumTxt.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
		}
	}

	/**
	 * Stops the internal timer of each selector that exists; null selectors are skipped.
	 */
	public void cancelTimer()
	{
		if (startTimeSelector != null) {
			startTimeSelector.cancelTimer();
		}
		if (endTimeSelecter != null) {
			endTimeSelecter.cancelTimer();
		}
	}

	/**
	 * 当为拖动选中的状态重置回来
	 * @param jumpMonth
	 */
	private void resetTimeBg(int jumpMonth) {

        // A range stored while another month offset was shown is not repainted.
        if (currentJumpMonth != jumpMonth)
		{
			return;
		}

		if (firstPosition == -1 || lastPosition == -1) {
			return;
		}

		// A single-cell range uses the press drawable. Otherwise the range is inclusive: with
		// first 3 and last 6, cell 3 gets the left cap, cells 4 and 5 the plain colour, and cell 6
		// the right cap.
		if (firstPosition == lastPosition) {
			setSelectedView(alarmTimeGrid.getChildAt(firstPosition),R.drawable.alarm_select_time_press_bg);
		} else  {
			for (int i = firstPosition; i < lastPosition + 1; i++)
			{
				if (i == firstPosition) {

					setSelectedView(alarmTimeGrid.getChildAt(i), R.drawable.alarm_slelect_time_left_bg);
				} else if (i == lastPosition) {
					setSelectedView(alarmTimeGrid.getChildAt(i), R.drawable.alarm_slelect_time_right_bg);
				} else {
					setSelectedView(alarmTimeGrid.getChildAt(i), R.color.alarm_seelct_time);
				}
			}
		}
	}

}
