/*
 * An Android screen for choosing products to add to a contract. It takes the current selection
 * map, a discount percentage (default 100) and an other charge (default 0) from the launching
 * intent. It loads product categories into a sliding side menu and shows products in a list of 10
 * per page, with pull-to-refresh and more pages loaded on scroll. The single selectedProductMap is
 * shared with ProductAdapter and drives the category count and total labels. Confirming returns
 * the map, the discount, the other charge and a computed contract amount as the activity result;
 * the order detail screen can replace the map or ask for confirmation.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.ProductAdapter;
import com.galdetec.saleassistant.adapter.ProductCategoryAdapter;
import com.galdetec.saleassistant.api.ProductApi;
import com.galdetec.saleassistant.entity.ProductCategory;
import com.galdetec.saleassistant.entity.ProductCategoryGroup;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpException;

public class ContractAddProductActivity extends ActivityBase implements
        View.OnClickListener, AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PtrHandler {

    static final String TAG = ContractAddProductActivity.class.getSimpleName();

    private ProductApi productApi;

    private SessionResponseHandler groupHandler;

    private SessionResponseHandler productListHandler;

    private TextView categoryNumView;

    private TextView totalNumView;

    private TextView totalMoneyView;

    private Button orderSureButton;

    /**
     * Holds the selected products by Integer key. ProductAdapter gets this same map, and
     * onActivityResult swaps in a new one.
     */
    HashMap<Integer, ProductType> selectedProductMap;

    /**
     * Discount as a percentage: confirmSelection multiplies the total by discount / 100, so the
     * default of 100 leaves the total unchanged.
     */
    private double discount;

    /**
     * Added after the discount is applied, so it is never reduced by it.
     */
    private double otherCharge;

    private SlidingPaneLayout slidingPane;

    ImageView menuIcon;

    TextView menuText;

    private ExpandableListView slidingMenuList;

    ProductCategoryAdapter slidingMenuAdapter;

    PtrFrameLayout ptrFrame;

    private ListView listView;

    /**
     * A 1-based page number passed as the offset argument. Each refresh resets it to 1, and each
     * load triggered by scrolling adds 1.
     */
    int page = 1;

    /**
     * Cleared before a scroll-triggered load, so repeated onScroll calls at the end of the list
     * send only one request until it is set true again.
     */
    boolean canLoadMore = true;

    ProductAdapter productAdapter;

    /**
     * -1 means all categories, and product loads then pass a null group id.
     */
    private int selectedCategoryId = -1;

    private String categoryName;

    /**
     * Returns the live map, not a copy, so changes made by callers show up in the totals.
     */
    public HashMap<Integer, ProductType> getSelectedProductMap() {
        return selectedProductMap;
    }

    public double getDiscount() {
        return discount;
    }

    public double getOtherCharge() {
        return otherCharge;
    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_add_product);
        findTitleBarById();
        setTitleBarTitle(R.string.add_product);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();
        // This has to run before initViews, because ProductAdapter is built with this map.
        selectedProductMap = (HashMap) getIntent().getSerializableExtra("selectedProductMap");
        discount = getIntent().getDoubleExtra("discount", 100);
        otherCharge = getIntent().getDoubleExtra("otherCharge", 0);
        productApi = new ProductApi(context);
        // Both handlers are created before any request is sent, since the loads below pass them
        // in.
        createProductGroupHandler();
        createProductListHandler();
        initViews();
        loadProductGroups(groupHandler);
        // The product list is not loaded here; its first page comes from the delayed task on the
        // frame's message queue.
        postDelayedRefresh();
    }

    private void initViews() {
        findViewById(R.id.lay_slid_menu).setOnClickListener(this);
        menuIcon = (ImageView) findViewById(R.id.iv_menu_icon);
        menuText = (TextView) findViewById(R.id.tv_menu_text);
        slidingPane = (SlidingPaneLayout) findViewById(R.id.sliding_layout);
        slidingPane.setPanelSlideListener(new ContractAddProductSlideListener(this));
        slidingMenuList = (ExpandableListView) findViewById(R.id.sliding_menu_list);
        slidingMenuAdapter = new ProductCategoryAdapter(context);
        slidingMenuList.setAdapter(slidingMenuAdapter);
        slidingMenuList.setOnChildClickListener(this);
        slidingMenuList.setOnGroupClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        productAdapter = new ProductAdapter(this, selectedProductMap);
        listView.setAdapter(productAdapter);
        listView.setOnScrollListener(this);
        productAdapter.setOnNumChangeListener(new ContractAddProductListener(this));
        ptrFrame = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        ptrFrame.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
        header.setPtrFrameLayout(ptrFrame);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        categoryNumView = (TextView) findViewById(R.id.tv_category_num);
        totalNumView = (TextView) findViewById(R.id.tv_total_num);
        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        findViewById(R.id.btn_order_detail).setOnClickListener(this);
        orderSureButton = (Button) findViewById(R.id.btn_order_sure);
        orderSureButton.setOnClickListener(this);
    }

    private void postDelayedRefresh() {
        ptrFrame.postDelayed(new ContractAddProductRefreshTask(this), 100);
    }

    private void createProductGroupHandler() {
        groupHandler = new ContractAddProductCategoryCallback(this, this);
    }

    private void createProductListHandler() {
        productListHandler = new ContractAddProductListCallback(this, this);
    }

    /**
     * Shows how many selected products fall in the current category. With -1 the label shows the
     * map size. Otherwise it counts entries whose categoryId matches; for example, 3 selected
     * products with two in category 5 and selectedCategoryId 5 show categoryName followed by the
     * formatted count 2.
     */
    final void updateCategoryNum() {
        if (selectedCategoryId == -1) {
            categoryNumView.setText("全部(" + selectedProductMap.size() + ")");
        } else {
            int count = 0;
            Iterator<Map.Entry<Integer, ProductType>> it = selectedProductMap
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ProductType> entry = it.next();
                count = entry.getValue().getCategoryId() == selectedCategoryId ? count + 1
                        : count;
            }
            categoryNumView.setText(categoryName
                    + String.format(
                    resources.getString(R.string.product_category_total_num),
                    count));
        }
    }

    /**
     * Walks the whole selection, summing productNum × price for money and productNum for quantity.
     * For example, 2 items at 10.5 and 1 at 3 give 24.00 and 3. It updates both labels as a side
     * effect and returns the money so confirmSelection can derive the contract amount.
     */
    final double updateTotals() {
        double totalMoney = 0;
        int totalNum = 0;
        Iterator<Map.Entry<Integer, ProductType>> it = selectedProductMap
                .entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, ProductType> entry = it.next();
            ProductType product = entry.getValue();
            totalMoney += product.getProductNum() * product.getPrice();
            totalNum += product.getProductNum();
        }
        totalNumView.setText(String.format(
                resources.getString(R.string.product_total_num), totalNum));
        totalMoneyView.setText(String.format(
                resources.getString(R.string.product_money_format),
                new DecimalFormat("0.00").format(totalMoney)));
        return totalMoney;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_slid_menu:
                if (slidingPane.isOpen()) {
                    slidingPane.closePane();
                } else {
                    slidingPane.openPane();
                }
                break;
            case R.id.btn_order_detail:
                openOrderDetail();
                break;
            case R.id.btn_order_sure:
                confirmSelection();
                break;
        }
    }

    /**
     * Contract amount = updateTotals() × discount / 100 + otherCharge. For example, a total of
     * 200, discount 90 and other charge 15 give 180 + 15 = 195. The screen then finishes with
     * RESULT_OK.
     */
    private void confirmSelection() {
        Intent intent = new Intent();
        intent.putExtra("selectedProductMap", selectedProductMap);
        intent.putExtra("discount", discount);
        intent.putExtra("otherCharge", otherCharge);
        intent.putExtra("contractAmount", updateTotals() * discount / 100 + otherCharge);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * An empty selection only shows a toast. Otherwise the map values are copied into a list in
     * HashMap iteration order, which is unspecified. Request code 1050 is matched in
     * onActivityResult.
     */
    private void openOrderDetail() {
        if (selectedProductMap.size() == 0) {
            toaster.showToast("尚未添加任何产品");
        } else {
            Intent intent;
            ArrayList<ProductType> selectedProductList = new ArrayList<ProductType>();
            Iterator<Map.Entry<Integer, ProductType>> it = selectedProductMap
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ProductType> entry = it.next();
                selectedProductList.add(entry.getValue());
            }
            intent = new Intent(context, ContractProductOrderDetailActivity.class);
            intent.putParcelableArrayListExtra("selectProductList", selectedProductList);
            intent.putExtra("discount", discount);
            intent.putExtra("otherCharge", otherCharge);
            startActivityForResult(intent, 1050);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Loads the next page only when at least one full page of 10 rows is present, the last row is
     * visible, and canLoadMore is set. For example, 10 rows with firstVisibleItem 4 and 6 visible
     * gives 4 + 6 == 10, so page 2 is requested.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 向上滑动时，即当前屏幕显示的是最后一项产品数据并且未在加载时
        if (totalItemCount >= 10
                && (firstVisibleItem + visibleItemCount) == totalItemCount
                && canLoadMore) {
            canLoadMore = false;
            page += 1;
            Logger.e(TAG, "page-------------------------->" + page);
            Logger.e(TAG, "pageSize-------------------------->" + 10);
            if (selectedCategoryId == -1) {
                loadProducts(null, null, page, 10, null, productListHandler);
            } else {
                loadProducts(selectedCategoryId, null, page, 10, null, productListHandler);
            }
        }
    }

    /**
     * A group with no children acts as a leaf category and is selected directly. Returning false
     * lets the list still handle the click, so groups with children expand and collapse as usual.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        ProductCategoryGroup group = (ProductCategoryGroup) slidingMenuAdapter
                .getGroup(groupPosition);
        if (group.getChildList() == null || group.getChildList().size() == 0) {
            slidingPane.closePane();
            selectedCategoryId = group.getId();
            categoryName = group.getName();
            ptrFrame.postDelayed(new ContractAddProductAutoRefresh(this), 100);
        }
        return false;
    }

    /**
     * Returning true consumes the click after the child category becomes the filter.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        slidingPane.closePane();
        ProductCategory category = (ProductCategory) slidingMenuAdapter.getChild(
                groupPosition, childPosition);
        selectedCategoryId = category.getId();
        categoryName = category.getName();
        ptrFrame.postDelayed(new ContractAddProductSubcategoryRefresh(this), 100);
        return true;
    }

    /**
     * Uses the library's default rule: the list can be pulled down only when its content cannot
     * scroll further up.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
                header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Restarts paging from the first page for the current category. canLoadMore is not changed
        // here.
        page = 1;
        if (selectedCategoryId == -1) {
            loadProducts(null, null, page, 10, null, productListHandler);
        } else {
            loadProducts(selectedCategoryId, null, page, 10, null, productListHandler);
        }
    }

    /**
     * Results arrive asynchronously in the handler. Only an HttpException raised while sending the
     * request is caught here; it is logged and shown as a network toast.
     */
    private void loadProductGroups(com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            productApi.getProductGroupType(handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * name and recommend are always null from this class, and offset receives the page number, not
     * an item index.
     */
    private void loadProducts(Integer groupId, String name, Integer offset, Integer pageSize,
                              Integer recommend, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            productApi.getProductList(groupId, name, offset, pageSize, recommend, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1050:
                    if (data != null) {
                        // Replaces the field with a new map from the result and passes it to the
                        // adapter, so the list and later totals use the edited selection. If the
                        // extras are missing, discount and otherCharge fall back to 100 and 0.
                        selectedProductMap = (HashMap<Integer, ProductType>) data
                                .getSerializableExtra("selectedProductMap");
                        discount = data.getDoubleExtra("discount", 100);
                        otherCharge = data.getDoubleExtra("otherCharge", 0);
                        productAdapter.setSelectedProductMap(selectedProductMap);
                        if (data.getBooleanExtra("confirm", false)) {
                            // When the detail screen asks for confirmation, the click runs
                            // confirmSelection at once and this screen finishes with its result.
                            orderSureButton.performClick();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
    }
}
