/*
 * Runs one tick of a CountDownButton countdown. It lowers the button's shared count, shows the
 * count next to the original label, notifies the listener and reposts itself on the button's
 * handler. Once the count has reached zero, the next run reports finish and stops reposting.
 */
package com.galdetec.saleassistant.widget;

import android.os.SystemClock;

class CountDownRunnable implements Runnable {
	CountDownRunnable(CountDownButton countDownButton) {
		button = countDownButton;
	}

	final CountDownButton button;

	public void run() {
		// A detached button ends the chain, because nothing is reposted.
		if (button.detached) {
			return;
		}
		if (button.count <= 0) {
			if (button.listener != null) {
				button.listener.onFinish();
			}
		} else {
			button.count--;
			if (button.count == 0) {
				button.setText(button.originalText);
			} else {
				button.setText(button.originalText + " (" + button.count + ")");
			}
			if (button.listener != null) {
				button.listener.onTick();
			}

			button.invalidate();

			// schedule the next tick on the next whole second
			long startTime = SystemClock.uptimeMillis();
			// Aligns the next tick to the next whole second of uptime, e.g. 12345 ms gives 12345 +
			// 655 = 13000.
			long nextTime = startTime + (1000 - startTime % 1000);

			button.handler.postAtTime(button.countDownTask, nextTime);
		}
	}
}
