/*
 * Builds request bodies for sign-in: paged record lists for a staff id, adding a sign-in with
 * location and image details, admin or boss statistics, lists of who signed in or did not, and a
 * subordinate's trace for a given signTime.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.Locus;

public class SignInApi extends BaseApi {

	public SignInApi(Context ctx) {
		super(ctx);
	}

	/**
	 * 签到记录列表
	 */
	public void signInList(Integer sId, int page, int pageSize,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();   
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("sId", sId);
		postWithUidAndToken("API/xbb/signIn/list.do", params, handler, true);
	}

	/**
	 * 新增签到信息及附件,需单独接口上传附件
	 */
	public void addSignIn(Locus locus, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// hasImg and imgUrl are only fields in this body, and the request carries no file data.
		params.put("hasImg", locus.getHasImg());
		// The location comes entirely from the Locus entity: longitude, latitude and country
		// through address are passed through as stored there.
		params.put("longitude", locus.getLongitude());
		params.put("latitude", locus.getLatitude());
		params.put("country", locus.getCountry());
		params.put("province", locus.getProvince());
		params.put("city", locus.getCity());
		params.put("district", locus.getDistrict());
		params.put("address", locus.getAddress());
		params.put("content", locus.getContent());
		params.put("imgUrl", locus.getImgUrl());
		// isOutOfRange is taken from the entity as is, and this method makes no distance check.
		params.put("isOutOfRange", locus.getIsOutOfRange());
		postWithUidAndToken("API/xbb/signIn/edit.do", params, handler, true);
	}
	
	/**
	 * 获取管理员或老板签到统计（分页）
	 */
	public void getSignStatistics(int page,int pageSize,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("page", page);
		params.put("pageSize", pageSize);
		postWithUidAndToken("API/xbb/signIn/adminOrBoss/statistic/list.do",params, handler, true);
	}
	
	/**
	 * 获取签到或未签到人员详情
	 */
	public void getSignStatisticsDetail(int time,int page,int pageSize,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// time, page and pageSize are primitive ints, so all three are always present.
		params.put("time", time);
		params.put("page", page);
		params.put("pageSize", pageSize);
		postWithUidAndToken("API/xbb/signInAndunSignIn/list.do",params, handler, true);
	}
	
	/**
	 * 查询下属员工签到轨迹
	 */
	public void getSubStaffTrace(int signTime,int sId,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("signTime", signTime);
		params.put("sId", sId);
		postWithUidAndToken("API/xbb/signIn/subStaff/list.do",params, handler, true);
	}
	
}
