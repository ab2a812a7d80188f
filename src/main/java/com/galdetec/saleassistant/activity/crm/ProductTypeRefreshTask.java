/*
 * Runnable posted after a successful product type change; it reaches the picker through the
 * callback and starts its refresh.
 */
package com.galdetec.saleassistant.activity.crm;

class ProductTypeRefreshTask implements Runnable {
    final ProductTypeSelectCallback task;

    ProductTypeRefreshTask(ProductTypeSelectCallback productTypeSelectCallback) {
        this.task = productTypeSelectCallback;
    }

    @Override
    public void run() {
        this.task.activity.refreshLayout.autoRefresh(false);
    }
}
