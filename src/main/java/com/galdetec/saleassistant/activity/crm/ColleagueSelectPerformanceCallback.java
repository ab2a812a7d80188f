package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Hands a successful response to the activity. On failure it shows the server's message as a
 * toast and ends the page-1 refresh or undoes the page step.
 */
class ColleagueSelectPerformanceCallback extends SessionResponseHandler {
    final ColleagueSelectSeePerformanceActivity activity;

    ColleagueSelectPerformanceCallback(ColleagueSelectSeePerformanceActivity colleagueSelectSeePerformanceActivity, Context context) {
        super(context);
        activity = colleagueSelectSeePerformanceActivity;
    }

    @Override
    public void updateViewOnSuccess(String arg0, JSONObject jsonObject) {
        activity.loadStaffList(jsonObject);
    }

    @Override
    public void updateViewOnFailure(int arg0, String message, JSONObject arg2) {
        activity.toaster.showToast(message);
        if (activity.pageNo == 1) {
            activity.ptrFrame.refreshComplete();
        } else {
            activity.pageNo--;
            activity.hasMore = true;
        }
    }
}
