/*
 * Handles the performance target response for the target screen. A type of 0 means no target is
 * set. For the signed-in staff member it then opens PerformanceSetActivity with request code 1048;
 * for anyone else it hides the scroll view and shows a toast. Any other type shows the scroll
 * view, parses the yearly target, the period list and the current index, and refreshes the view.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.PerformanceEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TargetPerformanceCallback extends SessionResponseHandler {
	final TargetManageActivity activity;
	TargetPerformanceCallback(TargetManageActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void updateViewOnSuccess(String message, JSONObject data) {
		activity.dismissDialog();
		
		activity.periodType = data.getInteger("type");
		
		if (activity.periodType == 0) {
			if (activity.staffId == activity.application.getCurStaff().getId().intValue()) {
				activity.startActivityForResult(new Intent(context, PerformanceSetActivity.class), 1048);
			}
			else {
				activity.scrollView.setVisibility(View.GONE);
				activity.toaster.showToast("该员工尚未设置业绩目标");
			}
		}
		else {
			// 显示业绩
			activity.scrollView.setVisibility(View.VISIBLE);
			
			String year = data.getString("performanceObjectiveYear");
			activity.currentPerformance = JSON.parseObject(year, PerformanceEntity.class);
			
			String performanceList = data.getString("performanceObjective_list");
			activity.performanceList = JSON.parseArray(performanceList, PerformanceEntity.class);
			// periodIndex is set before updatePerformanceView is called, along with the other
			// parsed values.
			activity.periodIndex = data.getInteger("current");
			activity.updatePerformanceView();
		}
	}
	@Override
	public void updateViewOnFailure(int status, String message,
			JSONObject data) {
		// Failure skips the base handling; it only closes the dialog and shows the message.
		activity.dismissDialog();
		activity.toaster.showToast(message);
	}
}
