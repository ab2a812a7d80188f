/*
 * Shows the user's team as a staff list with a letter sidebar, loaded from the team API in pages
 * of 10 with pull-to-refresh and paging when the list is scrolled to its end. At startup a cached
 * first page is rendered at once and a network refresh is posted 100 ms later.
 * TeamListRequestHandler feeds each response into showStaffList, which rewrites the cache, resets
 * the adapter on page 1 and uses the row count to decide whether another page exists. The fields
 * keyword, departmentId, staffIds, useCache and pageIndex are shared state that each request path
 * sets before calling requestTeamList. For users with subordinates or boss rights, tapping a staff
 * member opens a menu that launches record lists filtered to that person.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContractListActivity;
import com.galdetec.saleassistant.activity.crm.PaymentListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitActivity;
import com.galdetec.saleassistant.activity.platform.SignListActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportListActivity;
import com.galdetec.saleassistant.adapter.StaffListAdapter;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.MyTeamGridMenu;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.helper.TeamMenuPopup;
import com.galdetec.saleassistant.api.TeamApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.Sidebar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/***
 * 我的团队
 */
public class TeamListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PopMenuClickListener,
        PtrHandler {

    public static String TAG = TeamListFragment.class.getSimpleName();

    // 数据列表
    private ListView listView;
    // 头部索引栏
    private Sidebar sidebar;
    private StaffListAdapter adapter;
    /**
     * Package-private because TeamListAutoRefreshRunnable and TeamListRequestHandler reach it
     * directly to start and end the refresh animation.
     */
    PtrFrameLayout refreshLayout;

    SessionResponseHandler requestHandler;

    private TeamApi teamApi;

    EditText searchEdit;

    ImageButton clearSearchButton;
    // 查询关键字
    String keyword;
    // 弹出菜单
    private TeamMenuPopup popMenu;
    // 当前操作的人员
    private Staff selectedStaff;

    // 第一页数据是否写入缓存
    boolean useCache = true;

    /**
     * Page number of the last requested page, starting at 1; a page-1 response clears the adapter
     * and may rewrite the cache, later pages do neither.
     */
    int pageIndex = 1;

    /**
     * Cleared before a next-page request and set again from the size of the returned page, so it
     * also stops duplicate paging requests while one is in flight.
     */
    private boolean hasMore = true;

    // 过滤条件
    Integer departmentId = null;

    String staffIds = "";

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_my_team_list, null);

        initViews();

        return fragmentView;
    }

    private void initViews() {
        // The API and the handler must exist before the delayed refresh runs, because
        // onRefreshBegin uses both.
        teamApi = new TeamApi(getActivity());

        initRequestHandler();

        Staff curStaff = SaleAssistantApplication.getInstance().getCurStaff();
        // Integer equals against 0: the selection button is hidden only when the user has no
        // subordinates and is not a boss, which is the same test that onItemClick inverts to allow
        // the popup.
        if (curStaff.getHasSub().equals(0) && curStaff.getIsBoss().equals(0)) {
            // 隐藏选择按钮
            getActivity().findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        }

        listView = (ListView) fragmentView.findViewById(R.id.listview);
        sidebar = (Sidebar) fragmentView.findViewById(R.id.sidebar);
        sidebar.setListView(listView);

        adapter = new StaffListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // refresh from the http interface
        refreshLayout.postDelayed(new TeamListAutoRefreshRunnable(this), 100L);
        // init the search bar
        initSearchBar();
        // read the data from the cache
        JSONObject respJson = CacheManager.getInstance(getActivity()).getCacheData(
                "MyTeamList.CH");
        // The cached list is shown while the delayed network refresh is pending; with pageIndex 1
        // and useCache true, showStaffList clears the adapter first and writes the same data back
        // to the cache.
        if (respJson != null) {
            showStaffList(respJson);
        }
        // init the pop menu
        initPopMenu();
    }

    /**
     * 初始化搜索框.
     */
    private void initSearchBar() {
        // The search views belong to the host activity's layout, not this fragment's, so they are
        // looked up through getActivity().
        searchEdit = (EditText) getActivity().findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) getActivity().findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TeamSearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new TeamSearchEditorActionListener(this));
    }

    /**
     * 初始化弹出菜单
     */
    private void initPopMenu() {
        // The order here is the display order passed to TeamMenuPopup; each item's view id must
        // match a case in onPopMenuClick to open a screen.
        List<MyTeamGridMenu> menuList = new ArrayList<MyTeamGridMenu>();

        MyTeamGridMenu signMenu = new MyTeamGridMenu(R.id.menu_pop_sign,
                R.drawable.icon_platform_sign_in, "考勤记录");
        MyTeamGridMenu reportMenu = new MyTeamGridMenu(R.id.menu_pop_report,
                R.drawable.icon_platform_work_report, "工作汇报");
        MyTeamGridMenu visitMenu = new MyTeamGridMenu(R.id.menu_pop_visit,
                R.drawable.icon_platform_customer_visit, "拜访记录");
        MyTeamGridMenu saleChanceMenu = new MyTeamGridMenu(R.id.menu_pop_sale,
                R.drawable.icon_sale_chance, "销售机会");
        MyTeamGridMenu contactMenu = new MyTeamGridMenu(R.id.menu_pop_contract,
                R.drawable.icon_contract_order, "合同记录");
        MyTeamGridMenu payMenu = new MyTeamGridMenu(R.id.menu_pop_payment,
                R.drawable.icon_back_manage, "回款记录");

        menuList.add(signMenu);
        menuList.add(reportMenu);
        menuList.add(visitMenu);
        menuList.add(saleChanceMenu);
        menuList.add(contactMenu);
        menuList.add(payMenu);

        popMenu = new TeamMenuPopup(getActivity(), menuList);
        popMenu.setOnPopMenuClickListener(this);
    }

    /**
     * 初始化请求的回调
     */
    private void initRequestHandler() {
        requestHandler = new TeamListRequestHandler(this, getActivity());
    }

    /**
     * Turns a response's staff_list JSON array into Staff rows by converting each element back to
     * a string and parsing it as Staff. A full page is 10 rows: a page of 10 keeps hasMore true,
     * while a page of 7 sets it false and stops scroll paging.
     */
    final void showStaffList(JSONObject respJsonData) {
        List<IndexLetter> staffList = new ArrayList<IndexLetter>();
        JSONArray listArray = JSON.parseArray(respJsonData.getString("staff_list"));
        for (int i = 0; i < listArray.size(); i++) {
            String staffJsonStr = listArray.getJSONObject(i).toJSONString();
            Staff staff = JSON.parseObject(staffJsonStr, Staff.class);
            staffList.add(staff);
        }
        // 重置数据
        if (pageIndex == 1) {
            // Filtered loads from doSelection set useCache false, so they do not overwrite the
            // cached team list.
            if (useCache)
                CacheManager.getInstance(getActivity()).setCacheData(respJsonData,
                        "MyTeamList.CH");
            adapter.clear();
            // Ends the pull-to-refresh animation for every first-page load, including those
            // started by clear-search or doSelection.
            refreshLayout.refreshComplete();
        }
        adapter.setListData(staffList, 0, true);
        Logger.e(TAG, "listSize-------------------------->" + listArray.size());
        if (listArray.size() < 10)
            hasMore = false;
        else
            hasMore = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Staff curStaff = SaleAssistantApplication.getInstance().getCurStaff();
        // 如果当前人有下属或为领导，则点击可以选择下属的信息
        if (!curStaff.getHasSub().equals(0) || !curStaff.getIsBoss().equals(0)) {
            selectedStaff = (Staff) adapter.getItem(position);
            // 显示弹出的菜单
            popMenu.showPop(fragmentView);
            popMenu.setUserInfo(selectedStaff);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull refresh drops every filter and the search text, then reloads page 1 with caching
        // on.
        keyword = "";
        searchEdit.setText("");
        departmentId = null;
        staffIds = "";
        useCache = true;
        pageIndex = 1;
        requestTeamList(keyword, departmentId, staffIds, pageIndex,
                10, 0, requestHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Fires when at least 10 rows are loaded and the last row is visible; for example, 10 rows
        // with the first at 4 and 6 visible gives 4+6=10. hasMore is cleared first because
        // onScroll keeps firing while the list sits at the end, and only showStaffList sets it
        // again.
        if (totalItemCount >= 10
                && firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
            hasMore = false;
            pageIndex++;
            Logger.e(TAG, "page-------------------------->" + pageIndex);
            Logger.e(TAG, "pageSize-------------------------->10");
            requestTeamList(keyword, departmentId, staffIds, pageIndex, 10, 0,
                    requestHandler);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Clear-search resets the same state as a pull refresh but sends the request directly,
            // without the pull animation.
            case R.id.btn_clear_search:
                searchEdit.setText("");
                keyword = "";
                departmentId = null;
                staffIds = "";
                useCache = true;
                pageIndex = 1;
                requestTeamList(keyword, departmentId, staffIds, pageIndex,
                        10, 0, requestHandler);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPopMenuClick(View view) {
        Class<?> targetClass = null;
        switch (view.getId()) {
            case R.id.menu_pop_sign:
                targetClass = SignListActivity.class;
                break;
            case R.id.menu_pop_report:
                targetClass = WorkReportListActivity.class;
                break;
            case R.id.menu_pop_visit:
                targetClass = CustomerVisitActivity.class;
                break;
            case R.id.menu_pop_sale:
                targetClass = SaleChanceListActivity.class;
                break;
            case R.id.menu_pop_contract:
                targetClass = ContractListActivity.class;
                break;
            case R.id.menu_pop_payment:
                targetClass = PaymentListActivity.class;
                break;
            default:
                break;
        }
        if (targetClass != null) {
            Intent intent = new Intent(getActivity(), targetClass);
            // With no staff selected the id is 0. The id is wrapped in a one-element JSON array,
            // so id 42 is sent as the string [42] under filterStaffIdsFromTeam.
            int selectedStaffId = selectedStaff != null ? selectedStaff.getId() : 0;
            JSONArray jsonArray = new JSONArray();
            jsonArray.add(selectedStaffId);
            intent.putExtra("filterStaffIdsFromTeam", jsonArray.toJSONString());
            startActivity(intent);
        }
    }

    /**
     * Reloads page 1 with the current departmentId and staffIds, so setFilterDepartmentId and
     * setFilterStaffIds must be called first. Only the keyword is cleared, and caching is off so
     * the filtered result does not replace the cached team list.
     */
    public void doSelection() {
        searchEdit.setText("");
        keyword = "";
        useCache = false;
        pageIndex = 1;
        requestTeamList(keyword, departmentId, staffIds, pageIndex, 10, 0,
                requestHandler);
    }

    public void setFilterStaffIds(String staffIds) {
        this.staffIds = staffIds;
    }

    public void setFilterDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    final void requestTeamList(String keyword, Integer departmentId, String staffIds,
                               Integer currentPage, Integer pageSize, Integer locateStaff, ResponseHandlerInterface handler) {

        try {
            // Every caller passes page size 10 and locateStaff 0. If an HttpException is thrown,
            // the handler gets no callback, so the refresh and paging state are restored here.
            teamApi.getTeamAndColleaguesList(keyword, departmentId, staffIds, currentPage, pageSize,
                    locateStaff, 1, 0, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            refreshLayout.refreshComplete();
            // Paging is undone so that scrolling can retry the same page: a failed request for
            // page 3 sets pageIndex back to 2 and hasMore to true, and the next scroll to the end
            // asks for page 3 again.
            if (currentPage > 1) {
                pageIndex = currentPage - 1;
                hasMore = true;
            }
        }
    }
}
