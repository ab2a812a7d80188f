package com.galdetec.saleassistant.activity.crm;

import android.animation.Animator;
import android.view.View;

/**
 * Locks the target view during the category menu animation and records the menu state when it
 * ends.
 */
class KnowledgeListAnimatorListener implements Animator.AnimatorListener {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeListActivity	activity;
	/**
	 * View used by the animation listener.
	 */
	final View					view;

	/**
	 * Creates a new animator listener for menu open/close animation.
	 * @param activity activity that owns the category menu
	 * @param view target view for animation
	 */
	KnowledgeListAnimatorListener(KnowledgeListActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Disable the target view when animation starts.
	 * @param animation current animator
	 */
	@Override
	public void onAnimationStart(Animator animation) {
		// The view is disabled so taps during the animation cannot start another one.
		this.view.setEnabled(false);
	}

	/**
	 * Enable the target view after animation ends.
	 * @param animation current animator
	 */
	@Override
	public void onAnimationEnd(Animator animation) {
		this.view.setEnabled(true);
		// The open flag flips only when the animation ends. A cancelled animation also reaches
		// here, because cancel is followed by end.
		activity.categoryMenuOpen = !activity.categoryMenuOpen;
	}

	/**
	 * Not used.
	 * @param animation current animator
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	/**
	 * Not used.
	 * @param animation current animator
	 */
	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
