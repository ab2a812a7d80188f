/*
 * Background service that hosts the messaging stack. onCreate publishes the application context
 * and starts the dispatcher's executors, and each start request hands its intent action to the
 * account manager on a new thread. onDestroy stops the managers, unregisters the receiver and
 * shuts down the dispatcher, and binding is not supported.
 */
package com.renbevik.ssms;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.renbevik.ssms.account.AccountManager;
import com.renbevik.ssms.utils.Logger;

public class SSMSService extends Service {
	private static final Logger LOG = new Logger("SMMSService", true);

	private SSMSBroadcastReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		LOG.e("SMMSService onCreate.");
		// Must run before SSMSManager is first used, because its constructor reads ContextHolder.
		ContextHolder.setContext(getApplicationContext());
		PacketDispatcher.INSTANCE.start();
		if (receiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("ssms.intent.action.KEEPALIVE");
			filter.addAction(Intent.ACTION_HEADSET_PLUG);

			receiver = new SSMSBroadcastReceiver();
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LOG.e("SMMSService onStart.");
		String action = null;
		if (intent != null) {
			action = intent.getAction();
		}
		SSMSManager ssmsManager = SSMSManager.INSTANCE;
		AccountManager am = ssmsManager.getAccountManager();
		// A new thread for each start, so onStart, which runs on the main thread, returns before
		// the account work runs.
		new Thread(new AccountStartTask(this, am, action),
				"account manager start service.").start();
	}

	@Override
	public void onDestroy() {
		SSMSManager.INSTANCE.stopService();
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		PacketDispatcher.INSTANCE.destroy();
		LOG.e("SMMSService onDestroy.");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
