package cn.meldetro.mix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Full-screen camera screen: no title, screen kept on while it is shown. BaseCameraActivity2
 * adds the camera handling on top of it.
 */
public abstract class BaseCameraActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the subclass sets its content view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 相机无法打开或预览出错（主线程）。默认提示后关闭界面。
	 */
	protected void onCameraError() {
		Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
		finish();
	}
}
