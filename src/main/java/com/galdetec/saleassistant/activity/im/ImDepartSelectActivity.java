/*
 * Lets the user pick a department from the organization tree and then loads that department's
 * teams and colleagues. initViews hides two header views, attaches an ExecutorDepartmentAdapter
 * and requests all departments with a DepartmentListCallback. A row tap, or a label tap on a leaf
 * node, selects that department and requests its members with a StaffListCallback under a progress
 * dialog; a label tap on a non-leaf node only expands or collapses it. The class also creates and
 * renames groups through GroupService and builds the Conversation record for a group.
 */
package com.galdetec.saleassistant.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.group.GroupService;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.ExecutorDepartmentAdapter;
import com.galdetec.saleassistant.adapter.OnLabelClickListener;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.api.TeamApi;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

public class ImDepartSelectActivity extends ActivityBase implements AdapterView.OnItemClickListener, OnLabelClickListener {

    public static String TAG = ImDepartSelectActivity.class.getSimpleName();

    private ListView executorList;
    ExecutorDepartmentAdapter departAdapter;
    /**
     * Set by selectDepartment from the chosen node and passed on as the department id of the
     * member request.
     */
    private int selectedId;
    String selectedName;

    private GroupService imGroupManager;

    private UserApi departmentApi;
    private SessionResponseHandler departmentCallback;
    private TeamApi teamApi;
    private SessionResponseHandler teamCallback;

    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }

    @Override
    public void initActivityView(Bundle bundle) {
        setContentView(R.layout.activity_im_depatrment_select);
        findTitleBarById();
        setTitleBarTitle(R.string.im_depart_select);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        imGroupManager = new GroupService();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        findViewById(R.id.tv_select).setVisibility(View.GONE);

        // 部门接口api
        departmentApi = new UserApi(context);
        teamApi = new TeamApi(context);

        // Both callbacks must exist before loadDepartments runs, because that call and every later
        // selection hand them to the APIs.
        initDepartmentCallback();
        initTeamCallback();

        executorList = (ListView) findViewById(R.id.lv_executor);
        departAdapter = new ExecutorDepartmentAdapter(context,4);
        executorList.setAdapter(departAdapter);
        executorList.setOnItemClickListener(this);
        departAdapter.setLabelClickExpandOrCollapseListener(this);

        loadDepartments(departmentCallback);
    }

    private void initDepartmentCallback() {

        departmentCallback = new DepartmentListCallback(this, context);
    }

    private void initTeamCallback() {

        // The activity is passed both as the owner and as the Context.
        teamCallback = new StaffListCallback(this, this);
    }

    /**
     * Finds the node at this position in the application's department map by its id. It returns
     * JSON text with one-element ids and names arrays, for example {"ids":[12],"names":["Sales"]}
     * for a node with id 12.
     */
    public String getSelectedItemsIds(int position) {
        JSONObject object = new JSONObject();
        JSONArray items = new JSONArray();
        JSONArray names = new JSONArray();
        object.put("ids", items);
        object.put("names", names);

        // position indexes the adapter's currently visible nodes, so the same position can point
        // at another department after a branch is expanded or collapsed. The map entry supplies
        // the id and name.
        OrganizationUnit node = application.getDepartmentMap().get(departAdapter.getVisibleNodes().get(position).getId());
        items.add(node.getId());
        names.add(node.getName());
        return object.toJSONString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectDepartment(position);
    }

    @Override
    public void onLabelClick(int position) {
        // A label on a branch node toggles that branch; a label on a leaf behaves the same as
        // tapping its row.
        if (!departAdapter.getVisibleNodes().get(position).isLeaf()) {
            departAdapter.expandOrCollapse(position);
        } else {
            selectDepartment(position);
        }
    }

    private void selectDepartment(int position) {
        // 获取部门id和部门名称
        JSONObject object = JSON.parseObject(getSelectedItemsIds(position));
        JSONArray ids = object.getJSONArray("ids");
        JSONArray names = object.getJSONArray("names");

        if (!ids.isEmpty())
            selectedId = ids.getIntValue(0);
        if (!names.isEmpty())
            selectedName = names.getString(0);
        loadTeamAndColleagues(selectedId, teamCallback);
    }

    private void loadDepartments(com.loopj.android.http.ResponseHandlerInterface callback) {
        try {
            // A request that fails to start is logged and reported by toast. No dialog was opened
            // here, so none needs closing.
            departmentApi.getAllDepartmentList(callback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    private void loadTeamAndColleagues(int departId, com.loopj.android.http.ResponseHandlerInterface callback) {
        try {
            //显示对话框
            showDialog();
            teamApi.getTeamAndColleaguesList(null, departId, null, null, null, 0, 0, 1, callback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            dismissDialog();
        }
    }

    // 创建群组
    void createGroup(String[] staffIds) {
        // 显示对话框
        showDialog();

        // 创建群
        imGroupManager.createGroup(staffIds, new GroupCreateListener(this));
    }

    void updateGroup(String groupId, String groupName) {
        showDialog();
        // The dialog opens before the update. ChatOpenListener gets this activity together with
        // the group id and name.
        imGroupManager.updateGroup(groupId, groupName, new ChatOpenListener(this, groupId, groupName));
    }

    /**
     * Builds a group Conversation with isGroup 1, no staff id or avatar, unread flag 0 and empty
     * last text. The owner is the current staff, and the last-touch and add times both come from
     * DateUtils.getInt when it is built.
     */
    final Conversation buildConversation(String groupId, String groupName) {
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

}
