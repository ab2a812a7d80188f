/*
 * Callback handed to AccountService.registerListener that receives AccountResult objects.
 */
package com.soldarex.sdk.account;

public interface AccountReceiveListener {
	public void onReceive( AccountResult res );
}
