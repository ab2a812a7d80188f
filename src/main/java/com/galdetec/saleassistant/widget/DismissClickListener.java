package com.galdetec.saleassistant.widget;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(ConfirmSendDialog paramDialog) {
		dialog = paramDialog;
	}

	final ConfirmSendDialog dialog;

	/**
	 * Cancel only dismisses; the positive listener is not called.
	 */
	public void onClick(DialogInterface dialogInterface, int paramInt) {
		dialogInterface.dismiss();
	}
}
