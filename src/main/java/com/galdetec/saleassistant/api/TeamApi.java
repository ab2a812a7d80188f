/*
 * Posts team and staff queries through the inherited postWithUidAndToken. One lists colleagues by
 * filters and paging; the other fetches one staff member by sId.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 团队及同事接口处理
 */
public class TeamApi extends BaseApi {

    public TeamApi(Context context) {
        super(context);
    }

    /**
     * 获取员工列表
     *
     * @param realname       查询条件 姓名
     * @param departmentId   部门ID
     * @param staffIds       用户ID 多个
     * @param page
     * @param pageSize
     * @param orderByDep
     * @param ifPaging
     * @param flag
     * @param handler
     */
    public void getTeamAndColleaguesList(String realname, Integer departmentId,
                                         String staffIds, Integer page, Integer pageSize, Integer orderByDep, Integer ifPaging, Integer flag,
                                         ResponseHandlerInterface handler) throws HttpException {
        // Every filter is put unconditionally under a key matching its parameter name, so a null
        // filter is passed to put rather than skipped. For example, a call with only departmentId
        // set still writes realname, staffIds, page and the rest.
        JSONObject obj = new JSONObject();
        obj.put("realname", realname);
        obj.put("departmentId", departmentId);
        obj.put("staffIds", staffIds);
        obj.put("page", page);
        obj.put("pageSize", pageSize);
        obj.put("orderByDep", orderByDep);
        obj.put("ifPaging", ifPaging);
        obj.put("flag", flag);

        postWithUidAndToken("API/xbb/teamAndColleagues/list.do", obj,
                handler, true);
    }

    /**
     * 获取团队成员详情
     *
     * @param sId
     * @param handler
     */
    public void getMyTeamMemberDetail(Integer sId, ResponseHandlerInterface handler) throws HttpException {
        JSONObject obj = new JSONObject();
        // The staff-item path takes only sId; no paging or flag keys are sent.
        obj.put("sId", sId);
        postWithUidAndToken("API/xbb/staff/item.do", obj,
                handler, true);
    }
}
