/*
 * Lets the user pick one sales opportunity of a customer and returns it to the caller. The
 * customer id comes from the intent. Pages of 10 are requested through SaleOpportunityApi with all
 * text filters null, and SaleChanceSelectCallback, built around this activity, receives the
 * responses. The pull-to-refresh frame starts itself once, and onRefreshBegin loads page 1.
 * onScroll asks for the next page when the end of the list is reached, with page and canLoadMore
 * tracking progress. Tapping a row sets RESULT_OK with the opportunity under the "opportunity"
 * extra and finishes.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.SaleChanceSelectAdapter;
import com.galdetec.saleassistant.entity.BaseResult;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.SaleOpportunityApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.Sidebar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

public class SaleChanceSelectActivity extends ActivityBase implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {
    public static String TAG = SaleChanceSelectActivity.class.getSimpleName();

    PtrFrameLayout ptrFrame;

    private Integer customerId;

    private Sidebar sidebar; // 索引栏
    private ListView listView;
    SaleChanceSelectAdapter adapter;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_chance_select);
        findTitleBarById();
        setTitleBarTitle(R.string.sale_chance_select);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();
        // Defaults to 0 when the launcher sets no customerId; it is sent with every page request.
        customerId = getIntent().getIntExtra("customerId", 0);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.tv_select).setVisibility(View.GONE);
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);

        // 初始化Api,设置回调
        saleChanceApi = new SaleOpportunityApi(context);
        initCallback();

        listView = (ListView) findViewById(R.id.listview);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);

        // 实例化自定义的Adapter
        adapter = new SaleChanceSelectAdapter(this);
        listView.setAdapter(adapter);
        // 绑定监听器
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        ptrFrame.setPtrHandler(this);

        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // Posted with a 100 ms delay rather than called at once; it runs onRefreshBegin, which
        // loads page 1 while the refresh header shows.
        ptrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrame.autoRefresh(true);
            }
        }, 100);

    }

    /**
     * 1-based number of the last requested page, package-private so other classes in this package
     * can read and change it.
     */
    int page = 1;
    /**
     * Gate for loading the next page; onScroll and loadSaleChances describe when it is cleared and
     * restored.
     */
    boolean canLoadMore = true;
    private SaleOpportunityApi saleChanceApi;
    private SessionResponseHandler saleChanceCallback;

    private void initCallback() {
        // The activity is passed in both argument positions of the callback.
        saleChanceCallback = new SaleChanceSelectCallback(this, this);
    }

    // 标题栏点击.
    @Override
    public void handleTitleBarMenuClickEvent(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 根据position获取选中的机会信息
        SaleOpportunity saleChance = (SaleOpportunity) adapter.getItem(position);
        Intent i = new Intent();
        i.putExtra("opportunity", saleChance);
        // The caller receives the opportunity under "opportunity", and the page closes right away.
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull-down refresh starts only when the list content cannot scroll further up, using
        // the library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page 1 restarts paging; the page size of 10 here must match the threshold
        // in onScroll.
        page = 1;
        loadSaleChances(customerId, null, null, null, null, null, null, page,
                10, saleChanceCallback);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // A next page is requested when the last row is visible, at least 10 rows are loaded and
        // canLoadMore is set. It is cleared before sending so repeated onScroll calls fire only
        // one request. A request that cannot be sent sets it back; after a failed response it
        // stays false until a later full page arrives.
        if (totalItemCount >= 10
                && firstVisibleItem + visibleItemCount == totalItemCount
                && canLoadMore) {
            canLoadMore = false;
            // With 10 rows loaded and page at 1, the last row coming into view requests page 2.
            page++;
            Logger.e(TAG, "page-------------------------->" + page);
            Logger.e(TAG, "pageSize-------------------------->10");
            loadSaleChances(customerId, null, null, null, null, null, null, page,
                    10, saleChanceCallback);
        }
    }

    // 发起网络请求.
    private void loadSaleChances(Integer customerId, String name,
                                 String company, String phase, String rate, String staffName,
                                 String content, Integer pageNo, Integer pageSize,
                                 com.loopj.android.http.ResponseHandlerInterface saleChanceCallback) {
        try {
            saleChanceApi.getSaleChanceList(customerId, name, company, phase,
                    rate, staffName, content, pageNo, pageSize,
                    saleChanceCallback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // A failure on page 1 ends the refresh animation. On later pages the page number rolls
            // back and the gate reopens: a failed page 3 leaves page at 2, so the next scroll to
            // the end asks for page 3 again.
            if (pageNo == 1) {
                ptrFrame.refreshComplete();
            } else {
                page = pageNo - 1;
                canLoadMore = true;
            }
        }
    }

}
