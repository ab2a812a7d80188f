/*
 * Completes an approval create or edit in ApproveAddActivity. On success the returned "approval"
 * is parsed, sent back to the calling screen as a RESULT_OK result under the "approval" extra, and
 * the screen finishes. On failure the message is toasted and the form stays open.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ApproveAddCallback extends SessionResponseHandler {

    final ApproveAddActivity activity;

    ApproveAddCallback(ApproveAddActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        activity.dismissDialog();
        activity.toaster.showToast(message);
        String approvalStr = response.getString("approval");
        Approval approval = JSON.parseObject(approvalStr, Approval.class);
        Intent intent = new Intent();
        // putExtra with an Approval needs Approval to be Serializable or Parcelable; the caller
        // reads it back under the same "approval" key.
        intent.putExtra("approval", approval);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        activity.toaster.showToast(message);
        activity.dismissDialog();
    }
}
