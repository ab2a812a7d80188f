/*
 * Holds the views of one approval row, looked up once when the row is inflated, plus the adapter
 * that created it.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ApprovalViewHolder {

	ImageView iconView;
	TextView nameView;
	TextView typeView;
	TextView timeView;
	TextView contentView;
	TextView statusView;
	final ApprovalListAdapter owner;

	ApprovalViewHolder(ApprovalListAdapter owner) {
		this.owner = owner;
	}

}
