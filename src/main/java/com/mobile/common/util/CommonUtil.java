/*
 * Static helpers that format and parse dates and durations, check whether a byte array is detected
 * as UTF-8, and keep app settings in SharedPreferences. The date methods build a new
 * SimpleDateFormat on each call, so no formatter state is shared between calls. Each stored
 * setting lives in its own private preferences file, whose name matches its key, so a getter and
 * its setter must use the same name to see each other's value. The device list is stored as one
 * Gson JSON string and read back as a List of Host.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.common.vo.Host;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.mozilla.universalchardet.UniversalDetector;

public class CommonUtil {
	
	/**
	 * The hour comes from Calendar.HOUR, the 0–11 field, with no AM/PM marker; CalendarToStringEx
	 * uses HOUR_OF_DAY instead. No field is zero-padded, so minute 5 prints as "5".
	 */
	public static String CalendarToString(Calendar c) {
		return new StringBuilder().append(c.get(Calendar.YEAR)).append("年")
				.append((c.get(Calendar.MONTH) + 1)).append("月")
				.append(c.get(Calendar.DAY_OF_MONTH)).append("日")
				.append(c.get(Calendar.HOUR)).append(":").append(c.get(Calendar.MINUTE)).append(":")
				.append(c.get(Calendar.SECOND)).toString();
	}

	//将日期转换成自定格式
	public static String format(long time, String pattern) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
		return simpleDateFormat.format(new Date(time));
	}

	public static String CalendarToStringEx(Calendar c) {
		return new StringBuilder().append(c.get(Calendar.YEAR)).append("-")
				.append((c.get(Calendar.MONTH) + 1)).append("-")
				.append(c.get(Calendar.DAY_OF_MONTH)).append(" ")
				.append(c.get(Calendar.HOUR_OF_DAY)).append(":").append(c.get(Calendar.MINUTE)).append(":")
				.append(c.get(Calendar.SECOND)).toString();
	}


	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone. On a ParseException the
	 * stack trace is printed and the calendar still holds the current time, so callers cannot tell
	 * a failed parse from "now".
	 */
	public static Calendar calendarFromString(String calendarString) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date repeatDate = null;
		try {
			repeatDate = simpleDateFormat.parse(calendarString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		if (repeatDate != null) {
			calendar.setTime(repeatDate);
		}
		return calendar;
	}

	public static String timeToString(long time, String form) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(form);
		return simpleDateFormat.format(new Date(time));
	}

	public static String getUUID() {
		return UUID.randomUUID().toString().trim();
	}

	/**
	 * The result holds only hours within the day, minutes and seconds, without zero padding. For
	 * example, 3723000 ms gives 1 hour, 2 minutes and 3 seconds, which prints as "1:2:3".
	 */
	public static String formatDuring(long mss) {
		long days = mss / (1000 * 60 * 60 * 24);
		long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
		long seconds = (mss % (1000 * 60)) / 1000;
		return hours+":" + minutes + ":" + seconds;
	}

	public static String CalendarToStringTime(Calendar c) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		return simpleDateFormat.format(c.getTime());

	}

	/**
	 * The formatter is set to GMT so that a millisecond count reads as an elapsed duration rather
	 * than a local clock time. For example, 3723000 becomes "01:02:03". The value wraps after 24
	 * hours.
	 */
	public static String timeToData(long time){
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(date);
	}

	/**
	 * Like timeToData but keeps only minutes and seconds, so 3723000 gives "02:03" and the hour is
	 * dropped.
	 */
	public static String timeToDataEx(long time){
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(date);
	}

	//日期转成毫秒数
	public static long dateToString(String date) throws ParseException {
		// The string is read in the default time zone, and the result is epoch milliseconds. Text
		// that does not match the pattern throws ParseException to the caller.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = format.parse(date);
		return date1.getTime();

	}

	//毫秒数转换成日期
	public static String longToData(long second) throws ParseException {
		Date date = new Date(second);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		return sdf.format(date);
	}

	//获取当前日期
	public static String getCurrentData(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		Date date = new Date();
		return sdf.format(date);
	}

	/**
	 * Parses a "yyyy-MM-dd" date as local midnight in epoch milliseconds. getYesterdayData relies
	 * on this.
	 */
	public static long timeToString(String date) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = format.parse(date);
		return date1.getTime();
	}

	/**
	 * The string is parsed in the default zone, shifted by the device's current offset minus GMT's
	 * offset of zero, and formatted again with the same pattern. On a UTC+8 device with form
	 * "HH:mm:ss", "10:00:00" becomes "18:00:00". Both offsets are taken at the current instant,
	 * not at the parsed time.
	 */
	public static String time2TimeZone(String date, String form){
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(form,Locale.CHINA);
		try {
			long time = mSimpleDateFormat.parse(date).getTime();
			long cha;
			Date now = new Date();
			TimeZone tz = TimeZone.getDefault();
			long phoneoffset = tz.getOffset(now.getTime());
			long cameraoffset = TimeZone.getTimeZone("GMT0").getOffset(now.getTime());
			cha = (phoneoffset-cameraoffset) + time;
			return mSimpleDateFormat.format(new Date(cha));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// This is reached only after a parse failure, so callers get an empty string instead of an
		// exception.
		return "";
	}

	//获得昨天的日期
	public static String getYesterdayData() throws ParseException {
		// Going through the date string truncates "now" to today's local midnight before one fixed
		// day of 86400000 ms is subtracted.
		long now = timeToString(getCurrentData());
		long yesterdayTime = 3600 * 24 * 1000;
		long yes = now - yesterdayTime;
		Date date = new Date(yes);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	public static boolean isUTF8(byte[] bytes){
		if(bytes == null) return false;
		// 传入null表示不使用回调监听
		UniversalDetector detector = new UniversalDetector(null);

		// 探测编码方式
		detector.handleData(bytes, 0, bytes.length);
		// dataEnd must come after all data is fed so the detector can settle on a result.
		// getDetectedCharset is read only after that.
		detector.dataEnd();
		String charset = detector.getDetectedCharset();
		detector.reset();

		// The detector gives null when it reaches no conclusion. That case and any charset name
		// other than exactly "UTF-8" both return false.
		if(charset == null) return false;
		if(charset.equals("UTF-8"))return true;
		return false;
	}

	/**
	 * 保存获取的日志权限
	 * @param context
	 * @param collectLogEnable
	 */

	public static boolean saveCollectLogEnable(Context context, boolean collectLogEnable) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("collectLogEnable", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("collectLogEnable", collectLogEnable);
		// commit writes synchronously and returns whether the write succeeded. The other setters
		// use apply, which writes in the background and reports nothing.
		return editor.commit();
	}

	public static boolean getCollectLogEnable(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("collectLogEnable", Context.MODE_PRIVATE);
		// Returns false until a value has been saved.
		return sharedPreferences.getBoolean("collectLogEnable", false);
	}


	/**
	 * 保存获取的开机启动日志权限
	 * @param context
	 */

	public static void saveStartUpLogEnable(Context context, boolean startUpCollectLogEnable) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("startUpCollectLogEnable", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("startUpCollectLogEnable", startUpCollectLogEnable);
		editor.apply();
	}

	public static boolean getStartUpLogEnable(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("startUpCollectLogEnable", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("startUpCollectLogEnable", false);
	}

	/**
	 * 获取指纹是否打开
	 * @param context
     */
	public static boolean getFingerPrintEnable(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("fingerPrintEnable", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("fingerPrintEnable", false);
	}

	public static void setFingerPrintEnable(Context context, boolean fingerPrintEnable) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("fingerPrintEnable", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("fingerPrintEnable", fingerPrintEnable);
		editor.apply();
	}


	/**
	 * 判断是否设置过手势密码
	 *
	 * @param context
	 */
	public static boolean isSetGesturePassword(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
		// A missing key and an empty stored string both read as "not set", so saving "" through
		// saveGesturePassword clears it as far as this check goes.
		return !"".equals(sharedPreferences.getString("pattern", ""));

	}

	/**
	 * 获取手势密码
	 */
	public static String getGesturePassword(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
		// Shares the file and key with isSetGesturePassword and saveGesturePassword, and returns
		// "" when nothing is stored.
		return sharedPreferences.getString("pattern", "");

	}

	/**
	 * 存储手势密码
	 *
	 * @param password
	 */
	public static void saveGesturePassword(Context context, String password) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("pattern", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("pattern", password);
		editor.apply();
	}

	/**
	 * 获取是否显示手势密码
	 * @param context
     */
	public static boolean isShowSecurity(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("showSecurity", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("showSecurity", false);
	}

	/**
	 * 设置是否显示手势密码
	 *
	 * @param context
	 */
	public static void setShowSecurity(Context context, boolean b) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("showSecurity", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("showSecurity", b);
		edit.apply();
	}

	/**
	 * 获取手势密码锁是否开启
	 */
	public static boolean isGestureLock(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("GestureLock", false);
	}

	/**
	 * 设置手势密码锁是否开启
     */
	public static void setGestureLock(Context context, boolean b) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("GestureLock", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("GestureLock", b);
		edit.apply();
	}


	public static void saveDeviceList(Context context, List<Host> list) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("deviceList", Context.MODE_PRIVATE);
		Gson gson = new Gson();
		// The whole list is serialized and replaces any earlier value, so saving is all-or-nothing
		// rather than a per-item update.
		String data = gson.toJson(list);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("deviceList", data);
		editor.apply();
	}

	public static List<Host> getDeviceList(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("deviceList", Context.MODE_PRIVATE);
		// Before any save, the default is an empty string. Gson's fromJson returns null for empty
		// input, so callers receive null rather than an empty list.
		String data = sharedPreferences.getString("deviceList", "");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic List<Host> type so Gson builds Host
		// objects instead of untyped maps.
		return gson.fromJson(data, new TypeToken<List<Host>>() {
		}.getType());
	}

}
