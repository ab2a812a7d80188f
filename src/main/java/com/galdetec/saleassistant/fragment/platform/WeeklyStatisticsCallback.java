package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * Passes each successful statistics response to onDataLoaded without the base success handling.
 * A failure keeps the default message, then ends the page-1 refresh or undoes the page step.
 */
class WeeklyStatisticsCallback extends SessionResponseHandler {

    final WeeklyReportStatisticsFragment fragment;

    WeeklyStatisticsCallback(WeeklyReportStatisticsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /* @see com.galdetec.saleassistant.handler.SessionResponseHandler#updateViewOnSuccess(java.lang.String, com.alibaba
     * .fastjson.JSONObject) */
    @Override
    public void updateViewOnSuccess(String message, JSONObject jb) {
        fragment.onDataLoaded(jb);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        fragment.restoreAfterFailedRequest();
    }
}
