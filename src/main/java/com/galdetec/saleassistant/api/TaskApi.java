/*
 * Builds JSON request bodies for task operations and posts each one through the inherited
 * postWithUidAndToken, leaving the reply to the caller's handler. Each method only maps its
 * arguments onto fixed keys and picks a path. Nothing is kept between calls, so the methods can be
 * called in any order. The list and statistics calls use the three-argument post, while create,
 * status, detail and item updates pass an extra true flag.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.TaskEntity;

/**
 * 任务相关
 */
public class TaskApi extends BaseApi {

	public TaskApi(Context context) {
		super(context);
	}

	/**
	 * 获取任务列表
	 * 
	 * @param page
	 * @param pageSize
	 * @param handler
	 */
	public void taskReceiveList(int page, int pageSize,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		obj.put("page", page);
		obj.put("pageSize", pageSize);
		postWithUidAndToken("API/xbb/task/list.do", obj, handler);
	}

	/**
	 * 获取发送任务
	 * 
	 * @param page
	 * @param pageSize
	 * @param handler
	 */
	public void taskSendList(int page, int pageSize,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		obj.put("page", page);
		obj.put("pageSize", pageSize);
		postWithUidAndToken("API/xbb/task/send/list.do", obj, handler);
	}

	/**
	 * 获取我接收的任务数据统计
	 * 
	 * @param handler
	 */
	public void taskReceiveStatistics(ResponseHandlerInterface handler) throws HttpException {
		// Statistics takes no filters, so an empty object is still sent as the body.
		JSONObject obj = new JSONObject();
		postWithUidAndToken("API/xbb/task/statistics.do", obj,
				handler);
	}

	/**
	 * 新建任务
	 * 
	 * @param taskItemList
	 * @param entity
	 * @param handler
	 */
	public void addTask(String taskItemList, TaskEntity entity,
			ResponseHandlerInterface handler) throws HttpException {
		// The entity getters map onto keys with slightly different names: getToDepartment goes
		// under toDepartments and getToStaff under toStaffs. taskItemList is forwarded as the
		// caller's string without parsing.
		JSONObject obj = new JSONObject();
		obj.put("toDepartments", entity.getToDepartment());
		obj.put("toStaffs", entity.getToStaff());
		obj.put("content", entity.getContent());
		obj.put("deadline", entity.getDeadline());
		obj.put("priority", entity.getPriority());
		obj.put("id", entity.getId());
		obj.put("taskItemList", taskItemList);
		postWithUidAndToken("API/xbb/task/item.do", obj, handler, true);
	}

	/**
	 * 修改任务状态
	 * 
	 * @param id
	 * @param status
	 * @param finishedItems
	 * @param handler
	 */
	public void changeTaskStatus(Integer id, Integer status,String finishedItems,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("status", status);
		obj.put("finishedItems", finishedItems);
		postWithUidAndToken("API/xbb/task/status/modify.do", obj,
				handler, true);
	}

	/**
	 * 获取详情
	 * 
	 * @param taskId
	 * @param flag
	 * @param handler
	 */
	public void getTaskDetail(Integer taskId, Integer flag,
			ResponseHandlerInterface handler) throws HttpException {
		// Delegates with a null sId, so requests from this overload never carry the sId key.
		getTaskDetail(null, taskId, flag, handler);
	}

	/**
	 * 获取详情，sId 为空时不传
	 * 
	 * @param sId
	 * @param taskId
	 * @param flag
	 * @param handler
	 */
	public void getTaskDetail(Integer sId, Integer taskId, Integer flag,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		if (sId != null) {
			obj.put("sId", sId);
		}
		obj.put("taskId", taskId);
		obj.put("flag", flag);
		postWithUidAndToken("API/xbb/task/get.do", obj, handler,
				true);
	}

	/**
	 * 更新任务业务项状态
	 * 
	 * @param id
	 * @param finishedItems
	 * @param handler
	 */
	public void modifyTaskBusinessItemStatus(Integer id, String finishedItems,
			ResponseHandlerInterface handler) throws HttpException {
		// Unlike changeTaskStatus, no status key is sent; only the id and the finished-items
		// string go to the business-item path.
		JSONObject obj = new JSONObject();
		obj.put("id", id);
		obj.put("finishedItems", finishedItems);
		postWithUidAndToken("API/xbb/task/biz/status/modify.do", obj, handler,
				true);
	}

	/**
	 * 获取下属任务详情
	 * 
	 * @param taskId
	 * @param sId
	 * @param handler
	 */
	public void getStubStaffTaskDetail(Integer taskId, Integer sId,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject obj = new JSONObject();
		// Both keys are put unconditionally here, so a null sId is still passed to put, unlike in
		// the guarded overload of getTaskDetail.
		obj.put("taskId", taskId);
		obj.put("sId", sId);
		postWithUidAndToken(
				"API/xbb/subStaff/task/get.do", obj,
				handler, true);

	}
}
