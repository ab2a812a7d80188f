/*
 * Applies fetched group details on the UI thread. The response description is parsed as JSON for
 * its admin, name and members fields; the name fills the name box, and a new member grid adapter
 * is built and bound with the member list.
 */
package com.galdetec.saleassistant.activity.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.group.GroupInfo;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.adapter.GroupMemberGridAdapter;

import java.util.List;

class GroupInfoRunnable implements Runnable {
    final GroupInfoListener listener;
    final GroupInfo response;

    GroupInfoRunnable(GroupInfoListener listener, GroupInfo response) {
        super();
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void run() {
        listener.activity.dismissDialog();
        if (response.type == 0) {
            JSONObject group = JSON.parseObject(response.description);
            listener.activity.ownerMobile = group.getString("admin");
            // The raw admin value is replaced by StringUtils.pass of itself before either
            // isGroupOwner call below.
            listener.activity.ownerMobile = StringUtils.pass(listener.activity.ownerMobile);
            listener.activity.groupName = group.getString("name");
            listener.activity.groupNameEdit.setText(listener.activity.groupName);
            // The name box is only ever enabled here, never disabled, so for a non-owner it keeps
            // its earlier enabled state.
            if (listener.activity.isGroupOwner()) {
                listener.activity.groupNameEdit.setEnabled(true);
            }
            List<String> members = JSON.parseArray(group.getString("members"), String.class);
            if (listener.activity.isGroupOwner()) {
                // For the owner, the literal string "add" is appended after the members, so the
                // grid gets one more item than there are members.
                members.add("add");
            }
            listener.activity.memberAdapter = new GroupMemberGridAdapter(listener.activity.context);
            listener.activity.memberGrid.setAdapter(listener.activity.memberAdapter);
            listener.activity.memberAdapter.setOnDeleteMemberClickListener(listener.activity);
            listener.activity.memberAdapter.setList(members, true);
        } else if (response.type == -1) {
            listener.activity.toaster.showLongToast("获取信息失败");
        }
    }
}
