/*
 * Authorization callback for the card SDK. It keeps a reference to the add-customer activity but
 * ignores the result code and message.
 */
package com.galdetec.saleassistant.activity.crm;

import cn.meldetro.uploadSdk.MkxBackAuth;

class CustomerAddAuthCallback implements MkxBackAuth {
    final CustomerAddActivity activity;

    CustomerAddAuthCallback(CustomerAddActivity customerAddActivity) {
        super();
        activity = customerAddActivity;
    }

    @Override
    public void onBack(int arg0, String arg1) {

    }
}
