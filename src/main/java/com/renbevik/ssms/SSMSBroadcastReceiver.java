/*
 * Turns system and app broadcasts into start requests for SSMSService. Connectivity changes,
 * restart and keepalive pass their action on, boot completion starts the service with no action,
 * and sent-message broadcasts do nothing.
 */
package com.renbevik.ssms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.renbevik.ssms.utils.Logger;

public class SSMSBroadcastReceiver extends BroadcastReceiver {
	static Logger LOG = new Logger("SMMSBroadcastReceiver", true);

	private static String emptyText = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			LOG.e("network changes.");
			Intent service = new Intent(context, SSMSService.class);
			service.setAction(action);
			// startService on a running service reaches onStart again, which forwards this action
			// to the account manager.
			context.startService(service);
		} else if (action.equals("smms.intent.action.MESSAGE_SENT")) {
			// Sent-message broadcasts are ignored.
		} else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			LOG.e("action boot completed");
			// With no action set, onStart hands null to AccountManager.startService.
			Intent service = new Intent(context, SSMSService.class);
			context.startService(service);
		} else if (action.equals("ssms.intent.action.RESTART")) {
			LOG.e("action restart");
			Intent service = new Intent(context, SSMSService.class);
			service.setAction(action);
			context.startService(service);
		} else if (action.equals("ssms.intent.action.KEEPALIVE")) {
			LOG.e("action keepalive.");
			Intent service = new Intent(context, SSMSService.class);
			service.setAction(action);
			context.startService(service);

			// Logs the device brand on each keepalive.
			LOG.e("brand: " + Build.BRAND);
		}
	}
}
