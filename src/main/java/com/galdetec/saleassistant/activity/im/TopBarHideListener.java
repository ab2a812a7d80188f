/*
 * Removes the player's top bar from layout once its hide animation ends, after the shared
 * ActivityAnimationListener handling.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.View;
import android.view.animation.Animation;

class TopBarHideListener extends ActivityAnimationListener {

    final VideoPlayerActivity activity;

    TopBarHideListener(VideoPlayerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // GONE rather than INVISIBLE, so the bar no longer takes layout space.
        activity.topLayout.setVisibility(View.GONE);
    }
}
