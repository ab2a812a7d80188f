package cn.meldetro.mix;

import android.hardware.Camera;

/**
 * Tries Camera.open, and while it yields null retries up to 20 more times 200 ms apart, then hands
 * over to openCamera either way.
 */
final class RetryOpenCameraTask extends DelayedTask {
	private Runnable retryRunnable;
	private int retryCount;
	private BaseCameraActivity2 activity;

	private RetryOpenCameraTask(BaseCameraActivity2 activity) {
		super(activity, (byte) 0);
		this.retryRunnable = new RetryRunnable(this);
		this.activity = activity;
	}

	RetryOpenCameraTask(BaseCameraActivity2 activity, byte b) {
		this(activity);
	}

	@Override
	public final void schedule() {
		this.retryCount = 0;
		super.schedule();
	}

	// 重试时再次调度，不重置重试次数
	void scheduleRetry() {
		super.schedule();
	}

	@Override
	public final void run() {
		try {
			this.activity.camera = Camera.open();
		} catch (Exception e) {
			// do nothing
		}
		if (this.activity.camera == null && this.retryCount++ < 20) {
			this.activity.mainHandler.postDelayed(this.retryRunnable, 200L);
		} else {
			BaseCameraActivity2.openCamera(this.activity);
		}
	}
}
