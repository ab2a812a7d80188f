/*
 * Handles each page of the staff list. Page 1 clears the adapter and ends the refresh animation
 * before its rows are set; later pages go to setListData without clearing. The size of each
 * returned page decides whether the fragment's scroll listener may request another page.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class TeamStaffResponseHandler extends SessionResponseHandler {

    final SelectStaffFragment fragment;

    TeamStaffResponseHandler(SelectStaffFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        List<Staff> jsonTeams = JSON.parseArray(data.getString("staff_list"), Staff.class);
        List<com.galdetec.saleassistant.entity.IndexLetter> tempStaffList = new ArrayList<>();
        if (jsonTeams != null) {
            tempStaffList.addAll(jsonTeams);
        }
        if (fragment.page == 1) {
            fragment.staffAdapter.clear();

            fragment.refreshLayout.refreshComplete();
        }
        fragment.staffAdapter.setListData(tempStaffList, 0, true);

        // 检测记录数, 如果小于 10 则不需要再向后台发请求.
        Logger.e(SelectStaffFragment.TAG, "listSize-------------------------->" + tempStaffList.size());
        // A page of fewer than 10 rows, for example 7, marks the end. A full page of 10 sets
        // hasMore true again, since onScroll cleared it before sending the request.
        if (tempStaffList.size() < 10) {
            fragment.hasMore = false;
        } else {
            fragment.hasMore = true;
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject data) {
        super.updateViewOnFailure(statusCode, message, data);
        // Only a page-1 request runs under the refresh animation, so only that request ends it
        // here.
        if (fragment.page == 1) {
            fragment.refreshLayout.refreshComplete();
        }
    }
}
