/*
 * Dialog button handler that closes the dialog first and then asks the recorder activity to send
 * the recorded video.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.DialogInterface;

class ConfirmSendVideoListener implements DialogInterface.OnClickListener {

    final RecorderVideoActivity activity;

    ConfirmSendVideoListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendVideo();
    }
}
