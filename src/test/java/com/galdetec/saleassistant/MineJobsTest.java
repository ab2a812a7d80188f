package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.answerNext;
import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.returnResult;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapItem;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.text;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.AssistantActivity;
import com.galdetec.saleassistant.activity.AssistantWebViewActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.WxMsgActivity;
import com.galdetec.saleassistant.activity.WxMsgDetailActivity;
import com.galdetec.saleassistant.activity.crm.ShowWebContentActivity;
import com.galdetec.saleassistant.activity.mine.AboutActivity;
import com.galdetec.saleassistant.activity.mine.CardEditActivity;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.activity.mine.FeedBackActivity;
import com.galdetec.saleassistant.activity.mine.PersonalSettingActivity;
import com.galdetec.saleassistant.activity.mine.PreferenceSettingActivity;
import com.galdetec.saleassistant.activity.mine.TwoDimensionalCodeCardActivity;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.WxMsgEntity;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.tauth.QqShareActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab and WeChat message jobs, each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends JobsTest {

    @Test
    public void editPersonalInfoAndTheHeadersFollow() throws Exception {
        MainActivity main = logIn(BOSS);
        tap(main, R.id.main_radio_mine);
        tap(main, R.id.lay_menu_item_user);
        PersonalSettingActivity personal = next(PersonalSettingActivity.class);
        assertEquals("张伟", text(personal, R.id.tv_realname));

        type(personal, R.id.tv_realname, "张伟强");
        tap(personal, R.id.ll_sex);
        tapItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        assertEquals("女", text(personal, R.id.tv_sex));
        tap(personal, R.id.iv_head_img);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pick_photo).performClick();
        answerNext(personal, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("avatar.png", 0x2E7D32))));
        String avatarUrl = server.url() + "files/xbb/avatar/" + BOSS + ".jpg";
        assertTrue(await(() -> avatarUrl.equals(personal.findViewById(R.id.iv_head_img).getTag())));
        tap(personal, R.id.iv_avatar_bg);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answerNext(personal, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("background.jpg", 0x1565C0))));
        assertTrue(new File(Environment.getExternalStorageDirectory(), StoragePaths.imagePath + "/avatar_bg_image.jpg").isFile());
        tap(personal, R.id.btn_save);
        awaitToast("个人信息已保存");
        returnResult(main, personal);

        JSONObject staff = server.store().staff(1);
        assertEquals(Arrays.asList("张伟强", 2, avatarUrl), Arrays.asList(staff.getString("realname"), staff.getInteger("sex"), staff.getString("avatar")));
        assertEquals("张伟强", server.store().user(1).getString("realname"));
        assertNotNull(server.store().file("files/xbb/avatar/" + BOSS + ".jpg"));
        assertEquals("张伟强", text(main, R.id.tv_center_name));
        tap(main, R.id.main_radio_dynamic);
        assertEquals("张伟强", text(main, R.id.tv_username));
        assertEquals(avatarUrl, SaleAssistantApplication.getInstance().getCurStaff().getAvatar());
    }

    @Test
    public void emptyNameIsRefused() {
        MainActivity main = logIn(BOSS);
        tap(main, R.id.main_radio_mine);
        tap(main, R.id.lay_menu_item_user);
        PersonalSettingActivity personal = next(PersonalSettingActivity.class);
        type(personal, R.id.tv_realname, " ");
        tap(personal, R.id.btn_save);

        awaitToast("姓名不能为空");
        assertFalse(personal.isFinishing());
        assertEquals("张伟", server.store().staff(1).getString("realname"));
    }

    @Test
    public void showFlipAndSaveMyQrCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The boss's session on this phone comes first: his settings screen sets the storage paths.
        MainActivity boss = logIn(BOSS);
        tap(boss, R.id.main_radio_mine);
        tap(boss, R.id.lay_menu_item_user);
        next(PersonalSettingActivity.class);
        TwoDimensionalCodeCardActivity card = openMenu(logIn(logOut(boss), COLLEAGUE, PASSWORD), 0, TwoDimensionalCodeCardActivity.class);
        assertTrue(await(() -> shows(card, "李娜")));
        assertTrue(shows(card, "手机：13800000002") && shows(card, "电话：010-62345678") && shows(card, "星河科技有限公司"));

        String code = qrText(new File(Environment.getExternalStorageDirectory(), "xbb/2/two_demension_code/xbb_card_2d_code.png"));
        assertTrue(code, code.contains("N:李娜") && code.contains("TEL;CELL;VOICE:13800000002") && code.contains("\nTITLE:销售经理"));
        tap(card, R.id.lay_card);
        assertTrue(await(() -> card.findViewById(R.id.iv_big_code).isShown() && !card.findViewById(R.id.lay_card).isShown()));
        tap(card, R.id.iv_big_code);
        assertTrue(await(() -> card.findViewById(R.id.lay_card).isShown() && !card.findViewById(R.id.iv_big_code).isShown()));
    }

    @Test
    public void withoutStorageTheCardShowsButItsCodeIsNotSaved() {
        TwoDimensionalCodeCardActivity card = openMenu(logIn(COLLEAGUE), 0, TwoDimensionalCodeCardActivity.class);

        awaitToast("SD卡不存在,名片二维码保存失败");
        assertTrue(shows(card, "李娜"));
    }

    @Test
    public void createMyCardThenEditIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = logIn(BOSS);
        CardEditActivity edit = openMenu(main, 0, CardEditActivity.class);
        assertEquals(Arrays.asList("张伟", BOSS, "星河科技有限公司", "总经办", "总经理"), Arrays.asList(text(edit, R.id.et_card_name),
                text(edit, R.id.et_card_mobile), text(edit, R.id.et_card_company_name), text(edit, R.id.et_card_department),
                text(edit, R.id.et_card_position)));
        type(edit, R.id.et_card_phone, "010-88886666");
        type(edit, R.id.et_card_email, "zhangwei@example.com");
        tap(edit, R.id.btn_card_preview);
        awaitToast("名片已保存");
        assertTrue(edit.isFinishing());
        assertEquals("010-88886666", myCard().getString("telephone"));
        assertEquals(1, server.store().staff(1).getIntValue("hasBusinessCard"));

        TwoDimensionalCodeCardActivity card = openMenu(main, 0, TwoDimensionalCodeCardActivity.class);
        assertTrue(await(() -> shows(card, "电话：010-88886666")));
        tap(card, R.id.icon_2d_code_set);
        CardEditActivity again = next(CardEditActivity.class);
        assertEquals("zhangwei@example.com", text(again, R.id.et_card_email));
        type(again, R.id.et_card_position, "董事长");
        tap(again, R.id.btn_card_preview);
        assertTrue(await(again::isFinishing));
        returnResult(card, again);

        assertTrue(shows(card, "董事长"));
        assertEquals("董事长", myCard().getString("position"));
        assertEquals(2, server.store().records("businessCard").size());
        assertTrue(qrText(new File(Environment.getExternalStorageDirectory(), StoragePaths.twoDimensionCodePath + "/xbb_card_2d_code.png"))
                .contains("TITLE:董事长"));
    }

    @Test
    public void cardNeedsNameMobileAndAValidEmail() {
        CardEditActivity edit = openMenu(logIn(BOSS), 0, CardEditActivity.class);
        type(edit, R.id.et_card_name, "");
        tap(edit, R.id.btn_card_preview);
        awaitToast(edit.getString(R.string.require_business_card_name));
        type(edit, R.id.et_card_name, "张伟");
        type(edit, R.id.et_card_mobile, "");
        tap(edit, R.id.btn_card_preview);
        awaitToast(edit.getString(R.string.require_business_card_mobile));
        type(edit, R.id.et_card_mobile, BOSS);
        type(edit, R.id.et_card_email, "zhangwei@");
        tap(edit, R.id.btn_card_preview);
        awaitToast(edit.getString(R.string.require_invalidate_email));

        assertFalse(edit.isFinishing());
        assertEquals(1, server.store().records("businessCard").size());
    }

    @Test
    public void companySettingShowsTheCompanyReadOnly() {
        CompanySettingActivity setting = openMenu(logIn(BOSS), 1, CompanySettingActivity.class);

        TextView name = (TextView) setting.findViewById(R.id.et_company_name);
        assertEquals("星河科技有限公司", name.getText().toString());
        assertFalse(name.isEnabled());
        assertFalse(setting.findViewById(R.id.btn_company_setting).isShown());
    }

    @Test
    public void companyPreferencesSavedAndReadBack() {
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
    public void colleagueMayNotChangeCompanyPreferences() {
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
    public void checkForUpdateOffersANewerReleaseUntilIgnored() {
        MainActivity main = logIn(BOSS);
        tap(main, R.id.main_radio_mine);
        tapText(main, menuTitle(main, 4));

        awaitToast("没有新版本");
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        UserActions.awaitRequestsDone();
        server.store().publishRelease("1.1", 2, "合同支持电子签章");
        ShadowToast.reset();
        tapText(main, menuTitle(main, 4));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(UserActions.find(UserActions.dialog(), "最新版本：1.1"));
        UserActions.tapIn(UserActions.dialog(), "忽略该版");
        assertEquals("1.1", AppPreferences.getInstance(main).getIgnoreUpdateVersion());
        tapText(main, menuTitle(main, 4));
        awaitToast("没有新版本");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.stop();
        tapText(main, menuTitle(main, 4));
        awaitToast("连接超时");
    }

    @Test
    public void aboutFeatureIntroAndFeedback() {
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

    @Test
    public void marketingMessagesShowNewestLastAndPullOlderIn() {
        Activity list = openMessages(logIn(BOSS), WxMsgActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertTrue(await(() -> rows.getCount() == 5));
        assertEquals(Arrays.asList("客户案例：智能仓储", "春季新品上市"), Arrays.asList(title(rows, 0), title(rows, 4)));
        assertTrue(shows(list, "春季新品上市") && shows(list, "微营销"));

        ((PtrFrameLayout) list.findViewById(R.id.store_house_ptr_frame)).autoRefresh();
        assertTrue(await(() -> rows.getCount() == 6));
        assertEquals("新年促销活动开启", title(rows, 0));
    }

    @Test
    public void assistantMessagesListOnlyTheAssistantsOwn() {
        Activity list = openMessages(logIn(COLLEAGUE), AssistantActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.listview);
        assertTrue(await(() -> rows.getCount() == 2));

        assertEquals(Arrays.asList("如何写好拜访记录", "销售漏斗使用技巧"), Arrays.asList(title(rows, 0), title(rows, 1)));
        assertTrue(shows(list, "小助手") && shows(list, "销售漏斗使用技巧"));
    }

    @Test
    public void readAMessageAndShareItEveryWay() {
        Activity list = openMessages(logIn(BOSS), WxMsgActivity.class);
        assertTrue(await(() -> shows(list, "春季新品上市")));
        tapItem(list.getWindow().getDecorView(), "春季新品上市");
        WxMsgDetailActivity detail = next(WxMsgDetailActivity.class);
        assertTrue(await(() -> shows(detail, "被分享 2")));
        assertTrue(shows(detail, "已阅读 41") && shows(detail, "未分享 3") && shows(detail, "李娜"));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("三款新品今日上市"));

        share(detail, "发送给微信好友");
        next(WXEntryActivity.class);
        assertTrue(await(() -> server.store().record("wxMsg", 6).getIntValue("shareCount") == 3));
        share(detail, "分享到朋友圈");
        next(WXEntryActivity.class);
        assertTrue(await(() -> server.store().record("wxMsg", 6).getIntValue("shareCount") == 4));
        share(detail, "分享给QQ好友");
        returnResult(detail, next(QqShareActivity.class));
        assertTrue(await(() -> server.store().record("wxMsg", 6).getIntValue("shareCount") == 5));
        String link = server.url() + "center/mobile/wx/msg.html?msgId=6";
        share(detail, "复制链接");
        awaitToast("复制成功");
        assertEquals(link, clipboardText(detail));
        share(detail, "在浏览器中打开");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, link), Arrays.asList(browser.getAction(), browser.getDataString()));
        assertEquals(5, server.store().record("wxMsg", 6).getIntValue("shareCount"));
    }

    @Test
    public void colleagueSharesWithoutSeeingTheStatistics() {
        Activity list = openMessages(logIn(COLLEAGUE), WxMsgActivity.class);
        assertTrue(await(() -> shows(list, "春季新品上市")));
        tapItem(list.getWindow().getDecorView(), "春季新品上市");
        WxMsgDetailActivity detail = next(WxMsgDetailActivity.class);
        assertTrue(await(() -> shows(detail, "被分享 2")));
        assertFalse(shows(detail, "未分享 1") || shows(detail, "李娜") || shows(detail, "提醒"));

        share(detail, "发送给微信好友");
        next(WXEntryActivity.class);
        assertTrue(await(() -> server.store().record("wxMsg", 6).getJSONArray("sharedStaffIds").contains(2)));
    }

    @Test
    public void assistantWebPageOpenedWithItsIntentIsShared() throws Exception {
        WxMsgDetailActivity.sharedMsgId = null;
        logIn(BOSS);
        String page = server.url() + "center/mobile/wx/msg.html?msgId=7";
        // Nothing in the app opens this screen: it is opened with the extras its own code reads.
        Activity web = Screens.open(new Intent(RuntimeEnvironment.getApplication(), AssistantWebViewActivity.class)
                .putExtra("title", "如何写好拜访记录").putExtra("url", page));
        assertTrue(shows(web, "如何写好拜访记录"));
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        share(web, "发送给微信好友");
        WXEntryActivity answer = next(WXEntryActivity.class);
        assertTrue(answer.isFinishing());
        share(web, "复制链接");
        awaitToast("复制成功");
        assertEquals(page, clipboardText(web));
        share(web, "分享给QQ好友");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("缺少参数 msgId"));
        assertEquals(0, server.store().record("wxMsg", 7).getIntValue("shareCount"));
    }

    // ---- helpers

    /** Opens a message list as its home-panel row does (the panel's rows come from pushMessage/classified/list.do). */
    private static Activity openMessages(MainActivity main, Class<? extends Activity> screen) {
        return Screens.open(new Intent(main, screen));
    }

    private static String title(ListView rows, int position) {
        return ((WxMsgEntity) rows.getItemAtPosition(position)).getTitle();
    }

    /** Taps the share menu of the title bar and the item of that text. */
    private static void share(Activity screen, String item) {
        tap(screen, R.id.menu_share);
        tapItem(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    private static String clipboardText(Activity screen) {
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The boss's business card as the stand-in keeps it. */
    private JSONObject myCard() {
        for (JSONObject card : server.store().records("businessCard")) {
            if (card.getIntValue("staffId") == 1) {
                return card;
            }
        }
        return null;
    }

    /** What the QR code in a saved picture says, read as a phone's scanner reads it. */
    private static String qrText(File picture) throws Exception {
        BufferedImage image = ImageIO.read(picture);
        assertNotNull("not a picture: " + picture, image);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        LuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** A one-colour picture in the app's files, as the gallery hands it over. */
    private static File picture(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", file);
        return file;
    }

    private static String menuTitle(Activity screen, int index) {
        return screen.getResources().getStringArray(R.array.mine_menu_titles)[index];
    }

    /** Taps the Mine tab's menu item of that index and returns the screen it opens. */
    private static <T extends Activity> T openMenu(MainActivity main, int index, Class<T> expected) {
        tap(main, R.id.main_radio_mine);
        tapText(main, menuTitle(main, index));
        return next(expected);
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
