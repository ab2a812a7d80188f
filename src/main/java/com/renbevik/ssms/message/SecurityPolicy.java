/*
 * Holds a message's security level and a time in minutes, turns them into a JSON string with keys
 * level and time and back, and maps levels and minute counts to display text and drawable
 * resources. The String constructor and toJsonObject form a round trip; the static helpers work on
 * plain ints and need no instance.
 */
package com.renbevik.ssms.message;

import com.renbevik.ssms.R;
import com.renbevik.ssms.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityPolicy {

	public static int LEVEL_NORMAL = 0; // 普通消息
	public static int LEVEL_PROTECTED = 1; // 受保护消息
	public static int LEVEL_TIMING = 2; // 定时消息
	public static int LEVEL_TIMELY = 3; // 限时消息

	private int level = LEVEL_NORMAL; // 安全等级
	private int time = 0; // 时间单位为分钟，通过分钟计算出具体的时间

	/**
	 * 默认的安全策略
	 */
	public SecurityPolicy() {
		level = LEVEL_NORMAL;
		time = 0;
	}

	/**
	 * 设置安全策略
	 * 
	 * @param level安全等级
	 * @param time安全时间
	 */
	public SecurityPolicy(int level, int time) {
		this.level = level;
		this.time = time;
	}

	/**
	 * 构造安全策略
	 * 
	 * @param jsonStr
	 */
	public SecurityPolicy(String jsonStr) {
		// A blank string, as StringUtils.blankString judges it, keeps the defaults of normal level
		// and zero time. A parse failure is printed and swallowed; if the time key is missing,
		// level has already been read from the JSON while time stays 0.
		if (!StringUtils.blankString(jsonStr)) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				level = json.getInt("level");
				time = json.getInt("time");
				// A timed message read with no time falls back to 5 minutes, the smallest preset
				// getTimeText knows; setTime and the int constructor do not apply this fallback.
				if (level == LEVEL_TIMING && time == 0) {
					time = 5;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	/**
	 * Returns a JSON string despite the name; level 2 with time 5 gives an object holding level 2
	 * and time 5, which the String constructor parses back.
	 */
	public String toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("level", level);
			json.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * Matching ignores case, so "Timing" gives LEVEL_TIMING, and any unrecognised word gives
	 * LEVEL_NORMAL; value must not be null, since toLowerCase is called on it.
	 */
	public static int getLevel(String value) {
		String ret = value.toLowerCase();
		if (ret.equals("protected")) {
			return LEVEL_PROTECTED;
		} else if (ret.equals("timing")) {
			return LEVEL_TIMING;
		} else if (ret.equals("timely")) {
			return LEVEL_TIMELY;
		} else {
			return LEVEL_NORMAL;
		}
	}

	/**
	 * Only the seven preset minute counts have their own text; any other value, such as 30, is
	 * shown as 5 minutes.
	 */
	public static String getTimeText(int time) {
		String ret = "";
		switch (time) {
		case 5:
			ret = "5分钟";
			break;
		case 15:
			ret = "15分钟";
			break;
		case 60:
			ret = "1小时";
			break;
		case 720:
			ret = "12小时";
			break;
		case 1440:
			ret = "1天";
			break;
		case 10080:
			ret = "7天";
			break;
		case 43200:
			ret = "30天";
			break;
		default:
			ret = "5分钟";
			break;
		}
		return ret;
	}

    /**
     * The level argument is not used; every level gets the same icon.
     */
    public static int getSecuritySrc(int level) {
        return R.drawable.img_insp_security;
    }
	/**
	 * Normal and protected levels use named drawables; LEVEL_TIMELY and every other level,
	 * including LEVEL_TIMING, return fixed numeric resource ids, and the same split holds for the
	 * send and record helpers below.
	 */
	public static int getSecurityEditTextSrc(int level) {
		int ret = R.drawable.security_editbg;
		 if (level == LEVEL_NORMAL) {
			 ret = R.drawable.security_editbg;
		 } else if (level == LEVEL_PROTECTED) {
			 ret = R.drawable.security_editbg_green;
		 } else if (level == LEVEL_TIMELY) { 
			 ret = 2130838309;
		 } else {
			 ret = 2130838310;
		 }
		return ret;
	}

	public static int getSecuritySendSrc(int level) {
		int ret = R.drawable.security_send_bg;
		if (level == LEVEL_NORMAL) {
			ret = R.drawable.security_send_bg;
		} else if (level == LEVEL_PROTECTED) {
			ret = R.drawable.security_send_bg_green;
		} else if (level == LEVEL_TIMELY) {
			ret = 2130838326;
		} else {
			ret = 2130838327;
		}
		return ret;
	}

	public static int getSecurityRecordSrc(int level) {
		int ret = R.drawable.security_record_bg;
		if (level == LEVEL_NORMAL) {
			ret = R.drawable.security_record_bg;
		} else if (level == LEVEL_PROTECTED) {
			ret = R.drawable.security_record_bg_green;
		} else if (level == LEVEL_TIMELY) {
			ret = 2130838321;
		} else {
			ret = 2130838323;
		}
		return ret;
	}

	/**
	 * 格式化时间
	 * 
	 * @param time
	 *            以分钟为单位
	 */
	public static String getSecurityTimeString(long time) {
		StringBuffer timeStr = new StringBuffer();
		// Splits minutes into days, leftover hours and minutes: 1530 gives day 1, hour (1530 -
		// 1440) / 60 = 1, minute 1530 % 60 = 30, printed as 1天1小时30分钟; zero leading units are
		// omitted.
		long day = (long) (time / 60 / 24);
		long hour = (long) ((time - (day * 24 * 60)) / 60);
		long minute = (long) (time % 60);
		if (day > 0) {
			timeStr.append(String.format("%d天%d小时%d分钟", day, hour, minute));
		} else if (hour > 0) {
			timeStr.append(String.format("%d小时%d分钟", hour, minute));
		} else {
			timeStr.append(String.format("%d分钟", minute));
		}
		return timeStr.toString();
	}
}
