/*
 * Shows a paged list of contracts, loaded ten at a time through ContractApi, with a keyword
 * search, a status/type/amount filter popup and an executor picker. onCreate fixes the mode from
 * the arguments: report detail, a customer from the host activity's intent, contract selection,
 * team, or the default list when no arguments are given. Every load goes through loadContracts
 * with the fields that hold the current keyword, filters, executor scope and page. The one shared
 * response handler passes each reply to renderContracts. Page 1 replaces the list and may be
 * cached under ContractList.CH, and that cache is shown on start before the first request.
 * Scrolling to the bottom asks for the next page while hasMore is set.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.adapter.ContractAdapter;
import com.galdetec.saleassistant.api.ContractApi;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.FilterConditionFactory;
import com.galdetec.saleassistant.helper.FilterPopupWindow;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 合同列表
 */
public class ContractListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {
    /**
     * Log tag for the paging messages and request errors.
     */
    public static String TAG = ContractListFragment.class.getSimpleName();
    /**
     * Set from the report-detail argument; when present it goes with every request and hides the
     * structure button.
     */
    private ParamFromReportDetail reportDetailParam;
    /**
     * Id of the customer from the host activity's intent, sent with each request to limit the list
     * to that customer.
     */
    private Integer customerId;
    // 是否是合同选择
    private boolean selectMode = false;
    // ================================ API handler=========================================
    private ContractApi contractApi;
    /**
     * 合同数据展示
     */
    private ListView listView;
    /**
     * Built with the status dictionary and cleared only when a page 1 reply arrives.
     */
    private ContractAdapter contractAdapter;
    /**
     * Shows the total from page 1; it slides out of view while the list is idle and back in while
     * it scrolls.
     */
    private TextView totalTipView;
    // 第一个部分筛选view
    private RelativeLayout searchLayout;
    EditText searchEdit;
    ImageButton clearSearchButton;
    /**
     * Text last submitted from the keyboard, sent as the keyword with every page of the same
     * query.
     */
    String keyword;
    // 筛选的条件
    String typeFilter;
    /**
     * The three filter fields are sent unchanged with every load; search, refresh, clear and
     * executor picks all keep them.
     */
    String statusFilter;
    String amountFilter;
    // 团队列表过来的员工id参数
    String teamStaffIds;
    /**
     * Page of the last request, starting at 1; every reset to 1 makes renderContracts replace the
     * list.
     */
    int page = 1;
    /**
     * Turns false once a page comes back with fewer than 10 rows, which stops onScroll from asking
     * for more.
     */
    private boolean hasMore = true;
    /**
     * Single executor picked on the picker's tab 1; null otherwise.
     */
    Integer selectedExecutorId = null;
    /**
     * JSON array text of executor ids, or the team staff ids in team mode, or empty when there is
     * no executor scope.
     */
    String selectedExecutorIds = "";

    // 是否使用缓存
    boolean useCache = true;
    /**
     * One handler shared by every load, created in initContractApi before the first request can be
     * sent.
     */
    SessionResponseHandler responseHandler;
    PtrFrameLayout pullRefreshLayout;
    private TextView filterButton, structureSelectButton;
    private List<FilterConditionGroupEntity> filterGroups;
    private FilterPopupWindow filterPopup;
    /**
     * True only when arguments carry no report param, no customer and no select flag; every reset
     * then keeps the team staff ids as the executor scope.
     */
    boolean teamFilterMode = false;
    // 类型
    private Map<Integer, JSONObject> contractTypeDict;
    // 状态
    private Map<Integer, JSONObject> statusDict;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any arguments bundle turns caching off at the end, so only a fragment created without
        // arguments reads the cache at start.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Report mode comes first; customer, select and team modes are checked only when this
            // argument is absent.
            reportDetailParam = bundle.getParcelable("param_from_report_detail");
            if (reportDetailParam == null) {
                // 客户详情点击合同列表
                Intent intent = getActivity().getIntent();
                // 客户详情点击合同列表
                Customer customer = intent.getParcelableExtra("customer");
                if (customer != null) {
                    customerId = customer.getId();
                } else {
                    // 选择合同
                    selectMode = bundle.getBoolean("isSelectBusiness", false);
                    // Select mode and team mode exclude each other here.
                    if (!selectMode) {
                        teamStaffIds = bundle.getString("filterStaffIdsFromTeam");
                        teamFilterMode = true;
                    }
                }
            }
            this.useCache = false;
        }

    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_contract, null);
        // The order matters: initListView builds the adapter from statusDict, set in
        // initFilterView, and updateStructureVisibility uses the button found in initSearchView.
        initFilterView();
        initSearchView();
        initListView();
        updateStructureVisibility();
        return fragmentView;
    }
    /**
     * 初始化筛选数据
     */
    private void initFilterView()
    {
        // 合同类型
        contractTypeDict = DataDictionaryHelper.initDataDictionary(application, 2);
        // 合同状态
        statusDict = DataDictionaryHelper.initDataDictionary(application, 1);
        // 加载筛选栏
        // 筛选类型
        List<JSONObject> typeList = new ArrayList<>(contractTypeDict.values());
        List<String> t_filter_type = new ArrayList<>();
        // The same filtered list supplies the names shown in the popup and the codes read in
        // ContractFilterResultListener. A selected child position therefore indexes the same entry in
        // both.
        DataDictionaryHelper.filterDisableData(typeList);
        for (int i = 0; i < typeList.size(); i++) {
            t_filter_type.add(typeList.get(i).getString("name"));
        }
        String[] filter_type;
        // When no enabled type names remain, the popup shows the contract_type resource array
        // instead.
        if (t_filter_type.size() > 0) {
            filter_type = new String[t_filter_type.size()];
            t_filter_type.toArray(filter_type);
        } else {
            filter_type = resources.getStringArray(R.array.contract_type);
        }
        // 筛选状态
        List<JSONObject> statusList = new ArrayList<>(statusDict.values());
        List<String> t_filter_status = new ArrayList<>();
        DataDictionaryHelper.filterDisableData(statusList);
        for (int i = 0; i < statusList.size(); i++) {
            t_filter_status.add(statusList.get(i).getString("name"));
        }
        String[] filter_status;
        // Same fallback for statuses, using the contract_status resource array.
        if (t_filter_status.size() > 0) {
            filter_status = new String[t_filter_status.size()];
            t_filter_status.toArray(filter_status);
        } else {
            filter_status = resources.getStringArray(R.array.contract_status);
        }

        String[] filter_str;
        filter_str = resources.getStringArray(R.array.contract_amount);
        // Group order status, type, amount must match contract_filter_parent and the group indexes
        // 0, 1, 2 tested in ContractFilterResultListener.
        final String[][] filter_value = {filter_status, filter_type, filter_str};
        filterGroups = FilterConditionFactory.initFilterContions(
                resources.getStringArray(R.array.contract_filter_parent),
                filter_value, new int[]{2});
        filterPopup = new FilterPopupWindow(getActivity(), filterGroups);
        filterButton = (TextView) fragmentView.findViewById(R.id.tv_select);
        filterButton.setOnClickListener(this);
        // The listener gets the same filtered status and type lists whose names fill the popup.
        filterPopup.setFilterResultCallBack(new ContractFilterResultListener(this, statusList, typeList));
    }

    private void initListView() {
        contractApi = new ContractApi(getActivity());
        // The handler must exist before any load, including the one scheduled below.
        initContractApi();

        listView = (ListView) fragmentView.findViewById(R.id.listview);
        contractAdapter = new ContractAdapter(getActivity(), statusDict);
        listView.setAdapter(contractAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setDividerHeight(0);
        // 设置 pull
        pullRefreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        pullRefreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(pullRefreshLayout);
        pullRefreshLayout.setHeaderView(header);
        pullRefreshLayout.addPtrUIHandler(header);
        // Runs 100 ms later, so a cached list rendered below is on screen before that runnable.
        pullRefreshLayout.postDelayed(new ContractRefreshRunnable(this), 100L);

        this.totalTipView = (TextView) fragmentView.findViewById(R.id.tv_num_tip);
        // useCache is still true here only when onCreate saw no arguments.
        if(this.useCache){
            JSONObject jsonObject = CacheManager.getInstance(getActivity()).getCacheData("ContractList.CH");
            if(jsonObject != null)
                renderContracts(jsonObject);
        }
    }

    /**
     * 初始化搜索栏
     */
    private void initSearchView() {
        structureSelectButton = (TextView) fragmentView.findViewById(R.id.tv_structure_selection);
        structureSelectButton.setOnClickListener(this);
        searchLayout = (RelativeLayout) fragmentView.findViewById(R.id.lay_search_view);
        searchEdit = (EditText) fragmentView.findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) fragmentView.findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 点击键盘搜索逻辑
        searchEdit.setOnEditorActionListener(new EditorActionListener(this));

    }

    /**
     * 没有下属且不是老板，或团队、报表、客户详情进入时，隐藏组织结构筛选按钮
     */
    private void updateStructureVisibility(){
        Staff curStaff = SaleAssistantApplication.getInstance().getCurStaff();
        // Each check below can only hide the button; none of them shows it again.
        if (curStaff.getHasSub().equals(0) && curStaff.getIsBoss().equals(0))
            structureSelectButton.setVisibility(View.GONE);
        // 如果是团队模式或者报表模式，不显示按钮
        if(teamFilterMode)
            structureSelectButton.setVisibility(View.GONE);
        // 客户详情不显示
        if(this.reportDetailParam != null | this.customerId != null)
            structureSelectButton.setVisibility(View.GONE);
    }
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~数据加载逻辑~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    private void initContractApi() {
        responseHandler = new ContractListResponseHandler(this, getActivity());
    }
    /**
     * 数据处理
     */
    final void renderContracts(JSONObject response) {
        String contracts = response.getString("contract_list");
        List<ContractEntity> contractEntities = JSON.parseArray(contracts, ContractEntity.class);
        // 缓存
        if (page == 1) {
            // Only page 1 is cached and only while useCache is true, so a keyword, executor or
            // mode-scoped result never replaces the stored list.
            if(useCache)
                CacheManager.getInstance(getActivity()).setCacheData(response, "ContractList.CH");
            contractAdapter.clear();
            pullRefreshLayout.refreshComplete();
            totalTipView.setText("");
            // Unboxed straight to int, so a page 1 reply must carry totalCount.
            int totalCount = response.getInteger("totalCount");
            if (totalCount > 0) {
                totalTipView.setText("共" + totalCount + "个合同");
            }
        }
        contractAdapter.setList(contractEntities, true);
        // A page shorter than the 10 requested rows counts as the last: 7 rows sets hasMore false,
        // while exactly 10 keeps it true and the next scroll asks for a page that may come back
        // empty.
        if (contractEntities.size() < 10) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ContractEntity contractEntity = (ContractEntity) contractAdapter.getItem(position);
        // In select mode a confirmed row is returned to the caller under "businessData" and the host
        // activity finishes. Otherwise the detail screen opens.
        if (selectMode) {
            ConfirmSendDialog confirmSendDialog = new ConfirmSendDialog(getActivity(), contractEntity);
            confirmSendDialog.setOnDialogPositiveButtonClickListener(new com.galdetec.saleassistant.widget.DialogPositiveListener() {
                @Override
                public void onDialogPositiveButtonClick() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("businessData", contractEntity);
                    intent.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
            confirmSendDialog.showDialog();
        } else {
            // 显示新的activity
            Intent intent = new Intent(getActivity(),
                    ContractDetailActivity.class);
            // The detail screen gets the contract id and the owning staff id.
            intent.putExtra("contractId", contractEntity.getId());
            intent.putExtra("staffId", contractEntity.getStaffId());
            startActivity(intent);
        }

    }
    /**
     * pull to refresh
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
        // Uses the library default, which allows a pull only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A pull clears the keyword, the search box and the executor choice and restarts at page
        // 1, but keeps the status, type and amount filters.
        keyword = "";
        searchEdit.setText("");
        selectedExecutorId = null;
        selectedExecutorIds = "";
        // Caching goes back on for the default list; team mode turns it off just below, and
        // loadContracts turns it off for report, customer and select modes.
        useCache = true;
        page = 1;
        if(teamFilterMode){
            selectedExecutorIds = teamStaffIds;
            useCache = false;
        }
        loadContracts(keyword,"", statusFilter, typeFilter, amountFilter, null, page,
                10, selectedExecutorId, selectedExecutorIds, responseHandler);
    }

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~分页处理~~~~~~~~~~~~~~~~~~~~~~~~~~~
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is the idle state: the count tip slides left by its own width over 500 ms, and any
        // scrolling brings it back in 200 ms.
        if (scrollState == 0)
            ObjectAnimator.ofFloat(totalTipView, "translationX", new float[]{-totalTipView.getWidth()}).setDuration(500L).start();
        else {
            ObjectAnimator.ofFloat(totalTipView, "translationX", new float[]{0.0F}).setDuration(200L).start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging starts only once a full page is loaded; e.g. 10 rows with first visible 4 and 6
        // visible gives 4 + 6 == 10, so page 2 is requested.
        if (totalItemCount >= 10) {
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMore) {
                // Cleared before requesting so repeated onScroll calls at the bottom do not fetch
                // the same page twice. renderContracts sets it again, and loadContracts sets it
                // back when the request cannot be sent.
                hasMore = false;
                page++;
                Logger.e(TAG, "page-------------------------->" + page);
                Logger.e(TAG, "pageSize-------------------------->10");
                loadContracts(keyword, "", statusFilter, typeFilter, amountFilter,
                        null, page, 10, selectedExecutorId,selectedExecutorIds, responseHandler);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                // 筛选
                filterPopup.showPop(searchLayout);
                break;
            case R.id.tv_structure_selection:
                Intent intent = new Intent(getActivity(), ExecutorSelectActivity.class);
                intent.putExtra("title", "筛选");
                intent.putExtra("showSearch", false);
                // 1014 is the request code that onActivityResult matches for the picker's result.
                startActivityForResult(intent, 1014);
                break;
            case R.id.btn_clear_search:
                // 点击清除按钮
                // 1. 清空搜索栏，keyword
                this.searchEdit.setText("");
                keyword= "";
                selectedExecutorId = null;
                // Team mode falls back to the team staff ids rather than to no executor scope.
                if(teamFilterMode)
                    selectedExecutorIds = teamStaffIds;
                else
                    selectedExecutorIds = "";
                // Back to page 1 so the reply replaces the list, with the status, type and amount
                // filters kept.
                page = 1;
                loadContracts(keyword,"", statusFilter, typeFilter, amountFilter,
                        null, page, 10,
                        selectedExecutorId, selectedExecutorIds, responseHandler);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // A cancelled pick or one without data leaves the current scope and list untouched.
        if((resultCode == activity.RESULT_OK) && data != null){
            switch (requestCode){
                case 1014:
                    // 重新计算筛选
                    selectedExecutorId = null;
                    // an executor-scoped first page is not the cached full list
                    useCache = false;
                    // This still sets the field, since the local array of the same name is
                    // declared below; from there on the fields need this.
                    selectedExecutorIds = null;
                    int currentTab = data.getIntExtra("currentTab", 0);
                    JSONObject result = JSONObject.parseObject(data.getStringExtra("selectedExecutors"));
                    JSONArray selectedExecutorIds = result.getJSONArray("ids");
                    // Tab 1 sends only the first id as a single executor, e.g. ids [5, 8] gives
                    // executorId 5; any other tab sends the whole array text, here "[5,8]", as
                    // executorIds.
                    if(currentTab == 1){
                        this.selectedExecutorId = selectedExecutorIds.getInteger(0);
                    }else{
                        this.selectedExecutorIds = selectedExecutorIds.toJSONString();
                    }
                    this.searchEdit.setText("");
                    this.keyword = "";
                    page = 1;
                    loadContracts(keyword,"", statusFilter, typeFilter, amountFilter,
                            null, page, 10, selectedExecutorId, this.selectedExecutorIds, responseHandler);
                    break;
            }
        }
    }

    /**
     * 加载合同
     */
    final void loadContracts(String keyword,String sortField, String status, String type, String amount,
                             Integer deptId, Integer page, Integer pageSize, Integer executorId,
                             String executorIds, com.loopj.android.http.ResponseHandlerInterface handler){
        try {
            // These modes never write the cache, whatever the caller set before.
            if(reportDetailParam != null | this.customerId != null | this.teamFilterMode | this.selectMode)
                this.useCache = false;
            contractApi.getContractList(reportDetailParam, customerId, keyword, sortField, status,
                    type, amount, deptId, page, pageSize, executorId, executorIds, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // The page parameter hides the field. A failed first page only stops the refresh
            // spinner; a failed later page, e.g. 3, sets the field back to 2 and restores hasMore,
            // so the next scroll to the bottom asks for page 3 again.
            if (page == 1) {
                pullRefreshLayout.refreshComplete();
            } else {
                this.page = page - 1;
                hasMore = true;
            }
        } catch (Exception e) {
            // Any other exception is only logged, with no toast and no change to page or hasMore.
            Logger.e(TAG, e.getLocalizedMessage());
        }
    }

    public void doRefresh() {
        // After 100 ms autoRefresh puts the layout into its refreshing state, which calls
        // onRefreshBegin and reloads page 1.
        pullRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullRefreshLayout.autoRefresh();
            }
        }, 100);
    }
}
