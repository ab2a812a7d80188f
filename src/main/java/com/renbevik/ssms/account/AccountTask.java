/*
 * Runnable base for executor tasks. A SameThreadException from runTask is logged and swallowed;
 * any other exception goes on to TaskExecutor, which logs it.
 */
package com.renbevik.ssms.account;

import android.util.Log;

abstract class AccountTask implements Runnable {
	final AccountManager manager;

	AccountTask(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			runTask();
		} catch (AccountManager.SameThreadException e) {
			Log.e("AccountManager", "Not done from same thread");
		}
	}

	protected abstract void runTask() throws AccountManager.SameThreadException;
}
