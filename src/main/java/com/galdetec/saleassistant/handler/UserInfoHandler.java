/*
 * Handles a user-info reply by parsing its user field into a User, storing it as the application's
 * current user, and then calling updateViewOnSuccess. Failures go straight to
 * SessionResponseHandler.
 */
package com.galdetec.saleassistant.handler;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.User;

import org.apache.http.Header;

/**
 * 查询个人信息
 */
public class UserInfoHandler extends SessionResponseHandler {

	private static final String TAG2 = UserInfoHandler.class.getSimpleName();

	public UserInfoHandler(Context context) {
		super(context);
	}

	@Override
	public void doOnSuccess(int statusCode, Header[] headers, String msg,
			JSONObject jsonObject) {
		Logger.i(TAG2, "msg : " + msg);
		if (null != jsonObject) {
			Logger.e(TAG2, jsonObject.toJSONString());
		}

		// The user field is read as a string and parsed on its own. The application's current user
		// is replaced before the view hook runs, so overrides of updateViewOnSuccess see the new
		// value.
		User curUser = JSON.parseObject(jsonObject.getString("user"), User.class); // 用户
		Logger.i(TAG2, "curUser : " + JSON.toJSONString(curUser));
		SaleAssistantApplication app = SaleAssistantApplication.getInstance();
		app.setCurUser(curUser);

		updateViewOnSuccess(msg, jsonObject);
	}

	@Override
	public void doOnFailure(int statusCode, Header[] headers, int resultCode,
			String resultMsg, JSONObject jsonObject) {
		super.doOnFailure(statusCode, headers, resultCode, resultMsg,
				jsonObject);
	}

}
