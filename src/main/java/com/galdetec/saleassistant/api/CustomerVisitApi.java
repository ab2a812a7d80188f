/*
 * Builds request bodies for customer visit records: filtered or paged lists, per-staff statistics,
 * adding or editing a visit, and fetching one visit's detail. Each method copies its arguments, or
 * a CustomerVisit entity's fields, into a JSONObject and posts it to a relative endpoint; the
 * response reaches the caller's handler.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;

public class CustomerVisitApi extends BaseApi{

	public CustomerVisitApi(Context ctx) {
		super(ctx);
	}
	
	/**
	 * 客户拜访信息列表
	 */
	public void customerVisitList(ParamFromReportDetail params_report,String customerName,Integer departmentId,String staffIds,int page, 
			int pageSize, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("customerName", customerName);
		params.put("departmentId", departmentId);
		params.put("staffIds", staffIds);
		params.put("page", page);
		params.put("pageSize", pageSize);
		// Report context is optional: when params_report is null, sId, reportTime and
		// workReportType are left out and only the filters above are sent.
		if (params_report != null) {
			params.put("sId", params_report.getsId());
			params.put("reportTime", params_report.getReportTime());
			params.put("workReportType", params_report.getWorkReportType());
		}
		postWithUidAndToken("API/xbb/customerVisit/list.do", params, handler, true);
	}

	/**
	 * 跟进拜访信息列表
	 */
	public void customerVisitList(int page, int pageSize,Integer customerId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("page", page);
		params.put("pageSize", pageSize);
		// This overload posts to the same list.do path as the filtered one but sends only paging
		// and, when not null, customerId; a null customerId leaves the key out entirely.
		if (customerId != null) {
			params.put("customerId", customerId);
		}
		postWithUidAndToken("API/xbb/customerVisit/list.do", params, handler, true);
	}
	
	/**
	 * 员工客户拜访信息统计列表
	 */
	public void customerVisitStaffStatistics(Integer departmentId,String staffIds,String staffName, int page,
			int pageSize, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("departmentId", departmentId);
		params.put("staffIds", staffIds);
		params.put("staffName", staffName);
		params.put("page", page);
		params.put("pageSize", pageSize);
		// Unlike the other methods here, this one calls postWithUidAndToken without the trailing
		// true argument.
		postWithUidAndToken("API/xbb/customerVisit/staffs/statistics.do", params, handler);
	}

	/**
	 * 新增编辑客户拜访信息
	 */
	public void addOrModifyCustomerVisit(CustomerVisit customerVisit, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// All eleven fields are copied from the entity without checks, so any defaults or
		// validation must happen before this call.
		params.put("id", customerVisit.getId());
		params.put("customerId", customerVisit.getCustomerId());
		params.put("contactId", customerVisit.getContactId());
		params.put("opportunityId", customerVisit.getOpportunityId());
		params.put("visitWay", customerVisit.getVisitWay());
		params.put("memo", customerVisit.getMemo());
		params.put("video", customerVisit.getVideo());
		params.put("images", customerVisit.getImages());
		params.put("address", customerVisit.getAddress());
		params.put("longitude", customerVisit.getLongitude());
		params.put("latitude", customerVisit.getLatitude());
		postWithUidAndToken("API/xbb/customerVisit/edit.do", params, handler, true);
	}
	
	/**
	 * 获取某条拜访单信息详情
	 */
	public void getVisitDetail(Integer customerVisitId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("customerVisitId", customerVisitId);
		postWithUidAndToken("API/xbb/customerVisit/item.do", params, handler, true);
	}
}
