/*
 * Base for the account status objects, which pair an int code with onEnter and onUiChanged hooks.
 * The code is -1 unless a subclass sets it, isOnline is false unless overridden, and toString
 * returns the label.
 */
package com.renbevik.ssms.account;

import android.app.Activity;

public abstract class AccountStatus {

	AccountManager manager;
	int status = -1;
	/**
	 * Static, so the activity set through any status is visible to all of them.
	 */
	static Activity currentActivity;

	AccountStatus(AccountManager manager) {
		this.manager = manager;
	}

	public int getStatus() {
		return status;
	}

	public boolean isOnline() {
		return false;
	}

	public void setUIActivity(Activity activity) {
		AccountStatus.currentActivity = activity;
	}

	abstract void onEnter();

	abstract void onUiChanged();

	abstract String getLabel();

	@Override
	public String toString() {
		return getLabel();
	}
}
