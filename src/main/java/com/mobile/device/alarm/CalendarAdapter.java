/*
 * Feeds a 42-cell month grid (six weeks of seven days) used to pick dates. The constructors,
 * update and setLastData turn a base year and month plus a month offset into the month to show.
 * getCalendar then asks SpecialCalendar for the month length and first weekday, and getweek fills
 * dayNumber with day-dot-millis strings for trailing days of the previous month, the month itself
 * and leading days of the next. getView reads these strings, greys days after today, blanks cells
 * outside the month and tags each view with a CalendarItemEntity. The position helpers read the
 * same array, so getCalendar must run before them.
 */
package com.mobile.device.alarm;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
    public boolean isLeapyear = false;  //是否为闰年
    public int daysOfMonth = 0;      //某月的天数
    public int dayOfWeek = 0;        //具体某一天是星期几
    public int lastDaysOfMonth = 0;  //上一个月的总天数
    /**
     * Each entry is the day number, a dot, then epoch millis. The part before the dot is the cell
     * label; getDateByClickItem returns the whole string.
     */
    public String[] dayNumber = new String[42];  //一个gridview中的日期存入此数组中
    public SpecialCalendar sc = null;
    public Context context;
    public Resources res = null;
    public Drawable drawable = null;
    public String currentYear = "";
    public String currentMonth = "";//1~12月实际月份
    public String currentDay = "";
    
    //创建一个具有默认格式的SimpleDateFormat
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
    //系统当天日期，用以标记当天
    public String sysDate = sdf.format(new Date());
    /**
     * Today's parts come from pattern yyyy-M-d, so they have no leading zeros and can be compared
     * as text with String.valueOf of ints in getweek.
     */
    public String sys_year = sysDate.split("-")[0];
    public String sys_month = sysDate.split("-")[1];
    public String sys_day = sysDate.split("-")[2];
    private Calendar currCalendar; 
    private int currDay;
    private int currMonth;
    private int currYear;
    
    //星期几
    private int cWeek;    
    
    /**
     * Number of days after today used to build wantCalendar in the no-argument constructor.
     */
    private int selectedSize = 90;
    
    private Calendar wantCalendar;
    private int wantYear;
    private int wantMonth;
    private int wantDay;
    
    //当前应该选中的序号
    public int currentFlag = -1;
    /**
     * getweek sets showYear and showMonth to the shown month. getView parses them, so they must be
     * filled by getCalendar first, because parsing the initial empty string throws
     * NumberFormatException.
     */
    public String showYear = "";
    public String showMonth = "";
    public String animalsYear = "";
    public String leapMonth = "";    //闰哪一个月
    private int cMonth; //实际的月份
    private int cYear; //实际的年
    private int firstPosition = -1;		//选中的第一个天索引
    private int lastPosition = -1;		//选中的最后一个天索引

    /**
     * Captures today, with the month converted to 1-12, plus the date selectedSize days ahead. The
     * other constructor calls this one first, so both snapshots exist before any month is built.
     */
    public CalendarAdapter() {
    	currCalendar = Calendar.getInstance();
		currDay = currCalendar.get(Calendar.DAY_OF_MONTH);
		currMonth = currCalendar.get(Calendar.MONTH) +1;
		currYear = currCalendar.get(Calendar.YEAR);
		
		wantCalendar = (Calendar)currCalendar.clone();
		wantCalendar.add(Calendar.DAY_OF_YEAR, selectedSize);
		wantYear = wantCalendar.get(Calendar.YEAR);
		wantMonth = wantCalendar.get(Calendar.MONTH) +1;
		wantDay = wantCalendar.get(Calendar.DAY_OF_MONTH);
	}

    public CalendarAdapter(Context context, int jumpMonth, int yearStart, int year, int month,int day) {
        this();
        this.context = context;
        sc = new SpecialCalendar();
        // 根据跳转的月数计算要显示的年月
        if ((month + jumpMonth) > 0) {
            // month is 1-12 and jumpMonth is any offset. A sum that is a multiple of 12 means
            // December of the year before the quotient: 11+1=12 gives December of year. Otherwise
            // 11+3=14 gives February of year+1.
            if (((month + jumpMonth) % 12) == 0) {
                currentMonth = String.valueOf(12);
                currentYear = String.valueOf((year + ((month + jumpMonth) / 12) - 1));
            } else {
                currentYear = String.valueOf((year + ((month + jumpMonth) / 12)));
                currentMonth = String.valueOf(((month + jumpMonth) % 12));
            }
        } else {
            // A sum of zero or less lands here. Java's % keeps the dividend's sign, so 3-5=-2
            // gives month 12+(-2)=10 of year-1, 1-1=0 gives December of year-1, and -12 gives
            // December of year-2.
            currentYear = String.valueOf((year - 1 + ((month + jumpMonth) / 12)));
            currentMonth = String.valueOf((12 + (month + jumpMonth) % 12));
        }
        currentDay = String.valueOf(day);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }


    /**
     * Uses the same month arithmetic as the constructor, then calls notifyDataSetChanged so the
     * grid redraws.
     */
    public void update(int jumpMonth, int yearStart, int year, int month,int day) {
        // 根据跳转的月数计算要显示的年月
        if ((month + jumpMonth) > 0) {
            if (((month + jumpMonth) % 12) == 0) {
                currentMonth = String.valueOf(12);
                currentYear = String.valueOf((year + ((month + jumpMonth) / 12) - 1));
            } else {
                currentYear = String.valueOf((year + ((month + jumpMonth) / 12)));
                currentMonth = String.valueOf(((month + jumpMonth) % 12));
            }
        } else {
            currentYear = String.valueOf((year - 1 + ((month + jumpMonth) / 12)));
            currentMonth = String.valueOf((12 + (month + jumpMonth) % 12));
        }
        currentDay = String.valueOf(day);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Always 42, so every month fills six full weeks regardless of its length.
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CalendarItemEntity entity = new CalendarItemEntity();
        // Recycled views keep their old text and colour, so both are reset below on every call
        // before the date checks.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item,null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
        String d = dayNumber[position].split("\\.")[0];//11.2
        SpannableString sp = new SpannableString(d);
        textView.setText(sp);
        textView.setTextColor(Color.GRAY);
        entity.setCheck(false);
        entity.setCurrentDay(Integer.parseInt(sp.toString()));

        //当前之前的
        Calendar preCal = (Calendar)currCalendar.clone();
        preCal.add(Calendar.DAY_OF_MONTH, -1);
        // A cell turns black and is marked selectable when the shown month is before today's
        // month, or is today's month and the day label is not after today. Only labels are
        // compared, so cells from neighbouring months are judged as if they were in the shown
        // month, then overridden below.
        if(currYear > Integer.parseInt(getShowYear())){
        	textView.setTextColor(Color.BLACK);
        	entity.setCheck(true);
        }else{
        	if(currYear == Integer.parseInt(getShowYear()) && currMonth > Integer.parseInt(getShowMonth())){
        		textView.setTextColor(Color.BLACK);
        		entity.setCheck(true);
        	}else{
	        	if(currYear == Integer.parseInt(getShowYear()) && currMonth == Integer.parseInt(getShowMonth()) && currDay >= Integer.parseInt(d)){
	        		textView.setTextColor(Color.BLACK);
	        		entity.setCheck(true);
	        	}
        	}
        }
        
       
        // Cells outside the shown month lose their text and selectable flag, even if the checks
        // above marked them.
        if(position < dayOfWeek  || position >= dayOfWeek + daysOfMonth){  //前一个月或后一个月
            textView.setText("");
        	entity.setCheck(false);
        }
        
        // The entity carries each cell's real month: leading cells get December of cYear-1 when
        // January is shown, and trailing cells get January of cYear+1 when December is shown.
        if(position < dayOfWeek){//前一个月
        	if(cMonth == 1){
        		entity.setMonth(12);	
        		entity.setYear(cYear-1);
        	}else{
        		entity.setMonth(cMonth-1);	
        		entity.setYear(cYear);
        	}
        }else if(position < (dayOfWeek+daysOfMonth)  &&  position >= (dayOfWeek)){//本月
        	entity.setMonth(cMonth);
    		entity.setYear(cYear);
        }else if(position >= (dayOfWeek+daysOfMonth)){//后一个月
    		if(cMonth == 12){
        		entity.setMonth(1);	
        		entity.setYear(cYear +1);
        	}else{
        		entity.setMonth(cMonth+1);	
        		entity.setYear(cYear);
        	}
        }
        
        // Click handlers read the day, month, year and selectable flag back from this tag.
        convertView.setTag(entity);
        return convertView;
    }
    
    /**
     * 得到某年的某月的天数且这月的第一天是星期几
     * @param year
     * @param month
     */
    public void getCalendar(int year, int month) {
        isLeapyear = sc.isLeapYear(year); //是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); //某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month); //某月第一天为星期几
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); //上一个月的总天数
        cMonth = month;
        cYear = year;
        Calendar c = Calendar.getInstance();
        // The set call with a zero-based month fixes today's date and replaces whatever setTime
        // stored. Because Calendar.SUNDAY is 1, subtracting 1 makes cWeek count from 0 for Sunday.
        c.setTime(new Date(currYear,currMonth,currDay));
        c.set(currYear, currMonth-1, currDay);
        cWeek = c.get(Calendar.DAY_OF_WEEK)-1;
        getweek(year, month);

    }

    //将一个月中的每一天的值添加入数组dayNumber中
    private void getweek(int year, int month){
        int j = 1;
        for(int i=0; i<dayNumber.length; i++){
            Calendar c = Calendar.getInstance();
        	if(i < dayOfWeek){ //前一个月
        		// Leading cells end on the previous month's last day: with 30 days and dayOfWeek
        		// 3, temp is 28 and cells 0-2 hold 28, 29 and 30. Calendar months are zero-based,
        		// so month-2 is the previous month, and the default lenient Calendar rolls -1 back
        		// to December of year-1.
        		int temp = lastDaysOfMonth - dayOfWeek + 1;
        		c.set(year, month - 2, temp+i);
        		dayNumber[i] = (temp + i) + "." + c.getTimeInMillis();
        	}else if(i < dayOfWeek + daysOfMonth){	//本月
        		// The first day of the month sits at index dayOfWeek. Millis come from
        		// Calendar.getInstance, so they keep the current time of day rather than midnight.
        		String day = String.valueOf(i - dayOfWeek + 1); //得到的日期
        		c.set(year, month - 1, Integer.parseInt(day));
        		dayNumber[i] = (i - dayOfWeek + 1) + "." + c.getTimeInMillis();
        				
        		//对于当前月才去标记当前日期
        		if(sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month)) && sys_day.equals(day)){
        			//标记当前日期
        			currentFlag = i;
        		}
        		// Every in-month cell rewrites the same values; getView depends on them.
        		setShowYear(String.valueOf(year));
        		setShowMonth(String.valueOf(month));
        	}else{	//下一个月
        		// Used as a zero-based index, month is the following month, so trailing cells get
        		// dates 1, 2 and onward; December rolls into January of year+1.
        		c.set(year, month, j);
        		dayNumber[i] = (j) + "." + c.getTimeInMillis();
        		j++;
        	}
        }
        currCalendar = Calendar.getInstance();
    }
    
    /**
     * 点击每一个item时返回item中的日期
     * @param position
     * @return
     */
    public String getDateByClickItem(int position){
    	// Returns the raw day-dot-millis string; callers split it themselves.
    	return dayNumber[position];
    }
    
    /**
     * 在点击gridView时，得到这个月中第一天的位置
     * @return
     */
    public int getStartPositon(){
    	// Seven more than the adapter index of day 1, for example dayOfWeek 3 returns 10.
    	return dayOfWeek+7;
    }
    
    /**
     * 在点击gridView时，得到这个月中最后一天的位置
     * @return
     */
    public int getEndPosition(){
    	// Seven more than the index of the last day, for example dayOfWeek 3 and 31 days give
    	// 3+31+7-1 = 40.
    	return  (dayOfWeek+daysOfMonth+7)-1;
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }
    
    public String getAnimalsYear() {
        return animalsYear;
    }

    public void setAnimalsYear(String animalsYear) {
        this.animalsYear = animalsYear;
    }

    public String getLeapMonth() {
        return leapMonth;
    }

    public void setLeapMonth(String leapMonth) {
        this.leapMonth = leapMonth;
    }

    //供外部调用,点击其他月份后年月的变化
    public void setLastData(String year,String month) {

        // Takes a 1-based year and month as strings; non-numeric text makes parseInt throw.
        currentYear = String.valueOf(year);
        currentMonth = String.valueOf(month);
        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
        notifyDataSetChanged();
    }
    
    /**
     * 查找本月中某天的位置，找不到返回-1
     * @param day
     * @return 位置
     */
    public int getFirstPostion(String day){
    	// Scans from day 1 through one cell past the last day. A day beyond the month length can
    	// only meet that extra cell, whose label is 1, so it returns -1. A match is also stored in
    	// firstPosition.
    	for(int i = dayOfWeek;i<dayOfWeek+daysOfMonth+1;i++){
    		if(dayNumber[i].split("\\.")[0].equals(day)){
    			firstPosition = i;
    			return firstPosition;
    		}
    	}
		return -1;
    }
    
    public int getLastPostion(String day){
    	// Same scan as getFirstPostion, but a match is stored in lastPosition.
    	for(int i = dayOfWeek;i<dayOfWeek+daysOfMonth+1;i++){
    		if(dayNumber[i].split("\\.")[0].equals(day)){
    			lastPosition = i;
    			return lastPosition;
    		}
    	}
		return -1;
    }
    
    
}
