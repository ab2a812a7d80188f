package com.galdetec.saleassistant.fragment.crm;

class RefreshRunnable2 implements Runnable {
	RefreshRunnable2(ContractListFragment contractlistfragment) {
		fragment = contractlistfragment;
	}

	@Override
	public void run() {
		// Fires onRefreshBegin, which makes the first request.
		fragment.pullRefreshLayout.autoRefresh(false);
	}

	final ContractListFragment fragment;
}
