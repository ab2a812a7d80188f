package cn.meldetro.mix;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera screen base that tracks preview and teardown state in modules; subclasses supply preview
 * binding, saving, UI refresh, exit and focus handling.
 */
public abstract class BaseCameraActivity2 extends BaseCameraActivity implements
		Camera.AutoFocusCallback, Camera.PictureCallback, SurfaceHolder.Callback {
	public DestroyCameraModule muDestroyCamera; // module 销毁
	public AutoFocusModule moduleAutoFocus;
	ExecutorService executor;
	PreviewStateModule previewState; // module预览状态
	PreviewConfig previewConfig;
	private CaptureModule pictureModule;
	private PictureModule pictureHandler;
	RetryOpenCameraTask retryTask;
	ReleaseCameraTask releaseTask;
	Handler mainHandler;
	Camera camera;
	public SurfaceView mSurfaceView;
	private long lastBackPressTime = 0;
	public SoundPlayer camSound;
	protected abstract void bindPreview(PreviewConfig config);

	protected abstract void savePicture(byte[] data);

	protected abstract void updateCameraUi();

	protected abstract void onExitConfirmed();

	protected abstract void onFocusSuccess();

	public BaseCameraActivity2() {
		// One worker thread, so tasks submitted here run one at a time in submission order.
		executor = Executors.newFixedThreadPool(1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mainHandler = new Handler();
		previewState = new PreviewStateModule(this, (byte) 0);
		muDestroyCamera = new DestroyCameraModule(this, (byte) 0);
		retryTask = new RetryOpenCameraTask(this, (byte) 0);
		releaseTask = new ReleaseCameraTask(this, (byte) 0);
		moduleAutoFocus = new AutoFocusModule(this, (byte) 0);
		pictureModule = new CaptureModule(this, (byte) 0);
		pictureHandler = new PictureModule(this, (byte) 0);

		previewConfig = new PreviewConfig(this);
		camSound = new SoundPlayer(this, (byte) 0);

	}

	/**
	 * 与按后退按钮相同的处理
	 * 
	 */
	protected final void exitOnBack() {
		handleBackPress();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) {
		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		// The camera key returns false without calling super, so the default camera-key
		// handling is skipped.
		case KeyEvent.KEYCODE_CAMERA:
		}
		return bool;
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	@Override
	protected void onResume() {
		this.previewState.setResumed(true);
		super.onResume();
	}

	@Override
	protected void onPause() {
		this.previewState.setResumed(false);
		// Pausing also requests teardown, so focus and picture callbacks that arrive later only
		// mark the camera idle.
		this.muDestroyCamera.setDestroyRequested(true);
		super.onPause();
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		this.previewState.setSurfaceReady(true);
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder,
			int format, int width, int height) {
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		previewState.setSurfaceReady(false);
		muDestroyCamera.setDestroyRequested(true);
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		// After a teardown request the result is dropped and the camera is only marked idle, so no
		// new capture starts.
		if (muDestroyCamera.isDestroyRequested()) {
			muDestroyCamera.setCameraIdle(true);
			return;
		}
		onFocusSuccess();
		pictureModule.schedule();
	}

	@Override
	public final void onPictureTaken(byte[] bs, Camera camera) {
		if (muDestroyCamera.isDestroyRequested()) {
			muDestroyCamera.setCameraIdle(true);
			return;
		}
		savePicture(bs);
		pictureHandler.schedule();
		muDestroyCamera.setCameraIdle(true);
	}

	/**
	 * 打开相机并开始预览，失败时释放相机
	 */
	static void openCamera(BaseCameraActivity2 activity) {
		boolean open = false;
		try {
			// Reuses a camera already opened, for example by RetryOpenCameraTask, instead of
			// opening it twice.
			if (activity.camera == null)
				activity.camera = Camera.open();
			if (activity.camera != null) {
				activity.bindPreview(activity.previewConfig);
				activity.camera.setPreviewDisplay(activity.mSurfaceView
						.getHolder());
				activity.camera.startPreview();
				open = true;
			}
		} catch (IOException e) {
			activity.releaseCamera();
		} catch (Exception e) {
			activity.releaseCamera();
		}
		// State and the opened callback change only on full success; any exception releases the
		// camera and posts the error runnable instead.
		if (open) {
			activity.previewState.setCameraReleased(false);
			activity.muDestroyCamera.setCameraOpened(true);
			activity.runOnUiThread(new CameraOpenedRunnable(activity));
		}
	}

	/**
	 * 停止预览并释放相机
	 */
	static void closeCamera(BaseCameraActivity2 activity) {
		boolean success = false;
		try {
			if (activity.camera != null) {
				activity.stopPreview();
				activity.camera.release();
				activity.camera = null;
			}
			// Also true when no camera was open, so the released state is still recorded.
			success = true;
		} catch (Exception localException) {
			activity.releaseCamera();
		}
		if (success) {
			activity.muDestroyCamera.setCameraOpened(false);
			activity.previewState.setCameraReleased(true);
			if (!activity.previewState.state.flags[2])
				activity.runOnUiThread(new CameraReleasedRunnable(activity));
		}
	}

	private void handleBackPress() {
		previewState.setActive(false);
		muDestroyCamera.setDestroyRequested(true);

		long time = System.currentTimeMillis();
		// The first press, a clock that went backwards, or a press more than 5000 ms after the
		// recorded one only records the time. Example: first press at 1000 ms, a press at 4000 ms
		// exits, while one at 7000 ms instead records the time (6000 > 5000).
		if (lastBackPressTime == 0 || time < lastBackPressTime
				|| time - lastBackPressTime > 5000) {
			lastBackPressTime = time;
		} else {
			onExitConfirmed();
		}
	}

	/**
	 * Best-effort release for error paths: release exceptions are swallowed, the field is cleared,
	 * and the error runnable is posted even when no camera was open.
	 */
	protected final void releaseCamera() {
		previewState.setActive(false);

		if (camera != null) {
			stopPreview();
			try {
				camera.release();
			} catch (Exception localException) {
			}
			camera = null;
		}
		runOnUiThread(new CameraErrorRunnable(this));
	}

	final void startPreview() {
		if (camera != null)
			try {
				camera.startPreview();
			} catch (Exception localException) {
			}
	}

	private void stopPreview() {
		if (camera != null)
			try {
				camera.stopPreview();
			} catch (Exception localException) {
			}
	}
}
