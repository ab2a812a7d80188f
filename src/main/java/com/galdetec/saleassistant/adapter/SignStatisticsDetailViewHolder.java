/*
 * Holds the name and start- and end-of-work views of one detail row.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class SignStatisticsDetailViewHolder {

	TextView nameView;
	TextView startWorkView;
	TextView endWorkView;

}
