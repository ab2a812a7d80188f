/*
 * Handler bound to the shared account looper. execute wraps a Runnable in a what-0 message, and
 * handleMessage runs it on that thread. Any Throwable is caught and logged so one failing task
 * does not stop later ones.
 */
package com.renbevik.ssms.account;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class TaskExecutor extends Handler {
	final AccountManager manager;

	TaskExecutor(AccountManager manager) {
		super(AccountManager.obtainLooper());
		this.manager = manager;
	}

	public void execute(Runnable task) {
		Message.obtain(this, 0, task).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof Runnable) {
			runTask((Runnable) msg.obj);
		} else {
			// Messages that do not carry a Runnable are only logged.
			Log.e("AccountManager", "can't handle msg: " + msg);
		}
	}

	private void runTask(Runnable task) {
		try {
			task.run();
		} catch (Throwable t) {
			Log.e("AccountManager", "run task: " + task + " exception:" + t, t);
		}
	}

}
