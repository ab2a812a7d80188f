package com.soldarex.download.request;

import com.soldarex.download.data.UploadFile;

import java.util.HashMap;

/**
 * 一次多媒体上传的请求内容。params 中 "file" 为本地文件路径；datas 为随文件提交的表单字段
 * （to, id, key, type, isGroup, securityLevel, time, fileName），其中 "id" 为消息 id，也是作业 id。
 */
public class UploadRequest implements UploadFile {

	private HashMap<String, String> params;
	private HashMap<String, String> datas;

	public UploadRequest(HashMap<String, String> params, HashMap<String, String> datas) {
		this.params = params;
		this.datas = datas;
	}

	@Override
	public String getId() {
		return datas.get("id");
	}

	@Override
	public String getFilePath() {
		return params.get("file");
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public HashMap<String, String> getDatas() {
		return datas;
	}

	public boolean isGroup() {
		return Boolean.parseBoolean(datas.get("isGroup"));
	}

	/**
	 * 上传授权（媒体 key）
	 */
	public String getKey() {
		return datas.get("key");
	}
}
