package cn.meldetro.mix;

/**
 * Runs after a picture was saved: the camera stops its preview when it takes a picture, so the
 * preview is started again.
 */
final class PictureModule extends DelayedTask {

	PictureModule(BaseCameraActivity2 activity, byte b) {
		super(activity, b);
	}

	@Override
	public void run() {
		activity.startPreview();
	}
}
