/*
 * Shows a paged, searchable customer list in which the user ticks several rows and returns them to
 * the caller. initActivityView builds the title bar, then the search box, then the list.
 * initCustomerList turns an optional "type" extra into a one-element JSON filter, wires the
 * adapter, sidebar and listeners, and requests page 1 through loadCustomers with one shared
 * callback. onScroll asks for the next page when the last row comes into view and canLoadMore is
 * set. The clear button resets the keyword, the selection and the page number. The save menu
 * returns every row marked true in the adapter's selection map as "customer_list" with RESULT_OK.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.CustomerMultiSelectAdapter;
import com.galdetec.saleassistant.adapter.CustomerMultiSelectHolder;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

public class CustomerMultiSelectActivity extends ActivityBase implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public static String logTag = CustomerMultiSelectActivity.class.getSimpleName();
    String searchKeyword;
    EditText searchEditText;
    ImageButton clearSearchButton;
    /**
     * 1-based page number sent with each request. onScroll increments it before every extra page
     * request, and the clear button resets it to 1.
     */
    int page = 1;
    /**
     * Guards against firing several page requests for the same scroll position. This class only
     * ever sets it to false, just before a scroll-triggered request, so re-enabling loading has to
     * happen outside this class.
     */
    boolean canLoadMore = true;
    /**
     * Stays null unless a nonzero "type" extra is given, in which case it holds that type as a
     * JSON array, e.g. type 3 gives "[3]". The same value is sent with every page and every
     * reload.
     */
    String filterJson = null;

    private ListView listView;
    private Sidebar sidebar;
    CustomerMultiSelectAdapter adapter;
    SessionResponseHandler responseHandler;
    private CustomerApi backEndCustomerAPI;
    private int customerType;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_select);
        // 初始化TitleBar
        findTitleBarById();
        setTitleBarTitle(R.string.cooperate_select);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu,
                resources.getString(R.string.ensure));
        showTitleBar();
        initSearchView();
        initCustomerList();

    }

    private void initSearchView() {
        findViewById(R.id.tv_select).setVisibility(View.GONE);
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        searchEditText = (EditText) findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new CustomerMultiSelectTextWatcher(this));
        searchEditText.setOnEditorActionListener(new CustomerMultiSelectEditorListener(this));
    }

    /**
     * 初始化页面数据加载监听事件
     */
    private void initCustomerList() {
        backEndCustomerAPI = new CustomerApi(context);
        initResponseHandler();

        // A missing extra and an explicit 0 both read as 0, and both mean no type filter.
        customerType = getIntent().getIntExtra("type", 0);
        List<Integer> filterList = null;
        if (customerType != 0) {
            filterList = new ArrayList<>();
            filterList.add(customerType);
        }

        if (filterList != null && filterList.size() > 0) {
            filterJson = JSON.toJSONString(filterList);
        }

        listView = (ListView) findViewById(R.id.lv_customer_select);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        // The sidebar is handed the list so it can act on it; it needs the list before any data
        // arrives.
        sidebar.setListView(listView);

        adapter = new CustomerMultiSelectAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // First request: page 1, page size 10, mode 1, empty sort fields, and null engine,
        // category and region. searchKeyword is still null here, unlike the empty string the clear
        // button later sends.
        loadCustomers(searchKeyword, null, filterJson, null, null, "", "", page,
                10, 1, responseHandler);
    }

    /**
     * 加载事件处理器 handler
     */
    private void initResponseHandler() {
        // Built once and reused for every page request, so all responses reach the same callback,
        // which is given this activity.
        responseHandler = new CustomerMultiSelectCallback(this, this);
    }

    /**
     * 加载客户列表
     * 
     * @param searchKeyword 关键字
     * @param filter 过滤器（规则）
     * @param category 客户等级
     * @param region 所在地区
     * @param sortBy 排序字段
     * @param sortOrder 排序方式
     * @param page 起始页
     * @param pageSize 页面大小
     * @param handler 事件处理器
     */
    final void loadCustomers(String searchKeyword, String engine, String filter, String category,
            String region, String sortBy,
            String sortOrder, Integer page, Integer pageSize, Integer mode,
            com.loopj.android.http.ResponseHandlerInterface handler) {
        // Results go to the handler, not back through this method. Only an HttpException thrown
        // while sending is handled here: it is logged and a network error toast is shown, and the
        // list and page counter are left unchanged.
        try {
            backEndCustomerAPI.getCustomerList(searchKeyword, engine, filter, category, region,
                    sortBy, sortOrder, page,
                    pageSize, mode, handler);
        } catch (HttpException e) {
            Logger.e(logTag, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_save:
                Intent intent = new Intent();
                // The selected customers are collected from the adapter when save is tapped, so
                // ticks made just before saving are included.
                intent.putParcelableArrayListExtra("customer_list", collectSelectedCustomers());
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * 提取客户list数据（选中状态的）
     * 
     * @return 客户集合数据
     */
    private ArrayList<Customer> collectSelectedCustomers() {
        // The adapter's map is keyed by list position and holds the last checkbox state for that
        // row. Rows ticked and then unticked stay in the map as false and are skipped, and each
        // true position is looked up in the adapter's current data. If the list was reloaded
        // without clearing the map, old positions would pick whatever rows now sit there.
        ArrayList<Customer> contacts = new ArrayList<Customer>();
        Map<Integer, Boolean> itemMap = adapter.getSelectedItemMap();
        for (Map.Entry<Integer, Boolean> item : itemMap.entrySet()) {
            if (item.getValue()) {
                Integer index = item.getKey();
                Customer customer = (Customer) adapter.getItem(index);
                contacts.add(customer);
            }
        }
        return contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's view holder is stored as the view tag. Its checkbox is toggled, and the new
        // state is recorded by position so it survives view recycling. notifyDataSetChanged then
        // redraws the rows from that map.
        CustomerMultiSelectHolder holder = (CustomerMultiSelectHolder) view.getTag();
        holder.checkBox.toggle();
        adapter.getSelectedItemMap().put(position, holder.checkBox.isChecked());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // With fewer than 10 rows, which is one page, no further page is requested. This also
        // skips the calls made before the first response fills the list.
        if (totalItemCount < 10) {
            return;
        }

        /**
         * 加载下一页数据 滚动到底部时加载
         */
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && canLoadMore) {
            // The last row is visible when first + visible equals the total. For example, with
            // first 14, visible 6 and total 20, the row count is reached, so page goes from 1 to 2
            // and loading is disabled before the request is sent.
            canLoadMore = false;
            ++page;
            Logger.e(logTag, "page-------------------------->" + page);
            Logger.e(logTag, "pageSize-------------------------->10");
            loadCustomers(searchKeyword, null, filterJson, null, null, "", "", page,
                    10, 1, responseHandler);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_search:// 清空搜索记录并刷新数据
                if (adapter != null) {
                    // Selection is stored by position, and the reload below refills those
                    // positions with other rows, so the marks are dropped first.
                    adapter.clearSelectedStatus();
                }
                searchEditText.setText("");
                searchKeyword = "";
                // Restarts from the first page. canLoadMore is not touched here, so a reload after
                // the last page relies on it being re-enabled elsewhere.
                page = 1;
                loadCustomers(searchKeyword, null, filterJson, null, null, "", "", page,
                        10, 1, responseHandler);
                break;

            default:
                break;
        }
    }
}
