/*
 * Builds request bodies for sales opportunities: adding or editing one, querying a filtered, paged
 * list, and fetching one by id. The entity-based edit mixes entity fields with separately passed
 * strings for products, partner contacts and custom attributes. A shorter list overload forwards
 * to the full one with the report context, departmentId and staffIds set to null.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.SaleOpportunity;

public class SaleOpportunityApi extends BaseApi {

	public SaleOpportunityApi(Context ctx) {
		super(ctx);
	}

	/**
	 * 新增编辑商机
	 */
	public void addOrModifySaleChance(String updateAttrs, boolean updateProduct, String products, String partnerLinkmanIds,
			SaleOpportunity entity, int flag, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// flag, the product string, partner ids, updateProduct and updateAttrs come from the
		// arguments, and every other field is read from the entity.
		params.put("flag", flag);
		params.put("name", entity.getName());
		params.put("customerId", entity.getCustomerId());
		params.put("customerName", entity.getCustomerName());
		params.put("estimateAmount", entity.getEstimateAmount());
		params.put("estimateEndTime", entity.getEstimateEndTime());
		params.put("salesStage", entity.getSalesStage());
		params.put("salesStageId", entity.getSalesStageId());
		params.put("importantDegree", entity.getImportantDegree());
		params.put("estimateWinRate", entity.getEstimateWinRate());
		params.put("competitor", entity.getCompetitor());
		params.put("discount", entity.getDiscount());
		params.put("otherCharge", entity.getOtherCharge());
		// products and partnerLinkmanIds are sent as strings exactly as the caller built them,
		// under the keys product and parterner.
		params.put("product", products);
		params.put("parterner", partnerLinkmanIds);
		params.put("decisionMakerId", entity.getDecisionMakerId());
		params.put("decisionMaker", entity.getDecisionMaker());
		params.put("id", entity.getId());
		// updateProduct is a primitive boolean, so it is always present, false included.
		params.put("updateProduct", updateProduct);
		params.put("templateId", entity.getTemplateId());
		// Custom attribute values travel as the updateAttrs string under attrsObject.
		params.put("attrsObject", updateAttrs);
		postWithUidAndToken("API/xbb/sales/opportunity/item.do", params,handler, true);
	}

	/**
	 * 查询商机,如params_report不为null,则根据其sId查询
	 */
	public void getSaleChanceList(ParamFromReportDetail params_report,Integer customerId, String name, String salesStageId, String estimateAmount,
			String estimateEndTime, String importantDegree,String estimateWinRate, 
			Integer page, Integer pageSize ,Integer departmentId,String staffIds, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("name", name);
		params.put("salesStageId", salesStageId);
		params.put("estimateAmount", estimateAmount);
		params.put("estimateEndTime", estimateEndTime);
		params.put("importantDegree", importantDegree);
		params.put("estimateWinRate", estimateWinRate);
		params.put("departmentId", departmentId);
		params.put("staffIds", staffIds);
		params.put("page", page);
		params.put("pageSize", pageSize);
		
		if (params_report != null) {
			params.put("sId", params_report.getsId());
			params.put("reportTime", params_report.getReportTime());
			params.put("workReportType", params_report.getWorkReportType());
		}
		
		// customerId is left out when it is null or 0, so passing 0 is the same as passing no
		// customer.
		if (customerId != null && !customerId.equals(0)) {
			params.put("customerId", customerId);
		}
		postWithUidAndToken("API/xbb/sales/opportunity/list.do", params, handler, true);
	}
	
	public void getSaleChanceList(Integer customerId, String name,
			String salesStageId, String estimateAmount, String estimateEndTime,
			String importantDegree, String estimateWinRate, Integer page,
			Integer pageSize, ResponseHandlerInterface handler) throws HttpException {
		// Delegates with params_report, departmentId and staffIds all null, so the body has no
		// report fields and stores null for the department and staff filters.
		getSaleChanceList(null, customerId, name, salesStageId, 
				estimateAmount, estimateEndTime, importantDegree, estimateWinRate, page, 
				pageSize,null,null, handler);
	}

	/**
	 * 获取某条信息详情
	 */
	public void getSaleChanceDetail(Integer opportunityId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("opportunityId", opportunityId);
		postWithUidAndToken("API/xbb/sales/opportunity/get.do", params, handler, true);
	}
}
