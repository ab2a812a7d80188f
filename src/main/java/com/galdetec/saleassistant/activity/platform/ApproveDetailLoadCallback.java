/*
 * Loads an approval for ApproveDetailActivity and, based on the approval type, picks which part of
 * the response becomes the detail shown under it. The chosen value goes into activity.detail,
 * whose runtime class differs by type, and showApproval then renders the result. Replies that
 * arrive while the activity is finishing are ignored.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.AskForLeave;
import com.galdetec.saleassistant.entity.approve.BizTravel;
import com.galdetec.saleassistant.entity.approve.ExpenseAccountSubmit;
import com.galdetec.saleassistant.entity.approve.Fee;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class ApproveDetailLoadCallback extends SessionResponseHandler {

    final ApproveDetailActivity activity;

    ApproveDetailLoadCallback(ApproveDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(final String message, JSONObject response) {
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            String approvalStr = response.getString("approval");
            activity.approval = JSON.parseObject(approvalStr, Approval.class);
            // The approver field is itself a JSON string, and its "id" is copied into receiverId;
            // unboxing to int throws if "id" is missing.
            int approverId = JSON.parseObject(activity.approval.getApprover()).getInteger("id");
            activity.approval.setReceiverId(approverId);
            // Type mapping: 3 reads "askForLeave", 5 reads "expenseAccountSubmit", 2 reads
            // "bizTravel_list" and 6 reads "fee". For example, type 2 leaves detail as a List of
            // BizTravel rather than a single object.
            if (activity.approval.getType() == 3) {
                String askForLeaveStr = response.getString("askForLeave");
                activity.detail = JSON.parseObject(askForLeaveStr, AskForLeave.class);
            } else if (activity.approval.getType() == 5) {
                String expenseAccountSubmitStr = response.getString("expenseAccountSubmit");
                activity.detail = JSON.parseObject(expenseAccountSubmitStr, ExpenseAccountSubmit.class);
            } else if (activity.approval.getType() == 2) {
                String bizTravelStr = response.getString("bizTravel_list");
                activity.detail = JSON.parseArray(bizTravelStr, BizTravel.class);
            } else if (activity.approval.getType() == 6) {
                String feeStr = response.getString("fee");
                activity.detail = JSON.parseObject(feeStr, Fee.class);
            } else if (activity.approval.getType() != 1 && activity.approval.getType() != 4) {
                activity.detail = response.getString("customValue");
            } else {
                activity.detail = activity.approval;
            }
            activity.showApproval();
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        // Failure only closes the dialog; no message is shown and activity.approval keeps its
        // earlier value.
        activity.dismissDialog();
    }
}
