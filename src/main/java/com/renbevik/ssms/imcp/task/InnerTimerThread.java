/*
 * A one-shot thread that starts itself on construction, sleeps for the delay and then calls the
 * listener once; an interrupt during the sleep skips the call.
 */
package com.renbevik.ssms.imcp.task;

class InnerTimerThread extends Thread {
	TimeoutListener listener;
	long delay;

	public InnerTimerThread(long delay, TimeoutListener l) {
		super("InnerTimer");
		this.delay = delay;
		this.listener = l;

		start();
	}

	@Override
	public void run() {
		if (listener != null) {
			try {
				sleep(delay);
				listener.onInnerTimeout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			listener = null;
		}
	}
}
