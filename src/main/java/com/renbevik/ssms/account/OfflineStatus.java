/*
 * Status code 0. onEnter connects only when the account manager from SSMSManager reports a stored
 * account and password.
 */
package com.renbevik.ssms.account;

import com.renbevik.ssms.SSMSManager;

public class OfflineStatus extends AccountStatus {
	OfflineStatus(AccountManager manager){
		super(manager);
		status = 0;
	}
	
	@Override
	void onEnter() {
		if (SSMSManager.INSTANCE.getAccountManager().isAccountExist()) {
			manager.connectToServer();
		}
	}

	@Override
	void onUiChanged() {
	}

	@Override
	String getLabel() {
		return "Offline";
	}

}
