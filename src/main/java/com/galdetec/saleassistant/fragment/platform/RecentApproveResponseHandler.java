/*
 * Handles the response to the recent-approver request. On success it replaces every adapter row
 * with the staff parsed from the response and ends the refresh animation. On failure it runs the
 * base handling and still ends the refresh. It reads the fragment's adapter and refresh layout
 * only when a callback fires, so it can be built before those fields are assigned.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class RecentApproveResponseHandler extends SessionResponseHandler {

    final SelectRecentApproveFragment fragment;

    RecentApproveResponseHandler(SelectRecentApproveFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        // When parsing yields null, the check below leaves the list empty, so the adapter is
        // cleared rather than left with old rows.
        List<Staff> jsonTeams = JSON.parseArray(data.getString("approvalNormal_list"), Staff.class);

        List<com.galdetec.saleassistant.entity.IndexLetter> tempStaffList = new ArrayList<>();

        if (jsonTeams != null) {
            tempStaffList.addAll(jsonTeams);
        }
        fragment.staffAdapter.clear();
        fragment.refreshLayout.refreshComplete();
        fragment.staffAdapter.setListData(tempStaffList, 0, true);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject data) {
        super.updateViewOnFailure(statusCode, message, data);
        fragment.refreshLayout.refreshComplete();
    }
}
