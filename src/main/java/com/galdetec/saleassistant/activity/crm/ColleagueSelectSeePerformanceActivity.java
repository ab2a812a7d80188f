/*
 * Shows a letter-indexed, paged list of colleagues with pull-to-refresh and returns the tapped one
 * to the calling screen as an activity result. Setup wires the list, the sidebar and the refresh
 * header, then posts a delayed task that starts the first load. Pages of 10 are requested through
 * TeamApi with one shared response handler. loadStaffList turns a response's "staff_list" into
 * adapter rows. pageNo and hasMore are shared by the scroll listener, the refresh handler, the
 * loader and the failure path: together they track which page was asked for last and whether
 * another may be requested.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.ColleaguePerformanceAdapter;
import com.galdetec.saleassistant.api.TeamApi;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.widget.Sidebar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

public class ColleagueSelectSeePerformanceActivity extends ActivityBase implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = ColleagueSelectSeePerformanceActivity.class.getSimpleName();
    // 下拉刷新View
    PtrFrameLayout ptrFrame;
    private Sidebar sidebar;
    // 联系人列表
    private ListView listView;
    private ColleaguePerformanceAdapter staffAdapter;
    // 联系人API接口操作类
    private TeamApi colleagueApi;

    private SessionResponseHandler responseHandler;// 联系人列表数据
    /**
     * One-based index of the last page requested. Refresh resets it to 1 and scrolling to the
     * bottom advances it.
     */
    int pageNo = 1;
    /**
     * Gate for loading more. It is false while a next-page request is pending and after a page
     * came back with fewer than 10 rows.
     */
    boolean hasMore = true;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_colleague_performance_list);
        findTitleBarById();
        setTitleBarTitle("选择下属");
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();
        initViews();
    }

    private void initViews() {
        // 联系人API接口操作
        colleagueApi = new TeamApi(context);
        // 初始化联系人ResponseHandler
        initResponseHandler();

        // 设置联系人列表,右侧字母导航
        listView = (ListView) findViewById(R.id.listview);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        // 显示联系人列表数据
        staffAdapter = new ColleaguePerformanceAdapter(this);
        listView.setAdapter(staffAdapter);

        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // 设置下拉刷新
        ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        ptrFrame.setPtrHandler(this);

        // 下拉刷新头部显示
        final MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        // The first load is not started inline. It runs 100 ms later, after this setup has
        // returned.
        ptrFrame.postDelayed(new ColleagueRefreshTask(this), 100);
    }

    private void initResponseHandler() {
        responseHandler = new ColleagueSelectPerformanceCallback(this, this);
    }

    /**
     * 处理联系人列表数据.
     */
    void loadStaffList(JSONObject dataJson) {
        // Each Staff is copied into a list of IndexLetter because the adapter takes that type.
        // Every row in the adapter is therefore a Staff, which onItemClick relies on.
        List<Staff> listData = JSON.parseArray(dataJson.getString("staff_list"), Staff.class);
        List<IndexLetter> indexLetterList = new ArrayList<IndexLetter>();
        for(Staff staff : listData){
            indexLetterList.add(staff);
        }
        // Page 1 comes from a refresh, so old rows are cleared and the refresh header is closed.
        // Later pages append to what is shown.
        if (pageNo == 1) {
            staffAdapter.clear();
            ptrFrame.refreshComplete();
        }
        staffAdapter.setListData(indexLetterList, 0, true);
        Logger.e(TAG, "listSize-------------------------->" + listData.size());
        // Page size is fixed at 10. With 7 rows returned, hasMore becomes false. With exactly 10
        // it stays true, so the next scroll fetches another page; if that page is empty, it then
        // turns hasMore off.
        if (listData.size() < 10) {
            // 不足一页，没有更多数据
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {
    }

    // listview点击事件处理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds because only Staff objects are put into the adapter. The result carries
        // the row under the "staff" key with RESULT_OK, then the screen closes.
        Staff staff = (Staff) staffAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("staff", (Parcelable) staff);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * scrollState 有3种状态，分别是SCROLL_STATE_FLING (手指用力滑了一下，如惯性滑动)
     * SCROLL_STATE_IDLE (停止滑动) SCROLL_STATE_TOUCH_SCROLL (手指正在拖动)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fewer than 10 rows in total means the first page was already short, so there is nothing
        // more to fetch.
        if (totalItemCount < 10) {
            // 不足一页，无需加载更多
            return;
        }
        // 判断是否滚动到底部
        if (firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {
            // hasMore is cleared before the request is sent. onScroll keeps firing while the list
            // sits at the bottom, and this stops duplicate requests for the same page.
            hasMore = false;
            pageNo++;
            Logger.e(TAG, "page-------------------------->" + pageNo);
            Logger.e(TAG, "pageSize-------------------------->" + 10);
            // Uses the same page size and fixed arguments as the refresh path. Only the page
            // number differs.
            fetchStaffPage(pageNo, 10, 1, 1, 0, responseHandler);
        }

    }

    /**
     * 是否应该执行刷新操作.
     *
     * @return true 执行刷新; false 不执行刷新.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        // Pull-to-refresh starts only when the list content is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout layout) {
        // A refresh restarts at page 1. hasMore is not touched here; loadStaffList sets it again
        // from the size of the returned page.
        pageNo = 1;
        fetchStaffPage(pageNo, 10, 1, 1, 0, responseHandler);
    }

    /**
     * 获取同事列表
     */
    private void fetchStaffPage(Integer currentPage, Integer pageSize,
                                Integer groupId, Integer fetchType, Integer status,
                                com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            colleagueApi.getTeamAndColleaguesList(null, null, null, currentPage, pageSize, groupId,
                    fetchType, status, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // Only an exception thrown by the call itself lands here. For a later page, pageNo is
            // rolled back and hasMore reopened so the next scroll to the bottom retries the same
            // page. For example, if page 3 fails, pageNo goes back to 2 and the retry asks for 3
            // again.
            if (currentPage > 1) {
                // 加载更多失败，恢复页码以便重新加载
                pageNo = currentPage - 1;
                hasMore = true;
            }
        }
    }

}
