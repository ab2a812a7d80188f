/*
 * Holds the header and name views of one selectable opportunity row, and the adapter that made it.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class SaleChanceSelectViewHolder {

	TextView headerView;
	TextView nameView;
	final SaleChanceSelectAdapter owner;

	SaleChanceSelectViewHolder(SaleChanceSelectAdapter owner) {
		this.owner = owner;
	}

}
