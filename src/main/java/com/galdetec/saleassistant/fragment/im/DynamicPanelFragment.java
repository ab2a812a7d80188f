/*
 * Hosts the main conversation list: a fixed header row that opens DailyRemindActivity, followed by
 * the current staff member's conversations from the local database, newest first. Building the
 * view registers a broadcast receiver, opens the database, wires click and long-click handling,
 * and requests push-message categories from the server; MessageCategoryHandler merges that
 * response into the database and calls refreshConversations. Several fields are package-private
 * because the helper listeners in this package read and write them directly: touch and scroll
 * state for the panel gestures, and the dialog, selected conversation and DAO for the top and
 * delete actions. refreshConversations is the reload path called from onResume, the handler and
 * both dialog actions.
 */
package com.galdetec.saleassistant.fragment.im;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.orhanobut.logger.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.AssistantActivity;
import com.galdetec.saleassistant.activity.DailyRemindActivity;
import com.galdetec.saleassistant.activity.DynamicMessageListActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.WxMsgActivity;
import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.adapter.ImConversionAdapter;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.api.HomePageApi;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ConversationDao;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.fragment.BaseFragment;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.apache.http.HttpException;

/**
 * IM 界面.
 */
public class DynamicPanelFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Tag.
     */
    public static String TAG = DynamicPanelFragment.class.getSimpleName();
    private final int mode = 1;
    /**
     * 联系人列表.
     */
    private ListView listView;
    /**
     * 消息适配器.
     */
    private ImConversionAdapter adapter;
    /**
     * 动态消息列表首页获取网络接口
     */
    private HomePageApi homePageApi;
    /**
     * 本地会话列表，数据同步相关.
     */
    private ConversationReceiver receiver;
    /**
     * 数据库session.
     */
    private DaoSession daoSession;
    /**
     * 数据库master.
     */
    private DaoMaster daoMaster;
    /**
     * ConversationDao.
     */
    ConversationDao conversationDao;
    /**
     * 版本操作数据库对象.
     */
    private SQLiteDatabase database;
    /**
     * 当前登录人信息.
     */
    private Staff staff;
    /**
     * 长按弹出的对话框.
     */
    AlertDialog dialog;
    /**
     * 当前选择的 Conversation.
     */
    Conversation selectedConversation;
    /**
     * mainActivity Object.
     */
    MainActivity mainActivity;
    /**
     * 上一次发生 Touch 事件的 x.
     */
    int startX;
    /**
     * 上一次发生 Touch 事件的 y.
     */
    int startY;
    /**
     * Touch 状态. 0：无；1：横向(向左滑动横向向右滑动)；2：纵向(向上滑动纵向向下滑动)
     */
    int touchState = 0;
    /**
     * 列表是否滑动到最顶端.
     */
    boolean atTop = true;
    /**
     * 列表是否滑动到最底端.
     */
    boolean atBottom;
    /**
     * 动态面板是否打开.
     */
    boolean isOpen;
    /**
     * 动态消息列表首页获取网络接口的数据处理handler
     */
    private SessionResponseHandler sessionHandler;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_im, null);
        initReceiver();
        initData();
        return fragmentView;
    }

    /**
     * 初始化 receiver.
     */
    private void initReceiver() {
        // Prevents a second registration when the view is built again on the same instance; the
        // receiver is unregistered only in onDestroy, so it outlives the view.
        if (receiver != null) {
            return;
        }
        receiver = new ConversationReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach ConversationReceiver.
        intentFilter.addAction("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * 初始化 Data.
     */
    private void initData() {
        database = new UpgradeOpenHelper(getActivity(), "xbb", null)
                .getWritableDatabase();

        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        conversationDao = daoSession.getConversationDao();

        // staff is read once here; refreshConversations does nothing while it is null.
        staff = SaleAssistantApplication.getInstance().getCurStaff();

        listView = (ListView) fragmentView.findViewById(R.id.lv_im);

        // The header occupies list position 0, so both click handlers shift positions by one to
        // reach adapter items.
        View header = getActivity().getLayoutInflater().inflate(R.layout.item_im_conversion_daily_remind, null);
        listView.addHeaderView(header);

        adapter = new ImConversionAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Swipe handling is installed only when the host is a MainActivity with a dynamic panel;
        // in every other case mainActivity stays null or the panel is closed and no touch or
        // scroll listener is attached.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
            if (mainActivity.hasDynamic()) {
                // isOpen is seeded from the activity, and setIsOpen lets callers keep it in step
                // afterwards.
                isOpen = mainActivity.isShowDynamic();
                setupTouchListener();
                setupScrollListener();
            } else {
                mainActivity.close();
            }
        }
        homePageApi = new HomePageApi(getActivity());
        // The handler must exist before the request is issued, so it is created first.
        initSessionHandler();
        requestPushCategories(sessionHandler);
    }

    /**
     * @param handler 请求成功的数据处理handler
     */
    private void requestPushCategories(ResponseHandlerInterface handler) {
        try {
            homePageApi.getPushMessageCategoryList(handler);
        } catch (HttpException e) {
            // An HttpException raised while issuing the request is logged and reported with a
            // network-error toast.
            Logger.e(e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 初始化动态消息列表首页获取网络接口的数据处理handler
     */
    private void initSessionHandler() {
        sessionHandler = new MessageCategoryHandler(this, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made while another activity was in front show on
        // return.
        refreshConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * refresh conversations 从数据库中加载最近的联系人列表.
     */
    final void refreshConversations() {
        // Preconditions: attached to an activity, adapter built by initData, and staff known;
        // otherwise nothing is reloaded.
        if (getActivity() == null || adapter == null || staff == null) {
            return;
        }
        // Each call opens a new session, reopening the database only if it is not open, and
        // replaces the fields that the click and dialog listeners use.
        if (database == null || !database.isOpen()) {
            database = new UpgradeOpenHelper(getActivity(), "xbb", null)
                    .getWritableDatabase();
            daoMaster = new DaoMaster(database);
        }
        daoSession = daoMaster.newSession();
        conversationDao = daoSession.getConversationDao();
        // Clears the adapter before handing it the fresh query result, so the whole list is
        // replaced.
        adapter.clear();
        QueryBuilder<Conversation> conversationQueryBuilder = conversationDao
                .queryBuilder();
        conversationQueryBuilder.where(ConversationDao.Properties.ownerStaffId
                .eq(staff.getId()));
        conversationQueryBuilder
                .orderDesc(ConversationDao.Properties.lastTouchTime);
        List<Conversation> conversations = conversationQueryBuilder.list();
        adapter.setList(conversations, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header row and opens the daily reminders.
        if (position == 0) {
            startActivity(new Intent(getActivity(), DailyRemindActivity.class));
        } else {
            // Subtracts the header row: list position 3 maps to adapter item 2.
            Conversation conversation = (Conversation) adapter
                    .getItem(position - 1);
            Integer isUnread = conversation.getIsUnread();
            // A null or 1 unread flag is set to 0 and saved before navigating, so the row shows as
            // read when onResume reloads.
            if (isUnread == null || isUnread == 1) {
                conversation.setIsUnread(0);
                // Takes a fresh session before updating, in the same way refreshConversations
                // does.
                daoSession = daoMaster.newSession();
                conversationDao = daoSession.getConversationDao();
                conversationDao.update(conversation);
            }
            // Types route as follows: null or 0 opens a chat (chatType 2 when isGroup is 1, else
            // 1); 1 to 8 opens DynamicMessageListActivity with the type as classification; 9 opens
            // WxMsgActivity; 10 opens AssistantActivity; any other value only marks the row read.
            Integer type = conversation.getType();
            if (type == null || type == 0) {
                Intent intent = new Intent(getActivity(), ImChatActivity.class);
                if (conversation.getIsGroup().equals(1)) {
                    intent.putExtra("chatType", 2);
                } else {
                    intent.putExtra("chatType", 1);
                }
                intent.putExtra("conversation", conversation);
                startActivity(intent);
            } else {
                if (type > 0 && type < 9) {
                    // new Intent(Intent) copies the inner intent, so the wrapper behaves the same
                    // as the inner intent.
                    Intent intent = new Intent(new Intent(getActivity(),
                            DynamicMessageListActivity.class));
                    intent.putExtra("classification", type);
                    startActivity(intent);
                } else if (type == 9) {
                    startActivity(new Intent(new Intent(getActivity(),
                            WxMsgActivity.class)));
                } else if (type == 10) {
                    startActivity(new Intent(new Intent(getActivity(),
                            AssistantActivity.class)));
                }

            }
        }
    }

    /**
     * setup touch listener.
     */
    private void setupTouchListener() {
        listView.setOnTouchListener(new ListTouchListener(this));
    }

    /**
     * set isOpen.
     *
     * @param isOpen isOpen
     */
    public void setIsOpen(boolean isOpen) {
        // Updates the open state that ListTouchListener checks to choose between closing and
        // opening.
        this.isOpen = isOpen;
    }

    /**
     * setup 滚动监听.
     */
    private void setupScrollListener() {
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    /**
     * 长按 Item 显示 Dialog 让用户做置顶/删除操作.
     *
     * @param parent   parent
     * @param view     view
     * @param position position
     * @param id       id
     * @return boolean
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // The header row consumes the long press without showing the dialog.
        if (position == 0) {
            return true;
        }
        // Stored for the dialog's listeners, which act on selectedConversation when a button is
        // tapped.
        selectedConversation = (Conversation) adapter.getItem(position - 1);
        if (selectedConversation == null) {
            return false;
        }
        // The dialog is built once and reused; only selectedConversation changes between long
        // presses.
        if (dialog == null) {
            dialog = createActionDialog();
        }
        dialog.show();
        return true;
    }

    /**
     * 创建长按Item 弹出的 Dialog.
     *
     * @return Dialog
     */
    private AlertDialog createActionDialog() {
        AlertDialog.Builder conversionActionDialog = new AlertDialog.Builder(context);
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_dynamic_list, null);
        TextView upTextView = (TextView) view.findViewById(R.id.tv_up);
        TextView deleteTextView = (TextView) view.findViewById(R.id.tv_delete);
        // tv_up moves the selection to the top by bumping its lastTouchTime, and tv_delete removes
        // it.
        upTextView.setOnClickListener(new UpClickListener(this));
        deleteTextView.setOnClickListener(new DeleteClickListener(this));
        conversionActionDialog.setView(view);
        return conversionActionDialog.create();
    }
}
