/*
 * Shows a short toast near the bottom of the screen whose view displays the given percent. The
 * toast and its view are built on the first show call and reused afterwards.
 */
package com.galdetec.videoplayerlibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class VolumeToast {
	private Context context;
	private Toast toast;
	private VolumeView volumeView;

	public VolumeToast(Context context) {

		this.context = context;
	}

	public void show(float percent) {

		if (toast == null) {
			toast = new Toast(context);
			View view = LayoutInflater.from(context).inflate(LayoutRes.lay_volume_view, null);
			volumeView = (VolumeView) view.findViewById(IdRes.volumeView);
			toast.setView(view);
			// The 100 is a pixel offset up from the bottom edge.
			toast.setGravity(Gravity.BOTTOM, 0, 100);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// volumeView is always set once toast is, because both are assigned in the same branch.
		volumeView.setProgress(percent);
		toast.show();
	}
}
