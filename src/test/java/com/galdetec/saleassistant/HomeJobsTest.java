package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.dialog;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapItem;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.text;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.galdetec.saleassistant.activity.AssistantActivity;
import com.galdetec.saleassistant.activity.DailyRemindActivity;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.DynamicMessageListActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.WxMsgActivity;
import com.galdetec.saleassistant.activity.crm.PerformanceSetActivity;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.crm.ShowWebContentActivity;
import com.galdetec.saleassistant.entity.DynamicMessage;
import com.galdetec.saleassistant.activity.platform.AnnouncementDetailActivity;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.activity.platform.SignListActivity;
import com.galdetec.saleassistant.activity.platform.TaskSendDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportAddActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home tab and push message jobs, each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobsTest {

    @Test
    public void targetsSetFromThePlaceholderThenProgressAndRankShow() {
        MainActivity main = logIn(BOSS);
        setQuarterTargets(main);
        assertFalse(main.findViewById(R.id.empty_holder).isShown());
        // The seed: my contract of 98000 signed 10 days ago; 李娜's of 36000 signed 30 days ago and her payment of 18000 received 25 days ago.
        boolean mine = thisQuarter(10);
        assertEquals(mine ? "9.80万元" : "0.00元", text(main, R.id.tv_complete_money));
        assertEquals(!mine && thisQuarter(30) ? "2" : "1", text(main, R.id.tv_rank));
        int year = LocalDate.now().getYear();
        assertEquals(year + "年合同进度: " + (LocalDate.now().minusDays(10).getYear() == year ? 8 : 0) + "%", text(main, R.id.tv_dynamic_horizontal_progress));

        ((ViewPager) main.findViewById(R.id.vp_progress_pager)).setCurrentItem(1);
        assertEquals(quarter() + "季度回款额", text(main, R.id.tv_title_money));
        assertEquals("0.00元", text(main, R.id.tv_complete_money));
        assertEquals(thisQuarter(25) ? "2" : "1", text(main, R.id.tv_rank));
        assertEquals(year + "年回款进度: 0%", text(main, R.id.tv_dynamic_horizontal_progress));
    }

    @Test
    public void refreshWithTheServerUnreachableSaysSoAndKeepsTheFigures() {
        MainActivity main = logIn(BOSS);
        setQuarterTargets(main);
        String done = text(main, R.id.tv_complete_money);
        server.stop();
        tap(main, R.id.tv_refresh);

        awaitToast("网络异常");
        assertEquals(quarter() + "季度合同额", text(main, R.id.tv_title_money));
        assertEquals(done, text(main, R.id.tv_complete_money));
    }

    @Test
    public void panelListsTheCategoriesNewestFirstEachRowOpensItsListAndIsThenRead() {
        ListView panel = panel(logIn(BOSS));
        assertEquals(Arrays.asList("微营销", "公司公告", "协同日程消息", "审批消息", "工作报告消息", "任务消息", "小助手",
                "合同消息", "销售机会消息", "业务消息"), rowNames(panel));
        assertNotNull(row(panel, "公告：第四季度销售冲刺动员"));
        assertTrue(redDot(panel, "公司公告"));

        DynamicMessageListActivity announcements = openCategory(panel, "公司公告");
        assertTrue(await(() -> shows(announcements, "公告：第四季度销售冲刺动员")));
        tapRow(panel, "微营销");
        next(WxMsgActivity.class);
        tapRow(panel, "小助手");
        next(AssistantActivity.class);

        longPressRow(panel, "任务消息");
        find(dialog(), "置顶").performClick();
        assertEquals("任务消息", rowNames(panel).get(0));
        assertFalse(redDot(panel, "公司公告"));
        assertTrue(redDot(panel, "任务消息"));
    }

    @Test
    public void todaysSchedulesAndPlansAPlanTickedDone() {
        DailyRemindActivity remind = openReminder(logIn(COLLEAGUE));
        assertTrue(await(() -> shows(remind, "今天有2条工作计划：") && shows(remind, "今天有2条新日程：")));
        assertTrue(shows(remind, "   1. 回访星辰贸易\n√ 2. 准备投标材料\n"));
        assertTrue(text(remind, R.id.scheduleDetail_textView).contains("10:30～11:30\n整理客户报价单\n14:00～15:30\n拜访星辰贸易王总"));

        tap(remind, R.id.plan_button);
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(dialog(), "回访星辰贸易");
        assertTrue(await(() -> server.store().record("workPlan", 1).getIntValue("status") == 1));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(await(() -> shows(remind, "√ 1. 回访星辰贸易\n√ 2. 准备投标材料\n")));

        tap(remind, R.id.schedule_button);
        shadowOf(Looper.getMainLooper()).idle();
        tapItem(dialog(), "整理客户报价单");
        ScheduleDetailActivity schedule = next(ScheduleDetailActivity.class);
        assertTrue(await(() -> shows(schedule, "整理客户报价单")));
    }

    @Test
    public void signInAndDailyReportShortcutsTheReportOneGoesOnceWritten() {
        MainActivity main = logIn(COLLEAGUE);
        DailyRemindActivity remind = openReminder(main);
        tap(remind, R.id.sign_button);
        SignListActivity signs = next(SignListActivity.class);
        assertTrue(await(() -> shows(signs, "北京市海淀区中关村大街1号")));
        tap(remind, R.id.report_button);
        WorkReportAddActivity add = next(WorkReportAddActivity.class);
        type(add, R.id.ed_content, "整理了报价单，拜访了王总。");
        tap(add, R.id.menu_save);
        awaitToast("报告提交成功");
        assertEquals("整理了报价单，拜访了王总。", server.store().record("workReport", 7).getString("content"));

        DailyRemindActivity again = openReminder(main);
        assertFalse(again.findViewById(R.id.report_button).isShown());
        assertTrue(again.findViewById(R.id.sign_button).isShown());
    }

    @Test
    public void readACategoryAMessageOpensItsRecord() {
        DynamicMessageListActivity list = openCategory(panel(logIn(BOSS)), "公司公告");
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertTrue(await(() -> rows.getCount() == 2));
        assertTrue(shows(list, "公司公告") && shows(list, "总经办") && shows(list, "新版使用说明已发布，点击查看"));
        assertEquals("公告：第四季度销售冲刺动员", ((DynamicMessage) rows.getItemAtPosition(0)).getContent());

        tapItem(rows, "公告：第四季度销售冲刺动员");
        AnnouncementDetailActivity announcement = next(AnnouncementDetailActivity.class);
        assertTrue(await(() -> shows(announcement, "季度末冲刺，每周五汇总进展。")));
        assertTrue(server.store().record("announcement", 2).getJSONArray("readStaffIds").contains(1));
    }

    @Test
    public void eachKindOfMessageOpensWhatItIsAbout() {
        ListView panel = panel(logIn(BOSS));
        opens(panel, "协同日程消息", "李娜 接受了日程 拜访星辰贸易王总", ScheduleDetailActivity.class, "拜访星辰贸易王总");
        opens(panel, "工作报告消息", "李娜 提交了工作日报", WorkReportDetailActivity.class, "拜访了两家客户，整理了报价单。");
        opens(panel, "业务消息", "李娜 创建了客户 华远贸易有限公司", CustomerDetailActivity.class, "华远贸易有限公司");
        opens(panel, "业务消息", "李娜 评论了客户拜访", CustomerVisitDetailActivity.class, "介绍新产品，客户有采购意向");
        opens(panel, "任务消息", "李娜 完成了任务 提交十二月销售报表", TaskSendDetailActivity.class, "提交十二月销售报表");
        opens(panel, "审批消息", "李娜 提交了请假审批，等待你审批", ApproveDetailActivity.class, "家中有事，请假两天");
        opens(panel, "销售机会消息", "李娜 创建了销售机会 考勤系统升级项目", SaleChanceDetailActivity.class, "考勤系统升级项目");
        opens(panel, "合同消息", "李娜 签订了合同 考勤设备采购合同", ContractDetailActivity.class, "考勤设备采购合同");
        ShowWebContentActivity page = opens(panel, "公司公告", "新版使用说明已发布，点击查看", ShowWebContentActivity.class, null);
        assertEquals("file:///android_asset/about.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        DynamicMessageListActivity business = openCategory(panel, "业务消息");
        assertTrue(await(() -> shows(business, "系统通知：本周六凌晨 2 点到 4 点系统维护，期间暂停同步。")));
        tapItem(business.getWindow().getDecorView(), "系统通知：本周六凌晨 2 点到 4 点系统维护，期间暂停同步。");
        assertNotNull(find(popup(), "系统通知：本周六凌晨 2 点到 4 点系统维护，期间暂停同步。"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCommentOnMyReportReachesMyPhoneAndItsTapOpensTheReport() throws Exception {
        WorkReportDetailActivity report = opens(panel(switchUser(logIn(COLLEAGUE), BOSS)), "工作报告消息",
                "李娜 提交了工作日报", WorkReportDetailActivity.class, "拜访了两家客户，整理了报价单。");
        type(report, R.id.ed_content, "收到，明天一起去星辰贸易");
        tap(report, R.id.btn_send);

        Notification notification = awaitNotification("张伟 评论了你的工作报告：收到，明天一起去星辰贸易");
        JSONObject pushed = server.store().records("pushMessage").get(14);
        assertEquals(Arrays.asList(2, 6, "workReportComment", 1), Arrays.asList(pushed.getInteger("staffId"),
                pushed.getInteger("classification"), pushed.getString("subName"), pushed.getInteger("subId")));
        notification.contentIntent.send();
        WorkReportDetailActivity opened = next(WorkReportDetailActivity.class);
        assertEquals(1, opened.getIntent().getIntExtra("reportId", 0));
        assertTrue(await(() -> shows(opened, "收到，明天一起去星辰贸易")));
    }

    @Test
    public void anAgreedApprovalReachesItsRequesterAndWaitsInHerPanel() throws Exception {
        MainActivity main = switchUser(logIn(COLLEAGUE), BOSS);
        ApproveDetailActivity approval = opens(panel(main), "审批消息", "李娜 提交了请假审批，等待你审批", ApproveDetailActivity.class, "家中有事，请假两天");
        tapText(approval, "同意");
        find(popup(), "确定").performClick();
        awaitToast("已同意");

        awaitNotification("张伟 同意了你的审批").contentIntent.send();
        ApproveDetailActivity opened = next(ApproveDetailActivity.class);
        assertEquals(Arrays.asList(1, 2000), Arrays.asList(opened.getIntent().getIntExtra("approveId", 0),
                opened.getIntent().getIntExtra("approveDirection", 0)));
        ListView hers = panel(switchUser(main, COLLEAGUE));
        assertTrue(await(() -> "审批消息".equals(rowNames(hers).get(0))));
        assertNotNull(row(hers, "张伟 同意了你的审批"));
        assertTrue(redDot(hers, "审批消息"));
    }

    // ---- helpers

    /** Taps the home tab's "no targets" placeholder and sets this year's targets by quarter; the home tab then shows them. */
    private static void setQuarterTargets(MainActivity main) {
        assertTrue(main.findViewById(R.id.empty_holder).isShown());
        tap(main, R.id.empty_holder);
        PerformanceSetActivity set = next(PerformanceSetActivity.class);
        assertTrue(await(() -> shows(set, "按季度设置")));
        type(set, R.id.ed_year1, "1200000");
        type(set, R.id.ed_year2, "600000");
        tap(set, R.id.btn_divide_equally);
        tap(set, R.id.btn_save);
        awaitToast("业绩目标设置成功");
        assertTrue(await(() -> shows(main, quarter() + "季度合同额")));
    }

    private static int quarter() {
        return (LocalDate.now().getMonthValue() - 1) / 3 + 1;
    }

    /** True when the day that many days ago is in this quarter. */
    private static boolean thisQuarter(int daysAgo) {
        LocalDate then = LocalDate.now().minusDays(daysAgo);
        return then.getYear() == LocalDate.now().getYear() && (then.getMonthValue() - 1) / 3 + 1 == quarter();
    }

    /** Logs out from the Mine tab and logs in as another user on the same phone. */
    private static MainActivity switchUser(MainActivity main, String mobile) {
        return logIn(logOut(main), mobile, PASSWORD);
    }

    /** The only notification on the phone, once it shows this text. */
    private static Notification awaitNotification(String text) {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(await(() -> shadowOf(notifications).size() == 1));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(text, shadowOf(notification).getContentText().toString());
        return notification;
    }

    /** The home panel, once its categories are in. */
    private static ListView panel(MainActivity main) {
        ListView panel = (ListView) main.findViewById(R.id.lv_im);
        assertTrue(await(() -> panel.getCount() > 1));
        return panel;
    }

    private static DynamicMessageListActivity openCategory(ListView panel, String category) {
        tapRow(panel, category);
        return next(DynamicMessageListActivity.class);
    }

    /** Opens the category, taps its message and returns the screen it opens, once that shows the text (if any). */
    private static <T extends Activity> T opens(ListView panel, String category, String message, Class<T> screen, String text) {
        DynamicMessageListActivity list = openCategory(panel, category);
        assertTrue(await(() -> shows(list, message)));
        tapItem(list.getWindow().getDecorView(), message);
        T opened = next(screen);
        assertTrue(text == null || await(() -> shows(opened, text)));
        return opened;
    }

    /** Opens the daily reminder from the panel's header row. */
    private static DailyRemindActivity openReminder(MainActivity main) {
        ListView panel = (ListView) main.findViewById(R.id.lv_im);
        assertTrue(await(() -> panel.getCount() > 1));
        panel.setSelection(0);
        tapItem(panel, "待办事项");
        return next(DailyRemindActivity.class);
    }

    /** The names the panel's rows show, top to bottom (the daily-remind header left out). */
    private static List<String> rowNames(ListView panel) {
        List<String> names = new ArrayList<String>();
        for (int i = 1; i < panel.getCount(); i++) {
            names.add(com.galdetec.saleassistant.adapter.ImConversionAdapter.typeNames[
                    ((com.galdetec.saleassistant.entity.im.Conversation) panel.getItemAtPosition(i)).getType() - 1]);
        }
        return names;
    }

    /** Scrolls the list to the row that shows this text and returns the row. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            View found = find(list, text);
            if (found != null) {
                while (found.getParent() != list) {
                    found = (View) found.getParent();
                }
                return found;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void tapRow(ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static void longPressRow(ListView list, String text) {
        View row = row(list, text);
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    private static boolean redDot(ListView panel, String name) {
        return row(panel, name).findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE;
    }

}
