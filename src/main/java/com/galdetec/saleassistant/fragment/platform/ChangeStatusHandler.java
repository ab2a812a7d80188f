/*
 * Handles the server reply to a plan status change made in CompletePlanFragment.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

/**
 * 改变工作状态是的返回处理事件
 */
class ChangeStatusHandler extends SessionResponseHandler {

    final CompletePlanFragment fragment;

    ChangeStatusHandler(CompletePlanFragment completePlanFragment, Context context) {
        super(context);
        fragment = completePlanFragment;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject params) {
        super.updateViewOnSuccess(msg, params);
        // Uses the position and status the fragment stored just before sending the request, so the
        // row changes only after the server reports success.
        fragment.planAdapter.replaceStatusByPosition(fragment.changedPosition, fragment.newStatus);
    }

}
