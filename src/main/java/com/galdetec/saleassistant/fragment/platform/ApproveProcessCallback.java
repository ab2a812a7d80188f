/*
 * Handles the approval-process reply for ApproveProcessFragment. It parses the
 * "approvalProcess_list" array into ApproveProcess entries and hands them to the fragment's
 * adapter. It then scrolls the hosting detail screen back to the top.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.entity.approve.ApproveProcess;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class ApproveProcessCallback extends SessionResponseHandler {
	final ApproveProcessFragment fragment;

	ApproveProcessCallback(ApproveProcessFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void updateViewOnSuccess(String msg, JSONObject data) {

		List<ApproveProcess> list = JSON.parseArray(data.getString("approvalProcess_list"), ApproveProcess.class);
		// A missing key parses to null, which leaves both the list and the scroll position
		// unchanged.
		if (list != null) {

			// The cast that follows requires the fragment to be hosted by ApproveDetailActivity.
			fragment.adapter.setList(list, true);
			((ApproveDetailActivity) fragment.getActivity()).getScrollView().scrollTo(0, 0);
		}
	}
}
