/*
 * Builds request bodies for setting and reading performance goals and for reading one staff
 * member's goal node.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

public class PerformanceApi extends BaseApi {

   public PerformanceApi(Context ctx) {
      super(ctx);
   }

   /**
    * 设置年、季、月绩效
    * @param yearGoal 年绩效
    * @param seasonGoal 季度绩效
    * @param monthGoal 月绩效
    * @param type 要设置的类型：2季度，3月份
    */
   public void setPerformance(String yearGoal, String seasonGoal,
         String monthGoal, int type, ResponseHandlerInterface handler) throws HttpException {
      JSONObject params = new JSONObject();
      params.put("yearGoal", yearGoal);
      // Only one of the two lower goals is sent, chosen by type: 2 adds seasonGoal, 3 adds
      // monthGoal, and any other value sends only yearGoal. For type 3, seasonGoal is dropped even
      // if it is non-null.
      if (type == 2) {
         params.put("seasonGoal", seasonGoal);
      } else if (type == 3) {
         params.put("monthGoal", monthGoal);
      }
      // type is sent again under the key flag, alongside whichever goal it selected.
      params.put("flag", type);
      postWithUidAndToken("API/xbb/performance/objective/set.do", params,
            handler, true);
   }
   
   /**
	 * 获取绩效目标列表
	 */
	public void getPerformance(ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		postWithUidAndToken("API/xbb/performance/objective/list.do", params, handler, true);
	}
	
	/**
	 * 获取员工详情节点信息
	 */
	public void getPerformanceManage(int sId, ResponseHandlerInterface handler) throws HttpException {
		JSONObject params = new JSONObject();
		params.put("sId", sId);
		postWithUidAndToken("API/xbb/performance/objective/get.do", params, handler, true);
	}

}
