/*
 * Shows one chat group's details (member grid, group name, clear-history and quit actions) and
 * reports back to the caller what changed. Every group operation shows the progress dialog, then
 * hands the request to groupService with a listener object built from this activity, which
 * receives the outcome. The three boolean flags are what finishWithResult sends back with
 * RESULT_OK when the screen is closed. ownerMobile starts empty, and isGroupOwner decides whether
 * long-press removal and the owner-specific quit prompt apply. The local message and conversation
 * helpers need initDatabase to have run first, because they use the DAOs it assigns.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.GroupMemberGridAdapter;
import com.galdetec.saleassistant.adapter.OnDeleteMemberListener;
import com.galdetec.saleassistant.adapter.ItemViewHolder;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ConversationDao;
import com.galdetec.saleassistant.db.dao.MessageDao;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.Message;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 群组详情
 */
public class ImGroupDetailActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnDeleteMemberListener {
    public static String SIMPLE_NAME = ImGroupDetailActivity.class.getSimpleName();
    private Staff currentStaff;
    /**
     * Opened only by initDatabase, which closes any earlier open connection first; onDestroy
     * closes it and sets it to null.
     */
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private MessageDao messageDao;
    private ConversationDao conversationDao;


    GridView memberGrid;
    GroupMemberGridAdapter memberAdapter;
    EditText groupNameEdit;

    /**
     * Created in initActivityView before loadGroups, so it is never null when a request is sent.
     */
    private com.soldarex.sdk.group.GroupService groupService;
    String groupId;
    String groupName;
    /**
     * While this is empty, isGroupOwner is true only if the current staff's mobile is also the
     * empty string.
     */
    String ownerMobile = "";
    me.drakeet.materialdialog.MaterialDialog dialog;

    /**
     * All three start false, so closing the screen without any action reports no changes.
     */
    boolean clearRecordFlag = false;//是否已清空聊天记录
    boolean exitGroupFlag = false;//是否已退出群组
    boolean updateGroupNameFlag = false;//是否已更新群名称

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_group_detail);
        groupService = new com.soldarex.sdk.group.GroupService();
        // groupId and groupName must be read from the intent before bindViews2 shows the name and
        // loadGroups sends the id.
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");

        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, ""); //设置TitleBar
        setTitleBarTitle(R.string.im_group_detail);
        showTitleBar();

        // Needed by isGroupOwner, OnDeleteMemberClick and the database queries, so it is set
        // before any of them can run.
        currentStaff = application.getCurStaff();

        bindViews2();
        loadGroups();
    }


    private void bindViews2() {
        memberGrid = (GridView) findViewById(R.id.gv_member);
        memberGrid.setOnItemClickListener(this);
        memberGrid.setOnItemLongClickListener(this);

        groupNameEdit = (EditText) findViewById(R.id.ed_group_name);
        groupNameEdit.setText(groupName);
        // The field starts read-only, but its editor-action listener is still attached so that it
        // takes effect once the field is enabled.
        groupNameEdit.setEnabled(false);

        groupNameEdit.setOnEditorActionListener(new GroupNameEditListener(this));

        findViewById(R.id.lay_clear_record).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }


    @Override
    public void handleTitleBarMenuClickEvent(View menu) {}


    @Override
    public void finishCurrentActivity() {
        // Every way of leaving goes through finishWithResult, so the caller always gets RESULT_OK
        // together with the flags.
        finishWithResult();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_clear_record:
                //显示清空聊天记录确认对话框
                showClearRecordDialog();
                break;
            case R.id.btn_delete:
                showQuitGroupDialog();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Only the first press of the back key is handled here, ignoring auto-repeats, so the result
        // is set once. All other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finishCurrentActivity();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 把操作结果返回前一个页面
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("isClearRecord", clearRecordFlag);
        intent.putExtra("isExitGroup", exitGroupFlag);
        intent.putExtra("isUpdateGroupName", updateGroupNameFlag);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter items are strings: a member's mobile, or the sentinel "add" for the add-member
        // tile.
        String member = (String) memberAdapter.getItem(position);
        if (member.equals("add")) {
            // The request code 1042 must match the check in onActivityResult, or the picked
            // members are never added.
            Intent intent = new Intent(context, ImNewGroupChartActivity.class);
            intent.putExtra("intentTag", 2002);
            startActivityForResult(intent, 1042);
        } else {
            // A plain tap can only hide a visible avatarView on that cell, never show it.
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (holder.avatarView.getVisibility() == View.VISIBLE) {
                holder.avatarView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 长按删除群员
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        if (!isGroupOwner()) { //判断是否为群主
            toaster.showLongToast("只有群创建者才能移除群成员");
        } else {
            String member = (String) memberAdapter.getItem(arg2);
            // The "add" tile is skipped. For any other cell the owner's long-press toggles
            // avatarView between visible and invisible.
            if (!member.equals("add")) {
                ItemViewHolder holder = (ItemViewHolder) view.getTag();
                if (holder.avatarView.getVisibility() == View.VISIBLE) {
                    holder.avatarView.setVisibility(View.INVISIBLE);
                } else {
                    holder.avatarView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Returning true consumes the long press, so Android does not also deliver it to
        // onItemClick.
        return true;
    }

    /**
     * 删除群组成员
     */
    @Override
    public void OnDeleteMemberClick(int position) {
        String delMember = (String) memberAdapter.getItem(position);
        // The current staff's own entry is refused with a toast. Any other member is removed as a
        // one-element array.
        if (delMember.equals(currentStaff.getMobile())) {
            toaster.showLongToast("你是群创建者,如果要退群请点击删除并退出按钮,群将被解散");
        } else {
            removeMembers(new String[]{delMember});
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only results from the member picker with non-null data are used. The picked ids are
            // passed to addMembers exactly as the extra returned them.
            if (requestCode == 1042) {
                String[] newMembers;
                if (data != null) {
                    newMembers = data.getStringArrayExtra("memberIds");
                    addMembers(newMembers);
                }
            }
        }
    }

    /**
     * 获取群组信息
     */
    final void loadGroups() {
        showDialog();
        groupService.getGroups(groupId, new GroupInfoListener(this));
    }

    /**
     * 增加群组成员
     */
    private void addMembers(String[] members) {
        showDialog();
        groupService.addGroupMembers(groupId, members, new GroupAddMemberListener(this));
    }

    /**
     * 删除群组成员
     */
    private void removeMembers(String[] members) {
        showDialog();
        groupService.deleteGroupMembers(groupId, members, new GroupDeleteMemberListener(this));
    }

    /**
     * 解散群
     */
    final void deleteGroup() {
        showDialog();
        groupService.deleteGroup(groupId, new GroupDismissListener(this));
    }

    /**
     * 退出群
     */
    final void quitGroup() {
        showDialog();
        groupService.quitGroup(groupId, new GroupQuitListener(this));
    }


    /**
     * 显示清空聊天记录确认对话框
     */
    private void showClearRecordDialog() {
        dialog = new me.drakeet.materialdialog.MaterialDialog(this) //
                .setTitle("清空聊天记录确认") //
                .setMessage("确定要清空聊天记录么?") //
                .setPositiveButton(R.string.ensure, new ClearHistoryClickListener(this)) //
                .setNegativeButton(R.string.cancel, new CancelClickListener(this));
        // Tapping outside the dialog dismisses it without running either button listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示退群确认对话框
     */
    private void showQuitGroupDialog() {
        String prompt = "确定要退出群组么?";
        // Only the prompt text depends on ownership. The same GroupMenuClickListener handles
        // confirmation for owners and members alike.
        if (isGroupOwner()) {
            prompt = "确定要退出群组么?" + "你是这个群的创建者,你退出后这个群将被解散。";
        }
        dialog = new me.drakeet.materialdialog.MaterialDialog(this) //
                .setTitle("退群确认") //
                .setMessage(prompt) //
                .setPositiveButton(R.string.ensure, new GroupMenuClickListener(this)) //
                .setNegativeButton(R.string.cancel, new ClosePopupClickListener(this));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 更新群名称
     *
     * @param groupId   群组ID
     * @param groupName 群名称
     */
    void updateGroupName(String groupId, String groupName) {
        showDialog();
        // The parameters shadow the fields, so the values passed in are sent, not the stored
        // groupId and groupName.
        groupService.updateGroup(groupId, groupName, new GroupRenameListener(this));
    }

    final boolean isGroupOwner() {
        return ownerMobile.equals(currentStaff.getMobile());
    }


    /**
     * Must run before clearMessages, deleteConversation or clearConversationText, since those use
     * the DAOs it assigns. Each call closes the previous connection and opens a fresh session,
     * so queries never return entities cached by an earlier call.
     */
    final void initDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Closing the old connection first means repeated calls leave at most one connection from
        // this method open.
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = new UpgradeOpenHelper(context, name, factory).getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        messageDao = daoSession.getMessageDao();
        conversationDao = daoSession.getConversationDao();
    }

    @Override
    protected void onDestroy() {
        if (database != null) {
            database.close();
            // Setting the field to null lets a later initDatabase skip closing an already closed
            // connection.
            database = null;
        }
        super.onDestroy();
    }


    /**
     * 根据会话Id清空记录
     */
    void clearMessages(String uid) {
        QueryBuilder<Message> qb = messageDao.queryBuilder();
        // Both conditions are combined with AND, so only this staff's messages with the given uid
        // match. Other staff's rows on the same device stay untouched.
        qb.where(MessageDao.Properties.OwnerStaffId.eq(currentStaff.getId()), MessageDao.Properties.Uid.eq(uid));
        List<Message> list = qb.list();
        for (Message message : list) {
            // Rows are deleted one by one, and an empty result deletes nothing.
            messageDao.delete(message);
        }
    }

    /**
     * 根据会话Id删除会话
     */
    void deleteConversation(String uid) {
        QueryBuilder<Conversation> qb = conversationDao.queryBuilder();
        qb.where(com.galdetec.saleassistant.db.dao.ConversationDao.Properties.OwnerStaffId.eq(currentStaff.getId()), com.galdetec.saleassistant.db.dao.ConversationDao.Properties.Uid.eq(uid));
        List<Conversation> list = qb.list();
        // Only the first matching conversation is deleted, and no match is a no-op.
        if (list.size() > 0) {
            Conversation conversation = list.get(0);
            conversationDao.delete(conversation);
        }
    }

    /**
     * 根据会话Id清空文本
     */
    final void clearConversationText(String uid) {
        QueryBuilder<Conversation> qb = conversationDao.queryBuilder();
        qb.where(com.galdetec.saleassistant.db.dao.ConversationDao.Properties.OwnerStaffId.eq(currentStaff.getId()), com.galdetec.saleassistant.db.dao.ConversationDao.Properties.Uid.eq(uid));
        List<Conversation> list = qb.list();
        if (list.size() > 0) {
            Conversation conversation = list.get(0);
            // The conversation row is kept, and only its last-message text is blanked.
            conversation.setLastText("");
            conversationDao.update(conversation);
        }
    }

}
