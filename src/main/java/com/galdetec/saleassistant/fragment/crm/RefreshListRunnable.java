/*
 * Posted by refreshList, it starts the frame's auto-refresh, so onRefreshBegin reloads page 1.
 */
package com.galdetec.saleassistant.fragment.crm;

class RefreshListRunnable implements Runnable {
    final ContactListFragment fragment;

    RefreshListRunnable(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(false);
    }
}
