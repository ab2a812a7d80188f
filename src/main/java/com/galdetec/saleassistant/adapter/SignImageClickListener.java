/*
 * Click handler made for one child row, carrying its group and child positions to the adapter's
 * image callback.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

class SignImageClickListener implements View.OnClickListener {

	final SignListAdapter owner;

	final int groupPosition;
	final int childPosition;

	SignImageClickListener(final SignListAdapter owner, int groupPosition, int childPosition) {
		this.owner = owner;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		// The callback is read from the adapter at click time, so one set after binding is still
		// used; with none set, the click does nothing.
		if (owner.signImageClickListener != null) {
			owner.signImageClickListener.onSignImageClick(groupPosition, childPosition);
		}
	}

}
