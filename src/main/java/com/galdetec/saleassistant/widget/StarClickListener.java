/*
 * Click handler for each star child of a RatingBarView. While the bar is clickable, the star's
 * child index plus one becomes the score, e.g. the third star gives 3; the score is applied and
 * then reported.
 */
package com.galdetec.saleassistant.widget;

import android.view.View;

class StarClickListener implements View.OnClickListener {
	
	StarClickListener(RatingBarView ratingBar) {
		this.ratingBar = ratingBar;
	}

	final RatingBarView ratingBar;

	public void onClick(View view) {
		if (ratingBar.clickable) {
			int childIndex = ratingBar.indexOfChild(view);
			int score = childIndex + 1;
			ratingBar.setStarRatingScore(score);
			if (ratingBar.ratingListener != null) {
				ratingBar.ratingListener.onRatingChanged(score);
			}
		}
	}
}
