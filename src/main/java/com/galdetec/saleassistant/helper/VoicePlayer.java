/*
 * Plays a voice file through a MediaPlayer while animating an ImageView, and toggles on clicks.
 * isPlaying and currentPlayer are static, so they are shared by all instances. While any voice
 * plays, a click on any instance stops that voice rather than starting another, and the next click
 * starts playback. stopPlayVoice and the completion listener both reset the icon to its still
 * frame and clear the shared state.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;

import java.io.File;

public class VoicePlayer implements OnClickListener {
    /**
     * This flag is set only after prepare succeeds and cleared by stopPlayVoice or a failed start.
     */
    public static boolean isPlaying = false;
    
    /** The VoicePlayer whose voice is currently playing. */
    private static VoicePlayer currentPlayer = null;
    
    MediaPlayer mediaPlayer = null;
    private Context context;
    private AnimationDrawable animationDrawable = null;
    
    private ImageView imageView = null;
    private String voicePath;
    
    public VoicePlayer(Context context, String path, ImageView iv) {
        this.voicePath = path;
        this.context = context;
        imageView = iv;
    }
    
    /** 停止播放 */
    public void stopPlayVoice() {
        if (animationDrawable != null)
            animationDrawable.stop();
        if (imageView != null)
            imageView.setImageResource(R.drawable.chatfrom_voice_playing_f_3);
        // On completion the listener has already released and nulled mediaPlayer, so this branch
        // is skipped and release is not called twice.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop(); // 停止播放
            mediaPlayer.release();
        }
        isPlaying = false;
        // Another instance stopping does not clear the reference held for the one that is playing.
        if (currentPlayer == this) {
            currentPlayer = null;
        }
    }
    
    /** 播放声音的方法 */
    public void playVoice(String audioPath) {
        File audio = new File(audioPath);
        // A missing file shows a toast and returns before any MediaPlayer is created, leaving the
        // shared state as it was.
        if (!audio.exists()) {
            Toast.makeText(context, "语音文件不存在", Toast.LENGTH_LONG).show();
            return;
        }
        // 实例化音频管理器
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer(); // 实例化播放器
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // Output goes to the loudspeaker on the ring stream, not to the earpiece.
        audioManager.setSpeakerphoneOn(true); // 使用扬声器
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING); // 设置媒体流的类型，音乐、电话等
        try {
            Logger.e("TAG", "播放的语音文件的路径: " + audioPath);
            // 设置音频文件的路径
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare(); // 准备播放
            mediaPlayer.setOnCompletionListener(new VoicePlayerCompletionListener(this));
            // If setDataSource or prepare throws, this is never reached, so the state stays
            // not-playing and the player is released.
            isPlaying = true;
            currentPlayer = this;
            mediaPlayer.start(); // 开始播放
            startPlayingAnimation();
        }
        catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
            Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
        }
    }
    
    /** 开始播放动画 */
    private void startPlayingAnimation() {
        // Runs inside playVoice's try block, so a failure here is logged and the player is
        // released.
        imageView.setImageResource(R.drawable.voice_from_icon);
        // The cast needs voice_from_icon to be an animation drawable.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }
    
    @Override
    public void onClick(View v) {
        // The playing instance is stopped through currentPlayer, so a tap on a different message's
        // icon stops the voice that is actually playing; this instance is used when none is
        // recorded.
        if (isPlaying)
            (currentPlayer != null ? currentPlayer : this).stopPlayVoice(); // 停止播放当前语音
        else
            // 播放语音
            playVoice(voicePath);
    }
}
