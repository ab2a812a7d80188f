/*
 * Shows one customer's detail screen. It takes the customer from the launching intent, fills the
 * header views, and requests both the customer detail and the first page of visit records through
 * callback objects that are built before those requests go out. The title-bar menu is built from
 * the staff's permission map and opens the edit, visit-add, return-to-public-pool or forwarding
 * screens. Results from edit (1005) and visit-add (1022) either refresh the header or reload the
 * visits from page one. Follow toggling and returning to the public pool show a progress dialog
 * before they call the customer API, and leaving with back hands the current customer back as an
 * OK result.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitAddActivity;
import com.galdetec.saleassistant.adapter.CustomerVisitRecordAdapter;
import com.galdetec.saleassistant.adapter.CustomerVisitViewHolder;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.api.CustomerVisitApi;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.AttachmentDownloadHelper;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.VoicePlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends ActivityBase implements View.OnClickListener, PopMenuClickListener {

    /**
     * Tag passed to Logger when a request throws HttpException.
     */
    public static String TAG = CustomerDetailActivity.class.getSimpleName();
    //传递的客户信息
    Customer customer;
    /**
     * Extra customer fields kept as JSON; sent to the edit screen as a string and replaced from
     * its result, becoming null when the result carries an empty string.
     */
    JSONObject redundantData;
    /**
     * Id used for the detail, visit, follow and pool requests; copied from the customer at launch
     * and again after an edit, and it stays null when the intent has no extras.
     */
    Integer customerId;
    /**
     * Created in initApis, which runs before the first loadVisitRecords call, and reused for every
     * later page reload.
     */
    SessionResponseHandler visitCallback;
    //拜访记录组件
    private ListView visitListView;
    CustomerVisitRecordAdapter visitAdapter;
    DownloadManager downloadManager;
    AttachmentDownloadHelper downloadHelper;
    /**
     * Built in initDownload and registered for download-complete broadcasts only while the screen
     * is resumed.
     */
    private CustomerDetailDownloadReceiver downloadReceiver;
    /**
     * Tracks registration so that onPause and onDestroy unregister the receiver at most once
     * between registrations.
     */
    private boolean receiverRegistered;
    /**
     * Stays null if initPopMenu builds no menu, which is why the title-bar handler checks it
     * before showing it.
     */
    private IndexedDropDownMenu popMenu;

    /**
     * Current visit page; it starts at 1 and is reset to 1 before the list reloads after a visit
     * is added.
     */
    int page = 1;
    boolean initialLoad = true;


    private TextView customerNameView;
    private TextView contactNameView;
    TextView saleChanceNumView;
    TextView contractNumView;
    TextView paymentNumView;
    /**
     * Launch source from the "from" extra; "PublicCustomerFragment" keeps the return-to-pool entry
     * out of the menu.
     */
    private String from;

    /**
     * 拜访记录Api
     */
    private CustomerVisitApi visitApi;
    private SessionResponseHandler detailCallback;

    private CustomerApi customerApi;

    // 添加拜访记录按钮
    private TextView addVisitView;
    // 关注按钮
    private TextView followView;
    private SessionResponseHandler followCallback;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.customer_info);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        // The right title-bar menu uses id menu_edit, which handleTitleBarMenuClickEvent maps to
        // the popup menu.
        addTitleBarRightMenu(R.id.menu_edit, R.drawable.selector_kb_menu, "");
        showTitleBar();

        // The customer, source and id are read only when the intent has extras; otherwise customer
        // stays null and the header is left unfilled.
        if (getIntent().getExtras() != null) {
            customer = getIntent().getParcelableExtra("customer");
            from = getIntent().getStringExtra("from");
            customerId = customer.getId();
        }
        // Order matters: initApis must create the callbacks before the loads below use them, and
        // initViews must find addVisitView before initPopMenu may make it visible.
        initApis();
        initViews();
        initListView();
        initPopMenu();
        initDownload();

        //第一次加载的时候显示进度条
        loadCustomerDetail(customerId, detailCallback);
        // The first page holds 10 records; later pages use the same page size.
        loadVisitRecords(page, 10, customerId, visitCallback);
    }

    private void initApis() {
        customerApi = new CustomerApi(context);
        visitApi = new CustomerVisitApi(context);

        initDetailCallback();
        initVisitCallback();

        initFollowCallback();
    }

    private void initDownload() {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadHelper = new AttachmentDownloadHelper(context);
        downloadHelper.setShowNotify(false);
        downloadReceiver = new CustomerDetailDownloadReceiver(this);
    }

    private void initViews() {
        // Each of these rows is routed to onClick by its view id.
        findViewById(R.id.lay_sale_chance).setOnClickListener(this);
        findViewById(R.id.lay_contract).setOnClickListener(this);
        findViewById(R.id.lay_payment).setOnClickListener(this);
        findViewById(R.id.lay_fee_list).setOnClickListener(this);
        findViewById(R.id.lay_customer_detail).setOnClickListener(this);
        // 添加拜访按钮
        addVisitView = (TextView) findViewById(R.id.tv_add_customer_visit);
        addVisitView.setOnClickListener(this);

        customerNameView = (TextView) findViewById(R.id.tv_customer_name);
        contactNameView = (TextView) findViewById(R.id.tv_contact_name);
        saleChanceNumView = (TextView) findViewById(R.id.tv_sale_chance_num);
        contractNumView = (TextView) findViewById(R.id.tv_contract_num);
        paymentNumView = (TextView) findViewById(R.id.tv_payment_num);

        // 关注按钮
        followView = (TextView) findViewById(R.id.tv_follow);
        // When opened from the public customer list, the follow button is hidden and gets no click
        // listener, so toggleFollow cannot be reached from it.
        if(StringUtils.pass(getIntent().getStringExtra("from")).equals("PublicCustomerFragment")) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setOnClickListener(this);
        }
        // The header is filled now that its views are found; this does nothing while customer is
        // null.
        refreshCustomerInfo();
    }


    private void initListView(){
        visitListView = (ListView) findViewById(R.id.lv_visit_record);
        visitAdapter = new CustomerVisitRecordAdapter(context);
        visitListView.setAdapter(visitAdapter);
        // Both listeners receive this activity, through which they can reach members such as page,
        // loadVisitRecords and playVoice.
        visitListView.setOnItemClickListener(new CustomerDetailVisitItemClickListener(this));
        visitListView.setOnScrollListener(new CustomerDetailScrollListener(this));


        // Voice downloads are wired to the adapter only when external storage is present.
        if(FileUtils.checkExternalStorageExists()) {
            visitAdapter.setOnVoiceDownloadListener(new CustomerVisitVoiceListener(this));
        }
    }

    /**
     * 播放录音
     * @param position 录音位置
     */
    void playVoice(int position) {
        // Nothing happens if the adapter's voice file for this position does not exist yet.
        File voiceFile = visitAdapter.getVoiceFile(position);
        if(voiceFile.exists()) {
            String voicePath = voiceFile.getAbsolutePath();
            // Integer division by 1000 drops the remainder, so a duration of 4500 becomes 4 and
            // shows as 4".
            int length = FileUtils.getAmrDuration(voicePath) / 1000;

            // Finds the visible row for this position and uses the holder stored in its tag to set
            // the length and attach the player.
            View view = visitListView.getChildAt(position - visitListView.getFirstVisiblePosition());
            // Only visible rows have child views; with the first visible position at 10, position
            // 12 maps to child 2, while a scrolled-off position yields null and the method
            // returns.
            if(view == null) {
                return;
            }
            CustomerVisitViewHolder holder = (CustomerVisitViewHolder) view.getTag();
            holder.voiceLengthView.setText(length+"\"");
            //播放录音
            VoicePlayer player = new VoicePlayer(context, voicePath, holder.voicePlayView);
            // A new player is attached on each call, replacing any earlier click listener on the
            // container.
            holder.voiceContainer.setOnClickListener(player);
        }
    }

    /**
     * 拜访记录请求回调
     */
    private void initVisitCallback() {
        visitCallback =  new CustomerVisitListCallback(this, this);
    }

    /**
     * 客户详情请求回调
     */
    private void initDetailCallback() {
        detailCallback = new CustomerDetailCallback(this, this);
    }

    private void initFollowCallback() {
        followCallback = new CustomerFocusToggleCallback(this, this);
    }

    /**
     * 初始化 更多操作  下拉菜单
     */
    private void initPopMenu() {
        // Menu entries depend on permission keys; icon ids and names are appended in step, so both
        // lists keep the same order.
        Map<String, Permission> permissionMap = application.getPermissionMap();
        Integer isBoss = application.getCurStaff().getIsBoss();

        ArrayList<Integer> leadIconIds = new ArrayList<Integer>();
        ArrayList<String> tmpNames = new ArrayList<String>();

        String[] menuNames = {};
        //如果有修改权限，添加"编辑客户"
        if(permissionMap.containsKey("customer:update")) {
            leadIconIds.add(R.drawable.ic_edit_msg);
            tmpNames.add("编辑客户");
            // Return-to-pool needs the update permission, a staff member whose isBoss is 0, and a
            // source other than the public customer list.
            if (isBoss.equals(0) && (from == null || !from.equals("PublicCustomerFragment"))) {
                leadIconIds.add(R.drawable.ic_exitpublic_popupmenu);
                tmpNames.add("退回公海池");
            }
        }

        //如果有拜访权限，添加"添加拜访记录"
        if(permissionMap.containsKey("customerVisitList:view")) {
            leadIconIds.add(R.drawable.ic_visit_popupmenu);
            tmpNames.add("添加拜访记录");
            // The visit permission also reveals the separate add-visit button.
            addVisitView.setVisibility(View.VISIBLE);
        }
        // 内部转发 needs no permission, so the menu always has an entry.
        leadIconIds.add(R.drawable.ic_yichat_msg);
        tmpNames.add("内部转发");
        // This size check and the one below always pass, because the forwarding entry has just
        // been added.
        if(tmpNames.size() > 0) {
            menuNames =  tmpNames.toArray(new String[tmpNames.size()]);
        }

        if(leadIconIds.size() > 0 && tmpNames.size() > 0) {
            popMenu = new IndexedDropDownMenu(this, menuNames, leadIconIds);
            popMenu.setOnPopMenuClickListener(this);
        }
    }

    final void refreshCustomerInfo() {
        if(customer != null) {
            customerNameView.setText(customer.getName());
            contactNameView.setText(customer.getStaffName());
            // An isFocus of 0 shows the not-followed icon; any other value shows the followed
            // icon.
            if(customer.getIsFocus() == 0) {
                followView.setBackgroundResource(R.drawable.ic_concern_customers_nor);
            } else {
                followView.setBackgroundResource(R.drawable.ic_concern_customers_pressed);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Every target screen receives the customer; an id that matches no case builds an intent
        // that is never started.
        Intent intent = new Intent();
        intent.putExtra("customer", customer);
        switch (v.getId()) {
            case R.id.tv_add_customer_visit:
                intent.setClass(this, CustomerVisitAddActivity.class);
                // Request code 1022 is the code onActivityResult answers with a page-one reload of
                // the visits.
                startActivityForResult(intent, 1022);
                break;
            case R.id.lay_customer_detail:
                intent.setClass(context, CustomerInfoDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_follow:
                toggleFollow();
                break;
            case R.id.lay_sale_chance:
                intent.setClass(context, SaleChanceListActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_contract:
                intent.setClass(context, ContractListActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_payment:
                intent.setClass(context, PaymentListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menu) {
        switch (menu.getId()) {
            case R.id.menu_edit:
                if(popMenu != null) {
                    popMenu.showPop(titleBar);
                }
                break;
        }
    }

    @Override
    public void onPopMenuClick(View view) {
        // Entries are matched by their displayed text, so these strings must equal the names added
        // in initPopMenu.
        String menuName = ((TextView) view.findViewById(R.id.tv_item_name)).getText().toString();
        Intent intent = new Intent();
        intent.putExtra("customer", customer);
        if(menuName.equals("编辑客户")) {
            intent.putExtra("redundantField", JSON.toJSONString(redundantData));
            intent.setClass(this, CustomerAddActivity.class);
            // Request code 1005 brings back the edited customer and redundant fields in
            // onActivityResult.
            startActivityForResult(intent, 1005);
        } else if(menuName.equals("添加拜访记录")) {
            intent.setClass(this, CustomerVisitAddActivity.class);
            startActivityForResult(intent, 1022);
        } else if(menuName.equals("退回公海池")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("小提示");
            builder.setMessage("将客户退回至公海池后，可以通过 CRM-客户管理 页面右上角的点击弹出菜单 “公海客户池” 再次添加");
            // With cancelable false, the back key does not close the dialog; its two buttons do.
            builder.setCancelable(false);
            builder.setPositiveButton("退回公海池", new CustomerDetailConfirmListener(this));
            builder.setNegativeButton("取消", new CustomerDetailDismissListener(this));
            builder.create().show();
        } else if(menuName.equals("内部转发") && customer != null) {
            intent.setClass(context, RecentConversationActivity.class);
            intent.putExtra("businessData", customer);
            startActivity(intent);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results and results without data leave the screen unchanged.
        if (resultCode != Activity.RESULT_OK){
            return;
        }

        if(data == null) {
            return;

        }

        if(requestCode == 1005) {
            // An edit result replaces both the customer and its id, so later follow, pool and
            // visit requests use the edited record.
            customer = data.getParcelableExtra("customer");
            customerId = customer.getId();
            String redundantField = data.getStringExtra("redundantField");
            if(TextUtils.isEmpty(redundantField)) {
                redundantData = null;
            } else {
                redundantData = JSON.parseObject(redundantField);
            }
            refreshCustomerInfo();
        } else if(requestCode == 1022){
            // After a visit is added, the list restarts from page 1 with 10 records.
            page = 1;
            loadVisitRecords(page, 10, customerId, visitCallback);

        }
    }

    final void returnToPublicPool() {
        CustomerApi customerApi = new CustomerApi(context);

        try {
            // The progress dialog is shown before the request and is dismissed here only when the
            // call throws.
            showDialog();
            customerApi.publicCancel(customerId, new CustomerDetailSaveCallback(this, context));
        } catch (HttpException e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    private void toggleFollow() {
        if(customer == null) {
            return;
        }
        try {
            // Flips the follow state: an isFocus of 0 sends 1, and any other value sends 0.
            int toggle = customer.getIsFocus() == 0 ? 1 : 0;
            // The dialog stays up after a successful call; it is dismissed here only if the
            // request throws.
            showDialog();
            customerApi.addOrCancelFollowCustomer(customerId, toggle, followCallback);

        } catch (HttpException e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * 加载客户详情
     * @param customerId customer Id
     * @param respHandler  callback
     */
    private void loadCustomerDetail(Integer customerId, com.loopj.android.http.ResponseHandlerInterface respHandler) {
        // The dialog is dismissed here only when the request throws, and the failure is then shown
        // as a network-error toast.
        showDialog();
        try {
            customerApi.getCustomerDetail(customerId, respHandler);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }


    /**
     * 加载拜访记录列表，初始化无加载动画
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param customerId customer Id
     * @param respHandler callback
     */
    void loadVisitRecords(int pageIndex, int pageSize, Integer customerId, com.loopj.android.http.ResponseHandlerInterface respHandler) {
        try {
            // Unlike the detail load, this shows no progress dialog, so reloads after an added
            // visit run without one.
            visitApi.customerVisitList(pageIndex, pageSize, customerId, respHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    protected void onResume() {
        // register download receiver
        if(downloadReceiver != null) {
            // Registered again on every resume; the flag lets onPause undo exactly this
            // registration.
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            receiverRegistered = true;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering on pause keeps registrations paired with onResume.
        if(downloadReceiver != null && receiverRegistered) {
            unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered here if it is still registered.
        if(downloadReceiver != null && receiverRegistered) {
            // unregister download receiver
            unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void finishCurrentActivity() {
        Intent data = new Intent();
        // The returned customer reflects any edit made on this screen.
        data.putExtra("customer", customer);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // The first back press returns the customer as an OK result; repeated back events and
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishCurrentActivity();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
