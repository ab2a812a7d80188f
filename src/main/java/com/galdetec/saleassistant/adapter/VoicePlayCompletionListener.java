/*
 * When playback ends normally, releases the player and nulls the field first, so stopPlayVoice
 * skips its own stop and release and only resets the icon, the shared state and the rows.
 */
package com.galdetec.saleassistant.adapter;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

    private final VoiceMessageClickListener voiceMessageClickListener;

    VoicePlayCompletionListener(VoiceMessageClickListener voiceMessageClickListener) {
        this.voiceMessageClickListener = voiceMessageClickListener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        voiceMessageClickListener.mediaPlayer.release();
        voiceMessageClickListener.mediaPlayer = null;
        voiceMessageClickListener.stopPlayVoice(); // stop animation
    }

}
