/*
 * Holds the views of either a day group row (date, weekday) or a sign-in child row (time, address,
 * warning icon, image area), plus the owning adapter.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignListViewHolder {

	TextView dateView;
	TextView weekView;
	TextView timeView;
	TextView addressView;
	ImageView outOfRangeIconView;
	LinearLayout imageLayout;
	final SignListAdapter owner;

	public SignListViewHolder(SignListAdapter owner) {
		this.owner = owner;
	}

}
