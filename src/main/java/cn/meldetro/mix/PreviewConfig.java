package cn.meldetro.mix;

import android.hardware.Camera;

import java.util.List;

/**
 * Handed to bindPreview while the camera is being opened: gives the subclass the camera to set
 * up, a preview size to choose, and a way to open the camera again at once.
 */
public final class PreviewConfig {
	private final BaseCameraActivity2 activity;

	PreviewConfig(BaseCameraActivity2 activity) {
		this.activity = activity;
	}

	/**
	 * 当前打开的相机，未打开时为 null
	 */
	public Camera getCamera() {
		return activity.camera;
	}

	/**
	 * The supported preview size whose shape is nearest to width x height (both taken in the
	 * camera's landscape sense), and of those the one nearest in area. Null when the camera is not
	 * open.
	 */
	public Camera.Size getBestPreviewSize(int width, int height) {
		Camera camera = activity.camera;
		if (camera == null) {
			return null;
		}
		int w = Math.max(width, height);
		int h = Math.min(width, height);
		double ratio = (double) w / h;
		List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
		Camera.Size best = null;
		double bestRatioDiff = Double.MAX_VALUE;
		long bestAreaDiff = Long.MAX_VALUE;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				double ratioDiff = Math.abs((double) size.width / size.height - ratio);
				long areaDiff = Math.abs((long) size.width * size.height - (long) w * h);
				if (ratioDiff < bestRatioDiff - 0.01
						|| (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && areaDiff < bestAreaDiff)) {
					best = size;
					bestRatioDiff = ratioDiff;
					bestAreaDiff = areaDiff;
				}
			}
		}
		return best;
	}

	/**
	 * Opens the camera on the calling thread if it is not open, binds it again and starts the
	 * preview, as the camera thread does after the surface appears.
	 */
	public void openNow() {
		activity.muDestroyCamera.setDestroyRequested(false);
		BaseCameraActivity2.openCamera(activity);
	}
}
