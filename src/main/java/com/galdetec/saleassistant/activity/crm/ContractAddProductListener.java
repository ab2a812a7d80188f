/*
 * Handles quantity controls in the product list of the add-product screen. The plus and minus
 * buttons only rewrite a row's quantity text. A quantity edit parses that text, stores it on the
 * adapter's product, and adds the product to or removes it from the activity's selected map. The
 * activity then recomputes its category count and totals. Delete and row clicks are ignored here.
 */
package com.galdetec.saleassistant.activity.crm;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.ProductHolder;
import com.galdetec.saleassistant.adapter.ProductItemListener;
import com.galdetec.saleassistant.entity.ProductType;

class ContractAddProductListener implements ProductItemListener {
    final ContractAddProductActivity activity;

    ContractAddProductListener(ContractAddProductActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDeleteProductClick(int index, ProductHolder holder) {
        //Do nothing
    }

    @Override
    public void onProductItemClick(int index, ProductHolder holder) {
        //Do nothing
    }

    @Override
    public void onAddProductBtnClick(View view, int index, ProductHolder holder) {
        EditText edit = holder.numEdit;
        int nNum = 0;
        // Empty or blank text counts as zero.
        if (!TextUtils.isEmpty(edit.getText().toString().trim())) {
            nNum = Integer.valueOf(edit.getText().toString().trim());
        }

        // Minus stops at 0 and plus stops at Integer.MAX_VALUE, so minus on 0 gives 0 and plus on
        // 5 gives 6. The product and the selected map are not touched here.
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

        ProductType product = (ProductType) activity.productAdapter.getItem(index);
        product.setProductNum(nNum);

        // A positive quantity puts the product into the map under its id, replacing any earlier
        // entry. Zero removes it, so the map holds only products with a quantity.
        if (product.getProductNum() > 0) {
            activity.selectedProductMap.put(product.getId(), product);
        } else if (activity.selectedProductMap.containsKey(product.getId())) {
            activity.selectedProductMap.remove(Integer.valueOf(product.getId()));
        }

        activity.updateCategoryNum();
        activity.updateTotals();
    }

}
