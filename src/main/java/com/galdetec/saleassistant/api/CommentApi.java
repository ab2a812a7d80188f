/*
 * Client for comments and likes. Each method packs its arguments into a fresh JSON object and
 * posts it signed, URL-encoding the text before hashing, to its own endpoint. The two list calls
 * send the same refId and paging fields, only to different endpoints. Results arrive only through
 * the handler.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

public class CommentApi extends BaseApi {

	public CommentApi(Context context) {
		super(context);
	}

	/**
	 * refType and refId are sent together with refStaffId and content; staffId is added later by
	 * signing.
	 */
	public void addComment(Integer refType, Integer refId, Integer refStaffId,
			String content, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("refType", refType);
		jsonObject.put("refId", refId);
		jsonObject.put("refStaffId", refStaffId);
		jsonObject.put("content", content);

		postWithUidAndToken("API/xbb/comment/edit.do", jsonObject, handler,true);

	}

	/**
	 * Sends refId without refType, unlike addComment.
	 */
	public void getCommentList(Integer refId, Integer page, Integer pageSize,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("refId", refId);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);

		postWithUidAndToken("API/xbb/comment/list.do", jsonObject, handler,true);

	}

	public void getLikeList(Integer refId, Integer page, Integer pageSize,
			ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("refId", refId);
		jsonObject.put("page", page);
		jsonObject.put("pageSize", pageSize);

		postWithUidAndToken("API/xbb/like/list.do", jsonObject, handler,true);

	}

	/**
	 * Sends the same refType and refId pair as addComment, without content or refStaffId.
	 */
	public void addLike(Integer refType, Integer refId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("refType", refType);
		jsonObject.put("refId", refId);

		postWithUidAndToken("API/xbb/like/edit.do", jsonObject, handler,true);

	}

}
