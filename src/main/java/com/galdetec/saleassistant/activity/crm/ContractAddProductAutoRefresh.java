/*
 * Runnable that starts the activity's pull-to-refresh frame from code, passing false to
 * autoRefresh, so a refresh can be posted and run later.
 */
package com.galdetec.saleassistant.activity.crm;

class ContractAddProductAutoRefresh implements Runnable {
    final ContractAddProductActivity activity;

    ContractAddProductAutoRefresh(ContractAddProductActivity contractAddProductActivity) {
        activity = contractAddProductActivity;
    }

    @Override
    public void run() {
        activity.ptrFrame.autoRefresh(false);
    }
}
