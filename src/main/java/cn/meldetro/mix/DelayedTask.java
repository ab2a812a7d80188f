package cn.meldetro.mix;

/**
 * A camera job run later on the activity's single camera thread, so camera calls never block the
 * main thread and run one at a time in the order they were scheduled.
 */
abstract class DelayedTask implements Runnable {
	final BaseCameraActivity2 activity;

	DelayedTask(BaseCameraActivity2 activity, byte b) {
		this.activity = activity;
	}

	public void schedule() {
		activity.executor.execute(this);
	}
}
