package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.KnowledgeBaseEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

/**
 * Loads knowledge detail, its comments and likes, and adds the comment/like fragment.
 */
class KnowledgeDetailCallback extends SessionResponseHandler {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeDetailActivity	activity;

	/**
	 * Creates a new callback for knowledge detail loading.
	 *
	 * @param activity
	 *            activity that owns the detail screen
	 * @param context
	 *            context used to show messages
	 */
	KnowledgeDetailCallback(KnowledgeDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Load knowledge detail content and append comment/like fragment.
	 *
	 * @param message
	 *            response message
	 * @param response
	 *            response payload containing knowledge base content and related data
	 */
	@Override
	public void updateViewOnSuccess(String message, JSONObject response) {
		super.updateViewOnSuccess(message, response);
		activity.dismissDialog();
		JSONObject knowledgeData = response.getJSONObject("knowlegeBase");
		// The entity is parsed before the bundle is built, because the bundle uses its add time
		// and id.
		activity.knowledge = JSON.parseObject(knowledgeData.toJSONString(), KnowledgeBaseEntity.class);
		
		JSONArray jsonArray = response.getJSONArray("comment_list");
		activity.comments = JSON.parseArray(jsonArray.toJSONString(), CommentEntity.class);
		
		JSONArray jsonArray2 = response.getJSONArray("like_list");
		activity.likes = JSON.parseArray(jsonArray2.toJSONString(), LikeEntity.class);
		
		// putParcelableArrayList needs an ArrayList, so the parsed lists are copied into new ones.
		ArrayList<CommentEntity> commentList = new ArrayList<CommentEntity>(activity.comments);
		ArrayList<LikeEntity> likeList = new ArrayList<LikeEntity>(activity.likes);
		
		// comment&like fragment
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("comment_list", commentList);
		bundle.putParcelableArrayList("like_list", likeList);
		bundle.putInt("time", activity.knowledge.getAddTime());
		// refType and refId together identify which item the fragment's comments and likes belong
		// to.
		bundle.putInt("refType", 5);
		bundle.putInt("refId", activity.knowledge.getId());
		activity.commentFragment = new CommentLikeFragment();
		activity.commentFragment.setArguments(bundle);
		// This uses add, not replace, so every successful response adds another fragment to the
		// container.
		activity.getSupportFragmentManager().beginTransaction().add(R.id.message_fragment_container, activity.commentFragment).commitAllowingStateLoss();
		
		// The detail is shown last, after all fields on the activity are set.
		activity.showKnowledgeDetail();
	}

	/**
	 * Dismiss loading state when knowledge detail loading fails.
	 *
	 * @param statusCode
	 *            server status text
	 * @param error
	 *            error content
	 * @param response
	 *            response payload
	 */
	@Override
	public void updateViewOnFailure(int statusCode, String error, JSONObject response) {
		super.updateViewOnFailure(statusCode, error, response);
		activity.dismissDialog();
	}
}
