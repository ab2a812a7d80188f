/*
 * Updates the visible side of the code card while a flip animation runs: on each frame whose
 * animated value is at least 270, the card layout is shown and the big code view hidden. The
 * animator must supply Float values, because the value is cast to float.
 */
package com.galdetec.saleassistant.activity.mine;

import android.animation.ValueAnimator;
import android.view.View;

class CodeFlipToBackListener implements ValueAnimator.AnimatorUpdateListener {
    final TwoDimensionalCodeCardActivity activity;

    CodeFlipToBackListener(TwoDimensionalCodeCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // once the rotation passes the edge-on angle, swap the visible side
        if ((float) animation.getAnimatedValue() >= 270F) {
            this.activity.cardLayout.setVisibility(View.VISIBLE);
            this.activity.bigCodeView.setVisibility(View.GONE);
        }
    }
}
