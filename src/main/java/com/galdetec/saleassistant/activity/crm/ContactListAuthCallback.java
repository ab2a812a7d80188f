/*
 * Implements the upload SDK's MkxBackAuth callback and keeps a reference to the
 * ContactListActivity it was created for.
 */
package com.galdetec.saleassistant.activity.crm;

import cn.meldetro.uploadSdk.MkxBackAuth;

/**
 * 认证回调
 */
class ContactListAuthCallback implements MkxBackAuth {

    final ContactListActivity activity;

    ContactListAuthCallback(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBack(int result, String md5) {
    }
}
