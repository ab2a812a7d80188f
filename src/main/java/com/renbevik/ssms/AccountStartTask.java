/*
 * Runnable that passes an intent action to the account manager's startService, so that call runs
 * on whatever thread executes the task rather than on the caller's.
 */
package com.renbevik.ssms;

import com.renbevik.ssms.account.AccountManager;

class AccountStartTask implements Runnable {
	final SSMSService service;
	private final AccountManager accountManager;
	private final String action;

	AccountStartTask(SSMSService service, AccountManager am, String action) {
		this.service = service;
		this.accountManager = am;
		this.action = action;
	}

	@Override
	public void run() {
		accountManager.startService(action);
	}
}
