/*
 * Queued by startService to call handleStartService with the given action name on the executor
 * thread; it never throws SameThreadException.
 */
package com.renbevik.ssms.account;

class StartServiceTask extends AccountTask {

	final AccountManager manager;
	private String serviceName;

	StartServiceTask(AccountManager manager, String serviceName) {
		super(manager);
		this.manager = manager;
		this.serviceName = serviceName;
	}

	@Override
	protected void runTask() {
		manager.handleStartService(serviceName);
	}

}
