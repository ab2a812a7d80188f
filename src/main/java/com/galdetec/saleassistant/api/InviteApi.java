/*
 * Builds request bodies for inviting people by mobile number and for fetching invite codes.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

public class InviteApi extends BaseApi{

	public InviteApi(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 邀请手机号
	 */
	public void invite(String mobiles,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// mobiles is a single string passed through unchanged, so any joining of several numbers
		// is up to the caller.
		params.put("mobiles", mobiles);
		postWithUidAndToken("API/xbb/invite.do", params, handler,true);
	}
	
	/**
	 * 获取邀请注册码和验证码
	 */
	public void getCode(Integer userId, Integer companyId,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		params.put("companyId", companyId);
		postWithUidAndToken("API/xbb/mobile/invite/getCode.do?1", params, handler,true);
	}
}
