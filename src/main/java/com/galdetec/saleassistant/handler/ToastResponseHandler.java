/*
 * Base handler that turns errors into toasts. Failures show the server's resultMsg and logError
 * shows its message, both through a new ToastHelper on the stored context, while success does
 * nothing.
 */
package com.galdetec.saleassistant.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.voice.ToastHelper;
import com.galdetec.android.http.ServiceJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * 底层请求ResponseHanlder
 * 
 */

public class ToastResponseHandler extends ServiceJsonHttpResponseHandler {

	/**
	 * Public so that subclasses can use it for toasts, preferences and starting activities.
	 */
	public Context context;

	public ToastResponseHandler(Context context) {
		this.context = context;
	}

	@Override
	public void doOnSuccess(int code, Header[] headers, String msg, JSONObject jsonObject) {

	}

	@Override
	public void doOnFailure(int statusCode, Header[] headers, int resultCode, String resultMsg, JSONObject jsonObject) {
		new ToastHelper(context).showToast(resultMsg);
	}

	@Override
	protected void logError(String message) {
		new ToastHelper(context).showToast(message);
	}
}
