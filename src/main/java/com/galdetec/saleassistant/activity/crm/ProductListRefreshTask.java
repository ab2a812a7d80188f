/*
 * Runnable that starts the product list's refresh through its refresh layout, passing false to
 * autoRefresh as the other refresh tasks here do.
 */
package com.galdetec.saleassistant.activity.crm;

class ProductListRefreshTask implements Runnable {
    final ProductListActivity activity;

    ProductListRefreshTask(ProductListActivity productListActivity) {
        this.activity = productListActivity;
    }

    @Override
    public void run() {
        this.activity.refreshLayout.autoRefresh(false);
    }
}
