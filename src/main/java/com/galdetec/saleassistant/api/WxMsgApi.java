/*
 * Posts message requests for a paged send list, one message's detail, and a share action. Each
 * goes through postWithUidAndToken with the trailing true flag.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * @描述 微信消息相关Api
 */
public class WxMsgApi extends BaseApi {

    public WxMsgApi(Context context) {
        super(context);
    }

    public void getMsgSendList(Integer type, Integer page, Integer pageSize, ResponseHandlerInterface handler) throws HttpException {
        // All arguments are boxed Integers, so page and pageSize may be null here, unlike in
        // AnnouncementApi.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", pageSize);
        postWithUidAndToken("API/xbb/wxMsgSend/list.do", params, handler, true);
    }

    public void getMsgSendDetail(Integer msgId, Integer depId, ResponseHandlerInterface handler) throws HttpException {
        // The detail request carries both the message id and a department id.
        JSONObject params = new JSONObject();
        params.put("msgId", msgId);
        params.put("depId", depId);
        postWithUidAndToken("API/xbb/wxMsgSend/get.do", params, handler, true);
    }

    public void share(Integer msgId, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        // Share posts under the wxMsg path, not the wxMsgSend path that the other two calls use.
        params.put("msgId", msgId);
        postWithUidAndToken("API/xbb/wxMsg/share.do", params, handler, true);
    }

}
