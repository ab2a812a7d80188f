/*
 * Applies player UI updates on the handler's thread. Message 1 refreshes the time, progress and
 * buffer display from the video view, and message 2 calls toggleControls.
 */
package com.galdetec.saleassistant.activity.im;

import android.os.Handler;
import android.os.Message;

class PlaybackHandler extends Handler {

    final VideoPlayerActivity activity;

    PlaybackHandler(VideoPlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (activity.videoView.getCurrentPosition() > 0) {
                    activity.playTimeText.setText(activity.formatTime(activity.videoView.getCurrentPosition()));
                    // Progress is a percentage: for example, position 30000 ms of 120000 ms gives
                    // 30000 * 100 / 120000 = 25.
                    int progress = activity.videoView.getCurrentPosition() * 100 / activity.videoView.getDuration();
                    activity.seekBar.setProgress(progress);
                    // Within the last 100 ms, the display resets to the start, as it does on
                    // completion.
                    if (activity.videoView.getCurrentPosition() > activity.videoView.getDuration() - 100) {
                        activity.playTimeText.setText("00:00");
                        activity.seekBar.setProgress(0);
                    }
                    // The buffered share goes to the secondary progress, on the same 0 to 100
                    // scale.
                    activity.seekBar.setSecondaryProgress(activity.videoView.getBufferPercentage());
                } else {
                    // When the position is not yet above 0, the display shows zero.
                    activity.playTimeText.setText("00:00");
                    activity.seekBar.setProgress(0);
                }
                break;
            case 2:
                activity.toggleControls();
                break;
            default:
                break;
        }
    }
}
