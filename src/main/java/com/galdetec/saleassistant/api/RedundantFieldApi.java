/*
 * Wraps one remote call. It puts the template id into a JSON body under the key templateId and
 * posts it to the redundant-field attribute-name list path through the inherited
 * postWithUidAndToken, and the caller's handler receives the response.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 冗余字段
 */
public class RedundantFieldApi extends BaseApi {

    public RedundantFieldApi(Context context) {
        super(context);
    }

    /**
     * 获取冗余字段
     *
     * @param templateId
     * @param handler
     */
    public void getRedundantField(int templateId,ResponseHandlerInterface handler) throws HttpException {
        JSONObject obj = new JSONObject();
        obj.put("templateId",templateId);
        postWithUidAndToken("API/xbb/redundantField/attrName/list.do", obj, handler, true);
    }

}
