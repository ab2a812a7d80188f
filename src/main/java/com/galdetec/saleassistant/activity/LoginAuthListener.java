/*
 * Receives the account SDK's login result for LoginCallback and only writes log lines under
 * LoginActivity.TAG; it changes no UI state.
 */
package com.galdetec.saleassistant.activity;

import com.galdetec.android.common.log.Logger;

class LoginAuthListener implements com.soldarex.sdk.account.AccountResponseListener {
	final LoginCallback loginCallback;
	
	LoginAuthListener (LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	@Override
	public void onResponse (com.soldarex.sdk.account.IntPair result) {
		// Only first values 0, -2 and -1 are logged, and any other value is ignored. For -2,
		// second is split into -1, -2 and any other value, and the number is appended to the log
		// line for that last case.
		switch (result.first) {
		case 0:
			Logger.e(LoginActivity.TAG, "密信登录成功");
			break;
		case -2:
			Logger.e(LoginActivity.TAG, "密信登录失败");
			if (result.second == -1) {
				Logger.e(LoginActivity.TAG, "用户密码错误");
			} else if (result.second == -2) {
				Logger.e(LoginActivity.TAG, "用户不存在");
			} else {
				Logger.e(LoginActivity.TAG, "其他原因 " + result.second);
			}
			break;
		case -1:
			Logger.e(LoginActivity.TAG, "密信登录超时");
			break;
		default:
			break;
		}
	}

}
