package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.backTo;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.dialog;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapIn;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.activity.AlarmActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ColleagueSelectSeePerformanceActivity;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleAddActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleListActivity;
import com.galdetec.saleassistant.activity.platform.SelectApprovePeopleActivity;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The platform jobs of schedules, work reports and announcements (survey/jobs.md D21-D30), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReportJobsTest extends JobsTest {

    /** Opens an entry of the 工作平台 tab. */
    static <T extends Activity> T openPlatform(String mobile, String menu, Class<T> screen) {
        MainActivity main = logIn(mobile);
        tap(main, R.id.main_radio_platform);
        tapText(main, menu);
        return next(screen);
    }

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
            await(() -> true);
        }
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
    public void d21_scheduleCalendarWeekStripAndAColleaguesSchedules() {
        ScheduleListActivity list = openPlatform(BOSS, "日程", ScheduleListActivity.class);
        assertTrue(awaitShown(list, "今日日程：3"));
        assertTrue(shows(list, "每日晨会") && shows(list, "部门周会") && shows(list, "拜访星辰贸易王总") && shows(list, "来自协同"));

        tapDay(list, day(2));
        assertTrue(awaitShown(list, "季度总结会"));
        assertTrue(shows(list, "今日日程：2") && shows(list, "每日晨会") && !shows(list, "部门周会"));

        tap(list, R.id.close_imageView);
        assertTrue(list.findViewById(R.id.fragmentContainer).isShown() && !list.findViewById(R.id.calendarView).isShown());

        tap(list, R.id.menu_edit);
        tapIn(popup(), "查看下属");
        ColleagueSelectSeePerformanceActivity colleagues = next(ColleagueSelectSeePerformanceActivity.class);
        assertTrue(awaitShown(colleagues, "李娜"));
        tapIn(colleagues.getWindow().getDecorView(), "李娜");
        backTo(list, colleagues);
        assertTrue(awaitShown(list, "李娜的日程"));
        assertTrue(awaitShown(list, "今日日程：1"));
        assertTrue(shows(list, "季度总结会") && !shows(list, "每日晨会"));
    }

    @Test
    public void d22_addScheduleWithReminderRepeatAndCollaborator() {
        ScheduleListActivity list = openPlatform(BOSS, "日程", ScheduleListActivity.class);
        tap(list, R.id.menu_edit);
        tapIn(popup(), "新建日程");
        ScheduleAddActivity add = next(ScheduleAddActivity.class);
        type(add, R.id.ed_content, "客户签约仪式");
        tap(add, R.id.lay_notify_time);
        tapIn(dialog(), "提前15分钟");
        tap(add, R.id.lay_repeat_count);
        tapIn(dialog(), "每周");
        tap(add, R.id.lay_teamwork);
        SelectApprovePeopleActivity people = next(SelectApprovePeopleActivity.class);
        assertTrue(awaitShown(people, "李娜"));
        tapIn(people.getWindow().getDecorView(), "李娜");
        tap(people, R.id.menu_save);
        backTo(add, people);
        assertTrue(shows(add, "李娜;"));
        tap(add, R.id.menu_save);
        awaitToast("日程添加成功");
        backTo(list, add);

        JSONObject saved = server.store().record("schedule", 6);
        assertEquals(Arrays.asList("客户签约仪式", 2, 2, "[2]", 1, 1), Arrays.asList(saved.getString("content"), saved.getInteger("triggerTime"),
                saved.getInteger("circleType"), saved.getString("staffs"), saved.getInteger("sourceType"), saved.getInteger("staffId")));
        tapDay(list, saved.getIntValue("startTime"));
        assertTrue(awaitShown(list, "客户签约仪式"));
    }

    @Test
    public void d23_scheduleDetailEditForwardAndDelete() {
        ScheduleListActivity list = openPlatform(BOSS, "日程", ScheduleListActivity.class);
        assertTrue(awaitShown(list, "部门周会"));
        tapIn(list.getWindow().getDecorView(), "部门周会");
        ScheduleDetailActivity detail = next(ScheduleDetailActivity.class);
        assertTrue(awaitShown(detail, "提前15分钟"));
        assertTrue(shows(detail, "部门周会") && shows(detail, "张伟"));

        tap(detail, R.id.menu_edit);
        tapIn(popup(), "编辑日程");
        ScheduleAddActivity edit = next(ScheduleAddActivity.class);
        assertTrue(shows(edit, "编辑日程") && shows(edit, "部门周会"));
        type(edit, R.id.ed_content, "部门周会（大会议室）");
        tap(edit, R.id.menu_save);
        awaitToast("日程修改成功");
        backTo(detail, edit);
        assertTrue(awaitShown(detail, "部门周会（大会议室）"));
        assertEquals("部门周会（大会议室）", server.store().record("schedule", 1).getString("content"));

        tap(detail, R.id.menu_edit);
        tapIn(popup(), "内部转发");
        RecentConversationActivity forward = next(RecentConversationActivity.class);
        assertEquals(Integer.valueOf(1), ((ScheduleEntity) forward.getIntent().getParcelableExtra("businessData")).getId());

        tap(detail, R.id.menu_edit);
        tapIn(popup(), "删除日程");
        awaitToast("日程已删除");
        assertNull(server.store().record("schedule", 1));
        backTo(list, detail);
        assertTrue(awaitShown(list, "今日日程：2"));
        assertFalse(shows(list, "部门周会（大会议室）"));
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
    public void d24_reminderRingsOpensTheScheduleAndIsArmedAgainAfterReboot() {
        ScheduleListActivity list = openPlatform(BOSS, "日程", ScheduleListActivity.class);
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
}
