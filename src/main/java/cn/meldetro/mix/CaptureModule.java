package cn.meldetro.mix;

import android.hardware.Camera;

/**
 * Takes the picture after a successful focus, with the shutter sound; the data comes to the
 * activity's onPictureTaken.
 */
final class CaptureModule extends DelayedTask {

	CaptureModule(BaseCameraActivity2 activity, byte b) {
		super(activity, b);
	}

	@Override
	public void run() {
		if (activity.camera == null) {
			activity.muDestroyCamera.setCameraIdle(true);
			return;
		}
		try {
			activity.camera.takePicture(new Camera.ShutterCallback() {
				@Override
				public void onShutter() {
					activity.camSound.play();
				}
			}, null, activity);
		} catch (RuntimeException e) {
			activity.muDestroyCamera.setCameraIdle(true);
		}
	}
}
