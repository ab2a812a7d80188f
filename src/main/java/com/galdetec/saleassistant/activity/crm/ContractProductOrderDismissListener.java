/*
 * Cancel action for the order screen's dialog. It only dismisses the dialog and leaves products
 * and totals unchanged.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;

class ContractProductOrderDismissListener implements View.OnClickListener {
    final ContractProductOrderDetailActivity activity;

    ContractProductOrderDismissListener(ContractProductOrderDetailActivity contractProductOrderDetailActivity) {
        super();
        activity = contractProductOrderDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
