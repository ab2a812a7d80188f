/*
 * Base class for the app's API clients. Subclasses pack request fields into a JSON object and post
 * it through a shared async HTTP helper. The JSON goes either as a bare "data" form field or
 * signed with the logged-in staff's id and an MD5 token. At least one instance must be constructed
 * before any post, because the constructor sets the static helper and preference store that the
 * static builders read. Signing looks for the staff and session in the application object first,
 * then in stored preferences.
 */
package com.galdetec.saleassistant.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.Md5Utils;
import com.galdetec.android.http.AsyncHttpHelper;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.StaffSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpException;

public class BaseApi {

	/**
	 * Static, so all instances share one helper; each constructor reassigns it and appStore from
	 * its own context.
	 */
	protected static AsyncHttpHelper httpClient = null;
	protected static AppPreferences appStore;

	protected Context context;

	public BaseApi(Context context) {
		this.context = context;
		httpClient = AsyncHttpHelper.getInstance(context);
		appStore = AppPreferences.getInstance(context);
	}

	protected static RequestParams buildDataParams(final JSONObject jsonObject){
		RequestParams params = new RequestParams();
		params.put("data", jsonObject.toString());
		return params;
	}

	/**
	 * Adds staffId to the caller's JSON object, so the object is changed. Then token =
	 * md5(dataText + sessionCode). With needUrlEncoding, dataText is URL-encoded as UTF-8 before
	 * hashing, but "data" itself is still sent unencoded. Returns null when neither source yields
	 * both a staff and a session.
	 */
	protected static RequestParams buildSignedParams(final JSONObject jsonObject, boolean needUrlEncoding) throws UnsupportedEncodingException{
		RequestParams  params = new RequestParams ();

		Staff staff = SaleAssistantApplication.getInstance().getCurStaff();
		StaffSession staffSession = SaleAssistantApplication.getInstance().getStaffSession();
		// The preference fallback replaces the pair: if either in-memory value is missing, both
		// are reloaded.
		if(staff == null || staffSession == null){
			staff = appStore.getLoginStaff();
			staffSession = appStore.getLoginStaffSession();
		}

		if(staff != null && staffSession != null){
			int staffId =  staff.getId();     //登陆员工ID
			String sessionCode = staffSession.getSessionCode();//登陆session

			// Put as a string, so it serializes as "staffId":"12" rather than as a number.
			jsonObject.put("staffId", String.valueOf(staffId));
			String token;
			if(needUrlEncoding){
				token = Md5Utils.md5(URLEncoder.encode(jsonObject.toString(), "UTF-8") + sessionCode);
			}else{
				token = Md5Utils.md5(jsonObject.toString() + sessionCode);
			}
			// This is the same JSON text that was hashed, so the receiver can recompute the token
			// from data plus the session code.
			params.put("data", jsonObject.toString());
			params.put("token", token);
		}else{
			params = null;
		}

		return params;
	}

	public void postWithUidAndToken(String url, final JSONObject jsonObject,
			ResponseHandlerInterface handler, boolean needUrlEncoding) throws HttpException {

		try {
			// An encoding error is only logged, so no request is sent and the handler gets no
			// callback. Any other exception is rethrown as HttpException.
			httpClient.post(url, buildSignedParams(jsonObject,needUrlEncoding), handler);
		} catch (UnsupportedEncodingException e) {
			Logger.e("**********postWithUidAndToken*************","URLEncode时出错：" + e.getMessage());
		}catch (Exception e) {
			Logger.e("**********postWithUidAndToken*************", e.getMessage());
			e.printStackTrace();
			throw new HttpException("服务器出错，请稍后再试");
		}
	}

	/**
	 * Signs over the raw JSON text, without URL encoding.
	 */
	public void postWithUidAndToken(String url, final JSONObject jsonObject,
			ResponseHandlerInterface handler) throws HttpException {
		postWithUidAndToken(url, jsonObject, handler,false);
	}

	/**
	 * Sends the JSON without staffId or token.
	 */
	public void postOnlyData(String url, final JSONObject jsonObject,
			ResponseHandlerInterface handler) throws HttpException {
		try {
			httpClient.post(url, buildDataParams(jsonObject), handler);
		} catch (Exception e) {
			Logger.e("**********postWithUidAndToken*************", e.getMessage());
			throw new HttpException("服务器出错，请稍后再试");
		}
	}
}
