/*
 * When playback ends, releases and nulls the owner's MediaPlayer first, so stopPlayVoice then only
 * resets the animation, the icon and the shared playing state.
 */
package com.galdetec.saleassistant.helper;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class VoicePlayerCompletionListener implements OnCompletionListener {
    final VoicePlayer owner;
    
    VoicePlayerCompletionListener(VoicePlayer player) {
        owner = player;
    }
    
    /** 播放完成监听 */
    @Override
    public void onCompletion(MediaPlayer player) {
        owner.mediaPlayer.release();
        owner.mediaPlayer = null; // 结束后设置为null
        owner.stopPlayVoice(); // 停止动画;
    }
}
