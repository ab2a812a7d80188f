package com.galdetec.saleassistant.fragment.crm;

/**
 * When run, starts the list's refresh layout via autoRefresh(false).
 */
class SaleChanceRefreshRunnable implements Runnable {
        final SaleChanceListFragment fragment;
        SaleChanceRefreshRunnable(SaleChanceListFragment contextFragment) {
            fragment = contextFragment;
        }

        @Override
        public void run() {
            fragment.refreshLayout.autoRefresh(false);
        }
    }
