/*
 * Runnable that, when run, calls autoRefresh(false) on the owning VisitStatisticsFragment's
 * refreshLayout.
 */
package com.galdetec.saleassistant.fragment.platform;

/**
 * 自动刷新执行者
 */
class AutoRefreshRunnable implements Runnable {
    
    final VisitStatisticsFragment owner;

    AutoRefreshRunnable(VisitStatisticsFragment owner){
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.refreshLayout.autoRefresh(false);
    }
}
