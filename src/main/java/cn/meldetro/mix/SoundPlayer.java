package cn.meldetro.mix;

import android.media.MediaActionSound;

/**
 * Plays the camera shutter sound.
 */
public final class SoundPlayer {
	private MediaActionSound sound;

	SoundPlayer(BaseCameraActivity2 activity, byte b) {
	}

	public synchronized void play() {
		if (sound == null) {
			sound = new MediaActionSound();
			sound.load(MediaActionSound.SHUTTER_CLICK);
		}
		sound.play(MediaActionSound.SHUTTER_CLICK);
	}

	public synchronized void release() {
		if (sound != null) {
			sound.release();
			sound = null;
		}
	}
}
