package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.backTo;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapIn;
import static com.galdetec.saleassistant.UserActions.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ColleagueSelectSeePerformanceActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleListActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Method;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    static void tapDay(Activity screen, int time) throws ReflectiveOperationException {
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

    private static View dayCell(View root, CalendarDay day) throws ReflectiveOperationException {
        if (root.getClass().getSimpleName().equals("DayView") && root.isShown()) {
            Method date = root.getClass().getMethod("getDate");
            date.setAccessible(true);
            return day.equals(date.invoke(root)) ? root : null;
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
    public void d21_scheduleCalendarWeekStripAndAColleaguesSchedules() throws Exception {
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
}
