/*
 * Process-wide entry point that forwards login, listener registration and logout to the
 * AccountManager taken lazily from SSMSManager.INSTANCE and cached in the instance. getInstance
 * also fills ContextHolder when it has no context yet. login sets online mode, credentials and the
 * response handler on the manager before it starts SSMSService with the stored context.
 */
package com.soldarex.sdk.account;

import android.content.Context;
import android.content.Intent;

import com.renbevik.ssms.ContextHolder;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.SSMSService;
import com.renbevik.ssms.account.AccountManager;

public class AccountService {
	private static AccountService instance = null;
	private Context context;
	private AccountManager accountManager;

	/**
	 * Later calls keep the first instance and its context even if a different ctx is passed; a
	 * later ctx only reaches ContextHolder while that is still null.
	 */
	public static AccountService getInstance( Context ctx ){
		if( instance == null ){
			instance = new AccountService(ctx);
		}
		if( ContextHolder.getContext() == null ){
			ContextHolder.setContext(ctx);
		}
		return instance;
	}

	private AccountService( Context ctx ){
		this.context = ctx;
	}

	public void login( String user , String pwd , AccountResponseListener listener ){
		if( accountManager == null ){
			accountManager = SSMSManager.INSTANCE.getAccountManager();
		}
		accountManager.setForceOffline(false);
        accountManager.setAccount(user, pwd);
        accountManager.registerHandler(listener);
        Intent intent = new Intent(this.context, SSMSService.class);
        this.context.startService(intent);
	}

	public void registerListener( AccountReceiveListener listener ){
		if( accountManager == null ){
			accountManager = SSMSManager.INSTANCE.getAccountManager();
		}
		accountManager.registerListener(listener);
	}
	
	public void logout(){
		if( accountManager == null ){
			accountManager = SSMSManager.INSTANCE.getAccountManager();
		}
		accountManager.logout();
	}
}
