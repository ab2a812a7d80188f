/*
 * A cancellable one-shot timeout. start schedules either a shared Timer task or a dedicated
 * thread, which later calls onInnerTimeout. The callback runs only if halt was not called in
 * between.
 */
package com.renbevik.ssms.imcp.task;

public class TimeoutTask implements TimeoutListener {
	public static boolean useTimerTask = true;

	long timeoutMillis = 30 * 1000;
	volatile boolean running;
	String label;

	volatile TimeoutCallback callback;

	public TimeoutTask(long timeoutMills, TimeoutCallback callback) {
		configure(timeoutMills, null, callback);
	}

	public TimeoutTask(long timeoutMillis, String label,
			TimeoutCallback callback) {
		configure(timeoutMillis, label, callback);
	}

	void configure(long timeoutMillis, String label, TimeoutCallback callback) {
		this.callback = callback;
		this.timeoutMillis = timeoutMillis;
		this.label = label;

		this.running = false;
	}

	public String getLabel() {
		return label;
	}

	public long getTime() {
		return timeoutMillis;
	}

	public void halt() {
		running = false;
		callback = null;
	}

	public void start() {
		if (!running) {
			running = true;
			if (useTimerTask) {
				new TimerTimeoutTask(timeoutMillis, this);
			} else {
				new InnerTimerThread(timeoutMillis, this);
			}
		}
	}

	@Override
	public void onInnerTimeout() {
		// Copying the volatile field first means a halt racing with this check cannot null it
		// between the test and the call.
		TimeoutCallback cb = callback;
		if (running && (cb != null)) {
			cb.onTimeout(this);
		}
		// Clearing both afterwards makes the task fire at most once per start.
		callback = null;
		running = false;
	}
}
