/*
 * Plays or stops a chat message's voice clip when its bubble is tapped, and animates the voice
 * icon while it plays. The static isPlaying and currentPlayer fields and the activity's
 * chatTarget, which holds the playing message's id, are shared by every bubble, so each tap first
 * stops whatever is playing. onClick decides whether to play, and playVoice starts the player and
 * marks received clips as read. stopPlayVoice, called on a tap or by VoicePlayCompletionListener,
 * restores the icon, frees the player and refreshes the adapter.
 */
package com.galdetec.saleassistant.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.entity.im.Message;

import java.io.File;

public class VoiceMessageClickListener implements View.OnClickListener {

    Message message;
    ImageView voiceIcon;

    MediaPlayer mediaPlayer = null;
    /**
     * Static, so at most one clip is marked as playing across all bubbles.
     */
    public static boolean isPlaying = false;
    public static VoiceMessageClickListener currentPlayer = null;
    private AnimationDrawable animationDrawable = null;

    // 语音路径
    String path;
    Activity activity;
    private int chatType;
    private BaseAdapter adapter;

    ImageView readStatusIcon;

    public VoiceMessageClickListener(Message message, ImageView voiceIcon, ImageView msgStatusIv,
            BaseAdapter adapter, Activity activity) {
        this.message = message;
        this.path = message.getPath();
        this.readStatusIcon = msgStatusIv;
        this.adapter = adapter;
        this.voiceIcon = voiceIcon;
        this.activity = activity;
        chatType = message.getChatType();
    }

    public void stopPlayVoice() {
        // Expects the animation started by startVoiceAnimation, since animationDrawable is only
        // assigned there.
        animationDrawable.stop();
        // direct 2: received message
        if (message.getDirect() == 2) {
            voiceIcon.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            voiceIcon.setImageResource(R.drawable.chatto_voice_playing);
        }
        // stop play voice
        if (mediaPlayer != null) {
            // Reached only while the player still exists; after playback ends normally, the
            // completion listener has already released it and set the field to null.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
        ((ImChatActivity) activity).chatTarget = null;
        // Redraws the rows so every bubble's icon reflects the stopped state.
        adapter.notifyDataSetChanged();
    }

    public void playVoice(String filePath) {
        // A missing file returns without touching shared state or showing a message.
        if (!(new File(filePath).exists())) {
            return;
        }

        ((ImChatActivity) activity).chatTarget = message.getMessageId();
        // Turns the speakerphone on and plays on the ring stream.
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            Logger.e("TAG", "播放的语音文件的路径: " + filePath);

            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(VoiceMessageClickListener.this));
            // Shared state is set only after prepare succeeds. If setDataSource or prepare throws,
            // the catch below releases the player and clears chatTarget.
            isPlaying = true;
            currentPlayer = this;
            mediaPlayer.start();
            startVoiceAnimation();
            // For a received clip not yet acknowledged, marks it acked and updates its status
            // through the adapter, which must be a ChatMessageAdapter for the cast to succeed.
            // When chatType is 1, the activity is also asked to send a read receipt. The unread
            // marker is then hidden.
            if (message.getDirect() == 2) {
                if (!message.getIsAcked()) {
                    message.setIsAcked(true);
                    ((ChatMessageAdapter) adapter).setMessageStatusById(message.getMessageId(), 2, true, true, message.getPath());

                    if (chatType == 1) {
                        ((ImChatActivity) activity).sendMessageRead(message.getMessageId(), message.getUid());
                    }
                }
                if (message.getIsAcked()) {
                    if (readStatusIcon != null) {
                        readStatusIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }

        } catch (Exception e) {
            Logger.e("TAG", "播放语音失败: " + e.getMessage());
            if (!isPlaying) {
                mediaPlayer.release();
                mediaPlayer = null;
                ((ImChatActivity) activity).chatTarget = null;
                Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
            }
        }

    }

    // show the voice playing animation
    private void startVoiceAnimation() {
        // Received and sent bubbles use different animated drawables, and the cast below requires
        // each to be an AnimationDrawable.
        if (message.getDirect() == 2) {
            voiceIcon.setImageResource(R.drawable.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.drawable.voice_to_icon);
        }
        animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onClick(View v) {
        // Tapping the bubble that is already playing only stops it. Tapping another bubble stops
        // the current clip through currentPlayer, which may belong to a different row, and then
        // plays this one.
        if (isPlaying) {
            if (((ImChatActivity) activity).chatTarget != null && ((ImChatActivity) activity).chatTarget.equals(message.getMessageId())) {
                currentPlayer.stopPlayVoice();
                return;
            }
            currentPlayer.stopPlayVoice();

        }

        // direct 1: sent message, played straight from the local file
        if (message.getDirect() == 1) {
            playVoice(path);
        } else {
            // status 2: downloaded, 1: downloading, 3: download failed
            if (message.getStatus() == 2) {
                File file = new File(path);

                if (file.exists() && file.isFile()) {
                    playVoice(path);
                } else {
                    Logger.e("TAG", "语音文件不存在");
                }

            } else if (message.getStatus() == 1) {
                Toast.makeText(activity, R.string.Is_download_voice_click_later, Toast.LENGTH_SHORT).show();
            } else if (message.getStatus() == 3) {
                Toast.makeText(activity, "语音下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
