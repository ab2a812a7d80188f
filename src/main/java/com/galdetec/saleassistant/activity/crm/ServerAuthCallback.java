/*
 * Callback for the scan SDK's authorization result; onBack ignores both the error code and the
 * message.
 */
package com.galdetec.saleassistant.activity.crm;

import cn.meldetro.uploadSdk.MkxBackAuth;

class ServerAuthCallback implements MkxBackAuth {
    final ContactAddFromScanActivity activity;

    ServerAuthCallback (ContactAddFromScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack (int errcode, String message) {
    }
}
