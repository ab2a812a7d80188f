package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapIn;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ProductOrderDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The CRM sales jobs (survey/jobs.md C15-C31), each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest extends JobsTest {

    /** Logs in, opens the CRM tab and taps the menu item; returns the screen it opens. */
    static <T extends Activity> T openCrm(String mobile, String item, Class<T> screen) {
        MainActivity main = logIn(mobile);
        ((RadioGroup) main.findViewById(R.id.main_menu_group)).getChildAt(1).performClick();
        tapText(main, item);
        return next(screen);
    }

    static void showsSoon(Activity screen, String text) {
        assertTrue("not shown: " + text + "\n" + Screens.describe(screen), reveal(screen.getWindow().getDecorView(), text));
    }

    /** Taps the text under root (a popup's, a dialog's) once it shows. */
    static void tapSoon(View root, String text) {
        assertTrue("not shown: " + text, reveal(root, text));
        tapIn(root, text);
    }

    /** Waits until the text shows under root, scrolling its lists to a row that holds it as a user would. */
    static boolean reveal(View root, String text) {
        return await(() -> {
            if (find(root, text) != null) {
                return true;
            }
            for (AbsListView list : lists(root, new ArrayList<AbsListView>())) {
                for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
                    if (holds(list.getAdapter().getView(i, null, list), text)) {
                        list.setSelection(i);
                    }
                }
            }
            return false;
        });
    }

    private static List<AbsListView> lists(View view, List<AbsListView> found) {
        if (view instanceof AbsListView && view.isShown()) {
            found.add((AbsListView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (holds(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    static void search(Activity screen, String text) {
        type(screen, R.id.tv_search_chance, text);
        ((EditText) screen.findViewById(R.id.tv_search_chance)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void c15_opportunityListFiltersAndSearches() {
        SaleChanceListActivity list = openCrm(BOSS, "销售机会", SaleChanceListActivity.class);
        showsSoon(list, "共3个销售机会");
        showsSoon(list, "考勤系统升级项目");
        showsSoon(list, "门禁改造项目");

        tap(list, R.id.tv_select);
        tapSoon(popup(), "赢单");
        tapSoon(popup(), "确定");
        showsSoon(list, "共1个销售机会");
        assertTrue(shows(list, "门禁改造项目"));
        assertFalse(shows(list, "CRM软件采购"));

        tap(list, R.id.tv_select);
        tapSoon(popup(), "清除");
        tapSoon(popup(), "确定");
        showsSoon(list, "共3个销售机会");
        search(list, "CRM");
        assertTrue(await(() -> shows(list, "CRM软件采购") && !shows(list, "门禁改造项目")));
    }

    @Test
    public void c17_opportunityDetailWithProductsFieldsCommentsAndForward() {
        SaleChanceListActivity list = openCrm(BOSS, "销售机会", SaleChanceListActivity.class);
        showsSoon(list, "考勤系统升级项目");
        tapIn(list.getWindow().getDecorView(), "考勤系统升级项目");
        SaleChanceDetailActivity detail = next(SaleChanceDetailActivity.class);
        showsSoon(detail, "36000.00元");
        showsSoon(detail, "展会");
        assertTrue(shows(detail, "华东贸易有限公司") && shows(detail, "需求确定") && shows(detail, "星辰网络科技有限公司 ")
                && shows(detail, "机会来源:") && shows(detail, "查看产品清单(1)"));

        type(detail, R.id.ed_content, "下周安排演示");
        tap(detail, R.id.btn_send);
        showsSoon(detail, "下周安排演示");
        tap(detail, R.id.tv_like);
        showsSoon(detail, "张伟");
        JSONObject comment = server.store().records("comment").get(0);
        assertEquals(1, comment.getIntValue("refType"));
        assertEquals(1, comment.getIntValue("refId"));
        assertEquals(1, server.store().records("like").size());

        tap(detail, R.id.tv_see_product_order);
        ProductOrderDetailActivity order = next(ProductOrderDetailActivity.class);
        showsSoon(order, "智能考勤机K3");

        tap(detail, R.id.menu_more);
        tapSoon(popup(), "内部转发");
        assertEquals(RecentConversationActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
