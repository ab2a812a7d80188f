/*
 * Lets the user pick colleagues from a searchable, sidebar-indexed list, then either hands their
 * mobile numbers back to the caller or creates a new group from them. Setup reads the intent tag,
 * sets the title, builds the adapter and starts the colleague load through a shared response
 * handler, then wires the search box and clear button. Row taps record each position's checked
 * state in the adapter's selection map, and the confirm menu turns the checked positions into
 * staff and mobile lists. Helpers build a group conversation, rename a group and join staff names.
 */
package com.galdetec.saleassistant.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.GroupPeopleHolder;
import com.galdetec.saleassistant.adapter.GroupPeopleSelectAdapter;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.api.TeamApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

public class ImNewGroupChartActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Log tag used when loading colleagues fails.
     */
    public static String TAG = ImNewGroupChartActivity.class.getSimpleName();

    /**
     * Holds the same staff as selectedMobiles, in the same order, and is rebuilt from scratch on
     * each confirm.
     */
    List<Staff> selectedStaffs;
    GroupPeopleSelectAdapter staffAdapter;
    ImageButton clearSearchButton;
    EditText searchEditText;
    /**
     * Only filled when the intent tag is 2003; otherwise it stays null.
     */
    String messageContent;
    SessionResponseHandler staffListLoader;
    /**
     * Starts as null and is passed as the search filter; the clear button sets it to an empty
     * string before reloading.
     */
    String searchKeyword;
    /**
     * Defaults to 0 when the extra is absent; 2002 means adding members to an existing group.
     */
    int intentTag;
    private ListView chatListView;
    private TeamApi colleagueApi;
    private Sidebar sidebar;
    private com.soldarex.sdk.group.GroupService groupApi;
    private List<String> selectedMobiles;
    private int refType;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_new_group_chat);

        groupApi = new com.soldarex.sdk.group.GroupService();

        // 获取传递过来的 intent tag 用来区分操作
        intentTag = getIntent().getIntExtra("intentTag", 0);
        if (intentTag == 2003) {
            // Defaults to 1 when the caller sent no refType; for other tags the field stays 0.
            refType = getIntent().getIntExtra("refType", 1);
            messageContent = getIntent().getStringExtra("messageContent");
        }
        findTitleBarById();
        // 2002 - 添加群成员
        if (intentTag == 2002) {
            setTitleBarTitle(R.string.im_add_group_member);
        } else {
            setTitleBarTitle(R.string.im_new_group);
        }
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, "确定");
        showTitleBar();

        // The list setup runs first so that the adapter, API and handler used by the clear button
        // already exist before any search view can be clicked.
        initListView();
        initSearchViews();
    }


    /**
     * 初始化联系人视图
     */
    private void initListView() {
        selectedMobiles = new ArrayList<String>();
        selectedStaffs = new ArrayList<Staff>();
        colleagueApi = new TeamApi(context);

        // Must come before loadColleagues below, or a null handler would be passed to the request.
        initStaffLoader();

        sidebar = (Sidebar) findViewById(R.id.sidebar);
        chatListView = (ListView) findViewById(R.id.lv_chat);
        sidebar.setListView(chatListView);
        staffAdapter = new GroupPeopleSelectAdapter(this);
        chatListView.setAdapter(staffAdapter);
        chatListView.setOnItemClickListener(this);
        // The first load runs with a null keyword.
        loadColleagues(staffListLoader);// 加载员工列表
    }

    private void initSearchViews() {
        // 隐藏顶部 结构选择 和 选择
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        findViewById(R.id.tv_select).setVisibility(View.GONE);

        searchEditText = (EditText) findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        // 添加 文本框监听
        searchEditText.addTextChangedListener(new GroupChatSearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new GroupNameEditorListener(this));
    }

    /**
     * 创建联系人内容回调
     */
    private void initStaffLoader() {
        // The same activity instance is passed for both constructor arguments.
        staffListLoader = new GroupStaffListCallback(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_search:
                searchEditText.setText("");
                searchKeyword = "";
                // The selection map is keyed by list position, so it is reset here; otherwise old
                // positions would point at different rows of the reloaded list.
                staffAdapter.clearSelectedItemMap();
                loadColleagues(staffListLoader);
                break;
            default:
                break;
        }
    }

    void loadColleagues(com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            // Only the keyword and the handler change between calls; the other arguments are
            // fixed.
            colleagueApi.getTeamAndColleaguesList(searchKeyword, null, null, null, null,
                    0, 0, 1, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 标题栏菜单点击
     */
    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        switch (v.getId()) {
            case R.id.menu_save:// 确认操作
                // 获取选中的用户信息
                selectedMobiles.clear();
                selectedStaffs.clear();
                // Entries set to false by a second tap are skipped; a map of {0:true, 3:false,
                // 5:true} yields the staff at rows 0 and 5, in the map's iteration order.
                for (Map.Entry<Integer, Boolean> entry : staffAdapter.getSelectedItemMap().entrySet()) {
                    if (entry.getValue()) {
                        // The position is used directly as the adapter index, so it is only valid
                        // while the list is the one the selection was made on.
                        Staff staff = (Staff) staffAdapter.getItem(entry.getKey());
                        selectedMobiles.add(staff.getMobile());
                        selectedStaffs.add(staff);
                    }
                }

                String[] mobileItems = new String[selectedMobiles.size()];
                selectedMobiles.toArray(mobileItems);

                // 判断选中员工数量 是否 大于 0
                // 是 - 保存群成员
                // 否 - 取消
                if (mobileItems.length <= 0) {
                    toaster.showLongToast("请先选择群成员");
                    break;
                }
                // 区分返回值 记录后 结束当前界面
                if (intentTag == 2002) {
                    Intent intent = new Intent();
                    intent.putExtra("memberIds", mobileItems);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;// 结束当前方法
                }
                // 创建群聊
                createGroup(mobileItems);
                break;
            default:
                break;
        }
    }

    private void createGroup(String[] mobileItems) {
        showDialog();
        groupApi.createGroup(mobileItems, new GroupCreateResponseListener(ImNewGroupChartActivity.this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 联系人列表中当前点击选项选中状态切换
        GroupPeopleHolder holder = (GroupPeopleHolder) view.getTag();
        holder.checkBox.toggle();
        // The checkbox is toggled first, so the map stores the new state for this position.
        staffAdapter.getSelectedItemMap().put(position, holder.checkBox.isChecked());
        // 刷新列表
        staffAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a group conversation with no staff or avatar, owned by the current staff, marked
     * read, with empty last text and both times set from DateUtils.getInt().
     */
    Conversation buildConversation(String groupId, String groupName) {
        // 根据群id和群名称构建群会话
        Conversation conversation = new Conversation();
        conversation.setStaffId(null);
        conversation.setUid(groupId);
        conversation.setOwnerStaffId(application.getCurStaff().getId());
        conversation.setAvatar(null);
        conversation.setIsGroup(1);
        conversation.setIsUnread(0);
        conversation.setLastText("");
        conversation.setName(groupName);
        conversation.setLastTouchTime(DateUtils.getInt());
        conversation.setAddTime(DateUtils.getInt());
        return conversation;
    }

    /**
     * 更新群信息
     */
    final void updateGroup(String groupId, String groupName) {
        showDialog();
        // The listener receives the id and name so it can act on this group once the update
        // responds.
        groupApi.updateGroup(groupId, groupName, new ConversationOpenListener(this, groupId, groupName));
    }

    /**
     * For example, realnames "A" and "B" give "A,B". A null list gives "群聊",
     * and an empty list gives an empty string.
     */
    String joinStaffNames(List<Staff> list) {
        String groupName = "群聊";
        if (list != null) {
            StringBuilder sb = new StringBuilder();
            // The separator is empty for the first name, so no leading comma appears.
            String separator = "";
            for (Staff staff : list) {
                sb.append(separator).append(staff.getRealname());
                separator = ",";
            }
            // Trim only strips whitespace at the ends of the whole joined string, not around each
            // name.
            groupName = sb.toString().trim();
        }
        return groupName;
    }
}
