/*
 * Updates the visible side of the code card while a flip animation runs: on each frame whose
 * animated value is at least 90, the card layout is hidden and the big code view shown. The
 * animator must supply Float values, because the value is cast to float.
 */
package com.galdetec.saleassistant.activity.mine;

import android.animation.ValueAnimator;
import android.view.View;

class CodeFlipToFrontListener implements ValueAnimator.AnimatorUpdateListener {
    final TwoDimensionalCodeCardActivity activity;

    CodeFlipToFrontListener(TwoDimensionalCodeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // once the rotation passes the edge-on angle, swap the visible side
        if ((float) animation.getAnimatedValue() >= 90F) {
            this.activity.cardLayout.setVisibility(View.GONE);
            this.activity.bigCodeView.setVisibility(View.VISIBLE);
        }
    }
}
