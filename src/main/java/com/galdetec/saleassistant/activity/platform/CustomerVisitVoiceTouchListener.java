/*
 * Drives press-to-record voice notes on the visit-adding screen. A press checks for external
 * storage, takes the wake lock, stops any voice that is playing, shows the recording overlay and
 * starts the recorder. Dragging above the button's top edge switches the hint to a cancel state.
 * Releasing either discards the clip, when the finger is above the edge, or stops it and uploads a
 * clip of positive length as the visit's voice media. Any other action tears down and discards.
 * The recorder, overlay, wake lock, dialog and media fields all live on the activity.
 */
package com.galdetec.saleassistant.activity.platform;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.helper.VoicePlayer;

class CustomerVisitVoiceTouchListener implements View.OnTouchListener {
    final CustomerVisitAddActivity activity;

    CustomerVisitVoiceTouchListener(CustomerVisitAddActivity activity) {
        this.activity = activity;
    }

    /**
     * consumed stays false for a failed or storage-less press and for the default branch; it is
     * set true for a started press, a release and a move.
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        switch (event.getAction()) {
            // Without external storage only a toast is shown, and the event is
            // not consumed.
            case MotionEvent.ACTION_DOWN:
                if (!FileUtils.checkExternalStorageExists()) {
                    this.activity.toaster.showLongToast(R.string.Send_voice_need_sdcard_support);
                    break;
                }
                try {
                    v.setPressed(true);
                    // The wake lock is held for the whole recording and released on up, on cancel,
                    // on error, or never if acquire threw first.
                    this.activity.wakeLock.acquire();
                    // Playback is stopped first so a voice is not playing while a new one is
                    // recorded.
                    if (VoicePlayer.isPlaying) {
                        this.activity.voicePlayer.stopPlayVoice();
                    }
                    this.activity.recordingContainer.setVisibility(View.VISIBLE);
                    this.activity.recordingHint.setText(this.activity.getString(R.string.move_up_to_cancel));
                    this.activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    this.activity.recorder.startRecording("", this.activity.application.getCurStaff().getId() + "", this.activity.context);
                    consumed = true;
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setPressed(false);
                    if (this.activity.wakeLock.isHeld()) {
                        this.activity.wakeLock.release();
                    }
                    if (this.activity.recorder != null) {
                        this.activity.recorder.discardRecording();
                    }
                    this.activity.recordingContainer.setVisibility(View.INVISIBLE);
                    Toast.makeText(this.activity.context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    break;
                }
            // The overlay and the wake lock are cleared before the recording is
            // stopped or discarded.
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                this.activity.recordingContainer.setVisibility(View.INVISIBLE);
                if (this.activity.wakeLock.isHeld()) {
                    this.activity.wakeLock.release();
                }
                // Y is relative to the view, so a negative value means the finger was lifted above
                // its top edge, which cancels the clip.
                if (event.getY() < 0.0f) {
                    this.activity.recorder.discardRecording();
                } else {
                    String unDefinePermission = this.activity.resources.getString(R.string.Recording_without_permission);
                    String toShortTime = this.activity.resources.getString(R.string.The_recording_time_is_too_short);
                    String sendFailure = this.activity.resources.getString(R.string.send_failure_please);
                    try {
                        // The returned length picks the outcome: a positive value is a usable
                        // clip, -1011 shows the recording-permission message, and any other value,
                        // such as 0, shows the too-short message.
                        int length = this.activity.recorder.stopRecoding();
                        if (length > 0) {
                            this.activity.progressDialog4.setMessage("正在上传语音...");
                            // Touches outside do not close the upload dialog, so it stays up until
                            // it is dismissed elsewhere.
                            this.activity.progressDialog4.setCanceledOnTouchOutside(false);
                            this.activity.progressDialog4.show();
                            this.activity.mediaType = "voice";
                            this.activity.voicePath = this.activity.recorder.getVoiceFilePath();
                            Logger.e(CustomerVisitAddActivity.TAG, "录音完成:" + this.activity.voicePath);
                            this.activity.imageUploader.uploadFile(this.activity.voicePath, "voice");
                        } else if (length == -1011) {
                            Toast.makeText(this.activity.getApplicationContext(), unDefinePermission, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this.activity.getApplicationContext(), toShortTime, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this.activity.context, sendFailure, Toast.LENGTH_SHORT).show();
                    }
                }
                consumed = true;
                break;
            // The hint switches between "release to cancel" and "move up to
            // cancel" as the finger crosses the top edge.
            case MotionEvent.ACTION_MOVE:
                if (event.getY() < 0.0f) {
                    this.activity.recordingHint.setText(this.activity.getString(R.string.release_to_cancel));
                    this.activity.recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    this.activity.recordingHint.setText(this.activity.getString(R.string.move_up_to_cancel));
                    this.activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                consumed = true;
                break;
            // Any other action, such as a cancel, cleans up like a release but always discards the
            // clip and leaves consumed false.
            default:
                v.setPressed(false);
                this.activity.recordingContainer.setVisibility(View.INVISIBLE);
                if (this.activity.wakeLock.isHeld()) {
                    this.activity.wakeLock.release();
                }
                if (this.activity.recorder != null) {
                    this.activity.recorder.discardRecording();
                    break;
                }
                break;
        }
        return consumed;
    }
}
