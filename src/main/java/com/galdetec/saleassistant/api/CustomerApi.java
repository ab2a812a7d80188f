/*
 * Client for customer endpoints. Private and public ("isPublic":1) list queries share one
 * endpoint, with optional report-detail filters from a ParamFromReportDetail. The class also
 * covers detail, contacts, trace records, moving customers into or out of the public pool, and
 * following. Each method fills a fresh JSON object and posts it signed with URL encoding; the
 * short list overload delegates to the full one.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;

public class CustomerApi extends BaseApi {

	public CustomerApi(Context context) {
		super(context);
	}

	/**
	 * Passes null for pfrd and for departmentId through longitude, so those keys are dropped from
	 * the serialized JSON by fastjson's default null handling.
	 */
	public void getCustomerList(String name, String scale, String type,
			String importantDegree, String industry, String province,
			String city, Integer page, Integer pageSize, Integer flag,
			ResponseHandlerInterface handler) throws HttpException {
		getCustomerList(null,name, scale, type, importantDegree, industry, province, city, page, pageSize, flag, null, null, null, null, null, null, null, handler);
	}
	
	/**
	 * All filters are put unconditionally; any left null do not reach the server. latitude and
	 * longitude are Doubles sent alongside distance, so a distance filter relies on the caller
	 * supplying a position.
	 */
	public void getCustomerList(ParamFromReportDetail pfrd,String name, String scale, String type,
			String importantDegree, String industry, String province,
			String city, Integer page, Integer pageSize, Integer flag,
			Integer departmentId, String staffIds, Integer timeType,
			Integer notVisitTimeType, Integer distance, Double latitude,
			Double longitude, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("name", name);
		jsonObject.put("scale", scale);
		jsonObject.put("type", type);
		jsonObject.put("importantDegree", importantDegree);
		jsonObject.put("industry", industry);
		jsonObject.put("province", province);
		jsonObject.put("city", city);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);
		jsonObject.put("flag", flag);
		jsonObject.put("departmentId", departmentId);
		jsonObject.put("staffIds", staffIds);
		jsonObject.put("timeType", timeType);
		jsonObject.put("notVisitTimeType", notVisitTimeType);
		jsonObject.put("distance", distance);
		jsonObject.put("latitude", latitude);
		jsonObject.put("longitude", longitude);
		
		if(pfrd != null){//报表明细的筛选客户列表
			jsonObject.put("sId", pfrd.getsId());
			jsonObject.put("reportTime", pfrd.getReportTime());
			jsonObject.put("workReportType", pfrd.getWorkReportType());
		}

		postWithUidAndToken("API/xbb/customer/list.do", jsonObject, handler,true);
	}
	
	//公海客户的查询
	public void getPublicCustomerList(ParamFromReportDetail pfrd,String name, String scale, String type,
			String importantDegree, String industry, String province,
			String city, Integer page, Integer pageSize, Integer flag,
			Integer departmentId, String staffIds, Integer timeType,
			Integer notVisitTimeType, Integer distance, Double latitude,
			Double longitude, ResponseHandlerInterface handler) throws HttpException {
		// Same field set and endpoint as getCustomerList; the only difference is isPublic=1, so
		// the server tells the two lists apart by that key.
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("isPublic", 1);
		jsonObject.put("name", name);
		jsonObject.put("scale", scale);
		jsonObject.put("type", type);
		jsonObject.put("importantDegree", importantDegree);
		jsonObject.put("industry", industry);
		jsonObject.put("province", province);
		jsonObject.put("city", city);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);
		jsonObject.put("flag", flag);
		jsonObject.put("departmentId", departmentId);
		jsonObject.put("staffIds", staffIds);
		jsonObject.put("timeType", timeType);
		jsonObject.put("notVisitTimeType", notVisitTimeType);
		jsonObject.put("distance", distance);
		jsonObject.put("latitude", latitude);
		jsonObject.put("longitude", longitude);
		
		if(pfrd != null){//报表明细的筛选公海客户列表
			jsonObject.put("sId", pfrd.getsId());
			jsonObject.put("reportTime", pfrd.getReportTime());
			jsonObject.put("workReportType", pfrd.getWorkReportType());
		}

		postWithUidAndToken("API/xbb/customer/list.do", jsonObject, handler,true);
	}

	/**
	 * Minimal public-list query: paging and position only, with no filters and no report-detail
	 * fields.
	 */
	public void getPublicCustomerList(Integer page, Integer pageSize,
			Double latitude, Double longitude, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("isPublic", 1);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);
		jsonObject.put("latitude", latitude);
		jsonObject.put("longitude", longitude);
		
		postWithUidAndToken("API/xbb/customer/list.do", jsonObject, handler,true);
	}

	/**
	 * attrsObject is a pre-serialized string embedded as a string value, as in contract saving.
	 * The id goes to the same item.do endpoint whether it is set or null.
	 */
	public void addOrModifyCustomer(String attrsObject, Customer customer,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("name", customer.getName());
		jsonObject.put("scale", customer.getScale());
		jsonObject.put("type", customer.getType());
		jsonObject.put("importantDegree", customer.getImportantDegree());
		jsonObject.put("industry", customer.getIndustry());
		jsonObject.put("province", customer.getProvince());
		jsonObject.put("city", customer.getCity());
		jsonObject.put("country", customer.getCountry());
		jsonObject.put("district", customer.getDistrict());
		jsonObject.put("address", customer.getAddress());
		jsonObject.put("longitude", customer.getLongitude());
		jsonObject.put("latitude", customer.getLatitude());
		jsonObject.put("zipCode", customer.getZipCode());
		jsonObject.put("website", customer.getWebsite());
		jsonObject.put("isIndividual", customer.getIsIndividual());
		jsonObject.put("fax", customer.getFax());
		jsonObject.put("instruction", customer.getInstruction());
		jsonObject.put("nameShort", customer.getNameShort());
		jsonObject.put("id", customer.getId());
		jsonObject.put("phone", customer.getPhone());
		jsonObject.put("templateId", customer.getTemplateId());
		jsonObject.put("attrsObject", attrsObject);

		postWithUidAndToken("API/xbb/customer/item.do", jsonObject, handler,true);
	}

	/**
	 * customerId is the only field besides the signed staffId.
	 */
	public void getCustomerDetail(Integer customerId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("customerId", customerId);

		postWithUidAndToken("API/xbb/customer/get.do", jsonObject, handler,true);
	}

	/**
	 * Contacts and trace records below are paged per customer with the same three fields,
	 * differing only in endpoint.
	 */
	public void getCustomerContactList(Integer customerId, Integer page,
			Integer pageSize, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("customerId", customerId);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);

		postWithUidAndToken("API/xbb/customer/contact/list.do", jsonObject, handler,true);
	}

	public void getCustomerTraceList(Integer customerId, Integer page,
			Integer pageSize, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("customerId", customerId);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);

		postWithUidAndToken("API/xbb/customer/trace/list.do", jsonObject, handler,true);
	}

	/**
	 * Takes one customerId; publicAdd below takes several as a single string.
	 */
	public void publicCancel(Integer customerId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("customerId", customerId);

		postWithUidAndToken("API/xbb/customer/public/cancel.do", jsonObject, handler,true);
	}

	/**
	 * customerIdList is sent exactly as the caller formats it; no joining or validation happens
	 * here.
	 */
	public void publicAdd(String customerIdList, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("customerIdList", customerIdList);

		postWithUidAndToken("API/xbb/customer/public/add.do", jsonObject, handler,true);
	}

	/**
	 * type is a primitive int, so it is always sent; the values it takes are set by callers.
	 */
	public void addOrCancelFollowCustomer(Integer customerId, int type,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("customerId", customerId);
		jsonObject.put("type", type);

		postWithUidAndToken("API/xbb/customer/focus/addAndCancel.do", jsonObject, handler,true);
	}

	/**
	 * Followed customers have their own endpoint and take only paging and position.
	 */
	public void getFocusCustomerList(Integer page, Integer pageSize,
			Double latitude, Double longitude, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);
		jsonObject.put("latitude", latitude);
		jsonObject.put("longitude", longitude);
		
		postWithUidAndToken("API/xbb/customer/focus/list.do", jsonObject, handler,true);
	}
}
