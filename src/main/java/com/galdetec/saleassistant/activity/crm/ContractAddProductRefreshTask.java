/*
 * Runnable that calls autoRefresh(false) on the ptrFrame of the ContractAddProductActivity passed
 * to its constructor, each time it runs.
 */
package com.galdetec.saleassistant.activity.crm;

class ContractAddProductRefreshTask implements Runnable {

    final ContractAddProductActivity activity;

    ContractAddProductRefreshTask(ContractAddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.ptrFrame.autoRefresh(false);
    }

}
