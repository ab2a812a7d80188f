/*
 * Lets the user seek by dragging the bar, and keeps the controls shown while dragging.
 */
package com.galdetec.saleassistant.activity.im;

import android.widget.SeekBar;

class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final VideoPlayerActivity activity;

    PlayerSeekBarListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        // Starting a drag removed the pending hide; releasing schedules it again 5000 ms later.
        activity.hideHandler.postDelayed(activity.hideRunnable, 5000L);
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
        activity.hideHandler.removeCallbacks(activity.hideRunnable);
    }

    @Override
    public void onProgressChanged(SeekBar s, int progress, boolean fromTouch) {
        // Only user drags seek, so the progress handler's own setProgress calls do not move
        // playback. Progress maps to milliseconds: for example, 40 on a 120000 ms video seeks to
        // 48000.
        if (fromTouch) {
            int duration = activity.videoView.getDuration();
            int currentPosition = duration * progress / 100;
            activity.videoView.seekTo(currentPosition);
        }
    }
}
