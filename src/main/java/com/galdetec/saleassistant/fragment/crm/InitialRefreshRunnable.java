/*
 * Posted 100 ms after the list is built, it starts the frame's auto-refresh so that onRefreshBegin
 * loads page 1.
 */
package com.galdetec.saleassistant.fragment.crm;

class InitialRefreshRunnable implements Runnable {
    final ContactListFragment fragment;

    InitialRefreshRunnable(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.ptrFrame.autoRefresh(false);
    }
}
