/*
 * Fills the performance target screen from the server reply. It reads the yearly target if one is
 * present, then takes the table type from the flag field, then fills quarterly or monthly rows
 * according to that type. The progress dialog closes on both success and failure.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.PerformanceEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class PerformanceLoadCallback extends SessionResponseHandler {
    final PerformanceSetActivity activity;

    PerformanceLoadCallback(PerformanceSetActivity performanceSetActivity, Context context) {
        super(context);
        this.activity = performanceSetActivity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        this.activity.dismissDialog();
        // If the reply has no yearly object, the yearly fields are left as they were.
        JSONObject yearObject = response.getJSONObject("performanceObjectiveYear");
        if (yearObject != null) {
            this.activity.fillYearAmounts(
                    JSON.parseObject(yearObject.toJSONString(),
                            PerformanceEntity.class));
        }
        // A flag of 0 is stored as 2 and the method returns early, which skips updateTableType and
        // all row filling. A flag of 2 fills quarters, 3 fills months, and any other value fills
        // no rows.
        this.activity.tableType = response.getInteger("flag").intValue();
        if (this.activity.tableType == 0) {
            this.activity.tableType = 2;
            return;
        }
        this.activity.updateTableType();
        if (this.activity.tableType == 2) {
            this.activity.fillQuarterAmounts(JSON.parseArray(response.getString("performanceObjective_list"), PerformanceEntity.class));
        } else if (this.activity.tableType == 3) {
            this.activity.fillMonthAmounts(JSON.parseArray(response.getString("performanceObjective_list"), PerformanceEntity.class));
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.dismissDialog();
    }
}
