/*
 * Runs after the performance targets are saved. It shows the server message, records the chosen
 * table type as the current staff's performance type, broadcasts the user performance update
 * action, and closes the screen with RESULT_OK. On failure it only closes the progress dialog
 * after the base handling.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class PerformanceSaveCallback extends SessionResponseHandler {
    final PerformanceSetActivity activity;

    PerformanceSaveCallback(PerformanceSetActivity performanceSetActivity, Context context) {
        super(context);
        this.activity = performanceSetActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.activity.toaster.showLongToast(message);
        this.activity.dismissDialog();
        // The staff object is read, changed and set back, so the application holds the new
        // performance type for later screens.
        Staff curStaff = this.activity.application.getCurStaff();
        curStaff.setPerformanceType(this.activity.tableType);
        this.activity.application.setCurStaff(curStaff);
        Intent intent = new Intent();
        intent.setAction("com.galdetec.xbb.intent.UPDATE_USER_PERFORMANCE");
        this.activity.sendBroadcast(intent);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.dismissDialog();
    }
}
