package com.soldarex.sdk.account;

/**
 * Two integers delivered to AccountResponseListener as the login response.
 */
public class IntPair {
	public int first;
	public int second;
}
