/*
 * Timer task that sends message 1 to the activity's hideHandler on each tick, so the progress
 * display is updated there rather than on the timer thread.
 */
package com.galdetec.saleassistant.activity.im;

import java.util.TimerTask;

class PlaybackProgressTask extends TimerTask {

    final PlayerPreparedListener listener;

    PlaybackProgressTask(PlayerPreparedListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.hideHandler.sendEmptyMessage(1);
    }
}
