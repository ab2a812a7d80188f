package com.galdetec.saleassistant.fragment.platform;

/**
 * 延迟触发自动刷新的任务
 */
class ApproveSendAutoRefreshTask implements Runnable {
	
	final ApproveSendListFragment fragment;
	
	ApproveSendAutoRefreshTask(ApproveSendListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		// Opens the header and starts loading the same way a pull would.
		this.fragment.ptrFrame.autoRefresh(false);
	}
}
