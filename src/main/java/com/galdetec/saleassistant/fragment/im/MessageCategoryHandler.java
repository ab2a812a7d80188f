/*
 * Handles a successful push-message-category response: it caches the JSON, parses pushMessage_list
 * into DynamicMessage entries, and writes one Conversation per entry through the fragment's DAO,
 * matched by owner staff and classification type. Each entry overwrites the matched row's text and
 * time, and flags the row unread when it is new or newer. It relies on the fragment's application
 * and conversationDao fields, which are set before initData issues the request.
 */
package com.galdetec.saleassistant.fragment.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.db.dao.ConversationDao;
import com.galdetec.saleassistant.entity.DynamicMessage;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.helper.CacheManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 动态消息列表首页接口回调
 */
class MessageCategoryHandler extends SessionResponseHandler {
    final DynamicPanelFragment fragment;

    MessageCategoryHandler(DynamicPanelFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void updateViewOnSuccess(String response, JSONObject backDataJson) {
        // Skipped once the fragment is detached, since the cache and the refresh both need its
        // activity.
        if (fragment.getActivity() != null) {
            CacheManager.getInstance(fragment.getActivity()).setCacheData(backDataJson,
                    "HomePageMessageCategoryList.CH");
            String listJson = backDataJson.getString("pushMessage_list");
            List<DynamicMessage> pushMessages = JSON.parseArray(listJson, DynamicMessage.class);
            Integer staffId = fragment.application.getCurStaff().getId();
            String uid = fragment.application.getCurStaff().getMobile();
            // A missing or empty list leaves the database unchanged.
            if (pushMessages != null && pushMessages.size() > 0) {
                for (DynamicMessage entity : pushMessages) {
                    Conversation conversation = new Conversation();
                    conversation.setLastText(entity.getContent());
                    conversation.setLastTouchTime(entity.getAddTime());
                    conversation.setType(entity.getClassification());
                    conversation.setStaffId(staffId);
                    conversation.setOwnerStaffId(staffId);
                    conversation.setUid(uid);

                    QueryBuilder<Conversation> qb = fragment.conversationDao.queryBuilder();
                    // Looks up the existing row for this owner and classification; when several
                    // match, the first one returned is updated.
                    qb.where(ConversationDao.Properties.ownerStaffId.eq(staffId),
                            ConversationDao.Properties.type.eq(entity.getClassification()));

                    List<Conversation> results = qb.list();
                    if (results == null || results.size() < 1) {
                        // A classification with no row yet is inserted as unread.
                        conversation.setIsUnread(1);
                        fragment.conversationDao.insertOrReplace(conversation);
                    } else {
                        Conversation oldConversion = results.get(0);
                        // Reusing the old id makes update overwrite that row. The old unread flag
                        // is kept unless the new time is later, e.g. old time 100 read (0) with
                        // new time 150 gives unread 1, while new time 100 keeps 0.
                        conversation.setId(oldConversion.getId());
                        conversation.setIsUnread(oldConversion.getIsUnread());
                        if (conversation.getLastTouchTime() > oldConversion.getLastTouchTime()) {
                            conversation.setIsUnread(1);
                        }
                        fragment.conversationDao.update(conversation);
                    }
                    // Reloads the list after each entry is written.
                    fragment.refreshConversations();
                }
            }
        }
    }
}
