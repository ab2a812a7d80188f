/*
 * Positive-button handler for ConfirmSendDialog: it passes the click to the dialog's positive
 * listener when one is set, then dismisses the dialog in either case.
 */
package com.galdetec.saleassistant.widget;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    ConfirmClickListener(ConfirmSendDialog confirmSendDialog) {
        dialog = confirmSendDialog;
    }

    final ConfirmSendDialog dialog;

    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onDialogPositiveButtonClick();
        }
        dialogInterface.dismiss();
    }

}
