/*
 * Shows contacts as a paged list with pull-to-refresh, an index sidebar, and search and filter
 * controls that live in the host activity's layout. Every load goes through requestContactList,
 * and ContactListResponseHandler passes the JSON reply back to renderContactList. Page 1 clears
 * the adapter and may be cached; later pages are added when the user scrolls to the end. Pull
 * refresh, clearing the search, doSelection and scrolling each set the shared state before they
 * request: pageIndex, hasMorePages, useCache, searchKeyword and the department/staff fields. A
 * long press opens a one-item dialog whose delete result refreshes the list.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContactDetailActivity;
import com.galdetec.saleassistant.activity.crm.ContactListActivity;
import com.galdetec.saleassistant.adapter.ContactAdapter;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.entity.FilterConditionGroupEntity;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.helper.FilterConditionFactory;
import com.galdetec.saleassistant.helper.FilterPopupWindow;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.ContactApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.EmptyPlaceHolder;
import com.galdetec.saleassistant.widget.Sidebar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 联系人列表Fragment，包含联系人列表和列表头部的筛选栏
 */
public class ContactListFragment extends BaseFragment
        implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PtrHandler {

    public static String TAG = ContactListFragment.class.getSimpleName();

    /**
     * Read from the "intent_tag" argument and 0 when absent; the value 2001 makes an item click
     * return the contact to the calling activity instead of opening its details.
     */
    private int intentTag;

    private Sidebar sidebar;
    private ListView listView;
    private ContactAdapter listAdapter;

    private TextView tipText;

    // 筛选的控件
    private RelativeLayout searchLayout;
    EditText searchEditText; // 搜索编辑框
    ImageButton clearSearchButton; // 清空搜索框内容
    private TextView selectButton; // 点击此按钮显示筛选列表
    private FilterPopupWindow filterPopup;
    /**
     * Group 0 holds the contact levels and group 1 the importance degrees, in the order built in
     * initFilterData.
     */
    private List<FilterConditionGroupEntity> filterConditions;

    // 联系人API调用类
    private ContactApi contactApi;
    // 联系人列表请求的处理回调
    SessionResponseHandler listHandler;
    // 删除联系人的处理回调
    SessionResponseHandler deleteHandler;
    // 下拉刷新控件
    PtrFrameLayout ptrFrame;

    // 当前页码
    int pageIndex = 1;
    // 是否还有下一页
    private boolean hasMorePages = true;

    // 搜索关键字
    String searchKeyword;
    // 联系人级别code的Json字符串
    String contactLevelsJson;
    // 重要程度的Json字符串
    String importantDegreesJson;

    // 筛选的部门id
    Integer filterDepartmentId = null;
    // 筛选的员工id
    String filterStaffIds = "";
    // 联系人来源（客户）
    private Integer customerId;

    // 是否使用缓存数据
    boolean useCache = true;
    // 联系人级别字典
    private Map<Integer, JSONObject> levelDictionary;
    // 操作提示框
    me.drakeet.materialdialog.MaterialDialog actionDialog;

    private Staff curStaff;

    // 供列表请求回调显示结果
    static void showContactList(ContactListFragment fragment, JSONObject response) {
        // renderContactList is private, so the response handler renders through this static
        // bridge; the branch it takes depends on pageIndex when the reply arrives, not when it was
        // requested.
        fragment.renderContactList(response);
    }

    /**
     * A customerId argument turns caching off, so a list scoped to one customer neither shows nor
     * overwrites the shared "ContactList.CH" cache entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            intentTag = 0;
        } else {
            intentTag = args.getInt("intent_tag", 0);
            // containsKey is checked first because getInt returns 0 for a missing key, which could
            // not be told apart from a real id.
            customerId = args.containsKey("customerId") ? Integer.valueOf(args.getInt("customerId")) : null;
            if (customerId != null) {
                useCache = false;
            }
        }
    }

    /**
     * initFilterData must run before initListViews because the adapter is built with
     * levelDictionary; the permission, filter and search setup look views up in the activity, so
     * its layout must already be in place.
     */
    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_contact_list, container, false);

        initStaffPermission();
        // 初始化筛选数据
        initFilterData();
        // 初始化搜索框
        initSearchViews();

        // 初始化联系人列表
        initListViews();

        // 若用户有新建权限则显示添加按钮
        showAddButtonIfPermitted();

        return fragmentView;
    }

    private void initListViews() {
        // These must exist before the delayed auto-refresh fires, because onRefreshBegin calls
        // requestContactList with contactApi and listHandler.
        contactApi = new ContactApi(getActivity());
        initListHandler();
        initDeleteHandler();

        listView = (ListView) fragmentView.findViewById(R.id.listview);
        sidebar = (Sidebar) fragmentView.findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        listAdapter = new ContactAdapter(getActivity(), levelDictionary);
        listView.setAdapter(listAdapter);

        // Touching the list hides the keyboard, and the scroll listener drives both paging and the
        // sliding count tip.
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);

        // 初始化PtrFrameLayout
        ptrFrame = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        // With the fragment as the handler, a pull gesture calls checkCanDoRefresh and then
        // onRefreshBegin.
        ptrFrame.setPtrHandler(this);
        // header
        MaterialHeader pullHeader = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        pullHeader.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(pullHeader);
        ptrFrame.addPtrUIHandler(pullHeader);

        // 加载操作
        ptrFrame.postDelayed(new InitialRefreshRunnable(this), 100);

        tipText = (TextView) fragmentView.findViewById(R.id.tv_num_tip);

        // The cached reply is rendered at once, so it shows during the 100 ms delay and until the
        // refresh posted above returns page 1 and replaces it.
        if (useCache) {
            JSONObject contactListData = CacheManager.getInstance(getActivity()).getCacheData("ContactList.CH");
            if (contactListData != null) {
                renderContactList(contactListData);
            }
        }
    }

    private void initSearchViews() {
        // These views come from the activity, not from fragmentView.
        searchLayout = (RelativeLayout) getActivity().findViewById(R.id.lay_search_view);
        searchEditText = (EditText) getActivity().findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) getActivity().findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if (s.toString().length() > 0) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                }

            }
        });

        searchEditText.setOnEditorActionListener(new ContactSearchEditorActionListener(this));
    }


    private void initStaffPermission() {
        curStaff = SaleAssistantApplication.getInstance().getCurStaff();
        // 普通员工没有部门-员工的筛选项
        if (curStaff.getHasSub().equals(0) && curStaff.getIsBoss().equals(0)) {
            getActivity().findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        }
    }

    private void initFilterData() {
        // 联系人级别字典
        levelDictionary = DataDictionaryHelper.initDataDictionary(application, 5);
        // Copying the values gives one fixed order, which the level names and the list passed to
        // ContactFilterResultCallback then share.
        List<JSONObject> dictionaryList = new ArrayList<>(levelDictionary.values());
        List<String> dictionaryStringList = new ArrayList<>();
        // 去掉禁用的字典分类
        DataDictionaryHelper.filterDisableData(dictionaryList);

        // Names are read after disabled entries are removed, so name i in the level group matches
        // dictionaryList.get(i) in the callback.
        for (int i = 0; i < dictionaryList.size(); i++) {
            dictionaryStringList.add(dictionaryList.get(i).getString("name"));
        }

        String[] secondLevelList;
        if (dictionaryStringList.size() > 0) {
            // 联系人级别
            secondLevelList = new String[dictionaryStringList.size()];
            dictionaryStringList.toArray(secondLevelList);
        } else {
            // With no enabled dictionary entries, the level names come from the contact_level
            // array, while the callback still receives the empty dictionaryList.
            secondLevelList = resources.getStringArray(R.array.contact_level);
        }

        // 联系人筛选的二级列表数据源
        String[][] secondnit = {
                // 联系人级别
                secondLevelList,
                // 重要程度
                resources.getStringArray(R.array.important_degree)
        };
        // Group 0 is contact level and group 1 is importance. ContactFilterResultCallback depends on
        // this order.
        filterConditions = FilterConditionFactory.initFilterContions(
                resources.getStringArray(R.array.contact_filter_parent), secondnit);

        filterPopup = new FilterPopupWindow(getActivity(), filterConditions);
        selectButton = (TextView) getActivity().findViewById(R.id.tv_select);
        selectButton.setOnClickListener(this);

        /** 设置回调接口 */
        filterPopup.setFilterResultCallBack(new ContactFilterResultCallback(this, dictionaryList));
    }

    /**
     * On success, SuccessToastHandler toasts the server message and calls refreshList, which
     * reloads page 1 with the search and department/staff filters reset.
     */
    private void initDeleteHandler() {
        deleteHandler = new SuccessToastHandler(this, getActivity());
    }

    private void initListHandler() {
        listHandler = new ContactListResponseHandler(this, getActivity());
    }

    private void showAddButtonIfPermitted() {
        boolean addPermission = application.getPermissionMap().containsKey("contact:add");
        // The add button is shown only when the user holds "contact:add" and the host is
        // ContactListActivity.
        if (addPermission && getActivity() instanceof ContactListActivity) {
            getActivity().findViewById(R.id.menu_add).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Parses "contact_list" into Contact rows. On page 1 it also caches the reply, clears the
     * list, stops the refresh indicator, toggles the empty placeholder and sidebar, and sets the
     * total-count tip.
     */
    private void renderContactList(JSONObject response) {
        List<IndexLetter> tempContactList = new ArrayList<>();
        // 联系人列表数据解析
        JSONArray jsonArray = response.getJSONArray("contact_list");
        for (int i = 0, size = jsonArray.size(); i < size; i++) {
            // Each array element is serialised back to a string and parsed again as a Contact.
            Contact contact = JSON.parseObject(jsonArray.getJSONObject(i).toJSONString(), Contact.class);
            tempContactList.add(contact);
        }

        // 第一页需要清除原有Adapter中附加的Item信息
        if (pageIndex == 1) {
            // Pull refresh turns useCache on, while clearing the search, doSelection and a
            // customerId turn it off, so a searched or filtered page 1 never replaces the cached
            // list.
            if (useCache) {
                CacheManager.getInstance(getActivity()).setCacheData(response, "ContactList.CH");
            }
            // Clearing before setListData makes page 1 replace the rows instead of adding to them.
            listAdapter.clear();
            ptrFrame.refreshComplete();
            // 没有联系人数据的情况
            if (jsonArray.size() == 0) {
                EmptyPlaceHolder emptyHolder = (EmptyPlaceHolder) fragmentView.findViewById(R.id.empty_holder);
                emptyHolder.setHolderDrawable(R.drawable.bg_empty_contact);
                emptyHolder.setVisibility(View.VISIBLE);
                sidebar.setVisibility(View.GONE);
            } else {
                fragmentView.findViewById(R.id.empty_holder).setVisibility(View.GONE);
                sidebar.setVisibility(View.VISIBLE);
            }

            tipText.setText("");
            // With a total of 0 the tip stays empty; for example, 25 gives "共25个联系人".
            int totalCount = response.getInteger("totalCount");
            if (totalCount > 0) {
                tipText.setText("共" + totalCount + "个联系人");
            }
        }

        // Later pages are passed without clearing the adapter. A full page of 10 keeps paging on;
        // for example, a reply with 7 rows sets hasMorePages false, so onScroll requests nothing
        // more.
        listAdapter.setListData(tempContactList, 0, true);
        // 判断是否还有下一页数据
        hasMorePages = jsonArray.size() >= 10;
    }

    /*
     刷新联系人列表
     */
    public void refreshList() {
        // After 100 ms the frame auto-refreshes and onRefreshBegin runs, so this also drops the
        // search keyword and the department/staff filters.
        ptrFrame.postDelayed(new RefreshListRunnable(this), 100);
    }

    /**
     * 设置筛选的员工id
     *
     * @param filterStaffIds 员工id
     */
    public void setFilterStaffIds(String filterStaffIds) {
        this.filterStaffIds = filterStaffIds;
    }

    /**
     * 设置筛选的部门id
     *
     * @param filterDepartmentId 部门id
     */
    public void setFilterDepartmentId(Integer filterDepartmentId) {
        // The new value takes effect only on the next request, such as doSelection.
        this.filterDepartmentId = filterDepartmentId;
    }

    /**
     * 按已设置的部门和员工条件重新加载联系人列表
     */
    public void doSelection() {
        // The search text is cleared, but the department and staff values set through the setters
        // are kept; useCache false keeps this filtered page 1 out of the cache.
        searchEditText.setText("");
        searchKeyword = "";
        useCache = false;
        pageIndex = 1;
        requestContactList(null, searchKeyword, 0, contactLevelsJson, importantDegreesJson, 1, 10,
                filterDepartmentId, filterStaffIds, listHandler);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        // Returning false lets the ListView still handle the same touch for scrolling and clicks.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Contact selectedContact = (Contact) listAdapter.getItem(i);
        // With 2001 the contact goes back to the caller through setResult, and the activity then
        // finishes; otherwise the detail screen opens.
        if (intentTag == 2001) {
            Intent intent = new Intent();
            intent.putExtra("selectedContact", selectedContact);

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            intent.putExtra("contact", selectedContact);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        showContactMenu((Contact) listAdapter.getItem(i));
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        // Allows pulling only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Search and department/staff filters are reset, but contactLevelsJson and
        // importantDegreesJson are kept, so the level and importance filters survive a pull
        // refresh; page 1 is cached again unless customerId is set.
        searchKeyword = "";
        searchEditText.setText("");

        filterDepartmentId = null;
        filterStaffIds = "";
        useCache = true;
        pageIndex = 1;
        requestContactList(null, searchKeyword, 0, contactLevelsJson, importantDegreesJson, pageIndex, 10,
                filterDepartmentId, filterStaffIds, listHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // When scrolling stops, the tip slides left by its own width over 500 ms; when scrolling
        // starts, it returns over 200 ms.
        if (i == SCROLL_STATE_IDLE) {
            // 向左移出屏幕
            ObjectAnimator.ofFloat(tipText, "translationX", -tipText.getWidth()).setDuration(500).start();
        } else {
            // 移回原位
            ObjectAnimator.ofFloat(tipText, "translationX", 0).setDuration(200).start();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires when the last row is visible; for example, 10 rows with first visible 4 and 6
        // visible gives 4 + 6 = 10, so page 2 is requested.
        if (totalItemCount >= 10 && firstVisibleItem + visibleItemCount == totalItemCount && hasMorePages) {
            // It is cleared before the request because onScroll fires many times while the last
            // row stays visible; renderContactList sets it again from the reply size.
            hasMorePages = false;
            pageIndex++;
            Logger.e(TAG, "page-------------------------->" + pageIndex);
            Logger.e(TAG, "pageSize-------------------------->" + (10));
            requestContactList(null, searchKeyword, 0, contactLevelsJson, importantDegreesJson, pageIndex, 10,
                    filterDepartmentId, filterStaffIds, listHandler);
        }
    }

    final void requestContactList(String name, String keyword, Integer fromType, String levels,
                                  String contactImportant, Integer page, Integer pagesize, Integer departmentId, String staffIds,
                                  final com.loopj.android.http.ResponseHandlerInterface handler) {
        // A customerId forces caching off on every request, even after onRefreshBegin has set it
        // to true.
        if (customerId != null) {
            useCache = false;
        }
        try {
            // On HttpException the handler is never called, so the paging and refresh state is
            // restored here and the user gets a toast.
            contactApi.getContactlist(name, keyword, fromType, levels, contactImportant, page,
                    pagesize, departmentId, staffIds, customerId, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            // For example, a failed page 3 sets pageIndex back to 2 and re-enables paging, so the
            // next scroll to the end asks for page 3 again.
            if (pageIndex > 1) {
                pageIndex--;
                hasMorePages = true;
            } else {
                // A failed page 1 only needs the pull indicator stopped, since pageIndex is
                // already 1.
                ptrFrame.refreshComplete();
            }
            toaster.showToast(R.string.network_exception);
        }
    }

    final void requestDeleteContact(Integer contactId, final com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            // A reply goes to the handler (SuccessToastHandler from the long-press menu); an
            // HttpException only logs and toasts, and the list is left as it is.
            contactApi.deleteContact(contactId, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 长按联系人事件监听，弹出操作菜单
     */
    private void showContactMenu(final Contact contact) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_dialog_content_view_list, R.id.tv_item_name);
        // This single entry is position 0, which ContactActionClickListener treats as delete.
        arrayAdapter.add("删除联系人");

        ListView dialogMenuList = new ListView(getActivity());
        dialogMenuList.setLayoutParams(new ViewGroup.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.MATCH_PARENT));
        // Converts 8 dp to pixels; at density 2.0 this gives 16, and the cast truncates any
        // fraction.
        int padding5to = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        dialogMenuList.setPadding(0, padding5to, 0, padding5to);

        dialogMenuList.setAdapter(arrayAdapter);

        dialogMenuList.setOnItemClickListener(new ContactActionClickListener(this, contact));

        // Kept in a field so ContactActionClickListener can dismiss it after a choice.
        actionDialog = new me.drakeet.materialdialog.MaterialDialog(getActivity()).setTitle("选择操作").setContentView(dialogMenuList);
        actionDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select: // 选择筛选条件
                // The popup is anchored to the search bar layout.
                filterPopup.showPop(searchLayout);
                break;
            case R.id.btn_clear_search: // 清除搜索栏
                // Clears the keyword and the department/staff filters, but keeps the level and
                // importance filters; it reloads page 1 without caching.
                searchEditText.setText("");
                searchKeyword = "";
                filterDepartmentId = null;
                filterStaffIds = "";
                useCache = false;
                pageIndex = 1;
                requestContactList(null, searchKeyword, 0, contactLevelsJson, importantDegreesJson, 1, 10,
                        filterDepartmentId, filterStaffIds, listHandler);
                break;
        }
    }
}
