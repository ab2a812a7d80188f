/*
 * Fills a customer-visit detail screen from the server reply. On success, unless the activity is
 * already finishing, it parses the visit, its comments and its likes into fields on the activity.
 * It then hands copies of both lists, plus the visit's time and id, to a new CommentLikeFragment,
 * attaches that fragment and asks the activity to draw the visit. Failure runs the base handling
 * and closes the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;

import java.util.ArrayList;

class CustomerVisitDetailCallback extends SessionResponseHandler {
    final CustomerVisitDetailActivity activity;

    CustomerVisitDetailCallback(CustomerVisitDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        // A reply that arrives once the screen is finishing gets only the base handling, so no
        // fragment is added to an activity that is going away.
        if (!this.activity.isFinishing()) {
            this.activity.dismissDialog();
            JSONObject jobj = response.getJSONObject("customerVisit");
            this.activity.visit = JSON.parseObject(jobj.toJSONString(), CustomerVisit.class);
            JSONArray carr = response.getJSONArray("comment_list");
            this.activity.comments = JSON.parseArray(carr.toJSONString(), CommentEntity.class);
            JSONArray larr = response.getJSONArray("like_list");
            this.activity.likes = JSON.parseArray(larr.toJSONString(), LikeEntity.class);
            // putParcelableArrayList takes an ArrayList, so the parsed lists are copied into
            // ArrayList instances.
            ArrayList<CommentEntity> commentList = new ArrayList<>(this.activity.comments);
            ArrayList<LikeEntity> likeList = new ArrayList<>(this.activity.likes);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("comment_list", commentList);
            bundle.putParcelableArrayList("like_list", likeList);
            bundle.putInt("time", this.activity.visit.getAddTime());
            // The fragment is keyed by the fixed refType 3 together with the visit id as refId.
            bundle.putInt("refType", 3);
            bundle.putInt("refId", this.activity.visit.getId());
            bundle.putBoolean("isFromIm", this.activity.isFromIm);
            this.activity.messageSendFragment = new CommentLikeFragment();
            this.activity.messageSendFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the add go ahead even after the activity's state was
            // saved, at the cost of the add possibly being lost on restore.
            this.activity.getSupportFragmentManager().beginTransaction().add(R.id.message_fragment_container, this.activity.messageSendFragment).commitAllowingStateLoss();
            this.activity.fillVisitData();
        }
    }

    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        this.activity.dismissDialog();
    }
}
