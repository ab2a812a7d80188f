/*
 * Loads a sale opportunity's detail response into its detail activity. On success it closes the
 * dialog, then fills the activity's redundant-field JSON, opportunity, partner list, comment list
 * and like list from the response, in that order. On the first load only, it builds a
 * CommentLikeFragment from copies of the comment and like lists, adds the opportunity's time and
 * id, and places the fragment in the message container. It finally calls showOpportunity with the
 * parsed opportunity and partners. Failure runs the base handling and closes the dialog.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.entity.OpportunityPartnerEntity;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;

/**
 * 机会详情响应 Callback, 在updateViewOnSuccess()中加载数据
 *
 *
 */
class SaleChanceCallback extends SessionResponseHandler {

	final SaleChanceDetailActivity activity;

	SaleChanceCallback(SaleChanceDetailActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void updateViewOnSuccess(String message, JSONObject data) {
		super.updateViewOnSuccess(message, data);
		activity.dismissDialog();

		//加载redundantField 也就是动态字段值
		activity.redundantJson = data.getJSONObject("redundantField");
		//加载机会
		JSONObject opptyObject = data.getJSONObject("salesOpportunity");
		// The opportunity is parsed before the fragment block because its add time and id go into
		// the bundle.
		activity.opportunity = JSON.parseObject(opptyObject.toJSONString(),SaleOpportunity.class);
		/**
		 * 加载机会团队成员相关数据
		 */
		JSONArray partnerArray = data.getJSONArray("opportunityPartner_list");
		activity.partnerList = JSON.parseArray(partnerArray.toJSONString(), OpportunityPartnerEntity.class);

		/**
		 * 加载消息列表
		 */
		JSONArray commentArray = data.getJSONArray("comment_list");
		activity.commentList = JSON.parseArray(commentArray.toJSONString(), CommentEntity.class);
		JSONArray likeArray = data.getJSONArray("like_list");
		activity.likeList = JSON.parseArray(likeArray.toJSONString(), LikeEntity.class);
		// firstLoad gates fragment creation so that a later reload does not add a second fragment
		// to the container; this callback never resets the flag.
		if (activity.firstLoad) {
			/**
			 * 将数据添加到message fragment
			 */
			ArrayList<CommentEntity> comments =  new ArrayList<CommentEntity>(activity.commentList);

			ArrayList<LikeEntity> likes =  new ArrayList<LikeEntity>(activity.likeList);

			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("comment_list",comments);
			bundle.putParcelableArrayList("like_list",likes);
			bundle.putInt("time",activity.opportunity.getAddTime());
			bundle.putInt("refType", 1);
			bundle.putInt("refId",activity.opportunity.getId());
			bundle.putBoolean("isFromIm",activity.isFromIm);
			activity.chatFragment = new CommentLikeFragment();
			activity.chatFragment.setArguments(bundle);

			// commitAllowingStateLoss lets the commit go ahead even if the activity state was
			// already saved, since the response can arrive after onSaveInstanceState.
			activity.getSupportFragmentManager().beginTransaction().add(R.id.message_fragment_container,activity.chatFragment).commitAllowingStateLoss();
		}

		activity.showOpportunity(activity.opportunity,activity.partnerList);
	}

	@Override
	public void updateViewOnFailure(int status, String message, JSONObject data) {
		super.updateViewOnFailure(status, message, data);
		activity.dismissDialog();
	}
}
