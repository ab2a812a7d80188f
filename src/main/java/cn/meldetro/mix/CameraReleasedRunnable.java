package cn.meldetro.mix;

/**
 * Posted to the main thread when the camera was released after the screen stopped being active
 * (back pressed): the screen may now close.
 */
final class CameraReleasedRunnable implements Runnable {
	private final BaseCameraActivity2 activity;

	CameraReleasedRunnable(BaseCameraActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onExitConfirmed();
	}
}
