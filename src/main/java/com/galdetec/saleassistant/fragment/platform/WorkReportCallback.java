/*
 * Response handler for WeeklyReportListFragment that passes each successful result to its
 * onDataLoaded. Unlike the other callbacks, it skips the base success handling and leaves failures
 * to SessionResponseHandler.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class WorkReportCallback extends SessionResponseHandler {

    final WeeklyReportListFragment fragment;

    WorkReportCallback(WeeklyReportListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /* @see com.galdetec.saleassistant.handler.SessionResponseHandler#updateViewOnSuccess(java.lang.String, com.alibaba
     * .fastjson.JSONObject) */
    @Override
    public void updateViewOnSuccess(String message, JSONObject jb) {
        fragment.onDataLoaded(jb);
    }

}
