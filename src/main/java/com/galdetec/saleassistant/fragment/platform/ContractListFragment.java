/*
 * Shows a paged, searchable list of contracts inside a pull-to-refresh layout, and hands the
 * tapped contract back to the calling activity. Page 1 is requested by pull-to-refresh,
 * doSearchAction or restoreAction, and each of these first resets pageIndex to 1. Scrolling to the
 * bottom of a list with at least 10 rows requests the next page. renderContractList turns a
 * response object into rows and sets hasMore from the row count. pageIndex and hasMore are shared
 * by all these paths, and restoreAfterFailedRequest rolls them back when a request throws.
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
import com.galdetec.saleassistant.api.ContractApi;
import com.galdetec.saleassistant.entity.ContractEntity;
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
 * 合同列表
 */
public class ContractListFragment extends BaseFragment implements
        AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener,
        PtrHandler {

	public static String TAG = ContractListFragment.class.getSimpleName();

	private ListView listView;
	private ApproveBusinessAdapter adapter;
	private SessionResponseHandler callback;
	private ContractApi contractApi;

	/**
	 * Pull-to-refresh container; refreshComplete() is called on it after every page-1 load,
	 * whether the load succeeds or fails, to end the refresh state.
	 */
	PtrFrameLayout refreshLayout;

	// 当前分页
	private int pageIndex = 1;
	// 是否有下页
	private boolean hasMore = true;
	// 搜索查询
	private String searchKeyword;
	
	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater
				.inflate(R.layout.fragment_approve_business, null);
		// Needs fragmentView to be assigned first, because initViews looks up every view inside
		// it.
		initViews();

		return fragmentView;
	}

	private void initViews() {
		contractApi = new ContractApi(getActivity());
		// Builds the response handler before any request can be sent, including the delayed first
		// refresh.
		initCallback();
		listView = (ListView) fragmentView.findViewById(R.id.listview);
		adapter = new ApproveBusinessAdapter(getActivity());
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		// 下拉刷新视图
        refreshLayout = (PtrFrameLayout)fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The first load is not started here; a ContractAutoRefreshTask is posted to run 100 ms
        // later on the layout's message queue.
        refreshLayout.postDelayed(new ContractAutoRefreshTask(this), 100);
	}

	private void initCallback() {
		callback = new DetailResponseCallback(this, getActivity());
	}

	/**
	 * 在listview中纯在数据 展示
	 */
	final void renderContractList(JSONObject obj) {
		// 返回结果
		String list = obj.getString("contract_list");
		List<ContractEntity> businessEntities = JSON.parseArray(list,
				ContractEntity.class);
		// A null list keeps the shown rows and restores the refresh and paging as after a failed
		// request.
		if(businessEntities == null){
			restoreAfterFailedRequest();
			return;
		}
		// 首页数据替换原来数据
		if (pageIndex == 1) {
			adapter.clear();
			refreshLayout.refreshComplete();
		}
		// The parsed entities are copied into a List<Object>, the type this code passes to
		// adapter.setList.
		List<Object> businessItems = new ArrayList<Object>();
		for (ContractEntity item : businessEntities) {
			businessItems.add(item);
		}
		adapter.setList(businessItems, true);
		Logger.e(TAG, "listSize-------------------------->"
				+ businessEntities.size());
		// 判断是否有下一页数据（每页10条）
		if (businessEntities.size() < 10) {
			hasMore = false;
		} else {
			hasMore = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int pageSize = 10;
		// Bottom check example: with 25 rows, a first visible row of 18 plus 7 visible rows equals
		// 25, so the next page is requested. Lists shorter than one full page never trigger it.
		if (totalItemCount >= pageSize
				&& firstVisibleItem + visibleItemCount == totalItemCount) {
			if (hasMore) {
				// hasMore is cleared before the request so that the many onScroll calls while the
				// list sits at the bottom send only one request. renderContractList sets it again
				// from the size of the result.
				hasMore = false;
				pageIndex++;
				Logger.e(TAG, "page-------------------------->" + pageIndex);
				Logger.e(TAG, "pageSize-------------------------->" + pageSize);
				// The current searchKeyword is passed along, so later pages stay within the same
				// search.
				requestContractList(searchKeyword, null, null, null, null, null, pageIndex, pageSize, null, null, callback);
			}
		}
	}

	/**
	 * 商机请求方法
	 */
	@SuppressWarnings("deprecation")
	private void requestContractList(String searchkey, String startTime,
			String endTime, String status,String contractExtend, Integer customer,Integer page, Integer pageSize,
			Integer productId, String cardId, com.loopj.android.http.ResponseHandlerInterface handler) {
		try {
			// Only an HttpException thrown while the request is being started is handled here;
			// every other result reaches the given handler.
			contractApi.getContractList(null, null, searchkey, startTime, endTime, status, contractExtend, customer, page, pageSize, productId, cardId, handler);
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
		// Example: a failed request for page 3 sets pageIndex back to 2 and hasMore to true, so
		// the next scroll to the bottom asks for page 3 again.
		if (pageIndex == 1) {
			refreshLayout.refreshComplete();
		} else {
			pageIndex--;
			hasMore = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContractEntity item = (ContractEntity) adapter.getItem(position);
		Intent intent = new Intent();
		// The contract goes back to the caller as the "business" extra with RESULT_OK, and the
		// host activity then finishes.
		intent.putExtra("business", item);
		getActivity().setResult(getActivity().RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout rootView, View content,
			View header) {
		// Defers to the library default, which allows pulling only when the content cannot scroll
		// further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(rootView, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout rootView) {
		// Pull-to-refresh drops any search and clears the search box. The cast requires the host
		// activity to be an ApproveRelativeBusinessActivity.
		searchKeyword = null;
		pageIndex = 1;
		((ApproveRelativeBusinessActivity) getActivity()).getSearchView().setText(searchKeyword);
		requestContractList(searchKeyword, null, null, null, null, null, pageIndex, 10, null, null, callback);
	}

	/**
	 * Starts over from page 1 with the new keyword. Existing rows stay until the page-1 result is
	 * rendered and clears them.
	 */
	public void doSearchAction(String keyword) {
		searchKeyword = keyword;
		pageIndex = 1;
		requestContractList(searchKeyword, null, null, null, null, null, pageIndex, 10, null, null, callback);
	}

	/**
	 * Same as a search with no keyword, but the search box text and refresh header are left as
	 * they are.
	 */
	public void restoreAction() {
		searchKeyword = null;
		pageIndex = 1;
		requestContractList(searchKeyword, null, null, null, null, null, pageIndex, 10, null, null, callback);
	}
	
}
