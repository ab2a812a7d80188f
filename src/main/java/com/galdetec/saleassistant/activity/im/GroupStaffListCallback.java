/*
 * Fills the new-group staff picker from a successful staff list response.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

class GroupStaffListCallback extends SessionResponseHandler {

    final ImNewGroupChartActivity activity;

    GroupStaffListCallback(ImNewGroupChartActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject data) {
        // staff_list holds a JSON array of staff objects. A null parse result still leads to an
        // empty list below, so the adapter ends up empty rather than keeping the old entries.
        List<Staff> staffs = JSON.parseArray(data.getString("staff_list"), Staff.class);
        // Staff entries go into a list of IndexLetter, which is the element type setListData
        // takes.
        List<com.galdetec.saleassistant.entity.IndexLetter> copyStaffs = new ArrayList<>();
        if (staffs != null) {
            copyStaffs.addAll(staffs);
        }
        activity.staffAdapter.clear();
        activity.staffAdapter.setListData(copyStaffs, 0, true);
    }
}
