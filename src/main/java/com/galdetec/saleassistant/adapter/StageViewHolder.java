/*
 * Holds the stage-name view of one row and its owning adapter.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class StageViewHolder {

	TextView stageNameView;
	final StageListAdapter owner;

	StageViewHolder(StageListAdapter owner) {
		this.owner = owner;
	}

}
