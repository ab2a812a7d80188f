package com.galdetec.saleassistant.activity.crm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the progress screen when the card upload reports back
 * ("com.galdetec.xbb.intent.DISMISS_DIALOG_PROGRESS").
 */
class DismissProgressReceiver extends BroadcastReceiver {
    final DialogProgressActivity activity;

    DismissProgressReceiver(DialogProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.dismissDialog();
        activity.finish();
    }
}
