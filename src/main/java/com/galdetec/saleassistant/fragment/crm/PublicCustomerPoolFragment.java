package com.galdetec.saleassistant.fragment.crm;

import android.animation.ObjectAnimator;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.CustomerDetailActivity;
import com.galdetec.saleassistant.activity.crm.PublicCustomerListActivity;
import com.galdetec.saleassistant.adapter.CustomerAdapter;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.helper.FilterConditionFactory;
import com.galdetec.saleassistant.helper.FilterPopupWindow;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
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
 * Public-pool customer list. It also works as a customer picker when started with
 * "isSelectCustomer". Views are built only after the first location fix, from
 * PublicCustomerLocationCallback, not in initFragmentView.
 */
public class PublicCustomerPoolFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PtrHandler {
    public static String TAG = PublicCustomerPoolFragment.class.getSimpleName();

    /**
     * 筛选数据
     */
    private List<FilterConditionGroupEntity> filterGroups;
    private FilterPopupWindow filterHelper;

    /**
     * 组织架构选择
     */
    private TextView structureSelectionText;

    /**
     * Filter codes for the list request, each a JSON array string such as ["1","3"] set by
     * PublicCustomerFilterResultListener. They stay null until a filter is applied.
     */
    String importantDegreeCodes;
    String levelCodes;
    String customerTypeCodes;
    String sourceCodes;

    /**
     * One-based index of the option chosen in filter groups 0 to 2. Null means that group is not
     * applied.
     */
    Integer timeFilter;
    Integer unconnectTimeFilter;
    Integer distanceFilter;

    private Map<Integer, JSONObject> levelDictionary;
    private Map<Integer, JSONObject> sourceDictionary;

    private ParamFromReportDetail reportParam;// 从报表详情进入时传入的过滤参数

    public boolean isHaveCustomerAdd() {
        return customerAdded;
    }

    /**
     * Set after a pool customer is added successfully and read through isHaveCustomerAdd.
     */
    boolean customerAdded = false;

    LocationClient locationClient;
    /**
     * Set by the location callback before initListView, which hands them to the adapter. They are
     * also sent with every list request.
     */
    Double latitude;
    Double longitude;
    CustomerApi customerApi;

    SessionResponseHandler listHandler;

    PtrFrameLayout refreshLayout;
    private Sidebar sidebar;

    private ListView listView;
    CustomerAdapter adapter;

    TextView countText;
    List<IndexLetter> customers;
    /**
     * Total reported with page 1, lowered by one locally after each successful add.
     */
    int totalCount;// 总共多少个客户

    private RelativeLayout searchLayout;
    EditText searchEdit;
    String keyword;
    ImageButton clearButton;

    private TextView selectButton;// 二级筛选按钮

    /**
     * Pages are one-based and always 10 rows. Page 1 replaces the list and drives the cache, empty
     * view and count text; later pages only pass their rows to the adapter.
     */
    int page = 1;
    /**
     * Cleared before each load-more request so further scroll callbacks do not send the same page
     * again. bindCustomers sets it again from the size of the page.
     */
    private boolean hasMore = true;
    Integer sortType = null;
    String sortField = "";
    /**
     * Only page 1 of a plain list is written to the cache. Filtering, searching, report parameters
     * and select mode turn this off, and pull-to-refresh turns it back on.
     */
    boolean useCache = true;
    private boolean selectMode = false;//判断当前页面是否客户选择模式：(true:客户选择模式;false:非客户选择模式,即公海池页面)

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A report-detail entry shows a filtered list, so it neither reads nor writes the
            // shared cache.
            reportParam = bundle.getParcelable("param_from_report_detail");
            if (reportParam != null) {
                useCache = false;
            }
            selectMode = bundle.getBoolean("isSelectCustomer", false);//  等于true表示客户选择模式
            if (selectMode) {
                useCache = false;// 选择模式下不使用缓存
            }
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_pub_customer_list, null);

        structureSelectionText = (TextView) fragmentView.findViewById(R.id.tv_structure_selection);
        structureSelectionText.setVisibility(View.GONE);

        //开始定位
        startLocation();
        return fragmentView;
    }

    /**
     * 开始定位,定位完成后初始化筛选条件和客户列表
     */
    private void startLocation() {
        ((PublicCustomerListActivity) getActivity()).showDialog();
        // Shared client owned by the application. The callback stops it after the fix, and
        // onDestroy stops it if it is still running.
        locationClient = application.locationClient;
        LocationClientOption option = application.initLocationOption();
        locationClient.setLocOption(option);
        locationClient.start();
        application.setBDLocationResponse(new PublicCustomerLocationCallback(this));
    }

    final void initFilter() {

        levelDictionary = DataDictionaryHelper.initDataDictionary(application, 3);
        // Copied into a list because filterDisableData removes entries from it. The same list goes
        // to PublicCustomerFilterResultListener, so a popup position indexes the entry that was shown.
        List<JSONObject> levelList = new ArrayList<>(levelDictionary.values());
        List<String> levelNameList = new ArrayList<>();

        //移除已被禁用的数据
        DataDictionaryHelper.filterDisableData(levelList);

        //把筛选条件数据通过名字取出来封装到list中
        for (int i = 0; i < levelList.size(); i++) {
            levelNameList.add(levelList.get(i).getString("name"));
        }
        String[] levels;
        if (levelNameList.size() > 0) {
            levels = new String[levelNameList.size()];
            levelNameList.toArray(levels);
        } else {
            levels = resources.getStringArray(R.array.customer_level);//客户级别
        }

        sourceDictionary = DataDictionaryHelper.initDataDictionary(application, 6);
        List<JSONObject> sourceList = new ArrayList<>(sourceDictionary.values());
        List<String> sourceNameList = new ArrayList<>();

        //移除已被禁用的数据
        DataDictionaryHelper.filterDisableData(sourceList);
        for (int i = 0; i < sourceList.size(); i++) {
            sourceNameList.add(sourceList.get(i).getString("name"));
        }
        String[] sources;
        if (sourceNameList.size() > 0) {
            sources = new String[sourceNameList.size()];
            sourceNameList.toArray(sources);
        } else {
            // With no enabled sources the group has no options.
            sources = new String[0];
        }

        String[] importantDegrees = resources.getStringArray(R.array.important_degree);//客户重点度
        String[] customerTypes = resources.getStringArray(R.array.customer_type);// 客户类型
        // Row order must match customer_filter_parent and the group positions 0 to 6 handled in
        // PublicCustomerFilterResultListener.
        String[][] filterContents = {resources.getStringArray(R.array.customer_time_type),//最近跟进时间
                resources.getStringArray(R.array.customer_un_connect_time),// 未被跟进时间
                resources.getStringArray(R.array.customer_distance_type),//与我距离
                importantDegrees,//客户重点度
                levels,// 客户级别
                customerTypes,// 客户类型
                sources};// 客户来源
        String[] filterParents = resources.getStringArray(R.array.customer_filter_parent);
        // Groups 0 to 2 are passed as exclude positions. PublicCustomerFilterResultListener reads only the
        // first selected child of these groups.
        int[] excludePositions = {0/*最近跟进时间*/, 1/*未被联系时间*/, 2/*与我距离 */};
        filterGroups = FilterConditionFactory.initFilterContions(filterParents, filterContents, excludePositions);
        filterHelper = new FilterPopupWindow(getActivity(), filterGroups);

        selectButton = (TextView) fragmentView.findViewById(R.id.tv_select);
        selectButton.setOnClickListener(this);
        filterHelper.setFilterResultCallBack(new PublicCustomerFilterResultListener(this, levelList, sourceList));
    }

    final void initSearchViews() {

        /**
         * 组织架构选择
         */
        this.structureSelectionText = (TextView) fragmentView.findViewById(R.id.tv_structure_selection);
        this.structureSelectionText.setVisibility(View.GONE);


        this.searchLayout = (RelativeLayout) fragmentView.findViewById(R.id.lay_search_view);
        this.searchEdit = (EditText) fragmentView.findViewById(R.id.tv_search_chance);
        this.clearButton = (ImageButton) fragmentView.findViewById(R.id.btn_clear_search);
        this.clearButton.setOnClickListener(this);
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.searchEdit.setOnEditorActionListener(new PublicCustomerSearchEditorActionListener(this));
    }

    /**
     * 用户无下属且不是老板时,或从报表详情进入时,隐藏组织架构选择
     */
    final void updateSelectionVisibility() {
        Staff curStaff = application.getCurStaff();
        if (curStaff.getHasSub().equals(0) && curStaff.getIsBoss().equals(0)) {
            this.structureSelectionText.setVisibility(View.GONE);
        }
        if (this.reportParam != null) {
            this.structureSelectionText.setVisibility(View.GONE);
        }
    }

    final void initListView() {
        customerApi = new CustomerApi(getActivity());
        initListHandler();
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        listView.setSelector(R.color.transparent);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        sidebar = (Sidebar) fragmentView.findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        adapter = new CustomerAdapter(getActivity(), latitude, longitude);
        listView.setAdapter(adapter);
        adapter.setAddClickListener(new AddCustomerClickListener(this));

        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Runs 100 ms later on the UI thread. autoRefresh leads to onRefreshBegin, which loads
        // page 1.
        refreshLayout.postDelayed(new AutoRefreshRunnable(this), 100);

        countText = (TextView) fragmentView.findViewById(R.id.tv_num_tip);

        if (useCache) {
            // The cached page is shown at once while the posted refresh is pending. page is still
            // 1 here, so bindCustomers treats it as a first page.
            JSONObject cachedData = CacheManager.getInstance(getActivity()).getCacheData("PublicCustomerList.CH");
            if (cachedData != null) {
                bindCustomers(cachedData);
            }
        }
    }

    private void initListHandler() {
        listHandler = new CustomerListHandler(this, getActivity());
    }

    /**
     * Binds one server response, expecting "customer_list" and, for page 1, "totalCount".
     */
    final void bindCustomers(JSONObject object) {
        // Holds only the customers of this response.
        customers = new ArrayList<>();
        JSONArray customerList = object.getJSONArray("customer_list");
        for (int i = 0; i < customerList.size(); i++) {
            Customer customer = JSON.parseObject(customerList.getJSONObject(i).toJSONString(), Customer.class);
            customers.add(customer);
        }
        if (page == 1) {
            if (useCache) {
                CacheManager.getInstance(getActivity()).setCacheData(object, "PublicCustomerList.CH");
            }
            adapter.clear();
            refreshLayout.refreshComplete();

            if (customerList.size() == 0) {
                EmptyPlaceHolder emptyView = (EmptyPlaceHolder) fragmentView.findViewById(R.id.empty_holder);
                emptyView.setHolderDrawable(R.drawable.bg_empty_customer_manage);
                emptyView.setVisibility(View.VISIBLE);
                sidebar.setVisibility(View.GONE);
            } else {
                fragmentView.findViewById(R.id.empty_holder).setVisibility(View.GONE);
                sidebar.setVisibility(View.VISIBLE);
            }

            countText.setText("");
            // For example, 37 shows "共37个客户"; 0 leaves the text empty.
            totalCount = object.getInteger("totalCount");
            if (totalCount > 0) {
                countText.setText("共" + totalCount + "个客户");
            }
        }
        adapter.setListData(customers, 0, true);
        // A page shorter than 10 rows means the end was reached. For example, 10 rows keep loading
        // and 7 stop.
        hasMore = (customerList.size() >= 10);
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        switch (view.getId()) {
            case R.id.tv_select:// 二级筛选按钮
                filterHelper.showPop(searchLayout);
                break;
            case R.id.btn_clear_search:
                searchEdit.setText("");
                // Clearing the search also drops sorting and restarts at page 1, but keeps the
                // filter codes.
                keyword = "";
                sortType = null;
                sortField = "";
                page = 1;
                requestCustomers(keyword, levelCodes, customerTypeCodes, importantDegreeCodes, sourceCodes, "", "", page, 10, 0, sortType,
                        sortField, listHandler);
                break;
        }
    }

    /**
     * 停止滚动时将数量提示移出屏幕,滚动时移回
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // When scrolling stops, the count tip slides left by its own width. While scrolling it
            // slides back to 0.
            ObjectAnimator.ofFloat(countText, "translationX", -countText.getWidth()).setDuration(500).start();
        } else {
            ObjectAnimator.ofFloat(countText, "translationX", 0).setDuration(200).start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //加载更多
        if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount == totalItemCount) {
            if (hasMore) {
                hasMore = false;
                page++;
                Logger.e(TAG, "page-------------------------->" + page);
                Logger.e(TAG, "pageSize-------------------------->" + 10);
                requestCustomers(keyword, levelCodes, customerTypeCodes, importantDegreeCodes, sourceCodes, "", "", page, 10, 0, sortType,
                        sortField, listHandler);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 请求刷新
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh drops the keyword and sorting but keeps the current filter codes.
        keyword = "";
        searchEdit.setText("");
        sortType = null;
        sortField = "";
        // Turned back on so a plain refresh is cached again. requestCustomers turns it off again
        // for report or select mode.
        useCache = true;
        page = 1;
        requestCustomers(keyword, levelCodes, customerTypeCodes, importantDegreeCodes, sourceCodes, "", "", page, 10, 0, sortType, sortField, listHandler);
    }

    /**
     * Lets the host reload the list. It does nothing until initListView has set refreshLayout.
     */
    public void doRefresh() {
        if (refreshLayout != null) {
            refreshLayout.postDelayed(new RefreshRunnable(this), 100);
        }
    }

    final void requestCustomers(String keyword, String levelCodes, String customerTypeCodes, String importantDegreeCodes, String sourceCodes, String staffIds, String departmentIds,
                                Integer page, Integer pageSize, Integer myCreate, Integer sortType, String sortField, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            // Checked on every request because onRefreshBegin sets useCache back to true.
            if (reportParam != null || selectMode) {
                useCache = false;// 带报表参数或客户选择模式时不使用缓存
            }
            // Time, distance, coordinates and the report parameter come from the fragment's
            // fields, not from the arguments.
            customerApi.getPublicCustomerList(this.reportParam, keyword, levelCodes, customerTypeCodes, importantDegreeCodes, sourceCodes, staffIds, departmentIds, page, pageSize, myCreate, sortType, sortField,
                    timeFilter, unconnectTimeFilter, distanceFilter, latitude, longitude, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                this.page = page - 1;
                hasMore = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Covers leaving the screen before a location fix arrives.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * item项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Customer customer = (Customer) adapter.getItem(position);
        if (customer != null) {
            // In picker mode the chosen customer goes back to the caller under "business" and this
            // screen closes.
            if (selectMode) {
                Intent intent = new Intent();
                intent.putExtra("business", customer);
                getActivity().setResult(getActivity().RESULT_OK, intent);
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
                intent.putExtra("customer", customer);
                intent.putExtra("from", "PublicCustomerFragment");
                startActivityForResult(intent, 1064);
            }
        }

    }
}
