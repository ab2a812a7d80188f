/*
 * Dialog handler that restarts recording. It opens the camera when none is held, reattaches the
 * preview to surfaceHolder, and starts the preview and then the recorder.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;

class RetryPreviewClickListener implements DialogInterface.OnClickListener {

    final RecorderVideoActivity activity;

    RetryPreviewClickListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.camera == null) {
            activity.openCamera();
        }
        try {
            activity.camera.setPreviewDisplay(activity.surfaceHolder);
            activity.camera.startPreview();
            activity.startRecorder();
        } catch (IOException e) {
            // If setPreviewDisplay throws IOException, a camera-not-ready toast is shown and
            // recording does not start.
            Toast.makeText(activity, "相机未就绪", Toast.LENGTH_SHORT).show();
        }
    }
}
