/*
 * Client for contract endpoints: list, detail, payments, statistics and save. Each builds a JSON
 * object and posts it signed with URL encoding. The list call can add report-detail filters from a
 * ParamFromReportDetail and omits a customerId of null or zero.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;

public class ContractApi extends BaseApi {

	public ContractApi(Context context) {
		super(context);
	}

	/**
	 * pfrd null gives a plain filtered list; non-null adds sId, reportTime and workReportType. For
	 * example, customerId 15 sends "customerId":15, while 0 or null sends no customerId key.
	 */
	public void getContractList(ParamFromReportDetail pfrd,Integer customerId,String name,
			String customerName, String status, String type, String amount,
			Integer orderByStr, Integer page, Integer pageSize,
			Integer departmentId, String staffIds, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("name", name);
		jsonObject.put("customerName", customerName);
		jsonObject.put("status", status);
		jsonObject.put("type", type);
		jsonObject.put("amount", amount);
		jsonObject.put("orderByStr", orderByStr);
		jsonObject.put("departmentId", departmentId);
		jsonObject.put("staffIds", staffIds);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);
		
		if(pfrd != null){//报表明细的筛选合同列表
			jsonObject.put("sId", pfrd.getsId());
			jsonObject.put("reportTime", pfrd.getReportTime());
			jsonObject.put("workReportType", pfrd.getWorkReportType());
		}

		// equals(0) compares against an autoboxed Integer, so a stored 0 is treated the same as
		// null.
		if(customerId != null && !customerId.equals(0)){
			jsonObject.put("customerId", customerId);
		}
		
		postWithUidAndToken("API/xbb/agreement/list.do", jsonObject, handler,true);
	}

	public void getContractDetail(Integer contractId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("contractId", contractId);

		postWithUidAndToken("API/xbb/agreement/get.do", jsonObject, handler,true);
	}

	/**
	 * Paging is per contract, keyed by contractId.
	 */
	public void getContractPaymentList(Integer contractId, Integer page,
			Integer pageSize, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("contractId", contractId);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);

		postWithUidAndToken("API/xbb/agreement/payment/list.do", jsonObject, handler,true);
	}

	/**
	 * The body is empty, so after signing data holds only staffId.
	 */
	public void getContractStatistics(ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();
		postWithUidAndToken("API/xbb/agreement/statistics.do", jsonObject, handler,true);
	}

	/**
	 * product, payment and attrsObject arrive as ready-made strings and are put as string values.
	 * They appear in data as quoted JSON strings, not nested objects. updateProduct is sent as a
	 * boolean.
	 */
	public void addOrModifyContract(String attrsObject, boolean updateProduct,
			String product, String payment, ContractEntity contractEntity,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("name", contractEntity.getName());
		jsonObject.put("contractNo", contractEntity.getContractNo());
		jsonObject.put("customerId", contractEntity.getCustomerId());
		jsonObject.put("customerName", contractEntity.getCustomerName());
		jsonObject.put("product", product);
		jsonObject.put("amount", contractEntity.getAmount());
		jsonObject.put("signTime", contractEntity.getSignTime());
		jsonObject.put("type", contractEntity.getType());
		jsonObject.put("discount", contractEntity.getDiscount());
		jsonObject.put("otherCharge", contractEntity.getOtherCharge());
		jsonObject.put("status", contractEntity.getStatus());
		jsonObject.put("signPerson", contractEntity.getSignPerson());
		jsonObject.put("payMethod", contractEntity.getPayMethod());
		jsonObject.put("receivedPayment", contractEntity.getReceivedPayment());

		jsonObject.put("payment", payment);
		jsonObject.put("id", contractEntity.getId());
		jsonObject.put("updateProduct", updateProduct);
		jsonObject.put("templateId", contractEntity.getTemplateId());
		jsonObject.put("attrsObject", attrsObject);

		postWithUidAndToken("API/xbb/agreement/item.do", jsonObject, handler,true);
	}
}
