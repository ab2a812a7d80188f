/*
 * Shows a paged, searchable product list with pull-to-refresh, and either opens a product's detail
 * or, when started with intent_tag 2000, returns the tapped product to the caller. On start, the
 * cached first-page JSON stored under ProductList.CH is shown at once, and a refresh task is
 * posted to run 100 ms later. Requests in this class go through requestProductList with a page
 * size of 10 and pass responseCallback as the handler. handleProductListResponse turns a response
 * object into rows. pageNumber, hasMorePages, categoryId, searchKeyword and useCache are shared
 * state: refresh, category pick and search clear reset pageNumber to 1, and scrolling to the
 * bottom advances it.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.adapter.ProductTypeAdapter;
import com.galdetec.saleassistant.api.ProductApi;
import com.galdetec.saleassistant.entity.ProductCategory;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 产品列表
 */
public class ProductListActivity extends SwipeBackActivity implements TextWatcher, View.OnClickListener,
    AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = ProductListActivity.class.getSimpleName();

    /**
     * 1-based page index of the last page requested; page 1 means the list is replaced rather than
     * appended.
     */
    int pageNumber = 1;
    /**
     * Cleared before each next-page request so a scroll can't fire a second load; reset by the
     * size check in handleProductListResponse or by a failed request.
     */
    private boolean hasMorePages = true;

    EditText searchEditText;
    private ImageButton clearSearchButton;

    SessionResponseHandler responseCallback;
    String searchKeyword;

    /**
     * When true, a first page is written to the ProductList.CH cache; a category pick turns it off
     * so filtered results don't replace the unfiltered cached page.
     */
    boolean useCache = true;
    /**
     * Category filter sent with every request; null means no filter.
     */
    Integer categoryId;
    /**
     * Value of the intent_tag extra, 0 if absent; 2000 switches item taps to returning the product
     * as the activity result.
     */
    private int sourceMode;

    PtrFrameLayout refreshLayout;
    private ListView listView;
    private ProductApi productApi;

    private ProductTypeAdapter productAdapter;

    @Override
    public void initActivityView(Bundle args) {
        setContentView(R.layout.activity_product_list);
        findTitleBarById();
        // Uses entry 6 of the crm_menu_titles array as the title.
        setTitleBarTitle(getResources().getStringArray(R.array.crm_menu_titles)[6]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        showTitleBar();

        Intent intent = getIntent();
        // Read here so onItemClick can decide between picking and viewing.
        sourceMode = intent.getIntExtra("intent_tag", 0);

        initViews();
    }

    private void initViews() {
        productApi = new ProductApi(context);
        // The callback is made before any request, including the delayed refresh posted below, so
        // requests never get a null handler.
        initResponseCallback();

        findViewById(R.id.tv_select).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        findViewById(R.id.tv_select).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        productAdapter = new ProductTypeAdapter(this);
        listView.setAdapter(productAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The refresh is delayed 100 ms, so the cached data shown below appears first and is then
        // replaced.
        refreshLayout.postDelayed(new ProductListRefreshTask(this), 100);

        searchEditText = (EditText) findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(new ProductSearchEditorListener(this));

        // 先查看是否有缓存数据
        JSONObject data = CacheManager.getInstance(context).getCacheData("ProductList.CH");
        if (data != null) {
            handleProductListResponse(data);
        }
    }

    private void initResponseCallback() {
        responseCallback = new ProductListCallback(this, this);
    }

    /**
     * Parses the product_list array into ProductType rows; page 1 replaces the rows and ends the
     * pull-to-refresh, later pages are appended with setList(list, true).
     */
    void handleProductListResponse(JSONObject data) {
        String arrayString = data.getJSONArray("product_list").toJSONString();
        List<ProductType> list = JSON.parseArray(arrayString, ProductType.class);
        if (pageNumber == 1) {
            if (useCache) {
                CacheManager.getInstance(context).setCacheData(data, "ProductList.CH");
            }
            productAdapter.clear();
            refreshLayout.refreshComplete();
        }

        productAdapter.setList(list, true);

        Logger.e(TAG, "listSize-------------------------->" + list.size());
        // A full page of 10 means more may follow: e.g. 10 rows keeps paging on, 7 rows turns it
        // off so scrolling asks for no page 3.
        if (list.size() < 10) {
            hasMorePages = false;
        } else {
            hasMorePages = true;
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menu) {
        switch (menu.getId()) {
            case R.id.menu_add:
                Intent intent = new Intent(context, ProductAddActivity.class);
                // Request code 1017 is matched in onActivityResult to reload the list after an
                // add.
                startActivityForResult(intent, 1017);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ProductType product = (ProductType) productAdapter.getItem(position);
        // Picker mode: the whole ProductType goes back in the product extra and the activity
        // closes; otherwise only the id is passed to the detail screen.
        if (sourceMode == 2000) {
            Intent intent = new Intent();
            intent.putExtra("product", product);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("productId", product.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last row is visible and the list holds at least one full
        // page, e.g. first 5 + visible 5 == total 10 asks for page 2.
        if (totalItemCount >= 10 && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (hasMorePages) {
                // Set false before the request because onScroll fires repeatedly while the bottom
                // stays visible.
                hasMorePages = false;
                pageNumber++;
                Logger.e(TAG, "page-------------------------->" + pageNumber);
                Logger.e(TAG, "pageSize-------------------------->10");
                requestProductList(categoryId, searchKeyword, pageNumber, 10, null,
                        responseCallback);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull-to-refresh drops keyword and category, turns caching back on and restarts at page
        // 1; clearing the text also hides the clear button through afterTextChanged.
        searchKeyword = "";
        searchEditText.setText("");
        useCache = true;
        pageNumber = 1;
        categoryId = null;
        requestProductList(categoryId, searchKeyword, pageNumber, 10, null, responseCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1017 && data != null) {
                // After a product is added, the list is reloaded through a posted task, 100 ms
                // later.
                refreshLayout.postDelayed(new ProductListAutoRefreshTask(this), 100);
            } else if (requestCode == 1060 && data != null) {
                // The category comes from ProductTypeSelectActivity; the current keyword is kept,
                // and caching is off so the filtered page 1 is not stored.
                ProductCategory category = data.getParcelableExtra("category");
                categoryId = category.getId();
                useCache = false;
                pageNumber = 1;
                requestProductList(categoryId, searchKeyword, pageNumber, 10, null, responseCallback);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                Intent intent = new Intent(context, ProductTypeSelectActivity.class);
                // hideAdd removes the add menu in the selection screen, so it is used only to
                // choose a filter.
                intent.putExtra("hideAdd", true);
                startActivityForResult(intent, 1060);
                break;
            case R.id.btn_clear_search:
                searchEditText.setText("");
                // Clearing the search keeps any category filter and restarts at page 1.
                searchKeyword = "";
                pageNumber = 1;
                requestProductList(categoryId, searchKeyword, pageNumber, 10, null, responseCallback);
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is shown only while the search box holds text.
        if (TextUtils.isEmpty(s.toString())) {
            clearSearchButton.setVisibility(View.GONE);
        } else {
            clearSearchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On HttpException a network toast is shown, the list is left as it was, and the refresh is
     * ended or the page step undone.
     */
    final void requestProductList(Integer categoryId, String keyword, Integer page, Integer pageSize, Integer orderMode, ResponseHandlerInterface
            responseHandler) {
        try {
            productApi.getProductList(categoryId, keyword, page, pageSize, orderMode, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // A failed page 1 only stops the spinner; a failed later page rolls pageNumber back
            // and re-enables paging, so the next scroll to the bottom retries the same page.
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                pageNumber = page - 1;
                hasMorePages = true;
            }
        }
    }

}
