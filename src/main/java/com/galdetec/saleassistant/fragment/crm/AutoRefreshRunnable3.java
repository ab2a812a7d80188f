package com.galdetec.saleassistant.fragment.crm;

/**
 * When run, starts the list's refresh layout via autoRefresh(false).
 */
class AutoRefreshRunnable3 implements Runnable {
        final SaleChanceListFragment fragment;
        AutoRefreshRunnable3(SaleChanceListFragment contextFragment) {
            fragment = contextFragment;
        }

        @Override
        public void run() {
            fragment.refreshLayout.autoRefresh(false);
        }
    }
