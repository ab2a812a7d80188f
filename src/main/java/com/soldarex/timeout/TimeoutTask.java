/*
 * TimerTask that schedules itself on one shared daemon Timer when built, and calls its listener
 * once.
 */
package com.soldarex.timeout;

import java.util.Timer;
import java.util.TimerTask;

class TimeoutTask extends TimerTask {
	static Timer timer = new Timer("InnerTimerST", true);
	InnerTimeoutListener listener;

	public TimeoutTask( long delay , InnerTimeoutListener listener ){
		this.listener = listener;
		timer.schedule(this, delay);
	}

	public void run(){
		if( listener != null ){
			try {
				listener.onInnerTimeout();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				listener = null;
			}
		}
	}
}
