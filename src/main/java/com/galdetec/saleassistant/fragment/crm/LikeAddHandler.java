/*
 * Receives the server's reply to a like sent by CommentLikeFragment.addLike. On success it parses
 * the "like" object from the response into a LikeEntity, appends it to the fragment's likeList and
 * redraws the joined names through refreshLikeNames. On both success and failure it closes the
 * progress dialog opened on the host detail activity. It works on the fragment's likeList directly
 * and keeps no list of its own.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.KnowledgeDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class LikeAddHandler extends SessionResponseHandler {

    /**
     * The fragment is read only when a response arrives, so its like views must already exist by
     * then, which initViews ensures.
     */
    final CommentLikeFragment fragment;

    LikeAddHandler(CommentLikeFragment intFragment, Context context) {
        super(context);
        this.fragment = intFragment;
    }

    @Override
    public void updateViewOnSuccess(String content, JSONObject json) {
        // Assumes the response holds a "like" object. Nothing checks for duplicates, so each
        // successful like adds another entry and name, even for the same staff member.
        LikeEntity like = JSON.parseObject(
                json.getJSONObject("like").toJSONString(),
                LikeEntity.class);
        fragment.likeList.add(like);
        // Called after the append so the new name is included. If this was the first like, the
        // layout also becomes visible.
        fragment.refreshLikeNames();
        // Uses the same five host checks as the failure path. If getActivity() returns null after
        // detach, no test matches.
        if (fragment.getActivity() instanceof ContractDetailActivity) {
            ((ContractDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
        if (fragment.getActivity() instanceof KnowledgeDetailActivity) {
            ((KnowledgeDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
        if (fragment.getActivity() instanceof SaleChanceDetailActivity) {
            ((SaleChanceDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
        if (fragment.getActivity() instanceof CustomerVisitDetailActivity) {
            ((CustomerVisitDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
        if (fragment.getActivity() instanceof WorkReportDetailActivity) {
            ((WorkReportDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String detailMessage, JSONObject json) {
        // A failure leaves likeList and the displayed names unchanged and only closes the dialog.
        if (fragment.getActivity() instanceof ContractDetailActivity) {
            ((ContractDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
        if (fragment.getActivity() instanceof KnowledgeDetailActivity) {
            ((KnowledgeDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
        if (fragment.getActivity() instanceof SaleChanceDetailActivity) {
            ((SaleChanceDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
        if (fragment.getActivity() instanceof CustomerVisitDetailActivity) {
            ((CustomerVisitDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
        if (fragment.getActivity() instanceof WorkReportDetailActivity) {
            ((WorkReportDetailActivity) fragment.getActivity())
                    .dismissDialog();
        }
    }

}
