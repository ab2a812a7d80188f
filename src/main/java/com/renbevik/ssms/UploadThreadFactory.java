/*
 * Makes lowest-priority (1) threads named upload-imdp-thread for the dispatcher's five-thread
 * upload pool created in start.
 */
package com.renbevik.ssms;

import java.util.concurrent.ThreadFactory;

final class UploadThreadFactory implements ThreadFactory {
	UploadThreadFactory(PacketDispatcher dispatcher) {
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread localThread = new Thread(runnable, "upload-imdp-thread");
		localThread.setPriority(1);
		return localThread;
	}
}
