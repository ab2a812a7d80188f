/*
 * Lists approvals the user has received, with keyword search, a status and receive-type filter
 * popup, pull-to-refresh, and paging ten rows at a time. Every load goes through
 * requestReceiveList using the shared filter fields. Replies come back through
 * ApproveReceivedCallback to handleListResult, or to restoreAfterFailedRequest on failure. page
 * and hasMore are shared state: each reload entry point sets page to 1 first, and scrolling to the
 * end bumps page and clears hasMore until the reply arrives. In select mode a tapped row is
 * returned to the caller after a dialog; otherwise it opens the approval detail screen.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.activity.platform.ApproveListActivity;
import com.galdetec.saleassistant.adapter.ApproveAdapter;
import com.galdetec.saleassistant.api.ApproveApi;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.FilterConditionFactory;
import com.galdetec.saleassistant.helper.FilterPopupWindow;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

public class ApproveReceivedListFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {
	public static String TAG = ApproveReceivedListFragment.class.getSimpleName();
	private ListView listView;
	ApproveAdapter adapter;
	private ApproveApi api;
	SessionResponseHandler callback;

	private RelativeLayout searchLayout;
	EditText searchEdit;
	private ImageButton clearButton;

	private TextView filterView;
	private List<FilterConditionGroupEntity> filterGroups;// 筛选条件组
	private FilterPopupWindow filterPopup;// 筛选popup

	/**
	 * Search text sent with every request; pull refresh, the clear button and doSelection reset it
	 * to empty.
	 */
	String keyword;
	/**
	 * Along with filterReceiveTypeIds, holds JSON array strings of one-based ids set by
	 * ApproveFilterCallback; both are null until a filter is applied and are kept across refresh,
	 * search clearing and paging.
	 */
	String filterTypeIds;
	String filterReceiveTypeIds;

	private StatusReceiver statusReceiver;
	private String[] statusNames;

	/**
	 * Current page, starting at 1; a page-1 reply replaces the list and ends the refresh
	 * animation, while higher pages append.
	 */
	int page = 1;
	/**
	 * Cleared just before a next-page request so repeated scroll events cannot send it twice; set
	 * again from the size of each reply, or restored to true after a failed page.
	 */
	private boolean hasMore = true;

	PtrFrameLayout ptrFrame;
	/**
	 * Position of the last row opened in the detail screen.
	 */
	int selectedPosition;
	Integer filterDepartmentId = null;
	String filterStaffIds = "";
	/**
	 * Starts true; ApproveFilterCallback sets it false, after which page-1 results are no longer
	 * written to the cache.
	 */
	boolean cacheEnabled = true;
	/**
	 * True for any launch with arguments but without select mode; in that case the cache is
	 * neither read nor written, and a pull refresh keeps the staff ids passed in.
	 */
	private boolean fromTeamFilter = false;
	private boolean selectMode = false;

	/**
	 * Like setFilterStaffIds, this takes effect on the next request such as doSelection; a pull
	 * refresh or the clear button drops the department again.
	 */
	public void setFilterDepartmentId(Integer departmentId) {
		this.filterDepartmentId = departmentId;
	}

	public void setFilterStaffIds(String filterStaffIds) {
		this.filterStaffIds = filterStaffIds;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			selectMode = bundle.getBoolean("isSelectBusiness", false);
			// Any arguments bundle without the select flag counts as a team-filter launch, and its
			// staff ids replace the default empty string (null if the key is absent).
			if (!selectMode) {
				fromTeamFilter = true;
				filterStaffIds = bundle.getString("filterStaffIdsFromTeam");
			}
		}
	}

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_approve_received_list, null);

		statusNames = resources.getStringArray(R.array.approve_status);

		/**
		 * 如果是非普通员工，初始化筛选
		 */
		if (!((ApproveListActivity) getActivity()).isNormalUser())
			initFilterGroups();

		// The receiver is registered on the activity here and unregistered in onDestroy.
		registerStatusReceiver();

		initViews();
		return fragmentView;
	}

	private void registerStatusReceiver() {
		IntentFilter filter = new IntentFilter("com.galdetec.xbb.intent.UPDATE_APPROVE_STATUS");
		statusReceiver = new StatusReceiver(this);
		getActivity().registerReceiver(statusReceiver, filter);
	}

	/**
	 * 筛选的初始化相关
	 */
	public void initFilterGroups() {

		// Group order fixes the group positions that ApproveFilterCallback reads: index 0 is
		// status, index 1 is receive type.
		String[][] values = { resources.getStringArray(R.array.approve_status_no_withdraw),
				resources.getStringArray(R.array.approve_receiveType) };
		String[] parents = resources.getStringArray(R.array.approve_filter_parent);

		filterGroups = FilterConditionFactory.initFilterContions(parents, values);
		filterPopup = new FilterPopupWindow(getActivity(), filterGroups);

		// The filter button belongs to the activity layout, not to this fragment's view.
		filterView = (TextView) getActivity().findViewById(R.id.tv_select);
		filterView.setOnClickListener(this);

		filterPopup.setFilterResultCallBack(new ApproveFilterCallback(this));
	}

	private void initViews() {
		api = new ApproveApi(getActivity());
		initCallback();
		listView = (ListView) fragmentView.findViewById(R.id.listview);
		adapter = new ApproveAdapter(getActivity(), statusNames);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		ptrFrame = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
		ptrFrame.setPtrHandler(this);

		MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
		header.setPtrFrameLayout(ptrFrame);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);

		// The first load is a posted auto refresh 100 ms later, which goes through onRefreshBegin
		// and requests page 1.
		ptrFrame.postDelayed(new ApproveReceivedInitRefreshTask(this), 100);

		/**
		 * 搜索框
		 */
		searchLayout = (RelativeLayout) getActivity().findViewById(R.id.lay_search_view);
		// The search box and clear button also come from the activity layout.
		searchEdit = (EditText) getActivity().findViewById(R.id.tv_search_chance);
		clearButton = (ImageButton) getActivity().findViewById(R.id.btn_clear_search);
		clearButton.setOnClickListener(this);

		searchEdit.addTextChangedListener(this);
		searchEdit.setOnEditorActionListener(new ApproveReceivedSearchEditorActionListener(this));

		// Cached rows are shown first, passed through handleListResult as page 1, unless this is a
		// team-filter launch.
		if (!fromTeamFilter) {
			// 读取缓存
			JSONObject cache = CacheManager.getInstance(getActivity()).getCacheData("ApproveReceiveList.CH");
			if (cache != null)
				handleListResult(cache);
		}

	}

	private void initCallback() {
		callback = new ApproveReceivedCallback(this, getActivity());
	}

	final void handleListResult(JSONObject json) {
		// Server replies and cached JSON share this shape, because page-1 replies are cached
		// whole.
		List<Approval> list = JSON.parseArray(json.getString("reveive_list"), Approval.class);
		// A reply without the list keeps the rows, as a failed request does.
		if (list == null) {
			restoreAfterFailedRequest();
			return;
		}

		// Page 1 replaces the list: the reply is cached (only while caching is on and outside a
		// team filter), old rows are cleared and the refresh animation ends.
		if (page == 1) {
			// 缓存
			if (cacheEnabled && !fromTeamFilter)
				CacheManager.getInstance(getActivity()).setCacheData(json, "ApproveReceiveList.CH");

			adapter.clear();
			ptrFrame.refreshComplete();
		}

		adapter.setList(list, true);
		Logger.e(TAG, "listSize-------------------------->" + list.size());
		// A short page ends paging: a reply of 7 rows sets hasMore false, while exactly 10 keeps
		// it true, so a full last page leads to one more request that returns fewer rows.
		if (list.size() < 10)
			hasMore = false;
		else
			hasMore = true;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Paging starts only once at least ten rows are loaded and the last row is visible; for
		// example with 20 rows, first visible 12 plus 8 visible equals 20 and asks for the next
		// page.
		if (totalItemCount >= 10) {
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
				if (hasMore) {
					hasMore = false;
					page++;
					Logger.e(TAG, "page-------------------------->" + page);
					Logger.e(TAG, "pageSize-------------------------->" + 10);

					requestReceiveList(filterTypeIds, filterReceiveTypeIds, page, 10, keyword, filterDepartmentId,
							filterStaffIds, callback);
				}
			}
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {

		// A pull resets the keyword, the search box and the department; staff ids are kept for a
		// team-filter launch. The type and receive-type filters are not reset.
		keyword = "";
		// Setting the text fires afterTextChanged, which hides the clear button.
		searchEdit.setText(keyword);
		filterDepartmentId = null;
		if (!fromTeamFilter)
			filterStaffIds = "";
		page = 1;

		requestReceiveList(filterTypeIds, filterReceiveTypeIds, page, 10, keyword, filterDepartmentId, filterStaffIds,
				callback);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select:
			// filterPopup is non-null only when initFilterGroups ran, which is also the only place
			// this click listener is attached.
			filterPopup.showPop(searchLayout);
			break;
		case R.id.btn_clear_search:
			// Clearing the search also drops the department and staff filters, including
			// team-filter staff ids, which a pull refresh would keep.
			searchEdit.setText("");
			keyword = "";
			filterDepartmentId = null;
			filterStaffIds = "";

			page = 1;
			requestReceiveList(filterTypeIds, filterReceiveTypeIds, page, 10, keyword, filterDepartmentId,
					filterStaffIds, callback);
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
	public void afterTextChanged(Editable editable) {
		if (TextUtils.isEmpty(editable.toString())) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Approval obj = (Approval) adapter.getItem(position);
		// The direction value 1000 is written onto the item and also sent below as
		// approveDirection.
		obj.setApproveDirection(1000);
		if (selectMode) {
			ConfirmSendDialog dialog = new ConfirmSendDialog(getActivity(), obj);
			dialog.setOnDialogPositiveButtonClickListener(new ApproveSelectDialogListener(this, obj));
			dialog.showDialog();
		} else {
			selectedPosition = position;
			Intent i = new Intent(getActivity(), ApproveDetailActivity.class);
			i.putExtra("approveId", obj.getId());

			// Types 1 to 6 are sent as the approval type; any other type sends the custom approval
			// id under the same extra.
			if (obj.getType() > 0 && obj.getType() < 7)
				i.putExtra("approveType", obj.getType());// 系统审批
			else
				i.putExtra("approveType", obj.getCustomApprovalId());// 自定义审批
			i.putExtra("approveDirection", 1000);
			i.putExtra("approveReceiveType", obj.getReceiveType());
			startActivity(i);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every list load goes through here after the caller has set page; an HttpException thrown
	 * while building the request is treated like a failed reply.
	 */
	final void requestReceiveList(String filterTypeIds, String filterReceiveTypeIds, int page, int pageSize,
			String keyword, Integer filterDepartmentId, String filterStaffIds, com.loopj.android.http.ResponseHandlerInterface handler) {
		try {
			api.receiveApprove(filterTypeIds, filterReceiveTypeIds, page, pageSize, keyword, filterDepartmentId,
					filterStaffIds, handler);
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
	 * Posts an auto refresh 100 ms later; it runs through onRefreshBegin, which also clears the
	 * keyword and the department filter.
	 */
	public void refreshList() {
		ptrFrame.postDelayed(new ApproveReceivedRefreshTask(this), 100);
	}

	/**
	 * Reloads page 1 with the current department and staff filters, as set through the public
	 * setters, clearing only the keyword.
	 */
	public void doSelection() {

		searchEdit.setText("");
		keyword = "";
		page = 1;

		// 请求数据
		requestReceiveList(filterTypeIds, filterReceiveTypeIds, page, 10, keyword, filterDepartmentId, filterStaffIds,
				callback);
	}
	

	@Override
	public void onDestroy() {
		// The receiver is registered only in initFragmentView, so it is null if the view was never
		// built.
		if (statusReceiver != null) {
			getActivity().unregisterReceiver(statusReceiver);
		}
		super.onDestroy();
	}

}
