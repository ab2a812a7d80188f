/*
 * Starts a product search from the keyboard's search or enter action. It reloads page one of the
 * current category with the typed keyword, ten items per page, without cache.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class ProductSearchEditorListener implements TextView.OnEditorActionListener {
    final ProductListActivity activity;

    ProductSearchEditorListener(ProductListActivity productListActivity) {
        this.activity = productListActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any other action returns false for default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_NULL) {
            return false;
        }
        // Key events other than key-down are consumed without searching, so one key press sends
        // one request.
        if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        KeyboardUtils.hideSoftKeyboard(this.activity);
        this.activity.useCache = false;
        this.activity.pageNumber = 1;
        this.activity.searchKeyword = this.activity.searchEditText.getText().toString();
        // The category and the null argument are passed through unchanged; results go to the
        // activity's response callback.
        this.activity.requestProductList(this.activity.categoryId, this.activity.searchKeyword, this.activity.pageNumber, 10, null, this.activity.responseCallback);
        return true;
    }
}
