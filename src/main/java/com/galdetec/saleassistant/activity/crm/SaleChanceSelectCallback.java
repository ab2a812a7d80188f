/*
 * Handles one page of the sale opportunity list for the selection screen. On success, page 1
 * clears the adapter and ends the pull-to-refresh. The opportunities from every page are then
 * passed to the adapter, and canLoadMore is set from whether a full page of 10 came back. On
 * failure it ends the refresh for page 1 and shows the message.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class SaleChanceSelectCallback extends SessionResponseHandler {
    final SaleChanceSelectActivity activity;
    SaleChanceSelectCallback (SaleChanceSelectActivity activity,Context context) {
        super(context);
        this.activity = activity;
    }
    @Override
    @SuppressWarnings("unchecked")
    public void updateViewOnSuccess (String message, JSONObject data) {

        super.updateViewOnSuccess(message,data);
        JSONArray dataList = data.getJSONArray("salesOpportunity_list");
        List<SaleOpportunity> list = JSON.parseArray(dataList.toJSONString(),SaleOpportunity.class);

        if (activity.page == 1) {
            // Page 1 replaces the list, so the old rows are dropped before the new ones are added.
            activity.adapter.clear();
            activity.ptrFrame.refreshComplete();
        }

        // This copy widens SaleOpportunity to IndexLetter, which setListData takes; a
        // List<SaleOpportunity> is not a List<IndexLetter>, so the list cannot be passed directly.
        List<IndexLetter> list1 = new ArrayList<IndexLetter>();
        for (SaleOpportunity opportunity : list) {
            list1.add(opportunity);
        }
        activity.adapter.setListData(list1, 0, true);
        Logger.e(activity.TAG, "listSize-------------------------->" + list.size());
        // 根据返回数据，判断是否可以继续加载
        if (list.size() < 10) {
            // Fewer than 10 items ends paging, so 7 results stop it. Exactly 10 leave it on, even
            // if the next page turns out to be empty.
            activity.canLoadMore = false;
        } else {
            activity.canLoadMore = true;
        }
    }
    @Override
    public void updateViewOnFailure (int stateCode, String message, JSONObject data) {
        super.updateViewOnFailure(stateCode, message, data);
        if (activity.page == 1) {
            activity.ptrFrame.refreshComplete();
        }
        activity.toaster.showLongToast(message);
    }
}
