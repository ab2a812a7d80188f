/*
 * Handles a dialog button: it closes the dialog and submits the sale chance built from the form,
 * passing 1 as the fifth argument where the plain save listener passes 0.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;

class SaleChanceSaveAndNewListener implements View.OnClickListener {
    final SaleChanceAddActivity activity;

    SaleChanceSaveAndNewListener(SaleChanceAddActivity saleChanceAddActivity) {
        this.activity = saleChanceAddActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        this.activity.submitSaleChance(this.activity.productChanged, this.activity.productJson, this.activity.getPartnerJson(), this.activity.buildSaleOpportunity(), 1, this.activity.saveHandler);
    }
}
