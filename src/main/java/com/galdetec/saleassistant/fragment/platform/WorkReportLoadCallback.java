/*
 * Response handler for work report requests: on success it passes the parsed data object to the
 * fragment's showReports, which fills or extends the list and caches page 1.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * @ClassName WorkReportLoadCallback
 */
class WorkReportLoadCallback extends SessionResponseHandler {
    final WorkReportListFragment fragment;

    WorkReportLoadCallback(WorkReportListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String content, JSONObject data) {
        fragment.showReports(data);
    }
}
