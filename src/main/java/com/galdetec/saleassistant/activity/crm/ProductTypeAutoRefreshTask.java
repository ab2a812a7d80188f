/*
 * Runnable that starts the product type picker's refresh from code, so a category reload can be
 * posted to run later.
 */
package com.galdetec.saleassistant.activity.crm;

class ProductTypeAutoRefreshTask implements Runnable {
    final ProductTypeSelectActivity activity;

    ProductTypeAutoRefreshTask(ProductTypeSelectActivity productTypeSelectActivity) {
        this.activity = productTypeSelectActivity;
    }

    @Override
    public void run() {
        this.activity.refreshLayout.autoRefresh(false);
    }
}
