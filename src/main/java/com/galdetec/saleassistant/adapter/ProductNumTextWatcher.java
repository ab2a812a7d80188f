package com.galdetec.saleassistant.adapter;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 产品数量输入监听，数量变化后通知 ProductItemListener.onProductNumEdit
 */
class ProductNumTextWatcher implements TextWatcher {

    final ProductAdapter adapter;

    private int position;
    private ProductHolder holder;

    ProductNumTextWatcher(ProductAdapter adapter, int position, ProductHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Passes the row position, not the number; the listener reads the number from the holder's
     * field. Nothing happens while no listener is set.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (adapter.numChangeListener != null) {
            adapter.numChangeListener.onProductNumEdit(position, holder);
        }
    }
}
