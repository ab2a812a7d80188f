/*
 * Lets the user pick staff from a paged, searchable team list and hands the choice back to the
 * hosting activity. Page 1 loads through pull-to-refresh (first started by SelectStaffRefreshTask)
 * or through searchApprove with a keyword, and reaching the end of the list requests the next page
 * of 10. The fields page and hasMore are shared with TeamStaffResponseHandler: onScroll clears
 * hasMore before a request, and the handler sets it again when a full page arrives. A tap either
 * returns one staff at once or toggles a checkbox that getSelectStaffs reads later.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.ApprovePeopleSelectAdapter;
import com.galdetec.saleassistant.adapter.PeopleSelectViewHolder;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.TeamApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.Sidebar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * Staff 选择
 */
public class SelectStaffFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = SelectStaffFragment.class.getSimpleName();

    private ListView listView;
    private Sidebar sidebar;
    /**
     * Package-visible, together with staffAdapter, page and hasMore, because
     * SelectStaffRefreshTask and TeamStaffResponseHandler use them directly.
     */
    PtrFrameLayout refreshLayout;

    private TeamApi service;
    private SessionResponseHandler handler;
    ApprovePeopleSelectAdapter staffAdapter;
    /**
     * The page most recently requested, starting at 1; the handler clears the adapter and ends the
     * refresh only when this is 1.
     */
    int page = 1;
    /**
     * Stops onScroll from sending several next-page requests; it is false while a request is
     * pending and after a short page.
     */
    boolean hasMore = true;
    /**
     * Kept so that next-page requests repeat the same search as page 1; it stays null until the
     * first refresh or search sets it.
     */
    private String keyword = null;

    private int intentTag;
    private List<Staff> selectedStaffs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the argument is missing it defaults to 2004, which onItemClick treats as a single
        // pick.
        intentTag = getArguments().getInt("intentTag", 2004);
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_select_approve, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        // init RequestService
        service = new TeamApi(getActivity());
        createHandler();

        sidebar = (Sidebar) fragmentView.findViewById(R.id.sidebar);
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        //set the listView to the sidebar
        sidebar.setListView(listView);

        // set the staffAdapter to the staffListView.
        staffAdapter = new ApprovePeopleSelectAdapter(getActivity());
        listView.setAdapter(staffAdapter);
        listView.setOnItemClickListener(this);
        // Scroll events drive paging through onScroll.
        listView.setOnScrollListener(this);

        // Init RefreshLayout
        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        // header
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);

        // First load the data.
        refreshLayout.postDelayed(new SelectStaffRefreshTask(this), 100);
    }

    private void createHandler() {
        handler = new TeamStaffResponseHandler(this, getActivity());
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动到底部时加载下一页
        if (totalItemCount >= 10) {
            // Paging fires only when the last row is visible. For example, with 20 rows, a first
            // visible item of 12 and 8 visible items reach 20, so page 3 is requested.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount && hasMore) {
                hasMore = false; // 为了防止执行多次网络请求
                page++;
                loadStaffs(keyword, page, 10, handler);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull-to-refresh drops the search: the keyword and the search box are cleared, and
        // paging restarts at page 1.
        clearSelectedStatus();
        keyword = "";
        ((EditText) getActivity().findViewById(R.id.tv_search_chance)).setText("");
        page = 1;
        loadStaffs(keyword, page, 10, handler);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tags 2004 and 2006 take the tapped staff and finish immediately; any other tag toggles a
        // checkbox kept by list position.
        if (intentTag == 2004 || intentTag == 2006) {
            Staff s = (Staff) staffAdapter.getItem(i);
            selectedStaffs.clear();
            selectedStaffs.add(s);
            finishWithResult();
        } else {
            PeopleSelectViewHolder holder = (PeopleSelectViewHolder) view.getTag();
            holder.checkBox.toggle();
            staffAdapter.getSelectedItemMap().put(i, holder.checkBox.isChecked());
            staffAdapter.notifyDataSetChanged();
        }
    }

    public void getSelectStaffs() {
        selectedStaffs.clear();
        for (Map.Entry<Integer, Boolean> entry : staffAdapter.getSelectedItemMap().entrySet()) {
            if (entry.getValue()) {
                Staff staff = (Staff) staffAdapter.getItem(entry.getKey());
                selectedStaffs.add(staff);
            }
        }

        // With nothing checked, tags 2004 to 2006 show a message and stay open, 2007 finishes with
        // an empty list, and any other tag does nothing.
        if (selectedStaffs.size() == 0) {
            if (intentTag == 2004) {
                toaster.showToast("没有选择审批人");
            } else if (intentTag == 2005) {
                toaster.showToast("没有选择抄送人");
            } else if (intentTag == 2006) {
                toaster.showToast("没有选择转发对象");
            } else if (intentTag == 2007) {
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("checkedPeople", (ArrayList<Staff>) new ArrayList<Staff>(selectedStaffs));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Called with the search text. It clears checkbox state because positions will refer to new
     * rows, then reloads from page 1 with that keyword.
     */
    public void searchApprove(String keyword) {
        clearSelectedStatus();
        this.keyword = keyword;
        page = 1;
        loadStaffs(this.keyword, page, 10, handler);
    }

    public void clearSelectedStatus() {
        if (staffAdapter != null) {
            staffAdapter.clearSelectedStatus();
        }
    }

    /**
     * Load one page of staffs matching the keyword
     */
    private void loadStaffs(String keyword, Integer page, Integer pageSize, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            service.getTeamAndColleaguesList(keyword, null, null, page, pageSize, 0, 1, 1, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(com.galdetec.saleassistant.R.string.network_exception);
            // When the call throws, a page-1 request just ends the refresh. A later page is rolled
            // back instead, for example from 3 to 2 with hasMore set true again, so the next
            // scroll to the end retries it.
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                // The parameter shadows the field, so this.page is set from the requested page
                // minus one.
                this.page = page - 1;
                hasMore = true;
            }
        }
    }
}
