/*
 * Shows a paged, filterable list of work reports, with pull-to-refresh, search and item actions.
 * Fragment arguments select a mode: any arguments turn off the cache, a team flag sets fixed staff
 * ids, and a selection flag makes item clicks open a confirm dialog instead of the detail screen.
 * Every request goes through requestReports with the current reportTime, keyword, departmentId and
 * staffIds. WorkReportResponseHandler passes successful responses to handleResult. The fields page
 * and hasMore are shared by refresh, clear, doSelection and scroll paging, just as in the
 * statistics fragments.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.adapter.WorkReportAdapter;
import com.galdetec.saleassistant.api.WorkReportApi;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 工作报告 Fragment
 */
public class WorkReportFragment extends BaseFragment
        implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

	public static String TAG = WorkReportFragment.class.getSimpleName();

	/**
	 * Package-private so the Runnable tasks can call autoRefresh on it.
	 */
	PtrFrameLayout refreshLayout;

	private ListView listView;
	private WorkReportAdapter adapter;

    /**
     * Read from the arguments only when neither isFromTeam nor isSelectBusiness is set. Otherwise
     * it stays 0, and it is sent with every request.
     */
    int reportTime;

	private WorkReportApi workReportApi;

	SessionResponseHandler requestCallback;

    EditText searchEdit;
    private ImageButton clearButton;

	/**
	 * Page most recently requested. Page 1 replaces the list, and any later page appends to it.
	 */
	int page = 1; // 当前加载的页数
    private boolean hasMore = true;
    String keyword;
	/**
	 * Together with keyword and staffIds, this is a filter sent with each request. Resets set it
	 * back to null or an empty string.
	 */
	Integer departmentId = null;
    String staffIds = "";
    /**
     * Turned off whenever arguments are present. Cache reads need useCache, and cache writes need
     * both useCache and cacheEnabled.
     */
    private boolean useCache = true;
    private boolean cacheEnabled = true;

    private boolean isFromTeam = false;
    private boolean isSelectBusiness = false;


    /**
     * Only stores the value. doSelection or the next page request sends it, and onRefreshBegin
     * clears it.
     */
    public void setFilterDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }


    /**
     * Only stores the ids. onRefreshBegin keeps them only in team mode.
     */
    public void setFilterStaffIds(String staffIds) {
        this.staffIds = staffIds;
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any non-null arguments bundle turns off the cache, whatever flags it holds.
		Bundle bundle = getArguments();
		if (bundle != null) {
            useCache = false;
			isFromTeam = bundle.getBoolean("isFromTeam");
            if (isFromTeam) {
                // Bundle.getString returns null if the key is missing, and that null is then sent
                // as staffIds.
                staffIds = bundle.getString("filterStaffIdsFromTeam");
            } else {
                isSelectBusiness = bundle.getBoolean("isSelectBusiness");
            if (!isSelectBusiness) {
                reportTime = bundle.getInt("reportTime");
            }
        }
    }
	}

    private Staff currentStaff;

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_work_report_list, null);

        // Must be set before initViews, because handling cached data calls
        // initIsRead(currentStaff) on each entity.
        currentStaff = application.getCurStaff();

        initViews();
        return fragmentView;
    }


    private void initViews() {

        // Creates its own API object rather than taking one from the host activity.
        workReportApi = new WorkReportApi(getActivity());

		initCallback();

		listView = (ListView) fragmentView.findViewById(R.id.lv_work_report);
		adapter = new WorkReportAdapter(getActivity());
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

		// The posted task runs after setup returns. Its onRefreshBegin clears the search filters
		// and loads page 1.
		refreshLayout.postDelayed(new WorkReportAutoRefreshTask(this), 100);

        // These views are looked up in the activity's layout, not in fragmentView, so the host
        // layout must contain them.
        searchEdit = (EditText) (getActivity()).findViewById(R.id.tv_search_chance);
        clearButton = (ImageButton) (getActivity()).findViewById(R.id.btn_clear_search);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(new MonthlyReportSearchEditorActionListener(this));

        // The cached page is shown only when the fragment has no arguments.
        if (useCache) {
            // 加载缓存
            JSONObject data = CacheManager.getInstance(getActivity()).getCacheData("WorkReportMonthly.CH");
            if (data != null) {
                handleResult(data);
            }
        }
	}


    private void initCallback() {
        requestCallback = new WorkReportResponseHandler(this, getActivity());
    }


	/**
	 * 请求成功或读取缓存后显示工作报告列表
	 */
	final void handleResult(JSONObject response) {
		List<WorkReportEntity> list = JSON.parseArray(response.getString("workReport_list"), WorkReportEntity.class);
        // Each entity gets its read flag from the current staff before the adapter receives it.
        for (WorkReportEntity entity : list) {
            entity.initIsRead(currentStaff);
        }
		// Page 1 clears the list, closes the refresh header and, when both cache flags are true,
		// stores the response.
		if (page == 1) {
            if (cacheEnabled && useCache) {
	            // 写入缓存
                CacheManager.getInstance(getActivity()).setCacheData(response, "WorkReportMonthly.CH");
            }
            adapter.clear();
            refreshLayout.refreshComplete();
		}
		adapter.setList(list, true);

		Logger.e(TAG, "listSize-------------------------->" + list.size());
        // 10 is the page size. A shorter page ends paging, and a full page keeps it on.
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

		// Paging needs at least one full page in the list and the last row in view.
		if (totalItemCount >= 10) {
			if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
				// Cleared before requesting so repeated scroll events cannot request the same page
				// twice.
				hasMore = false;
				page++;
				Logger.e(TAG, "page-------------------------->" + page);
				Logger.e(TAG, "pageSize-------------------------->10");
                requestReports(reportTime, page, 10, keyword, departmentId, staffIds, requestCallback);
			}
		}
	}

	@Override
	public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}


    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
        // 下拉
        keyword = "";
        // Emptying the text runs afterTextChanged, which hides the clear button.
        searchEdit.setText("");
        departmentId = null;
		if (!isFromTeam) {
            staffIds = "";
		}
		page = 1;
		requestReports(reportTime, page, 10, keyword, departmentId, staffIds, requestCallback);
	}


    @Override
    public void onClick(View v) {
        // Unlike onRefreshBegin, the clear button empties staffIds even in team mode. No refresh
        // header is shown, but handleResult still calls refreshComplete for page 1.
        switch (v.getId()) {
            case R.id.btn_clear_search:
                searchEdit.setText("");
                keyword = "";
                departmentId = null;
                staffIds = "";
                page = 1;
                requestReports(reportTime, page, 10, keyword, departmentId, staffIds, requestCallback);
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
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }


	/**
	 * 获取工作报告列表
	 */
	final void requestReports(int reportTime, int page, int pageSize, String keyword, Integer departmentId, String staffIds, ResponseHandlerInterface responseHandler) {
		// The page parameter hides the field. For example, if a request for page 3 throws, the
		// field becomes 2 and hasMore becomes true, so scrolling down retries page 3.
		try {
			workReportApi.MyWorkReportList(3, reportTime, page, pageSize, keyword, departmentId, staffIds, responseHandler);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			// A failed page-1 request only closes the refresh header, and the current list stays
			// as it was.
			if (page == 1) {
				refreshLayout.refreshComplete();
			} else {
				this.page = page - 1;
				hasMore = true;
			}
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position is used directly as an adapter index.
        WorkReportEntity report = (WorkReportEntity) (adapter.getItem(position));

        // In selection mode the report goes to a confirm dialog, whose positive button is handled
        // by MonthlyReportSelectListener along with this fragment.
        if (isSelectBusiness) {
            final ConfirmSendDialog dialog = new ConfirmSendDialog(getActivity(), report);

            dialog.setOnDialogPositiveButtonClickListener(new MonthlyReportSelectListener(this, report));

            dialog.showDialog();

        } else {

            // The detail screen receives the report's type and id as extras.
            Intent intent = new Intent(getActivity(), WorkReportDetailActivity.class);
            intent.putExtra("reportType", report.getType());
            intent.putExtra("reportId", report.getId());
            startActivity(intent);

            // Only staff with hasSub or isBoss equal to 1 mark the report read here. The change is
            // local, and the row is redrawn without reloading.
            if (currentStaff.getHasSub().equals(1) || currentStaff.getIsBoss().equals(1)) {
                if (!report.isRead()) {
                    report.setRead(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

	public void refreshList() {
		// After 100 ms this runs the same path as a pull-to-refresh, so the filters are reset
		// except team staffIds.
		refreshLayout.postDelayed(new WorkReportRefreshListTask(this), 100);
	}


    /**
     * Keeps the departmentId and staffIds stored by the setters, clears only the keyword, and
     * reloads page 1. Call the setters first.
     */
    public void doSelection() {
        searchEdit.setText("");
        keyword = "";
        page = 1;
        requestReports(reportTime, page, 10, keyword, departmentId, staffIds, requestCallback);
    }
}
