/*
 * When playback ends, sets the play button to its video_btn_down image and resets the time text
 * and seek bar to zero.
 */
package com.galdetec.saleassistant.activity.im;

import android.media.MediaPlayer;

import com.galdetec.saleassistant.R;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoPlayerActivity activity;

    PlayerCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playButton.setImageResource(R.drawable.video_btn_down);
        activity.playTimeText.setText("00:00");
        activity.seekBar.setProgress(0);
    }
}
