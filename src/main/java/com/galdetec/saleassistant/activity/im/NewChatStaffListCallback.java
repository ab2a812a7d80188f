package com.galdetec.saleassistant.activity.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class NewChatStaffListCallback extends SessionResponseHandler {

    final ImNewChartActivity activity;

    /**
     * Fills the staff list from a server response and closes the progress dialog on both success
     * and failure.
     */
    NewChatStaffListCallback(ImNewChartActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        // The dialog closes before parsing, so it is gone even if parsing throws.
        activity.dismissDialog();
        List<Staff> staffs = JSON.parseArray(data.getString("staff_list"), Staff.class);
        List<com.galdetec.saleassistant.entity.IndexLetter> copyStaffs = new ArrayList<>();
        // A null parse result leaves copyStaffs empty, so the adapter is still cleared and shows
        // an empty list.
        if (staffs != null) {
            copyStaffs.addAll(staffs);
        }
        activity.staffAdapter.clear();
        activity.staffAdapter.setListData(copyStaffs, 0, true);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String error_msg, JSONObject data) {
        super.updateViewOnFailure(statusCode, error_msg, data);
        activity.dismissDialog();
    }
}
