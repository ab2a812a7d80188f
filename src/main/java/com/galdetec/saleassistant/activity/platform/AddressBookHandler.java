/*
 * Handles a successful address-book response by showing it in AddressBookActivity. When the
 * response's type is 1, the response is also cached under "AddressBookList.CH". Any
 * addressBookVersion in it is stored in preferences for the current staff member.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;

class AddressBookHandler extends SessionResponseHandler{

    final AddressBookActivity activity;

    AddressBookHandler(AddressBookActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        // 更新视图
        activity.showAddressBook(response);

        // 更改缓存
        if (response.containsKey("type") && response.getIntValue("type") == 1) {
            CacheManager.getInstance(context).setCacheData(response, "AddressBookList.CH");
        }
        if (response.containsKey("addressBookVersion")) {
            // The version arrives as a string, so a non-numeric value makes Integer.valueOf throw
            // NumberFormatException before the preference is written.
            int version = Integer.valueOf(response.getString("addressBookVersion"));
            activity.preferenceManager.setPreferenceKeyAddressBookVersion(activity.currentStaff.getId(), version);
        }
    }
}
