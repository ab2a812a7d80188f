package cn.meldetro.mix;

/**
 * Posted on the main handler; goes through scheduleRetry so the retry count keeps counting.
 */
final class RetryRunnable implements Runnable {
	private RetryOpenCameraTask owner;

	RetryRunnable(RetryOpenCameraTask retryOpenCameraTask) {
		this.owner = retryOpenCameraTask;
	}

	@Override
	public final void run() {
		owner.scheduleRetry();
	}
}
