/*
 * Thread that starts itself on construction, sleeps for the delay, then calls its listener once;
 * an interrupted sleep skips the callback.
 */
package com.soldarex.timeout;

class TimeoutThread extends Thread {
	long delay;
	InnerTimeoutListener listener;

	public TimeoutThread( long delay , InnerTimeoutListener listener ){
		super("InnerTimer");
		this.delay = delay;
		this.listener = listener;
		this.start();
	}

	public void run(){
		if( listener != null ){
			try {
				Thread.sleep(delay);
				listener.onInnerTimeout();
			} catch (Exception e) {
				e.printStackTrace();
			}
			listener = null;
		}
	}	
}
