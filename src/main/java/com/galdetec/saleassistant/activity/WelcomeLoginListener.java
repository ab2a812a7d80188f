/*
 * Logs the result of the messaging SDK login started after an automatic server login. A first code
 * of 0 means success and -1 a timeout. For -2, the second code separates a wrong password (-1), an
 * unknown user (-2) and any other reason. Any other first code produces no log.
 */
package com.galdetec.saleassistant.activity;

import com.soldarex.sdk.account.AccountResponseListener;
import com.soldarex.sdk.account.IntPair;
import com.orhanobut.logger.Logger;

class WelcomeLoginListener implements AccountResponseListener {
  final WelcomeLoginCallback parent;

  WelcomeLoginListener(WelcomeLoginCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onResponse(IntPair result) {
    switch (result.first) {
      case 0:
        Logger.e("密信登录成功");
        break;
      case -1:
        Logger.e("密信登录超时");
        break;
      case -2:
        Logger.e("密信登录失败");
        if (result.second == -1) {
          Logger.e("用户密码错误");
        } else if (result.second == -2) {
          Logger.e("用户不存在");
        } else {
          Logger.e("其他原因 " + result.second);
        }
        break;
    }
  }
}
