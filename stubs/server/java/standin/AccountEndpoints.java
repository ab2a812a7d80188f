// Stand-in for the app's business server: the account calls (UserApi, UserTrialApi): login, mobile check,
// SMS codes, registration, trial, password recovery and change, logout, staff by mobile.
package standin;

import com.alibaba.fastjson.JSONObject;

import standin.StandInServer.Auth;

final class AccountEndpoints {

    /** SMS code purposes, as RegisterCheckActivity sends them. */
    static final int CODE_REGISTER = 1;
    static final int CODE_RECOVER = 2;
    static final int CODE_TRIAL = 3;

    private AccountEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbbPublic/user/login.do", Auth.DATA, AccountEndpoints::login);
        s.route("API/xbbPublic/user/check.do", Auth.DATA, AccountEndpoints::check);
        s.route("API/xbbPublic/user/getMobileCode.do", Auth.DATA, AccountEndpoints::getMobileCode);
        s.route("API/xbbPublic/user/codeVerify.do", Auth.DATA, AccountEndpoints::codeVerify);
        s.route("API/xbbPublic/user/regist.do", Auth.DATA, call -> register(call, false));
        s.route("API/xbbPublic/user/regist/new.do", Auth.DATA, call -> register(call, true));
        s.route("API/xbbPublic/user/trial/codeVerify.do", Auth.DATA, AccountEndpoints::trialCodeVerify);
        s.route("API/xbbPublic/user/retrive/password.do", Auth.DATA, AccountEndpoints::retrievePassword);
        s.route("API/xbbPublic/user/get.do", Auth.SIGNED_ENC, AccountEndpoints::staffByMobile);
        s.route("API/xbbPublic/user/logout.do", Auth.SIGNED, AccountEndpoints::logout);
        s.route("API/xbbPublic/user/change/password.do", Auth.SIGNED, AccountEndpoints::changePassword);
    }

    /** data: mobile, password (SHA-256), telPlatform, telToken, ... ret: Store.loginPayload. */
    static Reply login(Call call) throws Refusal {
        String mobile = call.required("mobile");
        JSONObject user = call.store.userByMobile(mobile);
        if (user == null) {
            throw new Refusal("该手机号未注册");
        }
        if (!call.store.passwordMatches(user.getIntValue("id"), call.optional("password"))) {
            throw new Refusal("手机号或密码错误");
        }
        JSONObject staff = call.store.staffOf(user.getIntValue("id"), user.getIntValue("companyId"));
        if (staff != null) {
            if (call.optional("telToken") != null) {
                staff.put("telToken", call.optional("telToken"));
            }
            if (call.optional("telPlatform") != null) {
                staff.put("telPlatform", call.optional("telPlatform"));
            }
        }
        return Reply.ok("登录成功", call.store.loginPayload(user, call.server.url()));
    }

    /** data: mobile. ret: type 1 = registered, 0 = not. */
    static Reply check(Call call) throws Refusal {
        boolean registered = call.store.userByMobile(call.required("mobile")) != null;
        JSONObject ret = new JSONObject();
        ret.put("type", registered ? 1 : 0);
        return Reply.ok(registered ? "该手机号已注册" : "该手机号未注册", ret);
    }

    /** data: mobile, type (1 register, 2 recover password, 3 trial). Logs and keeps the code. */
    static Reply getMobileCode(Call call) throws Refusal {
        String mobile = call.required("mobile");
        int type = call.requiredInt("type");
        boolean registered = call.store.userByMobile(mobile) != null;
        if (type == CODE_REGISTER && registered) {
            throw new Refusal("该手机号已注册");
        } else if (type == CODE_RECOVER && !registered) {
            throw new Refusal("该手机号未注册");
        } else if (type != CODE_REGISTER && type != CODE_RECOVER && type != CODE_TRIAL) {
            throw new Refusal("验证码类型不正确");
        }
        call.store.sendSms(mobile, type);
        return Reply.ok("验证码已发送");
    }

    /** data: mobile, mobileCode, type. A right code lets that mobile register (1) or reset (2) once. */
    static Reply codeVerify(Call call) throws Refusal {
        String mobile = call.required("mobile");
        int type = call.requiredInt("type");
        if (!call.store.useCode(mobile, type, call.required("mobileCode"))) {
            throw new Refusal("验证码错误");
        }
        call.store.markVerified(mobile, type);
        return Reply.ok("验证成功");
    }

    /**
     * regist.do (data: mobile, realname, password, ...): a user without a company.
     * regist/new.do (plus companyName): the user joins that company, or creates it and is its boss.
     * The mobile must have passed codeVerify type 1. ret: user.
     */
    static Reply register(Call call, boolean withCompany) throws Refusal {
        String mobile = call.required("mobile");
        String realname = call.required("realname");
        String password = call.required("password");
        String companyName = withCompany ? call.required("companyName") : null;
        if (call.store.userByMobile(mobile) != null) {
            throw new Refusal("该手机号已注册");
        }
        if (!call.store.useVerified(mobile, CODE_REGISTER)) {
            throw new Refusal("请先验证手机号");
        }
        JSONObject user = call.store.createUser(mobile, realname, password.toLowerCase());
        if (withCompany) {
            CompanyEndpoints.joinOrCreate(call.store, user, companyName);
        }
        JSONObject ret = new JSONObject();
        ret.put("user", call.store.userView(user));
        return Reply.ok("注册成功", ret);
    }

    /**
     * data: mobile, mobileCode. A wrong code is refused. Else the trial account made for this mobile
     * (a new user and staff in the seed's trial company the first time). ret: trialStaff{loginName, loginPwd}.
     */
    static Reply trialCodeVerify(Call call) throws Refusal {
        String mobile = call.required("mobile");
        if (!call.store.useCode(mobile, CODE_TRIAL, call.required("mobileCode"))) {
            throw new Refusal("验证码错误");
        }
        JSONObject account = call.store.trialAccount(mobile);
        if (account == null) {
            account = call.store.createTrialAccount(mobile);
        }
        JSONObject ret = new JSONObject();
        ret.put("trialStaff", account.clone());
        return Reply.ok("验证成功", ret);
    }

    /** data: mobile, password (new, SHA-256). The mobile must have passed codeVerify type 2. */
    static Reply retrievePassword(Call call) throws Refusal {
        String mobile = call.required("mobile");
        String password = call.required("password");
        JSONObject user = call.store.userByMobile(mobile);
        if (user == null) {
            throw new Refusal("该手机号未注册");
        }
        if (!call.store.useVerified(mobile, CODE_RECOVER)) {
            throw new Refusal("请先验证手机号");
        }
        call.store.setPassword(user.getIntValue("id"), password);
        return Reply.ok("密码已重置");
    }

    /** Signed; data: mobile. ret: staff, the colleague in the caller's company with that mobile. */
    static Reply staffByMobile(Call call) throws Refusal {
        JSONObject staff = call.store.staffByMobile(call.companyId(), call.required("mobile"));
        if (staff == null) {
            throw new Refusal("该员工不存在");
        }
        JSONObject ret = new JSONObject();
        ret.put("staff", call.store.staffView(staff));
        return Reply.ok("获取成功", ret);
    }

    /** Signed; ends the caller's session. */
    static Reply logout(Call call) {
        call.store.endSession(call.staffId());
        return Reply.ok("已退出登录");
    }

    /** Signed; data: password (old), newPassword, both SHA-256. The session stays. */
    static Reply changePassword(Call call) throws Refusal {
        int userId = call.staff.getIntValue("userId");
        if (!call.store.passwordMatches(userId, call.required("password"))) {
            throw new Refusal("原密码错误");
        }
        call.store.setPassword(userId, call.required("newPassword"));
        return Reply.ok("密码修改成功");
    }
}
