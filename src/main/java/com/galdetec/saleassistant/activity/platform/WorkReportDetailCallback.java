/*
 * Fills WorkReportDetailActivity from the work report detail reply: tomorrow's and today's plans,
 * the report itself, and its comments and likes. The comment-and-like fragment is built only while
 * reportChanged is false, and bindReportData then renders everything. Failure only closes the
 * progress dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

class WorkReportDetailCallback extends SessionResponseHandler {

    final WorkReportDetailActivity activity;

    WorkReportDetailCallback(WorkReportDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        activity.dismissDialog();

        // The plan lists are parsed straight from strings, while the comment and like arrays below
        // are read as JSONArray and throw on toJSONString if their key is missing.
        activity.tomorrowPlans = JSON.parseArray(response.getString("workPlanTomorrow_list"), WorkPlanEntity.class);
        activity.completePlans = JSON.parseArray(response.getString("workPlanToday_list"), WorkPlanEntity.class);

        JSONObject workReportObject = response.getJSONObject("workReport");
        activity.report = JSON.parseObject(workReportObject.toJSONString(), WorkReportEntity.class);

        JSONArray commentArray = response.getJSONArray("comment_list");
        activity.comments = JSON.parseArray(commentArray.toJSONString(), CommentEntity.class);

        JSONArray likeArray = response.getJSONArray("like_list");
        activity.likes = JSON.parseArray(likeArray.toJSONString(), LikeEntity.class);
        // reportType is taken from the server's report on every load.
        activity.reportType = activity.report.getType();
        // When reportChanged is set, the existing fragment is kept and only the activity fields
        // are refreshed.
        if (!activity.reportChanged) {
            // Copied into ArrayLists because Bundle.putParcelableArrayList takes that type, which
            // also requires the entities to be Parcelable.
            ArrayList<CommentEntity> _comments = new ArrayList<CommentEntity>(activity.comments);
            ArrayList<LikeEntity> _likes = new ArrayList<LikeEntity>(activity.likes);

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comment_list", _comments);
            bundle.putParcelableArrayList("like_list", _likes);
            bundle.putInt("time", activity.report.getAddTime());
            // refType 4 together with the report id as refId tells the fragment which record its
            // comments and likes belong to.
            bundle.putInt("refType", 4);
            bundle.putInt("refId", activity.report.getId());
            bundle.putBoolean("isFromIm", activity.isFromIm);
            activity.messageFragment = new CommentLikeFragment();
            activity.messageFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // was saved, at the risk of losing it if the activity is restored.
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.message_fragment_container, activity.messageFragment).commitAllowingStateLoss();
        }
        activity.bindReportData();
    }


    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        activity.dismissDialog();
    }
}
