/*
 * Builds request bodies for schedule entries: a paged list for a staff id and scheduleTime, the
 * timeline, detail, add or edit, and delete, each posted with the caller's handler.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.ScheduleEntity;

public class ScheduleApi extends BaseApi {

	public ScheduleApi(Context ctx) {
		super(ctx);
	}
	
	/**
	 *  获取用户日程信息列表
	 * @param page
	 * @param pageSize
	 * @param handler
	 */
	public void scheduleList(Integer sId,int scheduleTime,int page,int pageSize, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("page", page);
		params.put("pageSize", pageSize);
		// sId is boxed and may be null, while scheduleTime, page and pageSize are primitive ints
		// and always present.
		params.put("sId",sId);
		params.put("scheduleTime", scheduleTime);
		// Unlike the other calls here, this one omits the trailing true argument to
		// postWithUidAndToken.
		postWithUidAndToken("API/xbb/schedule/list.do",params, handler);
	}
	
	/**
	 * 新增编辑日程
	 * @param schedule
	 * @param handler
	 */
	public void addOrModifySchedule(ScheduleEntity schedule,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("id",schedule.getId());
		params.put("sourceType", schedule.getSourceType());
		// staffs is sent only when sourceType is not 0: with sourceType 0 the key is absent, and
		// with any other value the entity's staffs are sent even if null.
		if (schedule.getSourceType() != 0) {
			params.put("staffs", schedule.getStaffs());
		}
		params.put("triggerTime", schedule.getTriggerTime());
		params.put("content", schedule.getContent());
		params.put("startTime", schedule.getStartTime());
		params.put("endTime", schedule.getEndTime());
		params.put("title", schedule.getTitle());
		params.put("address", schedule.getAddress());
		// Every other field, including circleType and the times, is copied from the entity
		// unchanged.
		params.put("circleType", schedule.getCircleType());
		postWithUidAndToken("API/xbb/schedule/edit.do", params, handler,true);
	}
	
	/**
	 * 获取用户日程信息详情
	 * @param scheduleId
	 * @param handler
	 */
	public void getScheduleDetail(Integer scheduleId,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("scheduleId", scheduleId);
		postWithUidAndToken("API/xbb/schedule/get.do",params, handler,true);
	}
	
	/**
	 * 删除日程
	 * @param scheduleId
	 * @param handler
	 */
	public void deleteSchedule(Integer scheduleId,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// Deletion sends only the id, and this call has no confirmation step.
		params.put("scheduleId", scheduleId);
		postWithUidAndToken("API/xbb/schedule/delete.do",params, handler,true);
	}
	
	/**
	 * 获取日程时间轴
	 * @param sId
	 * @param scheduleTime
	 * @param handler
	 */
	public void getScheduleTime(Integer sId,Integer scheduleTime,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("sId", sId);
		params.put("scheduleTime", scheduleTime);
		postWithUidAndToken("API/xbb/schedule/time/list.do",params, handler,true);
	}
}
