/*
 * Handles row actions in the contract's product order list. Delete opens the activity's confirm
 * dialog, and a row tap toggles the row's delete area. Plus and minus rewrite the quantity text. A
 * quantity edit stores a quantity of at least 1 on the product, then refreshes money and totals.
 * Unlike the add-product screen, a quantity here never drops to zero, so editing never removes a
 * product from the selection.
 */
package com.galdetec.saleassistant.activity.crm;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.ProductHolder;
import com.galdetec.saleassistant.adapter.ProductItemListener;
import com.galdetec.saleassistant.entity.ProductType;

class ContractProductOrderItemListener implements ProductItemListener {
    final ContractProductOrderDetailActivity activity;

    ContractProductOrderItemListener(ContractProductOrderDetailActivity contractProductOrderDetailActivity) {
        super();
        activity = contractProductOrderDetailActivity;
    }

    @Override
    public void onDeleteProductClick(int index, ProductHolder holder) {
        activity.showDeleteDialog(index, holder);
    }

    @Override
    public void onProductItemClick(int index, ProductHolder holder) {
        // Each tap flips the delete area between shown and hidden.
        View deleteView = holder.deleteLayout;
        if (deleteView.getVisibility() == View.VISIBLE) {
            deleteView.setVisibility(View.GONE);
        } else {
            deleteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAddProductBtnClick(View view, int index, ProductHolder holder) {
        // Pressing a quantity button hides an open delete area, so the row goes back to its normal
        // state.
        View delete = holder.deleteLayout;
        if (delete.getVisibility() == View.VISIBLE) {
            delete.setVisibility(View.GONE);
        }

        EditText edit = holder.numEdit;
        int nNum = 0;
        if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
            nNum = Integer.valueOf(edit.getText().toString().trim());
        }

        // Minus on 1 gives 0, which the floor below raises back to 1. Minus on blank text also
        // ends at 1, and plus on blank text gives 1.
        switch (view.getId()) {
            case R.id.iv_num_cut:
                if (nNum > 0) nNum -= 1;
                break;
            case R.id.iv_num_add:
                if (nNum < Integer.MAX_VALUE) nNum += 1;
                break;
            default:
                break;
        }

        if (nNum == 0) nNum = 1;

        edit.setText(String.valueOf(nNum));
    }

    @Override
    public void onProductNumEdit(int index, ProductHolder holder) {
        EditText edit = holder.numEdit;
        int nNum = 0;

        if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
            try {
                nNum = Integer.valueOf(edit.getText().toString().trim());
            } catch (NumberFormatException e) {
                activity.toaster.showToast("输入数量过大或输入不合法！");
                edit.setText("1");
                return;
            }
        }
        // A typed 0 or blank text becomes 1, so the positive check below always passes and the
        // product stays in the map.
        if (nNum == 0) nNum = 1;

        ProductType product = (ProductType) activity.productAdapter.getItem(index);
        product.setProductNum(nNum);

        if (product.getProductNum() > 0) {
            activity.selectedProductMap.put(product.getId(), product);
        }

        activity.updateProductMoney();
        activity.updateTotals();
    }

}
