/*
 * Shows per-staff visit statistics in a paged list loaded through CustomerVisitApi in pages of 10,
 * with pull-to-refresh, keyword search, a clear button and a staff picker as ways to reload. Each
 * reload path sets the shared filter fields (keyword, executorId, executorIdsJson) and page to 1
 * before calling requestStatistics, and scrolling to the end of a full list reuses those same
 * fields to fetch and append the next page. Arguments fix the staff filter for the fragment's
 * life: a report drill-down limits it to the report's staff, otherwise the team filter string is
 * used as given, and in both cases the staff picker button is hidden. Tapping a row opens that
 * staff member's visit list, passing the staff id and the report parameters.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailListActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.adapter.CustomerVisitAdapter;
import com.galdetec.saleassistant.entity.CustomerVisitStatistics;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.FilterPopupWindow;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.CustomerVisitApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.EmptyPlaceHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

public class VisitStatisticsFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = VisitStatisticsFragment.class.getSimpleName();

    /**
     * Report drill-down parameters from the arguments; null when none. They are handed on to the
     * visit list when a row is tapped.
     */
    private ParamFromReportDetail reportParam;

    private CustomerVisitApi api;

    /**
     * One response handler shared by every reload and paging request; showStatistics reads the
     * page field when the response arrives.
     */
    SessionResponseHandler callback;
    PtrFrameLayout refreshLayout;

    private ListView listView;
    private CustomerVisitAdapter adapter;
    private RelativeLayout searchBar;
    private TextView selectButton;
    private TextView structureButton;

    private FilterPopupWindow popWindow;

    /**
     * Staff filter from the arguments as a JSON array string; null when arguments came without
     * one.
     */
    String staffIds; // 员工Id

    /**
     * Current page number; 1 makes the next response replace the list and update the empty
     * placeholder.
     */
    int page = 1;
    /**
     * True while the last response held a full page of 10 rows.
     */
    private boolean hasMore = true;

    /**
     * Single staff id chosen on tab 1 of the picker; null otherwise.
     */
    Integer executorId = null;
    /**
     * JSON array string of staff ids sent with each request; starts empty and is reset to empty on
     * a pull-down refresh without arguments.
     */
    String executorIdsJson = "";
    String keyword;
    /**
     * Cleared whenever a fixed staff filter, search or picker result applies; set true only by a
     * pull-down refresh without arguments.
     */
    boolean needReload = true;
    /**
     * True when arguments came. staffIds then holds the team filter, or the report's staff, and
     * is restored on every reset.
     */
    boolean fromFilter = false;

    EditText searchEdit;
    ImageButton clearButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            reportParam = (ParamFromReportDetail) args.getParcelable("param_from_report_detail");
            if (reportParam == null) {
                staffIds = args.getString("filterStaffIdsFromTeam");
            } else {
                // 有钻取参数, 只统计报告的员工
                staffIds = "[" + reportParam.getsId() + "]";
            }
            // Any arguments Bundle, even one without a filter, marks the fragment as filtered, so
            // staffIds may be null here.
            fromFilter = true;
            needReload = false;
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_customer_visit, null);
        // Search views come first because initStructureButton uses structureButton, which
        // initSearchViews looks up.
        initSearchViews();
        initList();
        initStructureButton();
        return fragmentView;
    }

    private void initList() {
        api = new CustomerVisitApi(getActivity());
        initCallback();
        // 初始化ListView
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        adapter = new CustomerVisitAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // 初始化下拉刷新
        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The first load runs 100 ms after setup; autoRefresh goes through onRefreshBegin, which
        // requests page 1.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false);
            }
        }, 100);

        if (needReload) {
        }
    }

    private void initStructureButton() {
        Staff staff = application.getCurStaff();
        // The picker button is hidden when getHasSub() and getIsBoss() both equal 0.
        if (staff.getHasSub().equals(0) && staff.getIsBoss().equals(0)) {
            structureButton.setVisibility(View.GONE);
        }

        // With a staff set fixed by arguments the picker is never offered.
        if (fromFilter || reportParam != null) {
            structureButton.setVisibility(View.GONE);
        }

    }

    private void initSearchViews() {
        selectButton = (TextView) fragmentView.findViewById(R.id.tv_select);
        structureButton = (TextView) fragmentView.findViewById(R.id.tv_structure_selection);

        // The select button is always hidden; its click branch also needs popWindow to be set.
        selectButton.setVisibility(View.GONE);

        selectButton.setOnClickListener(this);
        structureButton.setOnClickListener(this);

        searchBar = (RelativeLayout) fragmentView.findViewById(R.id.lay_search_view);
        searchEdit = (EditText) fragmentView.findViewById(R.id.tv_search_chance);
        clearButton = (ImageButton) fragmentView.findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean textEmpty = TextUtils.isEmpty(s);
                // The clear button shows only while the search box holds text.
                clearButton.setVisibility(textEmpty ? View.GONE : View.VISIBLE);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Also true when actionId equals KeyEvent.ACTION_DOWN, which has value 0, the same
                // as the action id sent for a hardware Enter key.
                boolean cancelSearch = (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent
                        .ACTION_DOWN);
                // A hardware key fires for both press and release; only the press starts a search,
                // and the release is consumed by returning true.
                if (cancelSearch && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (cancelSearch) {
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    needReload = false;
                    page = 1;
                    keyword = searchEdit.getText().toString();
                    // A search drops any picker choice but keeps a staff filter fixed by
                    // arguments.
                    executorId = null;
                    if (fromFilter) {
                        executorIdsJson = staffIds;
                    } else {
                        executorIdsJson = "";
                    }
                    requestStatistics(executorId, executorIdsJson, keyword, page, 10, callback);
                    return true;
                }
                return false;
            }
        });
    }

    private void initCallback() {
        callback = new SessionResponseHandler(getActivity()) {
            @Override
            public void updateViewOnSuccess(String json, JSONObject res) {
                showStatistics(res);
            }
        };
    }

    /**
     * 显示统计信息
     */
    final void showStatistics(JSONObject res) {
        // On page 1 the list is cleared, the spinner stopped and the empty placeholder shown when
        // no rows came back, e.g. a search with no match; later pages only append.
        String jsonArray = res.getString("customerVisitStatistic_list");
        List<CustomerVisitStatistics> list = JSON.parseArray(jsonArray, CustomerVisitStatistics.class);
        if (page == 1) {

            if (needReload) {

            }
            adapter.clear();
            refreshLayout.refreshComplete();

            if (list.size() == 0) {
                EmptyPlaceHolder emptyHolder = (EmptyPlaceHolder) fragmentView.findViewById(R.id.empty_holder);
                emptyHolder.setHolderDrawable(R.drawable.bg_empty_customer_visit);
                emptyHolder.setVisibility(View.VISIBLE);
            } else {
                View childAt = fragmentView.findViewById(R.id.empty_holder);
                childAt.setVisibility(View.GONE);
            }

        }
        adapter.setList(list, true);
        // A page with fewer than 10 rows is taken as the last, so scrolling stops asking for more.
        hasMore = list.size() >= 10 ? true : false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                if (popWindow != null) {
                    popWindow.showPop(searchBar);
                }
                break;
            case R.id.tv_structure_selection: {
                Intent intent = new Intent(getActivity(), ExecutorSelectActivity.class);
                intent.putExtra("title", "筛选");
                intent.putExtra("showSearch", false);
                // 1014 is the request code onActivityResult checks for the picker's result.
                startActivityForResult(intent, 1014);
            }
            break;
            case R.id.btn_clear_search: {
                // Clearing the box also fires the text watcher, which hides the clear button.
                searchEdit.setText("");
                keyword = "";
                executorId = null;
                // Clearing the search keeps a staff filter fixed by arguments, otherwise all staff
                // are requested again.
                if (fromFilter) {
                    executorIdsJson = staffIds;
                    needReload = false;
                } else {
                    executorIdsJson = "";
                }
                page = 1;
                requestStatistics(executorId, executorIdsJson, keyword, page, 10, callback);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerVisitStatistics item = (CustomerVisitStatistics) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), CustomerVisitDetailListActivity.class);
        Bundle bundle = new Bundle();
        // The tapped row's staff id goes under staffIdFromStatistics.
        bundle.putInt("staffIdFromStatistics", item.getStaffId());
        // The report's period goes on to the staff's visit list.
        bundle.putParcelable("param_from_report_detail", reportParam);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 rows loaded and rows 12 to 19 visible, 12 + 8 == 20, so page 2 steps to page 3
        // when hasMore is true.
        boolean lastItem = (firstVisibleItem + visibleItemCount == totalItemCount);
        boolean reachPageItemTotal = (totalItemCount >= 10);
        boolean isLastPage = hasMore;
        if (reachPageItemTotal && lastItem && isLastPage) {
            // Cleared before requesting so repeated scroll callbacks send one request;
            // showStatistics sets it again from the response, and a thrown HttpException restores
            // it.
            hasMore = false;
            page++;
            Logger.e(TAG, "page-------------------------->" + page);
            // Paging reuses the current filter fields, so appended rows match the ones already
            // shown.
            requestStatistics(executorId, executorIdsJson, keyword, page, 10, callback);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the list content can be pulled down, as decided by the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull-down drops any search and picker choice; with a staff filter from arguments those
        // ids are restored, otherwise executorIdsJson stays empty.
        keyword = "";
        searchEdit.setText("");
        executorId = null;
        executorIdsJson = "";
        needReload = true;
        page = 1;
        if (fromFilter) {
            executorIdsJson = staffIds;
            needReload = false;
        }
        requestStatistics(executorId, executorIdsJson, keyword, page, 10, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only the picker's result, request code 1014, with RESULT_OK and data, is handled.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1014) {
            executorId = null;
            // Both filters are cleared first, so only one is set below: executorId for tab 1,
            // executorIdsJson for any other tab.
            executorIdsJson = null;
            int currentTab = data.getIntExtra("currentTab", 0);
            String selectedExecutors = data.getStringExtra("selectedExecutors");
            // selectedExecutors is parsed as JSON with an ids array, e.g. {"ids":[3,8]}; tab 1
            // takes only the first id, 3, and other tabs send "[3,8]".
            JSONObject executorsJson = JSON.parseObject(selectedExecutors);
            JSONArray jsonArray = executorsJson.getJSONArray("ids");
            if (currentTab == 1) {
                executorId = jsonArray.getInteger(0);
            } else {
                executorIdsJson = jsonArray.toJSONString();
            }

            // A picker result drops any keyword and restarts at page 1.
            searchEdit.setText("");
            keyword = "";
            needReload = false;
            page = 1;
            requestStatistics(executorId, executorIdsJson, keyword, page, 10, callback);
        }
    }

    public void doRefresh() {
        // Same delayed auto refresh as the initial load, so it also goes through onRefreshBegin.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false);
            }
        }, 100);
    }

    final void requestStatistics(Integer staffId, String staffIdsJson, String keyword, int page, int pageSize, com.loopj.android.http.ResponseHandlerInterface
            handler) {
        // With report parameters or arguments, needReload is cleared before every request.
        if (reportParam != null || fromFilter) {
            needReload = false;
        }
        try {
            api.customerVisitStaffStatistics(staffId, staffIdsJson, keyword, page, pageSize, handler);
        } catch (HttpException e) {
            // An HttpException is logged and shown as a network toast. A failed later page steps
            // the page counter back so the next scroll end can ask for it again.
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // page is the parameter; on page 1 the refresh spinner is stopped here, since
            // showStatistics normally does it.
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                this.page--;
                hasMore = true;
            }
        }
    }

}
