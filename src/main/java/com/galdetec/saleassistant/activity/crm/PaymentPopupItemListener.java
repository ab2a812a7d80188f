/*
 * Handles a pick in the payment status list dialog, closing the dialog first in every case.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;
import android.widget.AdapterView;

class PaymentPopupItemListener implements android.widget.AdapterView.OnItemClickListener {
    final PaymentListActivity activity;
    final int selectedValue;
    final int groupValue;

    PaymentPopupItemListener(PaymentListActivity paymentListActivity, int selectedValue, int groupValue) {
        this.activity = paymentListActivity;
        this.selectedValue = selectedValue;
        this.groupValue = groupValue;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        this.activity.dialog.dismiss();
        // Rows are zero-based and options one-based, so row 1 maps to option 2. Picking the option
        // already selected sends nothing, option 2 first opens a confirm dialog, and any other
        // option is sent at once.
        int option = i + 1;
        if (option != this.selectedValue) {
            if (option == 2) {
                this.activity.showConfirmDialog(this.groupValue, option);
            } else {
                this.activity.requestStatusChange(this.groupValue,
                        option,
                        this.activity.detailCallback);
            }
        }
    }
}
