/*
 * Dispatches the overflow menu of ApproveDetailActivity by the tapped item's text tag. Edit opens
 * ApproveAddActivity with the approval and its detail. Internal forward opens
 * RecentConversationActivity with the approval as business data. Withdraw shows the confirm
 * dialog. Nothing happens until the approval has loaded.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.helper.PopMenuClickListener;

class ApproveDetailMenuListener implements PopMenuClickListener {

    final ApproveDetailActivity activity;

    ApproveDetailMenuListener(ApproveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopMenuClick(View view) {
        if (null != activity.approval) {
            // The tags are the Chinese menu labels, so they must exactly match the strings set on
            // the menu views.
            String tag = view.getTag().toString();
            if (tag.equals("编辑")) {
                Intent intent = new Intent(activity.context, ApproveAddActivity.class);
                intent.putExtra("approve", activity.approval);
                // A detail that is already a String, as for custom types, is passed as-is; any
                // other object is serialised to JSON, so ApproveAddActivity always receives text.
                if (activity.detail instanceof java.lang.String) {
                    intent.putExtra("approveContent", (String) activity.detail);
                } else {
                    intent.putExtra("approveContent", JSON.toJSONString(activity.detail));
                }
                // The result of the edit screen comes back to onActivityResult with request code
                // 1063.
                activity.startActivityForResult(intent, 1063);
            } else if (tag.equals("内部转发")) {
                // Receive type and direction are set on the approval before it is sent, so the
                // conversation screen receives them with it.
                activity.approval.setReceiveType(activity.approveReceiveType);
                activity.approval.setApproveDirection(activity.approveDirection);
                Intent intent = new Intent(activity.context, RecentConversationActivity.class);
                intent.putExtra("businessData", activity.approval);
                activity.startActivity(intent);
            } else if (tag.equals("撤回")) {
                activity.showWithdrawDialog();
            }
        }

    }
}
