/*
 * Response handler for ExecutorTeamFragment's team request. After the base handling, it parses
 * "staff_list" from the response data into Staff objects and passes them to the fragment's adapter
 * with setList(..., true).
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

/**
 * 团队请求回调
 */
class TeamCallback extends SessionResponseHandler {

    final ExecutorTeamFragment fragment;

    TeamCallback(ExecutorTeamFragment fragment,Context context) {
        super(context);
        this.fragment = fragment;
    }
    
    @Override
    public void updateViewOnSuccess(String msg, JSONObject data) {
        super.updateViewOnSuccess(msg, data);
        // Called after the base success handling, which runs first with the same message and data.
        List<Staff> staffs = JSON.parseArray(data.getString("staff_list"), Staff.class);
        fragment.adapter.setList(staffs, true);
    }
}
