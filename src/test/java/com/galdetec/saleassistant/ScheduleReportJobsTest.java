package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.answerNext;
import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.dialog;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.look;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.pickDateTime;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.returnResult;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapItem;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.activity.AlarmActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ColleagueSelectSeePerformanceActivity;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.ContractListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerSelectActivity;
import com.galdetec.saleassistant.activity.crm.PaymentListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.activity.platform.AnnouncementDetailActivity;
import com.galdetec.saleassistant.activity.platform.AnnouncementListActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitAddActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailListActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleAddActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleListActivity;
import com.galdetec.saleassistant.activity.platform.SelectApprovePeopleActivity;
import com.galdetec.saleassistant.activity.platform.TaskReceiveDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportAddActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportListActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportStatisticsActivity;
import com.galdetec.saleassistant.entity.AnnouncementEntity;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.platform.MonthlyStatisticsFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** The platform jobs of schedules, work reports and announcements, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReportJobsTest extends JobsTest {

    static boolean awaitShown(Activity screen, String text) {
        return await(() -> shows(screen, text));
    }

    /** Seconds of today plus days, at midnight. */
    static int day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return DateUtils.getInt(DateUtils.getString(c.getTime(), DateUtils.DATE_FORMAT), DateUtils.DATE_FORMAT);
    }

    /** Taps a day of the month calendar, first paging to its month with the calendar's arrows. */
    static void tapDay(Activity screen, int time) {
        CalendarDay day = CalendarDay.from(DateUtils.getDate(time));
        MaterialCalendarView calendar = (MaterialCalendarView) screen.findViewById(R.id.calendarView);
        while (calendar.getCurrentDate().getYear() * 12 + calendar.getCurrentDate().getMonth() != day.getYear() * 12 + day.getMonth()) {
            boolean later = day.isAfter(calendar.getCurrentDate());
            View arrow = withDescription(calendar, later ? "Go to next" : "Go to previous");
            arrow.performClick();
            look();
        }
        // the days of the months paged through have answered before the day is tapped, as a user waits for them
        UserActions.awaitRequestsDone();
        look();
        View cell = dayCell(calendar, day);
        cell.performClick();
    }

    private static View withDescription(View root, String description) {
        if (description.contentEquals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withDescription(((ViewGroup) root).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View dayCell(View root, CalendarDay day) {
        if (root.getClass().getSimpleName().equals("DayView") && root.isShown()) {
            try {
                Method date = root.getClass().getMethod("getDate");
                date.setAccessible(true);
                return day.equals(date.invoke(root)) ? root : null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = dayCell(((ViewGroup) root).getChildAt(i), day);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void scheduleCalendarWeekStripAndAColleaguesSchedules() {
        ScheduleListActivity list = openPlatform(BOSS, "日程", ScheduleListActivity.class);
        assertTrue(awaitShown(list, "今日日程：3"));
        assertTrue(shows(list, "每日晨会") && shows(list, "部门周会") && shows(list, "拜访星辰贸易王总") && shows(list, "来自协同"));

        tapDay(list, day(2));
        assertTrue(awaitShown(list, "季度总结会"));
        assertTrue(shows(list, "今日日程：2") && shows(list, "每日晨会") && !shows(list, "部门周会"));

        // a moment for the month's schedule days, loaded in the background, before the handle is tapped
        long loaded = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > loaded);
        tap(list, R.id.close_imageView);
        assertTrue(list.findViewById(R.id.fragmentContainer).isShown() && !list.findViewById(R.id.calendarView).isShown());

        tap(list, R.id.menu_edit);
        tapItem(popup(), "查看下属");
        ColleagueSelectSeePerformanceActivity colleagues = next(ColleagueSelectSeePerformanceActivity.class);
        assertTrue(awaitShown(colleagues, "李娜"));
        tapItem(colleagues.getWindow().getDecorView(), "李娜");
        returnResult(list, colleagues);
        assertTrue(awaitShown(list, "李娜的日程"));
        assertTrue(awaitShown(list, "今日日程：1"));
        assertTrue(shows(list, "季度总结会") && !shows(list, "每日晨会"));
    }

    @Test
    public void calendarListsDuePaymentPlansAndTasksThatOpenTheirContractAndTask() {
        ScheduleListActivity list = openPlatform(COLLEAGUE, "日程", ScheduleListActivity.class);
        assertTrue(awaitShown(list, "整理客户报价单"));
        // 李娜's open payment plan of 考勤设备采购合同, due three days ago
        tapDay(list, day(-3));
        assertTrue(awaitShown(list, "回款 考勤设备采购合同 18000.00元"));
        assertTrue(shows(list, "来自回款") && shows(list, "今日日程：1"));
        tapItem(list.getWindow().getDecorView(), "回款 考勤设备采购合同 18000.00元");
        ContractDetailActivity contract = next(ContractDetailActivity.class);
        assertTrue(awaitShown(contract, "HT-001"));
        // the open task the boss gave her, due 2030-01-01
        tapDay(list, 1893456000);
        assertTrue(awaitShown(list, "整理第一季度客户回访记录"));
        assertTrue(shows(list, "来自任务"));
        tapItem(list.getWindow().getDecorView(), "整理第一季度客户回访记录");
        TaskReceiveDetailActivity task = next(TaskReceiveDetailActivity.class);
        assertTrue(awaitShown(task, "整理回访名单"));
    }

    @Test
    public void addScheduleWithReminderRepeatAndCollaborator() {
        ScheduleListActivity list = openPlatform(BOSS, "日程", ScheduleListActivity.class);
        tap(list, R.id.menu_edit);
        tapItem(popup(), "新建日程");
        ScheduleAddActivity add = next(ScheduleAddActivity.class);
        type(add, R.id.ed_content, "客户签约仪式");
        tap(add, R.id.lay_notify_time);
        tapItem(dialog(), "提前15分钟");
        tap(add, R.id.lay_repeat_count);
        tapItem(dialog(), "每周");
        tap(add, R.id.lay_teamwork);
        SelectApprovePeopleActivity people = next(SelectApprovePeopleActivity.class);
        assertTrue(awaitShown(people, "李娜"));
        tapItem(people.getWindow().getDecorView(), "李娜");
        tap(people, R.id.menu_save);
        returnResult(add, people);
        assertTrue(shows(add, "李娜;"));
        tap(add, R.id.menu_save);
        awaitToast("日程添加成功");
        returnResult(list, add);

        JSONObject saved = server.store().record("schedule", 6);
        assertEquals(Arrays.asList("客户签约仪式", 2, 2, "[2]", 1, 1), Arrays.asList(saved.getString("content"), saved.getInteger("triggerTime"),
                saved.getInteger("circleType"), saved.getString("staffs"), saved.getInteger("sourceType"), saved.getInteger("staffId")));
        tapDay(list, saved.getIntValue("startTime"));
        // later in the day it is listed below the day's other schedules, so the list is scrolled to it
        assertTrue(SalesJobsTest.reveal(list.getWindow().getDecorView(), "客户签约仪式"));
    }

    @Test
    public void scheduleDetailEditForwardAndDelete() {
        // the meeting runs on to tomorrow, so an edit is not refused for its end whatever the hour
        server.store().record("schedule", 1).put("endTime", day(1) + 10 * 3600);
        ScheduleListActivity list = openPlatform(BOSS, "日程", ScheduleListActivity.class);
        assertTrue(awaitShown(list, "部门周会"));
        tapItem(list.getWindow().getDecorView(), "部门周会");
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        assertTrue(awaitShown(detail, "提前15分钟"));
        assertTrue(shows(detail, "部门周会") && shows(detail, "张伟"));

        tap(detail, R.id.menu_edit);
        tapItem(popup(), "编辑日程");
        ScheduleAddActivity edit = next(ScheduleAddActivity.class);
        assertTrue(shows(edit, "编辑日程") && shows(edit, "部门周会"));
        type(edit, R.id.ed_content, "部门周会（大会议室）");
        tap(edit, R.id.menu_save);
        awaitToast("日程修改成功");
        returnResult(detail, edit);
        assertTrue(awaitShown(detail, "部门周会（大会议室）"));
        assertEquals("部门周会（大会议室）", server.store().record("schedule", 1).getString("content"));

        tap(detail, R.id.menu_edit);
        tapItem(popup(), "内部转发");
        RecentConversationActivity forward = next(RecentConversationActivity.class);
        assertEquals(Integer.valueOf(1), ((ScheduleEntity) forward.getIntent().getParcelableExtra("businessData")).getId());

        tap(detail, R.id.menu_edit);
        tapItem(popup(), "删除日程");
        awaitToast("日程已删除");
        assertNull(server.store().record("schedule", 1));
        returnResult(list, detail);
        assertTrue(awaitShown(list, "今日日程：2"));
        assertFalse(shows(list, "部门周会（大会议室）"));
    }

    @Test
    public void scheduleNeedsContentAndOnlyItsOwnerDeletesIt() {
        ScheduleListActivity list = openPlatform(COLLEAGUE, "日程", ScheduleListActivity.class);
        tap(list, R.id.menu_add);
        ScheduleAddActivity add = next(ScheduleAddActivity.class);
        tap(add, R.id.menu_save);
        awaitToast("日程内容不能为空");
        assertEquals(5, server.store().records("schedule").size());
        add.finish();

        assertTrue(awaitShown(list, "拜访星辰贸易王总"));
        tapItem(list.getWindow().getDecorView(), "拜访星辰贸易王总");
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        assertTrue(awaitShown(detail, "李娜;"));
        tap(detail, R.id.menu_edit);
        tapItem(popup(), "删除日程");
        awaitToast("只能删除自己的日程");
        assertEquals("拜访星辰贸易王总", server.store().record("schedule", 2).getString("content"));
        assertFalse(detail.isFinishing());
    }

    /** The alarm armed for the schedule, or null. */
    static ScheduledAlarm alarmFor(int scheduleId) {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("com.galdetec.xbb.intent.SCHEDULE_BROAD", 0) == scheduleId) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void reminderRingsOpensTheScheduleAndIsArmedAgainAfterReboot() {
        ScheduleListActivity list = openPlatform(BOSS, "日程", ScheduleListActivity.class);
        // a schedule added for tomorrow is armed at once, with today still on screen
        tap(list, R.id.menu_edit);
        tapItem(popup(), "新建日程");
        ScheduleAddActivity add = next(ScheduleAddActivity.class);
        type(add, R.id.ed_content, "拜访华东区经销商");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tap(add, R.id.lay_begin_time);
        pickDateTime(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH), 10, 0);
        tap(add, R.id.lay_end_time);
        pickDateTime(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH), 11, 0);
        tap(add, R.id.lay_notify_time);
        tapItem(dialog(), "提前15分钟");
        tap(add, R.id.menu_save);
        awaitToast("日程添加成功");
        returnResult(list, add);
        long addedNotifyIn = (day(1) + 10 * 3600 - 15 * 60) * 1000L - System.currentTimeMillis();
        assertEquals(addedNotifyIn, alarmFor(6).triggerAtTime - SystemClock.elapsedRealtime(), 60000);

        tapDay(list, day(2));
        assertTrue(awaitShown(list, "季度总结会"));
        ScheduledAlarm reminder = alarmFor(5);
        // 季度总结会 starts the day after tomorrow at 16:00 and reminds a day before.
        long notifyIn = (day(1) + 16 * 3600) * 1000L - System.currentTimeMillis();
        assertEquals(notifyIn, reminder.triggerAtTime - SystemClock.elapsedRealtime(), 60000);

        AlarmManager manager = (AlarmManager) list.getSystemService(Context.ALARM_SERVICE);
        shadowOf(manager).fireAlarm(reminder);
        AlarmActivity ringing = next(AlarmActivity.class);
        assertTrue(shows(ringing, "季度总结会") && shows(ringing, "16:00"));
        NotificationManager notifications = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("季度总结会", shadowOf(notifications).getNotification(5).extras.getString(Notification.EXTRA_TEXT));
        tap(ringing, R.id.linearLayout);
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        assertTrue(awaitShown(detail, "提前1天"));
        assertTrue(shows(detail, "季度总结会") && shows(detail, "李娜;"));

        manager.cancel(reminder.operation);
        assertNull(alarmFor(5));
        list.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> alarmFor(5) != null);
        assertEquals(notifyIn, alarmFor(5).triggerAtTime - SystemClock.elapsedRealtime(), 60000);
    }

    @Test
    public void myDailyWeeklyAndMonthlyReports() {
        WorkReportListActivity reports = openPlatform(COLLEAGUE, "工作报告", WorkReportListActivity.class);
        assertTrue(awaitShown(reports, "拜访了两家客户，整理了报价单。"));
        assertTrue(shows(reports, DateUtils.getString(day(-1), DateUtils.DATE_FORMAT) + " 工作日报") && shows(reports, "电话跟进老客户五家。"));
        assertTrue(awaitShown(reports, "本周签下一份服务合同。") && awaitShown(reports, "月度回款目标完成八成。"));
        assertTrue(shows(reports, "日报") && shows(reports, "周报") && shows(reports, "月报"));
        assertFalse(shows(reports, "本周完成两份合同审批。"));
    }

    /** A small photo in the app's files, as the gallery hands it over. */
    static Intent photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return new Intent().setData(Uri.fromFile(file));
    }

    /** The row of a list that shows the text. */
    static View row(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void writeDailyReportWithPlansAndPhoto() throws IOException {
        WorkReportListActivity reports = openPlatform(COLLEAGUE, "工作报告", WorkReportListActivity.class);
        assertTrue(awaitShown(reports, "拜访了两家客户，整理了报价单。"));
        look();
        tap(reports, R.id.menu_add);
        WorkReportAddActivity add = next(WorkReportAddActivity.class);
        assertTrue(awaitShown(add, "回访星辰贸易"));
        assertTrue(shows(add, "今日计划完成情况") && shows(add, "准备投标材料") && shows(add, "明日计划"));
        row(add, "回访星辰贸易").findViewById(R.id.iv_status).performClick();
        assertTrue(await(() -> server.store().record("workPlan", 1).getIntValue("status") == 1));

        type(add, R.id.ed_content, "完成投标材料，回访了星辰贸易。");
        type(add, R.id.ed_plan_content, "跟进投标结果");
        tap(add, R.id.tv_add_photo);
        popup().findViewById(R.id.tv_pick_photo).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, answerNext(add, Activity.RESULT_OK, photo()).getAction());
        assertTrue(await(() -> ((ViewGroup) add.findViewById(R.id.lay_photo_container)).getChildCount() == 1));
        tap(add, R.id.menu_save);
        awaitToast("报告提交成功");
        returnResult(reports, add);
        assertTrue(awaitShown(reports, "完成投标材料，回访了星辰贸易。"));

        JSONObject report = server.store().record("workReport", 7);
        assertEquals(Arrays.asList(2, 1, day(0)), Arrays.asList(report.getInteger("staffId"), report.getInteger("type"), report.getInteger("reportTime")));
        assertTrue(report.getString("images").contains("/files/") && report.getString("statisticContent").contains("新增客户 0 个"));
        JSONObject plan = server.store().record("workPlan", 6);
        assertEquals(Arrays.asList("跟进投标结果", 7, day(1), 2), Arrays.asList(plan.getString("content"), plan.getInteger("reportId"),
                plan.getInteger("reportTime"), plan.getInteger("status")));
    }

    @Test
    public void reportNeedsASummaryAndAnEarlierWrittenDayOpensItsReport() {
        WorkReportListActivity reports = openPlatform(COLLEAGUE, "工作报告", WorkReportListActivity.class);
        tap(reports, R.id.menu_add);
        WorkReportAddActivity add = next(WorkReportAddActivity.class);
        assertTrue(awaitShown(add, "回访星辰贸易"));
        tap(add, R.id.menu_save);
        awaitToast("请填写工作总结");
        assertEquals(6, server.store().records("workReport").size());

        tap(add, R.id.tv_report_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(day(-1) * 1000L);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WorkReportDetailActivity detail = next(WorkReportDetailActivity.class);
        assertTrue(awaitShown(detail, "拜访了两家客户，整理了报价单。"));
        assertEquals(1, detail.getIntent().getIntExtra("reportId", 0));
        assertTrue(add.isFinishing());
    }

    @Test
    public void reopeningThisWeeksReportEditsIt() {
        WorkReportListActivity reports = openPlatform(BOSS, "工作报告", WorkReportListActivity.class);
        tapText(reports, "周报");
        tap(reports, R.id.menu_add);
        WorkReportAddActivity edit = next(WorkReportAddActivity.class);
        assertTrue(awaitShown(edit, "编辑报告"));
        assertTrue(shows(edit, "本周完成两份合同审批。") && shows(edit, "下周计划") && shows(edit, "走访重点客户"));
        type(edit, R.id.ed_content, "本周完成三份合同审批。");
        tap(edit, R.id.lay_add_plan);
        ViewGroup plans = (ViewGroup) edit.findViewById(R.id.lay_plan_container);
        ((TextView) plans.getChildAt(1).findViewById(R.id.ed_plan_content)).setText("约见星辰贸易王总");
        tap(edit, R.id.menu_save);
        awaitToast("报告修改成功");

        assertEquals("本周完成三份合同审批。", server.store().record("workReport", 6).getString("content"));
        assertEquals(6, server.store().records("workReport").size());
        assertEquals(Arrays.asList("走访重点客户", "约见星辰贸易王总"), Arrays.asList(server.store().record("workPlan", 5).getString("content"),
                server.store().record("workPlan", 6).getString("content")));
    }

    /** Opens the statistics of a day's reports from the boss's 工作报告. */
    static WorkReportStatisticsActivity dayStatistics(WorkReportListActivity reports, int days) {
        String date = DateUtils.getString(day(days), DateUtils.FORMAT_DATE) + "  " + DateUtils.getString(day(days), DateUtils.FORMAT_WEEKDAY);
        assertTrue(awaitShown(reports, date));
        tapText(reports, date);
        return next(WorkReportStatisticsActivity.class);
    }

    @Test
    public void submissionRatesAndWhoHasNotWritten() {
        WorkReportListActivity reports = openPlatform(BOSS, "工作报告", WorkReportListActivity.class);
        assertTrue(awaitShown(reports, "日报统计"));
        assertTrue(await(() -> find(reports.getWindow().getDecorView(), DateUtils.getString(day(-2), DateUtils.FORMAT_DATE) + "  "
                + DateUtils.getString(day(-2), DateUtils.FORMAT_WEEKDAY)) != null));
        for (int[] dayDoneUndone : new int[][] {{0, 0, 4}, {-1, 2, 2}, {-2, 1, 3}}) {
            View row = row(reports, DateUtils.getString(day(dayDoneUndone[0]), DateUtils.FORMAT_DATE) + "  "
                    + DateUtils.getString(day(dayDoneUndone[0]), DateUtils.FORMAT_WEEKDAY));
            assertEquals("已提交：" + dayDoneUndone[1], ((TextView) row.findViewById(R.id.tv_done)).getText().toString());
            assertEquals("未提交：" + dayDoneUndone[2], ((TextView) row.findViewById(R.id.tv_undone)).getText().toString());
        }

        WorkReportStatisticsActivity statistics = dayStatistics(reports, -2);
        assertTrue(awaitShown(statistics, "未提交人数：3"));
        assertTrue(shows(statistics, "张伟; 王强; 赵敏; ") && shows(statistics, "日报未提交统计"));
        assertTrue(awaitShown(statistics, "电话跟进老客户五家。"));
        assertTrue(shows(statistics, "李娜") && shows(statistics, "未读"));
    }

    @Test
    public void monthlyStatisticsEndTheirRefreshWhenTheServerCannotBeReached() {
        WorkReportListActivity reports = openPlatform(BOSS, "工作报告", WorkReportListActivity.class);
        tapText(reports, "月报");
        PtrFrameLayout pull = (PtrFrameLayout) reports.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof MonthlyStatisticsFragment).findFirst().get().getView().findViewById(R.id.store_house_ptr_frame);
        look();
        assertTrue(await(() -> !pull.isRefreshing()));
        server.stop();
        pull.autoRefresh();
        awaitToast("网络异常");
        look();
        assertFalse("the pull header keeps spinning", pull.isRefreshing());
    }

    @Test
    public void reportDetailWithPlansReviewersCommentAndForward() {
        WorkReportStatisticsActivity statistics = dayStatistics(openPlatform(BOSS, "工作报告", WorkReportListActivity.class), -1);
        assertTrue(awaitShown(statistics, "拜访了两家客户，整理了报价单。"));
        tapItem(statistics.getWindow().getDecorView(), "拜访了两家客户，整理了报价单。");
        WorkReportDetailActivity detail = next(WorkReportDetailActivity.class);
        assertTrue(awaitShown(detail, "查看人(1)"));
        assertTrue(shows(detail, "李娜") && shows(detail, "日报") && shows(detail, "今日总结") && shows(detail, "张伟"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_data_statistics)).getText().toString().startsWith("拜访记录 2 条\n新增客户 1 个"));
        assertTrue(shows(detail, "今日计划完成情况") && shows(detail, "拜访两家客户"));
        assertTrue(shows(detail, "明日计划") && shows(detail, "回访星辰贸易") && shows(detail, "准备投标材料"));
        assertTrue(server.store().record("workReport", 1).getString("reviewer").contains("张伟"));

        type(detail, R.id.ed_content, "收到，继续跟进");
        tap(detail, R.id.btn_send);
        assertTrue(awaitShown(detail, "收到，继续跟进"));
        JSONObject comment = server.store().record("comment", 1);
        assertEquals(Arrays.asList(4, 1, 1), Arrays.asList(comment.getInteger("refType"), comment.getInteger("refId"), comment.getInteger("staffId")));
        tap(detail, R.id.tv_like);
        assertTrue(await(() -> "张伟".contentEquals(((TextView) detail.findViewById(R.id.tv_like_name)).getText())));
        assertEquals(4, server.store().records("like").get(0).getIntValue("refType"));

        tap(detail, R.id.menu_more);
        tapItem(popup(), "内部转发");
        RecentConversationActivity forward = next(RecentConversationActivity.class);
        assertEquals(1, ((WorkReportEntity) forward.getIntent().getParcelableExtra("businessData")).getId());
    }

    @Test
    public void reportStatisticsOpenTheRecordsTheyCount() {
        WorkReportListActivity reports = openPlatform(COLLEAGUE, "工作报告", WorkReportListActivity.class);
        assertTrue(awaitShown(reports, "拜访了两家客户，整理了报价单。"));
        tapItem(reports.getWindow().getDecorView(), "拜访了两家客户，整理了报价单。");
        WorkReportDetailActivity detail = next(WorkReportDetailActivity.class);
        assertTrue(awaitShown(detail, "明日计划"));

        tap(detail, R.id.tv_see_detail);
        tapItem(popup(), "销售机会");
        awaitToast("没有销售机会");
        tap(detail, R.id.tv_see_detail);
        tapItem(popup(), "拜访记录");
        ParamFromReportDetail visits = next(CustomerVisitActivity.class).getIntent().getParcelableExtra("param_from_report_detail");
        assertEquals(Arrays.asList(2, day(-1), 1), Arrays.asList(visits.getsId(), visits.getReportTime(), visits.getWorkReportType()));
        tap(detail, R.id.tv_see_detail);
        tapItem(popup(), "新增客户");
        ParamFromReportDetail customers = next(CustomerListActivity.class).getIntent().getParcelableExtra("param_from_report_detail");
        assertEquals(Arrays.asList(2, day(-1), 1), Arrays.asList(customers.getsId(), customers.getReportTime(), customers.getWorkReportType()));
    }

    /** Picks the day of the report being written; its statistics are counted again for that day. */
    static void pickReportDay(WorkReportAddActivity add, int time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time * 1000L);
        tap(add, R.id.tv_report_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the records of one line of the report's statistics, once they show that line. */
    static Activity openCounted(WorkReportAddActivity add, String line, String menu, Class<? extends Activity> screen) {
        assertTrue(line, await(() -> ((TextView) add.findViewById(R.id.tv_data_statistics)).getText().toString().contains(line)));
        tap(add, R.id.tv_see_detail);
        tapItem(popup(), menu);
        return next(screen);
    }

    @Test
    public void reportStatisticsListExactlyTheRecordsOfTheStaffAndDay() {
        WorkReportListActivity reports = openPlatform(COLLEAGUE, "工作报告", WorkReportListActivity.class);
        assertTrue(awaitShown(reports, "拜访了两家客户，整理了报价单。"));
        look();
        tap(reports, R.id.menu_add);
        WorkReportAddActivity add = next(WorkReportAddActivity.class);
        // 2025-06-03: 李娜's call to 上海明辉, not her visit of the day before nor 王强's visit that day
        pickReportDay(add, 1748959200);
        Activity visits = openCounted(add, "拜访记录 1 条", "拜访记录", CustomerVisitActivity.class);
        assertTrue(await(() -> shows(visits, "电话确认报价单")));
        assertFalse(shows(visits, "介绍新产品，客户有采购意向") || shows(visits, "送样品并演示安装"));
        // 12 days ago: her opportunity of that day, not her other one nor the boss's
        pickReportDay(add, day(-12));
        Activity opportunities = openCounted(add, "销售机会 1 个", "销售机会", SaleChanceListActivity.class);
        assertTrue(await(() -> shows(opportunities, "考勤系统升级项目")));
        assertFalse(shows(opportunities, "门禁改造项目") || shows(opportunities, "CRM软件采购"));
        // 30 days ago: her contract and its two payment plans, not the boss's
        pickReportDay(add, day(-30));
        Activity contracts = openCounted(add, "合同记录 1 份，金额 36000.00 元", "合同记录", ContractListActivity.class);
        assertTrue(await(() -> shows(contracts, "考勤设备采购合同")));
        assertFalse(shows(contracts, "CRM软件年费合同"));
        Activity payments = openCounted(add, "回款记录 2 笔，金额 36000.00 元", "回款记录", PaymentListActivity.class);
        assertTrue(await(() -> shows(payments, "已收款") && shows(payments, "未收款")));
        assertFalse(shows(payments, "CRM软件年费合同"));
    }

    @Test
    public void managersReportOpensTheirVisitsOfTheDayThroughTheStaffStatistics() {
        MainActivity main = logIn(BOSS);
        tap(main, R.id.main_radio_platform);
        tapText(main, "客户拜访");
        CustomerVisitActivity visits = next(CustomerVisitActivity.class);
        tap(visits, R.id.menu_add);
        CustomerVisitAddActivity form = next(CustomerVisitAddActivity.class);
        tap(form, R.id.lay_company);
        CustomerSelectActivity customers = next(CustomerSelectActivity.class);
        assertTrue(awaitShown(customers, "北京创新科技有限公司"));
        tapItem(customers.getWindow().getDecorView(), "北京创新科技有限公司");
        returnResult(form, customers);
        type(form, R.id.tv_memo, "洽谈续约细节");
        tap(form, R.id.btn_save);
        awaitToast("保存成功");

        tapText(main, "工作报告");
        WorkReportListActivity reports = next(WorkReportListActivity.class);
        tap(reports, R.id.menu_add);
        WorkReportAddActivity add = next(WorkReportAddActivity.class);
        Activity counted = openCounted(add, "拜访记录 1 条", "拜访记录", CustomerVisitActivity.class);
        // the staff statistics list the report's staff only, and his visits are those of the report's day
        ListView staff = (ListView) counted.findViewById(R.id.listview);
        assertTrue(await(() -> staff.getCount() == 1 && shows(counted, "张伟")));
        tapItem(counted.getWindow().getDecorView(), "张伟");
        CustomerVisitDetailListActivity his = next(CustomerVisitDetailListActivity.class);
        ListView list = (ListView) his.findViewById(R.id.listview);
        assertTrue(await(() -> list.getCount() == 1 && shows(his, "洽谈续约细节")));
    }

    @Test
    public void announcementsListAndReadOne() {
        AnnouncementListActivity list = openPlatform(COLLEAGUE, "公告", AnnouncementListActivity.class);
        assertTrue(awaitShown(list, "第四季度销售冲刺动员"));
        assertTrue(shows(list, "春节放假通知") && shows(list, "行政部") && shows(list, "春节期间公司放假七天，请各部门提前安排好客户跟进和值班，放假..."));
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertEquals("第四季度销售冲刺动员", ((AnnouncementEntity) rows.getItemAtPosition(0)).getTitle());

        tapItem(list.getWindow().getDecorView(), "第四季度销售冲刺动员");
        AnnouncementDetailActivity detail = next(AnnouncementDetailActivity.class);
        assertTrue(awaitShown(detail, "已阅读 1"));
        assertTrue(shows(detail, "季度末冲刺，每周五汇总进展。") && shows(detail, "总经办") && shows(detail, "未阅读 3"));
        assertTrue(shows(detail, "未阅读公司成员 3") && shows(detail, "张伟"));
        assertTrue(server.store().record("announcement", 2).getJSONArray("readStaffIds").contains(2));
    }
}
