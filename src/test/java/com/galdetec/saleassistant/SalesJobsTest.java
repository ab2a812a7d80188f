package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitRequestsDone;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.look;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.returnResult;
import static com.galdetec.saleassistant.UserActions.search;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.answerNext;
import static com.galdetec.saleassistant.UserActions.dialog;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.tapIn;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.http.AsyncHttpHelper;
import com.galdetec.saleassistant.activity.crm.ColleagueSelectSeePerformanceActivity;
import com.galdetec.saleassistant.activity.crm.ContractAddActivity;
import com.galdetec.saleassistant.activity.crm.ContractAddProductActivity;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.ContractListActivity;
import com.galdetec.saleassistant.activity.crm.ContractProductOrderDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerMultiSelectActivity;
import com.galdetec.saleassistant.activity.crm.CustomerSelectActivity;
import com.galdetec.saleassistant.activity.crm.KnowledgeAddActivity;
import com.galdetec.saleassistant.activity.crm.KnowledgeDetailActivity;
import com.galdetec.saleassistant.activity.crm.KnowledgeListActivity;
import com.galdetec.saleassistant.activity.crm.PaymentListActivity;
import com.galdetec.saleassistant.activity.crm.PerformanceSetActivity;
import com.galdetec.saleassistant.activity.crm.PaymentStatistics;
import com.galdetec.saleassistant.activity.crm.ProductAddActivity;
import com.galdetec.saleassistant.activity.crm.ProductDetailActivity;
import com.galdetec.saleassistant.activity.crm.ProductListActivity;
import com.galdetec.saleassistant.activity.crm.ProductOrderDetailActivity;
import com.galdetec.saleassistant.activity.crm.ProductParentTypeSelectActivity;
import com.galdetec.saleassistant.activity.crm.ProductTypeSelectActivity;
import com.galdetec.saleassistant.activity.crm.ShowHtmlActivity;
import com.galdetec.saleassistant.activity.crm.ShowMultiBigImageActivity;
import com.galdetec.saleassistant.activity.crm.TargetManageActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceAddActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.helper.CacheManager;
import com.loopj.android.http.AsyncHttpClient;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The CRM sales jobs, each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest extends JobsTest {

    /** Waits until the screen shows the text, then takes a second to read it, as a user would (a list's refresh ends meanwhile). */
    static void showsSoon(Activity screen, String text) {
        assertTrue("not shown: " + text + "\n" + Screens.describe(screen), reveal(screen.getWindow().getDecorView(), text));
        look();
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


    /** Taps the view with that id in the list row that shows the text. */
    static void tapInRow(Activity screen, String rowText, int id) {
        assertTrue("not shown: " + rowText, reveal(screen.getWindow().getDecorView(), rowText));
        View row = find(screen.getWindow().getDecorView(), rowText);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
    }

    /** Sets the date in the date picker shown last and confirms it. */
    static void pickDate(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static SaleChanceDetailActivity opportunityDetail(String mobile, String name) {
        SaleChanceListActivity list = openCrm(mobile, "销售机会", SaleChanceListActivity.class);
        showsSoon(list, name);
        tapSoon(list.getWindow().getDecorView(), name);
        return next(SaleChanceDetailActivity.class);
    }

    static ContractDetailActivity contractDetail(String mobile, String name) {
        ContractListActivity list = openCrm(mobile, "合同管理", ContractListActivity.class);
        showsSoon(list, name);
        tapSoon(list.getWindow().getDecorView(), name);
        return next(ContractDetailActivity.class);
    }

    /** The edit box of the custom field row with that label. */
    static EditText customField(Activity screen, String label) {
        showsSoon(screen, label);
        return (EditText) ((View) find(screen.getWindow().getDecorView(), label).getParent()).findViewById(R.id.ed_content);
    }

    /** A one-colour picture in the app's files, as the gallery hands it over. */
    static File picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0x1565C0);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    static ProductListActivity products() {
        ProductListActivity list = openCrm(BOSS, "产品", ProductListActivity.class);
        showsSoon(list, "智能考勤机K3");
        return list;
    }

    static KnowledgeListActivity knowledge(String mobile) {
        KnowledgeListActivity list = openCrm(mobile, "知识库", KnowledgeListActivity.class);
        showsSoon(list, "K3产品手册.pdf");
        return list;
    }

    /** Plays the system download manager for the latest download: fetches it from its URL into its destination and reports it done. */
    static byte[] completeDownload(Activity screen) throws IOException {
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(await(() -> shadowOf(downloads).getRequestCount() > 0));
        DownloadManager.Request request = null;
        long latest = -1;
        for (long id = 0; id <= shadowOf(downloads).getRequestCount(); id++) {
            if (shadowOf(downloads).getRequest(id) != null) {
                request = shadowOf(downloads).getRequest(id);
                latest = id;
            }
        }
        byte[] content;
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            content = in.readAllBytes();
        }
        File target = new File(shadowOf(request).getDestination().getPath());
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), content);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, latest));
        return content;
    }

    @Test
    public void opportunityListFiltersAndSearches() {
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

        tapText(list, "统计图表");
        WebView chart = (WebView) list.findViewById(R.id.webView);
        assertTrue(shadowOf(chart).getLastLoadedUrl().startsWith("javascript:getParam('{\"appParam\":1,\"departmentId\":0,\"num\":5,\"staffId\":1}'"));
    }

    @Test
    public void opportunityDetailWithProductsFieldsCommentsAndForward() {
        SaleChanceDetailActivity detail = opportunityDetail(BOSS, "考勤系统升级项目");
        showsSoon(detail, "36000.00元");
        showsSoon(detail, "展会");
        assertTrue(shows(detail, "华远贸易有限公司") && shows(detail, "需求确定") && shows(detail, "北京创新科技有限公司 ")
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

    @Test
    public void opportunityFieldsArrivingAfterTheUserLeftShowOnReturn() throws Exception {
        SaleChanceListActivity list = openCrm(BOSS, "销售机会", SaleChanceListActivity.class);
        showsSoon(list, "考勤系统升级项目");
        // the custom fields' reply is held until the user has gone to the home screen
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch away = new CountDownLatch(1);
        Field client = AsyncHttpHelper.class.getDeclaredField("client");
        client.setAccessible(true);
        DefaultHttpClient http = (DefaultHttpClient) ((AsyncHttpClient) client.get(AsyncHttpHelper.getInstance(list))).getHttpClient();
        HttpRequestInterceptor hold = (request, context) -> {
            if (request.getRequestLine().getUri().contains("redundantField")) {
                asked.countDown();
                try {
                    away.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        http.addRequestInterceptor(hold);
        try {
            tapSoon(list.getWindow().getDecorView(), "考勤系统升级项目");
            Intent[] started = new Intent[1];
            await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            ActivityController<SaleChanceDetailActivity> detail =
                    Robolectric.buildActivity(SaleChanceDetailActivity.class, started[0]).setup();
            assertTrue(await(() -> asked.getCount() == 0));
            detail.pause().saveInstanceState(new Bundle()).stop();
            away.countDown();
            assertTrue(await(() -> detail.get().getSupportFragmentManager().findFragmentById(R.id.lay_redundant_field_container) != null));
            detail.restart().resume();
            showsSoon(detail.get(), "展会");
        } finally {
            away.countDown();
            http.removeRequestInterceptorByClass(hold.getClass());
        }
    }

    @Test
    public void editOpportunityStageProductsAndFieldsWinningMakesPreSignedContract() {
        SaleChanceDetailActivity detail = opportunityDetail(BOSS, "考勤系统升级项目");
        showsSoon(detail, "展会");
        tap(detail, R.id.menu_more);
        tapSoon(popup(), "编辑");
        SaleChanceAddActivity negotiate = next(SaleChanceAddActivity.class);
        showsSoon(negotiate, "机会来源:");
        tap(negotiate, R.id.tv_stage);
        tapSoon(dialog(), "谈判审核");
        tap(negotiate, R.id.btn_save);
        returnResult(detail, negotiate);
        showsSoon(detail, "谈判审核");

        // an open opportunity at 谈判审核 stays editable
        tap(detail, R.id.menu_more);
        tapSoon(popup(), "编辑");
        SaleChanceAddActivity edit = next(SaleChanceAddActivity.class);
        showsSoon(edit, "机会来源:");
        type(edit, R.id.ed_name, "考勤系统升级二期");
        tap(edit, R.id.tv_stage);
        tapSoon(dialog(), "赢单");

        tap(edit, R.id.tv_modify_order);
        ContractAddProductActivity products = next(ContractAddProductActivity.class);
        tapInRow(products, "CRM软件年费", R.id.iv_num_add);
        tap(products, R.id.btn_order_sure);
        returnResult(edit, products);
        assertEquals("45800.00", ((TextView) edit.findViewById(R.id.ed_price)).getText().toString());

        tap(edit, R.id.btn_save);
        tapSoon(dialog(), "是");
        returnResult(detail, edit);
        showsSoon(detail, "考勤系统升级二期");
        showsSoon(detail, "45800.00元");
        showsSoon(detail, "查看产品清单(2)");
        JSONObject saved = server.store().record("opportunity", 1);
        assertEquals(5, saved.getIntValue("salesStageId"));
        assertEquals("展会", saved.getJSONObject("redundantField").getString("source"));
        assertEquals(1, saved.getJSONArray("partners").size());
        JSONObject contract = server.store().records("contract").get(2);
        assertEquals("考勤系统升级二期", contract.getString("name"));
        assertEquals(1, contract.getIntValue("status"));
        assertEquals(45800, contract.getDoubleValue("amount"), 0.001);

        // a won one is not
        tap(detail, R.id.menu_more);
        assertTrue(reveal(popup(), "内部转发"));
        assertNull(find(popup(), "编辑"));
    }

    @Test
    public void addOpportunityWithCustomerPartnersStageDateProductsAndSource() {
        SaleChanceListActivity list = openCrm(BOSS, "销售机会", SaleChanceListActivity.class);
        showsSoon(list, "共3个销售机会");
        SaleChanceAddActivity add = startMinghuiOpportunity(list);
        tap(add, R.id.lay_friend);
        CustomerMultiSelectActivity partners = next(CustomerMultiSelectActivity.class);
        tapSoon(partners.getWindow().getDecorView(), "王建国");
        tap(partners, R.id.menu_save);
        returnResult(add, partners);
        tap(add, R.id.tv_stage);
        tapSoon(dialog(), "方案报价");
        LocalDate end = LocalDate.now().plusDays(30);
        tap(add, R.id.tv_time);
        pickDate(end);

        tap(add, R.id.tv_add_product);
        ContractAddProductActivity products = next(ContractAddProductActivity.class);
        tapInRow(products, "智能考勤机K3", R.id.iv_num_add);
        tapInRow(products, "智能考勤机K3", R.id.iv_num_add);
        tap(products, R.id.btn_order_sure);
        returnResult(add, products);
        showsSoon(add, "已添加1个产品");

        tap(add, R.id.btn_save);
        awaitToast("请选择机会来源");
        showsSoon(add, "机会来源:");
        pickSource(add, "老客户介绍");
        tap(add, R.id.btn_save);
        returnResult(list, add);
        showsSoon(list, "明辉门店考勤");
        showsSoon(list, "共4个销售机会");

        JSONObject saved = server.store().record("opportunity", 4);
        assertEquals(3, saved.getIntValue("customerId"));
        assertEquals(1, saved.getIntValue("staffId"));
        assertEquals(6, saved.getIntValue("salesStageId"));
        assertEquals(2400, saved.getDoubleValue("estimateAmount"), 0.001);
        assertEquals("王建国", saved.getJSONArray("partners").getJSONObject(0).getString("customerName"));
        assertEquals(2, saved.getJSONArray("products").getJSONObject(0).getIntValue("productNum"));
        assertEquals("老客户介绍", saved.getJSONObject("redundantField").getString("source"));
        assertEquals(end, Instant.ofEpochSecond(saved.getIntValue("estimateEndTime")).atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Test
    public void optionalEstimatedEndDateMayStayEmpty() {
        for (JSONObject field : server.store().records("redundantField")) {
            if ("estimateEndTime".equals(field.getString("attr"))) {
                field.put("required", 0);
            }
        }
        SaleChanceListActivity list = openCrm(BOSS, "销售机会", SaleChanceListActivity.class);
        showsSoon(list, "共3个销售机会");
        SaleChanceAddActivity add = startMinghuiOpportunity(list);
        tap(add, R.id.tv_stage);
        tapSoon(dialog(), "方案报价");
        pickSource(add, "老客户介绍");
        tap(add, R.id.btn_save);
        returnResult(list, add);
        showsSoon(list, "共4个销售机会");
        assertEquals(0, server.store().record("opportunity", 4).getIntValue("estimateEndTime"));
    }

    /** Opens the add screen from the list with the name 明辉门店考勤 and the customer 上海明辉商贸有限公司 filled in. */
    private static SaleChanceAddActivity startMinghuiOpportunity(SaleChanceListActivity list) {
        tap(list, R.id.menu_add);
        SaleChanceAddActivity add = next(SaleChanceAddActivity.class);
        showsSoon(add, "机会来源:");
        type(add, R.id.ed_name, "明辉门店考勤");
        tap(add, R.id.lay_relative_customer);
        CustomerSelectActivity customers = next(CustomerSelectActivity.class);
        tapSoon(customers.getWindow().getDecorView(), "上海明辉商贸有限公司");
        returnResult(add, customers);
        return add;
    }

    /** Picks the opportunity's source in its custom field. */
    private static void pickSource(SaleChanceAddActivity add, String source) {
        ((View) find(add.getWindow().getDecorView(), "机会来源:").getParent()).findViewById(R.id.tv_content).performClick();
        tapSoon(dialog(), source);
    }

    @Test
    public void severalOpportunityTemplatesAreOfferedToPickFrom() {
        addTemplate(9, 2, "项目机会模板");
        SaleChanceListActivity list = openCrm(BOSS, "销售机会", SaleChanceListActivity.class);
        tap(list, R.id.menu_add);
        tapSoon(popup(), "项目机会模板");
        assertEquals(9, next(SaleChanceAddActivity.class).getIntent().getIntExtra("templateId", 0));
    }

    /** Gives the seed company a second template of this type (1 customer, 2 opportunity, 3 contract). */
    private void addTemplate(int id, int type, String name) {
        JSONObject template = new JSONObject();
        template.put("id", id);
        template.put("companyId", 1);
        template.put("type", type);
        template.put("enable", 1);
        template.put("name", name);
        server.store().companyLists(1).getJSONArray("template_List").add(template);
    }

    @Test
    public void newOpportunityNeedsNameAndCustomer() {
        SaleChanceListActivity list = openCrm(COLLEAGUE, "销售机会", SaleChanceListActivity.class);
        showsSoon(list, "共2个销售机会");
        assertFalse(shows(list, "CRM软件采购"));
        tap(list, R.id.menu_add);
        SaleChanceAddActivity add = next(SaleChanceAddActivity.class);
        showsSoon(add, "机会来源:");
        tap(add, R.id.btn_save);
        awaitToast("请输入销售机会名称");
        type(add, R.id.ed_name, "新门店考勤");
        tap(add, R.id.btn_save);
        awaitToast("请为销售机会关联客户");
        assertEquals(3, server.store().records("opportunity").size());
    }

    @Test
    public void contractListByStatusWithChartTab() {
        ContractListActivity list = openCrm(BOSS, "合同管理", ContractListActivity.class);
        showsSoon(list, "共2个合同");
        showsSoon(list, "CRM软件年费合同");
        showsSoon(list, "执行中");
        tap(list, R.id.tv_select);
        tapSoon(popup(), "执行中");
        tapSoon(popup(), "确定");
        showsSoon(list, "共1个合同");
        assertFalse(shows(list, "CRM软件年费合同"));
        showsSoon(list, "考勤设备采购合同");

        tapText(list, "统计图表");
        WebView chart = (WebView) list.findViewById(R.id.webView);
        assertTrue(shadowOf(chart).getLastLoadedUrl().startsWith("javascript:getParam('{\"appParam\":1,\"departmentId\":0,\"num\":5,\"staffId\":1}'"));
    }

    @Test
    public void editContractDiscountAndPaymentPlanWithinItsAmount() {
        ContractDetailActivity detail = contractDetail(BOSS, "CRM软件年费合同");
        showsSoon(detail, "增值税普通发票");
        tap(detail, R.id.menu_more);
        tapSoon(popup(), "编辑");
        ContractAddActivity edit = next(ContractAddActivity.class);
        customField(edit, "交货地址:").setText("杭州市西湖区文三路1号");

        tap(edit, R.id.tv_modify_order);
        ContractAddProductActivity products = next(ContractAddProductActivity.class);
        showsSoon(products, "CRM软件年费");
        tap(products, R.id.btn_order_detail);
        ContractProductOrderDetailActivity order = next(ContractProductOrderDetailActivity.class);
        type(order, R.id.ed_product_count, "90");
        showsSoon(order, "￥88200.00");
        tap(order, R.id.btn_order_sure);
        returnResult(products, order);
        returnResult(edit, products);
        assertEquals("88200.00", ((TextView) edit.findViewById(R.id.et_amount)).getText().toString());

        LinearLayout plans = (LinearLayout) edit.findViewById(R.id.lay_payment_container);
        assertEquals(2, plans.getChildCount());
        tap(edit, R.id.lay_add_payment);
        ((EditText) plans.getChildAt(2).findViewById(R.id.tv_payment_percent)).setText("10");
        assertEquals("8820.00", ((EditText) plans.getChildAt(2).findViewById(R.id.et_payment_amount)).getText().toString());
        tap(edit, R.id.btn_save);
        awaitToast("回款计划总额不能超过合同金额");

        plans.getChildAt(1).findViewById(R.id.tv_delete_tel).performClick();
        tap(edit, R.id.btn_save);
        returnResult(detail, edit);
        showsSoon(detail, "杭州市西湖区文三路1号");
        showsSoon(detail, "88200.00元");
        assertNull(server.store().record("payment", 4));
        JSONObject plan = server.store().record("payment", 5);
        assertEquals(2, plan.getIntValue("contractId"));
        assertEquals(8820, plan.getDoubleValue("amount"), 0.001);
        assertEquals(90, server.store().record("contract", 2).getDoubleValue("discount"), 0.001);
    }

    @Test
    public void addContractWithCustomerProductsPlanAndFields() {
        ContractListActivity list = openCrm(BOSS, "合同管理", ContractListActivity.class);
        showsSoon(list, "共2个合同");
        tap(list, R.id.menu_add);
        ContractAddActivity add = next(ContractAddActivity.class);
        showsSoon(add, "发票类型:");
        type(add, R.id.et_contract_name, "门禁设备合同");
        type(add, R.id.et_contract_no, "HT-003");
        tap(add, R.id.lay_relative_customer);
        CustomerSelectActivity customers = next(CustomerSelectActivity.class);
        tapSoon(customers.getWindow().getDecorView(), "北京创新科技有限公司");
        returnResult(add, customers);

        tap(add, R.id.tv_add_product);
        ContractAddProductActivity products = next(ContractAddProductActivity.class);
        tapInRow(products, "门禁控制器M2", R.id.iv_num_add);
        tapInRow(products, "门禁控制器M2", R.id.iv_num_add);
        tap(products, R.id.btn_order_sure);
        returnResult(add, products);
        assertEquals("5200.00", ((TextView) add.findViewById(R.id.et_amount)).getText().toString());
        tap(add, R.id.tv_contract_type);
        tapSoon(dialog(), "代理合同");
        tap(add, R.id.tv_contract_status);
        tapSoon(dialog(), "签约");
        tap(add, R.id.tv_pay_method);
        tapSoon(dialog(), "现金");
        tap(add, R.id.lay_add_payment);
        LinearLayout plans = (LinearLayout) add.findViewById(R.id.lay_payment_container);
        ((EditText) plans.getChildAt(0).findViewById(R.id.tv_payment_percent)).setText("100");
        ((View) find(add.getWindow().getDecorView(), "发票类型:").getParent()).findViewById(R.id.tv_content).performClick();
        tapSoon(dialog(), "增值税专用发票");
        tap(add, R.id.btn_save);
        returnResult(list, add);
        showsSoon(list, "门禁设备合同");
        showsSoon(list, "共3个合同");

        JSONObject saved = server.store().record("contract", 3);
        assertEquals(2, saved.getIntValue("customerId"));
        assertEquals(2, saved.getIntValue("type"));
        assertEquals(2, saved.getIntValue("status"));
        assertEquals(2, saved.getIntValue("payMethod"));
        assertEquals(5200, saved.getDoubleValue("amount"), 0.001);
        assertEquals("增值税专用发票", saved.getJSONObject("redundantField").getString("invoiceType"));
        assertEquals(2, saved.getJSONArray("products").getJSONObject(0).getIntValue("productNum"));
        JSONObject plan = server.store().record("payment", 5);
        assertEquals(3, plan.getIntValue("contractId"));
        assertEquals(5200, plan.getDoubleValue("amount"), 0.001);
    }

    @Test
    public void severalContractTemplatesAreOfferedToPickFrom() {
        addTemplate(9, 3, "框架合同模板");
        ContractListActivity list = openCrm(BOSS, "合同管理", ContractListActivity.class);
        tap(list, R.id.menu_add);
        tapSoon(popup(), "框架合同模板");
        assertEquals(9, next(ContractAddActivity.class).getIntent().getIntExtra("templateId", 0));
    }

    @Test
    public void newContractNeedsNameNumberAndCustomer() {
        ContractListActivity list = openCrm(BOSS, "合同管理", ContractListActivity.class);
        tap(list, R.id.menu_add);
        ContractAddActivity add = next(ContractAddActivity.class);
        showsSoon(add, "发票类型:");
        tap(add, R.id.btn_save);
        awaitToast("请输入合同名称");
        type(add, R.id.et_contract_name, "门禁设备合同");
        tap(add, R.id.btn_save);
        awaitToast("请输入合同编号");
        type(add, R.id.et_contract_no, "HT-003");
        tap(add, R.id.btn_save);
        awaitToast("请为合同关联客户");
        assertEquals(2, server.store().records("contract").size());
    }

    @Test
    public void contractDetailWithPaymentsProductsFieldsAndComments() {
        ContractDetailActivity detail = contractDetail(COLLEAGUE, "考勤设备采购合同");
        showsSoon(detail, "HT-001");
        showsSoon(detail, "上海市浦东新区张江路88号");
        showsSoon(detail, "查看产品清单(1)");
        assertTrue(shows(detail, "36000.00元") && shows(detail, "直销合同") && shows(detail, "执行中") && shows(detail, "网银转账"));
        showsSoon(detail, "已收款");
        showsSoon(detail, "50%");
        type(detail, R.id.ed_content, "第二笔款已催");
        tap(detail, R.id.btn_send);
        showsSoon(detail, "第二笔款已催");
        assertEquals(2, server.store().records("comment").get(0).getIntValue("refType"));

        tap(detail, R.id.tv_see_product_order);
        showsSoon(next(ProductOrderDetailActivity.class), "智能考勤机K3");
    }

    @Test
    public void receivablesByDueDateSearchFilterAndMarkReceived() {
        PaymentListActivity list = openCrm(BOSS, "回款管理", PaymentListActivity.class);
        showsSoon(list, "逾期未收款");
        showsSoon(list, "7天内");
        showsSoon(list, "30天内");
        search(list, "考勤");
        assertTrue(await(() -> shows(list, "考勤设备采购合同") && !shows(list, "CRM软件年费合同")));

        tap(list, R.id.btn_clear_search);
        tap(list, R.id.tv_select);
        tapSoon(popup(), "应收款");
        tapSoon(popup(), "确定");
        assertTrue(await(() -> shows(list, "CRM软件年费合同") && !shows(list, "未收款") && !shows(list, "7天内")));

        tapSoon(list.getWindow().getDecorView(), "应收款");
        tapSoon(dialog(), "已收款");
        tapSoon(dialog(), "确定");
        awaitToast("回款状态已改为已收款");
        assertEquals(2, server.store().record("payment", 3).getIntValue("status"));
        assertTrue(await(() -> !shows(list, "CRM软件年费合同")));

        tap(list, R.id.tv_select);
        tapSoon(popup(), "清除");
        tapSoon(popup(), "确定");
        showsSoon(list, "CRM软件年费合同");
        tapSoon(list.getWindow().getDecorView(), "已收款");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paymentStatisticsSumsWhatTheStaffSees() {
        PaymentListActivity list = openCrm(COLLEAGUE, "回款管理", PaymentListActivity.class);
        showsSoon(list, "考勤设备采购合同");
        tap(list, R.id.menu_what);
        next(PaymentStatistics.class);
        awaitToast("回款计划共36000.00元，已收款18000.00元，未收款18000.00元，应收款0.00元，逾期未收18000.00元");
    }

    @Test
    public void productCatalogueByCategoryAndSearch() {
        ProductListActivity list = products();
        showsSoon(list, "CRM软件年费");
        tap(list, R.id.tv_select);
        ProductTypeSelectActivity types = next(ProductTypeSelectActivity.class);
        tapSoon(types.getWindow().getDecorView(), "硬件设备");
        returnResult(list, types);
        assertTrue(await(() -> shows(list, "门禁控制器M2") && !shows(list, "CRM软件年费")));
        search(list, "K3");
        assertTrue(await(() -> shows(list, "智能考勤机K3") && !shows(list, "门禁控制器M2")));
    }

    @Test
    public void productDetailImagesAndShareBySms() {
        ProductListActivity list = products();
        tapSoon(list.getWindow().getDecorView(), "智能考勤机K3");
        ProductDetailActivity detail = next(ProductDetailActivity.class);
        showsSoon(detail, "KQ-003");
        assertTrue(shows(detail, "考勤设备") && shows(detail, "￥1200.00"));
        ViewPager images = (ViewPager) detail.findViewById(R.id.vp_product_image);
        assertTrue(await(() -> images.getChildCount() == 2));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.dot_indicator_container)).getChildCount());
        images.getChildAt(0).performClick();
        ShowMultiBigImageActivity big = next(ShowMultiBigImageActivity.class);
        showsSoon(big, "1/2");
        assertEquals(server.url() + "files/seed-product-1b.png", big.getIntent().getStringArrayListExtra("imageUrls").get(1));

        tap(detail, R.id.menu_share);
        popup().findViewById(R.id.btn_share_message).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        assertNotNull(sms.getStringExtra("sms_body"));
    }

    @Test
    public void addProductWithPhotoInANewCategory() throws IOException {
        ProductListActivity list = products();
        tap(list, R.id.menu_add);
        ProductAddActivity add = next(ProductAddActivity.class);
        type(add, R.id.ed_no, "MJ-003");
        type(add, R.id.ed_price, "3999");
        tap(add, R.id.btn_save);
        awaitToast("请输入产品名称");
        type(add, R.id.ed_name, "人脸门禁一体机");

        tap(add, R.id.lay_add_type);
        ProductTypeSelectActivity types = next(ProductTypeSelectActivity.class);
        showsSoon(types, "门禁设备");
        tap(types, R.id.menu_add);
        popup().findViewById(R.id.tv_type_parent).performClick();
        ProductParentTypeSelectActivity parents = next(ProductParentTypeSelectActivity.class);
        tapSoon(parents.getWindow().getDecorView(), "硬件设备");
        returnResult(types, parents);
        ((EditText) popup().findViewById(R.id.tv_type_child)).setText("门禁设备");
        popup().findViewById(R.id.btn_sure).performClick();
        awaitToast("该分类已存在");
        tap(types, R.id.menu_add);
        popup().findViewById(R.id.tv_type_parent).performClick();
        parents = next(ProductParentTypeSelectActivity.class);
        tapSoon(parents.getWindow().getDecorView(), "硬件设备");
        returnResult(types, parents);
        ((EditText) popup().findViewById(R.id.tv_type_child)).setText("人脸设备");
        popup().findViewById(R.id.btn_sure).performClick();
        tapSoon(types.getWindow().getDecorView(), "人脸设备");
        returnResult(add, types);
        showsSoon(add, "人脸设备");

        tap(add, R.id.tv_add_photo);
        popup().findViewById(R.id.tv_pick_photo).performClick();
        answerNext(add, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("face-door.png"))));
        LinearLayout photos = (LinearLayout) add.findViewById(R.id.lay_photo_container);
        assertTrue(await(() -> photos.getChildCount() == 1));
        tap(add, R.id.btn_save);
        returnResult(list, add);
        showsSoon(list, "人脸门禁一体机");

        JSONObject product = server.store().record("product", 5);
        assertEquals("人脸设备", server.store().record("productCategory", product.getIntValue("categoryId")).getString("name"));
        assertEquals(1, server.store().record("productCategory", product.getIntValue("categoryId")).getIntValue("parentId"));
        String photo = JSON.parseArray(product.getString("productImgs")).getString(0);
        assertEquals(photo, product.getString("thumbnail"));
        assertNotNull(server.store().file(photo.substring(server.url().length())));
    }

    @Test
    public void editProductFromItsDetail() {
        ProductListActivity list = products();
        tapSoon(list.getWindow().getDecorView(), "智能考勤机K3");
        ProductDetailActivity detail = next(ProductDetailActivity.class);
        showsSoon(detail, "KQ-003");
        tap(detail, R.id.menu_edit);
        ProductAddActivity edit = next(ProductAddActivity.class);
        assertEquals("1200.00", ((TextView) edit.findViewById(R.id.ed_price)).getText().toString());
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.lay_photo_container)).getChildCount());
        type(edit, R.id.ed_price, "1099");
        tap(edit, R.id.btn_save);
        returnResult(detail, edit);
        showsSoon(detail, "￥1099.00");
        assertEquals(1099, server.store().record("product", 1).getDoubleValue("price"), 0.001);
        assertEquals(4, server.store().record("product", 1).getIntValue("categoryId"));
    }

    @Test
    public void knowledgeByCategoryTypeDepartmentAndSearch() {
        KnowledgeListActivity list = knowledge(COLLEAGUE);
        showsSoon(list, "合同范本.xlsx");
        showsSoon(list, "来自 李娜");
        tap(list, R.id.menu_what);
        tapSoon(list.getWindow().getDecorView(), "销售话术");
        assertTrue(await(() -> shows(list, "拜访话术.docx") && !shows(list, "K3产品手册.pdf")));
        tap(list, R.id.menu_what);
        tapSoon(list.getWindow().getDecorView(), "PDF");
        assertTrue(await(() -> shows(list, "K3产品手册.pdf") && !shows(list, "拜访话术.docx")));
        tap(list, R.id.menu_what);
        tapSoon(list.getWindow().getDecorView(), "销售部");
        assertTrue(await(() -> shows(list, "拜访话术.docx") && !shows(list, "K3产品手册.pdf")));
        tap(list, R.id.menu_what);
        tapSoon(list.getWindow().getDecorView(), "全部");
        showsSoon(list, "K3产品手册.pdf");
        search(list, "合同");
        assertTrue(await(() -> shows(list, "合同范本.xlsx") && !shows(list, "拜访话术.docx")));
    }

    @Test
    public void addKnowledgeWithAnUploadedAttachment() throws IOException {
        KnowledgeListActivity list = knowledge(BOSS);
        tap(list, R.id.menu_add);
        KnowledgeAddActivity add = next(KnowledgeAddActivity.class);
        type(add, R.id.ed_title, "2025报价单");
        tap(add, R.id.btn_save);
        awaitToast("请输入摘要");
        type(add, R.id.ed_summary, "各产品最新报价");
        type(add, R.id.ed_content, "报价有效期至年底。");
        File sheet = new File(RuntimeEnvironment.getApplication().getFilesDir(), "报价单.xlsx");
        byte[] content = Arrays.copyOf("产品,单价".getBytes(StandardCharsets.UTF_8), 12000);
        Files.write(sheet.toPath(), content);
        tap(add, R.id.lay_add_item);
        answerNext(add, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
        showsSoon(add, "报价单.xlsx");
        tap(add, R.id.btn_save);
        returnResult(list, add);
        showsSoon(list, "报价单.xlsx");
        assertTrue(shows(list, "11.72KB"));

        JSONObject saved = server.store().record("knowledge", 4);
        assertEquals("2025报价单", saved.getString("title"));
        assertEquals("张伟", saved.getString("uploadStaffName"));
        String url = JSON.parseArray(saved.getString("attachmentList")).getJSONObject(0).getString("attachIndex");
        assertArrayEquals(content, server.store().file(url.substring(server.url().length())).content);
    }

    @Test
    public void knowledgeDetailDownloadOpenAndComment() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        KnowledgeListActivity list = knowledge(BOSS);
        tapSoon(list.getWindow().getDecorView(), "K3产品手册.pdf");
        KnowledgeDetailActivity detail = next(KnowledgeDetailActivity.class);
        showsSoon(detail, "说明：\n介绍K3考勤机的识别方式、容量与安装要求。");
        assertTrue(shows(detail, "产品资料") && shows(detail, "K3产品手册.pdf"));
        type(detail, R.id.ed_content, "已发给客户");
        tap(detail, R.id.btn_send);
        showsSoon(detail, "已发给客户");
        assertEquals(5, server.store().records("comment").get(0).getIntValue("refType"));

        assertFalse(detail.findViewById(R.id.tv_complete).isShown());
        tap(detail, R.id.right_lay);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        look();
        assertNull("another app's download counted as this one", CacheManager.getInstance(detail).getCacheData("DownloadedKnowledgeList.CH"));
        assertEquals("示例文件 seed-kq-manual.pdf", new String(completeDownload(detail), StandardCharsets.UTF_8));
        assertTrue(await(() -> detail.findViewById(R.id.tv_complete).isShown()));
        tap(detail, R.id.file_linearLayout);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(new File(open.getData().getPath()).isFile());
    }

    @Test
    public void viewASubordinatesTargets() {
        TargetManageActivity targets = openCrm(BOSS, "业绩目标", TargetManageActivity.class);
        PerformanceSetActivity unset = next(PerformanceSetActivity.class);
        unset.onBackPressed();
        returnResult(targets, unset);
        tap(targets, R.id.tv_see_sub);
        ColleagueSelectSeePerformanceActivity colleagues = next(ColleagueSelectSeePerformanceActivity.class);
        tapSoon(colleagues.getWindow().getDecorView(), "李娜");
        returnResult(targets, colleagues);
        showsSoon(targets, "李娜" + ((LocalDate.now().getMonthValue() - 1) / 3 + 1) + "季度完成情况");
        assertTrue(shows(targets, "目标：10.00万元") && shows(targets, "目标：7.50万元") && shows(targets, "各季度完成情况"));
    }

    @Test
    public void setMonthlyTargetsThenSeeThem() {
        TargetManageActivity targets = openCrm(BOSS, "业绩目标", TargetManageActivity.class);
        PerformanceSetActivity set = next(PerformanceSetActivity.class);
        showsSoon(set, "按季度设置");
        tap(set, R.id.btn_divide_equally);
        awaitToast("请先填写年度合同和回款目标");
        tap(set, R.id.btn_save);
        awaitToast("请填写年度合同和回款目标");

        tap(set, R.id.tv_table_type);
        showsSoon(set, "按月设置");
        type(set, R.id.ed_year1, "1200000");
        type(set, R.id.ed_year2, "600000");
        tap(set, R.id.btn_divide_equally);
        assertEquals("100000.00", ((TextView) set.findViewById(R.id.month_121)).getText().toString());
        assertEquals("50000.00", ((TextView) set.findViewById(R.id.month_122)).getText().toString());
        tap(set, R.id.btn_save);
        awaitToast("业绩目标设置成功");
        returnResult(targets, set);
        showsSoon(targets, LocalDate.now().getMonthValue() + "月份完成情况");
        assertTrue(shows(targets, "目标：10.00万元") && shows(targets, "目标：5.00万元") && shows(targets, "各月份完成情况"));
        JSONObject saved = server.store().records("performanceTarget").get(1);
        assertEquals(1, saved.getIntValue("staffId"));
        assertEquals(3, saved.getIntValue("flag"));
        assertEquals(12, saved.getJSONArray("periods").size());
        assertEquals(3, server.store().staff(1).getIntValue("performanceType"));
    }

    @Test
    public void biPageIsComputedFromRecordsForTheSignedParams() throws IOException {
        ShowHtmlActivity bi = openCrm(BOSS, "BI统计", ShowHtmlActivity.class);
        showsSoon(bi, "BI统计");
        String page = bi.getIntent().getStringExtra("url");
        assertEquals(server.url() + "center/salesBiEcharts.htm", page);
        assertTrue(get(page).contains("function getParam(params, sign, departmentName, server)"));

        WebView web = (WebView) bi.findViewById(R.id.webView);
        assertTrue(await(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getParam(")));
        Matcher call = Pattern.compile("javascript:getParam\\('(.*)','(\\w+)','(.*)','(.*)'\\)").matcher(shadowOf(web).getLastLoadedUrl());
        assertTrue(call.matches());
        assertEquals(server.url(), call.group(4));
        String chart = page + "?params=" + URLEncoder.encode(call.group(1), "UTF-8") + "&sign=";
        String html = get(chart + call.group(2));
        assertTrue(html, html.contains("<p>本年</p>") && html.contains("<tr><td>初步接洽</td><td>1</td><td>98000.00</td></tr>"));
        assertTrue(get(chart + (call.group(2).startsWith("0") ? "1" : "0") + call.group(2).substring(1)).contains("签名错误"));
    }

    /** What the stand-in's centre server answers to a GET of the URL, as the WebView would load it. */
    static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
