/*
 * Keeps the account and password in a private preferences file. Non-blank values are encoded with
 * EncryptUtils on write, and the getters decode what they read.
 */
package com.renbevik.ssms.account;

import android.content.SharedPreferences;

import com.renbevik.ssms.ContextHolder;
import com.renbevik.ssms.utils.EncryptUtils;
import com.renbevik.ssms.utils.StringUtils;

class AccountStore {

	/**
	 * 存储自身的帐号、密码。
	 */

	public AccountStore() {
	}

	public boolean putAccount(String account, String passwd) {
		SharedPreferences preferences = ContextHolder.getContext()
				.getSharedPreferences("com.renbevik.ssms.prefes", 0);
		String acc, pwd;

		// Blank values are stored as given, not encoded; that is how clearAccount writes its empty
		// strings.
		acc = !StringUtils.blankString(account) ? EncryptUtils.getInstance()
				.enCode(account) : account;

		pwd = !StringUtils.blankString(passwd) ? EncryptUtils.getInstance()
				.enCode(passwd) : passwd;

		// Both keys go in one commit, and the commit's result is returned.
		return preferences.edit().putString("user_account", acc)
				.putString("user_password", pwd).commit();
	}

	public String getAccount() {
		SharedPreferences preferences = ContextHolder.getContext()
				.getSharedPreferences("com.renbevik.ssms.prefes", 0);

		// A missing entry falls back to the encoded form of an empty string, which then goes
		// through deCode like any stored value.
		return EncryptUtils.getInstance().deCode(
				preferences.getString("user_account", EncryptUtils
						.getInstance().enCode("")));
	}

	public String getPasswd() {
		SharedPreferences preferences = ContextHolder.getContext()
				.getSharedPreferences("com.renbevik.ssms.prefes", 0);

		return EncryptUtils.getInstance().deCode(
				preferences.getString("user_password", EncryptUtils
						.getInstance().enCode("")));
	}
}
