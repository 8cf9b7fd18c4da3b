/*
 * Date helpers for laying out a month grid: a leap-year test, the day count of a month, and the
 * weekday of a month's first day. getDaysOfMonth and getWeekdayOfMonth also keep their last result
 * in fields.
 */
package com.mobile.device.alarm;

import java.util.Calendar;

public class SpecialCalendar
{
    private int daysOfMonth = 0;     // 某月的天数
    private int dayOfWeek = 0;      // 具体某一天是星期几

    // 闰年的判断规则
    public boolean isLeapYear(int year)
    {
        // 2000 is leap because it divides by 400; 1900 is not; 2024 is, because it divides by 4
        // but not by 100.
        if (year % 100 == 0 && year % 400 == 0)
            return true;
        else if (year % 100 != 0 && year % 4 == 0)
            return true;
        else
            return false;
    }

    // 取得月天数
    public int getDaysOfMonth(boolean leapyear, int month)
    {
        switch (month)
        {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 2:
                daysOfMonth = leapyear ? 29 : 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            default:

                // A month outside 1..12 returns the previously stored value, which is 0 before any
                // valid call.
                break;
        }
        return daysOfMonth;
    }

    // 指定某年中的某月的第一天是星期几
    public int getWeekdayOfMonth(int year, int month)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1); // 此处month需减一！否则日历不正确
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 for Sunday through
        // 6 for Saturday.
        dayOfWeek = (cal.get(Calendar.DAY_OF_WEEK) - 1);
        return dayOfWeek;
    }
}
