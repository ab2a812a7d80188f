/*
 * Routes approval list responses back to ApproveSendListFragment: a success goes to handleSendList
 * and any failure to restoreAfterFailedRequest, without calling the superclass implementations.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ApprovalDataCallback extends SessionResponseHandler {
    final ApproveSendListFragment owner;

    ApprovalDataCallback(ApproveSendListFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        owner.handleSendList(response);
    }

    @Override
    public void updateViewOnFailure(int code, String message, JSONObject response) {
        owner.restoreAfterFailedRequest();
    }
}
