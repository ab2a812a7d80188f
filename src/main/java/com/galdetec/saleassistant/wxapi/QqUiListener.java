/*
 * Handles Tencent SDK UI callbacks only by logging them: cancel and completion at info level with
 * the response ignored, and errors at error level with their code, message and detail.
 */
package com.galdetec.saleassistant.wxapi;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QqUiListener implements IUiListener {
	private final String tag = QqUiListener.class.getSimpleName();

	@Override
	public void onCancel() {
		Log.i(tag, "onCancel");
	}

	@Override
	public void onComplete(Object response) {
		Log.i(tag, "on complete");
	}

	@Override
	public void onError(UiError error) {
		Log.e(tag + "onError:", "code:" + error.errorCode + ", msg:" + error.errorMessage + ", detail:" + error.errorDetail);
	}
}
