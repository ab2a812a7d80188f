/*
 * Applies a group name fetched from the server on the UI thread. It updates the stored
 * conversation, the title bar when that group's chat is open, and the local IMGroup cache, which
 * MessageStaffCallback reads to name later group messages.
 */
package com.galdetec.saleassistant.activity.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.group.GroupInfo;
import com.orhanobut.logger.Logger;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.entity.im.IMGroup;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

class GroupNameUpdateRunnable implements Runnable {

    final GroupNameResponseListener parent;
    final GroupInfo response;

    GroupNameUpdateRunnable(GroupNameResponseListener parent, GroupInfo response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        // Only a successful response changes anything. The name is read from the JSON in
        // description; unparsable JSON is logged and changes nothing.
        if (response.type == 0) {
            String groupName;
            try {
                JSONObject gp = JSON.parseObject(response.description);
                groupName = gp.getString("name");
            } catch (JSONException e) {
                Logger.e(e.toString());
                return;
            }
            // If the name key is missing, getString gives null and that null is what gets applied
            // below.
            parent.activity.updateConversion(parent.groupId, groupName);
            // Only the open chat's title changes; for other groups only storage is updated.
            if (parent.activity.chatUid.equals(parent.groupId)) {
                parent.activity.chatName = groupName;
                parent.activity.setTitleBarTitle(parent.activity.chatName);
            }

            QueryBuilder<IMGroup> queryBuilder = parent.activity.imGroupDao.queryBuilder();
            queryBuilder.where(IMGroupDao.Properties.groupId.eq(parent.groupId));
            List<IMGroup> groups = queryBuilder.list();

            // With no cached row yet, one is inserted. Otherwise the first match is renamed in
            // place, and any further matches are left unchanged.
            if (groups.size() == 0) {
                IMGroup group = new IMGroup();
                group.setGroupId(parent.groupId);
                group.setGroupName(groupName);
                parent.activity.imGroupDao.insertOrReplace(group);
            } else {
                IMGroup group = groups.get(0);
                group.setGroupName(groupName);
                parent.activity.imGroupDao.update(group);
            }
        }
    }
}
