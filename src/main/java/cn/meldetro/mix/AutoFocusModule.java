package cn.meldetro.mix;

/**
 * Starts an auto focus; the result comes to the activity's onAutoFocus, which then takes the
 * picture.
 */
public final class AutoFocusModule extends DelayedTask {

	AutoFocusModule(BaseCameraActivity2 activity, byte b) {
		super(activity, b);
	}

	@Override
	public void run() {
		if (activity.camera == null || activity.muDestroyCamera.isDestroyRequested()) {
			return;
		}
		activity.muDestroyCamera.setCameraIdle(false);
		try {
			activity.camera.autoFocus(activity);
		} catch (RuntimeException e) {
			activity.muDestroyCamera.setCameraIdle(true);
		}
	}
}
