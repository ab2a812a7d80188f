/*
 * Receives the TimeoutTask whose time ran out without being halted.
 */
package com.renbevik.ssms.imcp.task;

public interface TimeoutCallback {
	void onTimeout(TimeoutTask task);
}
