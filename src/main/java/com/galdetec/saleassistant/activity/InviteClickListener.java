/*
 * Sends any click on its view to InviteActivity.sendInvite.
 */
package com.galdetec.saleassistant.activity;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
	final InviteActivity activity;
	
	InviteClickListener (InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick (View v) {
		activity.sendInvite();
	}
}
