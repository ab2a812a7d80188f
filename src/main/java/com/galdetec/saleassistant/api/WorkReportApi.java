/*
 * Posts work-report requests: listing reports, saving a report, loading statistics and plans for a
 * period, changing a plan's status, and admin-level statistics lists. Each method packs its
 * arguments into a new JSONObject and passes it to postWithUidAndToken with the trailing true
 * flag. The type and reportTime values recur across most calls and are passed through as plain
 * ints.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.WorkReportEntity;

/**
 * @描述 工作汇报
 */
public class WorkReportApi extends BaseApi {

    public WorkReportApi(Context context) {
        super(context);
    }

    /**
     * @param page        分页，当前页码
     * @param pageSize    分页，页大小
     * @param staffIds    员工列表
     */
    public void MyWorkReportList(int type, int reportTime, int page, int pageSize, String name,
            Integer departmentId, String staffIds, ResponseHandlerInterface handler) throws HttpException {
        // The filters mirror ApproveApi's list queries. name, departmentId and staffIds travel
        // alongside type, reportTime and the paging values.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("reportTime", reportTime);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("name", name);
        params.put("departmentId", departmentId);
        params.put("staffIds", staffIds);
        postWithUidAndToken("API/xbb/workReport/list.do", params, handler, true);
    }

    public void addWorkReport(int reportTime, WorkReportEntity entity, ResponseHandlerInterface handler) throws HttpException {
        // reportTime comes from the argument while every other field comes from the entity. The
        // caller therefore sets the period separately from the report content.
        JSONObject params = new JSONObject();
        params.put("type", entity.getType());
        params.put("content", entity.getContent());
        params.put("isManual", entity.getIsManual());
        params.put("images", entity.getImages());
        params.put("id", entity.getId());
        params.put("title", entity.getTitle());
        params.put("reportTime", reportTime);
        // Statistics content and the plan list are taken from the entity as they are, so one
        // request saves the report together with its plans.
        params.put("statisticContent", entity.getStatisticContent());
        params.put("planList", entity.getPlanList());
        postWithUidAndToken("API/xbb/workReport/edit.do", params, handler, true);
    }

    public void getStatisticsAndCompletePlan(int reportTime, int type, ResponseHandlerInterface handler) throws HttpException {
        // Sends the same type and reportTime pair that addWorkReport sends when saving.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("reportTime", reportTime);
        postWithUidAndToken("API/xbb/workReport/statistics/plan.do", params, handler, true);
    }

    public void changePlanStatus(int workPlanId, int status, ResponseHandlerInterface handler) throws HttpException {
        // Targets the workPlan endpoint rather than workReport and changes one plan's status by
        // its id.
        JSONObject params = new JSONObject();
        params.put("workPlanId", workPlanId);
        params.put("status", status);
        postWithUidAndToken("API/xbb/workPlan/status/modify.do", params, handler, true);

    }

    public void getReportDetail(int workReportId, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        params.put("workReportId", workReportId);
        postWithUidAndToken("API/xbb/workReport/get.do", params, handler, true);
    }

    // 汇报情况查询

    /**
     * @param page     分页，当前页码
     * @param pageSize 分页，页大小
     */
    public void getReportStatisticsList(int type, int page, int pageSize, ResponseHandlerInterface handler) throws HttpException {
        // Unlike MyWorkReportList, no reportTime or staff filters are sent. The list is narrowed
        // only by type and paged by page and pageSize.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("page", page);
        params.put("pageSize", pageSize);
        postWithUidAndToken("API/xbb/workReport/adminOrBoss/list.do", params, handler, true);
    }

    public void getReportStatisticsDetail(int type, int reportTime, ResponseHandlerInterface handler) throws HttpException {
        // Posts type and reportTime to the undone-staff list endpoint, with no paging values.
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("reportTime", reportTime);
        postWithUidAndToken("API/xbb/workReport/undone/staff/list.do", params, handler, true);
    }

    public void getWorkPlanList(int type, ResponseHandlerInterface handler) throws HttpException {
        // Only type is sent, so this plan list is not narrowed to a report period.
        JSONObject params = new JSONObject();
        params.put("type", type);
        postWithUidAndToken("API/xbb/workReport/getWorkPlan/list.do", params, handler, true);
    }

}
