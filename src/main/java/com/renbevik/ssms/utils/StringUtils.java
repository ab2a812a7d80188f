package com.renbevik.ssms.utils;

public class StringUtils {

	/**
	 * null、空串或只有空白字符时为 true
	 */
	public static boolean blankString(String s) {
		return s == null || s.trim().length() == 0;
	}
}
