package com.renbevik.ssms.imcp.task;

/**
 * Implemented by TimeoutTask; always called from a timer thread, never from the one that started
 * the timer.
 */
interface TimeoutListener {
	/**
	 * Called when the inner timer expires.
	 */
	void onInnerTimeout();
}
