/*
 * Builds request bodies for company-level endpoints: the business card, company name with device
 * registration, company search, configuration and feedback. Each method fills a fastjson
 * JSONObject and hands it to an inherited post helper, together with a relative path and the
 * caller's handler. The two xbbPublic paths go through postOnlyData and the rest go through
 * postWithUidAndToken.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.BusinessCardEntity;

public class CompanyApi extends BaseApi {

	public CompanyApi(Context ctx) {
		super(ctx);
	}

	/**
	 * 获取企业名片
	 */
	public void getBusinessCardDetail(ResponseHandlerInterface handler) throws HttpException {
		// No argument chooses the card, so the body is empty.
		JSONObject params = new JSONObject();
		postWithUidAndToken("API/xbb/businessCard/item.do", params,handler, true);
	}

	/**
	 * 修改增加名片信息
	 */
	public void addOrModifyBusinessCard(BusinessCardEntity businessCard, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// Twelve fields are copied from the entity unchanged, id included, and the same edit.do
		// path is used whether or not id is set.
		params.put("id", businessCard.getId());
		params.put("realname", businessCard.getRealname());
		params.put("mobilePhone", businessCard.getMobilePhone());
		params.put("telephone", businessCard.getTelephone());
		params.put("fax", businessCard.getFax());
		params.put("companyName", businessCard.getCompanyName());
		params.put("department", businessCard.getDepartment());
		params.put("position", businessCard.getPosition());
		params.put("email", businessCard.getEmail());
		params.put("address", businessCard.getAddress());
		params.put("website", businessCard.getWebsite());
		params.put("logo", businessCard.getLogo());
		postWithUidAndToken("API/xbb/businessCard/edit.do", params, handler, true);
	}
	
	/**
	 * 设置公司名称及设备Token
	 */
	public void setCompanyName(int userId, String companyName,
			String telToken, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();   
		// 版本号，将此作为push的版本号
		String pushVersion = SaleAssistantApplication.getInstance().getResources().getString(R.string.push_version);
		params.put("userId", userId);
		params.put("companyName", companyName);
		params.put("telToken", telToken);
		// telPlatform is fixed to android, and userId goes in the body because this call uses
		// postOnlyData.
		params.put("telPlatform", "android");
		params.put("pushVersion", pushVersion);
		postOnlyData("API/xbbPublic/company/set.do?1", params, handler);
	}
	
	/**
	 * 搜索企业
	 */
	public void searchCompanyByName(String name,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("name", name);
		postOnlyData("API/xbbPublic/company/search.do?1", params, handler);
	}
	
	/**
	 * 获取设置
	 */
	public void getPreference(ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		postWithUidAndToken("API/xbb/company/config/get.do", params, handler);
	}
	
	/**
	 * 设置配置
	 */
	public void setPreference(String fiscalStartTime,String fiscalEndTime,int moneyType,int dot , ResponseHandlerInterface handler) throws HttpException {
		//对参数进行封装
		JSONObject fiscalStartTimeObj = new JSONObject();
		// Each setting gets its own one-key object, and the objects are added to the array in a
		// fixed order: start time, end time, moneyType, dot.
		fiscalStartTimeObj.put("fiscalStartTime",fiscalStartTime);
		JSONObject fiscalEndTimeObj = new JSONObject();
		fiscalEndTimeObj.put("fiscalEndTime",fiscalEndTime);
		JSONObject fiscalSMoneyTypeObj = new JSONObject();
		fiscalSMoneyTypeObj.put("moneyType",moneyType);
		JSONObject fiscalSDotObj = new JSONObject();
		fiscalSDotObj.put("dot",dot);
		
		JSONArray array = new JSONArray();
		array.add(fiscalStartTimeObj);
		array.add(fiscalEndTimeObj);
		array.add(fiscalSMoneyTypeObj);
		array.add(fiscalSDotObj);
		JSONObject params = new JSONObject();
		// The array is turned into JSON text and stored as a string, so configs holds text rather
		// than a nested array; with moneyType 1 and dot 2 that text ends in
		// {"moneyType":1},{"dot":2}].
		params.put("configs", array.toJSONString());
		postWithUidAndToken("API/xbb/company/config/set.do", params, handler,true);
	}
	
	/**
	 * 添加意见反馈
	 */
	public void addFeedBack(String content,String platform, String memo, Integer type, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("content", content);
		params.put("platform", platform);
		params.put("memo", memo);
		// type is a boxed Integer and is put in as given, null included.
		params.put("type", type);
		postWithUidAndToken("API/xbb/feedback/add.do?1", params, handler, true);
	}
}
