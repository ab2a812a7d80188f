/*
 * Dialog button handler that dismisses the dialog and then sends the recorded video through the
 * recorder activity.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.DialogInterface;

class SendVideoClickListener implements DialogInterface.OnClickListener {

    final RecorderVideoActivity activity;

    SendVideoClickListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendVideo();
    }
}
