// Stand-in for the app's business server: company search and set (CompanyApi), invite code (InviteApi.getCode)
// and feedback (CompanyApi.addFeedBack).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import standin.StandInServer.Auth;

final class CompanyEndpoints {

    private CompanyEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbbPublic/company/search.do", Auth.DATA, CompanyEndpoints::search);
        s.route("API/xbbPublic/company/set.do", Auth.DATA, CompanyEndpoints::set);
        s.route("API/xbb/mobile/invite/getCode.do", Auth.SIGNED_ENC, CompanyEndpoints::inviteCode);
        s.route("API/xbb/feedback/add.do", Auth.SIGNED_ENC, CompanyEndpoints::addFeedback);
    }

    /**
     * The user joins the company of that name (as a member), or creates it and is its boss.
     * Returns true when the company was new.
     */
    static boolean joinOrCreate(Store store, JSONObject user, String companyName) {
        JSONObject company = store.companyByName(companyName);
        if (company != null) {
            store.addStaff(user, company.getIntValue("id"), "member");
            return false;
        }
        company = store.createCompany(companyName);
        store.addStaff(user, company.getIntValue("id"), "boss");
        return true;
    }

    /** data: name. ret: company_list [{id, name}] of the companies whose name holds it. */
    static Reply search(Call call) {
        String name = call.optional("name") == null ? "" : call.optional("name").trim();
        JSONArray list = new JSONArray();
        for (JSONObject company : call.store.companies()) {
            if (company.getString("name").contains(name)) {
                JSONObject entry = new JSONObject(true);
                entry.put("id", company.getIntValue("id"));
                entry.put("name", company.getString("name"));
                list.add(entry);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("company_list", list);
        return Reply.ok("查询成功", ret);
    }

    /**
     * data: userId, companyName, telToken, telPlatform, pushVersion; for a user without a company.
     * A new name creates the company with the user as boss and answers the login payload (type 0);
     * an existing name makes the user a member and answers type 1 (the app goes back to login).
     */
    static Reply set(Call call) throws Refusal {
        JSONObject user = call.store.user(call.requiredInt("userId"));
        String companyName = call.required("companyName");
        if (user == null) {
            throw new Refusal("用户不存在");
        }
        if (user.getIntValue("companyId") > 0) {
            throw new Refusal("该用户已属于公司");
        }
        if (!joinOrCreate(call.store, user, companyName)) {
            JSONObject ret = new JSONObject();
            ret.put("type", 1);
            return Reply.ok("已加入" + companyName + "，请重新登录", ret);
        }
        JSONObject staff = call.store.staffOf(user.getIntValue("id"), user.getIntValue("companyId"));
        if (call.optional("telToken") != null) {
            staff.put("telToken", call.optional("telToken"));
        }
        JSONObject ret = call.store.loginPayload(user, call.server.url());
        ret.put("type", 0);
        return Reply.ok("公司设置成功", ret);
    }

    /** Signed; data: userId, companyId (the caller's). ret: inviteEntity{code, companyId, companyName}. */
    static Reply inviteCode(Call call) throws Refusal {
        Integer companyId = call.data.getInteger("companyId");
        if (companyId == null || companyId != call.companyId()) {
            throw new Refusal("无权获取该公司的邀请码");
        }
        JSONObject invite = new JSONObject(true);
        invite.put("code", call.store.inviteCode(companyId));
        invite.put("companyId", companyId);
        invite.put("companyName", call.store.company(companyId).getString("name"));
        invite.put("userId", call.staff.getIntValue("userId"));
        JSONObject ret = new JSONObject();
        ret.put("inviteEntity", invite);
        return Reply.ok("获取成功", ret);
    }

    /** Signed; data: content, platform, memo, type. Kept with the caller's staff, user and company. */
    static Reply addFeedback(Call call) throws Refusal {
        JSONObject entry = new JSONObject(true);
        entry.put("staffId", call.staffId());
        entry.put("userId", call.staff.getIntValue("userId"));
        entry.put("companyId", call.companyId());
        entry.put("content", call.required("content"));
        entry.put("platform", call.optional("platform"));
        entry.put("memo", call.optional("memo"));
        entry.put("type", call.data.getInteger("type"));
        entry = call.store.addFeedback(entry);
        JSONObject ret = new JSONObject();
        ret.put("id", entry.getIntValue("id"));
        return Reply.ok("感谢您的反馈", ret);
    }
}
