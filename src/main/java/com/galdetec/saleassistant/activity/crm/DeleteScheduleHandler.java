package com.galdetec.saleassistant.activity.crm;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Watches the discount field (a percentage, 100 = full price): the typed value becomes discount
 * and the totals are recomputed.
 */
class DeleteScheduleHandler implements TextWatcher {
    final ContractProductOrderDetailActivity activity;

    DeleteScheduleHandler(ContractProductOrderDetailActivity activity) {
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
        // An empty field means no discount, the same 100 the screen uses when none was passed in.
        if (TextUtils.isEmpty(s.toString())) {
            activity.discount = 100;
        } else {
            try {
                activity.discount = Double.parseDouble(s.toString());
            } catch (NumberFormatException e) {
                return;
            }
        }
        activity.updateTotals();
    }
}
