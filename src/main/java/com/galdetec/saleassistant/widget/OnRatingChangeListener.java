/*
 * Receives the new score, the 1-based index of the tapped star, from StarClickListener.
 */
package com.galdetec.saleassistant.widget;

public abstract interface OnRatingChangeListener
{
  void onRatingChanged(int score);
}
