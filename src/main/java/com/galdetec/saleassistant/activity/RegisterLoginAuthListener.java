/*
 * Receives the account SDK's login result for RegisterLoginCallback and only writes log lines. The
 * tag is RegisterActivity's simpleClassName, which holds the concrete class name, rather than
 * LoginActivity.TAG.
 */
package com.galdetec.saleassistant.activity;

import com.galdetec.android.common.log.Logger;

class RegisterLoginAuthListener implements com.soldarex.sdk.account.AccountResponseListener {
	final RegisterLoginCallback registerLoginCallback;
	
	RegisterLoginAuthListener (RegisterLoginCallback registerLoginCallback) {
		this.registerLoginCallback = registerLoginCallback;
	}

	@Override
	public void onResponse (com.soldarex.sdk.account.IntPair result) {
		// The branching is the same as in LoginAuthListener: first values 0, -2 and -1 are logged,
		// with -2 split by second into -1, -2 and other values. Any other first value is ignored.
		switch (result.first) {
		case 0:
			Logger.e(registerLoginCallback.registerActivity.simpleClassName, "密信登录成功");
			break;
		case -2:
			Logger.e(registerLoginCallback.registerActivity.simpleClassName, "密信登录失败");
			if (result.second == -1) {
				Logger.e(registerLoginCallback.registerActivity.simpleClassName, "用户密码错误");
			} else if (result.second == -2) {
				Logger.e(registerLoginCallback.registerActivity.simpleClassName, "用户不存在");
			} else {
				Logger.e(registerLoginCallback.registerActivity.simpleClassName, "其他原因 " + result.second);
			}
			break;
		case -1:
			Logger.e(registerLoginCallback.registerActivity.simpleClassName, "密信登录超时");
			break;
		default:
			break;
		}
	}

}
