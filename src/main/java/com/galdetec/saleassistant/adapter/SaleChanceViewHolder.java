/*
 * Holds the seven views of one sales-opportunity row, found once at inflation and reused through
 * the row's tag, plus the owning adapter.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

import com.galdetec.saleassistant.widget.RatingBarView;

class SaleChanceViewHolder {

	TextView nameView;
	TextView companyView;
	TextView priceView;
	TextView signerView;
	TextView timeView;
	TextView stageView;
	RatingBarView starRatingView;
	final SaleChanceListAdapter owner;

	SaleChanceViewHolder(SaleChanceListAdapter owner) {
		this.owner = owner;
	}

}
