/*
 * Turns a paged sign-in statistics response into one list for SignStatisticsDetailActivity, with
 * signed-in entries followed by not-signed-in ones. On page 1 the adapter is cleared and the
 * pull-to-refresh header closed before the list is appended. A failed page-1 request also closes
 * the header.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.entity.SignStatisticsDetailEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class SignStatisticsDetailHandler extends SessionResponseHandler {

    final SignStatisticsDetailActivity activity;

    SignStatisticsDetailHandler(SignStatisticsDetailActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        super.updateViewOnSuccess(msg, response);
        List<SignStatisticsDetailEntity> signlist = JSON.parseArray(response.getString("signIn_list"), SignStatisticsDetailEntity.class);
        List<SignStatisticsDetailEntity> unSignlist = JSON.parseArray(response.getString("unSignIn_list"), SignStatisticsDetailEntity.class);
        List<SignStatisticsDetailEntity> list = new ArrayList<SignStatisticsDetailEntity>();
        // Both inserts go to index 0, so the second call puts signlist ahead of unSignlist; for
        // example [u1,u2] then [s1] gives [s1,u1,u2].
        list.addAll(0, unSignlist);
        list.addAll(0, signlist);

        if (activity.pageNo == 1) {
            activity.adapter.clear();
            activity.ptrFrame.refreshComplete();
        }
        activity.adapter.setList(list, true);
        Logger.e(SignStatisticsDetailActivity.tag, "listSize-------------------------->" + list.size());
        // The count covers both lists combined, so 6 signed plus 4 unsigned still gives 10 and
        // keeps hasMore true, while 9 or fewer sets it false.
        if (list.size() < 10) {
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
