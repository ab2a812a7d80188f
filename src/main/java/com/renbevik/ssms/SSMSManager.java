/*
 * Singleton that owns the account, message, servers and upload managers and schedules broadcast
 * alarms. Its constructor takes the context from ContextHolder, so the class must first be used
 * after SSMSService.onCreate has set it, or each manager receives null. startService and
 * stopService pass the lifecycle on to the managers, and stopService also cancels the alarm with
 * request code 99.
 */
package com.renbevik.ssms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.soldarex.download.upload.UploadManager;
import com.renbevik.ssms.account.AccountManager;
import com.renbevik.ssms.message.MessageManager;
import com.renbevik.ssms.smmsservers.SMMSServersManager;

public class SSMSManager {
	/**
	 * SSMS 全局上下文引用实例。
	 */
	private static Context appContext;
	/**
	 * Created at class load, so appContext is whatever ContextHolder holds at that moment.
	 */
	public static SSMSManager INSTANCE = new SSMSManager();
	private SMMSServersManager serversManager;
	private AccountManager accountManager;
	private MessageManager messageManager;
	private UploadManager uploadManager;

	private SSMSManager() {
		super();

		Log.e("SSMSManager", "new SSMSManager");

		// setContext writes the static field, so static callers of getContext see this same value.
		setContext(ContextHolder.getContext());

		if (ContextHolder.getContext() == null) {
			Log.e("SSMSManager", "new ssmsmanager SSMSManager getcontext is null");
		}
		accountManager = new AccountManager(appContext);
		messageManager = new MessageManager(appContext);
		serversManager = new SMMSServersManager(appContext);
	}

	public void startService() {
		accountManager.startService();
		messageManager.startService();
	}

	public void stopService() {
		accountManager.stopService();
		messageManager.stopService();
		serversManager.stopService();

		// Cancels a broadcast to this class with a null action under id 99; only an alarm set with
		// those same values is removed.
		cancelAlarm(ContextHolder.getContext(), this.getClass(), 99, null);
	}

	public void addHandler(Handler p) {

	}

	public void removeHandler(Handler p) {

	}

	/**
	 * The interval is in seconds: 30 schedules a one-shot broadcast 30000 ms of elapsed realtime
	 * from now and wakes the device; zero or a negative value sends the broadcast at once instead.
	 */
	public static void alarm(Context context, int interval, Class<?> cls, int id, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);

		if (interval > 0) {
			Log.e("SSMSManager", "renew time:" + interval);
			// The same context, id and intent (component and action) yield the same PendingIntent,
			// so the cancel followed by set replaces an earlier alarm for it.
			PendingIntent pintent = PendingIntent.getBroadcast(context, id, intent, 0);
			// 获取AlarmManager系统服务
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			am.cancel(pintent);

			// The multiplication is done in int, so intervals above 2147483 seconds overflow.
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + interval * 1000, pintent);
		} else {
			context.sendBroadcast(intent);
		}

	}

	/**
	 * Repeats every interval seconds from elapsed time 0, which is already past, so the first
	 * broadcast fires right away; unlike alarm, a non-positive interval does nothing.
	 */
	public static void repeatAlarm(Context context, int interval, Class<?> cls, int id, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);

		if (interval > 0) {
			PendingIntent pintent = PendingIntent.getBroadcast(context, id, intent, 0);
			// 获取AlarmManager系统服务
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			am.cancel(pintent);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0, interval * 1000, pintent);
		}
	}

	/**
	 * A null context or cls is only logged, and the call still fails further down. The action must
	 * be the one the alarm was set with, or no pending intent matches.
	 */
	public static void cancelAlarm(Context context, Class<?> cls, int id, String action) {
		Log.e("SSMSManager", "cancelAlarm");
		if (context == null) {
			Log.e("SSMSManager", "context is null");
		}
		if (cls == null) {
			Log.e("SSMSManager", "cls is null");
		}
		Intent intent = new Intent(context, cls);
		intent.setAction(action);

		PendingIntent pintent = PendingIntent.getBroadcast(context, id, intent, 0);
		// 获取AlarmManager系统服务
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		am.cancel(pintent);
	}

	/**
	 * Static even though it is set through the instance; it holds whatever ContextHolder had when
	 * the constructor ran.
	 */
	public static Context getContext() {
		return appContext;
	}

	public void setContext(Context context) {
		appContext = context;
	}

	public AccountManager getAccountManager() {
		return accountManager;
	}

	public MessageManager getMessageManager() {
		return messageManager;
	}

	/**
	 * Created lazily on the first call and reused after that.
	 */
	public UploadManager getUploadManager() {
		if (null == uploadManager) {
			uploadManager = new UploadManager();
		}

		return uploadManager;
	}

	public SMMSServersManager getServersManager() {
		return serversManager;
	}
}
