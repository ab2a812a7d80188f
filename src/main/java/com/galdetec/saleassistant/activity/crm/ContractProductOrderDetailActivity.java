/*
 * Lets the user review the products chosen for a contract, adjust the discount and the other fee,
 * and return the result to the caller. The window is sized to sit at the bottom of the screen.
 * readIntentData then fills selectedProductMap, discount and otherCharge, which initViews needs to
 * build the adapter, the fields and the first totals. The map, keyed by product id, is shared with
 * the adapter, and both totals and the returned intent are computed from it. The back key, the
 * title-bar finish and both buttons all go through closeWithResult, which reports RESULT_OK with a
 * confirm flag.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.ProductAdapter;
import com.galdetec.saleassistant.adapter.ProductHolder;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.helper.SmartBarUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加合同中关于产品的详情列表界面，主要是针对选取的产品的价格等相关信息的列表
 *
 */
public class ContractProductOrderDetailActivity extends ActivityBase implements View.OnClickListener {
    private List<ProductType> selectedProducts;//选定的产品列表
    /**
     * Discount as a percentage of the product total; the default of 100 leaves the total
     * unchanged.
     */
    double discount;
    double otherCharge;
    private ListView productListView;
    private TextView totalMoneyText;
    private TextView totalNumText;
    ProductAdapter productAdapter;
    /**
     * Products keyed by id; a later product with the same id replaces an earlier one.
     */
    HashMap<Integer, ProductType> selectedProductMap = new HashMap<Integer, ProductType>();
    private EditText otherFeeEdit;
    private EditText productCountEdit;
    me.drakeet.materialdialog.MaterialDialog dialog;
    private TextView totalProductMoneyText;
    public static String addProductActivityName = ContractAddProductActivity.class.getSimpleName();

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_product_order_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.product_order_detail);
        showTitleBar();

        AppPreferences appConfig = AppPreferences.getInstance(context);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Height is the stored screen height minus 100dp when a smart bar is present, or minus
        // 56dp otherwise. For example, a 1920px screen at density 3 with no smart bar gives 1920 -
        // 168 = 1752px.
        int distancePx = 0;
        if (SmartBarUtils.hasSmartBar()) {
            distancePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, resources.getDisplayMetrics());
        } else {
            distancePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, resources.getDisplayMetrics());
        }
        params.height = appConfig.getPreferenceScreenHeight() - distancePx;

        params.width = appConfig.getPreferenceScreenWidth();
        params.alpha = 1.0f;    // 窗口透明度
        params.dimAmount = 0.6f;  // 黑色背景的暗度


        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        // Intent data must be read before initViews, which formats discount and otherCharge and
        // hands the map to the adapter.
        readIntentData();
        initViews();
    }


    /**
     * 读取选取的产品列表、折扣和其他费用
     */
    private void readIntentData() {
        selectedProducts = getIntent().getParcelableArrayListExtra("selectProductList");
        for (ProductType product : selectedProducts) {
            selectedProductMap.put(product.getId(), product);
        }
        // Missing extras default to a discount of 100, meaning full price, and an other charge of
        // 0.
        discount = getIntent().getDoubleExtra("discount", 100f);
        otherCharge = getIntent().getDoubleExtra("otherCharge", 0f);
    }

    private void initViews() {
        productListView = (ListView) findViewById(R.id.listview);
        productAdapter = new ProductAdapter(this, selectedProductMap);
        productListView.setAdapter(productAdapter);
        productAdapter.setOnNumChangeListener(new ContractProductOrderItemListener(this));
        productAdapter.setList(selectedProducts, true);
        otherFeeEdit = (EditText) findViewById(R.id.ed_other_fee);
        otherFeeEdit.setText(new DecimalFormat("0.00").format(otherCharge));
        // A zero fee leaves the field empty instead of showing 0.00.
        if (otherFeeEdit.getText().toString().equals("0.00")) {
            otherFeeEdit.setText(null);
        }
        otherFeeEdit.addTextChangedListener(new LoadScheduleHandler(this));
        productCountEdit = (EditText) findViewById(R.id.ed_product_count);
        productCountEdit.setText(new DecimalFormat("0.00").format(discount));
        productCountEdit.addTextChangedListener(new DeleteScheduleHandler(this));
        totalProductMoneyText = (TextView) findViewById(R.id.tv_total_product_money);
        totalNumText = (TextView) findViewById(R.id.tv_total_num);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        findViewById(R.id.btn_order_detail).setOnClickListener(this);
        findViewById(R.id.btn_order_sure).setOnClickListener(this);
        // Fills in both totals once so they appear before any edit.
        updateProductMoney();
        updateTotals();
    }


    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }


    @Override
    public void finishCurrentActivity() {
        // Leaving without confirming still returns RESULT_OK with the current values, but with
        // confirm set to false.
        closeWithResult(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here so it returns the same result as the detail button instead of
            // finishing without a result.
            closeWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_detail:
                closeWithResult(false);
                break;
            case R.id.btn_order_sure:
                closeWithResult(true);
                break;
        }
    }

    /**
     * 返回选取的产品、折扣、其他费用以及是否确认
     */
    private void closeWithResult(boolean confirm) {
        Intent intent = new Intent();
        // HashMap is Serializable, so the whole map goes into the result. The caller tells confirm
        // from dismiss by the confirm flag, not by the result code.
        intent.putExtra("selectedProductMap", selectedProductMap);
        intent.putExtra("discount", discount);
        intent.putExtra("otherCharge", otherCharge);
        intent.putExtra("confirm", confirm);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 在底部显示合并产品的总价格
     */
    final void updateProductMoney() {
        double mCharge = computeProductTotal();
        totalProductMoneyText.setText(String.format(resources.getString(R.string.product_money_format),
                new DecimalFormat("0.00").format(mCharge)));
    }

    /**
     * Sums quantity times price over the map; for example, 3 at 10.5 and 1 at 4 give 31.5 + 4 =
     * 35.5.
     */
    private double computeProductTotal(){
        double costMoney = 0;
        for (Map.Entry<Integer, ProductType> entry : selectedProductMap.entrySet()) {
            ProductType mProductType = entry.getValue();
            double productNum = mProductType.getProductNum();
            double productPrice = mProductType.getPrice();
            costMoney += productNum * productPrice;
        }
        return costMoney;
    }

    private int computeProductCount(){
        int count = 0;
        for (Map.Entry<Integer, ProductType> entry : selectedProductMap.entrySet()) {
            // Adds up quantities, not distinct products: 3 of one product and 1 of another count
            // as 4.
            count += entry.getValue().getProductNum();
        }
        return count;
    }
    /**
     * 更新总额和数量
     */
    final void updateTotals() {
        double costMoney = computeProductTotal();
        // The discount scales the product total before the other charge is added: 35.5 at 90 plus
        // 5 gives 31.95 + 5 = 36.95.
        double mCharge = (costMoney * discount) / 100 + otherCharge;
        totalMoneyText.setText(String.format(resources.getString(R.string.product_money_format),
                new DecimalFormat("0.00").format(mCharge)));
        totalNumText.setText(String.format(resources.getString(R.string.product_order_contract_total), computeProductCount()));
    }

    /**
     * 显示删除对话框
     */
    void showDeleteDialog(final int position, final ProductHolder holder) {
        KeyboardUtils.hideSoftKeyboard(this);
        dialog = new me.drakeet.materialdialog.MaterialDialog(this)
                .setTitle("删除产品")
                .setMessage("确定从订单中删除该产品么")
                .setPositiveButton(R.string.ensure, new ContractProductOrderDeleteListener(this,position))
                .setNegativeButton(R.string.cancel, new ContractProductOrderDismissListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
