/*
 * Runnable that starts a pull-to-refresh on AnnouncementListActivity's refresh layout, passing
 * false to autoRefresh, so the refresh can be posted to run later.
 */
package com.galdetec.saleassistant.activity.platform;

class AnnouncementListRefreshTask implements Runnable {
    final AnnouncementListActivity activity;

    AnnouncementListRefreshTask(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh(false);
    }
}
