/*
 * Resets the captcha button when its countdown ends: the count goes back to 60 and the button is
 * enabled again so a new code can be requested. Ticks are not handled here.
 */
package com.galdetec.saleassistant.activity;

import com.galdetec.saleassistant.widget.CountDownListener;

class RegisterCheckCountDownListener implements CountDownListener {
	final RegisterCheckActivity activity;
	
	RegisterCheckCountDownListener (RegisterCheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick() {
		
	}
	
	@Override
	public void onFinish() {
		activity.captchaButton.setCount(60);
		activity.captchaButton.setEnabled(true);
	}
}
