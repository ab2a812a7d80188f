/*
 * Receives the server's reply to a comment sent by CommentLikeFragment.addComment and updates that
 * fragment. On success it reads the "comment" object from the response JSON, turns it into a
 * CommentEntity and passes it to the fragment's package-visible commentAdapter. On both success
 * and failure it closes the progress dialog that the fragment opened on its host detail activity.
 * The fragment creates one instance in initViews and reuses it for every comment it sends.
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
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

class CommentAddHandler extends SessionResponseHandler {

    /**
     * Both the adapter and the host activity are read from this fragment only when a response
     * arrives, not at construction, so the adapter only has to exist by then.
     */
    final CommentLikeFragment fragment;

    CommentAddHandler(CommentLikeFragment intFragment, Context context) {
        super(context);
        this.fragment = intFragment;
    }

    @Override
    public void updateViewOnSuccess(String content, JSONObject json) {
        // Assumes the response holds a "comment" object, which is re-serialized and parsed into
        // CommentEntity. The result is wrapped in a one-item list and given to the adapter with
        // the same true flag the fragment uses for its initial list.
        CommentEntity comment = JSON.parseObject(
                json.getJSONObject("comment").toJSONString(),
                CommentEntity.class);
        ArrayList<CommentEntity> comments = new ArrayList<CommentEntity>();
        comments.add(comment);
        fragment.commentAdapter.setList(comments, true);
        // There are five separate instanceof tests, and whichever detail activity type hosts the
        // fragment closes the dialog shown before the request. If the host is any other type, or
        // getActivity() returns null after the fragment is detached, no test matches and nothing
        // is dismissed.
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
        // A failure leaves the adapter untouched. It only closes the dialog opened by addComment,
        // using the same host checks as the success path.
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
