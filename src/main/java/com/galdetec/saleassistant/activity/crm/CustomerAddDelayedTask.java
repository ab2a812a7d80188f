/*
 * Blocks its thread for five seconds, then fetches cards for the activity's stored request. It
 * sleeps, so it belongs on a background thread. If the thread is interrupted, the fetch is
 * skipped.
 */
package com.galdetec.saleassistant.activity.crm;

class CustomerAddDelayedTask implements Runnable {
    final CustomerAddActivity activity;

    CustomerAddDelayedTask(CustomerAddActivity customerAddActivity) {
        super();
        activity = customerAddActivity;
    }

    @Override
    public void run() {
        try {
            // Wait five seconds before fetching the cards
            Thread.sleep(5000L);
            activity.fetchCards(activity.cardRequest);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
