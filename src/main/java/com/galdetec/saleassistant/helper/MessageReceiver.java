/*
 * Handles IM broadcasts. Each onReceive opens the local database, loads the current staff, and
 * branches on the intent action. Status actions update a stored message's status and flags by
 * message id. Single- and group-chat actions build a received Message and insert it only if its id
 * is new. They then look up the sender by mobile in the staff table: known senders get the message
 * updated, the conversation upserted, a refresh broadcast and a throttled notification. Unknown
 * senders and groups missing locally go to async handlers that receive this receiver and can call
 * its public update methods. Group-deleted and group-updated actions delete local data and notify,
 * or refetch group info.
 */
package com.galdetec.saleassistant.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.NotificationCompat;

import com.soldarex.sdk.group.GroupService;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ConversationDao;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.db.dao.MessageDao;
import com.galdetec.saleassistant.db.dao.StaffDao;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.IMGroup;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.http.HttpException;

/*
 * 消息接收广播接收器,主要是用来实时接收和处理IM消息
 */
public class MessageReceiver extends BroadcastReceiver {
    public static String TAG = MessageReceiver.class.getSimpleName();

    /**
     * Reloaded on every broadcast; null makes the chat branches return before storing anything.
     */
    Staff curStaff;

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private MessageDao messageDao;
    private ConversationDao conversationDao;
    IMGroupDao imGroupDao;
    StaffDao staffDao;
    /**
     * The same GroupService instance serves both the group-info and group-name lookups started
     * from this receiver.
     */
    GroupService groupClient = new GroupService();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first, because every branch uses the DAO fields that this call assigns.
        openDatabase(context, "xbb", null);
        curStaff = SaleAssistantApplication.getInstance().getCurStaff();

        String action = intent.getAction();
        // Read for every action; the status branches and both chat branches use it as the message
        // key.
        String msgId = intent.getStringExtra("messageId");
        if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_FAIL_ACTION")) {
            Logger.e(TAG, "全局接收 MessageReceiver 发送失败");
            // The status branches differ only in their arguments: fail passes status 3 with both
            // flags false; submit passes 2 with both false; received sets delivered; read and
            // read-submitted set read and delivered.
            updateMessageStatus(msgId, 3,false,false);
        } else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_SUBMIT_ACTION")) {
            Logger.e(TAG, "全局接收 MessageReceiver 已发送到服务器");
            updateMessageStatus(msgId, 2,false,false);
        }else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_RECEIVED_ACTION")) {
            Logger.e(TAG, "全局接收 MessageReceiver 接收方已收到");
            updateMessageStatus(msgId, 2,false,true);
        }else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_READ_ACTION")) {
            Logger.e(TAG, "全局接收 MessageReceiver 接收方已读");
            updateMessageStatus(msgId, 2,true,true);
        }else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_READ_SUBMITTED_ACTION")) {
            Logger.e(TAG, "全局接收 MessageReceiver 发送已读回执返回");
            updateMessageStatus(msgId, 2,true,true);
        }else if (action.equals("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_CHAT_ACTION")) {
            Logger.e(TAG, "全局接收 MessageReceiver 收到单聊新消息");

            // Returns before the insert, so no message row is created without a logged-in staff.
            if (curStaff == null) {
                return;
            }

            String from = intent.getStringExtra("from");
            String to = intent.getStringExtra("to");
            int contentType = intent.getIntExtra("contentType", 0);
            String body = intent.getStringExtra("body");
            String timestamp = intent.getStringExtra("timestamp");
            String sender = intent.getStringExtra("sender");
            int security = intent.getIntExtra("security", 0);

            com.galdetec.saleassistant.entity.im.Message message = new com.galdetec.saleassistant.entity.im.Message();
            message.setChatType(1);//单聊设置为1

            message.setMessageId(msgId);
            // For single chat, uid and fromUid are both the sender, and uid is the key used to
            // match the conversation.
            message.setUid(from);
            message.setFromUid(from);
            message.setToUid(to);
            message.setContentType(contentType);
            message.setContent(body);
            // The timestamp string is parsed with DEFAULT_FORMAT into the int time used for
            // msgTime and the conversation's touch time.
            message.setMsgTime(DateUtils.getInt(timestamp, DateUtils.DEFAULT_FORMAT));
            message.setToName(curStaff.getRealname());
            // Left empty until the sender is resolved below or by the async handler.
            message.setFromName("");
            message.setSecurity(security);
            message.setDirect(2);//应该是接收
            message.setOwnerStaffId(curStaff.getId());
            message.setIsAcked(false);
            message.setStatus(0);//初始设置为0

            //只允许插入一次
            QueryBuilder<com.galdetec.saleassistant.entity.im.Message> messageQueryBuilder = messageDao.queryBuilder();
            // Deduplicates by message id: a repeated broadcast with the same id returns without
            // touching the conversation or notifying again.
            messageQueryBuilder.where(MessageDao.Properties.MessageId.eq(message.getMessageId()));
            List<com.galdetec.saleassistant.entity.im.Message> currentMessageList = messageQueryBuilder.list();
            if (currentMessageList.size()==0){
                messageDao.insert(message);
            }else{
                return;
            }

            //收到单聊消息，先在本地联系人表查找发送者，如果不存在，
            //需要从服务器获取对应联系人
            //如果存在这个Contact，则更新对应的Conversation表格
            QueryBuilder<Staff> staffQueryBuilder = staffDao.queryBuilder();
            // The sender is matched by the staff mobile field equal to the from value; only the
            // first match is used.
            staffQueryBuilder.where(com.galdetec.saleassistant.db.dao.StaffDao$Properties.mobile.eq(from));
            List<Staff> set = staffQueryBuilder.list();

            // An empty result hands off to an async lookup; the inserted row keeps an empty
            // fromName until that handler updates it.
            if (set.size()==0){
                //查询用户表
                handleUnknownSingleSender(context, from, message);
            }else{
                Staff staff = set.get(0);
                // Name and avatar are filled in after the insert, so updateMessageInDB rewrites
                // the row just inserted.
                message.setFromName(staff.getRealname());
                message.setFromAvatar(staff.getAvatar());
                //更新数据库内的消息表
                updateMessageInDB(message);

                // Candidate conversation: if one already exists for this owner and uid, only the
                // unread flag, touch time and last text are copied; name, avatar and staffId apply
                // only on insert.
                Conversation conver = new Conversation();
                conver.setStaffId(staff.getId());
                conver.setUid(message.getUid());
                conver.setOwnerStaffId(curStaff.getId());
                conver.setAvatar(staff.getAvatar());
                conver.setIsGroup(0);
                conver.setIsUnread(1);//有消息，就设置为true
                conver.setLastText(message.getContent());
                conver.setName(staff.getRealname());
                conver.setLastTouchTime(message.getMsgTime());//新消息有新的touchtime
                conver.setAddTime(DateUtils.getInt());//新消息有新的addTime

                //更新数据库内的conversation表
                updateOrInsertConversionInDB(message, conver);

                //通知UI更新会话列表
                Intent refreshMessage = new Intent();
                refreshMessage.setAction("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION");
                // Sent after the database writes, so listeners that reload the conversation list
                // see the new row.
                context.sendBroadcast(refreshMessage);

                //弹出notification显示新消息
                showNewMessage(message, context, 1, conver);

            }

        } else if (action.equals("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_SUBMIT_ACTION")) {

            Logger.e(TAG, "全局接收 MessageReceiver 群消息已发送到服务器");
            updateMessageStatus(msgId, 2,false,false);

        } else if (action.equals("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_CHAT_ACTION")) {
            Logger.e(TAG, "全局接收 MessageReceiver 收到群聊新消息");

            if (curStaff == null) {
                return;
            }

            String from = intent.getStringExtra("from");
            String to = intent.getStringExtra("to");
            int contentType = intent.getIntExtra("contentType", 0);
            String body = intent.getStringExtra("body");
            String timestamp = intent.getStringExtra("timestamp");
            String senderId = intent.getStringExtra("sender");
            String memberCount = intent.getStringExtra("member");
            int security = intent.getIntExtra("security", 0);

            com.galdetec.saleassistant.entity.im.Message message = new com.galdetec.saleassistant.entity.im.Message();
            message.setChatType(2);//群聊设置为2

            message.setMessageId(msgId);
            // In group chat, uid holds the group id used for the conversation and group lookups,
            // while fromUid holds the member who sent the message.
            message.setUid(from);//设置from为群id
            message.setFromUid(senderId);//fromuid是群里的发送者真实uid
            message.setToUid(to);
            message.setContentType(contentType);
            message.setContent(body);
            message.setMsgTime(DateUtils.getInt(timestamp, DateUtils.DEFAULT_FORMAT));
            message.setToName(curStaff.getRealname());
            message.setFromName("");
            message.setFromAvatar("");
            message.setSecurity(security);
            message.setDirect(2);//应该是接收
            message.setOwnerStaffId(curStaff.getId());
            message.setIsAcked(false);
            message.setStatus(0);//初始设置为0

            //只允许插入一次
            QueryBuilder<com.galdetec.saleassistant.entity.im.Message> queryBuilder = messageDao.queryBuilder();
            queryBuilder.where(MessageDao.Properties.MessageId.eq(message.getMessageId()));
            List<com.galdetec.saleassistant.entity.im.Message> currentMessageList = queryBuilder.list();
            if (currentMessageList.size()==0){
                messageDao.insert(message);
            }else{
                return;
            }

            //如果不存在这个接收的发送者的contact，需要在数据库内查到发送者信息，并更新message入库
            QueryBuilder<Staff> staffQueryBuilder = staffDao.queryBuilder();
            // The group sender is resolved by senderId rather than by from, which here is the
            // group id.
            staffQueryBuilder.where(com.galdetec.saleassistant.db.dao.StaffDao$Properties.mobile.eq(senderId));
            List<Staff> currentSender = staffQueryBuilder.list();
            if (currentSender.size()==0){
                handleUnknownGroupSender(context, senderId, message);
            }else{
                //如果存在，需要找到对应的contact，更新message
                Staff staff = currentSender.get(0);
                message.setFromName(staff.getRealname());
                message.setFromAvatar(staff.getAvatar());

                //更新数据库内的消息表
                updateMessageInDB(message);

                //本地没有这个群组时，从服务器获取群组信息；否则用本地的群聊名称新建或更新conversation
                QueryBuilder<IMGroup> groupQueryBuilder = imGroupDao.queryBuilder();
                groupQueryBuilder.where(IMGroupDao.Properties.groupId.eq(message.getUid()));
                List<IMGroup> groups = groupQueryBuilder.list();
                // If the group is not stored locally, GroupInfoCallback receives the staff,
                // message and context and continues asynchronously; no conversation, broadcast or
                // notification happens here.
                if (groups.size() == 0) {
                    groupClient.getGroups(message.getUid(), new GroupInfoCallback(MessageReceiver.this, staff,message,context));
                } else {

                    IMGroup group = groups.get(0);
                    Conversation conver = new Conversation();
                    conver.setStaffId(staff.getId()); //发送者的staffId
                    conver.setUid(message.getUid()); //messagefrom，group的id
                    conver.setOwnerStaffId(curStaff.getId());
                    // A group conversation has no avatar, and its name comes from the locally
                    // stored group.
                    conver.setAvatar(null);
                    conver.setIsGroup(1);
                    conver.setIsUnread(1);//有消息，就设置为true
                    conver.setLastText(message.getContent());
                    conver.setLastTouchTime(message.getMsgTime());//新消息有新的touchtime
                    conver.setAddTime(DateUtils.getInt());//新消息有新的addTime
                    conver.setName(group.getGroupName());

                    //更新conversation表格
                    updateOrInsertConversionInDB(message,conver);

                    //通知UI更新会话列表
                    Intent refreshMessage = new Intent();
                    refreshMessage.setAction("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION");
                    context.sendBroadcast(refreshMessage);

                    //弹出通知
                    showNewMessage(message,context,2,conver);
                }
            }

        }else if (action.equals("com.galdetec.xbb.intent.GROUP_GROUP_DELETED_ACTION")){
            Logger.e(TAG, "全局接收 MessageReceiver 群组被删除");

            String from = intent.getStringExtra("from");
            // Conversation and messages are removed only with a logged-in staff, since both
            // queries filter by its id; the group row and the notice are handled either way.
            if (curStaff != null) {
                deleteConversation(from);
                deleteMessagesByUid(from);
            }

            QueryBuilder<IMGroup> queryBuilder = imGroupDao.queryBuilder();
            queryBuilder.where(IMGroupDao.Properties.groupId.eq(from));
            List<IMGroup> groupList = queryBuilder.list();
            // An unknown group id ends here, with no deletion and no notice.
            if (groupList.size() == 0){
                return;
            }

            //删除当前groupId表内的对应数据
            imGroupDao.deleteByKey(from);

            IMGroup imGroup = groupList.get(0);

            NotificationManager noticeMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder noticeBuilder = new NotificationCompat.Builder(context);
            noticeBuilder.setSmallIcon(
                    context.getApplicationInfo().icon).
                    setWhen(System.currentTimeMillis()).
                    setContentText(imGroup.getGroupName() + " 群聊已解散").
                    setAutoCancel(true).
                    setShowWhen(true).
                    setTicker("群聊提示：").
                    setContentTitle("群聊提示：")
            ;
            // A fixed id means a new dissolution notice replaces the previous one; cancel followed
            // by notify shows it again with sound.
            final int notifyId = 12;
            Notification notice = noticeBuilder.build();
            // Replaces the defaults with sound only.
            notice.defaults = Notification.DEFAULT_SOUND;
            noticeMgr.cancel(notifyId);
            noticeMgr.notify(notifyId, notice);

        }else if (action.equals("com.galdetec.xbb.intent.GROUP_GROUP_UPDATE_ACTION")){
            Logger.e(TAG, "全局接收 MessageReceiver 群信息变化");

            String from = intent.getStringExtra("from");
            // Refreshing is asynchronous; GroupNameCallback receives the group id and can rename
            // the matching conversation through updateConversion.
            fetchGroups(context,from);

        }
    }

    private void fetchGroups(Context context,String from) {
        groupClient.getGroups(from, new GroupNameCallback(MessageReceiver.this,from, context));
    }

    private void deleteMessagesByUid(String from) {
        QueryBuilder<com.galdetec.saleassistant.entity.im.Message> queryBuilder = messageDao.queryBuilder();
        // Deletes every message owned by the current staff whose uid is the group id, one entity
        // at a time.
        queryBuilder.where(MessageDao.Properties.OwnerStaffId.eq(curStaff.getId()),MessageDao.Properties.Uid.eq(from));
        List<com.galdetec.saleassistant.entity.im.Message> messages = queryBuilder.list();
        for (com.galdetec.saleassistant.entity.im.Message message : messages){
            messageDao.delete(message);
        }
    }

    private void deleteConversation(String from) {
        //更新conversation表格
        QueryBuilder<Conversation> queryBuilder = conversationDao.queryBuilder();
        queryBuilder.where(ConversationDao.Properties.ownerStaffId.eq(curStaff.getId()),ConversationDao.Properties.uid.eq(from));
        List<Conversation> conversations = queryBuilder.list();
        // Only the first matching conversation is deleted.
        if (conversations.size()>0){
            Conversation conversation = conversations.get(0);
            conversationDao.delete(conversation);
        }
    }

    /**
     * Unknown ids are ignored and only the first match is changed; the read argument is stored as
     * isAcked.
     */
    private void updateMessageStatus(String msgId,int status,boolean read,boolean delivered) {
        QueryBuilder<com.galdetec.saleassistant.entity.im.Message> queryBuilder = messageDao.queryBuilder();
        queryBuilder.where(MessageDao.Properties.MessageId.eq(msgId));
        List<com.galdetec.saleassistant.entity.im.Message> messages = queryBuilder.list();
        if (messages.size()>0){
            com.galdetec.saleassistant.entity.im.Message message = messages.get(0);
            message.setStatus(status);
            message.setIsAcked(read);
            message.setIsDelivered(delivered);
            updateMessageInDB(message);
        }
    }

    /**
     * Public so the async handlers can save messages they resolved; the row is matched by the
     * entity's key.
     */
    public void updateMessageInDB(com.galdetec.saleassistant.entity.im.Message message) {
        messageDao.update(message);
    }

    /**
     * 打开数据库
     *
     * @param context
     * @param dbName
     * @param factory
     */
    private void openDatabase(Context context, String dbName,
                              SQLiteDatabase.CursorFactory factory) {
        // A new helper, session and set of DAOs are created on every broadcast, opening the
        // database named by dbName.
        UpgradeOpenHelper helper = new UpgradeOpenHelper(context,
                dbName, factory);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        messageDao = daoSession.getMessageDao();
        conversationDao = daoSession.getConversationDao();

        imGroupDao = daoSession.getIMGroupDao();
        staffDao = daoSession.getStaffDao();
    }




    /**
     * 更新到数据库中
     */
    public void updateOrInsertConversionInDB(com.galdetec.saleassistant.entity.im.Message message, Conversation conver) {
        QueryBuilder<Conversation> builder = conversationDao.queryBuilder();
        // Matches the conversation by current owner and message uid, so each owner has one
        // conversation per peer or group.
        builder.where(ConversationDao.Properties.ownerStaffId.eq(curStaff.getId()),
                ConversationDao.Properties.uid.eq(message.getUid()));
        List<Conversation> conversations = builder.list();
        if(conversations.size() > 0){
            // 已经存在 则更新最近联系时间
            Conversation conversation = conversations.get(0);
            conversation.setIsUnread(conver.getIsUnread());
            conversation.setLastTouchTime(message.getMsgTime());
            // Summary text: type 0 shows the raw text, or "[业务数据]" when it starts with "#buz".
            // Types 1 to 4 show placeholders. Any other type keeps the existing conversation's
            // last text.
            if (message.getContentType().equals(0)) {
                if (message.getContent().startsWith("#buz")) {
                    conversation.setLastText("[业务数据]");
                } else {
                    conversation.setLastText(message.getContent());
                }
            } else if (message.getContentType().equals(1)) {
                conversation.setLastText("[图片]");
            } else if (message.getContentType().equals(2)) {
                conversation.setLastText("[语音]");
            } else if (message.getContentType().equals(3)) {
                conversation.setLastText("[视频]");
            } else if (message.getContentType().equals(4)) {
                conversation.setLastText("[文件]");
            }
            conversationDao.update(conversation);
        }else{
            // 不存在，则新建联系人
            conver.setLastTouchTime(message.getMsgTime());
            if (message.getContentType().equals(0)) {
                if (message.getContent().startsWith("#buz")) {
                    conver.setLastText("[业务数据]");
                } else {
                    conver.setLastText(message.getContent());
                }
            } else if (message.getContentType().equals(1)) {
                conver.setLastText("[图片]");
            } else if (message.getContentType().equals(2)) {
                conver.setLastText("[语音]");
            } else if (message.getContentType().equals(3)) {
                conver.setLastText("[视频]");
            } else if (message.getContentType().equals(4)) {
                conver.setLastText("[文件]");
            }
            // The key is not assigned to conver, so callers should not rely on its id after this
            // call.
            conversationDao.insertWithoutSettingPk(conver);
        }
    }

    /**
     * Renames the first conversation owned by the current staff whose uid equals the given id;
     * nothing happens if none matches.
     */
    public void updateConversion(String senderId,String newName) {

        QueryBuilder<Conversation> queryBuilder = conversationDao.queryBuilder();
        queryBuilder.where(ConversationDao.Properties.ownerStaffId.eq(curStaff.getId()),ConversationDao.Properties.uid.eq(senderId));
        List<Conversation> conversations = queryBuilder.list();
        if (conversations.size()>0){
            Conversation conversation = conversations.get(0);
            conversation.setName(newName);
            conversationDao.update(conversation);

        }

    }

    /**
     * Looks up the sender by mobile asynchronously; StaffMessageHandler finishes the message and
     * conversation. An HttpException is only logged, leaving the message unresolved.
     */
    private void handleUnknownSingleSender(Context context, String fromUid, com.galdetec.saleassistant.entity.im.Message message) {
        //判定为不存在
        UserApi contact1 = new UserApi(context);
        try {
            contact1.getStaffByMobile(fromUid, new StaffMessageHandler(this,context,message));
        } catch (HttpException e) {
            Logger.e(TAG,e.getLocalizedMessage());
        }
    }

    /**
     * Same lookup as for single chat, but GroupMessageHandler finishes the group-side processing.
     */
    private void handleUnknownGroupSender(Context context, String fromUid, com.galdetec.saleassistant.entity.im.Message message) {
        //判定为不存在
        UserApi contact1 = new UserApi(context);
        try {
            contact1.getStaffByMobile(fromUid, new GroupMessageHandler(MessageReceiver.this,context, message));
        } catch (HttpException e) {
            Logger.e(TAG,e.getLocalizedMessage());
        }
    }

    // 限制通知频率：666毫秒内只再弹出一次通知
    private static long lastNotifyTime = 0;
    /**
     * Static state is shared by all receiver instances, so throttling applies across broadcasts.
     */
    private static boolean notifyPending = false;
    /**
     * Trace with lastNotifyTime 0: at 1000, the gap is at least 666, so it notifies and clears
     * pending. At 1300, the gap is 300 and pending is false, so it notifies, sets pending and
     * stores 1300. At 1500, the gap is 200 and pending is true, so it is dropped without updating
     * the time. At 2000, the gap is 700, so it notifies again.
     */
    void showNewMessage(com.galdetec.saleassistant.entity.im.Message message, Context context, int i, Conversation conver) {
        long timeNow = System.currentTimeMillis();
        if(timeNow - lastNotifyTime < 666){
            if(notifyPending){
                return ;
            }
            lastNotifyTime = timeNow;
            notifyPending = true;
            MessageNotifier.notifyNewMessage(message, context, i, conver);
            com.orhanobut.logger.Logger.i("xyz it is the second");
        }
        else{
            com.orhanobut.logger.Logger.i("xyz it is the first" + (timeNow - lastNotifyTime) + " span 666");
            lastNotifyTime = timeNow;
            notifyPending = false;
            MessageNotifier.notifyNewMessage(message, context, i, conver);
        }
    }
}
