package com.galdetec.saleassistant.activity.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the search box holds text. Typing sends no request; the
 * search runs from the editor action.
 */
class GroupChatSearchTextWatcher implements TextWatcher {
    final ImNewGroupChartActivity activity;

    GroupChatSearchTextWatcher(ImNewGroupChartActivity activity) {
        this.activity = activity;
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
            activity.clearSearchButton.setVisibility(View.GONE);
        } else {
            activity.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }
}
