package cn.meldetro.mix;

/**
 * Posted to the main thread after the camera failed and was released.
 */
final class CameraErrorRunnable implements Runnable {
	private final BaseCameraActivity2 activity;

	CameraErrorRunnable(BaseCameraActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onCameraError();
	}
}
