/*
 * Holds the single integer code delivered to AccountReceiveListener.onReceive.
 */
package com.soldarex.sdk.account;

public class AccountResult {
	public int code;
}
