/*
 * Runs a payment search when the keyboard's search or enter action fires, reloading page one with
 * the typed text and the current filter JSON.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class PaymentSearchEditorListener implements TextView.OnEditorActionListener {
    final PaymentListActivity activity;

    PaymentSearchEditorListener(PaymentListActivity paymentListActivity) {
        this.activity = paymentListActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Any other action returns false so default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_NULL) {
            return false;
        }
        // A non-null key event other than key-down, such as the matching key-up, is consumed
        // without searching, so one key press sends one request.
        if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        KeyboardUtils.hideSoftKeyboard(this.activity);
        // Resets the executor scope as the filter listener does: team staff ids when opened from
        // the team view, otherwise an empty list, with no cache and page 1.
        this.activity.executorId = null;
        if (this.activity.fromTeam) {
            this.activity.executorIds = this.activity.filterStaffIds;
        } else {
            this.activity.executorIds = "";
        }
        this.activity.useCache = false;
        this.activity.page = 1;
        this.activity.searchText = this.activity.searchEdit.getText().toString();
        this.activity.requestPayments(this.activity.searchText, null, this.activity.filterJson, null, this.activity.page, 10, this.activity.executorId, this.activity.executorIds, this.activity.listCallback);
        return true;
    }
}
