/*
 * Turns a staff list response into a group creation. On success it closes the dialog, collects
 * each staff member's mobile from "staff_list" into an array in list order, and calls createGroup
 * with it; on failure it only closes the dialog.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class StaffListCallback extends SessionResponseHandler {
    final ImDepartSelectActivity activity;

    StaffListCallback(ImDepartSelectActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String response, JSONObject responseJson) {
        activity.dismissDialog();
        List<Staff> members = JSON.parseArray(responseJson.getString("staff_list"),
            Staff.class);
        // The array has the list's size, so an empty list gives an empty array, which is still
        // passed to createGroup.
        String strings[] = new String[members.size()];
        for (int i = 0; i < members.size(); i++) {
            strings[i] = members.get(i).getMobile();
        }

        activity.createGroup(strings);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String response, JSONObject responseJson) {
        activity.dismissDialog();
    }
}
