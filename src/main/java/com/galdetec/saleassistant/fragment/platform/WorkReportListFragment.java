/*
 * Shows a paged, pull-to-refresh list of work reports, fetched ten at a time through WorkReportApi
 * with a keyword, department and staff-id filter. The arguments read in onCreate pick the mode: a
 * team view with fixed staff ids, a business selection that returns a tapped report, or a list for
 * one report time; without arguments the first page is cached and shown on open. Requests go out
 * from loadWorkReports and come back through WorkReportLoadCallback into showReports, which
 * replaces the list on page 1 and appends on later pages. The fields pageNo and hasMore are shared
 * by onScroll, showReports and the failure path, and stop onScroll from requesting the same next
 * page twice.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.adapter.WorkReportAdapter;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

/**
 * @ClassName WorkReportListFragment
 */
public class WorkReportListFragment extends BaseFragment implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = WorkReportListFragment.class.getSimpleName();
    PtrFrameLayout refreshLayout;
    SessionResponseHandler loadCallback;
    private ListView listView;
    private WorkReportAdapter adapter;
    EditText searchEdit;
    private ImageButton clearButton;

    /**
     * Page index of the last request; it starts at 1 and goes back to 1 on refresh, on clear and
     * on a selection reload.
     */
    int pageNo = 1;
    /**
     * False while a next-page request is pending or after a short page, which keeps onScroll from
     * loading.
     */
    private boolean hasMore = true;
    String keyword;
    int reportTime;

    Integer filterDepartmentId = null;
    String filterStaffIds = "";
    /**
     * True only when the fragment has no arguments; it gates both reading and writing the page-1
     * cache.
     */
    private boolean useCache = true;

    private Staff currentStaff;
    private WorkReportApi reportService;

    private boolean cacheAllowed = true;
    private boolean isFromTeam = false;
    private boolean isSelectBusiness = false;

    public void setFilterDepartmentId(Integer departmentId) {
        this.filterDepartmentId = departmentId;
    }

    public void setFilterStaffIds(String filterStaffIds) {
        this.filterStaffIds = filterStaffIds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any arguments turn caching off and select the mode: team mode takes its staff ids from
        // them; otherwise the selection flag is read, and outside selection mode the report time
        // is read.
        Bundle bundle = getArguments();
        if (bundle != null) {
            useCache = false;
            isFromTeam = bundle.getBoolean("isFromTeam");
            if (isFromTeam) {
                filterStaffIds = bundle.getString("filterStaffIdsFromTeam");
            } else {
                isSelectBusiness = bundle.getBoolean("isSelectBusiness");
                if (!isSelectBusiness) {
                    reportTime = bundle.getInt("reportTime");
                }
            }
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_work_report_list, null);
        // Set before initViews because the cached page shown there runs showReports, which marks
        // the read state against this staff.
        currentStaff = application.getCurStaff();
        initViews();
        return fragmentView;
    }

    private void initViews() {
        reportService = new WorkReportApi(getActivity());

        initLoadCallback();
        listView = (ListView) fragmentView.findViewById(R.id.lv_work_report);
        adapter = new WorkReportAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        final MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The first load is posted to run 100 ms later rather than started here.
        refreshLayout.postDelayed(new InitialRefreshTask(this), 100);

        // The search box and clear button are looked up in the host activity's layout, not this
        // fragment's, so the activity must contain them.
        searchEdit = (EditText) getActivity().findViewById(R.id.tv_search_chance);
        clearButton = (ImageButton) getActivity().findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new WorkReportSearchEditorActionListener(this));

        // The cached page-1 response is shown at once, while the refresh posted above fetches
        // fresh data.
        if (useCache) {
            JSONObject json = CacheManager.getInstance(getActivity()).getCacheData("WorkReportDaily.CH");
            if (json != null)
                showReports(json);
        }
    }

    private void initLoadCallback() {
        loadCallback = new WorkReportLoadCallback(this, getActivity());
    }

    final void showReports(JSONObject data) {
        // Expects the response object to hold a workReport_list array of WorkReportEntity items.
        List<WorkReportEntity> reports = JSON.parseArray(data.getString("workReport_list"), WorkReportEntity.class);
        for (WorkReportEntity report : reports) {
            report.initIsRead(currentStaff);
        }
        // On page 1 the old rows are dropped and the pull-to-refresh header is closed; later pages
        // keep the earlier rows, so the new ones follow them.
        if (pageNo == 1) {
            if (cacheAllowed && useCache)
                CacheManager.getInstance(getActivity()).setCacheData(data, "WorkReportDaily.CH");
            adapter.clear();
            refreshLayout.refreshComplete();
        }
        adapter.setList(reports, true);
        Logger.e(TAG, "listSize-------------------------->" + reports.size());
        // A full page of 10 means more may exist. For example, a page of 7 sets hasMore false, and
        // scrolling stops loading.
        if (reports.size() < 10)
            hasMore = false;
        else
            hasMore = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible. With rows 5 to 14 shown out of 15, 5 + 10 = 15, so
        // the next page loads; lists under 10 rows never page.
        if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
            // Cleared before the request so that further scroll events during the load don't bump
            // pageNo again; showReports or the error path sets it back.
            hasMore = false;
            pageNo++;
            Logger.e(TAG, "page-------------------------->" + pageNo);
            Logger.e(TAG, "pageSize-------------------------->" + 10);
            loadWorkReports(reportTime, pageNo, 10, keyword, filterDepartmentId, filterStaffIds, loadCallback);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout,
                content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A pull resets the keyword and the department filter; staff ids survive in team mode
        // because they came from the arguments.
        keyword = "";
        searchEdit.setText(keyword);
        filterDepartmentId = null;
        if (isFromTeam == false) {
            filterStaffIds = "";
        }
        pageNo = 1;
        loadWorkReports(reportTime, pageNo, 10, keyword, filterDepartmentId, filterStaffIds, loadCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_search:
                // Clearing resets every filter, staff ids included, and reloads page 1 directly.
                searchEdit.setText("");
                keyword = "";
                filterDepartmentId = null;
                filterStaffIds = "";
                pageNo = 1;
                loadWorkReports(reportTime, pageNo, 10, keyword, filterDepartmentId, filterStaffIds, loadCallback);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This also runs after setText("") in refresh and clear, so the button hides whenever the
        // box is emptied.
        if (TextUtils.isEmpty(editable.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results arrive through responseHandler. An HttpException thrown by the call is logged and
     * shown as a network toast, and ends the refresh or undoes the page step.
     */
    final void loadWorkReports(int reportTime, int pageIndex, int pageSize, String keyword, Integer filterDepartmentId, String filterStaffIds, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            reportService.MyWorkReportList(1, reportTime, pageIndex, pageSize, keyword, filterDepartmentId, filterStaffIds, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // A failed first page only needs the header closed. A failed later page rolls pageNo
            // back, for example from 3 to 2, and turns paging on again so the next scroll retries
            // it.
            if (pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                pageNo = pageIndex - 1;
                hasMore = true;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        WorkReportEntity item = (WorkReportEntity) adapter.getItem(i);
        // In selection mode a tap asks for confirmation and, on yes, returns the report to the
        // caller instead of opening it.
        if (isSelectBusiness) {
            ConfirmSendDialog confirmDialog = new ConfirmSendDialog(getActivity(), item);
            confirmDialog.setOnDialogPositiveButtonClickListener(new WorkReportSelectListener(this, item));
            confirmDialog.showDialog();
        } else {
            Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
            intent.putExtra("reportType", item.getType());
            intent.putExtra("reportId", item.getId());
            startActivity(intent);
            // Only staff whose hasSub or isBoss is 1 get the unread report marked read locally
            // after opening it.
            if ((currentStaff.getHasSub().equals(1) || currentStaff.getIsBoss().equals(1)) && !item.isRead()) {
                item.setRead(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void refreshList() {
        // Posts the same 100 ms delayed pull-to-refresh start used for the first load.
        refreshLayout.postDelayed(new RefreshListTask(this), 100);
    }

    public void doSelection() {
        // Unlike onRefreshBegin, this keeps the department and staff filters set through the
        // setters and clears only the keyword before loading page 1.
        keyword = "";
        searchEdit.setText(keyword);
        pageNo = 1;
        loadWorkReports(reportTime, pageNo, 10, keyword, filterDepartmentId, filterStaffIds, loadCallback);
    }
}
