/*
 * Builds request bodies for payment records: a filtered, paged list, a status change, and overall
 * statistics, each posted through postWithUidAndToken.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;

public class PaymentApi extends BaseApi {

	public PaymentApi(Context ctx) {
		super(ctx);
	}

	/**
	 * 获取回款列表,如params_report不为null,则根据其sId查询
	 */
	public void getPaymentList(ParamFromReportDetail params_report,Integer customerId, String contractName,
			String customerName, String orderName, Integer orderByStr,
			Integer page, Integer pageSize, Integer departmentId,String staffIds,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("contractName", contractName);
		params.put("customerName", customerName);
		// The orderName argument is sent under the key status.
		params.put("status", orderName);
		params.put("orderByStr", orderByStr);
		params.put("departmentId", departmentId);
		params.put("staffIds", staffIds);
		params.put("page", page);
		params.put("pageSize", pageSize);
		
		if (params_report != null) {
			params.put("sId", params_report.getsId());
			params.put("reportTime", params_report.getReportTime());
			params.put("workReportType", params_report.getWorkReportType());
		}
		
		// customerId is sent only when it is neither null nor 0, so 0 acts the same as no
		// customer; for example, customerId 0 yields a body with no customerId key, while 15
		// yields customerId 15.
		if (customerId != null && !customerId.equals(0)) {
			params.put("customerId", customerId);
		}
		postWithUidAndToken("API/xbb/payment/list.do", params, handler, true);
	}

	/**
	 * 修改回款状态
	 */
	public void modifyPaymentStatus(Integer paymentId, Integer status,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// paymentId and status are both boxed and put in as given.
		params.put("paymentId", paymentId);
		params.put("status", status);
		postWithUidAndToken("API/xbb/payment/status/modify.do", params,handler, true);
	}
	
	/**
	 * 获取回款统计
	 */
	public void getPaymentStatistics(ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		postWithUidAndToken("API/xbb/payment/statistics.do", params, handler, true);
	}
	
}
