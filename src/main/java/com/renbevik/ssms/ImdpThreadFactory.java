/*
 * Makes lowest-priority (1) threads named imdp-thread for the dispatcher's five-thread pool of
 * ClientTransaction requests.
 */
package com.renbevik.ssms;

import java.util.concurrent.ThreadFactory;

final class ImdpThreadFactory implements ThreadFactory {
	ImdpThreadFactory(PacketDispatcher dispatcher) {
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread localThread = new Thread(runnable, "imdp-thread");
		localThread.setPriority(1);
		return localThread;
	}
}
