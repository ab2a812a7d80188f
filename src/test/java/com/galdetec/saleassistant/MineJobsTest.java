package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapItem;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ShowWebContentActivity;
import com.galdetec.saleassistant.activity.mine.AboutActivity;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.activity.mine.FeedBackActivity;
import com.galdetec.saleassistant.activity.mine.PreferenceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab and WeChat message jobs (survey/jobs.md areas G and F), each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends JobsTest {

    @Test
    public void g4_companySettingShowsTheCompanyReadOnly() {
        CompanySettingActivity setting = openMenu(logIn(BOSS), 1, CompanySettingActivity.class);

        TextView name = (TextView) setting.findViewById(R.id.et_company_name);
        assertEquals("星河科技有限公司", name.getText().toString());
        assertFalse(name.isEnabled());
        assertFalse(setting.findViewById(R.id.btn_company_setting).isShown());
    }

    @Test
    public void g5_companyPreferencesSavedAndReadBack() {
        MainActivity main = logIn(BOSS);
        PreferenceSettingActivity preferences = openMenu(main, 2, PreferenceSettingActivity.class);
        assertTrue(await(() -> shows(preferences, "2025-01-01")));
        assertTrue(shows(preferences, "人民币") && shows(preferences, "2"));

        tap(preferences, R.id.ll_fiscal_start);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 3, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(preferences, R.id.ll_currency_type);
        tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "美元");
        tap(preferences, R.id.ll_decimal_point);
        tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3");
        tap(preferences, R.id.btn_save);
        awaitToast("偏好设置已保存");

        assertTrue(preferences.isFinishing());
        assertEquals("2025-04-01", config("fiscalStartTime"));
        assertEquals("2025-12-31", config("fiscalEndTime"));
        assertEquals("2", config("moneyType"));
        assertEquals("3", config("dot"));
        PreferenceSettingActivity again = openMenu(main, 2, PreferenceSettingActivity.class);
        assertTrue(await(() -> shows(again, "2025-04-01")));
        assertEquals("美元", text(again, R.id.tv_currency_type));
        assertEquals("3", text(again, R.id.tv_decimal_point));
    }

    @Test
    public void g5_colleagueMayNotChangeCompanyPreferences() {
        PreferenceSettingActivity preferences = openMenu(logIn(COLLEAGUE), 2, PreferenceSettingActivity.class);
        assertTrue(await(() -> shows(preferences, "2025-01-01")));
        tap(preferences, R.id.ll_decimal_point);
        tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1");
        tap(preferences, R.id.btn_save);

        awaitToast("只有管理员可以修改偏好设置");
        assertFalse(preferences.isFinishing());
        assertEquals("2", config("dot"));
    }

    @Test
    public void g6_checkForUpdateAnswersNoNewVersion() {
        MainActivity main = logIn(BOSS);
        tap(main, R.id.main_radio_mine);
        tapText(main, menuTitle(main, 4));

        awaitToast("没有新版本");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void g7_aboutFeatureIntroAndFeedback() {
        MainActivity main = logIn(BOSS);
        AboutActivity about = openMenu(main, 5, AboutActivity.class);
        assertTrue(text(about, R.id.tv_version).startsWith("版本 "));
        tapText(about, "功能介绍");
        ShowWebContentActivity intro = next(ShowWebContentActivity.class);
        assertEquals("file:///android_asset/about.html", shadowOf(findWebView(intro)).getLastLoadedUrl());

        FeedBackActivity feedback = openMenu(main, 6, FeedBackActivity.class);
        tap(feedback, R.id.btn_submit);
        awaitToast(feedback.getString(R.string.require_feedback_content));
        assertTrue(server.store().feedback().isEmpty());
        type(feedback, R.id.feedback_content, "希望增加导出报表功能");
        tap(feedback, R.id.btn_submit);
        awaitToast("感谢您的反馈");

        assertTrue(feedback.isFinishing());
        JSONObject sent = server.store().feedback().get(0);
        assertEquals("希望增加导出报表功能", sent.getString("content"));
        assertEquals(1, sent.getIntValue("staffId"));
    }

    // ---- helpers

    private static String menuTitle(Activity screen, int index) {
        return screen.getResources().getStringArray(R.array.mine_menu_titles)[index];
    }

    /** Taps the Mine tab's menu item of that index and returns the screen it opens. */
    private static <T extends Activity> T openMenu(MainActivity main, int index, Class<T> expected) {
        tap(main, R.id.main_radio_mine);
        tapText(main, menuTitle(main, index));
        return next(expected);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String config(String name) {
        for (Object o : server.store().companyLists(1).getJSONArray("companyConfig_list")) {
            if (name.equals(((JSONObject) o).getString("configName"))) {
                return ((JSONObject) o).getString("configValue");
            }
        }
        return null;
    }

    private static WebView findWebView(Activity screen) {
        return (WebView) screen.findViewById(R.id.webView);
    }
}
