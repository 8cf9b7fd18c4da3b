/*
 * Builds a bottom popup for picking a date range and a set of hosts, and reports the choice
 * through MdlgSeniorSearchDelegate. The constructor fills a 100-entry year array, inflates the
 * layout, and sets six wheels (start and end year, month and day) to today. Changing a year or
 * month wheel rebuilds the matching day wheel so its length fits that month. showPopWindow must
 * run with a host list before a search has hosts: it clears each host's choose flag and binds the
 * list. Pressing txt_search reads all six wheels, formats two time strings and collects the chosen
 * captions.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.util.SeniorSearchDateWheelView;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 高级搜索对话框
 */
public class MdlgSeniorSearch implements View.OnClickListener, HostListAdapte.HostListAdapteDelegate, SeniorSearchDateWheelView.OnWheelChangedListener {
	/** 
	 * 高级搜索的设备
	 */
	private ListView seniorSearchList;
	/** 
	 * 高级搜索的确定，（开始搜索）
	 */
	private TextView txtSearch;
	/** 
	 * 高级搜索设备适配器
	 */
	private ListAdapter hostListAdapter;
	/** 
	 * 监听器
	 */
	private MdlgSeniorSearchDelegate delegate;
	/** 
	 * 高级搜索开始年
	 */
	private String[] seniorSearchStartYear;
	/** 
	 * 高级搜索开始月
	 */
	private String[] seniorSearchStartMonth = new String[] {
			"01",
			"02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	/** 
	 * 高级搜索结束月
	 */
	private String[] seniorSearchEndMonth = new String[] {
			"01",
			"02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12" };
	/** 
	 * 高级搜索天默认31天
	 */
	private String[] seniorSearchDay = new String[] {
			"01",
			"02", "03", "04", "05", "06", "07", "08", "09","10", "11","12","13","14","15",
			"16","17","18","19","20","21","22","23","24","25","26",
			"27","28","29","30","31"};
	/** 
	 * 高级搜索开始天
	 */
	private String[] seniorSearchStartDay = new String[] { "01",
			"02", "03", "04", "05", "06", "07", "08", "09","10", "11","12","13","14","15",
			"16","17","18","19","20","21","22","23","24","25","26",
			"27","28","29","30","31"};
	/** 
	 * 高级搜索结束天
	 */
	private String[] seniorSearchEndDay = new String[] { "01",
			"02", "03", "04", "05", "06", "07", "08", "09","10", "11","12","13","14","15",
			"16","17","18","19","20","21","22","23","24","25","26",
			"27","28","29","30","31"};
	/** 
	 * 二月平年天
	 */
	private String[] leapYearDay = new String[] { "01",
			"02", "03", "04", "05", "06", "07", "08", "09","10", "11","12","13","14","15",
			"16","17","18","19","20","21","22","23","24","25","26",
			"27","28"};
	/** 
	 * 二月闰年天
	 */
	private String[] nonleapYearDay = new String[] { "01",
			"02", "03", "04", "05", "06", "07", "08", "09","10", "11","12","13","14","15",
			"16","17","18","19","20","21","22","23","24","25","26",
			"27","28","29"};
	/** 
	 * 两年中小月天
	 */
	private String[] bothDay = new String[] { "01",
			"02", "03", "04", "05", "06", "07", "08", "09","10", "11","12","13","14","15",
			"16","17","18","19","20","21","22","23","24","25","26",
			"27","28","29","30"};
	/** 
	 * 高级搜索的开始年
	 */
	private SeniorSearchDateWheelView fileManageSetYearStartWV;
	/** 
	 * 高级搜索的开始月
	 */
	private SeniorSearchDateWheelView fileManageSetMonthStartWV;
	/** 
	 * 高级搜索的开始天
	 */
	private SeniorSearchDateWheelView fileManageSetDayStartWV;
	/** 
	 * 高级搜索的结束年
	 */
	private SeniorSearchDateWheelView fileManageSetYearEndWV;
	/** 
	 * 高级搜索的结束月
	 */
	private SeniorSearchDateWheelView fileManageSetMonthEndWV;
	/** 
	 * 高级搜索的结束天
	 */
	private SeniorSearchDateWheelView fileManageSetDayEndWV;
	/** 
	 * 高级搜索的开始年list
	 */
	private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetYearStartAWA;
	/** 
	 * 高级搜索的开始月adapter
	 */
	private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetMonthStartAWA;
	/** 
	 * 高级搜索的开始天adapter
	 */
	private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetDayStartAWA;
	/** 
	 * 高级搜索的结束年adapter
	 */
	private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetYearEndAWA;
	/** 
	 * 高级搜索的结束月adapter
	 */
	private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetMonthEndAWA;
	/** 
	 * 高级搜索的结束天adapter
	 */
	private SeniorSearchDateWheelView.ArrayWheelAdapter<String> fileManageSetDayEndAWA;
	/**
	 * Root view inflated from dlg_seniorsearch. The host list and all six wheels are looked up
	 * inside it, and it is the popup's content.
	 */
	private RelativeLayout linearLayoutRL;
	private PopupWindow popupWindow;
	/**
	 * Holds the caller's list by reference, not a copy. showPopWindow clears its choose flags,
	 * getHostInfo may replace it, and getHostIdInfo reads the flags back.
	 */
	private List<Host> hosts;
	private Context context;

	/**
	 * 完成高级搜索对话框的构造
	 *
	 * @param ctx (上下文对象)
	 */
	public MdlgSeniorSearch(Context ctx) {
		// The order matters: initTimeWheel reads the year array filled by getDate and finds its
		// wheels inside the layout inflated by initViews.
		this.context = ctx;
		getDate();
		initViews();
		initTimeWheel();
		addListener();
	}

	/**
	 * 初始化数据
	 */
	private void getDate() {
		seniorSearchStartYear = new String[100];
		Calendar calendar = Calendar.getInstance();
		// The year range starts 50 years back but never before 1971, and runs for 100 years. In
		// 2024 that gives 1974..2073; in 2020, 1970 is clamped, giving 1971..2070. Either way the
		// current year falls inside the range.
		calendar.add(Calendar.YEAR, -50);
		if(calendar.get(Calendar.YEAR)<1971){
			calendar.set(Calendar.YEAR, 1971);
		}
		for(int i = 0; i < 100; i++){
			// Stored as text because the wheel adapter shows strings; onChanged parses them back
			// with Integer.valueOf.
			seniorSearchStartYear[i] = calendar.get(Calendar.YEAR)+"";
			calendar.add(Calendar.YEAR, 1);
		}
	}

	/**
	 * 初始化views
	 */
	private void initViews() {
		linearLayoutRL = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_seniorsearch, null);
		txtSearch = (TextView) linearLayoutRL.findViewById(R.id.txt_search);
		seniorSearchList = (ListView) linearLayoutRL.findViewById(R.id.list_senior_search_host);
		txtSearch.setOnClickListener(this);
		// The popup wraps the inflated layout; its size and background are only set in
		// showPopWindow.
		popupWindow = new PopupWindow(linearLayoutRL);
	}

	/**
	 * 添加监听事件
	 */
	private void addListener() {
	}
	
	/**
	 * 初始化滑轮
	 */
	private void initTimeWheel() {
		// Snapshot of now, used for the default month and day on both the start and end wheels.
		Calendar calendar = Calendar.getInstance();
		// 高级搜索的开始年滑轮数据初始化
		fileManageSetYearStartWV = (SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_year_start);
		fileManageSetYearStartAWA = fileManageSetYearStartWV.new ArrayWheelAdapter<String>(
				context, seniorSearchStartYear);
		fileManageSetYearStartWV.setViewAdapter(fileManageSetYearStartAWA);
		int seniorsearch_year_start = Integer.valueOf(seniorSearchStartYear[0]);
		int seniorsearch_current_year = Calendar.getInstance().get(Calendar.YEAR);
		// The wheel index is the offset from the first listed year, e.g. 2024 - 1974 = 50, so the
		// wheel opens on the current year.
		fileManageSetYearStartWV.setCurrentItem(seniorsearch_current_year - seniorsearch_year_start);
		fileManageSetYearStartWV.addChangingListener(this);

		// 高级搜索的开始月滑轮数据初始化
		fileManageSetMonthStartWV = (SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_month_start);
		fileManageSetMonthStartAWA = fileManageSetMonthStartWV.new ArrayWheelAdapter<String>(
				context, seniorSearchStartMonth);
		fileManageSetMonthStartWV.setViewAdapter(fileManageSetMonthStartAWA);
		// Calendar.MONTH is zero-based, so it indexes straight into the "01".."12" array (March is
		// 2 and shows "03").
		fileManageSetMonthStartWV.setCurrentItem(calendar.get(Calendar.MONTH));
		fileManageSetMonthStartWV.addChangingListener(this);

		// 高级搜索的开始天滑轮数据初始化
		fileManageSetDayStartWV = (SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_day_start);
		fileManageSetDayStartAWA = fileManageSetDayStartWV.new ArrayWheelAdapter<String>(
				context, seniorSearchStartDay);
		fileManageSetDayStartWV.setViewAdapter(fileManageSetDayStartAWA);
		// DAY_OF_MONTH is 1-based, so subtract 1 for the index into the day array.
		fileManageSetDayStartWV.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		// Runs after the selection is set so the day wheel gets the right length for the current
		// month. Day wheels get no changing listener, because only year and month changes alter
		// the number of days.
		upDateStartTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
		
		// 高级搜索的结束年滑轮数据初始化
		fileManageSetYearEndWV = (SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_year_end);
		fileManageSetYearEndAWA = fileManageSetYearEndWV.new ArrayWheelAdapter<String>(
				context, seniorSearchStartYear);
		fileManageSetYearEndWV.setViewAdapter(fileManageSetYearEndAWA);
		// The end year wheel uses the same year array as the start wheel, so one index maps to one
		// year on both.
		fileManageSetYearEndWV.setCurrentItem(seniorsearch_current_year - seniorsearch_year_start);
		fileManageSetYearEndWV.addChangingListener(this);
		
		// 高级搜索的结束月滑轮数据初始化
		fileManageSetMonthEndWV = (SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_month_end);
		fileManageSetMonthEndAWA = fileManageSetMonthEndWV.new ArrayWheelAdapter<String>(
				context, seniorSearchEndMonth);
		fileManageSetMonthEndWV.setViewAdapter(fileManageSetMonthEndAWA);
		fileManageSetMonthEndWV.setCurrentItem(calendar.get(Calendar.MONTH));
		fileManageSetMonthEndWV.addChangingListener(this);
		
		// 高级搜索的结束天滑轮数据初始化
		fileManageSetDayEndWV = (SeniorSearchDateWheelView) linearLayoutRL.findViewById(R.id.wheelview_senior_search_settime_day_end);
		fileManageSetDayEndAWA = fileManageSetDayEndWV.new ArrayWheelAdapter<String>(
				context, seniorSearchEndDay);
		fileManageSetDayEndWV.setViewAdapter(fileManageSetDayEndAWA);
		fileManageSetDayEndWV.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);
		// Fits the end day wheel to the current month, as is done for the start wheel.
		upDateEndTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
	}

	/**
	 *  高级搜索的弹窗
	 *
	 * @param view (弹窗的父布局)
	 * @param width(弹窗的宽度)
	 * @param height(弹窗的高度)
	 * @param listHost(高级搜索的设备列表)
	 */
	public void showPopWindow(View view, int width, int height,
			List<Host> listHost) {
		// With a null list the popup is not shown, and the previous hosts and adapter stay as they
		// were.
		if(listHost == null){
			L.e("listHost == null");
			return;
		}
		hosts = listHost;
		Iterator<Host> iterator = hosts.iterator();
		while (iterator.hasNext()) {
			// Each non-null host is unmarked, so every showing starts with nothing selected. This
			// changes the caller's Host objects.
			Host host = (Host) iterator.next();
			if (null == host) {
				continue;
			}
			host.setChoose(false);
		}
		// A fresh adapter is built on every showing, bound to the same list object that hosts
		// refers to.
		hostListAdapter = new HostListAdapte(hosts, context);
		seniorSearchList.setAdapter(hostListAdapter);
		// The popup uses the full given width but only half the given height.
		popupWindow.setHeight(height/2);
		popupWindow.setWidth(width);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// Pinned to the bottom centre of the window that holds the given view.
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 获取设备
	@Override
	public void getHostInfo(List<Host> listHost) {
		// Callback from the host list adapter; it replaces the list that getHostIdInfo later
		// reads.
		hosts = listHost;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txt_search:
				//得到滑轮选择的开始时间
				String start_year = seniorSearchStartYear[fileManageSetYearStartWV.getCurrentItem()];
				String start_month = seniorSearchStartMonth[fileManageSetMonthStartWV.getCurrentItem()];
				String start_day = seniorSearchStartDay[fileManageSetDayStartWV.getCurrentItem()];

				//得到滑轮选择的结束时间
				String end_year = seniorSearchStartYear[fileManageSetYearEndWV.getCurrentItem()];
				String end_month = seniorSearchStartMonth[fileManageSetMonthEndWV.getCurrentItem()];
				String end_day = seniorSearchEndDay[fileManageSetDayEndWV.getCurrentItem()];
				
				// Whole days are inclusive: 2024/03/05 to 2024/03/07 gives "2024-03-05 00:00:00"
				// and "2024-03-07 23:59:59". This is the yyyy-MM-dd HH:mm:ss form the controller
				// parses.
				String mStartTime = start_year + "-" + start_month + "-" + start_day
						+ " " + "00:00:00";
				String mEndTime = end_year + "-" + end_month + "-" + end_day
						+ " " + "23:59:59";
				// May be an empty array; checking it is left to the delegate.
				String[] hostIdInforamtions = getHostIdInfo();
				// With no delegate set, pressing search has no effect.
				if(delegate != null){
					delegate.onClickSeniorSearch(mStartTime, mEndTime, hostIdInforamtions);
				}
				break;
			default:
				break;
		}
	}

	// 得到所有设备
	private String[] getHostIdInfo() {
		List<String> hostInfos = new ArrayList<String>();
		// Returns an empty array, never null, when there are no hosts.
		if (null == hosts || hosts.size() == 0) {
			return new String[0]; 
		}
		// Keeps only chosen hosts that have a non-empty caption, in list order, and returns their
		// captions.
		for (int i = 0; i < hosts.size(); i++) {
			// 选中的设备
			if (hosts.get(i).isChoose()
					&& hosts.get(i).getStrCaption() != null
					&& !"".equals(hosts.get(i).getStrCaption())) {
				hostInfos.add(hosts.get(i).getStrCaption());
			}
		}
		// The array is sized exactly to the kept captions before copying.
		String[] temp = new String[hostInfos.size()];
		hostInfos.toArray(temp);
		return temp;
	}

	/**
	 *  高级搜索的弹窗消失
	 */
	public void dissPopupWindow() {
		popupWindow.dismiss();
	}

	@Override
	public void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue) {
		// Only the four year and month wheels registered this listener. newValue is the moved
		// wheel's new index, and the other half of the date comes from the sibling wheel's current
		// item. Example: moving the start month wheel to index 1 gives month 2, paired with the
		// start year wheel's year.
		switch (wheel.getId()) {
		case R.id.wheelview_senior_search_settime_year_start:
			upDateStartTime(Integer.valueOf(seniorSearchStartYear[newValue]),Integer.valueOf(seniorSearchStartMonth[fileManageSetMonthStartWV.getCurrentItem()]));
			break;
		case R.id.wheelview_senior_search_settime_month_start:
			upDateStartTime(Integer.valueOf(seniorSearchStartYear[fileManageSetYearStartWV.getCurrentItem()]),Integer.valueOf(seniorSearchStartMonth[newValue]));
			break;
		case R.id.wheelview_senior_search_settime_year_end:
			upDateEndTime(Integer.valueOf(seniorSearchStartYear[newValue]),Integer.valueOf(seniorSearchStartMonth[fileManageSetMonthEndWV.getCurrentItem()]));
			break;
		case R.id.wheelview_senior_search_settime_month_end:
			upDateEndTime(Integer.valueOf(seniorSearchStartYear[fileManageSetYearEndWV.getCurrentItem()]),Integer.valueOf(seniorSearchEndMonth[newValue]));
			break;
		default:
			break;
		}
	}
	
	private void upDateStartTime(int year, int month){
		// The selected day index is kept from before the adapter swap so it can be clamped
		// afterwards.
		int current_sel_day = fileManageSetDayStartWV.getCurrentItem();
		// February gets 29 entries (nonleapYearDay) in a leap year and 28 (leapYearDay) otherwise.
		// April, June, September and November get 30 (bothDay), and every other month gets 31.
		if(sentencedDate(year)){//闰年
			if(month == 2){
				seniorSearchStartDay = nonleapYearDay;
			}
		}else{//平年
			if(month == 2){
				seniorSearchStartDay = leapYearDay;
			}
		}
		if(month == 4 || month == 6 || month == 9 || month == 11){
			seniorSearchStartDay = bothDay;
		}else if(month != 2){
			seniorSearchStartDay = seniorSearchDay;
		}
		
		// 高级搜索的开始天滑轮数据初始化
		fileManageSetDayStartAWA = fileManageSetDayStartWV.new ArrayWheelAdapter<String>(
				context, seniorSearchStartDay);
		fileManageSetDayStartWV.setViewAdapter(fileManageSetDayStartAWA);
		// Clamps only when the old index no longer fits. Example: index 30 (day 31) moving to
		// April becomes index 29 (day 30), and moving to February 2023 becomes 27 (day 28). A day
		// that still fits keeps its index.
		if(current_sel_day >= seniorSearchStartDay.length){
			fileManageSetDayStartWV.setCurrentItem(seniorSearchStartDay.length-1);
		}
	}
	
	private void upDateEndTime(int year, int month){
		// Same logic as upDateStartTime, applied to the end day wheel and seniorSearchEndDay.
		int current_sel_day = fileManageSetDayEndWV.getCurrentItem();
		if(sentencedDate(year)){//闰年
			if(month == 2){
				seniorSearchEndDay = nonleapYearDay;
			}
		}else{//平年
			if(month == 2){
				seniorSearchEndDay = leapYearDay;
			}
		}
		if(month == 4 || month == 6 || month == 9 || month == 11){
			seniorSearchEndDay = bothDay;
		}else if(month != 2){
			seniorSearchEndDay = seniorSearchDay;
		}
		
		// 高级搜索的结束天滑轮数据初始化
		fileManageSetDayEndAWA = fileManageSetDayEndWV.new ArrayWheelAdapter<String>(
				context, seniorSearchEndDay);
		fileManageSetDayEndWV.setViewAdapter(fileManageSetDayEndAWA);
		if(current_sel_day >= seniorSearchEndDay.length){
			fileManageSetDayEndWV.setCurrentItem(seniorSearchEndDay.length-1);
		}
	}
	
	/**
	 * 判断输入年份 是否为闰年
	 * @param year
	 * @return true 为闰年
	 */
	private boolean sentencedDate(int year) {
		// Gregorian rule: century years must divide by 400 (2000 true, 1900 false), and other
		// years by 4 (2024 true, 2023 false).
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				return true;
			}
		} else {
			if (year % 4 == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The start time ends in 00:00:00 and the end time in 23:59:59; the array holds the captions
	 * of the chosen hosts.
	 */
	public interface MdlgSeniorSearchDelegate{
		public void onClickSeniorSearch(String startTime, String endTime, String[] listHostIdInformation);
	}
	
	/**
	 * Must be set before the user presses search, or the click is dropped.
	 */
	public void setDelegate(MdlgSeniorSearchDelegate delegate){
		this.delegate = delegate;
	}
}
