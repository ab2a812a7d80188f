package com.renbevik.ssms;

import com.renbevik.ssms.account.AccountManager;

/**
 * 静态访问 SSMS 全局对象
 */
public class AppContext {

	public static AccountManager getAccountManager() {
		return SSMSManager.INSTANCE.getAccountManager();
	}
}
