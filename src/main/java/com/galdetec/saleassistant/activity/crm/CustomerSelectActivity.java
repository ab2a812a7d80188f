/*
 * Single-choice customer picker. It shows a paged, searchable list, and tapping a row returns that
 * Customer as the "customer" extra with RESULT_OK and closes the screen. loadCustomers sends page
 * requests to one shared callback. parseCustomerList turns a response's "customer_list" array into
 * Customer rows: it replaces the adapter's contents when page is 1 and appends otherwise. It also
 * sets canLoadMore according to whether a full page of 10 came back. onScroll and the clear button
 * move the page counter, and parseCustomerList is the place that re-enables loading.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.CustomerSelectAdapter;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class CustomerSelectActivity extends ActivityBase implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    public static String logTag = CustomerSelectActivity.class.getSimpleName();
    /**
     * 1-based page number. parseCustomerList reads it to decide between replacing and appending,
     * so it must already hold the requested page when that response is parsed.
     */
    int page = 1;
    /**
     * Cleared before each scroll-triggered request. parseCustomerList sets it back to true only
     * when the last page parsed held 10 or more customers.
     */
    private boolean canLoadMore = true;

    private CustomerSelectAdapter adapter;
    private CustomerApi backEndCustomerAPI;

    /*
     * 点击搜索数据的条件
     */
    EditText searchEditText;
    ImageButton clearSearchButton;
    String searchKeyword;
    SessionResponseHandler responseHandler;

    private ListView listView;
    private Sidebar sidebar;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_select);
        // 初始化TitleBar
        findTitleBarById();
        setTitleBarTitle(R.string.customer_select);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();
        initSearchView();
        initCustomerList();
    }

    /**
     * 初始化页面数据加载监听事件
     */
    private void initCustomerList() {
        backEndCustomerAPI = new CustomerApi(context);
        initResponseHandler();
        listView = (ListView) findViewById(R.id.lv_customer_select);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);

        adapter = new CustomerSelectAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // First request, with no filter, page 1, page size 10 and mode 1. searchKeyword is still
        // null at this point.
        loadCustomers(searchKeyword, null, null, null, null, "", "", page, 10, 1,
                responseHandler);

    }

    private void initSearchView() {
        findViewById(R.id.tv_select).setVisibility(View.GONE);
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        searchEditText = (EditText) findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new CustomerSelectTextWatcher(this));
        searchEditText.setOnEditorActionListener(new CustomerSelectEditorListener(this));
    }

    /**
     * 加载事件处理器 handler
     */
    private void initResponseHandler() {
        // Created once and shared by the first load, by scroll paging and by the clear-button
        // reload.
        responseHandler = new CustomerSelectCallback(this, this);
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
        // The response goes to the handler. Only an HttpException thrown while sending is caught;
        // it is logged, a network error toast is shown, and page keeps its already incremented
        // value.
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
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the adapter at the clicked position and returned as a single extra.
        // The screen finishes right away, so at most one customer is returned.
        Customer customer = (Customer) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("customer", customer);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Fewer than 10 rows means the first page was not full, or no data has arrived yet, so no
        // further page is requested.
        if (totalItemCount < 10) {
            return;
        }

        /**
         * 加载下一页数据 滚动到底部时加载
         */
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && canLoadMore) {
            // Triggered when the last row is visible, e.g. first 12 + visible 8 = total 20.
            // Loading is switched off before page is incremented, so repeated scroll callbacks at
            // the bottom send just one request.
            canLoadMore = false;
            ++page;
            Logger.e(logTag, "page-------------------------->" + page);
            Logger.e(logTag, "pageSize-------------------------->10");
            loadCustomers(searchKeyword, null, null, null, null, "", "", page, 10,
                    1,
                    responseHandler);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_search:// 清空搜索记录并刷新数据
                searchEditText.setText("");
                searchKeyword = "";
                // Back to page 1, so parseCustomerList clears the adapter before adding the new
                // rows instead of appending them.
                page = 1;
                loadCustomers(searchKeyword, null, null, null, null, "", "", page,
                        10, 1,
                        responseHandler);
                break;

            default:
                break;
        }
    }

    /**
     * 解析获取的客户列表数据
     * 
     * @param resultJson
     */
    void parseCustomerList(JSONObject resultJson) {
        // Rows are collected as IndexLetter entries, so each parsed Customer is stored in a list
        // of that supertype, which setListData takes.
        List<IndexLetter> customers = new ArrayList<IndexLetter>();

        JSONArray customerJsonArray = resultJson.getJSONArray("customer_list");
        for (int i = 0; i < customerJsonArray.size(); i++) {
            // Each array element is serialized back to a JSON string and then parsed into a
            // Customer object. An empty array adds nothing, but it still passes through the page-1
            // clear below.
            Customer customer = JSON.parseObject(customerJsonArray.getJSONObject(i).toJSONString(),
                    Customer.class);
            customers.add(customer);
        }
        if (page == 1) {
            // Page 1 replaces the current contents, which covers both the first load and a reload
            // after clearing the search.
            adapter.clear();
        }
        adapter.setListData(customers, 0, true);

        // 拿到了响应结果
        Logger.e(logTag, "listSize-------------------------->" + customerJsonArray.size());

        // 判断能否加载下一页数据
        if (customerJsonArray.size() < 10) {
            // A short page ends paging: 7 rows gives false, 10 gives true. When the final page
            // holds exactly 10, loading stays on, and the next scroll fetches an empty page that
            // then turns it off.
            canLoadMore = false;
        } else {
            canLoadMore = true;
        }
    }
}
