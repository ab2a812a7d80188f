/*
 * Posts announcement requests: a paged list and a single item by id. Both go through
 * postWithUidAndToken without the trailing true flag that the approval and work-report calls pass.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

public class AnnouncementApi extends BaseApi {

    public AnnouncementApi(Context context) {
        super(context);
    }

    public void announcementList(int page, int pageSize, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        // page and pageSize are primitive ints, so both keys always carry a numeric value.
        params.put("page", page);
        params.put("pageSize", pageSize);
        postWithUidAndToken("API/xbb/announcement/list.do", params, handler);
    }

    public void annoucementItem(int announcementId, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        params.put("announcementId", announcementId);
        postWithUidAndToken("API/xbb/announcement/item.do", params, handler);
    }
}
