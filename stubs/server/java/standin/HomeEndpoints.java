// Stand-in for the app's business server, the home tab (HomePageApi): the caller's sales figures of this
// period and year against their targets, with their rank in the company (homePage/statistics.do, from the
// kinds performanceTarget, contract and payment), and the push messages addressed to a staff (kind
// "pushMessage"), by category and as lists. push(...) records a push message for a staff and hands it to the
// Getui stand-in for the device that staff last logged in from (the client id sent as telToken at login).
package standin;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.StandInServer.Auth;

final class HomeEndpoints {

    /** The panel rows of the WeChat messages (kind "wxMsg"): type 0 marketing is 9, type 1 assistant is 10. */
    static final int WX_MARKETING = 9;

    private HomeEndpoints() {
    }

    static void register(StandInServer s) {
        s.route("API/xbb/homePage/statistics.do", Auth.SIGNED_ENC, HomeEndpoints::statistics);
        s.route("API/xbb/pushMessage/classified/list.do", Auth.SIGNED_ENC, HomeEndpoints::categories);
        s.route("API/xbb/pushMessage/list.do", Auth.SIGNED_ENC, HomeEndpoints::messages);
    }

    // ---- sales figures

    private static JSONObject objective(int num, JSONObject goal) {
        JSONObject p = new JSONObject(true);
        p.put("num", num);
        p.put("contractAmount", goal == null ? 0 : goal.getDoubleValue("contractAmount"));
        p.put("paymentAmount", goal == null ? 0 : goal.getDoubleValue("paymentAmount"));
        return p;
    }

    private static JSONObject totalSum(BigDecimal sum) {
        JSONObject total = new JSONObject();
        total.put("totalSum", sum);
        return total;
    }

    /**
     * Targets (SalesEndpoints.target) and finished amounts (SalesEndpoints.finished: signed contracts, received
     * payments) as the performance screens count them.
     * ret: type (the target's flag: 2 by quarter, 3 by month; 0 none), performanceObjectiveOfYear and
     * performanceObjective (this period's, num = its quarter or month) targets, contractOfNow/paymentOfNow
     * (this period) and contractToNow/paymentToNow (this year up to today) {totalSum}, and contractRank /
     * paymentRank: the caller's place in the company by this period's amounts.
     */
    static Reply statistics(Call call) {
        JSONObject target = SalesEndpoints.target(call.store, call.staffId());
        int flag = target == null ? 0 : target.getIntValue("flag");
        int months = flag == 2 ? 3 : 1;
        LocalDate today = LocalDate.now();
        int num = (today.getMonthValue() - 1) / months + 1;
        LocalDate yearStart = today.withDayOfYear(1);
        LocalDate periodStart = yearStart.plusMonths((long) (num - 1) * months);
        int from = Store.dayStart(periodStart);
        int to = Store.dayStart(periodStart.plusMonths(months));
        BigDecimal[] ofNow = SalesEndpoints.finished(call, call.staffId(), from, to);
        BigDecimal[] toNow = SalesEndpoints.finished(call, call.staffId(), Store.dayStart(yearStart), Store.dayStart(today.plusDays(1)));
        int[] ranks = {1, 1};
        for (JSONObject s : CommonEndpoints.colleagues(call)) {
            BigDecimal[] theirs = SalesEndpoints.finished(call, s.getIntValue("id"), from, to);
            for (int i = 0; i < 2; i++) {
                ranks[i] += theirs[i].compareTo(ofNow[i]) > 0 ? 1 : 0;
            }
        }
        JSONObject goal = null;
        if (target != null) {
            for (Object o : target.getJSONArray("periods")) {
                if (((JSONObject) o).getIntValue("num") == num) {
                    goal = (JSONObject) o;
                }
            }
        }
        JSONObject ret = new JSONObject(true);
        ret.put("type", flag);
        ret.put("performanceObjectiveOfYear", objective(today.getYear(), target));
        ret.put("performanceObjective", objective(num, goal));
        ret.put("contractOfNow", totalSum(ofNow[0]));
        ret.put("contractToNow", totalSum(toNow[0]));
        ret.put("contractRank", ranks[0]);
        ret.put("paymentOfNow", totalSum(ofNow[1]));
        ret.put("paymentToNow", totalSum(toNow[1]));
        ret.put("paymentRank", ranks[1]);
        return Reply.ok("获取成功", ret);
    }

    // ---- push messages

    /** The caller's push messages, newest first, of one classification (1-8) or all when null. */
    private static List<JSONObject> messagesOf(Call call, Integer classification) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject m : call.store.records("pushMessage")) {
            if (m.getIntValue("staffId") == call.staffId()
                    && (classification == null || m.getIntValue("classification") == classification)) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("addTime")).reversed()
                .thenComparing(Comparator.comparingInt((JSONObject m) -> m.getIntValue("id")).reversed()));
        return list;
    }

    /**
     * data: version. ret: pushMessage_list, the newest message of each category the caller has (classification
     * 1-8), and of the WeChat marketing (9) and assistant (10) messages sent to them (content = the title).
     */
    static Reply categories(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int classification = 1; classification <= 8; classification++) {
            List<JSONObject> messages = messagesOf(call, classification);
            if (!messages.isEmpty()) {
                list.add(messages.get(0));
            }
        }
        for (int type = 0; type <= 1; type++) {
            JSONObject newest = null;
            for (JSONObject msg : call.store.records("wxMsg")) {
                if (msg.getIntValue("type") == type && MineEndpoints.sentTo(call, msg)
                        && (newest == null || msg.getIntValue("sendTime") > newest.getIntValue("sendTime"))) {
                    newest = msg;
                }
            }
            if (newest != null) {
                JSONObject row = new JSONObject(true);
                row.put("classification", WX_MARKETING + type);
                row.put("content", newest.getString("title"));
                row.put("addTime", newest.getIntValue("sendTime"));
                list.add(row);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("pushMessage_list", list);
        return Reply.ok("获取成功", ret);
    }

    /** data: classification (1-8, or none for all), ifPaging, page, pageSize. ret: pushMessage_list newest first, totalCount. */
    static Reply messages(Call call) {
        List<JSONObject> list = messagesOf(call, call.data.getInteger("classification"));
        return Reply.ok("获取成功", call.listReply("pushMessage_list", list));
    }

    /**
     * Records a push message from the caller to a staff that opens a record (type 2: subName names the kind of
     * event, subId the record; param is extra JSON text, e.g. {"approvaltype":n} for approvals, or null), and
     * delivers it to the device the staff last logged in from. classification is the category the message is
     * listed under: 1 announcement, 2 business (customer, visit), 3 opportunity, 4 contract, 5 task, 6 work
     * report, 7 approval, 8 schedule.
     */
    static void push(Call call, int staffId, int classification, String subName, int subId, String content, String param) {
        JSONObject to = call.store.staff(staffId);
        if (to == null) {
            return;
        }
        JSONObject m = new JSONObject(true);
        m.put("staffId", staffId);
        m.put("companyId", to.getIntValue("companyId"));
        m.put("type", 2);
        m.put("classification", classification);
        m.put("content", content);
        m.put("fromStaffId", call.staffId());
        m.put("fromStaffName", call.staff.getString("realname"));
        m.put("fromStaffAvatar", call.staff.getString("avatar"));
        m.put("subName", subName);
        m.put("subId", subId);
        m.put("param", param);
        call.store.addRecord("pushMessage", m);
        JSONObject payload = new JSONObject(true);
        payload.put("type", 2);
        payload.put("subName", subName);
        payload.put("subId", subId);
        payload.put("param", param);
        payload.put("msgId", m.getIntValue("id"));
        PushManager.push(to.getString("telToken"), "push-" + m.getIntValue("id"), "msg-" + m.getIntValue("id"),
                call.staff.getString("realname"), content, payload.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** By comment/like refType (1 opportunity, 2 contract, 3 customer visit, 4 work report): the record's kind, subName prefix, category, name. */
    private static final String[][] COMMENTED = {{"opportunity", "salesChance", "3", "销售机会"}, {"contract", "contract", "4", "合同"},
            {"visit", "customerVisit", "2", "客户拜访"}, {"workReport", "workReport", "6", "工作报告"}};

    /** Pushes a comment (text) or a like (text null) on a record to the record's owner, unless the caller owns it. */
    static void pushToOwner(Call call, int refType, int refId, String text) {
        if (refType < 1 || refType > COMMENTED.length) {
            return;
        }
        String[] about = COMMENTED[refType - 1];
        JSONObject record = call.store.record(about[0], refId);
        if (record != null && record.getIntValue("staffId") != call.staffId() && call.store.staff(record.getIntValue("staffId")) != null) {
            push(call, record.getIntValue("staffId"), Integer.parseInt(about[2]), about[1] + (text == null ? "Like" : "Comment"), refId,
                    call.staff.getString("realname") + (text == null ? " 赞了你的" + about[3] : " 评论了你的" + about[3] + "：" + text), null);
        }
    }
}
