/*
 * Records microphone audio to an AMR-NB file under the external storage voice directory.
 * startRecording starts a MediaRecorder, sets the package-visible recording flag and starts a
 * VoiceLevelTask that reads recorder, recording and handler from this object; stopRecoding or
 * discardRecording clears the flag and releases the recorder.
 */
package com.galdetec.android.common.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.format.Time;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 语音录制者
 */
public class VoiceRecorder {

	MediaRecorder recorder;
	boolean recording = false;
	private File voiceFile;
	Handler handler;
	private String filePath = null;
	private String fileName = null;
	private long startTime;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 开始录音
	 * @param customerid
	 * @param endFix 文件名前缀
	 * @param mContext
	 * @return 录音文件路径
	 */
	public String startRecording(String customerid, String endFix, Context mContext) {
		voiceFile = null;
		String path = null;
		try {
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			recorder = new MediaRecorder();
			// MediaRecorder needs the source set before the output format, and the format before
			// the encoder and other settings.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioChannels(1);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioEncodingBitRate(64);
			// fileName must be assigned first, because getVoiceFilePath appends the fileName
			// field.
			fileName = getVoiceFileName(endFix);
			filePath = getVoiceFilePath();
			voiceFile = FileUtils.createFile(filePath);
			recorder.setOutputFile(voiceFile.getAbsolutePath());
			recorder.prepare();
			// The flag is set before start so the level thread launched below sees it true on its
			// first check.
			recording = true;
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			Logger.e("voice", "prepare() failed");
			recorder.release();
			recorder = null;
			// Both callers catch this and show recoding_fail.
			throw new IllegalStateException("prepare() failed", e);
		}

		// 录音期间定时发送音量
		new Thread(new VoiceLevelTask(this)).start();

		startTime = new Date().getTime();
		Logger.d("voice", "start voice recording to file:" + voiceFile.getAbsolutePath());
		return voiceFile != null ? voiceFile.getAbsolutePath() : path;
	}

	public void discardRecording() {
		if (recorder != null) {
			try {
				// stop throws a RuntimeException when no audio was captured yet, e.g. right after
				// start; the recording is being thrown away, so it is ignored.
				recorder.stop();
			} catch (IllegalStateException e) {
			} catch (RuntimeException e) {
			}
			recorder.release();
			recorder = null;

			if (voiceFile != null && voiceFile.exists() && !voiceFile.isDirectory()) {
				voiceFile.delete();
			}
			recording = false;
		}
	}

	public int stopRecoding() {
		int seconds = 0;
		if (recorder != null) {
			// Clearing the flag first lets the level thread leave its loop.
			recording = false;
			// A stop that fails still releases the recorder, and its exception reaches the caller.
			try {
				recorder.stop();
			} finally {
				recorder.release();
				recorder = null;
			}

			if (voiceFile != null && voiceFile.exists() && voiceFile.isFile() && voiceFile.length() == 0) {
				voiceFile.delete();
				// A zero-length file means nothing was recorded; the file is removed and -1011 is
				// returned in place of a duration.
				seconds = -1011;
			} else {
				// The cast applies to the millisecond difference before dividing, so 4500 ms gives
				// 4 seconds.
				seconds = (int) (new Date().getTime() - startTime) / 1000;
				Logger.d("voice", "voice recording finished. seconds:" + seconds + " file length:" + voiceFile.length());
			}
		}
		return seconds;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (recorder != null)
			recorder.release();
	}

	public String getVoiceFileName(String endTix) {
		Time time = new Time();
		time.setToNow();
		// The name is the given prefix, the first 15 characters of Time.toString() (the compact
		// date and time), then .amr.
		endTix = endTix + time.toString().substring(0, 15) + ".amr";
		return endTix;
	}

	public boolean isRecording() {
		return recording;
	}

	public String getVoiceFilePath() {
		if (FileUtils.checkExternalStorageExists()) {
			// 文件存储目录
			return FileUtils.getSDRoot() + File.separator + StoragePaths.voicePath + File.separator + fileName;
		} else {
			return "";
		}
	}
}
