/*
 * Turns the keyboard's Done action, or an Enter key event, into a click on the login button after
 * hiding the soft keyboard.
 */
package com.galdetec.saleassistant.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;
	
	LoginEditorActionListener (LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			// An Enter key delivers separate down and up events. Only the down event, or a null
			// event from a plain IME action, clicks; other events are consumed without a click, so
			// one press logs in once.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			KeyboardUtils.hideSoftKeyboard(activity);
			activity.loginButton.performClick();
			return true;
		}
		return false;
	}
}
