/*
 * Shows the user's payments as an expandable list grouped by how far each estimated payment time
 * lies from today, with paging, pull-to-refresh, search, a status filter and a staff picker.
 * Intent extras pick one of three scoped modes (report detail, one customer, or a team's staff
 * ids) before initData runs, because the structure button, the cache and every request read those
 * fields. Requests go through requestPayments using the shared page, filterJson, executorId and
 * executorIds fields. showPayments appends each response to payments and rebuilds all groups from
 * that full list. Status changes go through a choice dialog, a confirm dialog and
 * requestStatusChange.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.adapter.OnChangePaymentStatusListener;
import com.galdetec.saleassistant.adapter.PaymentExpandableAdapter;
import com.galdetec.saleassistant.api.PaymentApi;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.PaymentBundle;
import com.galdetec.saleassistant.entity.Payment;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.FilterConditionFactory;
import com.galdetec.saleassistant.helper.FilterPopupWindow;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpException;

/**
 * The activity is its own click, scroll, status-change and pull-to-refresh handler, so all list
 * reloads start from methods of this class.
 */
public class PaymentListActivity extends SwipeBackActivity implements View.OnClickListener, AbsListView.OnScrollListener, OnChangePaymentStatusListener, PtrHandler {

    public static String TAG = PaymentListActivity.class.getSimpleName();
    /**
     * 回款 API
     */
    private PaymentApi paymentApi;
    /**
     * 搜索框布局
     */
    private RelativeLayout searchLayout;
    /**
     * 搜索框
     */
    EditText searchEdit;
    /**
     * 清除搜索内容按钮
     */
    ImageButton clearSearchButton;
    /**
     * 搜索的内容
     */
    String searchText;
    //筛选与架构选择按钮
    private TextView selectButton;
    private TextView structureButton;

    /**
     * One filter group per entry of payment_filter_parent, with payment_status supplying the only
     * option list; the same list is handed to filterPopup.
     */
    private List<FilterConditionGroupEntity> filterGroups;

    private FilterPopupWindow filterPopup;

    //来源上报详情参数
    private ParamFromReportDetail reportParam;
    //客户id
    private Integer customerId;
    //筛选的员工ids
    String filterStaffIds;
    /**
     * 列表查询回调
     */

    SessionResponseHandler listCallback;

    /**
     * 状态修改回调
     */
    SessionResponseHandler detailCallback;
    /**
     * 对话框
     */
    me.drakeet.materialdialog.MaterialDialog dialog;
    /**
     * 下拉刷新布局
     */
    PtrFrameLayout refreshLayout;
    /**
     * 当前页码
     */
    int page = 1;
    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;
    /**
     * 回款列表布局组件
     */
    private ExpandableListView paymentListView;

    /**
     * 回款列表适配器
     */
    private PaymentExpandableAdapter paymentAdapter;

    /**
     * Every payment loaded so far across pages: page 1 clears it and later pages append, so
     * groupPayments always regroups everything on screen.
     */
    private List<Payment> payments;
    /**
     * 高级过滤条件
     */
    String filterJson = null;
    /**
     * 指定录入员id
     */
    Integer executorId = null;
    /**
     * 多个录入员id
     */
    String executorIds = "";
    /**
     * 是否使用缓存
     */
    boolean useCache = true;
    /**
     * 是否从团队视图进入列表界面
     */
    boolean fromTeam = false;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment_list);
        findTitleBarById();
        setTitleBarTitle(getResources().getStringArray(R.array.crm_menu_titles)[5]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_what, R.drawable.ic_report_chatdata, "");
        showTitleBar();
        // Any extras at all turn off the cache. A report parameter wins over the others; without
        // it a customer narrows the list, and with neither the screen runs in team mode using
        // filterStaffIds, which stays null if that extra is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reportParam = bundle.getParcelable("param_from_report_detail");
            if (reportParam == null) {
                Customer customer = getIntent().getParcelableExtra("customer");
                if (customer != null) {
                    customerId = customer.getId();
                } else {
                    filterStaffIds = getIntent().getStringExtra("filterStaffIdsFromTeam");
                    fromTeam = true;
                }
            }
            useCache = false;
        }
        // Must run after the extras are read, since updateStructureVisibility and the cache check
        // depend on fromTeam, reportParam, customerId and useCache.
        initData();
    }

    /**
     * 初始化视图
     */
    private void initData() {
        paymentApi = new PaymentApi(context);
        initListCallback();
        initDetailCallback();
        payments = new ArrayList<Payment>();
        updateStructureVisibility();
        initListView();
        initSearchViews();
        initFilterViews();
        // The cached first page is shown only in the unscoped mode, before any network reply
        // arrives.
        if (useCache) {
            JSONObject result = CacheManager.getInstance(context).getCacheData("PaymentList.CH");
            if (result != null) {
                showPayments(result);
            }
        }
    }

    /**
     * 初始化筛选器视图
     */
    private void initFilterViews() {
        String[][] items = new String[][]{resources.getStringArray(R.array.payment_status)};
        filterGroups = FilterConditionFactory.initFilterContions(resources.getStringArray(R.array.payment_filter_parent), items);

        filterPopup = new FilterPopupWindow(this, filterGroups);

        selectButton = (TextView) findViewById(R.id.tv_select);
        structureButton = (TextView) findViewById(R.id.tv_structure_selection);
        selectButton.setOnClickListener(this);
        structureButton.setOnClickListener(this);


        filterPopup.setFilterResultCallBack(new PaymentFilterListener(this));
    }

    /**
     * 初始化搜索框
     */
    private void initSearchViews() {
        searchLayout = (RelativeLayout) findViewById(R.id.lay_search_view);
        searchEdit = (EditText) findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new PaymentSearchEditorListener(this));
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        paymentListView = (ExpandableListView) findViewById(R.id.lv_payment);
        paymentAdapter = new PaymentExpandableAdapter(this);
        paymentAdapter.setOnChangePaymentStatusListener(this);
        paymentListView.setOnScrollListener(this);
        paymentListView.setAdapter(paymentAdapter);
        paymentListView.setGroupIndicator(null);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // PaymentRefreshTask is posted to the refresh layout and runs 100 ms after setup.
        refreshLayout.postDelayed(new PaymentRefreshTask(this), 100);
    }

    /**
     * 是否显示【选择】按钮，即部门员工架构图
     */
    private void updateStructureVisibility() {
        Staff staff = SaleAssistantApplication.getInstance().getCurStaff();
        // Hides the staff picker when the current staff has neither subordinates nor the boss
        // flag; the next check also hides it in every scoped mode.
        if (staff.getHasSub().equals(0) && staff.getIsBoss().equals(0)) {
            findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        }
        if (fromTeam || reportParam != null || customerId != null) {
            findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        }
    }

    /**
     * 初始化列表回调
     */
    private void initListCallback() {
        listCallback = new PaymentLoadCallback(this, this);
    }

    /**
     * 绑定数据
     *
     * @param result 后台返回的数据
     */
    void showPayments(JSONObject result) {
        // Parses this page's payments from the payment_list field of the response.
        List<Payment> data = JSON.parseArray(result.getString("payment_list"), Payment.class);
        // Page 1 replaces what is shown: the adapter and payments are cleared and the
        // pull-to-refresh spinner is stopped.
        if (page == 1) {
            // Only an unfiltered first page with no staff selection is written to the cache, so
            // the cached list always matches the default view.
            if (useCache && executorId == null && TextUtils.isEmpty(executorIds) && isFilterEmpty()) {
                CacheManager.getInstance(context).setCacheData(result, "PaymentList.CH");
            }
            paymentAdapter.clear();
            payments.clear();
            refreshLayout.refreshComplete();
        }
        payments.addAll(data);
        List<PaymentBundle> paymentGroups = groupPayments();
        paymentAdapter.setPaymentGroups(paymentGroups, true);
        // Every group is expanded after each bind, so all payments are visible without tapping
        // group headers.
        for (int i = 0; i < paymentGroups.size(); i++) {
            paymentListView.expandGroup(i);
        }
        // Pages are 10 items long, so a full page means more may follow: 10 items keep hasMore
        // true, 7 items set it false and stop paging.
        hasMore = data.size() >= 10;
    }

    /**
     * 初始化详情回调
     */
    private void initDetailCallback() {
        detailCallback = new PaymentUpdateCallback(this, this);
    }

    /**
     * 调用后台获取回款信息
     *
     * @param searchText
     * @param func
     * @param fparams
     * @param status     回款信息状态
     * @param page       当前页码
     * @param pageSize   页大小
     * @param executorId 指定录入员 id
     * @param executorIds
     * @param callback   回调
     */
    final void requestPayments(String searchText, String func, String fparams, Integer status, Integer page,
                               Integer pageSize, Integer executorId, String executorIds, com.loopj.android.http.ResponseHandlerInterface callback) {
        try {
            // Scoped modes never use the cache, even after onRefreshBegin has set useCache back to
            // true.
            if (reportParam != null || customerId != null || fromTeam) {
                useCache = false;
            }
            // Any failure is logged. A HttpException also shows a network toast and ends the
            // refresh or undoes the page step.
            paymentApi.getPaymentList(reportParam, customerId, searchText, func, fparams, status, page, pageSize, executorId, executorIds, callback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                // The page parameter shadows the field, so a failed request for page 3 sets the
                // field back to 2 and re-enables hasMore; the next scroll to the bottom asks for
                // page 3 again.
                this.page = page - 1;
                hasMore = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 调用后台更新回款状态
     *
     * @param paymentId 回款信息 id
     * @param status    更新状态
     * @param callback  回调
     */
    final void requestStatusChange(Integer paymentId, Integer status, com.loopj.android.http.ResponseHandlerInterface callback) {
        // The progress dialog opens before the call and is closed here only when an HttpException
        // is thrown.
        showDialog();
        try {
            paymentApi.modifyPaymentStatus(paymentId, status, callback);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        if (v.getId() == R.id.menu_what) {
            startActivity(new Intent(context, PaymentStatistics.class));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts group headers and child rows together; the next page loads once
        // the last row is visible and at least 10 rows exist.
        if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount == totalItemCount) {
            if (hasMore) {
                // hasMore is cleared before the request so further scroll events do nothing until
                // showPayments or the failure path sets it again.
                hasMore = false;
                page++;
                Logger.e(TAG, "page-------------------------->" + page);
                Logger.e(TAG, "pageSize-------------------------->" + 10);
                // Paging sends no search text but keeps the current filter and staff selection.
                requestPayments(null, null, filterJson, null, page, 10, executorId, executorIds, listCallback);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the list content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A refresh drops the search and staff selection and goes back to page 1 with the cache
        // on; the filter in filterJson is kept.
        searchText = "";
        searchEdit.setText("");
        executorId = null;
        executorIds = "";
        useCache = true;
        page = 1;
        // Team mode always restores its own staff ids and keeps the cache off.
        if (fromTeam) {
            executorIds = filterStaffIds;
            useCache = false;
        }
        requestPayments(null, null, filterJson, null, page, 10, executorId, executorIds, listCallback);
    }

    /**
     * 将回款信息分组
     */
    private List<PaymentBundle> groupPayments() {
        List<PaymentBundle> paymentGroups = new ArrayList<PaymentBundle>();
        // Bounds are today at 00:00:00 and the ends (23:59:59) of the days 7 and 30 days ahead,
        // compared as ints from DateUtils.getInt.
        Date currentTime = offsetDate(new Date(), 0);
        Date sevenAfterTime = offsetDate(new Date(), 7);//7天后
        Date thirtyAfterTime = offsetDate(new Date(), 30);//30天后
        Logger.e(TAG, "currentTime----------------------------------->" + DateUtils.getString(currentTime, DateUtils.dateFormat));
        Logger.e(TAG, "sevenAfterTime-------------------------------->" + DateUtils.getString(sevenAfterTime, DateUtils.dateFormat));
        Logger.e(TAG, "thirtyAfterTime------------------------------->" + DateUtils.getString(thirtyAfterTime, DateUtils.dateFormat));
        int currentTimeInt = DateUtils.getInt(currentTime);
        int sevenAfterTimeInt = DateUtils.getInt(sevenAfterTime);
        int thirtyAfterTimeInt = DateUtils.getInt(thirtyAfterTime);

        //逾期未收款
        PaymentBundle paymentBundleOfOverdueRecipients = new PaymentBundle();
        // Group titles are set only when no filter is active, so filtered results show untitled
        // groups.
        if (isFilterEmpty()) {
            paymentBundleOfOverdueRecipients.setTag("逾期未收款");
        }
        List<Payment> paymentsOfOverdueRecipients = new ArrayList<Payment>();

        //7天内
        PaymentBundle paymentBundleOfInSevenDays = new PaymentBundle();
        if (isFilterEmpty()) {
            paymentBundleOfInSevenDays.setTag("7天内");
        }
        List<Payment> paymentsOfInSevenDays = new ArrayList<Payment>();

        //30天内
        PaymentBundle paymentBundleOfInThirtyDays = new PaymentBundle();
        if (isFilterEmpty()) {
            paymentBundleOfInThirtyDays.setTag("30天内");
        }
        List<Payment> paymentsOfInThirtyDays = new ArrayList<Payment>();

        //超过30天
        PaymentBundle paymentBundleOfLaterThirtyDays = new PaymentBundle();
        if (isFilterEmpty()) {
            paymentBundleOfLaterThirtyDays.setTag("超过30天");
        }
        List<Payment> paymentsOfLaterThirtyDays = new ArrayList<Payment>();

        for (Payment payment : payments) {
            // Each payment lands in the first range it fits: before today's start is overdue; next
            // comes up to the end of day 7, so a payment due at noon seven days from now goes in
            // the 7-day group; next comes up to the end of day 30; anything later goes in the last
            // group.
            if (payment.getEstimateTime() < currentTimeInt) {
                paymentsOfOverdueRecipients.add(payment);
            } else if (payment.getEstimateTime() < sevenAfterTimeInt) {
                paymentsOfInSevenDays.add(payment);
            } else if (payment.getEstimateTime() < thirtyAfterTimeInt) {
                paymentsOfInThirtyDays.add(payment);
            } else {
                paymentsOfLaterThirtyDays.add(payment);
            }
        }

        paymentBundleOfOverdueRecipients.setPaymentList(paymentsOfOverdueRecipients);
        paymentBundleOfInSevenDays.setPaymentList(paymentsOfInSevenDays);
        paymentBundleOfInThirtyDays.setPaymentList(paymentsOfInThirtyDays);
        paymentBundleOfLaterThirtyDays.setPaymentList(paymentsOfLaterThirtyDays);

        // Empty groups are left out, and the rest keep the order overdue, 7 days, 30 days, later,
        // so group indexes shift with the data.
        if (paymentsOfOverdueRecipients.size() > 0) {
            paymentGroups.add(paymentBundleOfOverdueRecipients);
        }
        if (paymentsOfInSevenDays.size() > 0) {
            paymentGroups.add(paymentBundleOfInSevenDays);
        }
        if (paymentsOfInThirtyDays.size() > 0) {
            paymentGroups.add(paymentBundleOfInThirtyDays);
        }
        if (paymentsOfLaterThirtyDays.size() > 0) {
            paymentGroups.add(paymentBundleOfLaterThirtyDays);
        }
        return paymentGroups;
    }

    private boolean isFilterEmpty() {
        // True for a null or empty string, or a JSON array with no elements.
        if (TextUtils.isEmpty(filterJson) || JSON.parseArray(filterJson).isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select: // 筛选
                filterPopup.showPop(searchLayout);
                break;
            case R.id.tv_structure_selection: // 部门员工信息视图
                // Request code 1014 is matched in onActivityResult to read the chosen staff.
                Intent structure = new Intent(context, ExecutorSelectActivity.class);
                structure.putExtra("title", "筛选");
                structure.putExtra("showSearch", false);
                startActivityForResult(structure, 1014);
                break;
            case R.id.btn_clear_search: // 清除
                searchEdit.setText("");
                searchText = "";
                executorId = null;
                // Clearing keeps the team scope in team mode and otherwise drops the staff
                // selection, then reloads page 1 with the current filter.
                if (fromTeam) executorIds = filterStaffIds;
                else executorIds = "";
                page = 1;
                requestPayments(null, null, filterJson, null, page, 10, executorId, executorIds, listCallback);
            break;
            default:
                break;
        }
    }

    @Override
    public void onChangePaymentStatus(int groupPosition, int childPosition) {
        Payment payment = (Payment) paymentAdapter.getChild(groupPosition, childPosition);
        int id = payment.getId();
        int status = payment.getStatus();
        // A payment whose status is 2 opens no dialog.
        if (status == 2) {
            return;
        }
        showStatusDialog(id, status);
    }

    private void showStatusDialog(int id, int status) {

        ArrayAdapter<String> layoutAdapter = new ArrayAdapter<String>(this, R.layout.item_dialog_content_view_list, R.id.tv_item_name);
        layoutAdapter.add("未收款");
        layoutAdapter.add("已收款");
        layoutAdapter.add("应收款");

        ListView contentView = new ListView(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        contentView.setPadding(0, padding, 0, padding);
        contentView.setAdapter(layoutAdapter);
        // The item listener gets the payment's current status and id to act on the chosen option.
        contentView.setOnItemClickListener(new PaymentPopupItemListener(this, status, id));
        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("回款状态").setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    final void showConfirmDialog(int id, int status) {
        // Replaces the dialog field, so the choice dialog is no longer referenced once this is
        // shown.
        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("修改回款状态确认")
                .setMessage("确定要将回款状态改为已收款么?")
                .setPositiveButton("确定", new PaymentPopupClickListener(this, id, status))
                .setNegativeButton("取消", new PaymentPopupDismissListener(this))
                .setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 计算日期的偏移
     *
     * @param date
     * @param offsetDays 偏移的天数
     * @return
     */
    private Date offsetDate(Date date, int offsetDays) {
        // Keeps year, month and day, adds offsetDays to the day, then fixes the time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient by default, so a day past month end rolls over: January 28 plus 7
        // gives February 4.
        day = day + offsetDays;
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // An offset of zero gives the start of the day; any other offset gives that day's end, so
        // the ranges in groupPayments include their last day.
        if (offsetDays == 0) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
        }
        return calendar.getTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case 1014:
                    executorId = null;
                    // Both fields are cleared first, so exactly one of them carries the new
                    // selection.
                    executorIds = null;
                    int currentTab = data.getIntExtra("currentTab", 0);
                    JSONObject selectResult = JSON.parseObject(data.getStringExtra("selectedExecutors"));
                    JSONArray ids = selectResult.getJSONArray("ids");
                    // Tab 1 takes only the first id as a single executor; any other tab sends all
                    // ids as a JSON array string.
                    if (currentTab == 1) {
                        executorId = ids.getInteger(0);
                    } else {
                        executorIds = ids.toJSONString();
                    }
                    // A new staff choice drops the search text and reloads from page 1 with the
                    // current filter.
                    searchEdit.setText("");
                    searchText = "";
                    page = 1;
                    requestPayments(null, null, filterJson, null, page, 10, executorId, executorIds, listCallback);
                    break;
            }
        }
    }
}
