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
        // A failed page 1 ends the pull refresh; a failed later page is asked for again on the
        // next scroll.
        if (fragment.page == 1) {
            fragment.refreshLayout.refreshComplete();
        } else {
            fragment.page--;
            fragment.hasMore = true;
        }
    }
}
