/*
 * Builds request bodies for the home page statistics and push message endpoints, posting each
 * through postWithUidAndToken with the caller's response handler.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.utils.KeyboardUtils;

public class HomePageApi extends BaseApi {

	public HomePageApi(Context ctx) {
		super(ctx);
	}

	/**
	 * 获取首页信息
	 */
	public void getHomePageInfo(ResponseHandlerInterface handler) throws HttpException {
		postWithUidAndToken("API/xbb/homePage/statistics.do", new JSONObject(),
				handler, true);
	}
	
	/**
	 * 获取推送消息列表
	 * @param classification 消息类型
	 * @param ifPaging 是否分页
	 * @param page 页码
	 * @param pageSize 每页条数
	 */
	public void getPushMessageList(Integer classification, Integer ifPaging, Integer page, Integer pageSize,
			 ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// All four arguments are boxed Integers and are put in even when null; page and pageSize
		// are sent alongside ifPaging whatever its value.
		params.put("ifPaging", ifPaging);
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("classification", classification);
		postWithUidAndToken("API/xbb/pushMessage/list.do", params, handler, true);
	}
	
	/**
	 * 获取消息分类列表
	 */
	public void getPushMessageCategoryList(ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// The only field sent is the version name that KeyboardUtils.getVersionName returns.
		params.put("version", KeyboardUtils.getVersionName());
		postWithUidAndToken("API/xbb/pushMessage/classified/list.do", params, handler, true);
	}
}
