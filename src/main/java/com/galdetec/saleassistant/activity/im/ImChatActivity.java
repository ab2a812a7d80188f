/*
 * Runs one chat screen, either one-to-one or group, for the conversation passed in the starting
 * intent. Startup opens the local greenDAO database, registers a broadcast receiver for message
 * and group actions, and checks the signed-in staff. It then builds the input bar and loads that
 * conversation's stored messages into a list that the adapter shares with every send path. Text,
 * image, voice, video, file and business-record sends each build an outgoing Message, insert it,
 * update the conversation row's preview through updateOrInsertConversionInDB and append it to the
 * list. handleSingleMessage and handleGroupMessage skip message ids already stored, save each new
 * message, and append it directly when its uid matches this chat's uid.
 */
package com.galdetec.saleassistant.activity.im;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.android.common.voice.VoiceRecorder;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.activity.WelcomeActivity;
import com.galdetec.saleassistant.activity.crm.ContractListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.platform.ApproveListActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleListActivity;
import com.galdetec.saleassistant.activity.platform.TaskListActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportListActivity;
import com.galdetec.saleassistant.adapter.ChatMessageAdapter;
import com.galdetec.saleassistant.adapter.ExpressionAdapter;
import com.galdetec.saleassistant.adapter.ExpressionPagerAdapter;
import com.galdetec.saleassistant.adapter.VoiceMessageClickListener;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ConversationDao;
import com.galdetec.saleassistant.db.dao.IMGroupDao;
import com.galdetec.saleassistant.db.dao.MessageDao;
import com.galdetec.saleassistant.db.dao.StaffDao;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.MyTeamGridMenu;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.entity.im.IMGroup;
import com.galdetec.saleassistant.entity.im.Message;
import com.galdetec.saleassistant.entity.im.VideoEntity;
import com.galdetec.saleassistant.helper.MessageNotifier;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.media.ImageUtils;
import com.galdetec.saleassistant.widget.ExpandGridView;
import com.galdetec.saleassistant.widget.GridMenuPagerView;

import com.soldarex.sdk.group.GroupService;
import com.soldarex.sdk.message.MessageService;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 功能：聊天界面
 */
public class ImChatActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Used as the log tag by the two staff-sync methods when getStaffByMobile throws
     * HttpException.
     */
    public static String TAG = ImChatActivity.class.getSimpleName();

    /** ListView显示: 消息记录 */
    ListView messageList;

    /**
     * Built over the same messages list the send and receive paths add to, so each add is followed
     * by refresh() rather than handing the adapter a new list.
     */
    ChatMessageAdapter messageAdapter;

    EditText inputEditText;

    View keyboardModeButton;
    private View voiceModeButton;

    View moreLayout;
    Button moreButton1;// 更多图标
    View recordingContainer;
    ImageView micImage;
    TextView recordingHint;
    private View pressToSpeakButton;
    View sendButton;
    private ViewPager viewPager;

    /**
     * Holds the names ee_1 to ee_35 from getExpressionRes(35); createExpressionPage splits them
     * into a first page of 20 and a second page of 15.
     */
    private List<String> expressionList;

    /** 当前对话的好友或者群 */
    String chatName;

    /** 聊天 */
    public String chatTarget;
    /**
     * Taken from the passed conversation's uid. It filters the stored-message query, becomes both
     * uid and toUid of every sent message, and decides whether an incoming message belongs on this
     * screen.
     */
    String chatUid;

    /** 聊天-当前类型: 1.单聊 2.群聊 */
    private int chatType;

    ImageView emoticonNormalIcon;
    ImageView emoticonCheckedIcon;

    LinearLayout faceContainer;
    LinearLayout buttonContainer;

    RelativeLayout editLayout;

    private DaoSession daoSession;
    private DaoMaster daoMaster;
    private SQLiteDatabase database;
    private MessageDao messageDao;
    private ConversationDao conversationDao;
    StaffDao staffDao;
    IMGroupDao imGroupDao;

    private ChatMessageReceiver messageReceiver;

    ProgressDialog progressDialog2;

    /**
     * The list shown by messageAdapter. It starts as a modifiable copy of the stored rows and only
     * grows, through the send methods and the matching-receive branch.
     */
    List<Message> messages;

    /**
     * The signed-in staff; its id scopes every message and conversation query, so rows of other
     * accounts on the same device are never mixed in.
     */
    Staff currentStaff;

    /**
     * The conversation object from the intent. Outgoing messages copy its name and avatar, and it
     * is handed to updateOrInsertConversionInDB, which fills it in and inserts it when no stored
     * row exists yet.
     */
    private Conversation conversation;

    /**
     * A screen-dim wake lock created in initMessageList; onPause releases it when it is held.
     */
    PowerManager.WakeLock wakeLock;

    /** 录音器 */
    VoiceRecorder voiceRecorder;

    /** 录音动画 */
    Drawable[] recordAnimFrames;

    /**
     * Group service used to fetch group details when a group message arrives for an uncached
     * group, and when the group name changes.
     */
    GroupService imGroupApi;

    /**
     * Set by compressVideo just before the conversion thread starts: the source video path and the
     * generated output path.
     */
    String videoPath, compressOutputPath;

    /**
     * Messaging SDK singleton; sendMessageRead forwards read receipts through it.
     */
    private MessageService imSdk = MessageService.getInstance();

    /**
     * Given to VoiceRecorder in initViews; the handler is built with this activity.
     */
    private Handler handler = new ImageDrawableHandler(this);

	Handler reloadHandler = new ChatMessageHandler(this);

    /**
     * Target file of the last camera request, read back by onActivityResult for request code 18.
     * It stays null until openCamera runs.
     */
    private File tempImageFile;

    /**
     * The order matters. The DAOs must exist before initChatData queries conversations, and
     * initChatData must confirm a signed-in staff before the views and message list, which read
     * currentStaff, are built.
     */
    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);

        initDatabase();
        // Registered before the staff check, so the receiver exists even on the early-return path;
        // onDestroy unregisters it in both cases.
        registerChatReceiver();

        initChatData();
        // With no staff, initChatData has already finished all activities and opened the welcome
        // screen. Views and the adapter stay unset, which is why onResume checks messageAdapter
        // for null.
        if (currentStaff == null) {
            return;
        }

        initViews();

        initMessageList();

        // 处理其它页面通过意图传递过来的数据
        handleIntentExtras();
    }

    /**
     * Opens the database named "xbb" through UpgradeOpenHelper, then takes the message,
     * conversation, group and staff DAOs from one session. That session is reused by every query
     * in this activity.
     */
    private void initDatabase() {
        // 初始化数据库
        UpgradeOpenHelper helper = new UpgradeOpenHelper(ImChatActivity.this, "xbb", null);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        messageDao = daoSession.getMessageDao();
        conversationDao = daoSession.getConversationDao();
        imGroupDao = daoSession.getIMGroupDao();
        staffDao = daoSession.getStaffDao();
    }

    /**
     * Covers six single-chat actions, two group-message actions and two group-change actions.
     * Adding an action here is needed before the receiver can see it.
     */
    private void registerChatReceiver() {
        // 注册当前会话的消息监听
        messageReceiver = new ChatMessageReceiver(ImChatActivity.this);
        IntentFilter chatIntentFilter = new IntentFilter();
        // Priority 20 ranks this receiver ahead of lower-priority receivers of the same ordered
        // broadcast.
        chatIntentFilter.setPriority(20);
        // 单聊广播
        chatIntentFilter.addAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_FAIL_ACTION");
        chatIntentFilter.addAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_SUBMIT_ACTION");
        chatIntentFilter.addAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_RECEIVED_ACTION");
        chatIntentFilter.addAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_READ_ACTION");
        chatIntentFilter.addAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_CHAT_ACTION");
        chatIntentFilter.addAction("com.galdetec.xbb.intent.SINGLE_MESSAGE_RECEIVE_READ_SUBMITTED_ACTION");
        // 群广播
        chatIntentFilter.addAction("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_SUBMIT_ACTION");
        chatIntentFilter.addAction("com.galdetec.xbb.intent.GROUP_MESSAGE_RECEIVE_CHAT_ACTION");
        // 群消息
        chatIntentFilter.addAction("com.galdetec.xbb.intent.GROUP_GROUP_DELETED_ACTION");
        chatIntentFilter.addAction("com.galdetec.xbb.intent.GROUP_GROUP_UPDATE_ACTION");

        // Paired with unregisterReceiver in onDestroy; registering again without that would leak
        // the receiver.
        registerReceiver(messageReceiver, chatIntentFilter);
    }

    /**
     * Resolves the staff, reads chatType and the conversation from the intent, marks the
     * conversation read, clears notifications and sets up the title bar. Without a signed-in staff
     * it resets the app to the welcome screen and stops.
     */
    private void initChatData() {
        imGroupApi = new GroupService();
        // 获取当前用户
        currentStaff = application.getCurStaff();

        if (currentStaff == null) {
            // Clears the whole activity stack before opening WelcomeActivity, so back cannot
            // return to a chat without a user.
            AppManager.getAppManager().finishAllActivity();
            startActivity(new Intent(context, WelcomeActivity.class));
            return;
        }
        // 根据type显示标题
        chatType = getIntent().getIntExtra("chatType", 1);

        // The conversation extra is required: its name and uid are read right away. chatType falls
        // back to 1, a single chat, when the extra is missing.
        conversation = getIntent().getParcelableExtra("conversation");
        if (chatType == 1) {
            chatName = conversation.getName();
            chatUid = conversation.getUid();
        } else {
            chatName = conversation.getName();
            chatUid = conversation.getUid();
        }

        // Looks up the stored row for this owner and uid; there can be none for a new chat, in
        // which case only the in-memory object is marked read.
        QueryBuilder<Conversation> builder = conversationDao.queryBuilder();
        builder.where(ConversationDao.Properties.ownerStaffId.eq(currentStaff.getId()), ConversationDao.Properties.uid.eq(conversation.getUid()));
        List<Conversation> conversations = builder.list();
        // Opening the chat marks the stored conversation row and the passed conversation object
        // as read.
        conversation.setIsUnread(0);
        // Only the first matching row is updated, matching how updateOrInsertConversionInDB and
        // deleteConversation pick a row.
        if (conversations.size() > 0) {
            Conversation conversation = conversations.get(0);
            // 当前会话标志为已读
            conversation.setIsUnread(0);
            conversationDao.update(conversation);
        }
        // 取消消息通知
        MessageNotifier.cancelNotify(context);
        findTitleBarById();
        setTitleBarTitle(chatName);
        // 添加返回按钮
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");// 添加一个返回按钮

        // Both branches use the id menu_info, which handleTitleBarMenuClickEvent matches; only the
        // icon differs between group and single chat.
        if (chatType == 2) {// 如果是群聊显示
            addTitleBarRightMenu(R.id.menu_info, R.drawable.selector_chat_group, "");// 会话信息
        } else {
            addTitleBarRightMenu(R.id.menu_info, R.drawable.selector_chat_person, "");// 会话信息
        }

        showTitleBar();
    }

    /**
     * Binds the input bar views, loads the record animation frames and emoticon pages, creates the
     * voice recorder and attaches the touch, focus, click and text listeners. It ends by building
     * the attachment menu.
     */
    protected void initViews() {
        recordingContainer = findViewById(R.id.recording_container);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        messageList = (ListView) findViewById(R.id.list);

        setupMessageListTouch();
        inputEditText = (EditText) findViewById(R.id.et_send_message);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        voiceModeButton = findViewById(R.id.btn_set_mode_voice);// 声音
        sendButton = findViewById(R.id.btn_send);// btn_send
        pressToSpeakButton = findViewById(R.id.btn_press_to_speak);// 按住说话
        viewPager = (ViewPager) findViewById(R.id.vPager);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        emoticonNormalIcon = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonCheckedIcon = (ImageView) findViewById(R.id.iv_emoticons_checked);
        moreButton1 = (Button) findViewById(R.id.btn_more);
        emoticonNormalIcon.setVisibility(View.VISIBLE);
        emoticonCheckedIcon.setVisibility(View.INVISIBLE);
        moreLayout = findViewById(R.id.more);

        // Fourteen frames, record_animate_01 to record_animate_14, kept in order so an index picks
        // the matching mic image.
        recordAnimFrames = new Drawable[] { getResources().getDrawable(R.drawable.record_animate_01),
                getResources().getDrawable(R.drawable.record_animate_02), getResources().getDrawable(R.drawable.record_animate_03),
                getResources().getDrawable(R.drawable.record_animate_04), getResources().getDrawable(R.drawable.record_animate_05),
                getResources().getDrawable(R.drawable.record_animate_06), getResources().getDrawable(R.drawable.record_animate_07),
                getResources().getDrawable(R.drawable.record_animate_08), getResources().getDrawable(R.drawable.record_animate_09),
                getResources().getDrawable(R.drawable.record_animate_10), getResources().getDrawable(R.drawable.record_animate_11),
                getResources().getDrawable(R.drawable.record_animate_12), getResources().getDrawable(R.drawable.record_animate_13),
                getResources().getDrawable(R.drawable.record_animate_14), };

        // 35 names are needed because page 1 takes subList(0, 20) and page 2 takes the rest; fewer
        // than 20 would make subList throw.
        expressionList = getExpressionRes(35);// 表情列表

        List<View> views = new ArrayList<View>();
        // Two pages give the ViewPager 21 and 16 cells, since each page also ends with a delete
        // entry.
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        views.add(gv1);
        views.add(gv2);
        viewPager.setAdapter(new ExpressionPagerAdapter(views));
        editLayout.requestFocus();
        // The recorder is created after the views so the press-to-speak listener below can use it
        // right away.
        voiceRecorder = new VoiceRecorder(handler);
        pressToSpeakButton.setOnTouchListener(new VoiceRecordTouchListener(ImChatActivity.this));
        inputEditText.setOnFocusChangeListener(new InputBarFocusListener(ImChatActivity.this));
        inputEditText.setOnClickListener(new InputBarClickListener(ImChatActivity.this));
        inputEditText.addTextChangedListener(new InputTextWatcher(ImChatActivity.this));
        
        initMenuGrid();

    }

    /**
     * The grid shows entries in the order they are added: four media entries always come first,
     * then each business entry whose view permission the user holds.
     */
    private void initMenuGrid() {
        List<MyTeamGridMenu> menuList = new ArrayList<MyTeamGridMenu>();
        MyTeamGridMenu cameraMenu = new MyTeamGridMenu(R.id.menu_im_take_photo, R.drawable.selector_chat_take_pic, "拍照");// 拍照
        MyTeamGridMenu pictureMenu = new MyTeamGridMenu(R.id.menu_im_select_image, R.drawable.selector_chat_choose_image, "图片");// 图片
        MyTeamGridMenu videoMenu = new MyTeamGridMenu(R.id.menu_im_record_video, R.drawable.selector_chat_video, "视频");// 视频
        MyTeamGridMenu fileMenu = new MyTeamGridMenu(R.id.menu_im_select_file, R.drawable.selector_chat_file, "文件");// 文件
        MyTeamGridMenu opportunityMenu = new MyTeamGridMenu(R.id.menu_im_business_opportunity, R.drawable.selector_chat_opportunity, "销售机会");// 销售机会
        MyTeamGridMenu contractMenu = new MyTeamGridMenu(R.id.menu_im_business_contract, R.drawable.selector_chat_contract, "合同订单");// 合同订单
        MyTeamGridMenu approveMenu = new MyTeamGridMenu(R.id.menu_im_business_approve, R.drawable.selector_chat_approve, "工作审批");// 工作审批
        MyTeamGridMenu visitMenu = new MyTeamGridMenu(R.id.menu_im_business_visit, R.drawable.selector_chat_visit, "客户拜访");// 客户拜访
        MyTeamGridMenu reportMenu = new MyTeamGridMenu(R.id.menu_im_business_report, R.drawable.selector_chat_report, "工作报告");// 工作报告
        MyTeamGridMenu customerMenu = new MyTeamGridMenu(R.id.menu_im_business_customer, R.drawable.selector_chat_customer, "客户");// 客户
        MyTeamGridMenu taskMenu = new MyTeamGridMenu(R.id.menu_im_business_task, R.drawable.selector_chat_task, "任务");// 任务
        MyTeamGridMenu scheduleMenu = new MyTeamGridMenu(R.id.menu_im_business_schedule, R.drawable.selector_chat_schedule, "日程");// 日程

        // Camera, image, video and file entries need no permission and are always present.
        menuList.add(cameraMenu);// 拍照
        menuList.add(pictureMenu);// 图片
        menuList.add(videoMenu);// 视频
        menuList.add(fileMenu);// 文件
        // 按权限判断是否显示
        Map<String, Permission> permissionMap = application.getPermissionMap();
        if (permissionMap.containsKey("customerList:view")) {
            menuList.add(customerMenu);
        }
        if (permissionMap.containsKey("salesOpportunityList:view")) {
            menuList.add(opportunityMenu);
        }
        if (permissionMap.containsKey("contractList:view")) {
            menuList.add(contractMenu);
        }
        if (permissionMap.containsKey("approvalList:view")) {
            menuList.add(approveMenu);
        }
        if (permissionMap.containsKey("customerVisitList:view")) {
            menuList.add(visitMenu);
        }
        if (permissionMap.containsKey("workReportList:view")) {
            menuList.add(reportMenu);
        }
        if (permissionMap.containsKey("taskList:view")) {
            menuList.add(taskMenu);
        }
        if (permissionMap.containsKey("scheduleList:view")) {
            menuList.add(scheduleMenu);
        }
        // The pager view is added into ll_btn_container, the same container that onClick and
        // more() swap with the emoticon container.
        GridMenuPagerView menuPagerView = new GridMenuPagerView(context, menuList);
        menuPagerView.setOnMenuClickListener(new TeamMenuClickListener(ImChatActivity.this));
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        menuContainer.addView(menuPagerView);
    }

    /**
     * Wires the emoticon toggles, hides the soft keyboard on entry, creates the wake lock and
     * loads this chat's stored messages into the adapter.
     */
    private void initMessageList() {
        emoticonNormalIcon.setOnClickListener(this);
        emoticonCheckedIcon.setOnClickListener(this);
        // Keeps the keyboard closed on entry, so the list is visible until the user taps the input
        // field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Created unacquired with the tag "xbb"; onPause releases it only if it is held.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "xbb");

        QueryBuilder<Message> messagequeryBuilder = messageDao.queryBuilder();
        // Filters by both owner and uid, so the same peer seen under another signed-in staff does
        // not show here.
        messagequeryBuilder.where(MessageDao.Properties.OwnerStaffId.eq(currentStaff.getId()), MessageDao.Properties.Uid.eq(chatUid));
        // A copy: greenDAO answers an empty result with an unmodifiable list, and sent messages are added here.
        messages = new ArrayList<Message>(messagequeryBuilder.list());

        // The adapter receives the list object itself, so later messages.add calls show up once
        // refresh is called.
        messageAdapter = new ChatMessageAdapter(ImChatActivity.this, messages);
        messageList.setAdapter(messageAdapter);
        // Jumps to the last row so the newest message is visible; an empty list is skipped because
        // getCount() - 1 would be -1.
        int messageCount = messageList.getCount();
        if (messageCount > 0)// 定位到当前的位置
            messageList.setSelection(messageList.getCount() - 1);
    }

    /**
     * 处理接受到的数据
     */
    private void handleIntentExtras() {
        // 发送文本消息
        String sendMessageContent = getIntent().getStringExtra("messageContent");
        // A preset text is placed in the input field and sent by simulating a tap on the send
        // button, which onClick handles as btn_send and passes to sendTextMessage.
        if (!TextUtils.isEmpty(sendMessageContent)) {
            inputEditText.setText(sendMessageContent);
            sendButton.performClick();
        }
        // 发送业务对象
        Parcelable businessData = getIntent().getParcelableExtra("businessData");
        // A parcelable business record is turned into a "#buz:" text by buildBusinessMessage. An
        // unknown type gives null, which sendTextMessage ignores.
        if (businessData != null) {
            sendTextMessage(buildBusinessMessage(businessData));
        }
        // 发送文件消息
        String filePath = getIntent().getStringExtra("filePath");

        // A file path from the intent is sent as-is; sendFileMessage drops it when the file does
        // not exist, and no size limit is applied here.
        if (!TextUtils.isEmpty(filePath)) {
            sendFileMessage(filePath);
        }

    }

    /**
     * The info menu opens group details for a result when chatType is 2, and the single-contact
     * info screen otherwise.
     */
    @Override
    public void handleTitleBarMenuClickEvent(View menu) {
        int menuId = menu.getId();
        if (menuId == R.id.menu_info) {
            if (chatType == 2) {
                Intent groupIntent = new Intent(context, ImGroupDetailActivity.class);
                groupIntent.putExtra("groupId", chatUid);
                groupIntent.putExtra("groupName", chatName);
                // Request code 1041 brings back the clear-record, exit-group and rename flags that
                // onActivityResult handles.
                startActivityForResult(groupIntent, 1041);
            } else {
                Intent singleIntent = new Intent(context, ChatSingleInfoActivity.class);
                // The chat uid goes under the key "mobile", matching handleSingleMessage, which
                // looks up the sender's staff row by mobile using the uid.
                singleIntent.putExtra("mobile", chatUid);
                singleIntent.putExtra("name", chatName);
                startActivity(singleIntent);
            }
        }
    }

    /**
     * Handles the emoticon toggles and the send button; any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
        // Opens the emoticon panel: the more area is shown with the face container in place of the
        // button grid, and the keyboard is hidden so the two don't overlap.
        case R.id.iv_emoticons_normal: // 点击显示表情框
            moreLayout.setVisibility(View.VISIBLE);
            emoticonNormalIcon.setVisibility(View.INVISIBLE);
            emoticonCheckedIcon.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.GONE);
            faceContainer.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftKeyboard(ImChatActivity.this);
            break;
        // Closes the emoticon panel and restores the button grid in the container, but also hides
        // the whole more area.
        case R.id.iv_emoticons_checked: // 点击隐藏表情框
            emoticonNormalIcon.setVisibility(View.VISIBLE);
            emoticonCheckedIcon.setVisibility(View.INVISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            break;
        // Sends the raw input text; sendTextMessage drops an empty string and clears the field
        // after a send.
        case R.id.btn_send:
            sendTextMessage(inputEditText.getText().toString());
            break;

        default:
            break;
        }
    }

    /**
     * 照相获取图片
     */
    final void openCamera() {
        // 选择的是拍照
        if (!FileUtils.checkExternalStorageExists()) {
            // With no external storage there is nowhere to put the full-size photo, so the camera
            // is not started.
            toaster.showLongToast(R.string.sd_card_does_not_exist);
            return;
        }
        // The temporary directory under the SD root is created on demand; mkdirs is called only
        // when it is missing.
        File appImageFile = new File(FileUtils.getSDRoot() + File.separator + StoragePaths.temporaryPath);
        if (!appImageFile.exists()) {
            appImageFile.mkdirs();
        }
        // A fixed file name, so each photo replaces the last one; it only needs to live until
        // sendImageMessage writes a compressed copy.
        tempImageFile = new File(appImageFile, "Local_Temp_Img_File_Name.jpg");
        // 这种方法的好处是能够保存高清的照片
        Uri tempUri = Uri.fromFile(tempImageFile);

        Intent takePictureFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to tempImageFile instead of returning
        // a thumbnail, and request code 18 is matched in onActivityResult.
        takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0);
        takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(takePictureFromCameraIntent, 18);
    }

    /**
     * 从相册获取图片
     */
    final void pickImage() {
        // 选择的是从相册中选择
        Intent pickPhotoFromAlbumIntent = new Intent();
        // Any image type through ACTION_GET_CONTENT; request code 19 is handled by
        // sendImageFromUri.
        pickPhotoFromAlbumIntent.setType("image/*");
        pickPhotoFromAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pickPhotoFromAlbumIntent, 19);
    }

    /**
     * 录制视频
     */
	final void recordVideo() {
		// 选择的录制视频
		if (!FileUtils.checkExternalStorageExists()) {
			// Returns quietly without storage; unlike openCamera, no toast is shown.
			return;
		}
		// 录制
		Intent recordVideoIntent = new Intent(this, RecorderVideoActivity.class);
		// Request code 23; the recorder returns the video under the extra "uri", which
		// onActivityResult reads.
		startActivityForResult(recordVideoIntent, 23);
	}

    /**
     * 选择文件进行发送
     */
    final void pickFile() {
        // Any openable file; request code 24 leads to getSelectedFilePath, which applies the 5 MB
        // limit.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 24);
    }

    /**
     * 跳转到业务页面
     * @param buszType
     */
    void startBusinessActivity(int buszType) {
        Class<?> clazz;
        // The codes match buildBusinessMessage: 1 work report, 2 customer visit, 3 contract, 4
        // sales opportunity, 5 approval, 6 customer, 7 task, 8 schedule. Any other value opens the
        // work report list.
        switch (buszType) {
        case 1:
            clazz = WorkReportListActivity.class;
            break;
        case 2:
            clazz = CustomerVisitActivity.class;
            break;
        case 3:
            clazz = ContractListActivity.class;
            break;
        case 4:
            clazz = SaleChanceListActivity.class;
            break;
        case 5:
            clazz = ApproveListActivity.class;
            break;
        case 6:
            clazz = CustomerListActivity.class;
            break;
        case 7:
            clazz = TaskListActivity.class;
            break;
        case 8:
            clazz = ScheduleListActivity.class;
            break;
        default:
            clazz = WorkReportListActivity.class;
            break;
        }
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        // isSelectBusiness asks the list screen for a selection; request code 1065 reads the
        // chosen record from the businessData extra.
        intent.putExtra("isSelectBusiness", true);
        startActivityForResult(intent, 1065);
    }

    /**
     * Resolves a picked Uri to a local path and returns null after a toast when the path is empty,
     * the file is missing, or the file exceeds the limit.
     */
    private String getSelectedFilePath(Uri uri) {
        String filePath = ImageUtils.getFilePathFromUri(context, uri);
        if (TextUtils.isEmpty(filePath)) {
            toaster.showLongToast("文件不存在");
            return null;
        }
        File file = new File(filePath);
        if (file == null || !file.exists()) {
            toaster.showLongToast("文件不存在");
            return null;
        } else {
            // 最大5M
            long maxLength = 5 << 20;
            // The limit is 5 << 20 = 5,242,880 bytes; a 6,000,000-byte file is refused, while a
            // file of exactly 5,242,880 bytes passes.
            if (file.length() > maxLength) {
                toaster.showLongToast("文件不能大于5M");
                return null;
            }
        }
        return filePath;
    }

    /**
     * Dispatches on request code: 18 camera, 19 album, 23 video, 24 file, 1065 business record,
     * 1041 group details.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result is dropped before the request code is checked, so no
        // branch below sees a cancel.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The camera returns no data when EXTRA_OUTPUT is set, so the file written to
        // tempImageFile is used instead.
        if (requestCode == 18) { // 拍照
            if (tempImageFile != null && tempImageFile.exists()) {
                sendImageMessage(tempImageFile.getAbsolutePath());
            }
        } else if (requestCode == 19) {// 从相册选取
            // The album's result Uri is resolved to a file path by sendImageFromUri.
            if (data != null && data.getData() != null) {
                sendImageFromUri(data.getData());
            }
        } else if (requestCode == 23) { // 视频
            if (data != null) {
                // Storage is checked again because compression writes its output under the SD
                // root.
                if (!FileUtils.checkExternalStorageExists()) {
                    return;
                }
				// The recorder activity returns its result as a Uri extra named "uri", not as the
				// intent data.
				Uri recordSuccUri = data.getParcelableExtra("uri");
                handleVideoResult(recordSuccUri);
            }
        } else if (requestCode == 24) { // 选择文件
            if (data != null) {
                // An empty path means getSelectedFilePath already showed its toast.
                String filePath = getSelectedFilePath(data.getData());
                if (!TextUtils.isEmpty(filePath)) {
                    sendFileMessage(filePath);
                }
            }
        } else if (requestCode == 1065) { // 业务数据
            if (data != null) {
                Parcelable businessData = data.getParcelableExtra("businessData");
                // buildBusinessMessage returns null for a missing or unknown record, and
                // sendTextMessage then sends nothing.
                sendTextMessage(buildBusinessMessage(businessData));
            }
        } else if (requestCode == 1041) { // 群组详细
            if (data != null) {
                // The three flags are checked independently, so one result can clear the record,
                // rename the group and exit.
                boolean isClearRecord = data.getBooleanExtra("isClearRecord", false);
                boolean isExitGroup = data.getBooleanExtra("isExitGroup", false);
                boolean isUpdateGroupName = data.getBooleanExtra("isUpdateGroupName", false);
                // Only the adapter is cleared here; the stored rows are not deleted in this
                // method.
                if (isClearRecord) { // 清空消息记录
                    messageAdapter.clear();
                }
                // Leaving the group closes this screen after clearing the shown messages.
                if (isExitGroup) { // 退出群，直接结束当前对话
                    messageAdapter.clear();
                    finish();
                }
                // Fetches the group from the service so the new name can be loaded.
                if (isUpdateGroupName) { // 修改群名称
                    refreshGroupInfo(chatUid);
                }
            }
        }
    }

    /**
     * 根据业务数据生成消息内容
     * @param businessData
     * @return
     */
    private String buildBusinessMessage(Object businessData) {
        // Serializes a business record with fastjson into "#buz:<type>:<json>". For example, a
        // CustomerVisit gives "#buz:2:{...}", and updateOrInsertConversionInDB later shows that
        // text in the preview as "[业务数据]".
        if (businessData == null) {
            return null;
        }

        // Type 0 means no known class matched, and the method returns null.
        int businessType = 0;
        String businessInfo = "";

        // Each check runs and overwrites the result, so if an object matched more than one class,
        // the last match would win.
        if (businessData instanceof WorkReportEntity) {
            businessInfo = JSON.toJSONString(((WorkReportEntity) businessData));
            businessType = 1;
        }
        if (businessData instanceof CustomerVisit) {
            businessInfo = JSON.toJSONString(((CustomerVisit) businessData));
            businessType = 2;
        }
        if (businessData instanceof ContractEntity) {
            businessInfo = JSON.toJSONString(((ContractEntity) businessData));
            businessType = 3;
        }
        if (businessData instanceof SaleOpportunity) {
            businessInfo = JSON.toJSONString(((SaleOpportunity) businessData));
            businessType = 4;
        }
        if (businessData instanceof Approval) {
            businessInfo = JSON.toJSONString(((Approval) businessData));
            businessType = 5;
        }
        if (businessData instanceof Customer) {
            businessInfo = JSON.toJSONString(((Customer) businessData));
            businessType = 6;
        }
        if (businessData instanceof TaskEntity) {
            businessInfo = JSON.toJSONString(((TaskEntity) businessData));
            businessType = 7;
        }
        if (businessData instanceof ScheduleEntity) {
            businessInfo = JSON.toJSONString(((ScheduleEntity) businessData));
            businessType = 8;
        }
        // Both the type and a non-empty JSON string are needed for a message.
        if (businessType != 0 && !TextUtils.isEmpty(businessInfo)) {
            return "#buz:" + businessType + ":" + businessInfo;
        } else {
            return null;
        }
    }

    /**
     * 发送文本消息
     * @param content
     *            message content
     */
    private void sendTextMessage(String content) {
        // Empty or null content is ignored, which also covers a null result from
        // buildBusinessMessage.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Content type 0 is text; the other send methods use 1 image, 2 voice, 3 video and 4 file,
        // the same codes updateOrInsertConversionInDB turns into preview labels.
        Message cmsg = Message.createSendMessage(0, currentStaff);
        cmsg.setStatus(0);
        cmsg.setContent(content);
        cmsg.setUid(chatUid);
        cmsg.setToUid(chatUid);
        cmsg.setChatType(chatType);
        cmsg.setIsAcked(false);
        cmsg.setIsDelivered(false);
        // Status 0 with acked and delivered false gives a new outgoing row; resendMessage puts a
        // message back to status 0 the same way.
        cmsg.setOwnerStaffId(currentStaff.getId());
        // 设置发送人
        if (chatType == 1) {
            cmsg.setToName(conversation.getName());
            cmsg.setToAvatar(conversation.getAvatar());
        } else {
            cmsg.setToName(conversation.getName());
            cmsg.setToAvatar(conversation.getAvatar());
        }
        // insert into db
        messageDao.insert(cmsg);
        // 更新数据库
        updateOrInsertConversionInDB(cmsg, conversation);
        // 显示到列表
        messages.add(cmsg);
        // The message is added to the shared list after the insert, then the list scrolls to it,
        // and the field is cleared only once the send has been stored.
        messageAdapter.refresh();
        messageList.setSelection(messageList.getCount() - 1);
        inputEditText.setText("");
    }

    /** send image */
    private void sendImageFromUri(Uri imageUri) {
        // Content Uris are resolved through ImageUtils, while Uris with no cursor are treated as
        // plain file paths.
        String filePath = null;
        // The cursor only shows whether the Uri is resolvable; it is closed right after and the
        // path comes from ImageUtils.
        Cursor cursor = getContentResolver().query(imageUri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            filePath = ImageUtils.getImagePathFromUri(context, imageUri);
            if (!cursor.isClosed()) {
                cursor.close();
            }
            // The literal text "null" is rejected as well as an empty path.
            if (TextUtils.isEmpty(filePath) || filePath.equals("null")) {
                toaster.showToast(R.string.cant_find_pictures);
                return;
            }
        } else {
            // File-scheme Uris do not go through the content resolver, so the Uri's path is
            // checked on disk directly.
            File file = new File(imageUri.getPath());
            if (!file.exists()) {
                toaster.showToast(R.string.cant_find_pictures);
                return;
            }
            filePath = file.getAbsolutePath();
        }
        sendImageMessage(filePath);
    }

    /**
     * 发送图片消息
     * @param imagePath
     *            图片地址
     */
    private void sendImageMessage(String imagePath) {
        // The compressed bitmap is what gets saved and sent; a null bitmap ends the send with a
        // toast.
        Bitmap bitmap = ImageUtils.getCompressPic(imagePath);
        if (bitmap == null) {
            toaster.showLongToast("未能获取到图片");
            return;
        }
        // The copy is named by the current time in milliseconds plus ".jpg", so repeated photos
        // from the same temp file do not overwrite each other.
        String pictruePath = FileUtils.writeBitmapBackPath(bitmap, StoragePaths.imagePath, new Date().getTime() + ".jpg");
        // The bitmap is recycled once written, since only the saved path goes into the message.
        bitmap.recycle();

        // Content type 1 marks an image; the message carries the saved copy's path, not the
        // original file's.
        Message cmsg = Message.createSendMessage(1, currentStaff);
        cmsg.setChatType(chatType);
        cmsg.setStatus(0);
        cmsg.setPath(pictruePath);
        cmsg.setUid(chatUid);
        cmsg.setToUid(chatUid);
        cmsg.setIsAcked(false);
        cmsg.setIsDelivered(false);
        cmsg.setOwnerStaffId(currentStaff.getId());
        // 设置发送人
        if (chatType == 1) {
            // Only single chats set the recipient name and avatar on image messages; in group
            // chats these stay unset, as in the voice, video and file send methods.
            cmsg.setToName(conversation.getName());
            cmsg.setToAvatar(conversation.getAvatar());
        }
        // insert into db
        messageDao.insert(cmsg);
        // 加到数据库
        updateOrInsertConversionInDB(cmsg, conversation);
        // 显示图片
        messages.add(cmsg);
        messageAdapter.refresh();
        messageList.setSelection(messageList.getCount() - 1);
    }

    /**
     * Sends a recorded voice file as content type 2. A missing file is skipped without a message,
     * and otherwise it follows the same store, update preview and append steps as the other send
     * methods.
     */
    void sendVoiceMessage(String filePath) {

        if (!new File(filePath).exists()) {
            return;
        }

        Message cmsg = Message.createSendMessage(2, currentStaff);
        cmsg.setChatType(chatType);
        cmsg.setStatus(0);
        cmsg.setPath(filePath);
        cmsg.setUid(chatUid);
        cmsg.setToUid(chatUid);
        cmsg.setIsAcked(false);
        cmsg.setIsDelivered(false);
        cmsg.setOwnerStaffId(currentStaff.getId());
        // 设置发送人
        if (chatType == 1) {
            cmsg.setToName(conversation.getName());
            cmsg.setToAvatar(conversation.getAvatar());
        }
        messageDao.insert(cmsg);
        // 设置充数据库
        updateOrInsertConversionInDB(cmsg, conversation);
        messages.add(cmsg);
        messageAdapter.refresh();
        messageList.setSelection(messageList.getCount() - 1);
    }

    /**
     * 发送视频消息
     * @param videoPath
     */
    final void sendVideoMessage(String videoPath) {
        // A missing video file is skipped silently; content type 3 is used for video.
        if (!new File(videoPath).exists()) {
            return;
        }
        Message cmsg = Message.createSendMessage(3, currentStaff);
        cmsg.setChatType(chatType);
        cmsg.setStatus(0);
        cmsg.setPath(videoPath);
        cmsg.setUid(chatUid);
        cmsg.setToUid(chatUid);
        cmsg.setIsAcked(false);
        cmsg.setIsDelivered(false);
        cmsg.setOwnerStaffId(currentStaff.getId());
        // 设置发送人
        if (chatType == 1) {
            cmsg.setToName(conversation.getName());
            cmsg.setToAvatar(conversation.getAvatar());
        }
        messageDao.insert(cmsg);
        // 设置会话到数据库
        updateOrInsertConversionInDB(cmsg, conversation);
        // 显示
        messages.add(cmsg);
        messageAdapter.refresh();
        messageList.setSelection(messageList.getCount() - 1);
    }

    /**
     * 发送文件消息
     * @param filePath
     *            文件路径
     */
    private void sendFileMessage(String filePath) {
        // The file must exist locally; the path is stored as given and the content type is 4.
        if (!new File(filePath).exists()) {
            return;
        }
        Message cmsg = Message.createSendMessage(4, currentStaff);
        cmsg.setChatType(chatType);
        cmsg.setStatus(0);
        cmsg.setPath(filePath);
        cmsg.setUid(chatUid);
        cmsg.setToUid(chatUid);
        cmsg.setIsAcked(false);
        cmsg.setIsDelivered(false);
        cmsg.setOwnerStaffId(currentStaff.getId());

        // 设置发送人
        if (chatType == 1) {
            cmsg.setToName(conversation.getName());
            cmsg.setToAvatar(conversation.getAvatar());
        }
        // 保存数据库
        messageDao.insert(cmsg);
        // 更新数据库
        updateOrInsertConversionInDB(cmsg, conversation);
        // 显示到消息列表
        messages.add(cmsg);
        messageAdapter.refresh();
        messageList.setSelection(messageList.getCount() - 1);
    }

    /**
     * 如果消息发送失败则重新发送
     * @param cmsg
     */
    public void resendMessage(Message cmsg) {
        // Only the local state is reset: status 0 is saved and the list refreshed, and the resend
        // itself is not started in this method.
        cmsg.setStatus(0);
        updateMessageInDB(cmsg);
        messageAdapter.refresh();

    }

    /**
     * 显示语音图标按钮
     * @param view
     */
    public void setModeVoice(View view) {
        // 隐藏输入法
        KeyboardUtils.hideSoftKeyboard(ImChatActivity.this);
        // Voice mode hides the text field and the whole more area and shows the press-to-speak
        // button with the more button; the send button is hidden because there is no text to send.
        editLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        // The view passed in is the voice mode button itself; it is hidden in favour of the
        // keyboard mode button.
        view.setVisibility(View.GONE);
        keyboardModeButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.GONE);
        moreButton1.setVisibility(View.VISIBLE);
        pressToSpeakButton.setVisibility(View.VISIBLE);
        emoticonNormalIcon.setVisibility(View.VISIBLE);
        emoticonCheckedIcon.setVisibility(View.INVISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);
        faceContainer.setVisibility(View.GONE);
    }

    /**
     * 显示键盘图标
     * @param view
     */
    public void setModeKeyboard(View view) {
        // Shows the text field again and focuses it; the more area is closed.
        editLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        voiceModeButton.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        pressToSpeakButton.setVisibility(View.GONE);
        // An empty field shows the more button and hides send, while existing text shows send
        // instead, so one of the two is always visible.
        if (TextUtils.isEmpty(inputEditText.getText())) {
            moreButton1.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        } else {
            moreButton1.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击更多
     * @param view
     */
    public void more(View view) {
        // A closed more area opens with the button grid and hides the keyboard.
        if (moreLayout.getVisibility() == View.GONE) {
            System.out.println("more gone");
            KeyboardUtils.hideSoftKeyboard(ImChatActivity.this);
            moreLayout.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        } else {
            // If the emoticon panel is open, the first tap switches it to the button grid and
            // keeps the area open; a tap on an open button grid closes the area.
            if (faceContainer.getVisibility() == View.VISIBLE) {
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                emoticonNormalIcon.setVisibility(View.VISIBLE);
                emoticonCheckedIcon.setVisibility(View.INVISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建每个表情页面数据
     * @param page
     *            1-第一个表情页面 2-第2个表情页面
     * @return
     */
    private View createExpressionPage(int page) {
        // Each page inflates its own grid and adapter, so both pages can be changed independently.
        View view = View.inflate(ImChatActivity.this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        // Page 1 takes names 0 to 19 and page 2 takes 20 to the end, so for 35 names the second
        // page holds ee_21 to ee_35.
        if (page == 1) {
            list.addAll(expressionList.subList(0, 20));
        } else if (page == 2) {
            list.addAll(expressionList.subList(20, expressionList.size()));
        }
        // Every page ends with a delete entry so the item click listener can remove input from
        // either page.
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(ImChatActivity.this, 1, list);
        gv.setAdapter(expressionAdapter);
        // The listener gets this page's adapter so a tap resolves to the name at that position.
        gv.setOnItemClickListener(new ExpressionItemClickListener(this, expressionAdapter));
        return view;
    }

    /**
     * 查询表情列表
     * @param size
     *            表情个数
     * @return
     */
    public List<String> getExpressionRes(int size) {
        // Numbering starts at 1, so a size of 3 gives ee_1, ee_2 and ee_3.
        List<String> imageNames = new ArrayList<String>();
        String resPrefix = "ee_";
        for (int i = 1; i <= size; i++) {
            imageNames.add(resPrefix + i);
        }
        return imageNames;
    }

    /**
     * The receiver is unregistered even on the early-return path of initActivityView, because
     * registration happens before the staff check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
        messageReceiver = null;
    }

    /**
     * The adapter is null when startup stopped for a missing staff, so refresh is guarded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    /**
     * Leaving the screen releases the wake lock, stops voice playback and discards an unfinished
     * recording so nothing keeps running in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Playback state is held statically on VoiceMessageClickListener, so the check reads those
        // class-wide fields rather than any adapter state.
        if (VoiceMessageClickListener.currentPlayer != null && VoiceMessageClickListener.isPlaying) {
            VoiceMessageClickListener.currentPlayer.stopPlayVoice();
        }
        // A recording in progress is discarded rather than sent, and its overlay is hidden.
        if (voiceRecorder != null && voiceRecorder.isRecording()) {
            voiceRecorder.discardRecording();
            recordingContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Back first closes an open more area and restores the emoticon icon; only when it is already
     * hidden does back leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
            emoticonNormalIcon.setVisibility(View.VISIBLE);
            emoticonCheckedIcon.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A touch on the message list is handled by ChatTouchHideListener, which receives this
     * activity.
     */
    private void setupMessageListTouch() {
        messageList.setOnTouchListener(new ChatTouchHideListener(ImChatActivity.this));
    }

    /**
     * Writes a changed message back by its key; the row must already have been inserted.
     */
    public void updateMessageInDB(Message chatMessage) {
        messageDao.update(chatMessage);
    }

    /**
     * @param chatMessage
     * @param tmpConversation
     *            当前的会话，可以是新建的可能没有id
     */
    public void updateOrInsertConversionInDB(Message chatMessage, Conversation tmpConversation) {
        // 获取最后的一条 设置会话
        QueryBuilder<Conversation> builder = conversationDao.queryBuilder();
        // Looks up the stored row by owner and the message's uid; the message's uid, not this
        // screen's chatUid, decides which conversation is updated.
        builder.where(ConversationDao.Properties.ownerStaffId.eq(currentStaff.getId()), ConversationDao.Properties.uid.eq(chatMessage.getUid()));
        List<Conversation> list = builder.list();
        // An existing row is updated in place and the passed conversation is left unchanged.
        // Without a row, the passed object is filled in and inserted.
        if (list.size() > 0) {
            Conversation con = list.get(0);
            // The unread flag comes from the passed conversation: 0 when it is the open chat, 1
            // for the new conversations built by handleSingleMessage for other senders.
            con.setIsUnread(tmpConversation.getIsUnread());
            con.setLastTouchTime(chatMessage.getMsgTime());
            // The preview is the text itself unless it starts with "#buz", which shows "[业务数据]";
            // other types get labels, such as "[图片]" for 1. A type outside 0 to 4 leaves the last
            // text unchanged.
            if (chatMessage.getContentType().equals(0)) {
                if (chatMessage.getContent().startsWith("#buz")) {
                    con.setLastText("[业务数据]");
                } else {
                    con.setLastText(chatMessage.getContent());
                }
            } else if (chatMessage.getContentType().equals(1)) {
                con.setLastText("[图片]");
            } else if (chatMessage.getContentType().equals(2)) {
                con.setLastText("[语音]");
            } else if (chatMessage.getContentType().equals(3)) {
                con.setLastText("[视频]");
            } else if (chatMessage.getContentType().equals(4)) {
                con.setLastText("[文件]");
            }
            conversationDao.update(con);
        } else {
            // 更新最后一条信息
            tmpConversation.setLastTouchTime(chatMessage.getMsgTime());
            // Same preview rules as the update branch, applied to the object about to be inserted.
            if (chatMessage.getContentType().equals(0)) {
                if (chatMessage.getContent().startsWith("#buz")) {
                    tmpConversation.setLastText("[业务数据]");
                } else {
                    tmpConversation.setLastText(chatMessage.getContent());
                }
            } else if (chatMessage.getContentType().equals(1)) {
                tmpConversation.setLastText("[图片]");
            } else if (chatMessage.getContentType().equals(2)) {
                tmpConversation.setLastText("[语音]");
            } else if (chatMessage.getContentType().equals(3)) {
                tmpConversation.setLastText("[视频]");
            } else if (chatMessage.getContentType().equals(4)) {
                tmpConversation.setLastText("[文件]");
            }
            // Inserted without setting the primary key, so the database assigns the id.
            conversationDao.insertWithoutSettingPk(tmpConversation);
        }
    }

    /**
     * Forwards a read receipt for one message id to the messaging SDK.
     */
    public void sendMessageRead(String messageId, String uid) {
        imSdk.sendMessageRead(messageId, uid);
    }

    /**
     * Builds an incoming single-chat Message from the broadcast extras, stores it once per message
     * id, fills the sender from the open conversation or the staff table, and updates the
     * conversation. When the app is not in the foreground it also posts a notification.
     */
    void handleSingleMessage(Intent intent, String messageId) {
        String from = intent.getStringExtra("from");
        String to = intent.getStringExtra("to");
        int type = intent.getIntExtra("contentType", 0);
        String body = intent.getStringExtra("body");
        String timestamp = intent.getStringExtra("timestamp");
        intent.getStringExtra("sender");
        int security = intent.getIntExtra("security", 0);

        Message message = new Message();
        message.setChatType(1);
        message.setMessageId(messageId);
        message.setUid(from);
        message.setFromUid(from);
        message.setToUid(to);
        message.setContentType(type);
        message.setContent(body);
        // The timestamp text is parsed with DateUtils.DEFAULT_FORMAT into the integer time used
        // for sorting and previews.
        message.setMsgTime(DateUtils.getInt(timestamp, DateUtils.DEFAULT_FORMAT));
        message.setToName(currentStaff.getRealname());
        message.setSecurity(security);
        message.setDirect(2);
        message.setOwnerStaffId(currentStaff.getId());
        message.setIsAcked(false);
        message.setStatus(0);

        QueryBuilder<Message> builder = messageDao.queryBuilder();
        builder.where(MessageDao.Properties.MessageId.eq(message.getMessageId()));

        // The duplicate check uses the message id across the whole table, not per owner, so a
        // message id already stored is not saved or shown again.
        if (builder.list().size() == 0) {
            // 加入到数据库
            messageDao.insertOrReplace(message);

            // A message from the open chat's uid is shown at once and keeps the conversation's
            // read state from initChatData, so it does not count as unread.
            if (from.equals(chatUid)) {
                message.setFromName(conversation.getName());
                message.setFromAvatar(conversation.getAvatar());
                // The row was inserted before the sender fields were known, so it is saved again
                // with name and avatar.
                updateMessageInDB(message);
                // 更新当前会话信息
                updateOrInsertConversionInDB(message, conversation);
                // 显示到列表
                messages.add(message);
                messageAdapter.refresh();
                messageList.setSelection(messageList.getCount() - 1);
            } else {
                // 获取员工信息
                QueryBuilder<Staff> staffBuilder = staffDao.queryBuilder();
                // Other senders are matched to a staff row by mobile, because a single-chat uid is
                // the sender's mobile here.
                staffBuilder.where(com.galdetec.saleassistant.db.dao.StaffDao$Properties.mobile.eq(from));

                List<Staff> staffs = staffBuilder.list();
                // An unknown sender is fetched from the server through syncStaffForMessage, which
                // passes the stored message to StaffInfoResponseHandler.
                if (staffs.size() == 0) {// 本地没有该员工
                    // 发送者信息设置
                    syncStaffForMessage(from, message);
                } else {
                    // 获取有效的头像
                    Staff staff = staffs.get(0);
                    message.setFromName(staff.getRealname());
                    message.setFromAvatar(staff.getAvatar());
                    updateMessageInDB(message);
                    // 更新会话
                    Conversation tmpConversation = new Conversation();
                    tmpConversation.setStaffId(staff.getId());
                    tmpConversation.setUid(message.getUid());
                    tmpConversation.setOwnerStaffId(currentStaff.getId());
                    tmpConversation.setAvatar(staff.getAvatar());
                    tmpConversation.setIsGroup(0);
                    // Marked unread because the message belongs to a chat that is not open. This
                    // flag is only used when no conversation row exists yet; an existing row takes
                    // it in the update branch.
                    tmpConversation.setIsUnread(1);// 未读
                    tmpConversation.setLastText(message.getContent());
                    tmpConversation.setName(staff.getRealname());
                    tmpConversation.setLastTouchTime(message.getMsgTime());
                    tmpConversation.setAddTime(DateUtils.getInt());
                    // 更新会话
                    updateOrInsertConversionInDB(message, tmpConversation);
                }
            }
            // 判断当前系统是否在后台运行
            if (!KeyboardUtils.isRunningForeground(context)) {
                // 通知公告
                MessageNotifier.notifyNewMessage(message, context, 2, conversation);
            }
        }
    }

    /**
     * Stores an incoming group message once per message id. The group id is the uid and the sender
     * becomes fromUid. The sender is taken from the staff table or fetched, the group from the
     * cache or the server, and the message is appended only when the group is the open chat.
     */
    final void handleGroupMessage(Intent intent, String messageId) {
        String from = intent.getStringExtra("from");
        String to = intent.getStringExtra("to");
        int type = intent.getIntExtra("contentType", 0);
        String body = intent.getStringExtra("body");
        String timestamp = intent.getStringExtra("timestamp");
        String sender = intent.getStringExtra("sender");
        intent.getStringExtra("member");
        int security = intent.getIntExtra("security", 0);

        Message message = new Message();
        message.setChatType(2);
        message.setMessageId(messageId);
        // For group messages "from" is the group id, so conversation lookups and the chatUid check
        // work by group.
        message.setUid(from);
        message.setFromUid(sender);
        message.setToUid(to);
        message.setContentType(type);
        message.setContent(body);
        message.setMsgTime(DateUtils.getInt(timestamp, DateUtils.DEFAULT_FORMAT));
        message.setToName(currentStaff.getRealname());
        message.setSecurity(security);
        message.setDirect(2);
        message.setOwnerStaffId(currentStaff.getId());
        message.setIsAcked(false);
        message.setStatus(0);

        QueryBuilder<Message> builder = messageDao.queryBuilder();
        builder.where(MessageDao.Properties.MessageId.eq(message.getMessageId()));

        // The same global message-id check as single chat stops a repeated broadcast from adding a
        // second row.
        if (builder.list().size() == 0) {
            // 加入到数据库
            messageDao.insertOrReplace(message);
            // 获取员工信息
            QueryBuilder<Staff> staffBuilder = staffDao.queryBuilder();
            // The sender's staff row is looked up by the sender extra, not by the group uid.
            staffBuilder.where(com.galdetec.saleassistant.db.dao.StaffDao$Properties.mobile.eq(sender));
            List<Staff> staffs = staffBuilder.list();
            // An unknown sender is fetched through syncStaffForGroupMessage, and the rest of this
            // method is skipped for the message.
            if (staffs.size() == 0) {// 本地没有该员工
                // 发送者信息设置
                syncStaffForGroupMessage(context, sender, message);
            } else {
                Staff staff = staffs.get(0);
                // 获取有效的头像
                message.setFromName(staff.getRealname());
                message.setFromAvatar(staff.getAvatar());
                // The sender's name and avatar are saved onto the stored row before the
                // conversation is updated.
                updateMessageInDB(message);

                // 获取当前的群
                QueryBuilder<IMGroup> groupQueryBuilder = imGroupDao.queryBuilder();
                groupQueryBuilder.where(IMGroupDao.Properties.groupId.eq(message.getUid()));
                List<IMGroup> imgroups = groupQueryBuilder.list();
                // 本地没有缓此群的信息，尝试去服务端拉取信息
                if (imgroups.size() == 0) {
                    // When the group is not cached, the server lookup gets the staff and message
                    // through GroupConversationCallback, and no local conversation is written
                    // here.
                    imGroupApi.getGroups(message.getUid(), new GroupConversationCallback(this, staff, message));
                } else {
                    IMGroup imGroup = imgroups.get(0);
                    Conversation tmpConversation = new Conversation();
                    tmpConversation.setStaffId(staff.getId());
                    tmpConversation.setUid(message.getUid());
                    tmpConversation.setOwnerStaffId(currentStaff.getId());
                    // Group conversations carry no avatar, and their name comes from the cached
                    // group.
                    tmpConversation.setAvatar(null);
                    tmpConversation.setIsGroup(1);
                    tmpConversation.setLastText(message.getContent());
                    tmpConversation.setLastTouchTime(message.getMsgTime());
                    tmpConversation.setAddTime(DateUtils.getInt());
                    tmpConversation.setName(imGroup.getGroupName());
                    // A message for the open group is stored as read and appended to the screen;
                    // other groups are stored as unread only.
                    if (message.getUid().equals(chatUid)) {
                        tmpConversation.setIsUnread(0);
                        // 加入的数据库
                        updateOrInsertConversionInDB(message, tmpConversation);
                        // Posted with runOnUiThread so the list and adapter are changed on the UI
                        // thread.
                        runOnUiThread(new MessageAppendRunnable(this, message));
                    } else {
                        tmpConversation.setIsUnread(1);
                        // 加入的数据库
                        updateOrInsertConversionInDB(message, tmpConversation);
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the staff with this mobile; StaffInfoResponseHandler gets this activity
     * and the stored message. A failed request is only logged.
     */
    private void syncStaffForMessage(final String mobile, final Message message) {
        UserApi api = new UserApi(context);
        try {
            api.getStaffByMobile(mobile, new StaffInfoResponseHandler(ImChatActivity.this, this, message));
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Deletes this owner's stored messages for one uid, one row at a time; the shown list is not
     * changed here.
     */
    final void deleteMessagesByUid(final String uid) {
        QueryBuilder<Message> builder = messageDao.queryBuilder();
        builder.where(MessageDao.Properties.OwnerStaffId.eq(currentStaff.getId()), MessageDao.Properties.Uid.eq(uid));
        List<Message> list = builder.list();
        for (Message message : list) {
            messageDao.delete(message);
        }
    }

    /**
     * Removes only the first conversation row matching owner and uid; nothing happens when none
     * exists.
     */
    final void deleteConversation(String uid) {
        QueryBuilder<Conversation> builder = conversationDao.queryBuilder();
        builder.where(ConversationDao.Properties.ownerStaffId.eq(currentStaff.getId()), ConversationDao.Properties.uid.eq(uid));
        List<Conversation> list = builder.list();
        if (list.size() > 0) {
            Conversation con = list.get(0);
            conversationDao.delete(con);
        }
    }

    /**
     * 群组: 同步员工信息
     * @param context
     * @param mobile
     * @param message
     */
    private void syncStaffForGroupMessage(Context context, final String mobile, final Message message) {
        // The group variant hands the context and message to MessageStaffCallback; an
        // HttpException is logged and the message keeps no sender name.
        UserApi api = new UserApi(context);
        try {
            api.getStaffByMobile(mobile, new MessageStaffCallback(this, context, message));
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Fetches the group by uid from the server; GroupNameResponseListener receives this activity
     * and the uid.
     */
    final void refreshGroupInfo(final String uid) {
        imGroupApi.getGroups(uid, new GroupNameResponseListener(ImChatActivity.this, uid));
    }

    /**
     * 修改会话名称
     * @param uid
     * @param newName
     */
    public void updateConversion(String uid, String newName) {
        // Renames this owner's conversation for the uid; with no stored row nothing is written.
        QueryBuilder<Conversation> builder = conversationDao.queryBuilder();
        builder.where(ConversationDao.Properties.ownerStaffId.eq(currentStaff.getId()), ConversationDao.Properties.uid.eq(uid));
        List<Conversation> list = builder.list();
        if (list.size() > 0) {
            Conversation con = list.get(0);
            con.setName(newName);
            conversationDao.update(con);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, then starts a background thread running
     * VideoConvertTask with the original file size.
     */
    private void compressVideo(String path) {
        progressDialog2 = new ProgressDialog(ImChatActivity.this);
        // 设置消息
        progressDialog2.setMessage("压缩");
        // 设置是否可以取消
        progressDialog2.setCancelable(false);
        progressDialog2.show();
        // Both path fields are set before the thread starts, so they hold this video's values when
        // the task runs.
        this.videoPath = path;
        compressOutputPath = buildCompressOutputPath();
        // The original length is measured before conversion starts; a missing file gives 0.
        long originalLength = new File(videoPath).length();
        // 异步转换
        new Thread(new VideoConvertTask(ImChatActivity.this, originalLength)).start();
    }

    /**
     * Builds "compress_<millis>.mp4" under the SD root's video directory, for example
     * compress_1700000000000.mp4, so each conversion gets a new name.
     */
    private String buildCompressOutputPath() {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String outputFile = "compress_" + timestamp + ".mp4";
        String outputPath = FileUtils.getSDRoot() + File.separator + StoragePaths.videoPath + File.separator;
        return outputPath + outputFile;
    }

    /**
     * Reads the recorded video's MediaStore row into a VideoEntity and compresses the file at its
     * DATA path; with no row it shows a toast and stops.
     */
    private void handleVideoResult(Uri originalUri) {

        // Only these five columns are requested, and each is read by name with
        // getColumnIndexOrThrow.
        String[] columns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, };
        int videoId, duration;
        String title, filePath;
        long size;
        Cursor cursor = this.getContentResolver().query(originalUri, columns, null, null, null);
        VideoEntity info = null;
        // Only the first row is used; the Uri points at one video.
        if (cursor.moveToFirst()) {
            videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
            title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
            filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
            info = new VideoEntity();
            info.id = videoId;
            info.title = title;
            info.filePath = filePath;
            info.duration = duration;
            info.size = size;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // A null entity means the query returned no row, so nothing is compressed.
        if (info == null) {
            toaster.showToast("视频不存在");
            return;
        }
        // Compression works on the file path from MediaStore, not on the Uri the recorder
        // returned.
        compressVideo(info.filePath);
    }
}
