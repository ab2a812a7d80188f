// Stand-in for the app's business server: approvals (ApproveApi: submit, received and sent lists, detail,
// process, audit, withdraw, recent approvers, custom template fields) and tasks (TaskApi: add/edit, received
// and sent lists, detail for the executor, the sender and per executor, status and item ticks, statistics).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer.Auth;

final class ApprovalEndpoints {

    /** Approval status, as the app's approve_status array names them (index + 1). */
    static final int PENDING = 1, AGREED = 2, REJECTED = 3, WITHDRAWN = 4;
    /** How a staff receives an approval: as its approver, or as a copy (cc, or after forwarding it). */
    static final int AS_APPROVER = 1, AS_COPY = 2;
    /** System approval types; any other type is a custom template's id. */
    static final int NORMAL = 1, TRAVEL = 2, LEAVE = 3, BORROW = 4, EXPENSE = 5, FEE = 6;

    private ApprovalEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbb/approval/submit.do", Auth.SIGNED_ENC, ApprovalEndpoints::submit);
        s.route("API/xbb/approval/receive.do", Auth.SIGNED_ENC, ApprovalEndpoints::received);
        s.route("API/xbb/approval/send.do", Auth.SIGNED_ENC, ApprovalEndpoints::sent);
        s.route("API/xbb/approval/item.do", Auth.SIGNED_ENC, ApprovalEndpoints::detail);
        s.route("API/xbb/approval/process.do", Auth.SIGNED_ENC, ApprovalEndpoints::process);
        s.route("API/xbb/approval/audit.do", Auth.SIGNED_ENC, ApprovalEndpoints::audit);
        s.route("API/xbb/approval/withdraw.do", Auth.SIGNED_ENC, ApprovalEndpoints::withdraw);
        s.route("API/xbb/approval/normal/list.do", Auth.SIGNED_ENC, ApprovalEndpoints::recentApprovers);
        s.route("API/xbb/approval/custom/field/list.do", Auth.SIGNED_ENC, ApprovalEndpoints::customFields);
        s.route("API/xbb/task/item.do", Auth.SIGNED_ENC, ApprovalEndpoints::saveTask);
        s.route("API/xbb/task/list.do", Auth.SIGNED, ApprovalEndpoints::receivedTasks);
        s.route("API/xbb/task/send/list.do", Auth.SIGNED, ApprovalEndpoints::sentTasks);
        s.route("API/xbb/task/get.do", Auth.SIGNED_ENC, ApprovalEndpoints::taskDetail);
        s.route("API/xbb/subStaff/task/get.do", Auth.SIGNED_ENC, ApprovalEndpoints::executorTask);
        s.route("API/xbb/task/status/modify.do", Auth.SIGNED_ENC, ApprovalEndpoints::finishTask);
        s.route("API/xbb/task/biz/status/modify.do", Auth.SIGNED_ENC, ApprovalEndpoints::tickItems);
    }

    // ---- approvals

    /** {id, name, avatar} of a staff, as approval.approver and the cc entries hold them. */
    static JSONObject person(JSONObject staff) {
        JSONObject p = new JSONObject(true);
        p.put("id", staff.getIntValue("id"));
        p.put("name", staff.getString("realname"));
        p.put("avatar", staff.getString("avatar"));
        return p;
    }

    /** A colleague of the caller by id, else a refusal. */
    static JSONObject colleague(Call call, Integer staffId, String what) throws Refusal {
        JSONObject staff = staffId == null ? null : call.store.staff(staffId);
        if (staff == null || staff.getIntValue("companyId") != call.companyId() || staff.getIntValue("del") != 0) {
            throw new Refusal("请选择" + what);
        }
        return staff;
    }

    /** The ids in an approval's cc (JSON text of {id, name, avatar}). */
    static Set<Integer> ccIds(JSONObject approval) {
        Set<Integer> ids = new HashSet<Integer>();
        String cc = approval.getString("cc");
        if (cc != null && !cc.trim().isEmpty()) {
            for (Object o : JSON.parseArray(cc)) {
                ids.add(((JSONObject) o).getIntValue("id"));
            }
        }
        return ids;
    }

    /** 1 when the staff is the approval's approver now, 2 when it reaches them as a copy, 0 when not at all. */
    static int receiveType(JSONObject approval, int staffId) {
        if (approval.getIntValue("receiverId") == staffId) {
            return AS_APPROVER;
        }
        if (ccIds(approval).contains(staffId) || approval.getJSONArray("forwarderIds").contains(staffId)) {
            return AS_COPY;
        }
        return 0;
    }

    /** The ids of a filter sent as JSON array text ("[1,3]"); null when none is asked. */
    static Set<Integer> idFilter(Call call, String key) throws Refusal {
        String text = call.optional(key);
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            JSONArray ids = JSON.parseArray(text);
            return ids.isEmpty() ? null : new HashSet<Integer>(ids.toJavaList(Integer.class));
        } catch (JSONException e) {
            throw new Refusal("参数 " + key + " 不正确");
        }
    }

    /** Whether the approval's requester's name or reason holds the name searched, and the requester is among staffIds / in departmentId's tree (each when sent). */
    static boolean matches(Call call, JSONObject approval) {
        String name = call.optional("name");
        Set<Integer> requesters = CustomerEndpoints.owners(call);
        return (name == null || approval.getString("staffName").contains(name) || String.valueOf(approval.getString("reason")).contains(name))
                && (requesters == null || requesters.contains(approval.getIntValue("staffId")));
    }

    static void newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("addTime")).thenComparingInt(r -> r.getIntValue("id")).reversed());
    }

    /** An approval as the lists show it to a staff: with their receiveType. */
    static JSONObject view(JSONObject approval, int staffId) {
        JSONObject view = approval.clone();
        view.put("receiveType", receiveType(approval, staffId));
        return view;
    }

    static void addProcess(Call call, JSONObject approval, String content, String advice) {
        JSONObject step = new JSONObject(true);
        step.put("approvalId", approval.getIntValue("id"));
        step.put("staffId", call.staffId());
        step.put("content", content);
        step.put("advice", advice == null ? "" : advice);
        call.store.addRecord("approvalProcess", step);
    }

    /** The name of a record of a kind in the caller's company, or "" when the id is absent or 0. */
    static String refName(Call call, String kind, Integer id) throws Refusal {
        if (id == null || id == 0) {
            return "";
        }
        JSONObject record = call.store.record(kind, id);
        if (record == null) {
            throw new Refusal("关联的业务不存在");
        }
        return record.getString("name");
    }

    /** opportunityId, contractId, customerId (+customerName) of the request with the names looked up, as a Fee. */
    static JSONObject business(Call call) throws Refusal {
        JSONObject fee = new JSONObject(true);
        Integer opportunityId = call.data.getInteger("opportunityId");
        Integer contractId = call.data.getInteger("contractId");
        Integer customerId = call.data.getInteger("customerId");
        fee.put("opportunityId", opportunityId);
        fee.put("opportunityName", refName(call, "opportunity", opportunityId));
        fee.put("contractId", contractId);
        fee.put("contractName", refName(call, "contract", contractId));
        fee.put("customerId", customerId);
        String customerName = refName(call, "customer", customerId);
        fee.put("customerName", customerName.isEmpty() && call.optional("customerName") != null ? call.optional("customerName") : customerName);
        return fee;
    }

    static double money(Call call, String key) throws Refusal {
        Double value = call.data.getDouble(key);
        if (value == null || value < 0) {
            throw new Refusal("请输入正确的金额");
        }
        return value;
    }

    /**
     * data: type (1-6, else a custom template's id), receiverId, cc (JSON text of {id,name,avatar}), reason,
     * id (editing: the caller's own approval, not yet agreed) and by type: bizTravel (JSON text), budget,
     * payInAdvance | startTime, endTime, leaveType, duration | money | items, totalMoney, images and the
     * business ids | the business ids and money | formValue, typeName. The approval goes (again) to its
     * approver as pending. ret: approval.
     */
    static Reply submit(Call call) throws Refusal {
        int type = call.requiredInt("type");
        Integer id = call.data.getInteger("id");
        JSONObject approval;
        if (id == null) {
            approval = new JSONObject(true);
        } else {
            approval = call.store.record("approval", id);
            if (approval == null || approval.getIntValue("staffId") != call.staffId()) {
                throw new Refusal("审批不存在");
            }
            if (approval.getIntValue("status") == AGREED) {
                throw new Refusal("审批已通过，不能修改");
            }
        }
        JSONObject receiver = colleague(call, call.data.getInteger("receiverId"), "审批人");
        if (receiver.getIntValue("id") == call.staffId()) {
            throw new Refusal("审批人不能是自己");
        }
        String cc = call.optional("cc");
        JSONArray ccList = new JSONArray();
        if (cc != null && !cc.trim().isEmpty()) {
            for (Object o : JSON.parseArray(cc)) {
                ccList.add(person(colleague(call, ((JSONObject) o).getInteger("id"), "抄送人")));
            }
        }
        JSONObject content = new JSONObject(true);
        String typeName = null;
        switch (type) {
            case NORMAL:
                break;
            case TRAVEL: {
                JSONArray trips = JSON.parseArray(call.required("bizTravel"));
                if (trips.isEmpty()) {
                    throw new Refusal("请填写行程");
                }
                content.put("bizTravel_list", trips);
                content.put("budget", money(call, "budget"));
                content.put("payInAdvance", money(call, "payInAdvance"));
                break;
            }
            case LEAVE: {
                JSONObject leave = new JSONObject(true);
                leave.put("startTime", call.requiredInt("startTime"));
                leave.put("endTime", call.requiredInt("endTime"));
                leave.put("leaveType", call.requiredInt("leaveType"));
                leave.put("duration", money(call, "duration"));
                if (leave.getIntValue("endTime") <= leave.getIntValue("startTime")) {
                    throw new Refusal("结束时间必须晚于开始时间");
                }
                content.put("askForLeave", leave);
                break;
            }
            case BORROW:
                content.put("money", money(call, "money"));
                break;
            case EXPENSE: {
                JSONObject expense = business(call);
                JSONArray items = JSON.parseArray(call.required("items"));
                if (items.isEmpty()) {
                    throw new Refusal("请添加报销项目");
                }
                expense.put("items", items.toJSONString());
                expense.put("totalMoney", money(call, "totalMoney"));
                expense.put("images", call.required("images"));
                content.put("expenseAccountSubmit", expense);
                content.put("money", expense.getDoubleValue("totalMoney"));
                break;
            }
            case FEE:
                content.put("fee", business(call));
                content.put("money", money(call, "money"));
                break;
            default: {
                JSONObject template = null;
                for (Object o : call.store.companyLists(call.companyId()).getJSONArray("customerApproval_list")) {
                    if (((JSONObject) o).getIntValue("id") == type) {
                        template = (JSONObject) o;
                    }
                }
                if (template == null) {
                    throw new Refusal("审批类型不存在");
                }
                JSONObject customValue = new JSONObject(true);
                customValue.put("formValue", call.data.getJSONArray("formValue"));
                content.put("customValue", customValue.toJSONString());
                typeName = template.getString("name");
                break;
            }
        }
        for (String key : new String[]{"bizTravel_list", "budget", "payInAdvance", "askForLeave", "money",
                "expenseAccountSubmit", "fee", "customValue"}) {
            approval.remove(key);
        }
        approval.putAll(content);
        approval.put("type", type);
        approval.put("customApprovalId", type);
        approval.put("typeName", typeName);
        approval.put("companyId", call.companyId());
        approval.put("staffId", call.staffId());
        approval.put("staffName", call.staff.getString("realname"));
        approval.put("staffAvatar", call.staff.getString("avatar"));
        approval.put("status", PENDING);
        approval.put("reason", call.optional("reason"));
        approval.put("receiverId", receiver.getIntValue("id"));
        approval.put("approver", person(receiver).toJSONString());
        approval.put("cc", ccList.toJSONString());
        approval.put("forwarderIds", new JSONArray());
        if (id == null) {
            call.store.addRecord("approval", approval);
            addProcess(call, approval, call.staff.getString("realname") + " 发起了审批，等待 " + receiver.getString("realname") + " 审批", null);
        } else {
            approval.put("updateTime", Store.now());
            addProcess(call, approval, call.staff.getString("realname") + " 修改并重新提交了审批，等待 " + receiver.getString("realname") + " 审批", null);
        }
        String param = "{\"approvaltype\":" + type + "}";
        HomeEndpoints.push(call, receiver.getIntValue("id"), 7, "approver", approval.getIntValue("id"),
                call.staff.getString("realname") + " 提交了审批，等待你审批", param);
        for (int copied : ccIds(approval)) {
            HomeEndpoints.push(call, copied, 7, "approvalCc", approval.getIntValue("id"), call.staff.getString("realname") + " 的审批抄送给你", param);
        }
        JSONObject ret = new JSONObject();
        ret.put("approval", approval);
        return Reply.ok(id == null ? "提交成功" : "修改成功", ret);
    }

    /**
     * data: status and receiveType (JSON arrays of ids, optional), name, departmentId, staffIds (see {@link #matches}),
     * page, pageSize. ret: reveive_list (sic), newest first.
     */
    static Reply received(Call call) throws Refusal {
        Set<Integer> statuses = idFilter(call, "status");
        Set<Integer> receiveTypes = idFilter(call, "receiveType");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : call.store.records("approval")) {
            int receiveType = receiveType(a, call.staffId());
            if (receiveType != 0 && a.getIntValue("companyId") == call.companyId()
                    && (statuses == null || statuses.contains(a.getIntValue("status")))
                    && (receiveTypes == null || receiveTypes.contains(receiveType)) && matches(call, a)) {
                list.add(view(a, call.staffId()));
            }
        }
        newestFirst(list);
        return Reply.ok("获取成功", call.listReply("reveive_list", list));
    }

    /**
     * data: status (JSON array of ids, optional), name, departmentId, staffIds (see {@link #matches}), page, pageSize.
     * ret: send_list, the caller's approvals, newest first.
     */
    static Reply sent(Call call) throws Refusal {
        Set<Integer> statuses = idFilter(call, "status");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : call.store.records("approval")) {
            if (a.getIntValue("staffId") == call.staffId() && (statuses == null || statuses.contains(a.getIntValue("status")))
                    && matches(call, a)) {
                list.add(view(a, call.staffId()));
            }
        }
        newestFirst(list);
        return Reply.ok("获取成功", call.listReply("send_list", list));
    }

    /** An approval the caller sent or received, else a refusal. */
    static JSONObject visible(Call call) throws Refusal {
        JSONObject approval = call.store.record("approval", call.requiredInt("approvalId"));
        if (approval == null || approval.getIntValue("companyId") != call.companyId()
                || (approval.getIntValue("staffId") != call.staffId() && receiveType(approval, call.staffId()) == 0)) {
            throw new Refusal("审批不存在");
        }
        return approval;
    }

    /**
     * data: approvalId (type is the list's and not needed). ret: approval, and its content by its type:
     * bizTravel_list (2), askForLeave (3), expenseAccountSubmit (5), fee (6), customValue (custom).
     */
    static Reply detail(Call call) throws Refusal {
        JSONObject approval = visible(call);
        JSONObject ret = new JSONObject();
        ret.put("approval", view(approval, call.staffId()));
        for (String key : new String[]{"bizTravel_list", "askForLeave", "expenseAccountSubmit", "fee", "customValue"}) {
            if (approval.containsKey(key)) {
                ret.put(key, approval.get(key));
            }
        }
        return Reply.ok("获取成功", ret);
    }

    /** data: approvalId. ret: approvalProcess_list, oldest first. */
    static Reply process(Call call) throws Refusal {
        int id = visible(call).getIntValue("id");
        List<JSONObject> steps = new ArrayList<JSONObject>();
        for (JSONObject step : call.store.records("approvalProcess")) {
            if (step.getIntValue("approvalId") == id) {
                steps.add(step);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("approvalProcess_list", steps);
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: approvalId, flag (1 agree, 2 reject: advice required, 3 forward to forwardeeId), advice. Only the
     * current approver of a pending approval may act; a forwarder keeps it as a copy.
     */
    static Reply audit(Call call) throws Refusal {
        JSONObject approval = visible(call);
        if (approval.getIntValue("receiverId") != call.staffId()) {
            throw new Refusal("您不是该审批的审批人");
        }
        if (approval.getIntValue("status") != PENDING) {
            throw new Refusal("该审批已处理");
        }
        String me = call.staff.getString("realname");
        String advice = call.optional("advice");
        int flag = call.requiredInt("flag");
        if (flag == 1) {
            approval.put("status", AGREED);
            addProcess(call, approval, me + " 同意了审批", advice);
        } else if (flag == 2) {
            if (advice == null || advice.trim().isEmpty()) {
                throw new Refusal("请填写拒绝的理由");
            }
            approval.put("status", REJECTED);
            addProcess(call, approval, me + " 拒绝了审批", advice);
        } else if (flag == 3) {
            JSONObject forwardee = colleague(call, call.data.getInteger("forwardeeId"), "转发的审批人");
            if (forwardee.getIntValue("id") == call.staffId() || forwardee.getIntValue("id") == approval.getIntValue("staffId")) {
                throw new Refusal("不能转发给自己或申请人");
            }
            approval.put("receiverId", forwardee.getIntValue("id"));
            approval.put("approver", person(forwardee).toJSONString());
            approval.getJSONArray("forwarderIds").add(call.staffId());
            addProcess(call, approval, me + " 将审批转发给 " + forwardee.getString("realname"), advice);
        } else {
            throw new Refusal("审批操作不正确");
        }
        approval.put("updateTime", Store.now());
        String param = "{\"approvaltype\":" + approval.getIntValue("type") + "}";
        if (flag == 3) {
            HomeEndpoints.push(call, approval.getIntValue("receiverId"), 7, "approvalForward", approval.getIntValue("id"), me + " 将审批转发给你", param);
        } else {
            HomeEndpoints.push(call, approval.getIntValue("staffId"), 7, "approvalAudit", approval.getIntValue("id"),
                    me + (flag == 1 ? " 同意了你的审批" : " 拒绝了你的审批"), param);
        }
        return Reply.ok(flag == 1 ? "已同意" : flag == 2 ? "已拒绝" : "已转发");
    }

    /** data: approvalId. The requester takes back a pending approval. */
    static Reply withdraw(Call call) throws Refusal {
        JSONObject approval = visible(call);
        if (approval.getIntValue("staffId") != call.staffId()) {
            throw new Refusal("只能撤回自己的审批");
        }
        if (approval.getIntValue("status") != PENDING) {
            throw new Refusal("该审批已处理，不能撤回");
        }
        approval.put("status", WITHDRAWN);
        approval.put("updateTime", Store.now());
        addProcess(call, approval, call.staff.getString("realname") + " 撤回了审批", null);
        return Reply.ok("撤回成功");
    }

    /** ret: approvalNormal_list, the staff the caller chose as approver, latest first, each once. */
    static Reply recentApprovers(Call call) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject a : call.store.records("approval")) {
            if (a.getIntValue("staffId") == call.staffId()) {
                mine.add(a);
            }
        }
        newestFirst(mine);
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (JSONObject a : mine) {
            ids.add(JSON.parseObject(a.getString("approver")).getIntValue("id"));
        }
        JSONArray list = new JSONArray();
        for (int id : ids) {
            JSONObject staff = call.store.staff(id);
            if (staff != null && staff.getIntValue("del") == 0) {
                list.add(call.store.staffView(staff));
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("approvalNormal_list", list);
        return Reply.ok("获取成功", ret);
    }

    /** data: customApprovalId. ret: customApprovalField_list, that template's fields (kind "customApprovalField"; the form shows a higher sort first). */
    static Reply customFields(Call call) throws Refusal {
        int templateId = call.requiredInt("customApprovalId");
        List<JSONObject> fields = new ArrayList<JSONObject>();
        for (JSONObject field : call.store.records("customApprovalField")) {
            if (field.getIntValue("customApprovalId") == templateId) {
                fields.add(field);
            }
        }
        if (fields.isEmpty()) {
            throw new Refusal("审批模板不存在");
        }
        JSONObject ret = new JSONObject();
        ret.put("customApprovalField_list", fields);
        return Reply.ok("获取成功", ret);
    }

    // ---- tasks: kind "task" (the sender's task), "taskItem" (its list items), "staffTask" (one per executor:
    // status 1 open / 2 finished, finishTime, finishedItems as JSON text of item ids)

    static final int OPEN = 1, FINISHED = 2;

    static List<JSONObject> byTask(Store store, String kind, int taskId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : store.records(kind)) {
            if (r.getIntValue("taskId") == taskId) {
                list.add(r);
            }
        }
        return list;
    }

    /** The executors of a new task: toStaffs (JSON array of ids) or toDepartments (a department id: its tree). */
    static List<JSONObject> executors(Call call) throws Refusal {
        List<JSONObject> list = new ArrayList<JSONObject>();
        String toStaffs = call.optional("toStaffs");
        String toDepartment = call.optional("toDepartments");
        if (toStaffs != null && !toStaffs.trim().isEmpty()) {
            for (Integer id : JSON.parseArray(toStaffs, Integer.class)) {
                list.add(colleague(call, id, "执行人"));
            }
        } else if (toDepartment != null && !toDepartment.trim().isEmpty()) {
            Set<Integer> tree = CommonEndpoints.departmentTree(call.store, call.companyId(), Integer.parseInt(toDepartment.trim()));
            for (JSONObject s : call.store.staff()) {
                if (s.getIntValue("companyId") == call.companyId() && s.getIntValue("del") == 0
                        && tree.contains(s.getIntValue("depId")) && s.getIntValue("id") != call.staffId()) {
                    list.add(s);
                }
            }
        }
        if (list.isEmpty()) {
            throw new Refusal("请选择执行人");
        }
        return list;
    }

    /**
     * data: content, deadline (seconds, in the future), priority (1-4), toStaffs or toDepartments, taskItemList
     * (JSON text of {title, type 0} or {refId, refName, type 1 customer, 2 opportunity, 3 contract}), id (0 for
     * a new task; else the caller's task, whose content, deadline and priority change). ret: task.
     */
    static Reply saveTask(Call call) throws Refusal {
        String content = call.required("content");
        int deadline = call.requiredInt("deadline");
        int priority = call.requiredInt("priority");
        if (priority < 1 || priority > 4) {
            throw new Refusal("请选择重要程度");
        }
        if (deadline <= Store.now()) {
            throw new Refusal("截止日期必须大于当前时间");
        }
        int id = call.data.getIntValue("id");
        JSONObject task;
        if (id != 0) {
            task = call.store.record("task", id);
            if (task == null || task.getIntValue("staffId") != call.staffId()) {
                throw new Refusal("任务不存在");
            }
        } else {
            task = new JSONObject(true);
        }
        task.put("content", content);
        task.put("deadline", deadline);
        task.put("priority", priority);
        if (id != 0) {
            task.put("updateTime", Store.now());
        } else {
            List<JSONObject> executors = executors(call);
            JSONArray items = JSON.parseArray(call.data.getString("taskItemList") == null ? "[]" : call.data.getString("taskItemList"));
            task.put("companyId", call.companyId());
            task.put("staffId", call.staffId());
            task.put("fromStaffName", call.staff.getString("realname"));
            task.put("avatar", call.staff.getString("avatar"));
            task.put("toStaff", call.optional("toStaffs"));
            task.put("toDepartment", call.optional("toDepartments"));
            call.store.addRecord("task", task);
            for (Object o : items) {
                JSONObject given = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("taskId", task.getIntValue("id"));
                item.put("type", given.getIntValue("type"));
                if (item.getIntValue("type") == 0) {
                    item.put("title", given.getString("title"));
                } else {
                    item.put("refId", given.getIntValue("refId"));
                    item.put("refName", given.getString("refName"));
                }
                call.store.addRecord("taskItem", item);
            }
            for (JSONObject executor : executors) {
                JSONObject staffTask = new JSONObject(true);
                staffTask.put("taskId", task.getIntValue("id"));
                staffTask.put("staffId", executor.getIntValue("id"));
                staffTask.put("toStaff", executor.getString("id"));
                staffTask.put("toStaffName", executor.getString("realname"));
                staffTask.put("toStaffAvatar", executor.getString("avatar"));
                staffTask.put("status", OPEN);
                staffTask.put("finishTime", 0);
                staffTask.put("finishedItems", "[]");
                call.store.addRecord("staffTask", staffTask);
                HomeEndpoints.push(call, executor.getIntValue("id"), 5, "taskReceive", task.getIntValue("id"),
                        call.staff.getString("realname") + " 给你分派了任务 " + content, null);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("task", task);
        return Reply.ok(id != 0 ? "修改成功" : "任务已发布", ret);
    }

    /** The task as an executor sees it: the task with their status, finishTime and finishedItems. */
    static JSONObject executorView(Store store, JSONObject staffTask) {
        JSONObject view = store.record("task", staffTask.getIntValue("taskId")).clone();
        view.put("taskId", view.getIntValue("id"));
        for (String key : new String[]{"status", "finishTime", "finishedItems", "toStaff", "toStaffName", "toStaffAvatar"}) {
            view.put(key, staffTask.get(key));
        }
        return view;
    }

    /** data: page, pageSize. ret: task_list, the tasks given to the caller, newest first. */
    static Reply receivedTasks(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject staffTask : call.store.records("staffTask")) {
            if (staffTask.getIntValue("staffId") == call.staffId()) {
                list.add(executorView(call.store, staffTask));
            }
        }
        newestFirst(list);
        return Reply.ok("获取成功", call.listReply("task_list", list));
    }

    /** data: page, pageSize. ret: task_list, the caller's tasks with completeNum and totalNum, newest first. */
    static Reply sentTasks(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject task : call.store.records("task")) {
            if (task.getIntValue("staffId") == call.staffId()) {
                JSONObject view = task.clone();
                List<JSONObject> executors = byTask(call.store, "staffTask", task.getIntValue("id"));
                int complete = 0;
                for (JSONObject e : executors) {
                    complete += e.getIntValue("status") == FINISHED ? 1 : 0;
                }
                view.put("completeNum", complete);
                view.put("totalNum", executors.size());
                list.add(view);
            }
        }
        newestFirst(list);
        return Reply.ok("获取成功", call.listReply("task_list", list));
    }

    static JSONObject executorRecord(Store store, int taskId, int staffId) {
        for (JSONObject staffTask : byTask(store, "staffTask", taskId)) {
            if (staffTask.getIntValue("staffId") == staffId) {
                return staffTask;
            }
        }
        return null;
    }

    /** The task's items, each with complete as the executor's finishedItems say (none given: false). */
    static JSONArray items(Store store, int taskId, JSONObject staffTask) {
        Set<Integer> done = new HashSet<Integer>();
        if (staffTask != null) {
            done.addAll(JSON.parseArray(staffTask.getString("finishedItems"), Integer.class));
        }
        JSONArray list = new JSONArray();
        for (JSONObject item : byTask(store, "taskItem", taskId)) {
            JSONObject view = item.clone();
            view.put("complete", done.contains(item.getIntValue("id")));
            list.add(view);
        }
        return list;
    }

    /**
     * data: taskId, flag (0 the caller's received task, 1 the caller's sent task). ret: task, taskItem_list,
     * and for the sender task_list (each executor's record) / for the executor staffTask.
     */
    static Reply taskDetail(Call call) throws Refusal {
        JSONObject task = call.store.record("task", call.requiredInt("taskId"));
        if (task == null) {
            throw new Refusal("任务不存在");
        }
        JSONObject ret = new JSONObject();
        if (call.data.getIntValue("flag") == 1) {
            if (task.getIntValue("staffId") != call.staffId()) {
                throw new Refusal("任务不存在");
            }
            JSONArray executors = new JSONArray();
            for (JSONObject staffTask : byTask(call.store, "staffTask", task.getIntValue("id"))) {
                executors.add(executorView(call.store, staffTask));
            }
            ret.put("task", task);
            ret.put("task_list", executors);
            ret.put("taskItem_list", items(call.store, task.getIntValue("id"), null));
        } else {
            JSONObject staffTask = executorRecord(call.store, task.getIntValue("id"), call.staffId());
            if (staffTask == null) {
                throw new Refusal("任务不存在");
            }
            ret.put("task", executorView(call.store, staffTask));
            ret.put("staffTask", staffTask);
            ret.put("taskItem_list", items(call.store, task.getIntValue("id"), staffTask));
        }
        return Reply.ok("获取成功", ret);
    }

    /** data: taskId, sId (an executor). The sender sees that executor's record and items. ret: task, taskItem_list, staffTask. */
    static Reply executorTask(Call call) throws Refusal {
        JSONObject task = call.store.record("task", call.requiredInt("taskId"));
        if (task == null || task.getIntValue("staffId") != call.staffId()) {
            throw new Refusal("任务不存在");
        }
        JSONObject staffTask = executorRecord(call.store, task.getIntValue("id"), call.requiredInt("sId"));
        if (staffTask == null) {
            throw new Refusal("该员工不是任务的执行人");
        }
        JSONObject ret = new JSONObject();
        ret.put("task", task);
        ret.put("staffTask", executorView(call.store, staffTask));
        ret.put("taskItem_list", items(call.store, task.getIntValue("id"), staffTask));
        return Reply.ok("获取成功", ret);
    }

    /** The caller's open record of a task (data id), else a refusal. */
    static JSONObject openRecord(Call call) throws Refusal {
        JSONObject staffTask = executorRecord(call.store, call.requiredInt("id"), call.staffId());
        if (staffTask == null) {
            throw new Refusal("任务不存在");
        }
        if (staffTask.getIntValue("status") == FINISHED) {
            throw new Refusal("任务已完成，不能修改");
        }
        return staffTask;
    }

    /** The ids of finishedItems (JSON text), each one of the task's items, added to the record's. */
    static void tick(Call call, JSONObject staffTask) throws Refusal {
        String given = call.optional("finishedItems");
        if (given == null || given.trim().isEmpty()) {
            return;
        }
        Set<Integer> itemIds = new HashSet<Integer>();
        for (JSONObject item : byTask(call.store, "taskItem", staffTask.getIntValue("taskId"))) {
            itemIds.add(item.getIntValue("id"));
        }
        Set<Integer> done = new LinkedHashSet<Integer>(JSON.parseArray(staffTask.getString("finishedItems"), Integer.class));
        for (Integer id : JSON.parseArray(given, Integer.class)) {
            if (!itemIds.contains(id)) {
                throw new Refusal("任务清单不存在");
            }
            done.add(id);
        }
        staffTask.put("finishedItems", JSON.toJSONString(done));
    }

    /** data: id (task), status (2 finished), finishedItems. The executor finishes their task. */
    static Reply finishTask(Call call) throws Refusal {
        JSONObject staffTask = openRecord(call);
        if (call.requiredInt("status") != FINISHED) {
            throw new Refusal("任务状态不正确");
        }
        tick(call, staffTask);
        staffTask.put("status", FINISHED);
        staffTask.put("finishTime", Store.now());
        JSONObject task = call.store.record("task", staffTask.getIntValue("taskId"));
        HomeEndpoints.push(call, task.getIntValue("staffId"), 5, "taskFinish", task.getIntValue("id"),
                call.staff.getString("realname") + " 完成了任务 " + task.getString("content"), null);
        return Reply.ok("任务已完成");
    }

    /** data: id (task), finishedItems (JSON text of item ids). The executor ticks items of their open task. */
    static Reply tickItems(Call call) throws Refusal {
        JSONObject staffTask = openRecord(call);
        if (call.optional("finishedItems") == null) {
            throw new Refusal("缺少参数 finishedItems");
        }
        tick(call, staffTask);
        return Reply.ok("清单已完成");
    }
}
