/*
 * Uploads files to the business server's upload endpoint through UploadUtil. Each upload is signed
 * with a "data"/"token" pair built as md5(jsonText + sessionCode), like BaseApi's unencoded
 * signing. The convenience overloads all funnel into the LinkedHashMap variant. The constructor
 * registers the listener on the instance returned by UploadUtil.getInstance() and reads the server
 * prefix once.
 */
package com.galdetec.saleassistant.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.Md5Utils;
import com.galdetec.android.common.utils.UploadListener;
import com.galdetec.android.common.utils.UploadUtil;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.StaffSession;

import java.util.LinkedHashMap;

public class FileUploader {

	protected Context context;
	protected UploadUtil uploader;

	/**
	 * Read once at construction; a later change in preferences is not seen by this instance.
	 */
	protected String businessServer;

	public FileUploader(Context context, UploadListener listener) {
		this.context = context;
		uploader = UploadUtil.getInstance();
		businessServer = AppPreferences.getInstance(context)
				.getBusinessServer();
		uploader.setOnUploadProcessListener(listener);
	}

	/**
	 * Call chain: uploadImage(path) → uploadFile(path, "image") → uploadFile(path, "file",
	 * "image") → buildFileParams("image"). The form field is therefore "file" and type is "image".
	 */
	public void uploadImage(String filePath) {
		uploadFile(filePath, "image");
	}

	/**
	 * Uses form field "file" with type "image" and adds key to the signed JSON.
	 */
	public void uploadImage(String filePath, String key) {
		uploadFile(filePath, "file", buildImageParams("image", key));
	}

	public void uploadFile(String filePath, String type) {
		uploadFile(filePath, "file", type);
	}
	
	public void uploadFile(String filePath, String fileKey, String type) {
		uploadFile(filePath, fileKey, buildFileParams(type));
	}

	public void uploadFile(String filePath, String fileKey,
			LinkedHashMap<String, String> params) {
		uploader.uploadFile(filePath, fileKey, resolveUrl("API/xbbPublic/upload.do"), params);
	}

	/**
	 * Plain concatenation, so businessServer must end with a separator for the action path to join
	 * correctly.
	 */
	private String resolveUrl(String action) {
		return businessServer + action;
	}

	/**
	 * Unlike BaseApi, staff and session come only from the application object, with no preference
	 * fallback. staffId is put as an int, so it serializes as a number. data and the hashed text
	 * are the same JSON, from toJSONString and toString respectively.
	 */
	private LinkedHashMap<String, String> buildFileParams(String type) {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();

		Staff staff = SaleAssistantApplication.getInstance().getCurStaff();
		StaffSession ss = SaleAssistantApplication.getInstance()
				.getStaffSession();

		int staffId = staff.getId(); // 登陆员工ID
		String sessionCode = ss.getSessionCode();// 登陆session

		JSONObject jo = new JSONObject();
		jo.put("staffId", staffId);
		jo.put("type", type);
		String token = Md5Utils.md5(jo.toString() + sessionCode);

		param.put("data", jo.toJSONString());
		param.put("token", token);

		return param;
	}

	/**
	 * Same as buildFileParams with key added, so all three fields are inside the hashed text.
	 */
	private LinkedHashMap<String, String> buildImageParams(String type, String key) {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();

		Staff staff = SaleAssistantApplication.getInstance().getCurStaff();
		StaffSession ss = SaleAssistantApplication.getInstance()
				.getStaffSession();

		int staffId = staff.getId(); // 登陆员工ID
		String sessionCode = ss.getSessionCode();// 登陆session

		JSONObject jo = new JSONObject();
		jo.put("staffId", staffId);
		jo.put("type", type);
		jo.put("key", key);
		
		String token = Md5Utils.md5(jo.toString() + sessionCode);

		param.put("data", jo.toJSONString());
		param.put("token", token);

		return param;
	}

}
