/*
 * Shows a paged, searchable and filterable list of sales opportunities. The arguments choose a
 * mode: a report parameter, a customer, picking an opportunity to send, or a team staff filter.
 * With no arguments at all, it is the default list, whose first page is cached and shown from that
 * cache on start. Every query goes through requestSalesChances using the filter fields kept here,
 * which helper classes in this package read and set directly. renderResult fills the adapter from
 * a reply object. Pull to refresh, the clear button, the structure picker and the filter popup
 * each restart at page 1, and scrolling to the end asks for the next page of 10.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.adapter.SaleChanceListAdapter;
import com.galdetec.saleassistant.api.SaleOpportunityApi;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.SalesStage;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.FilterConditionFactory;
import com.galdetec.saleassistant.helper.FilterPopupWindow;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;
import com.galdetec.saleassistant.widget.EmptyPlaceHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

public class SaleChanceListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {
    public static String TAG = SaleChanceListFragment.class.getSimpleName();

    private SaleOpportunityApi apiClient;
    PtrFrameLayout refreshLayout;
    private ListView listView;
    private SaleChanceListAdapter adapter;
    private TextView countTip;
    private RelativeLayout searchBar;
    EditText searchEdit;
    ImageButton clearSearchButton;

    /**
     * Stage definitions keyed by Integer. They are taken from the application during view setup
     * and shared with the list adapter.
     */
    private Map<Integer, SalesStage> salesStageMap;

    private TextView filterButton;
    private TextView structureButton;
    private List<FilterConditionGroupEntity> filterConditions;
    private FilterPopupWindow filterPopup;

    /**
     * These are the current query filters. They are package visible so that helper classes given
     * this fragment can set them; SaleChanceFilterResultCallback sets the stage, degree, amount
     * and estimate values.
     */
    String keyword;
    /**
     * Holds a JSON array string such as ["1","3"], or null until a filter is applied.
     */
    String stageCodes;
    String degreeCodes;
    String contractAmount;
    String estimateValue;
    /**
     * The staff id string from the arguments in team mode. It is copied into executorIds on every
     * reset.
     */
    String filterStaffIds;

    /**
     * The 1-based page of the last request. It is stepped back if a next-page request fails with
     * HttpException.
     */
    int pageNo = 1;
    /**
     * Cleared while a next page is loading and after a page shorter than 10 rows, which stops
     * onScroll from asking again.
     */
    private boolean hasMore = true;
    /**
     * executorId and executorIds are alternative executor filters: a single staff id, or a JSON
     * array of ids.
     */
    Integer executorId = null;
    String executorIds = "";
    SessionResponseHandler responseHandler;
    /**
     * When true, a page-1 result is written to the cache. Filter and executor picks clear it, pull
     * to refresh sets it again, and requestSalesChances clears it in every mode other than the
     * default list.
     */
    boolean firstPage = true;
    boolean fromTeam = false;

    private ParamFromReportDetail reportParam;

    private Integer customerId;
    /**
     * In pick mode, a tap confirms and sends the opportunity instead of opening its detail.
     */
    private boolean selectBusiness = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            reportParam = bundle.getParcelable("param_from_report_detail");
            // The modes are checked in order (report, then customer, then pick or team), so only
            // the first match applies.
            if (reportParam == null) {
                Customer customer = bundle.getParcelable("customer");
                if (customer != null) {
                    customerId = customer.getId();
                }else {
                    selectBusiness = bundle.getBoolean("isSelectBusiness",false);
                    if (!selectBusiness) {
                        filterStaffIds = bundle.getString("filterStaffIdsFromTeam");
                        // Arguments without a report, a customer or the pick flag select team
                        // mode.
                        fromTeam = true;
                    }
                }
            }
            // Having any arguments at all keeps the first page out of the cache.
            firstPage = false;
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_sale_chance, null);
        // initFilter must run before initList, because it loads salesStageMap, which the list
        // adapter needs. initSearch must run before applyStructureVisibility, because it finds the
        // structure button that method may hide.
        initFilter();
        initSearch();
        initList();
        applyStructureVisibility();
        return fragmentView;
    }

    private void initFilter() {
        salesStageMap = application.getSalesStageMap();
        List<SalesStage> stageList = new ArrayList<>(salesStageMap.values());
        List<String> stageNames = new ArrayList<>();
        Iterator<SalesStage> stageIterator = stageList.iterator();
        while (stageIterator.hasNext()) {
            // Disabled stages are removed here. The names are then taken from this same list, and
            // the list is also handed to the filter callback, so popup rows and stages stay index
            // aligned.
            if (stageIterator.next().getEnable().equals(0)) {
                stageIterator.remove();
            }
        }
        for (int count = 0; count < stageList.size(); count++) {
            stageNames.add(stageList.get(count).getStageName());
        }
        // With no enabled stages, the filter button gets no listener and filterPopup stays null.
        if (stageNames.size() > 0) {
            String[] saleOppotunityOptions1 = new String[stageNames.size()];
            stageNames.toArray(saleOppotunityOptions1);
            String[] saleOppotunityOptions2 = resources.getStringArray(R.array.important_degree);
            String[] saleOppotunityOptions3 = resources.getStringArray(R.array.opportunity_estimate);
            String[] saleOppotunityOptions4 = resources.getStringArray(R.array.contract_amount);
            // The group order is stage, degree, estimate, amount. This matches group positions 0
            // to 3 as read by SaleChanceFilterResultCallback.
            String[][] saleOppotunityOptions = {saleOppotunityOptions1, saleOppotunityOptions2, saleOppotunityOptions3, saleOppotunityOptions4};
            String[] saleOppotunityFilterParent = resources.getStringArray(R.array.opportunity_filter_parent);
            int[] columnsFive = {2, 3};
            filterConditions = FilterConditionFactory.initFilterContions(saleOppotunityFilterParent, saleOppotunityOptions, columnsFive);
            filterPopup = new FilterPopupWindow(getActivity(), filterConditions);
            filterButton = (TextView) fragmentView.findViewById(R.id.tv_select);
            filterButton.setOnClickListener(this);
            filterPopup.setFilterResultCallBack(new SaleChanceFilterResultCallback(this,stageList));
        } else {
            Logger.e(TAG,"登录时销售阶段列表没有获取！");
            toaster.showLongToast("系统错误，可能原因是登录时销售阶段列表没有获取，请重新登录再试，若还出现该问题请联系系统管理员");
        }
    }

    private void initList() {
        apiClient = new SaleOpportunityApi(getActivity());
        // The response handler is created here, before any request, including the delayed runnable
        // posted below.
        initApiClient();
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        listView.setDividerHeight(0);
        adapter = new SaleChanceListAdapter(getActivity(), salesStageMap);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Runs a SaleChanceAutoRefreshRunnable, given this fragment, 100 ms later.
        refreshLayout.postDelayed(new SaleChanceAutoRefreshRunnable(this), 100L);
        countTip = (TextView) fragmentView.findViewById(R.id.tv_num_tip);
        // Only the default list shows the cached first page right away.
        if (firstPage) {
            JSONObject detailObject = CacheManager.getInstance(getActivity()).getCacheData(
                    "Opportunity.CH");
            if (detailObject != null) {
                renderResult(detailObject);
            }
        }
    }

    private void initSearch() {
        structureButton = (TextView) fragmentView.findViewById(R.id.tv_structure_selection);
        structureButton.setOnClickListener(this);
        searchBar = (RelativeLayout) fragmentView.findViewById(R.id.lay_search_view);
        searchEdit = (EditText) fragmentView.findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) fragmentView.findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SaleChanceSearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SaleChanceSearchEditorActionListener(this));
    }

    private void applyStructureVisibility() {
        Staff curStaff = SaleAssistantApplication.getInstance().getCurStaff();
        // The structure picker is hidden for staff who have no subordinates and are not the boss,
        // and in team, report and customer modes. Pick mode keeps it.
        if (curStaff.getHasSub().equals(0) && curStaff.getIsBoss().equals(0)) {
            structureButton.setVisibility(View.GONE);
        }
        if (fromTeam || reportParam != null || customerId != null) {
            structureButton.setVisibility(View.GONE);
        }
    }

    private void initApiClient() {
        responseHandler = new PageDataHandler(this, getActivity());
    }

    /**
     * Expects a reply with a salesOpportunity_list array and, on page 1, an integer totalCount.
     */
    final void renderResult(JSONObject jsonObject) {
        List<SaleOpportunity> oppoutunities = JSON.parseArray(jsonObject.getJSONArray("salesOpportunity_list").toJSONString(),
                SaleOpportunity.class);
        // Page 1 replaces the list: it caches the reply for the default list, clears the adapter,
        // ends the refresh, and shows either the empty holder or the total count.
        if (pageNo == 1) {
            if (firstPage) {
                CacheManager.getInstance(getActivity()).setCacheData(jsonObject,
                        "Opportunity.CH");
            }
            adapter.clear();
            refreshLayout.refreshComplete();
            if (oppoutunities.size() == 0) {
                EmptyPlaceHolder holder = (EmptyPlaceHolder)fragmentView.findViewById(R.id.empty_holder);
                holder.setHolderDrawable(R.drawable.bg_empty_sale_chance);
                holder.setVisibility(View.VISIBLE);
            } else {
                fragmentView.findViewById(R.id.empty_holder).setVisibility(View.GONE);
            }
            countTip.setText("");
            int totalCount = jsonObject.getInteger("totalCount");
            if (totalCount > 0) {
                countTip.setText("共" + totalCount + "个销售机会");
            }
        }
        adapter.setList(oppoutunities, true);
        // A page with fewer than 10 rows means there are no more pages. For example, 7 rows sets
        // hasMore to false.
        hasMore = (oppoutunities.size() >= 10);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SaleOpportunity opportunity = (SaleOpportunity) adapter.getItem(position);
        // In pick mode, a confirm dialog hands the opportunity to OpportunityPickListener.
        // Otherwise, the detail screen opens with the opportunity id and staff id.
        if (selectBusiness) {
            ConfirmSendDialog confirmSendDialog = new ConfirmSendDialog(getActivity(), opportunity);
            confirmSendDialog.setOnDialogPositiveButtonClickListener(new OpportunityPickListener(this,opportunity));
            confirmSendDialog.showDialog();
        } else {
            Intent intent = new Intent(getActivity(), SaleChanceDetailActivity.class);
            intent.putExtra("opportunityId", opportunity.getId());
            intent.putExtra("staffId", opportunity.getStaffId());
            startActivity(intent);
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull to refresh clears the keyword and executor choice but keeps the stage, degree,
        // amount and estimate filters, then asks for page 1.
        keyword = "";
        searchEdit.setText("");
        executorId = null;
        executorIds = "";
        firstPage = true;
        pageNo = 1;
        // Team mode restores its staff filter and does not cache.
        if (fromTeam) {
            executorIds = filterStaffIds;
            firstPage = false;
        }
        requestSalesChances(keyword, stageCodes, contractAmount, estimateValue, degreeCodes, null,
                pageNo, 10, executorId, executorIds, responseHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the count tip slides left by its own width over 500 ms. While
        // scrolling, it slides back into place in 200 ms.
        if (scrollState == SCROLL_STATE_IDLE) {
            ObjectAnimator.ofFloat(countTip, "translationX", -countTip.getWidth())
                    .setDuration(500).start();
        } else {
            ObjectAnimator.ofFloat(countTip, "translationX", 0).setDuration(200).start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // For example, a first item of 5 with 5 visible out of 10 gives 10, which equals the
        // total, so the next page is requested if hasMore is set.
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        // Requiring at least 10 items keeps a short first page from paging. hasMore is cleared
        // before the request so that repeated scroll callbacks send only one request.
        if (totalItemCount >= 10 && lastVisibleItem == totalItemCount && hasMore) {
            hasMore = false;
            pageNo++;
            Logger.e(TAG,"page-------------------------->" + pageNo);
            Logger.e(TAG,"pageSize-------------------------->10");
            requestSalesChances(keyword, stageCodes, contractAmount, estimateValue, degreeCodes,
                    null, pageNo, 10, executorId, executorIds, responseHandler);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_select:
            if (filterPopup != null && searchBar != null) {
                // The popup is anchored below the search bar.
                filterPopup.showPop(searchBar);
            }
            break;
        case R.id.tv_structure_selection:
            Intent intent = new Intent(getActivity(), ExecutorSelectActivity.class);
            intent.putExtra("title", "筛选");
            intent.putExtra("showSearch", false);
            // onActivityResult matches request code 1014.
            startActivityForResult(intent, 1014);
            break;
        // Clearing the search keeps the current filters and restores the mode's executor filter
        // before reloading page 1.
        case R.id.btn_clear_search:
            searchEdit.setText("");
            keyword = "";
            executorId = null;
            if (fromTeam) {
                executorIds = filterStaffIds;
                firstPage = false;
            } else {
                executorIds = "";
            }
            pageNo = 1;
            requestSalesChances(keyword, stageCodes, contractAmount, estimateValue, degreeCodes,
                    null, pageNo, 10, executorId, executorIds, responseHandler);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Only an OK result with data is handled; cancelling leaves the query as it was.
        if (activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
            case 1014:
                executorId = null;
                executorIds = null;
                // Picking an executor stops caching, because the result is no longer the default
                // list.
                firstPage = false;
                int currentTab = data.getIntExtra("currentTab", 0);
                JSONObject result = JSON.parseObject(data.getStringExtra("selectedExecutors"));
                JSONArray executorIsArray = result.getJSONArray("ids");
                // Tab 1 returns one executor, whose first id becomes executorId. Any other tab
                // sends the whole id array as JSON in executorIds.
                if (currentTab == 1) {
                    executorId = executorIsArray.getInteger(0);
                } else {
                    executorIds = executorIsArray.toJSONString();
                }
                searchEdit.setText("");
                keyword = "";
                pageNo = 1;
                requestSalesChances(keyword, stageCodes, contractAmount, estimateValue, degreeCodes,
                        null, pageNo, 10, executorId, executorIds, responseHandler);
                break;
            }
        }
    }

    /**
     * Single entry point for list requests. In the report, customer, team and pick modes it forces
     * firstPage false, so their results never overwrite the default cache. HttpException is logged
     * and shown as a toast, and ends the refresh or undoes the page step; other exceptions are
     * only logged.
     */
    final void requestSalesChances(String name, String stages, String currency, String estimate,
            String degree, String order, Integer pageNo, Integer pageSize, Integer executorId,
            String executorIds, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            if (reportParam != null || customerId != null || fromTeam || selectBusiness) {
                firstPage = false;
            }
            // The report parameter and customer id come from fields, so every request carries the
            // mode's filter.
            apiClient.getSaleChanceList(reportParam, customerId, name, stages, currency, estimate,
                    degree, order, pageNo, pageSize, executorId, executorIds, responseHandler);
        } catch (HttpException he) {
            Logger.e(TAG, he.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            if (pageNo == 1) {
                refreshLayout.refreshComplete();
            } else {
                // this.pageNo is the field, while pageNo is the page that failed. For example, a
                // failed page 3 sets the field back to 2, and re-enabling hasMore lets the next
                // scroll try again.
                this.pageNo = pageNo - 1;
                hasMore = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Reloads the list by posting a SaleChanceRefreshRunnable, given this fragment, to the refresh
     * layout 100 ms later. The view must already be built.
     */
    public void doRefresh() {
        refreshLayout.postDelayed(new SaleChanceRefreshRunnable(this), 100L);
    }

}
