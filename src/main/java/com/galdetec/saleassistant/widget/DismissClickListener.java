/*
 * Negative-button handler for ConfirmSendDialog; it dismisses the dialog without notifying any
 * listener.
 */
package com.galdetec.saleassistant.widget;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(ConfirmSendDialog confirmSendDialog) {
		dialog = confirmSendDialog;
	}

	final ConfirmSendDialog dialog;

	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
