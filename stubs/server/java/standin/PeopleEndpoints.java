// Stand-in for the app's business server: people and places (TeamApi.getMyTeamMemberDetail, InviteApi.invite,
// AddressBookApi, CustomerVisitApi, SignInApi, and the background location upload of SubmitLocationService,
// which posts its fixes to signIn/edit.do). Records kept in Store: addressBook, customerVisit, signIn, invite.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.StandInServer.Auth;

final class PeopleEndpoints {

    private PeopleEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbb/staff/item.do", Auth.SIGNED_ENC, PeopleEndpoints::staffItem);
        s.route("API/xbb/invite.do", Auth.SIGNED_ENC, PeopleEndpoints::invite);
        s.route("API/xbb/addressBook/list.do", Auth.SIGNED, PeopleEndpoints::addressBookList);
        s.route("API/xbb/addressBook/get.do", Auth.SIGNED_ENC, PeopleEndpoints::addressBookGet);
        s.route("API/xbb/addressBook/item.do", Auth.SIGNED_ENC, PeopleEndpoints::addressBookItem);
        s.route("API/xbb/customerVisit/list.do", Auth.SIGNED_ENC, PeopleEndpoints::visitList);
        s.route("API/xbb/customerVisit/edit.do", Auth.SIGNED_ENC, PeopleEndpoints::visitEdit);
        s.route("API/xbb/customerVisit/item.do", Auth.SIGNED_ENC, PeopleEndpoints::visitItem);
        s.route("API/xbb/customerVisit/staffs/statistics.do", Auth.SIGNED, PeopleEndpoints::visitStatistics);
        s.route("API/xbb/signIn/list.do", Auth.SIGNED_ENC, PeopleEndpoints::signInList);
        s.route("API/xbb/signIn/edit.do", Auth.SIGNED_ENC, PeopleEndpoints::signInEdit);
        s.route("API/xbb/signIn/adminOrBoss/statistic/list.do", Auth.SIGNED_ENC, PeopleEndpoints::signStatistics);
        s.route("API/xbb/signInAndunSignIn/list.do", Auth.SIGNED_ENC, PeopleEndpoints::signDayDetail);
        s.route("API/xbb/signIn/subStaff/list.do", Auth.SIGNED_ENC, PeopleEndpoints::subStaffTrace);
    }

    // ---- who sees whom

    /** True when the caller sees this staff's records: their own, all of the company for a boss or admin, their department tree when they have subordinates. */
    static boolean sees(Call call, JSONObject staff) {
        if (staff == null || staff.getIntValue("companyId") != call.companyId()) {
            return false;
        }
        if (staff.getIntValue("id") == call.staffId() || CommonEndpoints.managesAll(call.staff)) {
            return true;
        }
        return call.staff.getIntValue("hasSub") == 1
                && CommonEndpoints.departmentTree(call.store, call.companyId(), call.staff.getIntValue("depId")).contains(staff.getIntValue("depId"));
    }

    /** The staff the caller manages (seen, not the caller), as Staff views in id order. */
    static List<JSONObject> subordinates(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : CommonEndpoints.colleagues(call)) {
            if (s.getIntValue("id") != call.staffId() && sees(call, s)) {
                list.add(s);
            }
        }
        return list;
    }

    /** Ids as the app sends them: a JSON array text ("[3,7]") or a comma list; null when none. */
    static Set<Integer> ids(String text) throws Refusal {
        if (text == null) {
            return null;
        }
        Set<Integer> ids = new HashSet<Integer>();
        for (String part : text.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            if (!part.isEmpty()) {
                try {
                    ids.add(Integer.valueOf(part));
                } catch (NumberFormatException e) {
                    throw new Refusal("参数 staffIds 不是数字");
                }
            }
        }
        return ids.isEmpty() ? null : ids;
    }

    // ---- staff, invite

    /** data: sId. ret: staff, a colleague in the caller's company. */
    static Reply staffItem(Call call) throws Refusal {
        JSONObject staff = call.store.staff(call.requiredInt("sId"));
        if (staff == null || staff.getIntValue("companyId") != call.companyId() || staff.getIntValue("del") != 0) {
            throw new Refusal("该员工不存在");
        }
        JSONObject ret = new JSONObject();
        ret.put("staff", call.store.staffView(staff));
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: mobiles, the numbers as one text ("[13900000001, 13900000002]" from PhoneListFragment). Each
     * 11-digit number not yet a colleague is kept as an invite (kind "invite") of the caller's company.
     */
    static Reply invite(Call call) throws Refusal {
        List<String> mobiles = new ArrayList<String>();
        for (String part : call.optional("mobiles") == null ? new String[0] : call.optional("mobiles").replaceAll("[\\[\\]\"]", "").split(",")) {
            String mobile = part.trim();
            if (mobile.isEmpty()) {
                continue;
            }
            if (!mobile.matches("1\\d{10}")) {
                throw new Refusal("手机号格式不正确：" + mobile);
            }
            if (call.store.staffByMobile(call.companyId(), mobile) != null) {
                throw new Refusal(mobile + " 已是团队成员");
            }
            mobiles.add(mobile);
        }
        if (mobiles.isEmpty()) {
            throw new Refusal("请填写要邀请的手机号");
        }
        for (String mobile : mobiles) {
            JSONObject invite = new JSONObject(true);
            invite.put("mobile", mobile);
            invite.put("companyId", call.companyId());
            invite.put("staffId", call.staffId());
            invite.put("code", call.store.inviteCode(call.companyId()));
            call.store.addRecord("invite", invite);
        }
        return Reply.ok("邀请已发出");
    }

    // ---- address book

    /** The version of the company's address book: one more than the newest entry's version. */
    static int addressBookVersion(Call call) {
        int version = 0;
        for (JSONObject entry : companyRecords(call, "addressBook")) {
            version = Math.max(version, entry.getIntValue("version"));
        }
        return version + 1;
    }

    static List<JSONObject> companyRecords(Call call, String kind) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : call.store.records(kind)) {
            if (r.getIntValue("companyId") == call.companyId()) {
                list.add(r);
            }
        }
        return list;
    }

    /**
     * data: addressBookVersion (the app's copy), ifPaging, isForced. ret: addressBookVersion, and type 1 with
     * addressBook_list (the company's entries by name) when the app's copy is older, else type 0.
     */
    static Reply addressBookList(Call call) {
        String version = String.valueOf(addressBookVersion(call));
        JSONObject ret = new JSONObject();
        ret.put("addressBookVersion", version);
        if (version.equals(call.optional("addressBookVersion")) && !Integer.valueOf(1).equals(call.data.getInteger("isForced"))) {
            ret.put("type", 0);
            return Reply.ok("通讯录没有变化", ret);
        }
        List<JSONObject> list = companyRecords(call, "addressBook");
        list.sort(Comparator.comparingInt(e -> e.getIntValue("id")));
        ret.put("type", 1);
        ret.put("addressBook_list", call.page(list));
        return Reply.ok("获取成功", ret);
    }

    static JSONObject addressBookEntry(Call call, int id) throws Refusal {
        JSONObject entry = call.store.record("addressBook", id);
        if (entry == null || entry.getIntValue("companyId") != call.companyId()) {
            throw new Refusal("该通讯录不存在");
        }
        return entry;
    }

    /** data: addressBookId. ret: addressBook. */
    static Reply addressBookGet(Call call) throws Refusal {
        JSONObject ret = new JSONObject();
        ret.put("addressBook", addressBookEntry(call, call.requiredInt("addressBookId")));
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: id (0 = new), name, mobile (a JSON array text of {name, telNum}), department, position, email,
     * qq, address, weixin. ret: addressBook.
     */
    static Reply addressBookItem(Call call) throws Refusal {
        Integer id = call.data.getInteger("id");
        JSONObject entry = id == null || id == 0 ? new JSONObject(true) : addressBookEntry(call, id);
        String mobile = call.required("mobile");
        try {
            if (JSON.parseArray(mobile).isEmpty()) {
                throw new Refusal("请填写电话号码");
            }
        } catch (JSONException e) {
            throw new Refusal("电话号码格式不正确");
        }
        entry.put("name", call.required("name"));
        entry.put("mobile", mobile);
        entry.put("department", call.required("department"));
        entry.put("position", call.required("position"));
        for (String key : new String[]{"email", "qq", "address", "weixin"}) {
            entry.put(key, call.optional(key) == null ? "" : call.optional(key));
        }
        entry.put("version", addressBookVersion(call));
        if (!entry.containsKey("id")) {
            entry.put("companyId", call.companyId());
            entry.put("avatar", "");
            call.store.addRecord("addressBook", entry);
        } else {
            entry.put("updateTime", Store.now());
        }
        JSONObject ret = new JSONObject();
        ret.put("addressBook", entry);
        return Reply.ok("保存成功", ret);
    }

    // ---- customer visits

    /** The visits the caller sees, newest first. */
    static List<JSONObject> visibleVisits(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject visit : call.store.records("visit")) {
            if (sees(call, call.store.staff(visit.getIntValue("staffId")))) {
                list.add(visit);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject v) -> v.getIntValue("addTime")).thenComparingInt(v -> v.getIntValue("id")).reversed());
        return list;
    }

    /**
     * data: customerName (part of), departmentId (that department's tree), staffIds, customerId, sId with
     * reportTime and workReportType (1 day, 2 week, 3 month: a work report's period), page, pageSize.
     * ret: customerVisit_list.
     */
    static Reply visitList(Call call) throws Refusal {
        String customerName = call.optional("customerName");
        Integer departmentId = call.data.getInteger("departmentId");
        Set<Integer> departments = departmentId == null ? null : CommonEndpoints.departmentTree(call.store, call.companyId(), departmentId);
        Set<Integer> staffIds = ids(call.optional("staffIds"));
        Integer customerId = call.data.getInteger("customerId");
        Integer sId = call.data.getInteger("sId");
        Integer reportTime = call.data.getInteger("reportTime");
        int from = 0;
        long to = Long.MAX_VALUE;
        if (reportTime != null) {
            LocalDate day = Instant.ofEpochSecond(reportTime).atZone(ZoneId.systemDefault()).toLocalDate();
            int type = call.data.getIntValue("workReportType");
            LocalDate first = type == 2 ? day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) : type == 3 ? day.withDayOfMonth(1) : day;
            LocalDate next = type == 2 ? first.plusWeeks(1) : type == 3 ? first.plusMonths(1) : first.plusDays(1);
            from = Store.dayStart(first);
            to = Store.dayStart(next);
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject visit : visibleVisits(call)) {
            JSONObject staff = call.store.staff(visit.getIntValue("staffId"));
            if ((customerName == null || visit.getString("customerName").contains(customerName.trim()))
                    && (departments == null || departments.contains(staff.getIntValue("depId")))
                    && (staffIds == null || staffIds.contains(visit.getIntValue("staffId")))
                    && (customerId == null || customerId == visit.getIntValue("customerId"))
                    && (sId == null || sId == visit.getIntValue("staffId"))
                    && visit.getIntValue("addTime") >= from && visit.getIntValue("addTime") < to) {
                list.add(visit);
            }
        }
        return Reply.ok("获取成功", call.listReply("customerVisit_list", list));
    }

    static JSONObject visit(Call call, int id) throws Refusal {
        JSONObject visit = call.store.record("visit", id);
        if (visit == null || !sees(call, call.store.staff(visit.getIntValue("staffId")))) {
            throw new Refusal("该拜访记录不存在");
        }
        return visit;
    }

    /**
     * data: id (0 = new), customerId, contactId, opportunityId (0 = none), visitWay (1 in person, 2 phone),
     * memo, video (voice fileIndex), images (JSON array text of fileIndex), address, longitude, latitude.
     * The names shown come from the customer, contact and opportunity records. Only the staff who recorded
     * a visit edits it. ret: customerVisit.
     */
    static Reply visitEdit(Call call) throws Refusal {
        Integer id = call.data.getInteger("id");
        JSONObject visit = id == null || id == 0 ? new JSONObject(true) : visit(call, id);
        if (visit.containsKey("id") && visit.getIntValue("staffId") != call.staffId()) {
            throw new Refusal("只能修改自己的拜访记录");
        }
        JSONObject customer = call.store.record("customer", call.requiredInt("customerId"));
        if (customer == null) {
            throw new Refusal("请先选择拜访客户");
        }
        int contactId = call.data.getIntValue("contactId");
        JSONObject contact = contactId == 0 ? null : call.store.record("contact", contactId);
        if (contactId != 0 && contact == null) {
            throw new Refusal("联系人不存在");
        }
        int opportunityId = call.data.getIntValue("opportunityId");
        JSONObject opportunity = opportunityId == 0 ? null : call.store.record("opportunity", opportunityId);
        if (opportunityId != 0 && opportunity == null) {
            throw new Refusal("销售机会不存在");
        }
        visit.put("customerId", customer.getIntValue("id"));
        visit.put("customerName", customer.getString("name"));
        visit.put("contactId", contactId);
        visit.put("contactName", contact == null ? "" : contact.getString("name"));
        visit.put("contactDepartment", contact == null || contact.getString("department") == null ? "" : contact.getString("department"));
        visit.put("contactPosition", contact == null || contact.getString("position") == null ? "" : contact.getString("position"));
        visit.put("opportunityId", opportunityId);
        visit.put("opportunityName", opportunity == null ? "" : opportunity.getString("name"));
        visit.put("visitWay", call.data.getIntValue("visitWay") == 2 ? 2 : 1);
        visit.put("memo", call.optional("memo") == null ? "" : call.optional("memo"));
        visit.put("video", call.optional("video") == null ? "" : call.optional("video"));
        visit.put("images", call.optional("images") == null ? "[]" : call.optional("images"));
        visit.put("address", call.optional("address") == null ? "" : call.optional("address"));
        visit.put("longitude", call.data.getDoubleValue("longitude"));
        visit.put("latitude", call.data.getDoubleValue("latitude"));
        if (!visit.containsKey("id")) {
            visit.put("staffId", call.staffId());
            visit.put("staffName", call.staff.getString("realname"));
            visit.put("companyId", call.companyId());
            call.store.addRecord("visit", visit);
        } else {
            visit.put("updateTime", Store.now());
        }
        JSONObject ret = new JSONObject();
        ret.put("customerVisit", visit);
        return Reply.ok("保存成功", ret);
    }

    /** data: customerVisitId. ret: customerVisit, comment_list, like_list (refType 3). */
    static Reply visitItem(Call call) throws Refusal {
        JSONObject visit = visit(call, call.requiredInt("customerVisitId"));
        JSONObject ret = new JSONObject();
        ret.put("customerVisit", visit);
        ret.put("comment_list", CommonEndpoints.onRecord(call.store, "comment", 3, visit.getIntValue("id")));
        ret.put("like_list", CommonEndpoints.onRecord(call.store, "like", 3, visit.getIntValue("id")));
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: departmentId (that department's tree), staffIds, staffName (part of), page, pageSize. ret:
     * customerVisitStatistic_list: for each staff the caller sees, visits today (daySum), this week
     * (weekSum, from Monday) and in all (totalSum).
     */
    static Reply visitStatistics(Call call) throws Refusal {
        Integer departmentId = call.data.getInteger("departmentId");
        Set<Integer> departments = departmentId == null ? null : CommonEndpoints.departmentTree(call.store, call.companyId(), departmentId);
        Set<Integer> staffIds = ids(call.optional("staffIds"));
        String staffName = call.optional("staffName");
        LocalDate today = LocalDate.now();
        int dayFrom = Store.dayStart(today);
        int weekFrom = Store.dayStart(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject staff : CommonEndpoints.colleagues(call)) {
            if (!sees(call, staff) || (departments != null && !departments.contains(staff.getIntValue("depId")))
                    || (staffIds != null && !staffIds.contains(staff.getIntValue("id")))
                    || (staffName != null && !staff.getString("realname").contains(staffName.trim()))) {
                continue;
            }
            int day = 0, week = 0, total = 0;
            for (JSONObject visit : call.store.records("visit")) {
                if (visit.getIntValue("staffId") == staff.getIntValue("id")) {
                    total++;
                    week += visit.getIntValue("addTime") >= weekFrom ? 1 : 0;
                    day += visit.getIntValue("addTime") >= dayFrom ? 1 : 0;
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("id", staff.getIntValue("id"));
            row.put("staffId", staff.getIntValue("id"));
            row.put("staffName", staff.getString("realname"));
            row.put("daySum", day);
            row.put("weekSum", week);
            row.put("totalSum", total);
            row.put("isFocus", 0);
            list.add(row);
        }
        return Reply.ok("获取成功", call.listReply("customerVisitStatistic_list", list));
    }

    // ---- sign-ins

    /** The sign-ins of a staff, oldest first. */
    static List<JSONObject> signIns(Call call, int staffId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject signIn : call.store.records("signIn")) {
            if (signIn.getIntValue("staffId") == staffId) {
                list.add(signIn);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("addTime")).thenComparingInt(s -> s.getIntValue("id")));
        return list;
    }

    /** A staff the caller sees, named by the request's key (the caller when absent and optional). */
    static JSONObject seenStaff(Call call, String key, boolean required) throws Refusal {
        Integer id = required ? Integer.valueOf(call.requiredInt(key)) : call.data.getInteger(key);
        JSONObject staff = id == null ? call.staff : call.store.staff(id);
        if (!sees(call, staff)) {
            throw new Refusal("无权查看该员工的签到");
        }
        return staff;
    }

    /** data: sId (a staff the caller sees; the caller when absent), page, pageSize (of days). ret: signIn_list of {date, daySignIns}, newest day first. */
    static Reply signInList(Call call) throws Refusal {
        JSONObject staff = seenStaff(call, "sId", false);
        List<JSONObject> days = new ArrayList<JSONObject>();
        List<JSONObject> signIns = signIns(call, staff.getIntValue("id"));
        for (int i = signIns.size() - 1; i >= 0; i--) {
            int date = Store.dayStart(signIns.get(i).getIntValue("addTime"));
            if (days.isEmpty() || days.get(days.size() - 1).getIntValue("date") != date) {
                JSONObject day = new JSONObject(true);
                day.put("date", date);
                day.put("daySignIns", new JSONArray());
                days.add(day);
            }
            days.get(days.size() - 1).getJSONArray("daySignIns").add(signIns.get(i));
        }
        JSONObject ret = new JSONObject();
        ret.put("signIn_list", call.page(days));
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: longitude, latitude, hasImg, imgUrl (photo fileIndex), country, province, city, district, address,
     * content, isOutOfRange. Kept as the caller's sign-in now. ret: signIn.
     */
    static Reply signInEdit(Call call) throws Refusal {
        if (call.data.getDouble("longitude") == null || call.data.getDouble("latitude") == null) {
            throw new Refusal("没有获取到位置，签到失败");
        }
        JSONObject signIn = new JSONObject(true);
        signIn.put("staffId", call.staffId());
        signIn.put("companyId", call.companyId());
        signIn.put("longitude", call.data.getDoubleValue("longitude"));
        signIn.put("latitude", call.data.getDoubleValue("latitude"));
        signIn.put("hasImg", call.data.getIntValue("hasImg"));
        signIn.put("isOutOfRange", call.data.getIntValue("isOutOfRange"));
        for (String key : new String[]{"imgUrl", "country", "province", "city", "district", "address", "content"}) {
            signIn.put(key, call.optional(key) == null ? "" : call.optional(key));
        }
        JSONObject ret = new JSONObject();
        ret.put("signIn", call.store.addRecord("signIn", signIn));
        return Reply.ok("签到成功", ret);
    }

    /**
     * data: page, pageSize (of days). ret: signIn_list of {date, signIn, unSignIn}: how many of the staff the
     * caller manages signed in that day and how many did not, for today and each day any of them signed in,
     * newest first.
     */
    static Reply signStatistics(Call call) {
        List<JSONObject> staff = subordinates(call);
        TreeSet<Integer> dates = new TreeSet<Integer>(Comparator.reverseOrder());
        dates.add(Store.dayStart(LocalDate.now()));
        for (JSONObject s : staff) {
            for (JSONObject signIn : signIns(call, s.getIntValue("id"))) {
                dates.add(Store.dayStart(signIn.getIntValue("addTime")));
            }
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int date : dates) {
            int signed = signedOn(call, staff, date).size();
            JSONObject row = new JSONObject(true);
            row.put("date", date);
            row.put("signIn", signed);
            row.put("unSignIn", staff.size() - signed);
            list.add(row);
        }
        JSONObject ret = new JSONObject();
        ret.put("signIn_list", call.page(list));
        return Reply.ok("获取成功", ret);
    }

    /** Of the staff, those who signed in on the day that starts at date, each with that day's sign-ins. */
    static List<List<JSONObject>> signedOn(Call call, List<JSONObject> staff, int date) {
        List<List<JSONObject>> signed = new ArrayList<List<JSONObject>>();
        for (JSONObject s : staff) {
            List<JSONObject> day = new ArrayList<JSONObject>();
            for (JSONObject signIn : signIns(call, s.getIntValue("id"))) {
                if (Store.dayStart(signIn.getIntValue("addTime")) == date) {
                    day.add(signIn);
                }
            }
            if (!day.isEmpty()) {
                signed.add(day);
            }
        }
        return signed;
    }

    /**
     * data: time (a day), page, pageSize. ret: signIn_list (the managed staff who signed in that day:
     * subId, realname, startWork = first sign-in, endWork = last one when there are two or more, else 0)
     * and unSignIn_list (the others, times 0); the page is taken over both, signed first.
     */
    static Reply signDayDetail(Call call) throws Refusal {
        int date = Store.dayStart(call.requiredInt("time"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject s : subordinates(call)) {
            List<List<JSONObject>> signed = signedOn(call, java.util.Collections.singletonList(s), date);
            List<JSONObject> day = signed.isEmpty() ? new ArrayList<JSONObject>() : signed.get(0);
            JSONObject row = new JSONObject(true);
            row.put("subId", s.getIntValue("id"));
            row.put("realname", s.getString("realname"));
            row.put("startWork", day.isEmpty() ? 0 : day.get(0).getIntValue("addTime"));
            row.put("endWork", day.size() < 2 ? 0 : day.get(day.size() - 1).getIntValue("addTime"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt(r -> r.getIntValue("startWork") == 0 ? 1 : 0));
        JSONArray signedList = new JSONArray();
        JSONArray unsignedList = new JSONArray();
        for (JSONObject row : call.page(rows)) {
            (row.getIntValue("startWork") == 0 ? unsignedList : signedList).add(row);
        }
        JSONObject ret = new JSONObject();
        ret.put("signIn_list", signedList);
        ret.put("unSignIn_list", unsignedList);
        return Reply.ok("获取成功", ret);
    }

    /** data: signTime (a day), sId (a staff the caller sees). ret: signIn_list, that staff's sign-ins of that day, oldest first. */
    static Reply subStaffTrace(Call call) throws Refusal {
        JSONObject staff = seenStaff(call, "sId", true);
        int date = Store.dayStart(call.requiredInt("signTime"));
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject signIn : signIns(call, staff.getIntValue("id"))) {
            if (Store.dayStart(signIn.getIntValue("addTime")) == date) {
                list.add(signIn);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("signIn_list", list);
        return Reply.ok("获取成功", ret);
    }
}
