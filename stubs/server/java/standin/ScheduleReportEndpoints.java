// Stand-in for the app's business server: schedules (ScheduleApi), work reports and their plans
// (WorkReportApi) and company announcements (AnnouncementApi). Records of kinds schedule, workReport,
// workPlan and announcement; a report's automatic statistics count the staff's customer, visit,
// opportunity, contract and payment records (owner "staffId", "addTime" in the report's period); a day of the
// calendar also lists the staff's open payment plans and received tasks due that day.
// In seed.json the times of these kinds may be written relative to the day the server starts:
// "-1d 18:00" is yesterday at 18:00, "0d" today at midnight.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer.Auth;

final class ScheduleReportEndpoints {

    static final String[] REPORT_NAMES = {"日报", "周报", "月报"};
    /** What StatisticsHandler takes for "this period's report is written and can't be changed". */
    static final int REPORT_WRITTEN = 25;

    private ScheduleReportEndpoints() {
    }

    static void register(StandInServer s) {
        resolveSeedTimes(s.store());
        s.route("API/xbb/schedule/list.do", Auth.SIGNED, ScheduleReportEndpoints::scheduleList);
        s.route("API/xbb/schedule/time/list.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::scheduleDays);
        s.route("API/xbb/schedule/edit.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::editSchedule);
        s.route("API/xbb/schedule/get.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::getSchedule);
        s.route("API/xbb/schedule/delete.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::deleteSchedule);
        s.route("API/xbb/workReport/list.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::reportList);
        s.route("API/xbb/workReport/edit.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::editReport);
        s.route("API/xbb/workReport/get.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::getReport);
        s.route("API/xbb/workReport/statistics/plan.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::statisticsAndPlans);
        s.route("API/xbb/workReport/getWorkPlan/list.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::currentPlans);
        s.route("API/xbb/workPlan/status/modify.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::planStatus);
        s.route("API/xbb/workReport/adminOrBoss/list.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::submissionRates);
        s.route("API/xbb/workReport/undone/staff/list.do", Auth.SIGNED_ENC, ScheduleReportEndpoints::undoneStaff);
        s.route("API/xbb/announcement/list.do", Auth.SIGNED, ScheduleReportEndpoints::announcementList);
        s.route("API/xbb/announcement/item.do", Auth.SIGNED, ScheduleReportEndpoints::announcementItem);
    }

    // ---- time

    static Calendar calendar(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000L);
        return c;
    }

    static int seconds(Calendar c) {
        return (int) (c.getTimeInMillis() / 1000);
    }

    static int addDays(int time, int days) {
        Calendar c = calendar(time);
        c.add(Calendar.DAY_OF_MONTH, days);
        return seconds(c);
    }

    /** Start of the report period (1 day, 2 week from Monday, 3 month) that holds the time. */
    static int periodStart(int type, int time) {
        Calendar c = calendar(Store.dayStart(time));
        if (type == 2) {
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            c.add(Calendar.DAY_OF_MONTH, dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek);
        } else if (type == 3) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return seconds(c);
    }

    /** Start of the period after the one that holds the time. */
    static int nextPeriod(int type, int time) {
        Calendar c = calendar(periodStart(type, time));
        c.add(type == 1 ? Calendar.DAY_OF_MONTH : type == 2 ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, 1);
        return seconds(c);
    }

    static int previousPeriod(int type, int start) {
        return periodStart(type, start - 1);
    }

    /** "-1d 18:00" to seconds: days from today's midnight, then the time of day. */
    static int relative(String spec) {
        String[] parts = spec.trim().split(" ");
        int time = addDays(Store.dayStart(Store.now()), Integer.parseInt(parts[0].replace("d", "").replace("+", "")));
        if (parts.length > 1) {
            String[] clock = parts[1].split(":");
            time += Integer.parseInt(clock[0]) * 3600 + Integer.parseInt(clock[1]) * 60;
        }
        return time;
    }

    static void resolveSeedTimes(Store store) {
        for (String kind : new String[] {"schedule", "workReport", "workPlan", "announcement"}) {
            for (JSONObject r : store.records(kind)) {
                for (String key : new String[] {"startTime", "endTime", "reportTime", "addTime", "updateTime"}) {
                    if (r.get(key) instanceof String) {
                        r.put(key, relative(r.getString(key)));
                    }
                }
            }
        }
    }

    // ---- staff

    /** Ids in a "[5,8]" or "5,8" text. */
    static Set<Integer> ids(String text) {
        Set<Integer> ids = new HashSet<Integer>();
        if (text != null) {
            for (String id : text.replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                if (!id.isEmpty()) {
                    ids.add(Integer.valueOf(id));
                }
            }
        }
        return ids;
    }

    /** The caller and the staff the caller manages: the whole company for a boss or admin, else the department tree for a manager. */
    static List<JSONObject> team(Call call) {
        Set<Integer> tree = call.staff.getIntValue("hasSub") == 1
                ? CommonEndpoints.departmentTree(call.store, call.companyId(), call.staff.getIntValue("depId")) : new HashSet<Integer>();
        List<JSONObject> team = new ArrayList<JSONObject>();
        for (JSONObject s : CommonEndpoints.colleagues(call)) {
            if (s.getIntValue("id") == call.staffId() || CommonEndpoints.managesAll(call.staff) || tree.contains(s.getIntValue("depId"))) {
                team.add(s);
            }
        }
        return team;
    }

    static Set<Integer> teamIds(Call call) {
        Set<Integer> ids = new HashSet<Integer>();
        for (JSONObject s : team(call)) {
            ids.add(s.getIntValue("id"));
        }
        return ids;
    }

    static JSONObject companyRecord(Call call, String kind, int id, String missing) throws Refusal {
        JSONObject r = call.store.record(kind, id);
        if (r == null || r.getIntValue("companyId") != call.companyId()) {
            throw new Refusal(missing);
        }
        return r;
    }

    // ---- schedules

    static boolean involves(JSONObject schedule, int staffId) {
        return schedule.getIntValue("staffId") == staffId || ids(schedule.getString("staffs")).contains(staffId);
    }

    /** True when the schedule, or one of its repeats (circleType 1 daily .. 4 yearly), falls on the day. */
    static boolean occursOn(JSONObject schedule, int day) {
        int start = schedule.getIntValue("startTime");
        if (schedule.getIntValue("circleType") == 0) {
            return start < addDays(day, 1) && schedule.getIntValue("endTime") > day;
        }
        if (Store.dayStart(start) > day) {
            return false;
        }
        Calendar first = calendar(start);
        Calendar on = calendar(day);
        switch (schedule.getIntValue("circleType")) {
            case 2:
                return first.get(Calendar.DAY_OF_WEEK) == on.get(Calendar.DAY_OF_WEEK);
            case 3:
                return first.get(Calendar.DAY_OF_MONTH) == on.get(Calendar.DAY_OF_MONTH);
            case 4:
                return first.get(Calendar.DAY_OF_YEAR) == on.get(Calendar.DAY_OF_YEAR);
            default:
                return true;
        }
    }

    /** The staff whose schedules are asked for (sId, else the caller; 0, as the daily reminder sends, is the caller): the caller or someone the caller manages. */
    static int scheduleOwner(Call call) throws Refusal {
        Integer sId = call.data.getInteger("sId");
        if (sId == null || sId == 0 || sId == call.staffId()) {
            return call.staffId();
        }
        if (!teamIds(call).contains(sId)) {
            throw new Refusal("无权查看该员工的日程");
        }
        return sId;
    }

    static List<JSONObject> schedulesOn(Call call, int staffId, int day) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : call.store.records("schedule")) {
            if (s.getIntValue("companyId") == call.companyId() && involves(s, staffId) && occursOn(s, day)) {
                list.add(s);
            }
        }
        // The calendar also lists (as 来自回款 / 来自任务, opened as their contract or task) the staff's open
        // payment plans and open received tasks due that day; their ids are negative, no schedule's.
        for (JSONObject p : call.store.records("payment")) {
            if (p.getIntValue("companyId") == call.companyId() && p.getIntValue("staffId") == staffId
                    && p.getIntValue("status") != 2 && Store.dayStart(p.getIntValue("estimateTime")) == day) {
                list.add(dueOn(call, staffId, -p.getIntValue("id"), 2, p.getIntValue("contractId"), p.getString("contractName"),
                        String.format("回款 %s %.2f元", p.getString("contractName"), p.getDoubleValue("amount")), p.getIntValue("estimateTime")));
            }
        }
        for (JSONObject e : call.store.records("staffTask")) {
            JSONObject task = call.store.record("task", e.getIntValue("taskId"));
            if (e.getIntValue("staffId") == staffId && e.getIntValue("status") != 2 && task != null
                    && task.getIntValue("companyId") == call.companyId() && Store.dayStart(task.getIntValue("deadline")) == day) {
                list.add(dueOn(call, staffId, -1000000 - e.getIntValue("id"), 3, task.getIntValue("id"), task.getString("content"),
                        task.getString("content"), task.getIntValue("deadline")));
            }
        }
        list.sort(Comparator.comparingInt(s -> s.getIntValue("startTime") - Store.dayStart(s.getIntValue("startTime"))));
        return list;
    }

    /** A calendar entry of another record (sourceType 2 payment plan: refId its contract; 3 task: refId the task), with no reminder. */
    static JSONObject dueOn(Call call, int staffId, int id, int sourceType, int refId, String refName, String content, int time) {
        JSONObject s = new JSONObject(true);
        s.put("id", id);
        s.put("companyId", call.companyId());
        s.put("staffId", staffId);
        s.put("realname", call.store.staff(staffId).getString("realname"));
        s.put("content", content);
        s.put("startTime", time);
        s.put("endTime", time);
        s.put("triggerTime", -1);
        s.put("circleType", 0);
        s.put("title", "");
        s.put("address", "");
        s.put("sourceType", sourceType);
        s.put("refId", refId);
        s.put("refName", refName);
        s.put("staffs", "[]");
        s.put("realnames", "[]");
        s.put("del", 0);
        return s;
    }

    /** data: sId, scheduleTime (a moment of the day), page, pageSize. ret: schedule_list of that day, totalCount. */
    static Reply scheduleList(Call call) throws Refusal {
        int staffId = scheduleOwner(call);
        List<JSONObject> list = schedulesOn(call, staffId, Store.dayStart(call.requiredInt("scheduleTime")));
        return Reply.ok("获取成功", call.listReply("schedule_list", list));
    }

    /** data: sId, scheduleTime (default now). ret: time_list, the midnight of each day of that month with schedules. */
    static Reply scheduleDays(Call call) throws Refusal {
        int staffId = scheduleOwner(call);
        Integer time = call.data.getInteger("scheduleTime");
        Calendar day = calendar(Store.dayStart(time == null ? Store.now() : time));
        day.set(Calendar.DAY_OF_MONTH, 1);
        int month = day.get(Calendar.MONTH);
        JSONArray days = new JSONArray();
        for (; day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (!schedulesOn(call, staffId, seconds(day)).isEmpty()) {
                days.add(seconds(day));
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("time_list", days);
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: id (0 adds), content, startTime, endTime, triggerTime, circleType, title, address, sourceType,
     * staffs (collaborators as "[2,3]", sent when sourceType is not 0). Only the owner edits. ret: schedule.
     */
    static Reply editSchedule(Call call) throws Refusal {
        int id = call.data.getIntValue("id");
        JSONObject schedule = id == 0 ? new JSONObject(true) : companyRecord(call, "schedule", id, "日程不存在");
        if (id != 0 && schedule.getIntValue("staffId") != call.staffId()) {
            throw new Refusal("只能编辑自己的日程");
        }
        String content = call.optional("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("日程内容不能为空");
        }
        int startTime = call.requiredInt("startTime");
        int endTime = call.requiredInt("endTime");
        if (endTime <= startTime) {
            throw new Refusal("结束时间必须大于开始时间");
        }
        JSONArray staffs = new JSONArray();
        JSONArray realnames = new JSONArray();
        if (call.data.getIntValue("sourceType") != 0) {
            for (int staffId : ids(call.optional("staffs"))) {
                JSONObject s = call.store.staff(staffId);
                if (s == null || s.getIntValue("companyId") != call.companyId()) {
                    throw new Refusal("协同人不存在");
                }
                staffs.add(staffId);
                JSONObject name = new JSONObject(true);
                name.put("staffId", staffId);
                name.put("staffName", s.getString("realname"));
                realnames.add(name);
            }
        }
        schedule.put("companyId", call.companyId());
        schedule.put("staffId", id == 0 ? call.staffId() : schedule.getIntValue("staffId"));
        schedule.put("realname", call.store.staff(schedule.getIntValue("staffId")).getString("realname"));
        schedule.put("content", content.trim());
        schedule.put("startTime", startTime);
        schedule.put("endTime", endTime);
        schedule.put("triggerTime", call.data.getIntValue("triggerTime"));
        schedule.put("circleType", call.data.getIntValue("circleType"));
        schedule.put("title", call.data.getString("title") == null ? "" : call.data.getString("title"));
        schedule.put("address", call.data.getString("address") == null ? "" : call.data.getString("address"));
        schedule.put("sourceType", staffs.isEmpty() ? 0 : 1);
        schedule.put("staffs", staffs.toJSONString());
        schedule.put("realnames", realnames.toJSONString());
        schedule.put("del", 0);
        if (id == 0) {
            call.store.addRecord("schedule", schedule);
            for (Object staffId : staffs) {
                HomeEndpoints.push(call, (Integer) staffId, 8, "schedule", schedule.getIntValue("id"),
                        call.staff.getString("realname") + " 邀请你参加日程：" + content.trim(), null);
            }
        } else {
            schedule.put("updateTime", Store.now());
        }
        JSONObject ret = new JSONObject();
        ret.put("schedule", schedule);
        return Reply.ok(id == 0 ? "日程添加成功" : "日程修改成功", ret);
    }

    /** data: scheduleId; the caller's, a collaborator's or a managed staff's schedule. ret: schedule. */
    static Reply getSchedule(Call call) throws Refusal {
        JSONObject schedule = companyRecord(call, "schedule", call.requiredInt("scheduleId"), "日程不存在");
        if (!involves(schedule, call.staffId()) && !teamIds(call).contains(schedule.getIntValue("staffId"))) {
            throw new Refusal("无权查看该日程");
        }
        JSONObject ret = new JSONObject();
        ret.put("schedule", schedule);
        return Reply.ok("获取成功", ret);
    }

    /** data: scheduleId; only the owner deletes. */
    static Reply deleteSchedule(Call call) throws Refusal {
        JSONObject schedule = companyRecord(call, "schedule", call.requiredInt("scheduleId"), "日程不存在");
        if (schedule.getIntValue("staffId") != call.staffId()) {
            throw new Refusal("只能删除自己的日程");
        }
        call.store.removeRecord("schedule", schedule.getIntValue("id"));
        return Reply.ok("日程已删除");
    }

    // ---- work reports and plans

    static int reportType(Call call) throws Refusal {
        int type = call.requiredInt("type");
        if (type < 1 || type > 3) {
            throw new Refusal("报告类型不正确");
        }
        return type;
    }

    /** The staff's report of that type for the period holding the time, or null. */
    static JSONObject reportOf(Store store, int staffId, int type, int time) {
        for (JSONObject r : store.records("workReport")) {
            if (r.getIntValue("staffId") == staffId && r.getIntValue("type") == type
                    && periodStart(type, r.getIntValue("reportTime")) == periodStart(type, time)) {
                return r;
            }
        }
        return null;
    }

    /** A report can be changed by its writer until its period is over. */
    static boolean modifiable(Call call, JSONObject report) {
        int type = report.getIntValue("type");
        return report.getIntValue("staffId") == call.staffId()
                && periodStart(type, report.getIntValue("reportTime")) == periodStart(type, Store.now());
    }

    static JSONObject reportView(Call call, JSONObject report) {
        JSONObject view = report.clone();
        view.put("ifModify", modifiable(call, report) ? 1 : 0);
        return view;
    }

    /** The plans of a staff that are due in the period holding the time. */
    static JSONArray plansDue(Store store, int staffId, int type, int time) {
        JSONArray plans = new JSONArray();
        for (JSONObject p : store.records("workPlan")) {
            if (p.getIntValue("staffId") == staffId && p.getIntValue("type") == type
                    && periodStart(type, p.getIntValue("reportTime")) == periodStart(type, time)) {
                plans.add(p);
            }
        }
        return plans;
    }

    /** The next period's plans that a report set. */
    static JSONArray plansOf(Store store, int reportId) {
        JSONArray plans = new JSONArray();
        for (JSONObject p : store.records("workPlan")) {
            if (p.getIntValue("reportId") == reportId) {
                plans.add(p);
            }
        }
        return plans;
    }

    static JSONObject statistic(int type, int number, String content) {
        JSONObject s = new JSONObject(true);
        s.put("type", type);
        s.put("number", number);
        s.put("content", content);
        return s;
    }

    /**
     * The staff's work in the period, as the app's ReportStatisticsEntity list: 1 visits, 2 new customers,
     * 3 opportunities, 4 contracts, 5 payments (records of the staff added in the period).
     */
    static String statistics(Store store, int staffId, int type, int time) {
        int from = periodStart(type, time);
        int to = nextPeriod(type, time);
        String[] kinds = {"visit", "customer", "opportunity", "contract", "payment"};
        int[] counts = new int[5];
        double[] amounts = new double[5];
        for (int i = 0; i < kinds.length; i++) {
            for (JSONObject r : store.records(kinds[i])) {
                if (r.getIntValue("staffId") == staffId && r.getIntValue("addTime") >= from && r.getIntValue("addTime") < to) {
                    counts[i]++;
                    amounts[i] += r.getDoubleValue("amount");
                }
            }
        }
        JSONArray list = new JSONArray();
        list.add(statistic(1, counts[0], "拜访记录 " + counts[0] + " 条"));
        list.add(statistic(2, counts[1], "新增客户 " + counts[1] + " 个"));
        list.add(statistic(3, counts[2], "销售机会 " + counts[2] + " 个"));
        list.add(statistic(4, counts[3], String.format("合同记录 %d 份，金额 %.2f 元", counts[3], amounts[3])));
        list.add(statistic(5, counts[4], String.format("回款记录 %d 笔，金额 %.2f 元", counts[4], amounts[4])));
        return list.toJSONString();
    }

    /**
     * data: type, reportTime. The caller's statistics for that period, the plans due in it (workPlan_list),
     * and when the period's report is written and still open, the report and the plans it set. A written
     * report that can no longer change is refused with REPORT_WRITTEN and its id and type.
     */
    static Reply statisticsAndPlans(Call call) throws Refusal {
        int type = reportType(call);
        int reportTime = call.requiredInt("reportTime");
        JSONObject report = reportOf(call.store, call.staffId(), type, reportTime);
        if (report != null && !modifiable(call, report)) {
            JSONObject written = new JSONObject();
            written.put("id", report.getIntValue("id"));
            written.put("type", type);
            throw new Refusal(REPORT_WRITTEN, "该" + REPORT_NAMES[type - 1] + "已提交", written);
        }
        JSONObject ret = new JSONObject();
        ret.put("statistics", statistics(call.store, call.staffId(), type, reportTime));
        ret.put("workPlan_list", plansDue(call.store, call.staffId(), type, reportTime));
        if (report != null) {
            ret.put("workReport", reportView(call, report));
            ret.put("workPlanTomorrow_list", plansOf(call.store, report.getIntValue("id")));
        }
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: id (0 writes a new one), type, reportTime, content, title, images, isManual, statisticContent,
     * planList (the next period's plans, each with id, name, content and operator i/u/d). ret: workReport.
     */
    static Reply editReport(Call call) throws Refusal {
        int type = reportType(call);
        int id = call.data.getIntValue("id");
        int reportTime = call.requiredInt("reportTime");
        JSONObject report;
        if (id == 0) {
            if (reportOf(call.store, call.staffId(), type, reportTime) != null) {
                throw new Refusal("该" + REPORT_NAMES[type - 1] + "已提交");
            }
            report = new JSONObject(true);
        } else {
            report = companyRecord(call, "workReport", id, "报告不存在");
            if (!modifiable(call, report)) {
                throw new Refusal("该报告不能修改");
            }
            reportTime = report.getIntValue("reportTime");
        }
        String content = call.optional("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal("请填写工作总结");
        }
        report.put("companyId", call.companyId());
        report.put("staffId", call.staffId());
        report.put("staffName", call.staff.getString("realname"));
        report.put("avatar", call.staff.getString("avatar"));
        report.put("type", type);
        report.put("reportTime", reportTime);
        report.put("title", call.optional("title") == null ? "" : call.optional("title"));
        report.put("content", content.trim());
        report.put("images", call.optional("images") == null ? "[]" : call.optional("images"));
        report.put("isManual", call.data.getIntValue("isManual"));
        report.put("statisticContent", call.optional("statisticContent") == null
                ? statistics(call.store, call.staffId(), type, reportTime) : call.optional("statisticContent"));
        if (id == 0) {
            report.put("reviewer", "[]");
            call.store.addRecord("workReport", report);
            for (JSONObject boss : call.store.staff()) {
                if (boss.getIntValue("companyId") == call.companyId() && boss.getIntValue("isBoss") == 1 && boss.getIntValue("id") != call.staffId()) {
                    HomeEndpoints.push(call, boss.getIntValue("id"), 6, "reportAdd", report.getIntValue("id"),
                            call.staff.getString("realname") + " 提交了" + REPORT_NAMES[type - 1], null);
                }
            }
        } else {
            report.put("updateTime", Store.now());
        }
        savePlans(call, report);
        JSONObject ret = new JSONObject();
        ret.put("workReport", reportView(call, report));
        return Reply.ok(id == 0 ? "报告提交成功" : "报告修改成功", ret);
    }

    static void savePlans(Call call, JSONObject report) {
        JSONArray plans = JSON.parseArray(call.optional("planList"));
        for (int i = 0; plans != null && i < plans.size(); i++) {
            JSONObject item = plans.getJSONObject(i);
            JSONObject plan = call.store.record("workPlan", item.getIntValue("id"));
            boolean own = plan != null && plan.getIntValue("reportId") == report.getIntValue("id");
            String content = item.getString("content") == null ? "" : item.getString("content").trim();
            if ("d".equals(item.getString("operator")) || ("u".equals(item.getString("operator")) && content.isEmpty())) {
                if (own) {
                    call.store.removeRecord("workPlan", plan.getIntValue("id"));
                }
            } else if ("u".equals(item.getString("operator")) && own) {
                plan.put("name", item.getString("name"));
                plan.put("content", content);
                plan.put("updateTime", Store.now());
            } else if ("i".equals(item.getString("operator")) && !content.isEmpty()) {
                plan = new JSONObject(true);
                plan.put("companyId", call.companyId());
                plan.put("staffId", call.staffId());
                plan.put("reportId", report.getIntValue("id"));
                plan.put("type", report.getIntValue("type"));
                plan.put("reportTime", nextPeriod(report.getIntValue("type"), report.getIntValue("reportTime")));
                plan.put("name", item.getString("name"));
                plan.put("content", content);
                plan.put("status", 2);
                call.store.addRecord("workPlan", plan);
            }
        }
    }

    /**
     * data: workReportId; the caller's or a managed staff's report, which a reader other than the writer
     * joins as a reviewer. ret: workReport, workPlanToday_list (plans due in its period),
     * workPlanTomorrow_list (plans it set), comment_list, like_list.
     */
    static Reply getReport(Call call) throws Refusal {
        JSONObject report = companyRecord(call, "workReport", call.requiredInt("workReportId"), "报告不存在");
        int staffId = report.getIntValue("staffId");
        if (!teamIds(call).contains(staffId)) {
            throw new Refusal("无权查看该报告");
        }
        JSONArray reviewers = JSON.parseArray(report.getString("reviewer"));
        boolean reviewed = staffId == call.staffId();
        for (int i = 0; i < reviewers.size(); i++) {
            reviewed |= reviewers.getJSONObject(i).getIntValue("id") == call.staffId();
        }
        if (!reviewed) {
            JSONObject reviewer = new JSONObject(true);
            reviewer.put("id", call.staffId());
            reviewer.put("avatar", call.staff.getString("avatar"));
            reviewer.put("realname", call.staff.getString("realname"));
            reviewers.add(reviewer);
            report.put("reviewer", reviewers.toJSONString());
        }
        int type = report.getIntValue("type");
        JSONObject ret = new JSONObject();
        ret.put("workReport", reportView(call, report));
        ret.put("workPlanToday_list", plansDue(call.store, staffId, type, report.getIntValue("reportTime")));
        ret.put("workPlanTomorrow_list", plansOf(call.store, report.getIntValue("id")));
        ret.put("comment_list", CommonEndpoints.onRecord(call.store, "comment", 4, report.getIntValue("id")));
        ret.put("like_list", CommonEndpoints.onRecord(call.store, "like", 4, report.getIntValue("id")));
        return Reply.ok("获取成功", ret);
    }

    /**
     * data: type, reportTime (0 = any period), name (part of the writer's name), departmentId, staffIds,
     * page, pageSize. The reports of the caller and the staff the caller manages, newest first.
     */
    static Reply reportList(Call call) throws Refusal {
        int type = reportType(call);
        int reportTime = call.data.getIntValue("reportTime");
        String name = call.optional("name");
        Integer departmentId = call.data.getInteger("departmentId");
        Set<Integer> departments = departmentId == null ? null : CommonEndpoints.departmentTree(call.store, call.companyId(), departmentId);
        Set<Integer> staffIds = ids(call.optional("staffIds"));
        Set<Integer> team = teamIds(call);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : call.store.records("workReport")) {
            JSONObject writer = call.store.staff(r.getIntValue("staffId"));
            if (r.getIntValue("type") == type && team.contains(writer.getIntValue("id"))
                    && (reportTime == 0 || periodStart(type, r.getIntValue("reportTime")) == periodStart(type, reportTime))
                    && (name == null || writer.getString("realname").contains(name.trim()))
                    && (departments == null || departments.contains(writer.getIntValue("depId")))
                    && (staffIds.isEmpty() || staffIds.contains(writer.getIntValue("id")))) {
                list.add(reportView(call, r));
            }
        }
        list.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("reportTime")).thenComparingInt(r -> r.getIntValue("id")).reversed());
        return Reply.ok("获取成功", call.listReply("workReport_list", list));
    }

    /** data: type. ret: workPlan_list, the caller's plans due in the current period. */
    static Reply currentPlans(Call call) throws Refusal {
        JSONObject ret = new JSONObject();
        ret.put("workPlan_list", plansDue(call.store, call.staffId(), reportType(call), Store.now()));
        return Reply.ok("获取成功", ret);
    }

    /** data: workPlanId, status (1 done, 2 not done); only the plan's owner. ret: workPlan. */
    static Reply planStatus(Call call) throws Refusal {
        JSONObject plan = companyRecord(call, "workPlan", call.requiredInt("workPlanId"), "计划不存在");
        int status = call.requiredInt("status");
        if (plan.getIntValue("staffId") != call.staffId()) {
            throw new Refusal("只能修改自己的计划");
        }
        if (status != 1 && status != 2) {
            throw new Refusal("计划状态不正确");
        }
        plan.put("status", status);
        plan.put("updateTime", Store.now());
        JSONObject ret = new JSONObject();
        ret.put("workPlan", plan);
        return Reply.ok("修改成功", ret);
    }

    /** The staff a manager's statistics cover; refused to staff who manage nobody. */
    static List<JSONObject> managedTeam(Call call) throws Refusal {
        if (!CommonEndpoints.managesAll(call.staff) && call.staff.getIntValue("hasSub") != 1) {
            throw new Refusal("无权查看报告统计");
        }
        return team(call);
    }

    /**
     * data: type, page, pageSize. For each period from the current one back to the team's first report,
     * newest first: startTime, doneReport (team members who wrote that period's report), undoneReport.
     */
    static Reply submissionRates(Call call) throws Refusal {
        int type = reportType(call);
        List<JSONObject> team = managedTeam(call);
        Set<Integer> teamIds = teamIds(call);
        int first = periodStart(type, Store.now());
        for (JSONObject r : call.store.records("workReport")) {
            if (r.getIntValue("type") == type && teamIds.contains(r.getIntValue("staffId"))) {
                first = Math.min(first, periodStart(type, r.getIntValue("reportTime")));
            }
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int start = periodStart(type, Store.now()); start >= first; start = previousPeriod(type, start)) {
            int done = 0;
            for (JSONObject s : team) {
                if (reportOf(call.store, s.getIntValue("id"), type, start) != null) {
                    done++;
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("startTime", start);
            row.put("doneReport", done);
            row.put("undoneReport", team.size() - done);
            list.add(row);
        }
        return Reply.ok("获取成功", call.listReply("workReport_list", list));
    }

    /** data: type, reportTime. ret: staff_list, the team members without that period's report. */
    static Reply undoneStaff(Call call) throws Refusal {
        int type = reportType(call);
        int reportTime = call.requiredInt("reportTime");
        JSONArray undone = new JSONArray();
        for (JSONObject s : managedTeam(call)) {
            if (reportOf(call.store, s.getIntValue("id"), type, reportTime) == null) {
                undone.add(s);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("staff_list", undone);
        ret.put("totalCount", undone.size());
        return Reply.ok("获取成功", ret);
    }

    // ---- announcements

    /** data: page, pageSize. ret: announcement_list of the caller's company, newest first; totalCount. */
    static Reply announcementList(Call call) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : call.store.records("announcement")) {
            if (a.getIntValue("companyId") == call.companyId()) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("addTime")).reversed());
        return Reply.ok("获取成功", call.listReply("announcement_list", list));
    }

    /** data: announcementId; the caller has now read it. ret: announcement, readCount, unReadStaffs. */
    static Reply announcementItem(Call call) throws Refusal {
        JSONObject announcement = companyRecord(call, "announcement", call.requiredInt("announcementId"), "公告不存在");
        JSONArray readers = announcement.getJSONArray("readStaffIds");
        if (!readers.contains(call.staffId())) {
            readers.add(call.staffId());
        }
        JSONArray unread = new JSONArray();
        for (JSONObject s : CommonEndpoints.colleagues(call)) {
            if (!readers.contains(s.getIntValue("id"))) {
                unread.add(s);
            }
        }
        JSONObject ret = new JSONObject();
        ret.put("announcement", announcement);
        ret.put("readCount", readers.size());
        ret.put("unReadStaffs", unread);
        return Reply.ok("获取成功", ret);
    }
}
