/*
 * Handles the response listing company members who have not shared a message. If the activity is
 * still alive, it parses the message entity into announcement and shows it, then writes the
 * unshared count into two labels. When the avatar area is visible and the list is non-empty, the
 * staff list is also stored in unReadStaffs and rendered. On failure, the raw response text is
 * shown as a toast and the dialog is closed.
 */
package com.galdetec.saleassistant.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.WxMsgEntity;

class UnsharedStaffCallback extends SessionResponseHandler {
  final WxMsgDetailActivity activity;

  UnsharedStaffCallback(WxMsgDetailActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void updateViewOnSuccess(String message, JSONObject jsonObject) {
    super.updateViewOnSuccess(message, jsonObject);
    // A response that arrives after the screen has started finishing is ignored, so the views of a
    // closing activity are never touched.
    if (!activity.isFinishing()) {
      activity.dismissDialog();
      String msgJson = jsonObject.getString("wxMsgEntity");
      activity.announcement = JSON.parseObject(msgJson, WxMsgEntity.class);
      activity.showAnnouncement();
      String count = StringUtils.pass0(jsonObject.getInteger("unShareCount"));
      // 未分享公司成员数量
      activity.unReadCountView.setText("未分享 " + count);
      activity.unReadTitleView.setText(
          "未分享公司成员 " + count + " (目前最多显示20个)");
      JSONArray unReadStaffArr = jsonObject.getJSONArray("unSharedStaffs");
      Logger.i("xyz", "unSharedStaffs " + count + " list size is "
          + (unReadStaffArr == null ? 0 : unReadStaffArr.size()));
      // 头像显示处于打开的时候才做处理
      if (activity.avatarLayout.getVisibility() == View.VISIBLE && unReadStaffArr != null
          && unReadStaffArr.size() > 0) {
        // unReadStaffs is replaced only here, so a hidden avatar area or an empty array keeps the
        // previous list; RemoveViewOnClickListener later reads from this list.
        activity.unReadStaffs =
            JSONArray.parseArray(unReadStaffArr.toJSONString(), Staff.class);
        activity.showUnReadStaffs(activity.unReadStaffs);
      }
    }
  }

  @Override
  public void updateViewOnFailure(int statusCode, String response, JSONObject jsonObject) {
    super.updateViewOnFailure(statusCode, response, jsonObject);
    activity.toaster.showLongToast(response);
    activity.dismissDialog();
  }
}
