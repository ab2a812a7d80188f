package cn.meldetro.mix;

/**
 * Decides when the camera is opened: once the screen is resumed, the preview surface exists, the
 * screen is still active (not leaving, no camera error) and the camera is released, the open task
 * is scheduled.
 */
final class PreviewStateModule {
	static final int RESUMED = 0;
	static final int SURFACE_READY = 1;
	static final int ACTIVE = 2;
	static final int CAMERA_RELEASED = 3;

	static final class State {
		final boolean[] flags = new boolean[4];
	}

	final State state = new State();
	private final BaseCameraActivity2 activity;

	private PreviewStateModule(BaseCameraActivity2 activity) {
		this.activity = activity;
		state.flags[ACTIVE] = true;
		state.flags[CAMERA_RELEASED] = true;
	}

	PreviewStateModule(BaseCameraActivity2 activity, byte b) {
		this(activity);
	}

	void setResumed(boolean resumed) {
		set(RESUMED, resumed);
	}

	void setSurfaceReady(boolean ready) {
		set(SURFACE_READY, ready);
	}

	void setActive(boolean active) {
		set(ACTIVE, active);
	}

	void setCameraReleased(boolean released) {
		set(CAMERA_RELEASED, released);
	}

	private synchronized void set(int flag, boolean value) {
		state.flags[flag] = value;
		boolean[] f = state.flags;
		if (f[RESUMED] && f[SURFACE_READY] && f[ACTIVE] && f[CAMERA_RELEASED]) {
			// Marked as taken at once, so the open is scheduled only once.
			f[CAMERA_RELEASED] = false;
			activity.muDestroyCamera.setDestroyRequested(false);
			activity.retryTask.schedule();
		}
	}
}
