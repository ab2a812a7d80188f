/*
 * Shows a paged statistics list for report type 1, with pull-to-refresh, scroll paging and a
 * cached first page. initViews draws the cached page, then posts StatisticsAutoRefreshTask, whose
 * refresh calls onRefreshBegin for page 1. Scrolling to the end calls requestStatistics for the
 * next page. StatisticsResponseHandler passes each response to handleResult, which replaces the
 * list on page 1 and appends otherwise, or calls restoreAfterFailedRequest on failure. The fields
 * page and hasMore are shared by all of these paths.
 */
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
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.WorkReportListActivity;
import com.galdetec.saleassistant.adapter.WorkReportStatisticsAdapter;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.entity.WorkReportStatisticsEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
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
 * 日报统计 Fragment
 */
public class WorkReportStatisticsFragment extends BaseFragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

	public static String TAG = WorkReportStatisticsFragment.class.getSimpleName();

	/**
	 * Package-private so the Runnable tasks can start the refresh.
	 */
	PtrFrameLayout refreshLayout;

	private ListView listView;
	private WorkReportStatisticsAdapter adapter;

	private WorkReportApi workReportApi;

	private SessionResponseHandler requestCallback;

	/**
	 * Page most recently requested. onScroll raises it, restoreAfterFailedRequest lowers it, and
	 * handleResult checks it to choose between replacing and appending.
	 */
	private int page = 1; // 当前加载的页数
    /**
     * False while a next-page request is pending or after a page with fewer than 10 rows.
     */
    private boolean hasMore = true;
    private boolean useCache = true;

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_work_report_statistics_list, null);
		initViews();
		return fragmentView;
	}


	private void initViews() {

		// The host must be a WorkReportListActivity, or this cast throws. The API object comes
		// from that activity.
		workReportApi = ((WorkReportListActivity) getActivity()).getWorkReportApi();

		// Created before the delayed auto refresh or any scroll request uses it.
		initCallback();

		listView = (ListView) fragmentView.findViewById(R.id.lv_work_report);
		// 1 matches the type value that requestStatistics sends.
		adapter = new WorkReportStatisticsAdapter(getActivity(), 1);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
		refreshLayout.setPtrHandler(this);
		// header
		final MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
		header.setPtrFrameLayout(refreshLayout);
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);

		// Runs after setup returns on the UI thread, so the cached rows show first and the page-1
		// response replaces them.
		refreshLayout.postDelayed(new StatisticsAutoRefreshTask(this), 100);

		// 加载缓存
		JSONObject data = CacheManager.getInstance(getActivity()).getCacheData("WorkReportDailyStatistics.CH");
		// With page still 1, the cached data replaces the list and is stored again under the same
		// key.
		if (data != null) {
			handleResult(data);
		}
	}


    private void initCallback() {
        requestCallback = new StatisticsResponseHandler(this, getActivity());
    }


	/**
	 * 请求成功或读取缓存后显示统计列表
	 */
	final void handleResult(JSONObject response) {

		List<WorkReportStatisticsEntity> list = JSON.parseArray(response
				.getJSONArray("workReport_list").toJSONString(), WorkReportStatisticsEntity.class);

		// Page 1 comes from a refresh or from the cache, so the list is cleared and the refresh
		// header closes.
		if (page == 1) {
            if (useCache) {
	            // 写入缓存
                CacheManager.getInstance(getActivity()).setCacheData(response, "WorkReportDailyStatistics.CH");
            }
            adapter.clear();
            refreshLayout.refreshComplete();
		}
        adapter.setList(list, true);

		Logger.e(TAG, "listSize-------------------------->" + list.size());
        // 10 is the page size. For example, 4 rows end paging, while 10 rows keep it on until a
        // later page comes back short.
        if (list.size() < 10) {
            hasMore = false;
        } else {
            hasMore = true;
        }
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
	                     int totalItemCount) {

		// Paging waits until the list holds a full page.
		if (totalItemCount >= 10) {
			// For example, first 5 plus 5 visible equals a total of 10, so the last row is in view
			// and page 2 is requested.
			if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
				// Cleared before the request so further scroll events cannot repeat it.
				hasMore = false;
				page++;
				Logger.e(TAG, "page-------------------------->" + page);
				Logger.e(TAG, "pageSize-------------------------->10");
				requestStatistics(page, 10, requestCallback);
			}
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A pull starts only when the list is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 下拉
        page = 1;
        // With page reset to 1, the response replaces the list and closes the header.
        requestStatistics(page, 10, requestCallback);
    }


    /**
     * A synchronous HttpException is handled here. Asynchronous failures come through the response
     * handler, and both paths end in restoreAfterFailedRequest.
     */
    private void requestStatistics(int page, int pageSize, ResponseHandlerInterface responseHandler) {
        try {
            workReportApi.getReportStatisticsList(1, page, pageSize, responseHandler);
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
        // For example, a failed page 2 sets page back to 1 and hasMore to true, so the next scroll
        // to the end retries page 2.
        if (page == 1) {
            refreshLayout.refreshComplete();
        } else {
            page--;
            hasMore = true;
        }
    }


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {}


	public void refreshList() {
		// Reloads page 1 after 100 ms by the same path as a pull-to-refresh.
		refreshLayout.postDelayed(new StatisticsRefreshListTask(this), 100);
	}

}
