package com.galdetec.saleassistant.activity.crm;

import android.animation.ValueAnimator;

import com.galdetec.saleassistant.app.AppPreferences;

/**
 * Fades the content in step with the sliding category menu.
 */
class KnowledgeListAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeListActivity	activity;

	/**
	 * Creates a new update listener for category menu animation.
	 * @param activity activity that owns the content layout
	 */
	KnowledgeListAlphaUpdateListener(KnowledgeListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Update content alpha while the category menu slides.
	 * @param animation current animator
	 */
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		final float width = (Float) animation.getAnimatedValue();

		// The alpha is computed from the value. For a screen width of 1080, a value of 0 gives
		// 0.5, 540 gives 0.75, and -1080 gives 0.
		final float alpha = 0.5f * (1 + width / AppPreferences.getInstance(activity.context).getPreferenceScreenWidth());
		activity.contentLayout.setAlpha(alpha);
	}
}
