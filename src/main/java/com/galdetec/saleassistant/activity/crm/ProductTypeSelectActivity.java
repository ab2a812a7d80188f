/*
 * Shows product categories as an expandable list of groups and their children, loaded by
 * pull-to-refresh, and returns the tapped group or child as a ProductCategory in the category
 * extra. Unless started with hideAdd true, a title-bar add button opens a popup for a new type
 * name and an optional parent group. The parent is picked in ProductParentTypeSelectActivity with
 * request code 1010 and kept in selectedParentId until the add is sent. Both network calls go
 * through productApi with callbacks built in the constructor.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.ProductCategoryExpandableAdapter;
import com.galdetec.saleassistant.api.ProductApi;
import com.galdetec.saleassistant.entity.ProductCategory;
import com.galdetec.saleassistant.entity.ProductCategoryGroup;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.ProductTypeAddPopup;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

import org.apache.http.HttpException;

/**
 * 产品目录
 */
public class ProductTypeSelectActivity extends ActivityBase implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PtrHandler {

    public static String TAG = ProductTypeSelectActivity.class.getSimpleName();

    /**
     * Parent group for the next added type; 0 means no parent, and it goes back to 0 after each
     * submit.
     */
    private int selectedParentId = 0;
    private ProductTypeAddPopup popupHelper;

    private SessionResponseHandler groupTypeCallback;
    private SessionResponseHandler addTypeCallback;

    PtrFrameLayout refreshLayout;

    ExpandableListView expandableListView;
    ProductCategoryExpandableAdapter productTypeAdapter;

    private ProductApi productApi;

    /**
     * The callbacks are built in the constructor, before initActivityView, so they already exist
     * when the first refresh runs.
     */
    public ProductTypeSelectActivity() {
        groupTypeCallback = new ProductCategoryLoadCallback(this, this);
        addTypeCallback = new ProductTypeSelectCallback(this, this);
    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_type_delect);

        Intent intent = getIntent();
        // When true the add menu is not created, so the popup can't be opened and this screen only
        // selects.
        boolean hideAdd = intent.getBooleanExtra("hideAdd", false);

        findTitleBarById();
        setTitleBarTitle(R.string.product_type_select);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        if (!hideAdd) {
            addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        }
        showTitleBar();

        initViews();
    }

    private void initViews() {
        productApi = new ProductApi(context);
        expandableListView = (ExpandableListView) findViewById(R.id.lv_product_type);
        productTypeAdapter = new ProductCategoryExpandableAdapter(this);
        expandableListView.setAdapter(productTypeAdapter);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // The first load is started by a task posted 100 ms later, not by a direct call.
        refreshLayout.postDelayed(new ProductTypeAutoRefreshTask(this), 100);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menu) {
        switch (menu.getId()) {
            case R.id.menu_add:
                showAddTypePopup();
                break;
        }
    }

    private void showAddTypePopup() {
        // The popup is built on first use and its listeners are wired once; later opens reuse it
        // with its current text.
        if (popupHelper == null) {
            popupHelper = new ProductTypeAddPopup(this);
            popupHelper.getParentTypeView().setOnClickListener(this);
            popupHelper.getSureBtn().setOnClickListener(this);
        }
        popupHelper.showPop(expandableListView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_parent:
                Intent intent = new Intent(context, ProductParentTypeSelectActivity.class);
                // The adapter's groups are copied into an ArrayList so they can be sent as a
                // parcelable list extra.
                intent.putParcelableArrayListExtra("categoryGroupList", new ArrayList<ProductCategoryGroup>(productTypeAdapter.getList()));
                startActivityForResult(intent, 1010);
                break;

            case R.id.btn_sure:
                String productTypeName = popupHelper.getChildTypeView().getText().toString();
                // An empty name only shows a toast; the popup stays open and no request is sent.
                if (TextUtils.isEmpty(productTypeName)) {
                    toaster.showLongToast("请输入类型名称");
                } else {
                    requestAddProductType(selectedParentId, productTypeName, addTypeCallback);
                    popupHelper.dismissPop();

                    // The popup is reset after sending so the next add starts with no parent and
                    // an empty name.
                    selectedParentId = 0;
                    popupHelper.getParentTypeView().setText(R.string.product_no_parent_type);
                    popupHelper.getChildTypeView().setText("");
                }
                break;
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group tap returns a new ProductCategory with the group's id and name, so callers get
        // the same type whether a group or a child was picked.
        ProductCategoryGroup group = (ProductCategoryGroup) productTypeAdapter.getGroup(groupPosition);
        ProductCategory category = new ProductCategory();
        category.setId(group.getId());
        category.setName(group.getName());
        Intent intent = new Intent();
        intent.putExtra("category", category);
        setResult(RESULT_OK, intent);
        finish();

        // Returning true consumes the click, so the group does not expand.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ProductCategory category = (ProductCategory) productTypeAdapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent();
        intent.putExtra("category", category);
        setResult(RESULT_OK, intent);
        finish();

        return true;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each pull-to-refresh reloads the whole category tree.
        requestProductGroupTypes(groupTypeCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010 && resultCode == RESULT_OK && data != null) {
            ProductCategoryGroup group = data.getParcelableExtra("categoryGroup");
            // popupHelper exists here because tv_type_parent, which starts this request, belongs
            // to the popup.
            selectedParentId = group.getId();
            popupHelper.getParentTypeView().setText(group.getName());
        }
    }

    private void requestProductGroupTypes(ResponseHandlerInterface responseHandler) {
        try {
            productApi.getProductGroupType(responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // Ends the pull-to-refresh spinner, since no response will arrive after the request
            // failed.
            refreshLayout.refreshComplete();
        }
    }

    private void requestAddProductType(Integer parentId, String categoryName, ResponseHandlerInterface responseHandler) {
        // The progress dialog is shown before the request and dismissed if the call throws.
        showDialog();
        try {
            productApi.addProductType(parentId, categoryName, responseHandler);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }
}
