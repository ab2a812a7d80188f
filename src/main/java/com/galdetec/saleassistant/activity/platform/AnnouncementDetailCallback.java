/*
 * Fills AnnouncementDetailActivity from the server's announcement detail: the announcement body,
 * the list and count of staff who have not read it, and the read count. The work is skipped when
 * the activity is already finishing, so a late reply does not touch a closing screen. Failures
 * toast the server message and close the progress dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.AnnouncementEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class AnnouncementDetailCallback extends SessionResponseHandler {
    final AnnouncementDetailActivity activity;

    AnnouncementDetailCallback(AnnouncementDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject response) {
        super.updateViewOnSuccess(message, response);
        // Guards against a reply that arrives after the user has left the screen; in that case the
        // dialog is not dismissed either.
        if (!activity.isFinishing()) {
            activity.dismissDialog();
            String announcementStr = response.getString("announcement");
            activity.announcement = JSON.parseObject(announcementStr, AnnouncementEntity.class);
            activity.fillAnnouncement();
            JSONArray unReadStaffArray = response.getJSONArray("unReadStaffs");
            // A missing "unReadStaffs" array and an empty one both take the else branch, where the
            // count shows 0 and the unread title row is hidden.
            if (unReadStaffArray != null && unReadStaffArray.size() > 0) {
                // The array's JSON text is parsed again to get typed Staff objects instead of
                // generic JSON maps.
                activity.unReadStaffs = JSONArray.parseArray(unReadStaffArray.toJSONString(), Staff.class);
                activity.unReadCountView.setText("未阅读 " + unReadStaffArray.size());
                activity.unReadTitleView.setText("未阅读公司成员 " + unReadStaffArray.size());
                // The avatar grid is bound here only when the unread section is already visible;
                // otherwise the list is just stored on the activity.
                if (activity.unReadLayout.getVisibility() == View.VISIBLE) {
                    activity.bindAvatarGrid(activity.unReadStaffs);
                }
            } else {
                activity.unReadCountView.setText("未阅读 0");
                activity.unReadTitleView.setVisibility(View.GONE);
            }
            // readCount is read as a nullable Integer, so a missing key leaves the read label
            // unchanged instead of failing.
            Integer readCount = response.getInteger("readCount");
            if (readCount != null) {
                activity.readCountView.setText("已阅读 " + readCount);
            }
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject response) {
        super.updateViewOnFailure(statusCode, message, response);
        activity.toaster.showLongToast(message);
        activity.dismissDialog();
    }
}
