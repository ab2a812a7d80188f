/*
 * Shows the approvals the user has sent as a paged list with pull-to-refresh, keyword search and a
 * status filter, and in select mode lets a row be confirmed instead of opened. Each fetch goes
 * through requestApproveList with the current page, a page size of 10, the keyword, the status
 * filter JSON, department and staff ids, and the shared responseHandler; rows are consumed by
 * handleSendList, which also replays the cached first page at start. Package-private fields such
 * as page, keyword, filterJson, filterDepartmentId, filterStaffIds and useCache are state shared
 * with helper classes like FilterResultCallbackImpl, which change them before asking for page 1
 * again. page and hasMore act as a pair: a next-page fetch raises page and clears hasMore, and
 * handleSendList or restoreAfterFailedRequest sets them right afterwards.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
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
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.activity.platform.ApproveListActivity;
import com.galdetec.saleassistant.adapter.ApprovalListAdapter;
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

/**
 * 我发送的审批
 */
public class ApproveSendListFragment extends BaseFragment implements
		TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

	public static String TAG = ApproveSendListFragment.class.getSimpleName();

	private String[] statusNames;
	private ApprovalListAdapter adapter;
	private ListView listView;
	PtrFrameLayout ptrFrame;
	/**
	 * Page number of the last request, starting at 1; raised by onScroll and lowered again by
	 * restoreAfterFailedRequest if that page fails.
	 */
	int page = 1;
	/**
	 * True while another page may exist; cleared before each next-page request so repeated scroll
	 * callbacks cannot send the same page twice.
	 */
	private boolean hasMore = true;
	SessionResponseHandler responseHandler;
	private ApproveApi apiClient;

	private RelativeLayout searchLayout;
	EditText searchEdit;
	private ImageButton clearSearchButton;
	String keyword;
	String filterJson;

	private TextView filterButton;
	private List<FilterConditionGroupEntity> filterGroups;
	private FilterPopupWindow filterPopup;
	Integer filterDepartmentId = null;
	String filterStaffIds = "";
	/**
	 * Decides whether a page-1 result is written to the cache; FilterResultCallbackImpl sets it
	 * false so filtered lists do not replace the cached one.
	 */
	boolean useCache = true;
	
	/**
	 * Set when the fragment is opened with arguments outside select mode; such lists skip the
	 * cache and keep their staff ids on pull-to-refresh.
	 */
	private boolean filterFromTeam = false;
	
	public void setFilterDepartmentId(Integer filterDepartmentId) {
		this.filterDepartmentId = filterDepartmentId;
	}
	
	public void setFilterStaffIds(String filterStaffIds) {
		this.filterStaffIds = filterStaffIds;
	}
	
	private boolean selectMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, selectMode and filterFromTeam both stay false. In the non-select case
		// filterStaffIds is taken from the arguments and becomes null if that key is absent.
		Bundle arguments = getArguments();
		if(arguments != null) {
			selectMode = arguments.getBoolean("isSelectBusiness", false);
			if(!selectMode) {
				this.filterFromTeam = true;
				this.filterStaffIds = arguments.getString("filterStaffIdsFromTeam");
			}
		}

	}

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_approve_send_list, null);
		statusNames = resources.getStringArray(R.array.approve_status);
		// 如果是普通用户，则初始化筛选条件
		if(((ApproveListActivity)getActivity()).isNormalUser())
			initFilterGroups();
		initViews();
		return fragmentView;
	}

	/**
	 * 初始化筛选条件
	 */
	public void initFilterGroups(){
		// The status filter has a single parent, the first entry of approve_filter_parent, whose
		// children are the same status names the adapter shows, so a child's position maps to a
		// status value in FilterResultCallbackImpl.
		String[][] approveStatus = {resources.getStringArray(R.array.approve_status)};
		
		//初始化筛选条件，parents是顶层项，children是下层项
		String[] parents = new String[]{resources.getStringArray(R.array.approve_filter_parent)[0]};
		String[][] children = approveStatus;
		
		this.filterGroups = FilterConditionFactory.initFilterContions(parents, children);
		
		this.filterPopup = new FilterPopupWindow(getActivity(), this.filterGroups);
		
		// The filter button and the search views belong to the host activity's layout, not this
		// fragment's, so they are looked up through getActivity().
		this.filterButton = (TextView)getActivity().findViewById(R.id.tv_select);
		this.filterButton.setOnClickListener(this);
		
		this.filterPopup.setFilterResultCallBack(new FilterResultCallbackImpl(this));
	}

	private void initViews() {
		apiClient = new ApproveApi(getActivity());
		initResponseHandler();
		listView = (ListView) fragmentView.findViewById(R.id.listview);
		adapter = new ApprovalListAdapter(getActivity(), statusNames);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		
		ptrFrame = (PtrFrameLayout)fragmentView.findViewById(R.id.store_house_ptr_frame);
		ptrFrame.setPtrHandler(this);
		
		MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(this.getActivity());
		header.setPtrFrameLayout(ptrFrame);
		
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);
		// Starts an automatic refresh 100 ms later, once the header has been attached.
		ptrFrame.postDelayed(new ApproveSendAutoRefreshTask(this), 100);
		
		this.searchLayout = (RelativeLayout)getActivity().findViewById(R.id.lay_search_view);
		this.searchEdit = (EditText)getActivity().findViewById(R.id.tv_search_chance);
		this.clearSearchButton = (ImageButton)getActivity().findViewById(R.id.btn_clear_search);
		this.clearSearchButton.setOnClickListener(this);
		this.searchEdit.addTextChangedListener(this);
		this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		// Shows the last cached first page right away, before the network reply arrives;
		// team-filtered lists never read the cache.
		if(!this.filterFromTeam) {
			JSONObject data = CacheManager.getInstance(getActivity()).getCacheData("ApproveSendList.CH");
			if(data != null) {
				handleSendList(data);
			}
		}
	}

	private void initResponseHandler() {
		this.responseHandler = new ApprovalDataCallback(this, getActivity());
	}

	final void handleSendList(JSONObject sendListJson) {
		// Rows are read as a JSON array under send_list. If parsing yields null, the rows stay and
		// the refresh and paging are restored as after a failed request.
		List<Approval> approvals = JSON.parseArray(sendListJson.getString("send_list"), Approval.class);
		if (approvals != null) {
			// Page 1 replaces the list: the adapter is cleared and the pull-to-refresh spinner
			// stopped; later pages skip the clear.
			if(this.page == 1) {
				if(this.useCache && (!this.filterFromTeam)) {
					//缓存接口返回的数据
					CacheManager.getInstance(getActivity()).setCacheData(sendListJson, 
							"ApproveSendList.CH");
				}
				this.adapter.clear();
				ptrFrame.refreshComplete();
			}
			
			this.adapter.setList(approvals, true);
			Logger.e(TAG, "listSize-------------------------->" + approvals.size());
			// A page shorter than the page size of 10 is taken as the last one, e.g. 7 rows on
			// page 3 stop further paging; exactly 10 rows allow one more request, which may come
			// back empty.
			if(approvals.size() < 10){
				this.hasMore = false;
			}else{
				this.hasMore = true;
			}
		} else {
			restoreAfterFailedRequest();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads the next page once the last row is visible, e.g. 10 rows with firstVisibleItem 4
		// and 6 visible gives 4 + 6 = 10. Lists under 10 rows never page.
		if(totalItemCount >= 10){
			if(firstVisibleItem + visibleItemCount == totalItemCount){
				if(hasMore){
					hasMore = false;
					page++;
					Logger.e(TAG, "page-------------------------->" + page);
					Logger.e(TAG, "pageSize-------------------------->10");
					requestApproveList(this.filterJson, page, 10, 
							keyword, filterDepartmentId, filterStaffIds, this.responseHandler);
				}
			}
		}
	}

	@Override
	public boolean checkCanDoRefresh(final PtrFrameLayout frame,
			final View content, final View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}

	@Override
	public void onRefreshBegin(final PtrFrameLayout frame) {
		// A pull refresh drops the keyword and department filter and goes back to page 1, but
		// keeps the status filter in filterJson and, for team lists, the staff ids.
		keyword = "";
		searchEdit.setText("");
		this.filterDepartmentId = null;
		if(!this.filterFromTeam) this.filterStaffIds = "";
		page = 1;
		requestApproveList(this.filterJson, page, 10, 
				keyword, filterDepartmentId, filterStaffIds, this.responseHandler);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select:
			this.filterPopup.showPop(this.searchLayout);
			break;
		case R.id.btn_clear_search:
			// Unlike a pull refresh, clearing the search also drops staff ids, team ones included,
			// then reloads page 1 with the status filter kept.
			searchEdit.setText("");
			this.keyword = "";
			this.filterDepartmentId = null;
			this.filterStaffIds = "";
			page = 1;
			requestApproveList(this.filterJson, page, 10, 
					keyword, filterDepartmentId, filterStaffIds, this.responseHandler);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button is shown only while the search box has text.
		if(TextUtils.isEmpty(s.toString())) {
			clearSearchButton.setVisibility(View.GONE);
		} else {
			clearSearchButton.setVisibility(View.VISIBLE);
		}
	}
	
	final void requestApproveList(String filterJson, int page, int pageSize, String keyword, 
			Integer departmentId, String staffIds, ResponseHandlerInterface rh) {
		// Only an HttpException thrown while sending is handled here; paging and the refresh
		// spinner are then put back as for a failed reply.
		try {
			apiClient.sentApprove(filterJson, page, pageSize, keyword, departmentId, staffIds, rh);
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
		// E.g. a failed page 3 sets page back to 2 with hasMore true, so the next scroll to the
		// bottom asks for page 3 again; a failed page 1 only stops the spinner.
		if (page == 1) {
			ptrFrame.refreshComplete();
		} else {
			page--;
			hasMore = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Approval approval = (Approval)adapter.getItem(arg2);
		// Marks the item with direction 2000, the same value sent as approveDirection to the
		// detail screen.
		approval.setApproveDirection(2000);
		if(!selectMode) {
			Intent intent = new Intent(getActivity(), ApproveDetailActivity.class);
			intent.putExtra("approveId", approval.getId());
			// Types 1 to 6 are passed as approveType directly; any other type passes the custom
			// approval id under the same key.
			if(approval.getType() > 0 && approval.getType() < 7) {
				intent.putExtra("approveType", approval.getType());
				
			} else {
				intent.putExtra("approveType", approval.getCustomApprovalId());
			}
			intent.putExtra("approveDirection", 2000);
			startActivity(intent);
		} else {
			// In select mode a tap opens a confirmation dialog for the row instead of the detail
			// screen.
			ConfirmSendDialog d = new ConfirmSendDialog(getActivity(), approval);
			d.setOnDialogPositiveButtonClickListener(new ApprovalResultListener(this, approval));
			d.showDialog();
		}
	}

	public void refreshList() {
		// Asks for a refresh 100 ms later through DelayedAutoRefreshTask rather than at once.
		ptrFrame.postDelayed(new DelayedAutoRefreshTask(this), 100);
	}
	
	/**
	 * Reloads page 1 with the search cleared but the current department and staff ids kept, so
	 * values given through setFilterDepartmentId and setFilterStaffIds take effect.
	 */
	public void doSelection() {
		this.searchEdit.setText("");
		this.keyword = "";
		page = 1;
		requestApproveList(this.filterJson, page, 10, 
				keyword, filterDepartmentId, filterStaffIds, this.responseHandler);
	}
}
