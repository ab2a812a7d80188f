package com.galdetec.saleassistant.fragment.platform;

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
import com.galdetec.saleassistant.activity.platform.WorkReportListActivity;
import com.galdetec.saleassistant.adapter.WorkReportStatisticsAdapter;
import com.galdetec.saleassistant.entity.WorkReportStatisticsEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

/**
 * Paged list of work report statistics with pull-to-refresh. It uses the WorkReportApi owned by
 * WorkReportListActivity, so it must be hosted by that activity.
 */
public class WeeklyReportStatisticsFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = WeeklyReportStatisticsFragment.class.getSimpleName();

    PtrFrameLayout ptrFrame;

    private ListView listView;

    private WorkReportStatisticsAdapter listAdapter;

    private WorkReportApi api;

    private SessionResponseHandler callback;

    private int page = 1;

    private boolean hasMore = true;

    private boolean useCache = true;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_work_report_statistics_list, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        // Throws ClassCastException if the host is any other activity.
        api = ((WorkReportListActivity) getActivity()).getWorkReportApi();
        initCallback();
        listView = (ListView) fragmentView.findViewById(R.id.lv_work_report);
        listAdapter = new WorkReportStatisticsAdapter(getActivity(), 2);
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
        ptrFrame.postDelayed(new WeeklyStatisticsInitialRefreshTask(this), 100);
        // 缓存
        JSONObject statistics = CacheManager.getInstance(getActivity()).getCacheData(
                "WorkReportWeeklyStatistics.CH");
        // Cached statistics are shown before the delayed refresh runs. page is still 1, so the
        // entry is written back as well.
        if (statistics != null) {
            onDataLoaded(statistics);
        }
    }

    private void initCallback() {
        callback = new WeeklyStatisticsCallback(this, getActivity());
    }

    /**
     * Page 1 replaces the list, ends the refresh and updates the cache; later pages are appended.
     * A page of fewer than 10 rows ends paging. "workReport_list" is read as a JSON array, so the
     * response must contain it.
     */
    void onDataLoaded(JSONObject statistics) {
        List<WorkReportStatisticsEntity> listPager = JSON.parseArray(statistics.getJSONArray("workReport_list").toJSONString(),
                WorkReportStatisticsEntity.class);
        if (page == 1) {
            if (useCache) {
                CacheManager.getInstance(getActivity()).setCacheData(statistics, "WorkReportWeeklyStatistics.CH");
            }
            listAdapter.clear();
            ptrFrame.refreshComplete();
        }
        listAdapter.setList(listPager, true);
        Logger.e(TAG, "listSize-------------------------->" + listPager.size());
        if (listPager.size() < 10) {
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
        // Loads the next page when the last row is visible after a full page. hasMore is cleared
        // first, so only one request is sent until the response sets it again.
        if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
            hasMore = false;
            page++;
            Logger.e(TAG, "page-------------------------->" + page);
            Logger.e(TAG, "pageSize-------------------------->" + 10);
            requestStatistics(page, 10, callback);
        }
    }

    /* @see in.srain.cube.views.ptr.PtrHandler#checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout, android.view
     * .View, android.view.View) */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /* @see in.srain.cube.views.ptr.PtrHandler#onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout) */
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-down restarts at page 1; this list has no search or filters to reset.
        page = 1;
        requestStatistics(page, 10, callback);
    }

    /**
     * An HttpException from the call is logged and shown as a network-error toast, and ends the
     * refresh or undoes the page step.
     */
    private void requestStatistics(int page, int pageSize, com.loopj.android.http.ResponseHandlerInterface callback) {
        try {
            api.getReportStatisticsList(2, page, pageSize, callback);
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
        if (page == 1) {
            ptrFrame.refreshComplete();
        } else {
            page--;
            hasMore = true;
        }
    }

    /**
     * [ 方法描述 ]报告列表的点击事件。
     */
    @Override
    public void onItemClick(final AdapterView<?> a, final View v, final int position, final long id) {
    }

    /**
     * Reloads from page 1 through autoRefresh after 100 ms.
     */
    public void refreshList() {
        ptrFrame.postDelayed(new StatisticsRefreshTask(this), 100);
    }

}
