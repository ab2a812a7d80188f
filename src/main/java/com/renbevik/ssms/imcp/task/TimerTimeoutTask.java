/*
 * Schedules itself on one shared daemon Timer when constructed and calls the listener once when
 * due.
 */
package com.renbevik.ssms.imcp.task;

import java.util.Timer;
import java.util.TimerTask;

class TimerTimeoutTask extends TimerTask {
	TimeoutListener listener;
	static Timer timer = new Timer("InnerTimerST", true);

	public TimerTimeoutTask(long delay, TimeoutListener l) {
		listener = l;
		timer.schedule(this, delay);
	}

	public void run() {
		if (listener != null) {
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
