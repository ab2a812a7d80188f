/*
 * Handles a message timeout. It drops the task from the manager's message map by its label, which
 * is the message id. It then tells the current message listener, if any, with a type 0 event
 * carrying that id.
 */
package com.renbevik.ssms.imcp.task;

import com.soldarex.sdk.message.MessageEvent;
import com.soldarex.sdk.message.MessageReceiveListener;
import com.renbevik.ssms.SSMSManager;

class TimeoutHandler implements TimeoutCallback {

	final TimeoutManager manager;

	TimeoutHandler(TimeoutManager manager) {
		this.manager = manager;
	}

	@Override
	public void onTimeout(TimeoutTask task) {
		manager.messageTasks.remove(task.getLabel());
		MessageReceiveListener mListener = SSMSManager.INSTANCE.getMessageManager().getListener();
		if (mListener != null) {
			MessageEvent event = new MessageEvent();
			event.type = 0;
			event.id = task.getLabel();
			mListener.onReceive(event);
		}
	}
}
