/*
 * Lists push messages page by page, showing either all of them or one category given by the
 * "classification" extra. Pull-to-refresh resets page to 1 and requests it, and scrolling to the
 * last row requests the next page while hasMore allows. On page 1, handleMessageList clears the
 * list and, for the unfiltered list, stores the reply in CacheManager so the next visit shows it
 * at once; restoreAfterFailedRequest rolls page and hasMore back after a failure. Tapping a row
 * opens a popup, a detail screen chosen by the message's sub-name, or a web page, depending on the
 * message type.
 */
package com.galdetec.saleassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.crm.ShowWebContentActivity;
import com.galdetec.saleassistant.activity.platform.AnnouncementDetailActivity;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskReceiveDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskSendDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.adapter.DynamicMessageAdapter;
import com.galdetec.saleassistant.adapter.DynamicMessageCategoryAdapter;
import com.galdetec.saleassistant.api.HomePageApi;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.DynamicMessage;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.DynamicMessagePopup;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 全部消息
 */
@SuppressWarnings("deprecation")
public class DynamicMessageListActivity extends SwipeBackActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = DynamicMessageListActivity.class.getSimpleName();

    private HomePageApi pushMessageApi;

    private SessionResponseHandler responseHandler;

    private ListView listView;

    private DynamicMessageAdapter messageAdapter;

    /**
     * Page most recently requested. handleMessageList and restoreAfterFailedRequest treat 1 as a
     * refresh and any higher value as a later page.
     */
    private int page = 1;// 下拉刷新 page 从 1 开始

    /**
     * Also a guard against duplicate loads; only handleMessageList or a failed request sets it back.
     */
    private boolean hasMore = true;

    PtrFrameLayout refreshLayout;

    /**
     * Category filter sent with every request. null means all messages, and it is the only case in
     * which the cached list is shown or written.
     */
    private Integer classification;

    private DynamicMessagePopup messagePopMenu;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_message_list);
        findTitleBarById();
        setTitleBarTitle(R.string.dynamic_all_message);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            classification = null;
        } else {
            // If extras exist but lack the key, the category defaults to 1. Titles are indexed
            // from zero, so classification 3 shows categoryNames[2].
            classification = extras.getInt("classification", 1);
            setTitleBarTitle(DynamicMessageCategoryAdapter.categoryNames[classification - 1]);
        }

        setupViews();
    }

    private void setupViews() {
        pushMessageApi = new HomePageApi(this);
        initResponseHandler();

        listView = (ListView) findViewById(R.id.listview);
        messageAdapter = new DynamicMessageAdapter(this, true);
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // 下拉刷新
        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        final MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The runnable is posted with a 100 ms delay, so it runs only after the cached list below
        // has been loaded into the adapter.
        refreshLayout.postDelayed(new DynamicMessageRefreshRunnable(this), 100);

        // 只有 classification 等于 null 才使用缓存
        JSONObject jsonResult = CacheManager.getInstance(context)
                .getCacheData("AllMessageList.CH");
        if (jsonResult != null && classification == null) {
            handleMessageList(jsonResult);
        }
    }

    private void initResponseHandler() {
        // One handler object serves every list request, both refreshes and later pages.
        responseHandler = new DynamicMessageListCallback(this, this);
    }

    /**
     * 处理消息列表.
     *
     * @param jsonResult 返回的结果
     */
    void handleMessageList(JSONObject jsonResult) {
        // Each reply carries its messages as a JSON array string under "pushMessage_list", which
        // is parsed into DynamicMessage objects.
        List<DynamicMessage> listSize = JSON.parseArray(jsonResult.getString("pushMessage_list"),
                DynamicMessage.class);
        // On page 1 the old rows are cleared first, so a refresh starts the list over, and the
        // pull-to-refresh header is closed.
        if (page == 1) {
            messageAdapter.clear();
            refreshLayout.refreshComplete();

            // 只缓存所有数据的商列表
            if (classification == null) {
                CacheManager.getInstance(context).setCacheData(jsonResult, "AllMessageList.CH");
            }
        }
        messageAdapter.setList(listSize, true);
        Logger.e(TAG, "listSize-------------------------->" + listSize.size());
        // The page size is 10, so a short page marks the end. A reply of 7 rows sets hasMore to
        // false and stops paging. Exactly 10 rows keeps it true, and the next scroll to the bottom
        // asks for another page, which may come back empty.
        if (listSize.size() < 10) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    /**
     * After a failed request: ends the page-1 refresh, or undoes the page step so paging resumes.
     */
    void restoreAfterFailedRequest() {
        if (page == 1) {
            refreshLayout.refreshComplete();
        } else {
            // Example: if page 3 fails, page drops back to 2 and hasMore becomes true, so the next
            // scroll to the bottom asks for page 3 again.
            page--;
            hasMore = true;
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {

    }

    /**
     * 请求消息列表
     */
    private void requestMessageList(Integer classification, Integer type, Integer page, Integer pageSize,
                                    com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // On HttpException the handler is never called, so the refresh is ended or the page step
        // undone here.
        try {
            pushMessageApi.getPushMessageList(classification, type, page, pageSize, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            restoreAfterFailedRequest();
        }
    }

    /**
     * 拉到顶部时 检查是否可以刷新.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * 下拉刷新.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting page to 1 makes handleMessageList replace the list and close the header when
        // the reply arrives. Type 1 and page size 10 match the paging requests in onScroll.
        page = 1;
        requestMessageList(classification, 1, page, 10, responseHandler);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 滚动到底部时加载下一页.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Paging starts only once at least one full page of 10 rows is shown and the last row is
        // visible. For example, with 10 rows, first visible row 6 and 4 rows visible, 6 + 4 = 10
        // triggers page 2.
        if (totalItemCount >= 10
                && firstVisibleItem + visibleItemCount == totalItemCount) {
            if (hasMore) {
                // hasMore is cleared before the request because onScroll fires repeatedly while
                // the list sits at the bottom; without this, the same page would be requested many
                // times.
                hasMore = false;
                page++;
                Logger.e(TAG, "page-------------------------->" + page);
                Logger.e(TAG, "pageSize-------------------------->10");
                requestMessageList(classification, 1, page, 10, responseHandler);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The popup is created on the first tap and reused afterwards.
        if (messagePopMenu == null) {
            messagePopMenu = new DynamicMessagePopup(this);
        }
        DynamicMessage message = (DynamicMessage) messageAdapter.getItem(position);

        int type = message.getType();
        Intent intent = new Intent();
        // Type 1 shows the message in the popup, type 2 opens a detail screen, and type 3 opens
        // its url; any other type does nothing.
        if (type == 1) {
            messagePopMenu.showPop(view, message);
        } else if (type == 2) {
            // For type 2, subId is the id of the record the sub-name refers to, and each detail
            // screen receives it under its own extra key.
            String name = message.getSubName();
            int subId = message.getSubId();
            String paramStr = message.getParam();
            switch (name) {
                case "salesChanceAdd":// 商机创建
                case "salesChanceStatusChange":// 商机状态变更
                case "salesChanceLike":// 商机点赞
                case "salesChanceComment":// 商机评论
                    intent.setClass(this, SaleChanceDetailActivity.class);
                    intent.putExtra("opportunityId", subId);
                    startActivity(intent);
                    break;
                case "customerAdd":// 客户创建
                    // CustomerDetailActivity takes a whole Customer object, so one is built
                    // holding only the id.
                    intent.setClass(this, CustomerDetailActivity.class);
                    Customer customer = new Customer();
                    customer.setId(subId);
                    intent.putExtra("customer", customer);
                    startActivity(intent);
                    break;
                case "contractSign":// 合同签订
                case "contractLike":// 合同点赞
                case "contractComment":// 合同评论
                    intent.setClass(this, ContractDetailActivity.class);
                    intent.putExtra("contractId", subId);
                    startActivity(intent);
                    break;
                // paymentReceive, like any sub-name not listed here, leaves the tap without
                // effect.
                case "paymentReceive":// 回款收到
                    break;
                case "taskReceive":// 任务派发
                    intent.setClass(this, TaskReceiveDetailActivity.class);
                    intent.putExtra("taskId", subId);
                    startActivity(intent);
                    break;
                case "taskFinish":// 任务完成
                    intent.setClass(this, TaskSendDetailActivity.class);
                    intent.putExtra("taskId", subId);
                    startActivity(intent);
                    break;
                case "reportAdd":// 工作报告创建
                case "workReportLike":// 工作报告点赞
                case "workReportComment":// 工作报告评论
                    intent.setClass(this, WorkReportDetailActivity.class);
                    intent.putExtra("reportId", subId);
                    startActivity(intent);
                    break;
                case "customerVisitLike":// 客户联系点赞
                case "customerVisitComment":// 客户联系评论
                    intent.setClass(this, CustomerVisitDetailActivity.class);
                    intent.putExtra("customerVisitId", subId);
                    startActivity(intent);
                    break;
                case "schedule":
                    intent.setClass(this, ScheduleDetailActivity.class);
                    intent.putExtra("scheduleId", subId);
                    context.startActivity(intent);
                    break;
                case "announcement":// 公告
                    intent.setClass(context, AnnouncementDetailActivity.class);
                    intent.putExtra("announcementId", subId);
                    context.startActivity(intent);
                    break;
                case "approver":// 审批人 subId 是审批 Id
                    // The approval type is read from the "approvaltype" field of the message's
                    // param JSON string.
                    int approvertype = JSON.parseObject(paramStr).getInteger("approvaltype");
                    intent.setClass(context, ApproveDetailActivity.class);
                    intent.putExtra("approveId", subId);
                    intent.putExtra("approveType", approvertype);
                    // Direction 1000 with receive type 1 is shared by approver and
                    // approvalForward. approvalCc uses receive type 2, and approvalAudit uses
                    // direction 2000 with no receive type.
                    intent.putExtra("approveDirection", 1000);
                    intent.putExtra("approveReceiveType", 1);
                    context.startActivity(intent);
                    break;
                // 审批被人抄送
                case "approvalCc":
                    int approvaltype = JSON.parseObject(paramStr).getInteger("approvaltype");
                    intent.setClass(context, ApproveDetailActivity.class);
                    intent.putExtra("approveId", subId);
                    intent.putExtra("approveType", approvaltype);
                    intent.putExtra("approveDirection", 1000);
                    intent.putExtra("approveReceiveType", 2);
                    context.startActivity(intent);
                    break;
                case "approvalAudit":// 审批被人审批
                    int approvaltype1 = JSON.parseObject(paramStr).getInteger("approvaltype");
                    intent.setClass(context, ApproveDetailActivity.class);
                    intent.putExtra("approveId", subId);
                    intent.putExtra("approveType", approvaltype1);
                    intent.putExtra("approveDirection", 2000);
                    context.startActivity(intent);
                    break;
                case "approvalForward":// 审批人转发 求助审批
                    int approvalType = JSON.parseObject(paramStr).getInteger("approvaltype");
                    intent.setClass(context, ApproveDetailActivity.class);
                    intent.putExtra("approveId", subId);
                    intent.putExtra("approveType", approvalType);
                    intent.putExtra("approveDirection", 1000);
                    intent.putExtra("approveReceiveType", 1);
                    context.startActivity(intent);
                    break;
            }
        } else if (type == 3) {
            String url = message.getUrl();
            intent.setClass(this, ShowWebContentActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
