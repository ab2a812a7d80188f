/*
 * Schedules and cancels one-shot or repeating AlarmManager broadcasts for calendar schedules, each
 * keyed by the schedule id as the PendingIntent request code so a later cancel with the same id
 * finds it. startAlarm derives the trigger time from the start time and lead-time code, and the
 * period from the repeat code. It then cancels any earlier alarm for that id and registers the new
 * one. The singleton keeps only the AlarmManager and PendingIntent from its latest call.
 */
package com.galdetec.saleassistant.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.entity.ScheduleEntity;

import java.util.Calendar;

/**
 * 日程闹钟管理者
 */
public class ScheduleAlarmManager {
	private static ScheduleAlarmManager instance;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;

	private ScheduleAlarmManager() {

	}

	public static ScheduleAlarmManager getInstance() {
		if (instance == null) {
			instance = new ScheduleAlarmManager();
		}
		return instance;
	}

	/**
	 * 重启闹钟
	 * 
	 * @param schedule
	 *            日程实体
	 */
	public void startAlarm(ScheduleEntity schedule, Context context) {
		Log.i("xyz", "startAlarm restart");
		// A triggerTime of -1 means no reminder, and then nothing is cancelled or set; a
		// circleType of 0 selects a one-shot alarm.
		int alarmStatus = schedule.getTriggerTime() == -1 ? 0 : 1;
		int isRepeat = schedule.getCircleType() == 0 ? 0 : 1;
		int id = schedule.getId();

		Calendar notifyTime = getNotifyTime(schedule);
		long intervalTime = getRepeatTime(schedule);
		// 是否设置了闹钟
		if (alarmStatus == 1) {
			// 闹钟已存在先取消
			cancelAlarm(context, id);

			if (isRepeat != 0) {
				// 设置循环闹钟
				setRepeatingAlarm(context.getApplicationContext(), notifyTime, id, intervalTime);
			} else {
				setAlarm(context.getApplicationContext(), notifyTime, id);
			}

		}
	}

	/**
	 * 发一次的闹钟. 一旦闹钟发出后, 这个闹钟将不在存在
	 */
	private void setAlarm(Context context, Calendar alarmTime, int alarmId) {
		// Converts the wall-clock alarm time to the elapsed-realtime clock as alarm time minus now
		// plus time since boot, e.g. 10 minutes ahead with 5000000 ms since boot gives 5600000; a
		// time already past gives a value before now, which AlarmManager delivers at once.
		Log.i("xyz", "setAlarm restart");
		// 获取系统服务
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 闹钟响了要做的：发送一个广播
		Intent intent = new Intent(context, AlarmReceiver.class);
		// FLAG_CANCEL_CURRENT on request code alarmId replaces any pending intent for the same
		// schedule, so this extra is always the current one.
		intent.putExtra("com.galdetec.xbb.intent.SCHEDULE_BROAD", alarmId);

		// 延迟意图, 取消闹钟需要
		pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// 获取当前时间
		long nowTime = Calendar.getInstance().getTimeInMillis();
		// 获取闹钟时间
		long setTime = alarmTime.getTimeInMillis();
		// 需要延迟的时间 闹钟时间 - 当前时间
		long delayTime = setTime - nowTime;

		// 换算为开机后经过的时间
		long realTime = delayTime + SystemClock.elapsedRealtime();

		// 按开机后经过的时间触发，不唤醒设备
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, realTime, pendingIntent);

		// 启用开机启动
		ComponentName comp = new ComponentName(context, BootReceiver.class);
		context.getPackageManager().setComponentEnabledSetting(comp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
	}

	/**
	 * 发重复的闹钟
	 * 
	 * @param context
	 *            上下文
	 * @param alarmTime
	 *            闹钟时间
	 * @param alarmId
	 *            闹钟ID
	 * @param intervalTime
	 *            间隔时间ms
	 */
	private void setRepeatingAlarm(Context context, Calendar alarmTime, int alarmId, long intervalTime) {
		// 获取系统服务
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 闹钟响了要做的：发送一个广播
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Uses the same time conversion and keying as setAlarm; intervalTime from getRepeatTime is
		// the fixed period after the first trigger.
		intent.putExtra("com.galdetec.xbb.intent.SCHEDULE_BROAD", alarmId);

		// 延迟意图, 取消闹钟需要
		pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		// 获取当前时间
		long nowTime = Calendar.getInstance().getTimeInMillis();
		// 获取闹钟时间
		long setTime = alarmTime.getTimeInMillis();
		// 需要延迟的时间 闹钟时间 - 当前时间
		long delayTime = setTime - nowTime;

		// 换算为开机后经过的时间
		long realTime = delayTime + SystemClock.elapsedRealtime();

		// 按开机后经过的时间触发，不唤醒设备
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, realTime, intervalTime, pendingIntent);

		// 启用开机启动
		ComponentName comp = new ComponentName(context, BootReceiver.class);
		// Makes sure BootReceiver is enabled so the alarm is restored after a reboot.
		context.getPackageManager().setComponentEnabledSetting(comp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
	}

	/**
	 * 根据ID取消闹钟
	 */
	public void cancelAlarm(Context context, int id) {

		// Matches on the same AlarmReceiver component and request code as the set methods; extras
		// are not compared when matching PendingIntents, so this bare intent still finds the alarm
		// for this id.
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// 构造与闹钟匹配的意图
		pendingIntent = PendingIntent.getBroadcast(context, id, new Intent(context, AlarmReceiver.class), 0);

		// 取消
		alarmManager.cancel(pendingIntent);

		// 保持开机启动
		ComponentName comp = new ComponentName(context, BootReceiver.class);
		// Kept enabled on cancel, since other schedules may still have alarms to restore after boot.
		context.getPackageManager().setComponentEnabledSetting(comp, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	/** 获取重复时长ms */
	public long getRepeatTime(ScheduleEntity schedule) {
		// Periods are fixed lengths in ms: code 1 is one day (86400000), 2 is seven days, 3 is
		// thirty days, 4 is 365 days, and 0 or an unknown code gives 0; the int product before the
		// L factor still fits.
		long repeatTime = 0l;
		switch (schedule.getCircleType()) {
		case 0: // 从不
			break;
		case 1:
			repeatTime = 1000 * 60 * 60 * 24L;
			break;
		case 2:
			repeatTime = 1000 * 60 * 60 * 24 * 7L;
			break;
		case 3:
			repeatTime = 1000 * 60 * 60 * 24 * 30L;
			break;
		case 4:
			repeatTime = 1000 * 60 * 60 * 24 * 365L;
			break;
		default:
			break;
		}

		return repeatTime;
	}

	/** 获取提醒时间 */
	public Calendar getNotifyTime(ScheduleEntity schedule) {
		// Starts from the schedule's start time and moves it back by the lead time chosen by
		// triggerTime; -1, 0 and unknown codes leave it at the start time.
		Calendar notifyTime = Calendar.getInstance();
		// 设置开始时间
		notifyTime.setTime(DateUtils.getDate(schedule.getStartTime()));

		int minute = notifyTime.get(Calendar.MINUTE); // 分
		int hour = notifyTime.get(Calendar.HOUR_OF_DAY); // 时
		int dayOfMonth = notifyTime.get(Calendar.DAY_OF_MONTH); // 日期

		switch (schedule.getTriggerTime()) {
		case -1: // 从不
			break;
		case 0: // 活动时间
			break;
		case 1:// 提前5分钟提醒
			// The Calendar from getInstance is lenient, so a negative minute borrows from the
			// hour: a 10:03 start with code 1 sets minute -2 and yields 09:58, and hours or days
			// below range roll back the same way.
			minute -= 5;
			notifyTime.set(Calendar.MINUTE, minute);
			break;
		case 2:// 提前15分钟提醒
			minute -= 15;
			notifyTime.set(Calendar.MINUTE, minute);
			break;
		case 3:// 提前30分钟提醒
			minute -= 30;
			notifyTime.set(Calendar.MINUTE, minute);
			break;
		case 4:// 提前1小时
			notifyTime.set(Calendar.HOUR_OF_DAY, hour - 1);
			break;
		case 5:// 提前2小时
			notifyTime.set(Calendar.HOUR_OF_DAY, hour - 2);
			break;
		case 6:// 提前1天
			notifyTime.set(Calendar.DAY_OF_MONTH, dayOfMonth - 1);
			break;
		case 7:// 提前2天
			notifyTime.set(Calendar.DAY_OF_MONTH, dayOfMonth - 2);
			break;
		case 8:// 提前1周
			notifyTime.set(Calendar.DAY_OF_MONTH, dayOfMonth - 7);
			break;
		}
		return notifyTime;
	}
}
