/*
 * Builds JSON bodies for account operations and posts them through one of two inherited helpers.
 * Login, both registrations, verification codes, password recovery and the mobile-existence check
 * use postOnlyData with paths ending in ?1. Logout, password change, profile edit, staff lookup
 * and the department lists use postWithUidAndToken. Every password value goes through
 * EncryptUtils.Encrypt with the SHA-256 algorithm name before it is put in a body. Login and
 * registration read the push version through the application singleton, so
 * SaleAssistantApplication must already be set up.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.utils.EncryptUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.SaleAssistantApplication;

/**
 * 用户接口处理
 */
public class UserApi extends BaseApi {

	public UserApi(Context context) {
		super(context);
	}

	/**
	 * 登陆
	 * 
	 * @param mobile
	 * @param password 密码 ★加密
	 * @param telToken 推送ID
	 */
	public void login(String mobile, String password, String telToken,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		// The push version comes from the R.string.push_version resource, so it changes only with
		// the built resources and not per call.
		String pushVersion = SaleAssistantApplication.getInstance()
				.getResources().getString(R.string.push_version);

		obj.put("mobile", mobile);
		obj.put("password", EncryptUtils.Encrypt(password, "SHA-256")); // ★加密
		// telPlatform is a constant, so every login from this class reports android whatever the
		// arguments are.
		obj.put("telPlatform", "android");
		obj.put("telToken", telToken);
		obj.put("pushVersion", pushVersion);
		obj.put("model", KeyboardUtils.getMobilePhoneModel()); //手机型号
		obj.put("version",KeyboardUtils.getVersionName()); //版本名称
		obj.put("versionCode", KeyboardUtils.getVersionCode()); //版本号
		
		postOnlyData("API/xbbPublic/user/login.do?1", obj, handler);
	}

	/**
	 * 退出登录
	 */
	public void logout(ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		// Logout sends an empty body; everything else it needs is left to postWithUidAndToken.
		postWithUidAndToken("API/xbbPublic/user/logout.do", obj, handler);
	}

	/**
	 * 获取验证码
	 * 
	 * @param type 验证码类型
	 * @param mobile 手机号
	 * @param handler
	 */
	public void getMobileCode(int type, String mobile, ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		obj.put("mobile", mobile);
		obj.put("type", type);
		postOnlyData("API/xbbPublic/user/getMobileCode.do?1", obj, handler);
	}

	/**
	 * 验证码验证
	 * 
	 * @param type 验证码类型
	 * @param mobile 手机号
	 * @param mobileCode 验证码
	 * @param handler
	 */
	public void codeVerify(int type, String mobile, String mobileCode,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		obj.put("mobile", mobile);
		obj.put("mobileCode", mobileCode);
		obj.put("type", type);
		postOnlyData("API/xbbPublic/user/codeVerify.do?1", obj,
				handler);
	}

	/**
	 * 注册信息
	 * 
	 * @param mobile 手机号
	 * @param realname 姓名
	 * @param password 密码 ★加密
	 * @param telToken 推送ID
	 * @param handler
	 */
	public void register(String mobile, String realname, String password,
			String telToken, ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		// This older registration sends no companyName and no device model or version fields,
		// unlike login.
		String pushVersion = SaleAssistantApplication.getInstance()
				.getResources().getString(R.string.push_version);

		obj.put("mobile", mobile);
		obj.put("realname", realname);
		obj.put("password", EncryptUtils.Encrypt(password, "SHA-256")); // ★加密
		obj.put("telPlatform", "android");
		obj.put("telToken", telToken);
		obj.put("pushVersion", pushVersion);
		postOnlyData("API/xbbPublic/user/regist.do?1", obj, handler);
	}

	/**
	 * 新版本注册
	 */
	public void register(String companyName, String mobile, String realname,
			String password, String telToken, ResponseHandlerInterface handler) throws HttpException {
		// Builds the same body as the older register plus companyName, and posts it to the
		// regist/new path. Callers choose the overload by whether they pass a company name first.
		JSONObject obj = new JSONObject();
		String pushVersion = SaleAssistantApplication.getInstance()
				.getResources().getString(R.string.push_version);

		obj.put("companyName", companyName);
		obj.put("mobile", mobile);
		obj.put("realname", realname);
		obj.put("password", EncryptUtils.Encrypt(password, "SHA-256")); // ★加密
		obj.put("telPlatform", "android");
		obj.put("telToken", telToken);
		obj.put("pushVersion", pushVersion);

		postOnlyData("API/xbbPublic/user/regist/new.do?1", obj, handler);
	}

	/**
	 * 修改登陆密码
	 * 
	 * @param password 原密码 ★加密
	 * @param newPassword 新密码 ★加密
	 * @param handler
	 */
	public void changePassword(String password, String newPassword,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();

		// Both the old and the new passwords go through the same Encrypt call used at login, so a
		// password set here yields the same value that login later sends for that text.
		obj.put("password", EncryptUtils.Encrypt(password, "SHA-256")); // ★加密
		obj.put("newPassword", EncryptUtils.Encrypt(newPassword, "SHA-256")); // ★加密

		postWithUidAndToken("API/xbbPublic/user/change/password.do", obj,
				handler);
	}

	/**
	 * 找回密码
	 * 
	 * @param mobile
	 * @param password 密码 需要加密模式 加密算法:“SHA-256”★加密
	 * @param handler
	 */
	public void getBackPassword(String mobile, String password,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();

		obj.put("mobile", mobile);
		// Recovery goes through postOnlyData, like login, and sends only the mobile number and the
		// encrypted new password.
		obj.put("password", EncryptUtils.Encrypt(password, "SHA-256")); // ★加密
		postOnlyData("API/xbbPublic/user/retrive/password.do?1", obj, handler);
	}

	/**
	 * 修改用户基本信息
	 * 
	 * @param realname
	 * @param avatar
	 * @param sex
	 * @param handler
	 */
	public void changeUserInfo(String realname, String avatar, Integer sex,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		obj.put("realname", realname);
		obj.put("avatar", avatar);
		obj.put("sex", sex);
		// Fields are put even when null, so a partial edit still writes all three keys.
		postWithUidAndToken("API/xbb/user/edit.do", obj, handler, true);
	}

	/**
	 * 根据手机号查询
	 * 
	 * @param mobile
	 * @param handler
	 */
	public void getStaffByMobile(String mobile, ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		obj.put("mobile", mobile);
		// Although the path is under xbbPublic, this lookup uses postWithUidAndToken with the true
		// flag. By contrast, judgeUserExist sends the same mobile key through postOnlyData.
		postWithUidAndToken("API/xbbPublic/user/get.do", obj, handler, true);
	}

	/**
	 * 查询部门
	 * 
	 * @param handler
	 */
	public void getDepartmentList(ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		// The two department queries differ only in path: this one targets the adminOrboss list,
		// and getAllDepartmentList targets the full list.
		postWithUidAndToken("API/xbb/department/adminOrboss/list.do",
				obj, handler, true);
	}

	/**
	 * 获取所有的部门数据
	 * 
	 * @param handler
	 */
	public void getAllDepartmentList(ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		postWithUidAndToken("API/xbb/department/list.do", obj,
				handler, true);
	}

	/**
	 * 检测手机号是否存在
	 * 
	 * @param mobile
	 * @param handler
	 */
	public void judgeUserExist(String mobile, ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		obj.put("mobile", mobile);
		postOnlyData("API/xbbPublic/user/check.do?1", obj, handler);
	}

}
