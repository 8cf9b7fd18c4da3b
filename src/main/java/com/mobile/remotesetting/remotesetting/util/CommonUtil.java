/*
 * Static helpers for two jobs: turning millisecond timestamps, Calendar objects and date strings
 * into one another, and reading and writing single app settings in SharedPreferences. The date
 * helpers build a fresh SimpleDateFormat on each call, so they keep no state between calls. Each
 * setting lives in its own private preferences file, and the file name matches the key it holds. A
 * setter and its getter pair up only through that shared file name and key, so both must use the
 * same string. Boolean settings read as false and the gesture pattern reads as "" until they have
 * been written.
 */
package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import org.mozilla.universalchardet.UniversalDetector;

public class CommonUtil {
    /**
     * Builds the text field by field with no zero padding. Calendar.HOUR is the 12-hour value and
     * no AM/PM mark is added, so 15:05:09 becomes "3:5:9" after the year, month and day parts.
     * MONTH is zero-based, hence the +1.
     */
    public static String CalendarToString(Calendar c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c.get(Calendar.YEAR)).append("年");
        sb.append(c.get(Calendar.MONTH) + 1).append("月");
        sb.append(c.get(Calendar.DAY_OF_MONTH)).append("日");
        sb.append(c.get(Calendar.HOUR)).append(":");
        sb.append(c.get(Calendar.MINUTE)).append(":");
        sb.append(c.get(Calendar.SECOND));
        return sb.toString();
    }

    public static String format(long time, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    /**
     * Same as CalendarToString, but with dashes and HOUR_OF_DAY, so 15:05:09 on 2 March gives
     * "...-3-2 15:5:9". It is unpadded, so it is not the exact "yyyy-MM-dd HH:mm:ss" text that
     * calendarFromString expects, although a lenient parse accepts single digits.
     */
    public static String CalendarToStringEx(Calendar c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c.get(Calendar.YEAR)).append("-");
        sb.append(c.get(Calendar.MONTH) + 1).append("-");
        sb.append(c.get(Calendar.DAY_OF_MONTH)).append(" ");
        sb.append(c.get(Calendar.HOUR_OF_DAY)).append(":");
        sb.append(c.get(Calendar.MINUTE)).append(":");
        sb.append(c.get(Calendar.SECOND));
        return sb.toString();
    }

    /**
     * Never throws on bad input: a ParseException is printed, date stays null, and the Calendar
     * from getInstance, which holds the current time, is returned unchanged. A caller cannot tell
     * "now" from a failed parse.
     */
    public static Calendar calendarFromString(String time) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar ca = Calendar.getInstance();
        if (date != null) {
            ca.setTime(date);
        }
        return ca;
    }

    public static String timeToString(long timeLong, String formatStr) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        Date dt = new Date(timeLong);
        return formatter.format(dt);
    }

    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().trim();
    }

    /**
     * Splits a duration by successive remainders. For 90061000 ms, which is 1 day 1 h 1 min 1 s,
     * days is 1, hours is 1, minutes is 1 and seconds is 1, but only "1:1:1" is returned. The day
     * count is never put into the string, and the fields are not padded.
     */
    public static String formatDuring(long mss) {
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        return hours + ":" + minutes + ":" + seconds;
    }

    public static String CalendarToStringTime(Calendar c) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(c.getTime());
    }

    /**
     * Sets the zone to GMT so the long is formatted as an elapsed duration, not a local clock
     * time. For example, 3725000 ms gives "01:02:05". Past 24 hours the value wraps around.
     */
    public static String timeToData(long time) {
        Date date = new Date(time);
        SimpleDateFormat retFormat = new SimpleDateFormat("HH:mm:ss");
        retFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return retFormat.format(date);
    }

    /**
     * Same GMT approach, but the hour field is dropped. For example, 3725000 ms gives "02:05", so
     * anything of an hour or more wraps around.
     */
    public static String timeToDataEx(long time) {
        Date date = new Date(time);
        SimpleDateFormat retFormat = new SimpleDateFormat("mm:ss");
        retFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return retFormat.format(date);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone and returns epoch
     * milliseconds. It throws ParseException on mismatch instead of falling back as
     * calendarFromString does.
     */
    public static long dateToString(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(dateString);
        long millionSeconds = date.getTime();//毫秒
        return millionSeconds;
    }

    public static String longToData(long data) throws ParseException {
        Date date = new Date(data);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return sdf.format(date);
    }

    public static String getCurrentData() {
        String currentData;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        currentData = sdf.format(date);
        return currentData;
    }

    /**
     * Parses a date only, so the result is local midnight of that day in epoch milliseconds.
     */
    public static long timeToString(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(dateString);
        long millionSeconds = date.getTime();//毫秒
        return millionSeconds;
    }

    public static String getYesterdayData() throws ParseException {
        // Round-trips today through "yyyy-MM-dd" to get local midnight, then subtracts 86400000
        // ms, a value that still fits in an int, to land on the previous day before formatting it.
        long currentData = timeToString(getCurrentData()) - 1000 * 60 * 60 * 24;
        Date date = new Date(currentData);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String yesterdayData = sdf.format(date);
        return yesterdayData;
    }

    /*判断字符串是否爲 UTF-8 代码*/
    public static boolean isUTF8(byte[] buf) {
        // A null buffer counts as not UTF-8 and never reaches the detector.
        if (buf == null) {
            return false;
        }
        UniversalDetector detector = new UniversalDetector(null);
        // The whole buffer is fed in one call, and dataEnd must come before getDetectedCharset so
        // the detector commits to a guess.
        detector.handleData(buf, 0, buf.length);
        detector.dataEnd();
        String encoding = detector.getDetectedCharset();
        detector.reset();
        // getDetectedCharset gives null when no charset was settled on. That case, and any charset
        // name other than "UTF-8", returns false.
        if (encoding == null) {
            return false;
        } else if (encoding.equals("UTF-8")) {
            return true;
        }
        return false;
    }

    public static boolean saveCollectLogEnable(Context context, boolean enable) {
        SharedPreferences config = context.getSharedPreferences("collectLogEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("collectLogEnable", enable);
        // commit writes synchronously and returns whether the write succeeded, unlike the other
        // setters here, which call apply and return nothing.
        return editor.commit();
    }

    public static boolean getCollectLogEnable(Context context) {
        SharedPreferences config = context.getSharedPreferences("collectLogEnable", Context.MODE_PRIVATE);
        return config.getBoolean("collectLogEnable", false);
    }

    public static void saveStartUpLogEnable(Context context, boolean enable) {
        SharedPreferences config = context.getSharedPreferences("startUpCollectLogEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("startUpCollectLogEnable", enable);
        editor.apply();
    }

    public static boolean getStartUpLogEnable(Context context) {
        SharedPreferences config = context.getSharedPreferences("startUpCollectLogEnable", Context.MODE_PRIVATE);
        return config.getBoolean("startUpCollectLogEnable", false);
    }

    public static boolean getFingerPrintEnable(Context context) {
        SharedPreferences config = context.getSharedPreferences("fingerPrintEnable", Context.MODE_PRIVATE);
        return config.getBoolean("fingerPrintEnable", false);
    }

    public static void setFingerPrintEnable(Context context, boolean enable) {
        SharedPreferences config = context.getSharedPreferences("fingerPrintEnable", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("fingerPrintEnable", enable);
        editor.apply();
    }

    public static boolean isSetGesturePassword(Context context) {
        SharedPreferences config = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        // Only the empty default counts as unset, so any stored non-empty string, including
        // whitespace, counts as a set pattern.
        String temp = config.getString("pattern", "");
        return !"".equals(temp);
    }

    public static String getGesturePassword(Context context) {
        SharedPreferences config = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        return config.getString("pattern", "");
    }

    /**
     * This is the only writer of the "pattern" key that isSetGesturePassword and
     * getGesturePassword read. Saving "" makes isSetGesturePassword return false again.
     */
    public static void saveGesturePassword(Context context, String password) {
        SharedPreferences config = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putString("pattern", password);
        editor.apply();
    }

    public static boolean isShowSecurity(Context context) {
        SharedPreferences config = context.getSharedPreferences("showSecurity", Context.MODE_PRIVATE);
        return config.getBoolean("showSecurity", false);
    }

    public static void setShowSecurity(Context context, boolean enable) {
        SharedPreferences config = context.getSharedPreferences("showSecurity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("showSecurity", enable);
        editor.apply();
    }

    public static boolean isGestureLock(Context context) {
        SharedPreferences config = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
        return config.getBoolean("GestureLock", false);
    }

    public static void setGestureLock(Context context, boolean enable) {
        SharedPreferences config = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putBoolean("GestureLock", enable);
        editor.apply();
    }
}
