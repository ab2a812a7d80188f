/*
 * A click closes LoginActivity's remoteLoginDialog.
 */
package com.galdetec.saleassistant.activity;

import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginDialogDismissListener (LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.remoteLoginDialog.dismiss();
	}
}
