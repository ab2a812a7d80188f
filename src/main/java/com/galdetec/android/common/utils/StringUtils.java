package com.galdetec.android.common.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @param trim 为 true 时只含空白字符的字符串也算空
     */
    public static boolean isEmpty(String str, boolean trim) {
        if (str == null) {
            return true;
        }
        return trim ? str.trim().length() == 0 : str.length() == 0;
    }

    /**
     * null 转为 ""，其它转为 toString()，用于直接显示可能为空的值
     */
    public static String pass(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * null 和空串转为 "0"，其它转为 toString()，用于显示可能为空的数量，也给图片库一个非空的地址
     */
    public static String pass0(Object obj) {
        return obj == null || "".equals(obj) ? "0" : obj.toString();
    }

    /**
     * 超过 maxLength 个字符时截断，末尾的三个字符位置用 "..." 代替；
     * 如 maxLength 为 25 时最多保留 22 个字符再加 "..."
     */
    public static String getSummary(String str, int maxLength) {
        if (str == null) {
            return "";
        }
        if (str.length() <= maxLength) {
            return str;
        }
        return str.substring(0, Math.max(maxLength - 3, 0)) + "...";
    }
}
