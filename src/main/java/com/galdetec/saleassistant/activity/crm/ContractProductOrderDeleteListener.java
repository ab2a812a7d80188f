/*
 * Confirm action of the delete dialog. It closes the dialog, removes the product at its bound
 * position from the adapter and from the selected map, then recalculates product money and totals.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;

import com.galdetec.saleassistant.entity.ProductType;

class ContractProductOrderDeleteListener implements View.OnClickListener {
    final ContractProductOrderDetailActivity activity;
    final int position;

    /**
     * The row position is captured when the dialog is built, so it must still match the adapter
     * when the dialog is confirmed.
     */
    ContractProductOrderDeleteListener(ContractProductOrderDetailActivity contractProductOrderDetailActivity, int i) {
        super();
        activity = contractProductOrderDetailActivity;
        position = i;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        // The product is read before deletion, because afterwards the position may point to a
        // different row.
        ProductType product = (ProductType) activity.productAdapter.getItem(position);

        activity.productAdapter.deleteProduct(product);
        if (activity.selectedProductMap.containsKey(product.getId())) {
            activity.selectedProductMap.remove(Integer.valueOf(product.getId()));
        }

        activity.updateProductMoney();
        activity.updateTotals();
    }
}
