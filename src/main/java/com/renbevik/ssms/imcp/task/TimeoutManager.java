/*
 * Keeps one connection timer and a map of per-message timers keyed by message id, both backed by
 * TimeoutTask.
 */
package com.renbevik.ssms.imcp.task;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TimeoutManager {
	public static TimeoutManager instance = new TimeoutManager();

	private TimeoutTask connectionTask;

	ConcurrentMap<String, TimeoutTask> messageTasks = new ConcurrentHashMap<String, TimeoutTask>();

	TimeoutManager() {

	}

	public void addConnectionTask(TimeoutCallback callback) {
		if (connectionTask != null) {
			connectionTask.halt();
		}
		// Ten seconds. A previous connection timer is halted first, so at most one can fire.
		connectionTask = new TimeoutTask(10 * 1000, "connecting", callback);
		connectionTask.start();
	}

	public void cancelConnectionTask() {
		if (connectionTask != null) {
			connectionTask.halt();
			connectionTask = null;
		}
	}

	public void addMessageTask(String mId) {
		TimeoutHandler callback = new TimeoutHandler(this);
		// Twenty seconds. On expiry TimeoutHandler removes the entry itself, so cancelTimer is
		// only needed for messages answered in time.
		TimeoutTask task = new TimeoutTask(20 * 1000, mId, callback);
		messageTasks.put(mId, task);
		task.start();
	}

	public void cancelTimer(String mId) {
		TimeoutTask task = messageTasks.get(mId);
		if (task != null) {
			task.halt();
			messageTasks.remove(mId);
		}
	}

}
