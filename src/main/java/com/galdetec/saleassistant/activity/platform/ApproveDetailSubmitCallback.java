/*
 * Handles replies to audit and withdraw requests from ApproveDetailActivity. It shows the server
 * message, and on success it reloads the approval through loadCallback so the screen shows the new
 * state.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ApproveDetailSubmitCallback extends SessionResponseHandler {

    final ApproveDetailActivity activity;

    ApproveDetailSubmitCallback(ApproveDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        activity.dismissDialog();
        activity.toaster.showToast(message);
        // Only operation 3 sets approveReceiveType to 2 and broadcasts the status-change action; a
        // withdrawal arrives with operateType null and skips this step.
        if (null != activity.operateType && activity.operateType.equals(3)) {
            activity.approveReceiveType = 2;
            Intent intent = new Intent();
            intent.setAction("com.galdetec.xbb.intent.UPDATE_APPROVE_STATUS");
            activity.sendBroadcast(intent);
        }
        // The reload runs after every success, including withdrawals.
        activity.requestApproveDetail(activity.approveId, activity.approveType, activity.loadCallback);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        activity.toaster.showToast(message);
        activity.dismissDialog();
    }


}
