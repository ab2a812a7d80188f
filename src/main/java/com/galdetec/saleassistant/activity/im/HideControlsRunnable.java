/*
 * Runnable form of the player's toggleControls call, so the call can be posted or delayed on a
 * handler.
 */
package com.galdetec.saleassistant.activity.im;

class HideControlsRunnable implements Runnable {

    final VideoPlayerActivity activity;

    HideControlsRunnable(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.toggleControls();
    }
}
