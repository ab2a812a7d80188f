/*
 * Drives press-to-talk voice recording from touches on the record button. A press checks external
 * storage, takes the wake lock, stops any playing voice message, shows the recording overlay and
 * starts the recorder for the current chat. Dragging above the button's top edge switches the hint
 * to release-to-cancel. Releasing either discards the recording or stops it and sends it, and any
 * other action tears down as a failure does. Every path that ends a recording releases the wake
 * lock if it is held.
 */
package com.galdetec.saleassistant.activity.im;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.VoiceMessageClickListener;

class VoiceRecordTouchListener implements View.OnTouchListener {

        final ImChatActivity activity;
        VoiceRecordTouchListener(ImChatActivity activity) {
                    this.activity =activity;
                }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on a down event means this listener gets no further move or
                    // up events for this gesture.
                    if (!FileUtils.checkExternalStorageExists()) {
                        activity.toaster.showLongToast(R.string.Send_voice_need_sdcard_support);
                        return false;
                    }
                   try {
                        v.setPressed(true);
                        activity.wakeLock.acquire();
                        // Stops a voice clip that VoiceMessageClickListener is playing, so
                        // playback and recording do not overlap.
                        if (VoiceMessageClickListener.isPlaying)
                            VoiceMessageClickListener.currentPlayer.stopPlayVoice();
                        activity.recordingContainer.setVisibility(View.VISIBLE);
                        activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
                        activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        activity.voiceRecorder.startRecording(null, activity.chatUid, activity.getApplicationContext());

                        return true;
                    } catch (Exception e) {
                        // A failure while starting undoes each step taken so far: the pressed
                        // state, the wake lock, any partial recording and the overlay.
                        e.printStackTrace();
                        v.setPressed(false);
                        if (activity.wakeLock.isHeld())
                            activity.wakeLock.release();
                        if (activity.voiceRecorder != null)
                            activity.voiceRecorder.discardRecording();
                        activity.recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                case MotionEvent.ACTION_MOVE: {
                    // Y is relative to the touched view, so a negative value means the finger is
                    // above the button's top edge.
                    if (event.getY() < 0) {
                        activity.recordingHint.setText(activity.getString(R.string.release_to_cancel));
                        activity.recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                    } else {
                        activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
                        activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    }
                    return true;
                }
                // The same Y test decides the outcome: a release above the button discards the
                // recording, and any other release stops it and sends it.
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    activity.recordingContainer.setVisibility(View.INVISIBLE);
                    if (activity.wakeLock.isHeld())
                        activity.wakeLock.release();
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        activity.voiceRecorder.discardRecording();

                    } else {
                        // stop recording and send voice file
                        String st1 = activity.getResources().getString(R.string.Recording_without_permission);
                        String st2 = activity.getResources().getString(R.string.The_recording_time_is_too_short);
                        String st3 = activity.getResources().getString(R.string.send_failure_please);
                        try {
                            // stopRecoding returns a length. A positive value sends the file at
                            // getVoiceFilePath, -1011 shows the no-permission message, and 0 or
                            // any other negative value shows the too-short message.
                            int length = activity.voiceRecorder.stopRecoding();
                            if (length > 0) {
                                activity.sendVoiceMessage(activity.voiceRecorder.getVoiceFilePath());
                            } else if (length == -1011) {
                                Toast.makeText(activity.getApplicationContext(), st1, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity.getApplicationContext(), st2, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, st3, Toast.LENGTH_SHORT).show();
                        }

                    }
                    return true;
                // Covers ACTION_CANCEL and any other action; returning false hands the event back.
                default:
                    v.setPressed(false);
                    if (activity.wakeLock.isHeld())
                        activity.wakeLock.release();
                    activity.recordingContainer.setVisibility(View.INVISIBLE);
                    if (activity.voiceRecorder != null)
                        activity.voiceRecorder.discardRecording();
                    return false;
            }
        }
    }
