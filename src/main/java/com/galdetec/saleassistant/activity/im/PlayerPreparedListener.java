package com.galdetec.saleassistant.activity.im;

import android.media.MediaPlayer;

import java.util.Timer;

class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

    final VideoPlayerActivity activity;

    private Timer progressTimer;

    PlayerPreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        activity.videoView.setVideoWidth(player.getVideoWidth());
        activity.videoView.setVideoHeight(player.getVideoHeight());
        activity.videoView.start();
        // Any pending hide is removed first, so only one is scheduled 5 s out.
        activity.hideHandler.removeCallbacks(activity.hideRunnable);
        activity.hideHandler.postDelayed(activity.hideRunnable, 5000L);
        activity.totalTimeText.setText(activity.formatTime(activity.videoView.getDuration()));
        // Each prepare replaces the Timer with a new one that ticks every second from now.
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new PlaybackProgressTask(this), 0L, 1000L);
    }

    /** Stops the progress ticks; the activity calls it at destroy. */
    void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }
}
