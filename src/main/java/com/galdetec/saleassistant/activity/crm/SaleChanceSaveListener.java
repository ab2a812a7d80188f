/*
 * Handles a dialog button: it closes the dialog, then submits the sale chance with its product
 * data, the partner JSON and the opportunity built from the form, passing 0 as the fifth argument.
 */
package com.galdetec.saleassistant.activity.crm;

import android.view.View;

class SaleChanceSaveListener implements View.OnClickListener {
    final SaleChanceAddActivity activity;

    SaleChanceSaveListener(SaleChanceAddActivity saleChanceAddActivity) {
        this.activity = saleChanceAddActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dialog.dismiss();
        this.activity.submitSaleChance(this.activity.productChanged, this.activity.productJson, this.activity.getPartnerJson(), this.activity.buildSaleOpportunity(), 0, this.activity.saveHandler);
    }
}
