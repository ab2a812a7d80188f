/*
 * Background task that waits five seconds, then asks the scan activity to load the recognized card
 * by its uuid; an interruption skips the load.
 */
package com.galdetec.saleassistant.activity.crm;

class ContactScanLoader implements  Runnable {
    final ContactAddFromScanActivity activity;

    ContactScanLoader (ContactAddFromScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run () {
        // 等待5s后获取名片
        try {
            // This blocks whatever thread runs it for 5000 ms.
            Thread.sleep(5000L);
            activity.loadCardByUuid(activity.uuid);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
