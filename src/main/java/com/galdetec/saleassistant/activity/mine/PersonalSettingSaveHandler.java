/*
 * Handles a successful personal settings save. It replaces the application's current staff and
 * user with the versions the server returns, then broadcasts the UPDATE_USER_AVATAR action and
 * closes the screen with RESULT_OK. On failure it only closes the dialog, after base handling.
 */
package com.galdetec.saleassistant.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.User;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class PersonalSettingSaveHandler extends SessionResponseHandler {
    final PersonalSettingActivity activity;
    PersonalSettingSaveHandler(PersonalSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String rspDescription, JSONObject data) {
        activity.toaster.showLongToast(rspDescription);
        activity.dismissDialog();
        String staffJson = data.getString("staff");
        String userJson = data.getString("user");
        Staff curStaff = JSON.parseObject(staffJson, Staff.class);
        User curUser = JSON.parseObject(userJson, User.class);
        activity.application.setCurStaff(curStaff);
        activity.application.setCurUser(curUser);
        Intent intent = new Intent();
        // The broadcast carries no extras and is known only by its action string. It is sent after
        // the application's staff and user are replaced, so anything reacting to it reads the new
        // values.
        intent.setAction("com.galdetec.xbb.intent.UPDATE_USER_AVATAR");
        context.sendBroadcast(intent);
        // The result is RESULT_OK with no data intent; the caller gets no payload and only learns
        // that the save succeeded.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void updateViewOnFailure(int rspCode, String rspDescription, JSONObject data) {
        super.updateViewOnFailure(rspCode, rspDescription, data);
        activity.dismissDialog();
    }
}
