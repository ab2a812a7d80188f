/*
 * Callback passed to AccountService.login that receives an IntPair response.
 */
package com.soldarex.sdk.account;

public interface AccountResponseListener {
	public void onResponse( IntPair pair );
}
