package com.galdetec.saleassistant.fragment.crm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search box holds text. Typing sends no request; the
 * search runs from the editor action.
 */
class SaleChanceSearchTextWatcher implements TextWatcher {
    final SaleChanceListFragment fragment;

    SaleChanceSearchTextWatcher(SaleChanceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            fragment.clearSearchButton.setVisibility(View.GONE);
        } else {
            fragment.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }
}
