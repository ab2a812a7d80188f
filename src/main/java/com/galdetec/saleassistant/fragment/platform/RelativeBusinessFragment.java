/*
 * Lets the user pick a sale opportunity to link to an approval, listing opportunities with
 * pull-to-refresh, ten-row paging and a keyword search driven by the hosting
 * ApproveRelativeBusinessActivity. Every load goes through requestList with only keyword, page,
 * size and handler filled in. Replies arrive through ApproveRelativeBusinessCallback at
 * handleListResult or restoreAfterFailedRequest. page and hasMore follow the same protocol as the
 * received-approvals list. Tapping a row returns it to the caller and finishes the activity.
 */
package com.galdetec.saleassistant.fragment.platform;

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
import com.galdetec.saleassistant.api.SaleOpportunityApi;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 选择关联商机
 * 
 */
public class RelativeBusinessFragment extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, PtrHandler {

	public static String TAG = RelativeBusinessFragment.class.getSimpleName();
	private ListView listView;
	ApproveBusinessAdapter adapter;
	/**
	 * Page 1 replaces the list and later pages append; onScroll increments it, and
	 * restoreAfterFailedRequest steps it back after a failure.
	 */
	private int page = 1;
	/**
	 * Cleared before each next-page request so repeated scroll events send one request only.
	 */
	private boolean hasMore = true;

	PtrFrameLayout ptrFrame;
	/**
	 * Keyword reused for every later page; null means no search, and both refresh and
	 * restoreAction reset it to null.
	 */
	private String searchKeyword;
	private SaleOpportunityApi api;
	private SessionResponseHandler listCallback;

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_approve_business, null);
		initViews();
		return fragmentView;
	}

	private void initViews() {
		api = new SaleOpportunityApi(getActivity());
		initCallback();
		listView = (ListView) fragmentView.findViewById(R.id.listview);
		adapter = new ApproveBusinessAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		ptrFrame = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
		ptrFrame.setPtrHandler(this);

		MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
		header.setPtrFrameLayout(ptrFrame);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);

		// The first load is this posted auto refresh, which runs onRefreshBegin.
		ptrFrame.postDelayed(new ApproveRelativeRefreshTask(this), 100);
	}

	private void initCallback() {
		listCallback = new ApproveRelativeBusinessCallback(this, getActivity());
	}

	/**
	 * Called with the success payload. On page 1 the adapter is cleared and the pull-to-refresh
	 * animation ends; other pages append. If the "salesOpportunity_list" key is missing, the list
	 * is null, the rows stay, and the refresh and paging are restored as after a failed request.
	 */
	final void handleListResult(JSONObject data) {
		List<SaleOpportunity> list = JSON.parseArray(data.getString("salesOpportunity_list"), SaleOpportunity.class);
		if (list != null) {
			if (page == 1) {
				adapter.clear();
				ptrFrame.refreshComplete();
			}
			List<Object> objs = new ArrayList<Object>();
			for (SaleOpportunity obj : list) {
				objs.add(obj);
			}
			adapter.setList(objs, true);
			Logger.e(TAG, "listSize-------------------------->" + list.size());
			// Fewer than 10 rows marks the last page: 4 rows stops paging, while exactly 10 allows
			// one more request.
			if (list.size() < 10)
				hasMore = false;
			else
				hasMore = true;
		} else {
			restoreAfterFailedRequest();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The opportunity goes back under the "business" extra with RESULT_OK and the picker
		// closes, with no confirmation step.
		SaleOpportunity business = (SaleOpportunity) adapter.getItem(position);
		Intent is = new Intent();
		is.putExtra("business", business);
		getActivity().setResult(getActivity().RESULT_OK, is);
		getActivity().finish();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {

		searchKeyword = null;
		// The host must be ApproveRelativeBusinessActivity for the cast on the next line, which
		// also clears its search box.
		page = 1;
		((ApproveRelativeBusinessActivity) getActivity()).getSearchView().setText(searchKeyword);
		// All filter arguments other than the keyword are null, so a pull always reloads the
		// unfiltered first page.
		requestList(searchKeyword, null, null, null, null, null, page, 10, null, null, listCallback);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Needs at least ten loaded rows and the last row visible, e.g. first visible 5 plus 5
		// visible equals 10 total.
		if (totalItemCount >= 10) {
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (hasMore) {
					// The reply or restoreAfterFailedRequest sets hasMore again.
					hasMore = false;
					page++;
					Logger.e(TAG, "page-------------------------->" + page);
					Logger.e(TAG, "pageSize-------------------------->10");
					requestList(searchKeyword, null, null, null, null, null, page, 10, null, null, listCallback);
				}
			}
		}
	}

	private void requestList(String keyword, String stageIds, String filterStaffIds, String filterDepartmentIds,
			String filterBusinessTypeIds, String filterSalesQuotaIds, Integer page, Integer pageSize, Integer type,
			String typeIds, com.loopj.android.http.ResponseHandlerInterface handler) {
		// An HttpException thrown while building the request shows a toast and ends the refresh or
		// undoes the page step. Response failures go to the handler instead.
		try {
			api.getSaleChanceList(null, null, keyword, stageIds, filterStaffIds, filterDepartmentIds,
					filterBusinessTypeIds, filterSalesQuotaIds, page, pageSize, type, typeIds, handler);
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
	 * 条件查询
	 */
	public void doSearchAction(String keyword) {
		// Stored so that later pages of this search send the same keyword.
		searchKeyword = keyword;
		page = 1;
		requestList(keyword, null, null, null, null, null, page, 10, null, null, listCallback);
	}

	/**
	 * 清除搜索
	 */
	public void restoreAction() {
		// Returns to the unfiltered first page; unlike onRefreshBegin, this leaves the activity's
		// search box text alone.
		searchKeyword = null;
		page = 1;
		requestList(searchKeyword, null, null, null, null, null, page, 10, null, null, listCallback);

	}

}
