/*
 * Dialog button handler that closes the recorder screen by finishing its activity, whichever
 * button was pressed.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.DialogInterface;

class CancelFinishClickListener implements DialogInterface.OnClickListener {

    final RecorderVideoActivity activity;

    CancelFinishClickListener(RecorderVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
