/*
 * Holds the date, signed-in and not-signed-in views of one row.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class SignStatisticsViewHolder {

	TextView timeView;
	TextView signInView;
	TextView unSignInView;

}
