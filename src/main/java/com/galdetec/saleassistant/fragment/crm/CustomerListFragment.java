/*
 * Shows a paged, searchable customer list with pull-to-refresh, a filter popup, an executor picker
 * and a letter sidebar. Tapping a row opens the customer's detail, or in picker modes returns the
 * customer to the calling activity. Every query path (refresh, search, clear, filter result,
 * executor result, scroll paging) sets or advances the shared fields page, searchKeyword,
 * executorId/executorIds and useCache, then calls requestCustomerList. The response comes back
 * through CustomerResponseHandler into renderCustomerList. The helper classes in this package
 * write those package-visible fields directly, so all of them share this state.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.galdetec.saleassistant.activity.crm.CustomerDetailActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.adapter.CustomerNearbyAdapter;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.helper.FilterConditionFactory;
import com.galdetec.saleassistant.helper.FilterPopupWindow;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.BaseTextWatcher;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;
import com.galdetec.saleassistant.widget.EmptyPlaceHolder;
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
 * 类名称：CustomerListFragment<br>
 * 类描述：客户列表<br>
 */
public class CustomerListFragment extends BaseFragment implements
        View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PtrHandler {
    public static String TAG = CustomerListFragment.class.getSimpleName();
    /** 客户列表 */
    private ListView listView;
    /** 数据适配器 */
    private CustomerNearbyAdapter customerAdapter;
    /**
     * Total reported by the server with page 1; removeCustomer lowers it so the count tip stays in
     * step after a row is deleted.
     */
    private int totalCount;
    private TextView numTipView;
    private RelativeLayout searchLayout;
    private TextView selectView;
    private TextView structureSelectView;
    private FilterPopupWindow filterPopup;
    /**
     * Seven groups built in initFilter, whose order fixes the groupPosition values
     * FilterResultListener switches on.
     */
    private List<FilterConditionGroupEntity> filterGroups;
    /**
     * Set when opened from a report detail. When non-null it turns off caching, hides the
     * structure selector, and is passed with every list request.
     */
    private ParamFromReportDetail reportParam;
    /**
     * Picker mode where a tapped customer is only returned, under "businessData", after the user
     * confirms in ConfirmSendDialog.
     */
    private boolean selectBusinessMode;

    /**
     * Picker mode where a tapped customer is returned at once under "business" and the host
     * activity finishes.
     */
    private boolean selectCustomerMode = false;
    // 数据字典
    private Map<Integer, JSONObject> levelDictionary;
    /**
     * Dictionary maps loaded in initFilter; their entries become the level and category filter
     * choices.
     */
    private Map<Integer, JSONObject> categoryDictionary;

    /**
     * Read once by initListViews for the adapter and again by every request, so the adapter only
     * sees coordinates set before the view is created.
     */
    private Double longitude;
    private Double latitude;

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Any of report parameter, customer-picker or business-picker mode clears useCache, so these
     * lists neither show the cached list nor overwrite it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            reportParam = bundle
                    .getParcelable("param_from_report_detail");
            if (reportParam != null) {
                useCache = false;
            }
            selectCustomerMode = bundle.getBoolean(
                    "isSelectCustomer", false);
            if (selectCustomerMode) {
                useCache = false;
            }
            selectBusinessMode = bundle.getBoolean(
                    "isSelectBusiness", false);
            if (selectBusinessMode) {
                useCache = false;
            }
        }
    }

    /**
     * setupViews runs here, so every view field is assigned before the view is returned.
     */
    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_customer_list, null);
        setupViews();
        return fragmentView;
    }

    /**
     * initStructureView uses structureSelectView from initSearchViews and must follow it;
     * initListViews reads useCache, which onCreate has already settled.
     */
    private void setupViews() {
        initFilter();
        initSearchViews();
        initListViews();
        initStructureView();
    }

    /**
     * Builds the popup's choices from two data dictionaries plus fixed string arrays. The
     * dictionary lists are handed to FilterResultListener so selected positions can be mapped back
     * to dictionary codes.
     */
    private void initFilter() {
        levelDictionary = DataDictionaryHelper.initDataDictionary(application,
                3);
        List<JSONObject> jsonObjs = new ArrayList<JSONObject>(
                levelDictionary.values());
        List<String> deps = new ArrayList<String>();
        // Labels are read from jsonObjs after this call, and the same list object goes to
        // FilterResultListener, so the n-th label and the n-th list entry stay paired.
        DataDictionaryHelper.filterDisableData(jsonObjs);
        for (int i = 0; i < jsonObjs.size(); i++) {
            JSONObject object = jsonObjs.get(i);
            deps.add(object.getString("name"));
        }
        String[] customerLevels = null;
        // With no level entries left, the bundled customer_level labels are used instead.
        if (deps.size() > 0) {
            customerLevels = new String[deps.size()];
            deps.toArray(customerLevels);
        } else {
            customerLevels = resources.getStringArray(R.array.customer_level);
        }

        categoryDictionary = DataDictionaryHelper.initDataDictionary(
                application, 6);
        List<JSONObject> jsonObjs2 = new ArrayList<JSONObject>(
                categoryDictionary.values());
        List<String> deps2 = new ArrayList<String>();
        DataDictionaryHelper.filterDisableData(jsonObjs2);
        for (int i = 0; i < jsonObjs2.size(); i++) {
            JSONObject object = jsonObjs2.get(i);
            deps2.add(object.getString("name"));
        }
        String[] customerCategory = null;
        // With no category entries the category group gets an empty choice list.
        if (deps2.size() > 0) {
            customerCategory = new String[deps2.size()];
            deps2.toArray(customerCategory);
        } else {
            customerCategory = new String[] {};
        }
        String[] important_degrees = resources
                .getStringArray((R.array.important_degree));
        String[] customer_type = resources
                .getStringArray((R.array.customer_type));
        String[] customerTimeType = resources
                .getStringArray(R.array.customer_time_type);
        String[] customerUnConnectTime = resources
                .getStringArray(R.array.customer_un_connect_time);
        String[] customerDistanceType = resources
                .getStringArray(R.array.customer_distance_type);
        // Row order is the groupPosition contract: 0 follow-up time, 1 days since contact, 2
        // distance, 3 importance, 4 level, 5 customer type, 6 category.
        String[][] filter_child_array = new String[][] { customerTimeType,
                customerUnConnectTime, customerDistanceType, important_degrees,
                customerLevels, customer_type, customerCategory };
        // Groups 0, 1 and 2 are listed in the int array, and they are exactly the groups for which
        // FilterResultListener reads only the first selected child.
        filterGroups = FilterConditionFactory.initFilterContions(
                resources.getStringArray(R.array.customer_filter_parent),
                filter_child_array, new int[] { 0, 1, 2 });

        filterPopup = new FilterPopupWindow(getActivity(), filterGroups);
        selectView = (TextView) fragmentView.findViewById(R.id.tv_select);
        selectView.setOnClickListener(this);
        filterPopup.setFilterResultCallBack(new FilterResultListener(this,
                jsonObjs, jsonObjs2));
    }

    /**
     * Created in initHandler during initListViews; every request path passes this same instance.
     */
    SessionResponseHandler responseHandler;
    private CustomerApi customerApi;
    /**
     * Package-visible so RefreshTask and SearchRefreshTask can call autoRefresh on it.
     */
    PtrFrameLayout ptrFrameLayout;
    private Sidebar sidebar;

    /**
     * A search request is sent only through SearchEditorActionListener on the editor action, not
     * on every text change.
     */
    private void initSearchViews() {

        structureSelectView = (TextView) fragmentView
                .findViewById(R.id.tv_structure_selection);
        structureSelectView.setOnClickListener(this);

        searchLayout = (RelativeLayout) fragmentView
                .findViewById(R.id.lay_search_view);
        searchEdit = (EditText) fragmentView.findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) fragmentView
                .findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new BaseTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * Hides the structure selector for staff with no subordinates who are not boss, and always
     * when opened from a report.
     */
    private void initStructureView() {
        Staff curStaff = application.getCurStaff();
        if (curStaff.getHasSub().equals(0) && curStaff.getIsBoss().equals(0)) {
            structureSelectView.setVisibility(View.GONE);
        }
        if (reportParam != null) {
            structureSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the list, sidebar, adapter and pull-to-refresh header, starts the first load and shows
     * cached data meanwhile.
     */
    private void initListViews() {
        customerApi = new CustomerApi(getActivity());
        // 初始化异步回调
        initHandler();
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        sidebar = (Sidebar) fragmentView.findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        customerAdapter = new CustomerNearbyAdapter(getActivity(), latitude,
                longitude);
        listView.setAdapter(customerAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        ptrFrameLayout = (PtrFrameLayout) fragmentView
                .findViewById(R.id.store_house_ptr_frame);
        ptrFrameLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders
                .createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(ptrFrameLayout);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // The first load runs as a pull-to-refresh posted 100 ms later, so it goes through
        // onRefreshBegin like a manual pull.
        ptrFrameLayout.postDelayed(new SearchRefreshTask(this), 100);

        numTipView = (TextView) fragmentView.findViewById(R.id.tv_num_tip);

        // The cached first page is shown at once while that refresh is pending; this is skipped in
        // report and picker modes because onCreate cleared useCache.
        if (useCache) {
            CacheManager cacheManager = CacheManager
                    .getInstance(getActivity());
            JSONObject customerList = cacheManager
                    .getCacheData("CustomerList.CH");
            if (customerList != null) {
                renderCustomerList(customerList);
            }
        }
    }

    /** 分页当前页 */
    int page = 1;
    /** 是否还有下一页数据 */
    private boolean hasMore = true;

    /** 层级过滤器 */
    String levelJson;
    /** 客户类型过滤器 */
    String customerTypeJson;
    /** 重要程度过滤器 */
    String importantDegreeJson;
    /** 分类过滤器 */
    String categoryJson;

    /**
     * Executor scope from ExecutorSelectActivity: a single id when its tab 1 was used, otherwise a
     * JSON array string of ids. Every new query except paging resets both.
     */
    Integer executorId = null;
    String executorIds = "";
    /**
     * Gates reading and writing the cached first page. Search, filter and executor changes set it
     * false, onRefreshBegin sets it true again, and requestCustomerList forces it false in report
     * and picker modes.
     */
    boolean useCache = true;
    EditText searchEdit;
    /**
     * Set only when a search is submitted; paging reuses it so later pages match page 1.
     */
    String searchKeyword;
    ImageButton clearSearchButton;
    /** 跟单时间过滤 */
    Integer timeTypeFilter;
    /** 未联系天数过滤 */
    Integer unconnectTimeFilter;
    /** 距离过滤 */
    Integer distanceFilter;

    private void initHandler() {
        responseHandler = new CustomerResponseHandler(this, getActivity());
    }

    /**
     * Handles each successful page. It parses customer_list into Customer objects, marks those
     * whose id is in cIdsList as focused, and hands them to the adapter. Only page 1 also clears
     * the adapter, ends the refresh header, toggles the empty placeholder and sidebar, writes the
     * cache when useCache is set, and updates the count tip.
     */
    final void renderCustomerList(JSONObject result) {
        List<Integer> cIds = new ArrayList<Integer>();
        // cIdsList is optional; without it no customer is marked as focused.
        if (result.containsKey("cIdsList")) {
            cIds = JSON.parseArray(result.getString("cIdsList"), Integer.class);
        }
        List<IndexLetter> customers = new ArrayList<IndexLetter>();

        JSONArray customerArray = result.getJSONArray("customer_list");
        for (int i = 0; i < customerArray.size(); i++) {
            JSONObject caJson = customerArray.getJSONObject(i);
            Customer customer = JSON.parseObject(caJson.toJSONString(),
                    Customer.class);
            if (cIds.contains(customer.getId())) {
                customer.setIsFocus(1);
            }
            customers.add(customer);
        }
        if (page == 1) {
            if (useCache) {
                CacheManager cacheManager = CacheManager
                        .getInstance(getActivity());
                cacheManager.setCacheData(result,
                        "CustomerList.CH");
            }
            // The adapter is cleared only for page 1, so later pages are added after the rows
            // already shown.
            customerAdapter.clear();
            ptrFrameLayout.refreshComplete();
            if (customers.size() == 0) {
                EmptyPlaceHolder emptyHolder = (EmptyPlaceHolder) fragmentView
                        .findViewById(R.id.empty_holder);
                emptyHolder.setHolderDrawable(R.drawable.bg_empty_customer_manage);
                emptyHolder.setVisibility(View.VISIBLE);
                sidebar.setVisibility(View.GONE);
            } else {
                fragmentView.findViewById(R.id.empty_holder).setVisibility(
                        View.GONE);
                sidebar.setVisibility(View.VISIBLE);
            }
            numTipView.setText("");
            totalCount = result.getInteger("totalCount");
            if (totalCount > 0) {
                numTipView.setText("共" + totalCount + "个客户");
            }
        }
        customerAdapter.setListData(customers, 0, true);
        // A page shorter than 10 rows is taken as the last one: 10 rows keeps hasMore true for
        // onScroll, 7 rows stops paging. This also re-enables paging that onScroll switched off
        // while its request was running.
        hasMore = customers.size() >= 10;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, before dispatching on the view id.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        switch (v.getId()) {
        case R.id.tv_select:
            filterPopup.showPop(searchLayout);
            break;
        case R.id.tv_structure_selection:
            Intent intent = new Intent(getActivity(),
                    ExecutorSelectActivity.class);
            intent.putExtra("title", "筛选");
            intent.putExtra("showSearch", false);
            // Request code 1014 routes the picker's result to the executor branch of
            // onActivityResult.
            startActivityForResult(intent, 1014);
            break;
        // Clears keyword and executor scope but keeps the popup filters and the current useCache,
        // then reloads page 1.
        case R.id.btn_clear_search:
            searchEdit.setText("");
            searchKeyword = "";
            executorId = null;
            executorIds = "";
            page = 1;
            requestCustomerList(searchKeyword, levelJson, customerTypeJson,
                    importantDegreeJson, categoryJson, "", "", page, 10,
                    0, executorId, executorIds, responseHandler);
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Customer customer = (Customer) customerAdapter.getItem(position);
        if (customer != null) {
            // Customer-picker mode is checked first when both flags are set. Outside both modes
            // the detail screen opens with code 1064, and its result may update or remove this
            // row.
            if (selectCustomerMode) {
                Intent data = new Intent();
                data.putExtra("business", (Parcelable) customer);
                getActivity().setResult(
                        Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (selectBusinessMode) {
                ConfirmSendDialog dialog = new ConfirmSendDialog(getActivity(),
                        customer);
                dialog.setOnDialogPositiveButtonClickListener(new CustomerSelectDialogListener(
                        this, customer));
                dialog.showDialog();
            } else {
                Intent intent = new Intent(getActivity(),
                        CustomerDetailActivity.class);
                intent.putExtra("customer", (Parcelable) customer);
                startActivityForResult(intent, 1064);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the count tip slides left by its own width over 500 ms, out of
        // view; any other state brings it back to 0 over 200 ms.
        if (scrollState == SCROLL_STATE_IDLE) {
            ObjectAnimator
                    .ofFloat(numTipView, "translationX",
                            numTipView.getWidth() * -1).setDuration(500)
                    .start();
        } else {
            ObjectAnimator.ofFloat(numTipView, "translationX", 0).setDuration(
                    200).start();
        }
    }

    /**
     * Loads the next page when the last row is visible, the list holds at least 10 rows and
     * hasMore is set. For example, 10 rows with first visible 3 and 7 visible gives 3 + 7 == 10,
     * so page 2 is requested.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // 判断分页数据
        if ((totalItemCount >= 10)
                && (firstVisibleItem + visibleItemCount == totalItemCount)
                && hasMore) {
            // 阻断分页数据连续加载.
            hasMore = false;
            // hasMore was cleared just above, so further onScroll calls while this request runs do
            // not ask for the same page again.
            page++;
            Logger.e(TAG, "page-------------------------->" + page);
            Logger.e(TAG, "pageSize-------------------------->10");
            requestCustomerList(searchKeyword, levelJson, customerTypeJson,
                    importantDegreeJson, categoryJson, "", "", page, 10,
                    0, executorId, executorIds, responseHandler);
        }
    }

    /**
     * Allows a pull only when the list cannot scroll further up, using the library's default
     * check.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
            View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                header);
    }

    /**
     * Resets keyword, executor scope and page and turns caching back on, but keeps the popup
     * filters; requestCustomerList turns caching off again in report and picker modes.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        searchKeyword = "";
        searchEdit.setText("");
        executorId = null;
        executorIds = "";
        useCache = true;
        page = 1;
        requestCustomerList(searchKeyword, levelJson, customerTypeJson,
                importantDegreeJson, categoryJson, "", "", page, 10, 0,
                executorId, executorIds, responseHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1014) {
                executorId = null;
                executorIds = "";
                // Tab 1 gives one executor, the first element of "ids"; any other tab sends the
                // whole array as JSON text. For example, ids [5,8] on tab 0 gives executorIds
                // "[5,8]" and executorId null.
                int selectedTab = data.getIntExtra("currentTab", 0);
                JSONObject ids = JSON.parseObject(data
                        .getStringExtra("selectedExecutors"));
                JSONArray array = ids.getJSONArray("ids");
                if (selectedTab == 1) {
                    executorId = array.getInteger(0);
                } else {
                    executorIds = array.toJSONString();
                }
                useCache = false;
                searchEdit.setText("");
                searchKeyword = "";
                page = 1;
                requestCustomerList(searchKeyword, levelJson,
                        customerTypeJson, importantDegreeJson, categoryJson, "",
                        "", page, 10, 0, executorId, executorIds,
                        responseHandler);
            } else if (requestCode == 1064) {
                // The detail screen may return an edited customer, which replaces its row, and a
                // non-zero customerId, which removes that row and lowers the count.
                Customer customer = (Customer) data
                        .getParcelableExtra("customer");
                if (customer != null && customerAdapter != null) {
                    customerAdapter.updateItem(customer);
                }
                int customerId = data.getIntExtra("customerId", 0);
                if (customerId != 0) {
                    removeCustomer(customerId);
                }
            }
        }
    }

    /**
     * Posts RefreshTask, which starts the header's auto refresh and so onRefreshBegin. It does
     * nothing while ptrFrameLayout is unset.
     */
    public void doRefresh() {
        if (ptrFrameLayout != null) {
            ptrFrameLayout.postDelayed(new RefreshTask(this), 100);
        }
    }

    /**
     * The count drops only when the adapter really deleted a row; going from 1 to 0 clears the tip
     * instead of showing zero.
     */
    public void removeCustomer(int id) {
        if (customerAdapter != null && customerAdapter.deleteItem(id)) {
            totalCount--;
            if (totalCount > 0) {
                numTipView.setText("共" + totalCount + "个客户");
            } else {
                numTipView.setText("");
            }
        }
    }

    /**
     * 请求客户列表数据<br />
     * 含刷新和增量更新以及从业务报表点击客户名后跳转的参数
     * 
     * @param keywords
     *            客户搜索关键字
     * @param levelJson
     *            级别id json
     * @param customerTypeJson
     *            客户类型id json
     */
    final void requestCustomerList(String keywords, String levelJson,
            String customerTypeJson, String importantDegreeJson,
            String categoryJson, String queryCode, String queryName,
            Integer pageIndex, Integer pageSize, Integer cLevel,
            Integer executorId, String executorIds,
            com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            // onRefreshBegin sets useCache back to true. Clearing it here keeps report,
            // customer-picker and business-picker results out of the cache.
            if (reportParam != null || selectCustomerMode || selectBusinessMode) {
                useCache = false;
            }
            // Keyword and list filters come from the arguments, but reportParam, the three range
            // filters and the coordinates are always read from the fields.
            customerApi.getCustomerList(reportParam, keywords, levelJson,
                    customerTypeJson, importantDegreeJson, categoryJson,
                    queryCode, queryName, pageIndex, pageSize, cLevel,
                    executorId, executorIds, timeTypeFilter,
                    unconnectTimeFilter, distanceFilter, latitude, longitude,
                    responseHandler);
        } catch (HttpException e) {
            // Only a failure thrown while issuing the request lands here. It shows a network
            // toast, ends the refresh header and steps page back so paging can retry.
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            ptrFrameLayout.refreshComplete();
            // Page 1 is never stepped back; a failed page 3 sets page to 2, so the next scroll to
            // the end asks for page 3 again.
            if (pageIndex > 1) {
                page = pageIndex - 1;
                hasMore = true;
            }
        }

    }

}
