package com.galdetec.saleassistant.activity.crm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the other-charge field: the typed amount becomes otherCharge and the totals are
 * recomputed.
 */
class LoadScheduleHandler implements TextWatcher {
    final ContractProductOrderDetailActivity activity;

    LoadScheduleHandler(ContractProductOrderDetailActivity activity) {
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
        // An empty field means no other charge.
        if (TextUtils.isEmpty(s.toString())) {
            activity.otherCharge = 0;
        } else {
            try {
                activity.otherCharge = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                // A partial entry such as "." or "-" counts as no other charge yet.
                activity.otherCharge = 0;
            }
        }
        activity.updateTotals();
    }
}
