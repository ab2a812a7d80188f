/*
 * Shows the tasks the user has sent in a paged pull-to-refresh list, seeded from the cached first
 * page under "SendTaskList.CH". renderTaskList handles the cached response and each response
 * object. For page 1 it caches the response, clears the adapter and ends the refresh, and for
 * every page it sets hasMore from the row count. Scrolling to the end requests further pages of
 * 10, and pull-to-refresh restarts from page 1. Tapping a task either returns it to the caller
 * after a confirm dialog or opens TaskSendDetailActivity.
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
import com.galdetec.saleassistant.activity.platform.TaskListActivity;
import com.galdetec.saleassistant.activity.platform.TaskSendDetailActivity;
import com.galdetec.saleassistant.adapter.TaskAdapter;
import com.galdetec.saleassistant.api.TaskApi;
import com.galdetec.saleassistant.entity.TaskEntity;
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
 * 任务列表展示
 */
public class TaskSendListFragment extends BaseFragment implements
        AbsListView.OnScrollListener, android.widget.AdapterView.OnItemClickListener,
        PtrHandler {

    public static String TAG = TaskSendListFragment.class.getSimpleName();

    private ListView listView;
    private TaskAdapter adapter;
    private TaskApi taskApi;
    private SessionResponseHandler callback;
    /**
     * Package-private, so other classes in this package can reach the pull-to-refresh container.
     */
    PtrFrameLayout refreshLayout;

    // 当前分页
    private int pageIndex = 1;
    // 是否有下页
    private boolean hasMore = true;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_task_list, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        // The TaskApi comes from the host activity, so this fragment must be hosted by a
        // TaskListActivity.
        taskApi = ((TaskListActivity) getActivity()).getTaskApi();
        initCallback();
        listView = (ListView) fragmentView.findViewById(R.id.lv_task);
        adapter = new TaskAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // 下拉刷新视图
        refreshLayout = (PtrFrameLayout)fragmentView.findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The network load is not started here; a TeamListAutoRefreshTask is posted to run 100 ms
        // later.
        refreshLayout.postDelayed(new TeamListAutoRefreshTask(this), 100);
        //获取缓存数据
        JSONObject obj = CacheManager.getInstance(getActivity()).getCacheData("SendTaskList.CH");
        if(obj != null){
            renderTaskList(obj);
        }
    }

    private void initCallback() {
        callback = new TaskListActivityCallback(this, getActivity());
    }

    /**
     * 在listview中纯在数据 展示
     */
    final void renderTaskList(JSONObject obj) {
        // 返回结果
        String list = obj.getString("task_list");
        List<TaskEntity> listSize = JSON.parseArray(list, TaskEntity.class);
        // 首页数据替换原来数据
        if (pageIndex == 1) {
            //存储首页数据
            CacheManager.getInstance(getActivity()).setCacheData(obj, "SendTaskList.CH");
            adapter.clear();
            refreshLayout.refreshComplete();
        }
        adapter.setList(listSize, true);
        Logger.e(TAG, "listSize-------------------------->" + listSize.size());
        // 判断是否有下一页数据（每页10条）
        if (listSize.size() < 10) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    /**
     * 请求发送的任务列表
     */
    private void requestSendTaskList(int pageIndex, int pageSize,
            com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            taskApi.taskSendList(pageIndex, pageSize, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // This checks the field. A failure on page 4 sets it back to 3 with hasMore true, so
            // the next scroll to the bottom retries page 4.
            if (this.pageIndex == 1) {
                refreshLayout.refreshComplete();
            } else {
                this.pageIndex--;
                hasMore = true;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // A next page is requested only when the list holds at least 10 rows and its last row is
        // visible.
        if (totalItemCount >= 10
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            if (hasMore) {
                // Cleared first so that repeated onScroll calls at the bottom send one request;
                // renderTaskList restores it.
                hasMore = false;
                pageIndex++;
                Logger.e(TAG, "page-------------------------->" + pageIndex);
                Logger.e(TAG, "pageSize-------------------------->10");
                requestSendTaskList(pageIndex, 10, callback);
            }
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout rootView, View content,
            View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(rootView, content,
                header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout rootView) {
        // Page 1 makes the next rendered response replace the cached copy and clear the adapter.
        pageIndex = 1;
        requestSendTaskList(pageIndex, 10, callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TaskEntity entity = (TaskEntity) adapter.getItem(position);
        // Flag 1 marks entities from this list; TaskListFragment sets 0 on its entities.
        entity.setFlag(1);
        if (getActivity().getIntent().getBooleanExtra("isSelectBusiness", false)) {
            ConfirmSendDialog confirmSendDialog = new ConfirmSendDialog(getActivity(), entity);
            confirmSendDialog.setOnDialogPositiveButtonClickListener(new TaskSendConfirmListener(this, entity));
            confirmSendDialog.showDialog();
        } else {
            Intent intent = new Intent(getActivity(), TaskSendDetailActivity.class);
            intent.putExtra("task", entity);
            // Started without a request code, so returning from the detail triggers no refresh
            // here; callers can use refreshList instead.
            startActivity(intent);
        }
    }

    /**
     * Public entry for outside callers; it posts a TaskAutoRefreshTask to run 100 ms later.
     */
    public void refreshList() {
        refreshLayout.postDelayed(new TaskAutoRefreshTask(this), 100);
    }
}
