package com.galdetec.saleassistant.fragment.crm;

class ContractRefreshRunnable implements Runnable {
	ContractRefreshRunnable(ContractListFragment contractListFragment) {
		fragment = contractListFragment;
	}

	@Override
	public void run() {
		// Fires onRefreshBegin, which makes the first request.
		fragment.pullRefreshLayout.autoRefresh(false);
	}

	final ContractListFragment fragment;
}
