package cn.meldetro.mix;

/**
 * Decides when the camera is released: once a teardown is asked for (pause, surface gone, back)
 * and the open camera is idle (no focus or picture under way), the release task is scheduled.
 */
public final class DestroyCameraModule {
	private final BaseCameraActivity2 activity;
	private boolean destroyRequested;
	private boolean cameraIdle = true;
	private boolean cameraOpened;

	private DestroyCameraModule(BaseCameraActivity2 activity) {
		this.activity = activity;
	}

	DestroyCameraModule(BaseCameraActivity2 activity, byte b) {
		this(activity);
	}

	public synchronized boolean isDestroyRequested() {
		return destroyRequested;
	}

	public synchronized void setDestroyRequested(boolean requested) {
		destroyRequested = requested;
		check();
	}

	public synchronized void setCameraIdle(boolean idle) {
		cameraIdle = idle;
		check();
	}

	public synchronized void setCameraOpened(boolean opened) {
		cameraOpened = opened;
		check();
	}

	private void check() {
		if (destroyRequested && cameraIdle && cameraOpened) {
			// Cleared here so the release is scheduled only once; closeCamera clears it again.
			cameraOpened = false;
			activity.releaseTask.schedule();
		}
	}
}
