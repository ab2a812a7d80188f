/*
 * Client for contact and call-record endpoints. Each method copies its arguments or a Contact's
 * fields into a fresh JSON object and posts it through the signed, URL-encoded path of BaseApi.
 * The short list overload delegates to the full one. Call records are listed and added by
 * contactId alone.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.Contact;

public class ContactApi extends BaseApi {

	public ContactApi(Context context) {
		super(context);
	}

	/**
	 * Every filter is put as given; ifPaging is fixed at 1 for all calls through this method.
	 * orderByStr is an Integer here.
	 */
	public void getContactlist(String customerName, String name,
			Integer orderByStr, String level, String importantDegree,
			Integer page, Integer pageSize, Integer departmentId,
			String staffIds, Integer customerId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("name", name);
		jsonObject.put("customerName", customerName);
		jsonObject.put("orderByStr", orderByStr);
		jsonObject.put("level", level);
		jsonObject.put("importantDegree", importantDegree);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);
		jsonObject.put("departmentId", departmentId);
		jsonObject.put("staffIds", staffIds);
		jsonObject.put("customerId", customerId);
		jsonObject.put("ifPaging", 1);
		postWithUidAndToken("API/xbb/contact/list.do", jsonObject, handler,true);
	}

	/**
	 * Passes null for departmentId, staffIds and customerId; fastjson's default serialization
	 * drops null-valued keys, so those filters are absent from data.
	 */
	public void getContactlist(String customerName, String name,
			Integer orderByStr, String level, String importantDegree,
			Integer page, Integer pageSize, ResponseHandlerInterface handler) throws HttpException {
		this.getContactlist(customerName, name, orderByStr, level,
				importantDegree, page, pageSize, null, null, null, handler);
	}

	/**
	 * Sends every listed Contact field, including id, to the same item.do endpoint whether id is
	 * set or not. Birthday is taken from getBirthDayInt.
	 */
	public void addOrModifyContact(Contact contact, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("customerId", contact.getCustomerId());
		jsonObject.put("phone", contact.getPhone());
		jsonObject.put("name", contact.getName());
		jsonObject.put("department", contact.getDepartment());
		jsonObject.put("position", contact.getPosition());
		jsonObject.put("level", contact.getLevel());
		jsonObject.put("importantDegree", contact.getImportantDegree());
		jsonObject.put("email", contact.getEmail());
		jsonObject.put("qq", contact.getQq());
		jsonObject.put("address", contact.getAddress());
		jsonObject.put("sex", contact.getSex());
		jsonObject.put("hobbies", contact.getHobbies());
		jsonObject.put("birthday", contact.getBirthDayInt());
		jsonObject.put("relationship", contact.getRelationship());
		jsonObject.put("intimateDegree", contact.getIntimateDegree());
		jsonObject.put("memo", contact.getMemo());
		jsonObject.put("zipCode", contact.getZipCode());
		jsonObject.put("honorificTitle", contact.getHonorificTitle());
		jsonObject.put("customerName", contact.getCustomerName());
		jsonObject.put("id", contact.getId());

		postWithUidAndToken("API/xbb/contact/item.do", jsonObject, handler,true);
	}

	/**
	 * contactId is the only field besides the staffId that signing adds.
	 */
	public void getContactDetail(Integer contactId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("contactId", contactId);

		postWithUidAndToken("API/xbb/contact/get.do", jsonObject, handler,true);
	}

	/**
	 * Same single-field body as getContactDetail, sent to the delete endpoint.
	 */
	public void deleteContact(Integer contactId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("contactId", contactId);

		postWithUidAndToken("API/xbb/contact/delete.do", jsonObject, handler,true);
	}

	/**
	 * Pages are selected by page and pageSize for a single contactId.
	 */
	public void getCallRecordList(Integer contactId, Integer page,
			Integer pageSize, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("contactId", contactId);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);

		postWithUidAndToken("API/xbb/call/record/list.do", jsonObject, handler,true);
	}

	/**
	 * Only contactId is sent; no time or duration is part of the body.
	 */
	public void addCallRecord(Integer contactId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("contactId", contactId);

		postWithUidAndToken("API/xbb/call/record/add.do", jsonObject, handler,true);
	}

	/**
	 * level, importantDegree, type, scale and isIndividual are primitive ints, so they always
	 * appear in data, unlike the nullable Integer filters elsewhere. Customer-level fields travel
	 * in the same object as the contact's own.
	 */
	public void scanAddContact(String name, String phone, String customerName,
			String position, String email, String address, int level,
			int importantDegree, int type, int scale, int isIndividual,
			String memo, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("name", name);
		jsonObject.put("phone", phone);
		jsonObject.put("customerName", customerName);
		jsonObject.put("position", position);
		jsonObject.put("email", email);
		jsonObject.put("address", address);
		jsonObject.put("level", level);
		jsonObject.put("importantDegree", importantDegree);
		jsonObject.put("type", type);
		jsonObject.put("scale", scale);
		jsonObject.put("isIndividual", isIndividual);
		jsonObject.put("memo", memo);

		postWithUidAndToken("API/xbb/contact/item/scan.do", jsonObject, handler,true);
	}
}
