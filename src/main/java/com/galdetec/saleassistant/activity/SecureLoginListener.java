/*
 * Receives the result of the secure-messaging login as an integer pair and writes one error-level
 * log line for each outcome. The first value selects the outcome: -1 is a timeout, 0 is success
 * and -2 is failure. On failure, the second value gives the reason.
 */
package com.galdetec.saleassistant.activity;

import com.soldarex.sdk.account.AccountResponseListener;
import com.soldarex.sdk.account.IntPair;
import com.galdetec.android.common.log.Logger;

/**
     * 密信登录状态监听.
     */
    class SecureLoginListener implements AccountResponseListener {

        final RegisterCheckLoginCallback callback;

        SecureLoginListener(RegisterCheckLoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(IntPair response) {
            // Only the first value picks the branch. Codes other than -1, 0 and -2 match no case,
            // so nothing is logged for them.
            switch (response.first) {
                case -1:
                    Logger.e(RegisterCheckActivity.TAG, "密信登录超时");
                    break;
                case 0:
                    Logger.e(RegisterCheckActivity.TAG, "密信登录成功");
                    break;
                case -2:
                    Logger.e(RegisterCheckActivity.TAG, "密信登录失败");
                    // The second value is read only on failure. -1 means a wrong password and -2
                    // means the user does not exist. Any other reason is logged with its raw
                    // number.
                    if (response.second == -1) {
                        Logger.e(RegisterCheckActivity.TAG, "用户密码错误");
                    } else if (response.second == -2) {
                        Logger.e(RegisterCheckActivity.TAG, "用户不存在");
                    } else {
                        Logger.e(RegisterCheckActivity.TAG, "其他原因 " + response.second);
                    }
                    break;
            }
        }
    }
