/*
 * Shows customers in a pull-to-refresh list, fetched ten at a time through CustomerApi. Tapping a
 * row returns that Customer to the calling activity as the "business" extra with RESULT_OK. A
 * pull, a search, a clear or a scroll to the bottom sets keyword and page and calls
 * requestCustomers. ApproveCallback then hands the reply to onDataLoaded or
 * restoreAfterFailedRequest. page and hasMore are shared across these paths: hasMore is cleared
 * before each next-page request so only one runs at a time, and the reply or the failure path sets
 * it again. initViews must run first, since it creates api, callback and ptrFrame.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ApproveRelativeBusinessActivity;
import com.galdetec.saleassistant.adapter.ApproveBusinessAdapter;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class ApproveBusinessFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = ApproveBusinessFragment.class.getSimpleName();

    /**
     * Package-private so ApproveInitialRefreshTask can call autoRefresh on it.
     */
    PtrFrameLayout ptrFrame;

    private ListView listView;

    private ApproveBusinessAdapter listAdapter;

    private CustomerApi api;

    private SessionResponseHandler callback;

    private String keyword;

    /**
     * 1-based number of the last requested page. onScroll raises it before requesting, and a
     * failure steps it back.
     */
    private int page = 1;

    /**
     * Gates scroll loading: false while a next-page request is pending or after a page came back
     * with fewer than ten rows.
     */
    private boolean hasMore = true;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_approve_business, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        // api and callback are built before any listener is attached, because the delayed refresh
        // and scroll events use both.
        api = new CustomerApi(getActivity());
        initCallback();
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        listAdapter = new ApproveBusinessAdapter(getActivity());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // pull to refresh
        ptrFrame = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        ptrFrame.setPtrHandler(this);
        final MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The first load starts about 100 ms after setup. The posted task triggers autoRefresh,
        // which calls onRefreshBegin and requests page 1.
        ptrFrame.postDelayed(new ApproveInitialRefreshTask(this), 100);
    }

    private void initCallback() {
        callback = new ApproveCallback(this, getActivity());
    }

    /**
     * A null "customer_list" leaves the list as it is and restores the refresh and paging as after
     * a failed request. Otherwise page 1 clears the list and ends the refresh, and rows are
     * appended. Ten or more rows keep scroll loading on.
     */
    void onDataLoaded(JSONObject contracts) {
        List<Customer> listPager = JSON.parseArray(contracts.getString("customer_list"), Customer.class);
        if (listPager != null) {
            if (page == 1) {
                listAdapter.clear();
                ptrFrame.refreshComplete();
            }
            List<Object> newList = new ArrayList<Object>();
            for (Customer c : listPager) {
                newList.add(c);
            }
            listAdapter.setList(newList, true);
            Logger.e(TAG, "listSize-------------------------->" + listPager.size());
            // Example: a page of 7 rows sets hasMore false and scroll loading stops. A full page
            // of 10 leaves it on, even if the next page turns out empty.
            if (listPager.size() < 10) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        } else {
            restoreAfterFailedRequest();
        }
    }

    /* @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int,
     * long) */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on onDataLoaded putting only Customer rows into the adapter.
        final Customer business = (Customer) listAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("business", business);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /* @see in.srain.cube.views.ptr.PtrHandler#checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout, android.view
     * .View, android.view.View) */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Allows a pull only when the list cannot scroll further up, by the library's default
        // check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /* @see in.srain.cube.views.ptr.PtrHandler#onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout) */
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull drops any search: the keyword is nulled and the host's search box emptied, so
        // page 1 comes back unfiltered. The cast assumes the host is
        // ApproveRelativeBusinessActivity.
        keyword = null;
        page = 1;
        ((ApproveRelativeBusinessActivity) getActivity()).getSearchView().setText(keyword);
        requestCustomers(keyword, null, null, null, null, null, null, page, 10, 0, null, null, callback);
    }

    /* @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int) */
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Requests customers with page size 10 and sortType 0 from every caller. The filters not taken
     * here are always null. An HttpException is logged and shown as a network-error toast, and
     * ends the refresh or undoes the page step.
     */
    private void requestCustomers(String keyword, String name, String shortName, String country, String province,
            String city, String district, Integer page, Integer pageSize, Integer sortType, Integer isIndividual,
            String type, com.loopj.android.http.ResponseHandlerInterface callback) {
        try {
            api.getCustomerList(null, keyword, name, shortName, country, province, city, district, page, pageSize,
                    sortType, isIndividual, type, null, null, null, null, null,callback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            restoreAfterFailedRequest();
        }
    }

    /**
     * After a failed request: ends the page-1 refresh, or undoes the page step so paging resumes.
     */
    void restoreAfterFailedRequest() {
        // Page 1 comes from a pull, a search or a clear, so only the refresh indicator needs
        // ending. Higher pages come from onScroll. Example: page 3 fails, page goes back to 2 with
        // hasMore true, and the next scroll to the bottom asks for page 3 again.
        if (page == 1) {
            ptrFrame.refreshComplete();
        } else {
            page--;
            hasMore = true;
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needs at least one full page shown, the last item visible and no load pending. Example:
        // 10 items, first visible 4, 6 visible gives 4+6=10, so page 2 is requested.
        if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
            // Cleared before the request so repeated onScroll calls during the same fling do not
            // send duplicate requests.
            hasMore = false;
            page++;
            Logger.e(TAG, "page-------------------------->" + page);
            Logger.e(TAG, "pageSize-------------------------->" + 10);
            requestCustomers(keyword, null, null, null, null, null, null, page, 10, 0, null, null, callback);
        }
    }

    /**
     * 搜索商机.
     */
    public void doSearchAction(String keyword) {
        // Page 1 makes onDataLoaded clear the list, so the search result replaces the earlier rows
        // rather than being appended.
        this.keyword = keyword;
        page = 1;
        requestCustomers(keyword, null, null, null, null, null, null, page, 10, 0, null, null, callback);
    }

    /**
     * 清空搜索关键字后重新请求列表.
     */
    public void restoreAction() {
        // Same as a search with no keyword: the full list is fetched again from page 1.
        this.keyword = null;
        page = 1;
        requestCustomers(keyword, null, null, null, null, null, null, page, 10, 0, null, null, callback);
    }

}
