package cn.meldetro.mix;

/**
 * Delayed task whose run stops the preview and releases the camera through closeCamera.
 */
final class ReleaseCameraTask extends DelayedTask {
	private BaseCameraActivity2 activity;

	private ReleaseCameraTask(BaseCameraActivity2 activity) {
		super(activity, (byte) 0);
		this.activity = activity;
	}

	ReleaseCameraTask(BaseCameraActivity2 activity, byte b) {
		this(activity);
	}

	@Override
	public final void run() {
		BaseCameraActivity2.closeCamera(this.activity);
	}
}
