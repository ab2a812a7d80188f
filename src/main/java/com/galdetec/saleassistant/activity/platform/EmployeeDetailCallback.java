/*
 * Loads one staff member's details for the employee detail screen. After the base success handling
 * it closes the dialog, parses the "staff" object into the activity's employee field and asks the
 * activity to render it; failure runs the base handling and closes the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.Staff;

class EmployeeDetailCallback extends SessionResponseHandler {
    final EmployeeDetailActivity activity;

    EmployeeDetailCallback(EmployeeDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.activity.dismissDialog();
        JSONObject cjobj = response.getJSONObject("staff");
        // Re-serialising the JSONObject and parsing it turns the generic map into a typed Staff.
        this.activity.employee = JSON.parseObject(cjobj.toJSONString(), Staff.class);
        this.activity.fillEmployee();
    }

    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.dismissDialog();
    }
}
