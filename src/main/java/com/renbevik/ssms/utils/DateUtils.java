package com.renbevik.ssms.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * IMCP 报文里的时间是 UTC 的 "yyyy-MM-dd HH:mm:ss"，交给应用时换成本地时间的同一格式。
 */
public class DateUtils {

	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 毫秒时间转为报文用的 UTC 时间串，例如 0 得到 "1970-01-01 00:00:00"
	 */
	public static String getDateAndTime(long millis) {
		SimpleDateFormat utc = new SimpleDateFormat(FORMAT, Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return utc.format(new Date(millis));
	}

	/**
	 * UTC 时间串转为本地时间串（格式不变）。无法解析时原样返回。
	 */
	public static String UTCToLoaclTime(String utcTime) {
		if (utcTime == null) {
			return null;
		}
		SimpleDateFormat utc = new SimpleDateFormat(FORMAT, Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			Date date = utc.parse(utcTime);
			SimpleDateFormat local = new SimpleDateFormat(FORMAT, Locale.US);
			local.setTimeZone(TimeZone.getDefault());
			return local.format(date);
		} catch (ParseException e) {
			return utcTime;
		}
	}
}
