/*
 * Holds one schedule row's four text views, its colour bar view, and the adapter that created it.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.TextView;

class ScheduleViewHolder {

	TextView contentView;
	TextView sourceView;
	TextView startTimeView;
	TextView endTimeView;
	View colorView;
	final ScheduleListAdapter owner;

	ScheduleViewHolder(ScheduleListAdapter owner) {
		this.owner = owner;
	}

}
