/*
 * Shows a read-only summary of an order from values passed in the intent: the selected products,
 * discount, other charge and final amount. readIntentExtras must run before initViews, since the
 * views are filled from the fields it sets. The product subtotal is computed here as price times
 * quantity over the map; the final amount is shown as passed in, not recomputed.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.ProductOrderAdapter;
import com.galdetec.saleassistant.entity.ProductType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情界面
 */
public class ProductOrderDetailActivity extends ActivityBase {

    public static String TAG = ProductOrderDetailActivity.class.getSimpleName();

    /**
     * Products keyed by an Integer, as put in the intent; the source for both the list rows and
     * the subtotal.
     */
    private HashMap<Integer, ProductType> selectedProductMap;
    private List<ProductType> selectedProducts;
    private double discount;
    private double otherCharge;
    private double amount;

    private ListView listView;
    private ProductOrderAdapter productAdapter;

    private TextView otherFeeView;
    private TextView productCountView;
    private TextView totalProductMoneyView;
    private TextView totalMoneyView;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_order_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.product_order_detail);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        selectedProductMap = (HashMap<Integer, ProductType>) getIntent().getSerializableExtra("selectedProductMap");
        // Defaults when an extra is missing: discount 100, other charge 0, amount 0.
        discount = getIntent().getDoubleExtra("discount", 100d);
        otherCharge = getIntent().getDoubleExtra("otherCharge", 0d);
        amount = getIntent().getDoubleExtra("amount", 0d);

        selectedProducts = new ArrayList<ProductType>();
        // The rows follow the HashMap's iteration order, which has no defined order, so the list
        // order need not match the order in which products were chosen.
        for (Map.Entry<Integer, ProductType> entry : selectedProductMap.entrySet()) {
            ProductType p = entry.getValue();
            selectedProducts.add(p);
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);

        // add product list
        productAdapter = new ProductOrderAdapter(this);
        listView.setAdapter(productAdapter);
        productAdapter.setList(selectedProducts, true);

        otherFeeView = (TextView) findViewById(R.id.ed_other_fee);
        otherFeeView.setText(new DecimalFormat("0.00").format(otherCharge));

        productCountView = (TextView) findViewById(R.id.ed_product_count);
        // This view shows the discount value, formatted with two decimals, e.g. 95 becomes 95.00.
        productCountView.setText(new DecimalFormat("0.00").format(discount));

        totalProductMoneyView = (TextView) findViewById(R.id.tv_total_product_money);
        updateProductTotalView();

        totalMoneyView = (TextView) findViewById(R.id.tv_total_money);
        // The total comes straight from the amount extra, formatted into product_money_format.
        totalMoneyView.setText(String.format(resources.getString(R.string.product_money_format), new DecimalFormat("0.00").format(amount)));
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menu) {

    }

    private void updateProductTotalView() {
        double totalProductMoney = computeProductTotal();
        totalProductMoneyView.setText(String.format(resources.getString(R.string.product_money_format), new DecimalFormat("0.00").format
                (totalProductMoney)));
    }

    /**
     * Sums price times quantity over every entry, e.g. 12.5 × 2 plus 3 × 1 gives 28.0, shown as
     * 28.00.
     */
    private double computeProductTotal() {
        double newTotal = 0;
        for (Map.Entry<Integer, ProductType> entry : selectedProductMap.entrySet()) {
            ProductType p = entry.getValue();
            double productNum = p.getProductNum();
            newTotal += p.getPrice() * productNum;
        }
        return newTotal;
    }
}
