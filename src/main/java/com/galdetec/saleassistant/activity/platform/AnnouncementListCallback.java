/*
 * Passes the announcement list reply to AnnouncementListActivity. Success closes the progress
 * dialog and hands the whole response to loadListData. Failure runs the base handling and closes
 * the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class AnnouncementListCallback extends SessionResponseHandler {

    final AnnouncementListActivity activity;

    AnnouncementListCallback(AnnouncementListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(final String message, JSONObject response) {
        // The success path goes straight to the activity without calling the base success handler;
        // loadListData receives the raw response.
        activity.dismissDialog();
        activity.loadListData(response);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        activity.dismissDialog();
    }
}
