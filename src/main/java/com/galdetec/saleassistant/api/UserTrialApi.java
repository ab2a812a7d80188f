/*
 * Sends a mobile number and the code entered for it to the public verification endpoint through
 * postOnlyData; the result reaches the caller's handler.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

public class UserTrialApi extends BaseApi{

	public UserTrialApi(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 校验验证码
	 */
	public void codeVerify(String mobile,String mobileCode,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("mobile", mobile);
		params.put("mobileCode", mobileCode);
		postOnlyData("API/xbbPublic/user/trial/codeVerify.do?1", params, handler);
	}
}
