/*
 * Refreshes a group's name after a group query. On a type 0 reply it parses the name from the JSON
 * description, renames the stored conversation, broadcasts UPDATE_IM_CONVERSION and upserts the
 * IMGroup cache row. Any other type does nothing.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.entity.im.IMGroup;
import com.orhanobut.logger.Logger;

import com.soldarex.sdk.group.GroupInfo;
import com.soldarex.sdk.group.GroupResponseListener;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 群组名称查询回调 */
class GroupNameCallback implements GroupResponseListener {

	final Context context;
	final MessageReceiver receiver;
	/**
	 * Group id the name is written back to, both in conversations and in the cache.
	 */
	final String groupId;

	GroupNameCallback(MessageReceiver receiver, String groupId, Context context) {
		this.receiver = receiver;
		this.groupId = groupId;
		this.context = context;
	}

	@Override
	public void onResponse(GroupInfo groupInfo) {
		if (groupInfo.type == 0) {
			String name;
			try {
				JSONObject jsonObj = JSON.parseObject(groupInfo.description);
				name = jsonObj.getString("name");
			} catch (JSONException e) {
				// an unreadable reply keeps the stored group name
				Logger.e(e.toString());
				return;
			}
			// The conversation is renamed and announced before the cache write, so listeners may
			// reload while the cache still holds the old name.
			receiver.updateConversion(groupId, name);
			Intent conIntent = new Intent();
			conIntent.setAction("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION");
			context.sendBroadcast(conIntent);
			// 缓存群组名称到数据库
			QueryBuilder<IMGroup> imGroupQB = receiver.imGroupDao.queryBuilder();
			imGroupQB.where(IMGroupDao.Properties.groupId.eq(groupId));
			List<IMGroup> list = imGroupQB.list();
			// With no row yet, one is inserted; otherwise only the first matching row is updated.
			if (list.size() == 0) {
				IMGroup imGroup = new IMGroup();
				imGroup.setGroupId(groupId);
				imGroup.setGroupName(name);
				receiver.imGroupDao.insertOrReplace(imGroup);
			} else {
				IMGroup imGroup = list.get(0);
				imGroup.setGroupName(name);
				receiver.imGroupDao.update(imGroup);
			}
		}
	}
}
