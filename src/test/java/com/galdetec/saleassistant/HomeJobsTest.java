package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galdetec.saleassistant.activity.AssistantActivity;
import com.galdetec.saleassistant.activity.DailyRemindActivity;
import com.galdetec.saleassistant.activity.DynamicMessageListActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.WxMsgActivity;
import com.galdetec.saleassistant.activity.crm.PerformanceSetActivity;
import com.galdetec.saleassistant.activity.crm.ShowWebContentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home tab and push message jobs (survey/jobs.md area B), each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobsTest {

    @Test
    public void b1_withoutTargetsThePlaceholderOpensTargetSetting() {
        MainActivity main = logIn(BOSS);
        tap(main, R.id.empty_holder);
        next(PerformanceSetActivity.class);
    }

    @Test
    public void b2_panelListsTheCategoriesNewestFirstAndEachRowOpensItsList() {
        MainActivity main = logIn(BOSS);
        ListView panel = (ListView) main.findViewById(R.id.lv_im);
        assertTrue(await(() -> panel.getCount() == 11));
        assertEquals(Arrays.asList("微营销", "公司公告", "协同日程消息", "审批消息", "工作报告消息", "任务消息", "小助手",
                "合同消息", "销售机会消息", "业务消息"), rowNames(panel));
        assertTrue(redDot(panel, "公司公告"));

        tapRow(panel, "公司公告");
        DynamicMessageListActivity announcements = next(DynamicMessageListActivity.class);
        assertTrue(await(() -> shows(announcements, "公告：第四季度销售冲刺动员")));
        tapRow(panel, "微营销");
        next(WxMsgActivity.class);
        tapRow(panel, "小助手");
        next(AssistantActivity.class);
        panel.setSelection(0);
        tapItem(panel, "待办事项");
        next(DailyRemindActivity.class);
    }

    @Test
    public void b2_pinAndDeleteARow() {
        MainActivity main = logIn(BOSS);
        ListView panel = (ListView) main.findViewById(R.id.lv_im);
        assertTrue(await(() -> panel.getCount() == 11));
        tapRow(panel, "合同消息");
        next(DynamicMessageListActivity.class);

        longPressRow(panel, "任务消息");
        tapItemText("置顶");
        assertEquals("任务消息", rowNames(panel).get(0));
        assertFalse(redDot(panel, "合同消息"));
        assertTrue(redDot(panel, "任务消息"));
        longPressRow(panel, "业务消息");
        tapItemText("删除");
        assertFalse(rowNames(panel).contains("业务消息"));
        assertEquals(9, rowNames(panel).size());
    }

    @Test
    public void b4_readACategoryAndOpenItsMessages() {
        MainActivity main = logIn(BOSS);
        ListView panel = (ListView) main.findViewById(R.id.lv_im);
        assertTrue(await(() -> panel.getCount() == 11));
        tapRow(panel, "公司公告");
        DynamicMessageListActivity list = next(DynamicMessageListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertTrue(await(() -> rows.getCount() == 2));
        assertTrue(shows(list, "公司公告") && shows(list, "总经办"));

        tapItem(rows, "新版使用说明已发布，点击查看");
        ShowWebContentActivity page = next(ShowWebContentActivity.class);
        assertEquals("file:///android_asset/about.html", page.getIntent().getStringExtra("url"));
    }

    // ---- helpers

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

    /** Taps the text in the dialog shown last. */
    private static void tapItemText(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("not shown: " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
