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
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

/**
 * List of work reports with pull-to-refresh, keyword search and paging by scrolling to the end.
 * Every load goes through requestWorkReports with the current filters, and results arrive in
 * onDataLoaded through WorkReportCallback.
 */
public class WeeklyReportListFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = WeeklyReportListFragment.class.getSimpleName();
    PtrFrameLayout ptrFrame;
    EditText searchEdit;
    SessionResponseHandler callback;
    //列表内容布局
    private ListView listView;
    //列表适配器
    private WorkReportAdapter listAdapter;
    //工作报告API
    private WorkReportApi api;
    //ImageButton用来清空搜索框
    private ImageButton clearButton;

    //搜索框内容
    String keyword;
    //报告时间
    int reportTime = 0;
    //请求页码
    int page = 1;
    //默认请求数量
    private static final int PAGE_SIZE = 10;
    //判断是否还有多余的报告数据
    private boolean hasMore = true;

    // 根据部门来过滤
    Integer filterDepartmentId = null;
    // 根据人员来过滤
    String filterStaffIds = "";

    /**
     * When false, this list neither reads nor writes the "WorkReportWeekly.CH" cache entry.
     */
    private boolean useCache = true;

    private boolean cacheable = true;

    private boolean fromTeam = false;

    private boolean selectBusiness = false;

    // Staff
    private Staff staff;

    public void setFilterDepartmentId(Integer filterDepartmentId) {
        this.filterDepartmentId = filterDepartmentId;
    }

    public void setFilterStaffIds(String filterStaffIds) {
        this.filterStaffIds = filterStaffIds;
    }

    /**
     * Any arguments bundle turns caching off, so a filtered list never overwrites the shared cache
     * entry. From a team only the staff filter is read. Otherwise reportTime is read only outside
     * business selection, so in selection mode it stays 0.
     */
    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);
        Bundle arguments = getArguments();
        if(arguments!=null){
            this.useCache = false;
            this.fromTeam = arguments.getBoolean("isFromTeam");
            if (this.fromTeam) {
                this.filterStaffIds = arguments.getString("filterStaffIdsFromTeam");
            } else {
                this.selectBusiness = arguments.getBoolean("isSelectBusiness");
                if (!this.selectBusiness) {
                    this.reportTime = arguments.getInt("reportTime");
                }
            }
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_work_report_list, null);
        staff = application.getCurStaff();
        initViews();
        return fragmentView;
    }

    private void initViews() {
        api = new WorkReportApi(getActivity());
        initCallback();
        listView = (ListView) fragmentView.findViewById(R.id.lv_work_report);
        listAdapter = new WorkReportAdapter(getActivity());
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // pull to refresh
        ptrFrame = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        ptrFrame.setPtrHandler(this);
        final MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The first load is posted 100 ms later. autoRefresh then calls onRefreshBegin, which
        // requests page 1.
        ptrFrame.postDelayed(new WeeklyReportInitialRefreshTask(this), 100);
        // 搜索输入框
        searchEdit = (EditText) getActivity().findViewById(R.id.tv_search_chance);
        clearButton = (ImageButton) getActivity().findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new WeeklyReportSearchEditorActionListener(this));
        // 缓存
        if (useCache) {
            JSONObject workReports = CacheManager.getInstance(getActivity()).getCacheData("WorkReportWeekly.CH");
            if (workReports != null) {
                onDataLoaded(workReports);
            }
        }

    }

    private void initCallback() {

        callback = new WorkReportCallback(this, getActivity());
    }

    /**
     * Handles one page of results. Page 1 replaces the list and ends the refresh animation, and
     * later pages are appended. A page shorter than PAGE_SIZE, e.g. 7 of 10 rows, is taken as the
     * last one and stops scroll loading.
     */
    void onDataLoaded(JSONObject workReports) {
        List<WorkReportEntity> listPager = JSON.parseArray(workReports.getString("workReport_list"),
                WorkReportEntity.class);
        for (WorkReportEntity report : listPager) {
            report.initIsRead(staff);
        }
        if (page == 1) {
            // Only first pages are cached, and only while caching is on for this instance.
            if (cacheable && useCache) {
                CacheManager.getInstance(getActivity()).setCacheData(workReports, "WorkReportWeekly.CH");
            }
            listAdapter.clear();
            ptrFrame.refreshComplete();
        }
        listAdapter.setList(listPager, true);
        Logger.e(TAG, "listSize-------------------------->" + listPager.size());
        if (listPager.size() < PAGE_SIZE) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    /* @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int) */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /* @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int) */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page once the last row is visible. hasMore is cleared before the request
        // so repeated onScroll calls send only one request, and onDataLoaded sets it again. A list
        // shorter than one full page never pages.
        if (totalItemCount >= PAGE_SIZE && firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
            this.hasMore = false;
            this.page++;
            Logger.e(TAG, "page-------------------------->" + page);
            Logger.e(TAG, "pageSize-------------------------->" + PAGE_SIZE);
            requestWorkReports(reportTime, page, PAGE_SIZE, keyword, filterDepartmentId, filterStaffIds, callback);
        }
    }

    /* @see in.srain.cube.views.ptr.PtrHandler#checkCanDoRefresh(ptr.PtrFrameLayout, android.view.View, android.view
     * .View) */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /* @see in.srain.cube.views.ptr.PtrHandler#onRefreshBegin(ptr.PtrFrameLayout) */
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-down drops the keyword and the department filter and restarts at page 1. The staff
        // filter is kept when it came from the team arguments.
        this.keyword = "";
        this.searchEdit.setText(keyword);
        this.filterDepartmentId = null;
        if (!this.fromTeam) {
            this.filterStaffIds = "";
        }
        this.page = 1;
        requestWorkReports(reportTime, page, PAGE_SIZE, keyword, filterDepartmentId, filterStaffIds, callback);
    }

    /* @see android.view.View.OnClickListener#onClick(android.view.View) */
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the search drops the keyword and both filters and reloads page 1.
            case R.id.btn_clear_search:
                this.searchEdit.setText("");
                this.keyword = "";
                this.filterDepartmentId = null;
                this.filterStaffIds = "";
                this.page = 1;
                requestWorkReports(reportTime, page, PAGE_SIZE, keyword, filterDepartmentId, filterStaffIds, callback);
                break;
            default:
                break;
        }
    }

    /* @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int) */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /* @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int) */
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /* @see android.text.TextWatcher#afterTextChanged(android.text.Editable) */
    public void afterTextChanged(Editable s) {
        // The clear button is visible only while the box has text. Typing alone sends no request;
        // searching runs on the keyboard's Done action.
        if (TextUtils.isEmpty(s.toString())) {
            this.clearButton.setVisibility(View.GONE);
        } else {
            this.clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single entry point for report list requests. The leading 2 is passed to MyWorkReportList
     * unchanged. An HttpException from the call is logged and shown as a network-error toast, and
     * ends the refresh or undoes the page step.
     */
    final void requestWorkReports(int reportTime, int page, int pageSize, String keyword, Integer filterDepartmentId,
                                  String filterStaffIds, com.loopj.android.http.ResponseHandlerInterface callback) {
        try {
            api.MyWorkReportList(2, reportTime, page, pageSize, keyword, filterDepartmentId, filterStaffIds, callback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            if (page == 1) {
                ptrFrame.refreshComplete();
            } else {
                this.page = page - 1;
                hasMore = true;
            }
        }
    }

    /**
     * [ 方法描述 ]报告列表的点击事件。
     */
    @Override
    public void onItemClick(final AdapterView<?> a, final View v, final int position, final long id) {
        final WorkReportEntity report = (WorkReportEntity) this.listAdapter.getItem(position);
        // In selection mode a confirm dialog hands the report back to the caller; otherwise the
        // detail screen opens.
        if (this.selectBusiness) {
            ConfirmSendDialog confirmSendDialog = new ConfirmSendDialog(this.getActivity(), report);
            confirmSendDialog.setOnDialogPositiveButtonClickListener(new ReportSelectListener(this, report));
            confirmSendDialog.showDialog();
        } else {
            final Intent intent = new Intent(this.getActivity(), WorkReportDetailActivity.class);
            intent.putExtra("reportType", report.getType());
            intent.putExtra("reportId", report.getId());
            startActivity(intent);
            // Marks an unread report as read locally so the row updates without a reload. This
            // applies only when the staff's hasSub or isBoss value is 1.
            if ((this.staff.getHasSub().equals(1) || this.staff.getIsBoss().equals(1)) && !report.isRead()) {
                report.setRead(true);
                this.listAdapter.notifyDataSetChanged();
            }
        }
    }


    public void refreshList() {
        // Reloads from page 1 through autoRefresh after 100 ms, the same path as the first load.
        ptrFrame.postDelayed(new WeeklyReportRefreshListTask(this), 100);
    }


    /**
     * Reloads page 1 without a keyword but keeps the department and staff filters set through the
     * setters.
     */
    public void doSelection() {
        this.searchEdit.setText("");
        this.keyword = "";
        page = 1;
        requestWorkReports(reportTime, page, PAGE_SIZE, keyword, filterDepartmentId, filterStaffIds, callback);
    }

}
