/*
 * Routes session response callbacks to WorkReportStatisticsFragment. Success passes the JSON to
 * handleResult. Failure calls restoreAfterFailedRequest, so the refresh header closes or the page
 * step is undone.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class StatisticsResponseHandler extends SessionResponseHandler {
    final WorkReportStatisticsFragment fragment;

    StatisticsResponseHandler(WorkReportStatisticsFragment fragment2, Context context) {
        super(context);
        fragment = fragment2;
    }

    /**
     * The response goes to handleResult, which reads the fragment's current page to replace or
     * append.
     */
    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        fragment.handleResult(response);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        // The status, message and body are not used. Only the fragment's paging state changes.
        fragment.restoreAfterFailedRequest();
    }
}
