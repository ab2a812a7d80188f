/*
 * Polls the recorder's peak amplitude every 100 ms while its recording flag is set and posts it to
 * its Handler; any exception ends the loop.
 */
package com.galdetec.android.common.voice;

import android.os.Message;
import android.os.SystemClock;

import com.galdetec.android.common.log.Logger;

/**
 * 
 *  @description 声音大小【音量】监听器
 *
 */
class VoiceLevelTask implements Runnable {

	/** 当前声音录制器 */
	final VoiceRecorder voiceRecorder;

	VoiceLevelTask(VoiceRecorder voiceRecorder) {
		this.voiceRecorder = voiceRecorder;
	}

	@Override
	public void run() {
		try {
			while (voiceRecorder.recording) {

				Message msg = new Message();
				// Scales 0 to 32767 down to 0 to 13, e.g. 16384 * 13 / 32767 = 6.
				msg.what = voiceRecorder.recorder.getMaxAmplitude() * 13 / 32767;
				voiceRecorder.handler.sendMessage(msg);
				//监听 100ms
				SystemClock.sleep(100);
			}
		} catch (Exception e) {
			Logger.e("voice", e.toString());
		}
	}
}
