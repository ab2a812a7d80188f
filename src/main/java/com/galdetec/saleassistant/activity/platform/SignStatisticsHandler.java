/*
 * Loads one page of sign-in statistics into SignStatisticsActivity's adapter. A page-1 response
 * replaces the list and ends the pull-to-refresh, while later pages append to it. hasMore is then
 * set from this page's size, and a failed page-1 request also ends the refresh.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.entity.SignStatisticsEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class SignStatisticsHandler extends SessionResponseHandler {

    final SignStatisticsActivity activity;

    SignStatisticsHandler(SignStatisticsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        super.updateViewOnSuccess(msg, response);
        List<SignStatisticsEntity> signList = JSON.parseArray(response.getString("signIn_list"), SignStatisticsEntity.class);
        // pageNo 1 means a fresh load, so the old rows are cleared before setList appends.
        if (activity.pageNo == 1) {
            activity.adapter.clear();
            activity.ptrFrame.refreshComplete();
        }
        activity.adapter.setList(signList, true);
        Logger.e(SignStatisticsActivity.tag, "listSize-------------------------->" + signList.size());
        // A page of 10 or more entries keeps hasMore true; 9 or fewer, including an empty list,
        // sets it false.
        if (signList.size() < 10) {
            activity.hasMore = false;
        } else {
            activity.hasMore = true;
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String msg, JSONObject error) {
        super.updateViewOnFailure(statusCode, msg, error);
        if (activity.pageNo == 1) {
            activity.ptrFrame.refreshComplete();
        }
    }
}
