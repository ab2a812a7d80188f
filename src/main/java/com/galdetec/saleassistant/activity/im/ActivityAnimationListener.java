package com.galdetec.saleassistant.activity.im;

import android.app.Activity;
import android.view.animation.Animation;

/**
 * Base of a screen's animation listeners: subclasses act on the screen when the animation ends.
 */
class ActivityAnimationListener implements Animation.AnimationListener {

    final Activity screen;

    ActivityAnimationListener(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
