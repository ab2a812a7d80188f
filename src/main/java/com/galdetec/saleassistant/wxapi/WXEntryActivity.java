/*
 * Passes WeChat SDK intents to the SDK, then shares the message whose id WxMsgDetailActivity left
 * in its static field through WxMsgApi, and closes. The id is read and cleared before the share,
 * so a later launch does not share it again. Every path through onCreate ends in finish().
 */
package com.galdetec.saleassistant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galdetec.saleassistant.activity.WxMsgDetailActivity;
import com.galdetec.saleassistant.api.WxMsgApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);

		shareHelper = new WxMsgApi(this);
		Integer msgId = WxMsgDetailActivity.sharedMsgId;
		if (msgId == null) {
			finish();
			return;
		}

		WxMsgDetailActivity.sharedMsgId = null;
		try {
			shareHelper.share(msgId, new SessionResponseHandler(this));
		} catch (HttpException e) {
			e.printStackTrace();
			// The finally block still runs after this return, so the activity is finished on the
			// error path too.
			return;
		} finally {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
	}

	private IWXAPI wxApi;
	private WxMsgApi shareHelper;

}
