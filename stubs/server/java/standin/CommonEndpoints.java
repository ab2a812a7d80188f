// Stand-in for the app's business server: the calls that many areas share: colleagues and departments
// (TeamApi.getTeamAndColleaguesList, UserApi department lists), comments and likes on records (CommentApi) and
// the form fields of the customer, opportunity and contract templates (RedundantFieldApi).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer.Auth;

final class CommonEndpoints {

    private CommonEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbb/teamAndColleagues/list.do", Auth.SIGNED_ENC, CommonEndpoints::teamAndColleagues);
        s.route("API/xbb/department/list.do", Auth.SIGNED_ENC, call -> departments(call, false));
        s.route("API/xbb/department/adminOrboss/list.do", Auth.SIGNED_ENC, call -> departments(call, true));
        s.route("API/xbb/comment/edit.do", Auth.SIGNED_ENC, CommonEndpoints::addComment);
        s.route("API/xbb/comment/list.do", Auth.SIGNED_ENC, call -> refList(call, "comment", "comment_list"));
        s.route("API/xbb/like/edit.do", Auth.SIGNED_ENC, CommonEndpoints::addLike);
        s.route("API/xbb/like/list.do", Auth.SIGNED_ENC, call -> refList(call, "like", "like_list"));
        s.route("API/xbb/redundantField/attrName/list.do", Auth.SIGNED_ENC, CommonEndpoints::templateFields);
    }

    /** True when the staff sees the whole company (boss or admin), not only their own department's tree. */
    static boolean managesAll(JSONObject staff) {
        return staff.getIntValue("isBoss") == 1 || staff.getIntValue("isAdmin") == 1;
    }

    /** The department and every department under it, in the company's department_list. */
    static Set<Integer> departmentTree(Store store, int companyId, int departmentId) {
        Set<Integer> tree = new HashSet<Integer>();
        tree.add(departmentId);
        JSONArray departments = store.companyLists(companyId).getJSONArray("department_list");
        for (boolean grew = true; grew; ) {
            grew = false;
            for (Object o : departments) {
                JSONObject d = (JSONObject) o;
                if (tree.contains(d.getIntValue("parentId")) && tree.add(d.getIntValue("id"))) {
                    grew = true;
                }
            }
        }
        return tree;
    }

    /** The caller's colleagues as Staff views, in staff id order. */
    static List<JSONObject> colleagues(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : call.store.staff()) {
            if (s.getIntValue("companyId") == call.companyId() && s.getIntValue("del") == 0) {
                list.add(call.store.staffView(s));
            }
        }
        return list;
    }

    /**
     * data: realname (part of the name), departmentId (that department's tree), staffIds (comma list or JSON array text),
     * page, pageSize, ifPaging, orderByDep (1 = by department), flag (0 = my team: all for a boss or
     * admin, else the caller's department tree; otherwise every colleague). ret: staff_list, totalCount.
     */
    static Reply teamAndColleagues(Call call) {
        String realname = call.optional("realname");
        Integer departmentId = call.data.getInteger("departmentId");
        Set<Integer> departments = departmentId == null ? null : departmentTree(call.store, call.companyId(), departmentId);
        String staffIds = call.optional("staffIds");
        Set<String> ids = staffIds == null || staffIds.trim().isEmpty() ? null : new HashSet<String>(Arrays.asList(staffIds.replaceAll("[\\[\\]\" ]", "").split(",")));
        Set<Integer> team = Integer.valueOf(0).equals(call.data.getInteger("flag")) && !managesAll(call.staff)
                ? departmentTree(call.store, call.companyId(), call.staff.getIntValue("depId")) : null;
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : colleagues(call)) {
            if ((realname == null || s.getString("realname").contains(realname.trim()))
                    && (departments == null || departments.contains(s.getIntValue("depId")))
                    && (ids == null || ids.contains(s.getString("id")))
                    && (team == null || team.contains(s.getIntValue("depId")))) {
                list.add(s);
            }
        }
        if (Integer.valueOf(1).equals(call.data.getInteger("orderByDep"))) {
            list.sort(Comparator.comparingInt(s -> s.getIntValue("depId")));
        }
        return Reply.ok("获取成功", call.listReply("staff_list", list));
    }

    /** ret: department_list of the caller's company; managed only: all for a boss or admin, else the caller's tree. */
    static Reply departments(Call call, boolean managedOnly) {
        Set<Integer> tree = managedOnly && !managesAll(call.staff)
                ? departmentTree(call.store, call.companyId(), call.staff.getIntValue("depId")) : null;
        JSONArray list = new JSONArray();
        for (Object o : call.store.companyLists(call.companyId()).getJSONArray("department_list")) {
            if (tree == null || tree.contains(((JSONObject) o).getIntValue("id"))) {
                list.add(o);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("department_list", list);
        return Reply.ok("获取成功", ret);
    }

    /** The comments (kind "comment") or likes ("like") on a record, oldest first, as the detail replies carry them. */
    static JSONArray onRecord(Store store, String kind, int refType, int refId) {
        JSONArray list = new JSONArray();
        for (JSONObject r : store.records(kind)) {
            if (r.getIntValue("refType") == refType && r.getIntValue("refId") == refId) {
                list.add(r);
            }
        }
        return list;
    }

    /** data: refType (1 opportunity, 2 contract, 3 visit, 4 work report, 5 knowledge), refId, refStaffId (answered), content. ret: comment. */
    static Reply addComment(Call call) throws Refusal {
        JSONObject comment = new JSONObject(true);
        comment.put("refType", call.requiredInt("refType"));
        comment.put("refId", call.requiredInt("refId"));
        comment.put("content", call.required("content"));
        comment.put("staffId", call.staffId());
        comment.put("staffName", call.staff.getString("realname"));
        Integer refStaffId = call.data.getInteger("refStaffId");
        JSONObject answered = refStaffId == null ? null : call.store.staff(refStaffId);
        comment.put("refStaffId", answered == null ? 0 : refStaffId);
        comment.put("refStaffName", answered == null ? "" : answered.getString("realname"));
        JSONObject ret = new JSONObject();
        ret.put("comment", call.store.addRecord("comment", comment));
        HomeEndpoints.pushToOwner(call, comment.getIntValue("refType"), comment.getIntValue("refId"), comment.getString("content"));
        return Reply.ok("评论成功", ret);
    }

    /** data: refType, refId. A staff likes a record once. ret: like. */
    static Reply addLike(Call call) throws Refusal {
        int refType = call.requiredInt("refType");
        int refId = call.requiredInt("refId");
        for (Object o : onRecord(call.store, "like", refType, refId)) {
            if (((JSONObject) o).getIntValue("staffId") == call.staffId()) {
                throw new Refusal("已经赞过了");
            }
        }
        JSONObject like = new JSONObject(true);
        like.put("refType", refType);
        like.put("refId", refId);
        like.put("staffId", call.staffId());
        like.put("staffName", call.staff.getString("realname"));
        JSONObject ret = new JSONObject();
        ret.put("like", call.store.addRecord("like", like));
        HomeEndpoints.pushToOwner(call, refType, refId, null);
        return Reply.ok("点赞成功", ret);
    }

    /** data: refId, refType (optional), page, pageSize. ret: the list under its key, totalCount. */
    static Reply refList(Call call, String kind, String key) throws Refusal {
        int refId = call.requiredInt("refId");
        Integer refType = call.data.getInteger("refType");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : call.store.records(kind)) {
            if (r.getIntValue("refId") == refId && (refType == null || r.getIntValue("refType") == refType)) {
                list.add(r);
            }
        }
        return Reply.ok("获取成功", call.listReply(key, list));
    }

    /**
     * data: templateId, one of the caller's company's template_List. ret: redundantFieldExplain_list, the
     * fields (kind "redundantField") kept for that template's type (1 customer, 2 opportunity, 3 contract):
     * the form's own fields (isRedundant 0) and the custom ones (isRedundant 1), by sort.
     */
    static Reply templateFields(Call call) throws Refusal {
        int templateId = call.requiredInt("templateId");
        JSONObject template = null;
        for (Object o : call.store.companyLists(call.companyId()).getJSONArray("template_List")) {
            if (((JSONObject) o).getIntValue("id") == templateId) {
                template = (JSONObject) o;
            }
        }
        if (template == null) {
            throw new Refusal("模板不存在");
        }
        List<JSONObject> fields = new ArrayList<JSONObject>();
        for (JSONObject field : call.store.records("redundantField")) {
            if (field.getIntValue("templateType") == template.getIntValue("type")) {
                fields.add(field);
            }
        }
        fields.sort(Comparator.comparingInt(f -> f.getIntValue("sort")));
        JSONObject ret = new JSONObject();
        ret.put("redundantFieldExplain_list", fields);
        return Reply.ok("获取成功", ret);
    }
}
