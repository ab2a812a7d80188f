/*
 * Builds request bodies for the knowledge base: listing entries with filters and paging, fetching
 * one entry, adding or editing an entry, and listing categories. Each method posts its JSONObject
 * through postWithUidAndToken with the same trailing true flag.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.KnowledgeBaseEntity;

public class KnowledgeApi extends BaseApi {

	public KnowledgeApi(Context ctx) {
		super(ctx);
	}

	/**
	 * 查询知识列表
	 */
	public void getKnowledgeList(String filename, Integer type, Integer depId,Integer categoryId, Integer page, Integer pageSize,
			Integer orderByStr, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		// Every filter and paging value is a boxed type and is put in as given, null included.
		params.put("filename", filename);
		params.put("type", type);
		params.put("depId", depId);
		params.put("categoryId", categoryId);
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("orderByStr", orderByStr);
		postWithUidAndToken("API/xbb/knowLege/base/list.do", params, handler, true);
	}

	/**
	 * 获取知识信息
	 */
	public void getKnowledgeDetail(Integer knowLegeBaseId,ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("knowLegeBaseId", knowLegeBaseId);
		postWithUidAndToken("API/xbb/knowLege/base/get.do", params,handler, true);
	}

	/**
	 * 新增编辑知识
	 */
	public void addOrModifyKnowledge(KnowledgeBaseEntity entity, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("title", entity.getTitle());
		params.put("summary", entity.getSummary());
		params.put("content", entity.getContent());
		// The entity's attachment list goes under the key attachment and id goes under id; the
		// same item.do path is used whether or not id is set.
		params.put("attachment", entity.getAttachmentList());
		params.put("id", entity.getId());
		postWithUidAndToken("API/xbb/knowLege/base/item.do", params, handler, true);
	}
	
	/**
	 * 获取知识分类列表
	 */
	public void getKnowledgeCategoryList(ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		postWithUidAndToken("API/xbb/knowLege/category/list.do", params, handler, true);
	}
}
