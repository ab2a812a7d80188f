/*
 * Sends approval requests: paged lists of received and sent approvals, a family of submit calls,
 * and per-approval detail, process, withdraw and audit calls. Every submit variant starts from
 * buildApproval's shared fields, adds its type-specific keys, and posts to the same submit
 * endpoint. Only the type value and those extra keys differ between kinds. All calls go through
 * postWithUidAndToken with the trailing true flag.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.AskForLeave;
import com.galdetec.saleassistant.entity.approve.BizTravel;
import com.galdetec.saleassistant.entity.approve.ExpenseAccountSubmit;
import com.galdetec.saleassistant.entity.approve.Fee;

import java.util.List;

/**
 * @描述 审批api
 */
public class ApproveApi extends BaseApi {

    public ApproveApi(Context context) {
        super(context);
    }

    /**
     * Differs from sentApprove only in the extra receiveType filter and the receive endpoint. page
     * and pageSize are primitives and always carry a value, while name, departmentId and staffIds
     * are passed through without checks.
     */
    public void receiveApprove(String status, String receiveType, int page, int pageSize, String name,
            Integer departmentId, String staffIds, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("receiveType", receiveType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("name", name);
        params.put("departmentId", departmentId);
        params.put("staffIds", staffIds);
        postWithUidAndToken("API/xbb/approval/receive.do", params, handler, true);
    }

    public void sentApprove(String status, int page, int pageSize, String name, Integer departmentId,
            String staffIds, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("name", name);
        params.put("departmentId", departmentId);
        params.put("staffIds", staffIds);
        postWithUidAndToken("API/xbb/approval/send.do", params, handler, true);
    }

    // 通用的主体对象
    private JSONObject buildApproval(Approval approval) {
        // A new object is built on each call, so each submit method can add its own keys without
        // affecting another request. The id is included with type, receiver, cc and reason
        // whatever its value.
        JSONObject params = new JSONObject();
        params.put("type", approval.getType());
        params.put("receiverId", approval.getReceiverId());
        params.put("cc", approval.getCc());
        params.put("reason", approval.getReason());
        params.put("id", approval.getId());
        return params;
    }

    /*
     * 一般审批（无审批内容）
     */
    public void addNormalApprove(Approval approval, ResponseHandlerInterface handler) throws HttpException {
        // The shared fields alone make up this request; no content keys are added.
        JSONObject params = buildApproval(approval);
        postWithUidAndToken("API/xbb/approval/submit.do", params, handler, true);
    }

    /*
     * 发起差旅费用申请审批
     */
    public void addBizTravelApprove(Approval approval, List<BizTravel> bizTravels, double budget, double payInAdvance, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = buildApproval(approval);
        // The travel list is serialized to a JSON string and stored as a string value, not as a
        // nested array. By contrast, addCustomApprove puts formValue as a JSONArray.
        params.put("bizTravel", JSON.toJSONString(bizTravels));
        params.put("budget", budget);
        params.put("payInAdvance", payInAdvance);

        postWithUidAndToken("API/xbb/approval/submit.do", params, handler, true);
    }

    /*
     * 发起请假审批
     */
    public void addLeaveApprove(Approval approval, AskForLeave leave, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = buildApproval(approval);
        // The four leave fields from the entity are added on top of the shared ones.
        params.put("startTime", leave.getStartTime());
        params.put("endTime", leave.getEndTime());
        params.put("leaveType", leave.getLeaveType());
        params.put("duration", leave.getDuration());
        postWithUidAndToken("API/xbb/approval/submit.do", params, handler, true);
    }

    /*
     * 发起借款申请
     */
    public void addBorrowApprove(Approval approval, double money, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = buildApproval(approval);
        // The amount is a primitive double, so the money key is always present.
        params.put("money", money);
        postWithUidAndToken("API/xbb/approval/submit.do", params, handler, true);
    }

    /*
     * 发起费用报销审批
     */
    public void addExpenseAccountApprove(Approval approval, ExpenseAccountSubmit submit, Fee fee, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = buildApproval(approval);
        params.put("items", submit.getItems());
        params.put("totalMoney", submit.getTotalMoney());
        params.put("images", submit.getImages());
        // Here fee is optional: when it is null, no opportunity, contract or customer keys are
        // added. addFeeApprove reads the same getters and so requires a non-null fee.
        if (fee != null) {
            params.put("opportunityId", fee.getOpportunityId());
            params.put("contractId", fee.getContractId());
            params.put("customerId", fee.getCustomerId());
            params.put("customerName", fee.getCustomerName());
        }

        postWithUidAndToken("API/xbb/approval/submit.do", params, handler, true);
    }

    /*
     * 发起费用申请审批
     */
    public void addFeeApprove(Approval approval, Fee fee, double money, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = buildApproval(approval);
        params.put("opportunityId", fee.getOpportunityId());
        params.put("contractId", fee.getContractId());
        params.put("customerId", fee.getCustomerId());
        params.put("customerName", fee.getCustomerName());
        // Unlike the reimbursement call, the amount comes in as a separate argument rather than
        // from an entity.
        params.put("money", money);
        postWithUidAndToken("API/xbb/approval/submit.do", params, handler, true);
    }

    public void addCustomApprove(Approval approval, JSONArray customField, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = buildApproval(approval);
        // Custom forms send their field values as a JSONArray. They also send typeName, which no
        // other submit variant includes.
        params.put("formValue", customField);
        params.put("typeName", approval.getTypeName());
        postWithUidAndToken("API/xbb/approval/submit.do", params, handler, true);
    }

    /**
     * The type is sent with the id, so the caller supplies both to read a detail.
     */
    public void getApproveDetail(Integer approvalId, Integer type, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        params.put("approvalId", approvalId);
        params.put("type", type);
        postWithUidAndToken("API/xbb/approval/item.do", params, handler, true);
    }

    public void getApproveProcess(Integer approvalId, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        params.put("approvalId", approvalId);
        postWithUidAndToken("API/xbb/approval/process.do", params, handler, true);
    }

    public void getApproveWithdraw(Integer approvalId, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        params.put("approvalId", approvalId);
        // Only the approval id is posted to the withdraw endpoint.
        postWithUidAndToken("API/xbb/approval/withdraw.do", params, handler, true);
    }

    public void getApproveAudit(Integer approvalId, Integer flag, Integer forwardeeId, String forwardeeName, String advice, ResponseHandlerInterface handler) throws HttpException {
        // The decision flag, forwardee id and name, and advice text all go in one audit request.
        // The forwardee arguments are reference types and may be passed as null.
        JSONObject params = new JSONObject();
        params.put("approvalId", approvalId);
        params.put("flag", flag);
        params.put("forwardeeId", forwardeeId);
        params.put("forwardeeName", forwardeeName);
        params.put("advice", advice);
        postWithUidAndToken("API/xbb/approval/audit.do", params, handler, true);
    }

    /*
     * 获取最近审批
     */
    public void getRecentApproveList(ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        // An empty JSONObject is posted, so the request carries no parameters of its own.
        postWithUidAndToken("API/xbb/approval/normal/list.do", params, handler, true);
    }

    /**
     * 获取自定义审批字段
     */
    public void getCustomApproveFieldList(int customApprovalId, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        // Only the custom approval id is sent to fetch that form's field list.
        params.put("customApprovalId", customApprovalId);
        postWithUidAndToken("API/xbb/approval/custom/field/list.do", params, handler, true);
    }

}
