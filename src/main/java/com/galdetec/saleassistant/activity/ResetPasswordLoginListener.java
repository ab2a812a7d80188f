/*
 * Logs, under ResetPasswordActivity's tag, the result of the SDK login made after a password
 * change. The first code selects success (0), timeout (-1) or failure (-2). For a failure, the
 * second code separates a wrong password (-1), an unknown user (-2) and any other reason, which is
 * logged with its number. Any other first code produces no log.
 */
package com.galdetec.saleassistant.activity;

import com.soldarex.sdk.account.AccountResponseListener;
import com.soldarex.sdk.account.IntPair;
import com.galdetec.android.common.log.Logger;

class ResetPasswordLoginListener implements AccountResponseListener {
  final ResetPasswordCallback parent;

  ResetPasswordLoginListener(ResetPasswordCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onResponse(IntPair result) {
    switch (result.first) {
      case 0:
        Logger.e(ResetPasswordActivity.TAG, "密信登录成功");
        break;
      case -1:
        Logger.e(ResetPasswordActivity.TAG, "密信登录超时");
        break;
      case -2:
        Logger.e(ResetPasswordActivity.TAG, "密信登录失败");
        if (result.second == -1) {
          Logger.e(ResetPasswordActivity.TAG, "用户密码错误");
        } else if (result.second == -2) {
          Logger.e(ResetPasswordActivity.TAG, "用户不存在");
        } else {
          Logger.e(ResetPasswordActivity.TAG, "其他原因 " + result.second);
        }
        break;
    }
  }
}
