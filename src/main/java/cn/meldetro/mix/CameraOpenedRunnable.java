package cn.meldetro.mix;

/**
 * Posted to the main thread once the camera is open and previewing.
 */
final class CameraOpenedRunnable implements Runnable {
	private final BaseCameraActivity2 activity;

	CameraOpenedRunnable(BaseCameraActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateCameraUi();
	}
}
