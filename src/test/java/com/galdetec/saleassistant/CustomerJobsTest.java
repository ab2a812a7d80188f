package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.dialog;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.returnResult;
import static com.galdetec.saleassistant.UserActions.search;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.text;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ContactAddActivity;
import com.galdetec.saleassistant.activity.crm.ContactAddFromScanActivity;
import com.galdetec.saleassistant.activity.crm.ContactDetailActivity;
import com.galdetec.saleassistant.activity.crm.ContactListActivity;
import com.galdetec.saleassistant.activity.crm.ContractListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerAddActivity;
import com.galdetec.saleassistant.activity.crm.CustomerDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerInfoDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerMultiSelectActivity;
import com.galdetec.saleassistant.activity.crm.CustomerSelectActivity;
import com.galdetec.saleassistant.activity.crm.DialogProgressActivity;
import com.galdetec.saleassistant.activity.crm.PaymentListActivity;
import com.galdetec.saleassistant.activity.crm.PublicCustomerListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.crm.SearchLocationMapActivity;
import com.galdetec.saleassistant.activity.crm.TelephoneTypeSelectActivity;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitAddActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.fragment.crm.ContactCallRecordFragment;
import com.galdetec.saleassistant.fragment.crm.ContactListFragment;
import com.galdetec.saleassistant.fragment.crm.CustomerContactFragment;
import com.galdetec.saleassistant.fragment.crm.CustomerFocusFragment;
import com.galdetec.saleassistant.fragment.crm.CustomerListFragment;
import com.galdetec.saleassistant.fragment.crm.PublicCustomerPoolFragment;
import com.galdetec.saleassistant.fragment.crm.PublicCustomerListFragment;
import com.galdetec.saleassistant.fragment.platform.ExecutorTeamFragment;
import com.galdetec.saleassistant.helper.CacheManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The CRM customer and contact jobs, each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomerJobsTest.PlacesGeocoder.class)
public class CustomerJobsTest extends JobsTest {

    /**
     * The device's geocoder (Robolectric's serves nothing unless a test fills each instance): a few
     * places of Beijing, found by a point within 2 km or by words of their address.
     */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        static final Object[][] PLACES = {
                {"北京市东城区东长安街天安门", "东城区", 39.9087, 116.3975},
                {"北京市东城区王府井大街100号", "东城区", 39.9150, 116.4040},
                {"北京市海淀区中关村大街27号", "海淀区", 39.9835, 116.3165},
        };

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Object[] nearest = null;
            for (Object[] place : PLACES) {
                double metres = distance(latitude, longitude, (Double) place[2], (Double) place[3]);
                if (metres < 2000 && (nearest == null || metres < distance(latitude, longitude, (Double) nearest[2], (Double) nearest[3]))) {
                    nearest = place;
                }
            }
            return nearest == null ? new ArrayList<Address>() : Arrays.asList(address(nearest));
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            List<Address> found = new ArrayList<Address>();
            for (Object[] place : PLACES) {
                boolean all = true;
                for (String word : name.trim().split("\\s+")) {
                    all &= ((String) place[0]).contains(word);
                }
                if (all && found.size() < maxResults) {
                    found.add(address(place));
                }
            }
            return found;
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocationName(name, maxResults));
        }

        private static Address address(Object[] place) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("北京市");
            address.setLocality("北京市");
            address.setSubLocality((String) place[1]);
            address.setAddressLine(0, (String) place[0]);
            address.setLatitude((Double) place[2]);
            address.setLongitude((Double) place[3]);
            return address;
        }

        private static double distance(double lat1, double lng1, double lat2, double lng2) {
            float[] result = new float[1];
            Location.distanceBetween(lat1, lng1, lat2, lng2, result);
            return result[0];
        }
    }

    /** Where the device is: Tiananmen, about 900 m from 华远贸易 and 10 km from 北京创新科技. */
    static final double LAT = 39.9087;
    static final double LNG = 116.3975;

    @Before
    public void locateDevice() {
        // The app's list cache is a process-wide singleton: start each test without an earlier test's lists.
        ReflectionHelpers.setStaticField(CacheManager.class, "instance", null);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void browseSearchAndFilterCustomers() {
        CustomerListActivity screen = openCrm(BOSS, "客户管理", CustomerListActivity.class);
        View list = page(screen, CustomerListFragment.class);
        assertTrue(await(() -> loaded(list, 4)));
        assertTrue(shows(screen, "共4个客户"));
        assertEquals(Arrays.asList("H", "华远贸易有限公司", "李娜", "893米", "超过一个月未联系"), row(list, "华远贸易有限公司"));
        assertTrue(row(list, "北京创新科技有限公司").containsAll(Arrays.asList("张伟", "10.79千米", "未联系")));

        type(screen, R.id.tv_search_chance, "明辉");
        ((TextView) list.findViewById(R.id.tv_search_chance)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(rowsOf(list).toString(), await(() -> loaded(list, 1) && row(list, "上海明辉商贸有限公司") != null));

        tap(screen, R.id.btn_clear_search);
        assertTrue(await(() -> loaded(list, 4)));
        tap(screen, R.id.tv_select);
        tapRow(popup(), "与我距离");
        tapRow(popup().findViewById(R.id.lv_right), "1公里以内");
        press(popup(), R.id.btn_ensure_condition);
        assertTrue(await(() -> loaded(list, 1) && row(list, "华远贸易有限公司") != null));
        assertTrue(shows(screen, "共1个客户"));
    }

    @Test
    public void customersOfChosenColleague() {
        CustomerListActivity screen = openCrm(BOSS, "客户管理", CustomerListActivity.class);
        View list = page(screen, CustomerListFragment.class);
        assertTrue(await(() -> loaded(list, 4)));
        tap(screen, R.id.tv_structure_selection);
        ExecutorSelectActivity picker = next(ExecutorSelectActivity.class);
        View team = page(picker, ExecutorTeamFragment.class);
        assertTrue(await(() -> row(team, "李娜") != null));
        tapRow(team, "李娜");
        tap(picker, R.id.menu_save);
        returnResult(screen, picker);

        assertTrue(await(() -> loaded(list, 2)));
        assertTrue(row(list, "华远贸易有限公司") != null && row(list, "上海明辉商贸有限公司") != null);
    }

    @Test
    public void newCustomersOfAReportDay() {
        MainActivity main = logIn(BOSS);
        // as a report's statistics open it for its new customers: 李娜's daily report of 2025-01-03
        ParamFromReportDetail report = new ParamFromReportDetail();
        report.setsId(2);
        report.setReportTime(1735900000);
        report.setWorkReportType(1);
        CustomerListActivity screen = (CustomerListActivity) Screens.open(new Intent(main, CustomerListActivity.class)
                .putExtra("param_from_report_detail", report));
        View list = page(screen, CustomerListFragment.class);
        assertTrue(await(() -> loaded(list, 1) && row(list, "上海明辉商贸有限公司") != null));
        assertFalse(screen.findViewById(R.id.tabs).isShown() || screen.findViewById(R.id.menu_add).isShown()
                || list.findViewById(R.id.tv_structure_selection).isShown());
    }

    @Test
    public void followedCustomersTab() {
        CustomerListActivity screen = openCrm(COLLEAGUE, "客户管理", CustomerListActivity.class);
        View followed = page(screen, CustomerFocusFragment.class);
        assertTrue(await(() -> loaded(followed, 2) && shows(screen, "共2个客户")));
        assertTrue(row(followed, "华远贸易有限公司").containsAll(Arrays.asList("李娜", "893米")));
        assertTrue(row(followed, "上海明辉商贸有限公司") != null);
        // 李娜 sees her own two customers only
        assertTrue(await(() -> loaded(page(screen, CustomerListFragment.class), 2)));
    }

    @Test
    public void c3c32_addCustomerWithCustomFieldsAndMapAddress() {
        CustomerListActivity screen = openCrm(BOSS, "客户管理", CustomerListActivity.class);
        View list = page(screen, CustomerListFragment.class);
        assertTrue(await(() -> loaded(list, 4)));
        tap(screen, R.id.menu_add);
        tapRow(popup(), "新建客户");
        CustomerAddActivity add = next(CustomerAddActivity.class);
        // the template's fields: own labels, a hidden row, the custom fields; the address of where the device is
        assertTrue(await(() -> shows(add, "主营业务:") && shows(add, "合作意向:")));
        assertTrue(shows(add, "联系电话:") && !add.findViewById(R.id.lay_customer_zip_code).isShown());
        assertTrue(await(() -> "北京市东城区东长安街天安门".equals(text(add, R.id.ed_address))));

        type(add, R.id.ed_name, "中关村软件园");
        tap(add, R.id.tv_scale);
        tapRow(dialog(), "大型");
        type(add, R.id.ed_phone, "010-82826666");
        ((TextView) fieldRow(add, "主营业务:").findViewById(R.id.ed_content)).setText("软件外包");
        fieldRow(add, "合作意向:").findViewById(R.id.tv_content).performClick();
        tapRow(dialog(), "中");

        tap(add, R.id.tv_location_set);
        SearchLocationMapActivity map = next(SearchLocationMapActivity.class);
        type(map, R.id.ed_address, "中关村");
        LatLng zhongguancun = new LatLng(39.9835, 116.3165);
        // the search needs the city of the point's first lookup: tapped again until the map moves there
        assertTrue(await(() -> {
            tap(map, R.id.btn_search);
            return zhongguancun.equals(((MapView) map.findViewById(R.id.baidu_map)).getMap().getMapStatus().target);
        }));
        // the map settles there and looks up the address of its centre
        assertTrue(await(() -> "北京市海淀区中关村大街27号".equals(ReflectionHelpers.getField(map, "address"))));
        tap(map, R.id.menu_save);
        returnResult(add, map);
        assertEquals("北京市海淀区中关村大街27号", text(add, R.id.ed_address));

        tap(add, R.id.menu_save);
        awaitToast("添加成功");
        returnResult(screen, add);
        assertTrue(await(() -> loaded(list, 5) && row(list, "中关村软件园") != null));
        JSONObject saved = server.store().record("customer", 7);
        assertEquals(Arrays.asList("中关村软件园", 1, 1, "北京市", "海淀区", 1),
                Arrays.asList(saved.getString("name"), saved.getIntValue("scale"), saved.getIntValue("staffId"),
                        saved.getString("city"), saved.getString("district"), saved.getIntValue("templateId")));
        assertEquals(39.9835, saved.getDoubleValue("latitude"), 1e-6);
        assertEquals("[{\"name\":\"电话\",\"telNum\":\"010-82826666\"}]", saved.getString("phone"));
        assertEquals(Arrays.asList("软件外包", "中"), Arrays.asList(saved.getJSONObject("redundantField").getString("attr1"),
                saved.getJSONObject("redundantField").getString("attr2")));
    }

    @Test
    public void addCustomerByScanningBusinessCard() throws Exception {
        CustomerListActivity screen = openCrm(BOSS, "客户管理", CustomerListActivity.class);
        View list = page(screen, CustomerListFragment.class);
        assertTrue(await(() -> loaded(list, 4)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(screen, R.id.menu_add);
        tapRow(popup(), "扫描名片");
        photographCard(screen, opened(null), CARD);
        CustomerAddActivity add = afterUpload(CustomerAddActivity.class);
        assertTrue(await(() -> "杭州云帆网络科技有限公司".equals(text(add, R.id.ed_name))));
        assertTrue(shows(add, "13966667777") && shows(add, "0571-88887777") && shows(add, "www.yunfan.example.com")
                && "杭州市西湖区文三路90号".equals(text(add, R.id.ed_address)));
        fieldRow(add, "合作意向:").findViewById(R.id.tv_content).performClick();
        tapRow(dialog(), "高");
        tap(add, R.id.menu_save);
        awaitToast("添加成功");
        returnResult(screen, add);

        assertTrue(await(() -> row(list, "杭州云帆网络科技有限公司") != null));
        JSONObject saved = server.store().record("customer", 7);
        assertEquals("[{\"name\":\"手机\",\"telNum\":\"13966667777\"},{\"name\":\"电话\",\"telNum\":\"0571-88887777\"}]",
                saved.getString("phone"));
    }

    @Test
    public void cardWithoutCodeIsNotRead() throws Exception {
        CustomerListActivity screen = openCrm(BOSS, "客户管理", CustomerListActivity.class);
        assertTrue(await(() -> loaded(page(screen, CustomerListFragment.class), 4)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(screen, R.id.menu_add);
        tapRow(popup(), "扫描名片");
        photographCard(screen, opened(null), null);
        CustomerAddActivity add = afterUpload(CustomerAddActivity.class);
        awaitToast("获取名片信息失败,请重新拍照");
        assertTrue(add.isFinishing());
        assertEquals(6, server.store().records("customer").size());
    }

    @Test
    public void customerDetailFollowAndItsJumps() {
        CustomerDetailActivity detail = openCustomer(BOSS, "华远贸易有限公司");
        assertTrue(shows(detail, "李娜"));
        // its opportunity, contract and two payments (from the seed)
        assertEquals(Arrays.asList("1", "1", "2"), Arrays.asList(((TextView) detail.findViewById(R.id.tv_sale_chance_num)).getText().toString(),
                ((TextView) detail.findViewById(R.id.tv_contract_num)).getText().toString(), ((TextView) detail.findViewById(R.id.tv_payment_num)).getText().toString()));
        TextView follow = (TextView) detail.findViewById(R.id.tv_follow);
        tap(detail, R.id.tv_follow);
        assertTrue(await(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.ic_concern_customers_pressed));
        assertTrue(server.store().record("customer", 1).getJSONArray("focusStaffIds").contains(1));
        tap(detail, R.id.tv_follow);
        assertTrue(await(() -> shadowOf(follow.getBackground()).getCreatedFromResId() == R.drawable.ic_concern_customers_nor));
        assertFalse(server.store().record("customer", 1).getJSONArray("focusStaffIds").contains(1));

        int[] jumps = {R.id.lay_sale_chance, R.id.lay_contract, R.id.lay_payment, R.id.tv_add_customer_visit};
        Class<?>[] screens = {SaleChanceListActivity.class, ContractListActivity.class, PaymentListActivity.class,
                CustomerVisitAddActivity.class};
        for (int i = 0; i < jumps.length; i++) {
            tap(detail, jumps[i]);
            assertEquals(1, ((Customer) opened(screens[i]).getParcelableExtra("customer")).getId());
        }
        tap(detail, R.id.menu_edit);
        // the boss keeps his customers: no return to the pool
        assertEquals(Arrays.asList("编辑客户", "添加拜访记录", "内部转发"), names(rowsOf(popup())));
        tapRow(popup(), "内部转发");
        assertEquals("华远贸易有限公司", ((Customer) opened(RecentConversationActivity.class).getParcelableExtra("businessData")).getName());
    }

    @Test
    public void customerDetailShowsItsVisitsAndOpensItsOwnRecords() {
        CustomerDetailActivity detail = openCustomer(BOSS, "华远贸易有限公司");
        // the visits of 李娜 and 王强 to this customer, not 李娜's visit to 上海明辉
        View visits = detail.findViewById(R.id.lv_visit_record);
        assertTrue(await(() -> rowsOf(visits).size() == 2));
        assertTrue(findText(detail, "介绍新产品，客户有采购意向") != null && findText(detail, "送样品并演示安装") != null);
        tapRow(visits, "送样品并演示安装");
        CustomerVisitDetailActivity visit = next(CustomerVisitDetailActivity.class);
        assertTrue(await(() -> shows(visit, "采购部 采购经理: 陈明")));

        // each jump lists this customer's records only (from the seed: its opportunity, contract and two payments)
        Object[][] jumps = {{R.id.lay_sale_chance, SaleChanceListActivity.class, "考勤系统升级项目", "门禁改造项目"},
                {R.id.lay_contract, ContractListActivity.class, "考勤设备采购合同", "CRM软件年费合同"},
                {R.id.lay_payment, PaymentListActivity.class, "考勤设备采购合同", "CRM软件年费合同"}};
        for (Object[] jump : jumps) {
            tap(detail, (Integer) jump[0]);
            Activity list = next((Class<? extends Activity>) jump[1]);
            assertTrue(jump[2].toString(), await(() -> shows(list, (String) jump[2])));
            assertFalse(shows(list, (String) jump[3]) || shows(list, "CRM软件采购"));
        }
    }

    @Test
    public void newVisitFromCustomerDetailJoinsItsVisits() {
        CustomerDetailActivity detail = openCustomer(COLLEAGUE, "华远贸易有限公司");
        // 李娜 sees her own visit to it, not 王强's
        View visits = detail.findViewById(R.id.lv_visit_record);
        assertTrue(await(() -> rowsOf(visits).size() == 1 && findText(detail, "介绍新产品，客户有采购意向") != null));
        tap(detail, R.id.tv_add_customer_visit);
        CustomerVisitAddActivity form = next(CustomerVisitAddActivity.class);
        assertTrue(shows(form, "华远贸易有限公司"));
        type(form, R.id.tv_memo, "回访安装效果");
        tap(form, R.id.btn_save);
        awaitToast("保存成功");
        returnResult(detail, form);
        assertTrue(await(() -> rowsOf(visits).size() == 2 && findText(detail, "回访安装效果") != null));
        JSONObject saved = server.store().record("visit", 4);
        assertEquals(Arrays.asList(1, 2, "回访安装效果"), Arrays.asList(saved.getIntValue("customerId"), saved.getIntValue("staffId"), saved.getString("memo")));
    }

    @Test
    public void customerFullInfoTraceAndContacts() {
        CustomerDetailActivity detail = openCustomer(COLLEAGUE, "华远贸易有限公司");
        tap(detail, R.id.lay_customer_detail);
        CustomerInfoDetailActivity info = next(CustomerInfoDetailActivity.class);
        assertTrue(await(() -> shows(info, "进出口贸易")));
        for (String shown : new String[]{"华远", "企业客户", "中型", "互联网", "四星", "电话: 010-88886666", "李娜",
                "联系电话:", "主营业务:", "合作意向:", "高"}) {
            assertTrue(shown, shows(info, shown));
        }
        assertFalse(info.findViewById(R.id.lay_info_zip_code).isShown());
        assertTrue(await(() -> findText(info, "李娜 致电联系人 陈明") != null));
        assertTrue(findText(info, "李娜 新建客户 华远贸易有限公司") != null && findText(info, "李娜 添加联系人 刘洋") != null);
        View contacts = page(info, CustomerContactFragment.class);
        assertTrue(await(() -> loaded(contacts, 2)));

        longTapRow(contacts, "陈明");
        tapRow(dialog(), "删除联系人");
        awaitToast("删除成功");
        assertTrue(await(() -> loaded(contacts, 1) && row(contacts, "刘洋") != null));
        assertEquals(null, server.store().record("contact", 1));
    }

    @Test
    public void editCustomerFromDetailMenu() {
        CustomerDetailActivity detail = openCustomer(BOSS, "华远贸易有限公司");
        tap(detail, R.id.menu_edit);
        tapRow(popup(), "编辑客户");
        CustomerAddActivity edit = next(CustomerAddActivity.class);
        assertTrue(await(() -> shows(edit, "进出口贸易")));
        assertTrue(shows(edit, "编辑客户") && shows(edit, "华远") && shows(edit, "中型") && shows(edit, "高")
                && shows(edit, "010-88886666") && shows(edit, "北京市东城区王府井大街100号"));

        type(edit, R.id.ed_name, "华远国际贸易有限公司");
        fieldRow(edit, "合作意向:").findViewById(R.id.tv_content).performClick();
        tapRow(dialog(), "低");
        tap(edit, R.id.menu_save);
        awaitToast("修改成功");
        returnResult(detail, edit);

        assertTrue(shows(detail, "华远国际贸易有限公司"));
        JSONObject saved = server.store().record("customer", 1);
        assertEquals(Arrays.asList("华远国际贸易有限公司", "低", "进出口贸易", 2, 2), Arrays.asList(saved.getString("name"),
                saved.getJSONObject("redundantField").getString("attr2"), saved.getJSONObject("redundantField").getString("attr1"),
                saved.getIntValue("staffId"), saved.getIntValue("scale")));
        assertEquals(6, server.store().records("customer").size());
    }

    @Test
    public void returnCustomerToPublicPool() {
        CustomerDetailActivity detail = openCustomer(COLLEAGUE, "华远贸易有限公司");
        tap(detail, R.id.menu_edit);
        tapRow(popup(), "退回公海池");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(detail::isFinishing));
        JSONObject customer = server.store().record("customer", 1);
        assertEquals(Arrays.asList(1, 0), Arrays.asList(customer.getIntValue("isPublic"), customer.getIntValue("staffId")));
        returnResult(customers, detail);
        View list = page(customers, CustomerListFragment.class);
        assertEquals(1, rowsOf(list).size());
        assertTrue(shows(customers, "共1个客户"));
    }

    @Test
    public void publicPoolDialogVariantClaims() {
        CustomerListActivity screen = openCrm(COLLEAGUE, "客户管理", CustomerListActivity.class);
        View mine = page(screen, CustomerListFragment.class);
        assertTrue(await(() -> loaded(mine, 2)));
        // nothing opens this variant: shown over the customer list, which it refreshes when closed
        PublicCustomerListFragment pool = PublicCustomerListFragment.newInstance(LAT, LNG);
        pool.setTargetFragment(fragment(screen, CustomerListFragment.class), 0);
        pool.show(screen.getSupportFragmentManager(), "pool");
        assertTrue(await(() -> pool.getView() != null && loaded(pool.getView(), 2)));
        assertTrue(row(pool.getView(), "北京绿源农业有限公司").contains("2.01千米"));

        tapInRow(pool.getView(), "北京绿源农业有限公司", R.id.add_imageView);
        assertEquals(1, rowsOf(pool.getView()).size());
        assertTrue(await(() -> server.store().record("customer", 6).getIntValue("staffId") == 2));
        pool.dismiss();
        assertTrue(await(() -> loaded(mine, 3) && row(mine, "北京绿源农业有限公司") != null));
    }

    @Test
    public void publicPoolSearchNearbyAndClaim() {
        CustomerListActivity screen = openCrm(COLLEAGUE, "客户管理", CustomerListActivity.class);
        View mine = page(screen, CustomerListFragment.class);
        assertTrue(await(() -> loaded(mine, 2)));
        tap(screen, R.id.menu_add);
        tapRow(popup(), "公海客户池");
        PublicCustomerListActivity pool = next(PublicCustomerListActivity.class);
        View list = page(pool, PublicCustomerPoolFragment.class);
        assertTrue(await(() -> loaded(list, 2) && shows(pool, "共2个客户")));
        assertTrue(row(list, "北京绿源农业有限公司").contains("2.01千米"));

        type(pool, R.id.tv_search_chance, "海天");
        ((TextView) list.findViewById(R.id.tv_search_chance)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> loaded(list, 1) && row(list, "深圳海天电子有限公司") != null));
        tap(pool, R.id.btn_clear_search);
        assertTrue(await(() -> loaded(list, 2)));
        tap(pool, R.id.tv_select);
        tapRow(popup(), "与我距离");
        tapRow(popup().findViewById(R.id.lv_right), "3公里以内");
        press(popup(), R.id.btn_ensure_condition);
        assertTrue(await(() -> loaded(list, 1) && row(list, "北京绿源农业有限公司") != null));

        tapInRow(list, "北京绿源农业有限公司", R.id.add_imageView);
        awaitToast("添加成功");
        assertTrue(await(() -> loaded(list, 0)));
        assertEquals(Arrays.asList(0, 2), Arrays.asList(server.store().record("customer", 6).getIntValue("isPublic"),
                server.store().record("customer", 6).getIntValue("staffId")));
        tap(pool, R.id.menu_back);
        returnResult(screen, pool);
        assertTrue(await(() -> loaded(mine, 3) && row(mine, "北京绿源农业有限公司") != null));
    }

    @Test
    public void multiSelectCustomersAsOpportunityFormOpensIt() {
        MainActivity main = logIn(BOSS);
        // SaleChanceAddActivity's partner row opens it for customers of type 2
        Activity picker = Screens.open(new Intent(main, CustomerMultiSelectActivity.class).putExtra("type", 2));
        View list = picker.getWindow().getDecorView();
        assertTrue(await(() -> loaded(list, 1) && row(list, "王建国") != null));
        tapRow(list, "王建国");
        tap(picker, R.id.menu_save);

        assertTrue(picker.isFinishing());
        List<Customer> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("customer_list");
        assertEquals(Arrays.asList(4, "王建国"), Arrays.asList(chosen.get(0).getId(), chosen.get(0).getName()));
        assertEquals(1, chosen.size());
    }

    @Test
    public void browseSearchFilterAndDeleteContacts() {
        ContactListActivity screen = openCrm(BOSS, "联系人", ContactListActivity.class);
        View list = page(screen, ContactListFragment.class);
        assertTrue(await(() -> loaded(list, 4) && shows(screen, "共4个联系人")));
        assertTrue(row(list, "陈明").containsAll(Arrays.asList("华远贸易有限公司", "中层")));

        search(screen, "赵");
        assertTrue(await(() -> loaded(list, 1) && row(list, "赵静") != null));
        tap(screen, R.id.tv_select);
        tapRow(popup(), "联系人级别");
        tapRow(popup().findViewById(R.id.lv_right), "中层");
        press(popup(), R.id.btn_ensure_condition);
        assertTrue(await(() -> loaded(list, 2) && row(list, "陈明") != null && row(list, "赵静") != null));

        tap(screen, R.id.tv_structure_selection);
        ExecutorSelectActivity picker = next(ExecutorSelectActivity.class);
        View team = page(picker, ExecutorTeamFragment.class);
        assertTrue(await(() -> row(team, "李娜") != null));
        tapRow(team, "李娜");
        tap(picker, R.id.menu_save);
        returnResult(screen, picker);
        // 李娜's contacts of the middle level
        assertTrue(await(() -> loaded(list, 1) && row(list, "陈明") != null));

        longTapRow(list, "陈明");
        tapRow(dialog(), "删除联系人");
        awaitToast("删除成功");
        // the list reloads, still of the middle level
        assertTrue(await(() -> loaded(list, 1) && row(list, "赵静") != null));
        assertEquals(3, server.store().records("contact").size());
    }

    @Test
    public void c10c12_addContactPickingCustomerAndMapAddress() {
        ContactAddActivity add = openCrm(COLLEAGUE, "添加联系人", ContactAddActivity.class);
        type(add, R.id.ed_name, "周婷");
        type(add, R.id.ed_job, "财务主管");
        tap(add, R.id.tv_level);
        tapRow(dialog(), "基层");
        type(add, R.id.ed_phone, "010-63334444");
        tap(add, R.id.tv_name);
        TelephoneTypeSelectActivity types = next(TelephoneTypeSelectActivity.class);
        tapRow(types.getWindow().getDecorView(), "工作电话");
        returnResult(add, types);
        assertEquals("工作电话", text(add, R.id.tv_name));

        tap(add, R.id.lay_relative_customer);
        press(popup(), R.id.tv_select);
        CustomerSelectActivity picker = next(CustomerSelectActivity.class);
        assertTrue(await(() -> rowsOf(picker.getWindow().getDecorView()).size() == 2));
        search(picker, "明辉");
        assertTrue(await(() -> rowsOf(picker.getWindow().getDecorView()).size() == 1));
        tapRow(picker.getWindow().getDecorView(), "上海明辉商贸有限公司");
        returnResult(add, picker);
        assertEquals("上海明辉商贸有限公司", text(add, R.id.tv_relative_customer));

        tap(add, R.id.tv_location_set);
        SearchLocationMapActivity map = next(SearchLocationMapActivity.class);
        // no point given: the map goes to where the device is and looks up its address
        assertTrue(await(() -> "北京市东城区东长安街天安门".equals(ReflectionHelpers.getField(map, "address"))));
        tap(map, R.id.menu_save);
        returnResult(add, map);
        assertEquals("北京市东城区东长安街天安门", text(add, R.id.ed_address));

        tap(add, R.id.menu_save);
        awaitToast("添加成功");
        assertTrue(add.isFinishing());
        JSONObject saved = server.store().record("contact", 5);
        assertEquals(Arrays.asList("周婷", 3, "上海明辉商贸有限公司", "财务主管", 3, 2, "北京市东城区东长安街天安门"),
                Arrays.asList(saved.getString("name"), saved.getIntValue("customerId"), saved.getString("customerName"),
                        saved.getString("position"), saved.getIntValue("level"), saved.getIntValue("staffId"), saved.getString("address")));
        assertEquals("[{\"name\":\"工作电话\",\"telNum\":\"010-63334444\"}]", saved.getString("phone"));
    }

    @Test
    public void editContactFromDetailMenu() {
        ContactListActivity screen = openCrm(COLLEAGUE, "联系人", ContactListActivity.class);
        View list = page(screen, ContactListFragment.class);
        assertTrue(await(() -> row(list, "刘洋") != null));
        tapRow(list, "刘洋");
        ContactDetailActivity detail = next(ContactDetailActivity.class);
        assertTrue(await(() -> shows(detail, "总经办 总经理")));
        // his only number is listed to call
        assertNotNull(UserActions.find(detail.findViewById(R.id.lay_telephone_container), "13922223333"));
        tap(detail, R.id.menu_edit);
        tapRow(popup(), "编辑联系人");
        ContactAddActivity edit = next(ContactAddActivity.class);
        assertTrue(shows(edit, "编辑联系人") && shows(edit, "华远贸易有限公司") && shows(edit, "13922223333"));
        type(edit, R.id.ed_job, "董事长");
        tap(edit, R.id.menu_save);
        awaitToast("修改成功");
        returnResult(detail, edit);

        assertTrue(shows(detail, "总经办 董事长"));
        assertEquals("董事长", server.store().record("contact", 2).getString("position"));
        assertEquals(4, server.store().records("contact").size());
    }

    @Test
    public void importContactFromPhoneBook() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ContactListActivity screen = openCrm(COLLEAGUE, "联系人", ContactListActivity.class);
        View list = page(screen, ContactListFragment.class);
        assertTrue(await(() -> loaded(list, 3)));
        tap(screen, R.id.menu_add);
        press(popup(), R.id.tv_contact_from);
        Intent pick = opened(null);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        ContactAddActivity add = next(ContactAddActivity.class);
        assertTrue(shows(add, "郑浩") && shows(add, "zhenghao@example.com") && shows(add, "13811112222")
                && shows(add, "01066667777"));

        tap(add, R.id.lay_relative_customer);
        press(popup(), R.id.tv_select);
        CustomerSelectActivity picker = next(CustomerSelectActivity.class);
        assertTrue(await(() -> row(picker.getWindow().getDecorView(), "华远贸易有限公司") != null));
        tapRow(picker.getWindow().getDecorView(), "华远贸易有限公司");
        returnResult(add, picker);
        tap(add, R.id.menu_save);
        awaitToast("添加成功");
        returnResult(screen, add);
        assertTrue(await(() -> loaded(list, 4) && row(list, "郑浩") != null));
        assertEquals("[{\"name\":\"手机\",\"telNum\":\"13811112222\"},{\"name\":\"手机\",\"telNum\":\"01066667777\"}]",
                server.store().record("contact", 5).getString("phone"));
    }

    @Test
    public void newCustomerFromContactFormThenContactRules() {
        ContactAddActivity add = openCrm(BOSS, "添加联系人", ContactAddActivity.class);
        tap(add, R.id.menu_save);
        awaitToast("请输入联系人姓名");
        type(add, R.id.ed_name, "吴磊");
        tap(add, R.id.menu_save);
        awaitToast("请为联系人关联客户");

        tap(add, R.id.lay_relative_customer);
        press(popup(), R.id.tv_add);
        CustomerAddActivity customer = next(CustomerAddActivity.class);
        assertTrue(await(() -> shows(customer, "合作意向:")));
        type(customer, R.id.ed_name, "天津港航物流有限公司");
        fieldRow(customer, "合作意向:").findViewById(R.id.tv_content).performClick();
        tapRow(dialog(), "中");
        tap(customer, R.id.menu_save);
        awaitToast("添加成功");
        returnResult(add, customer);
        assertEquals("天津港航物流有限公司", text(add, R.id.tv_relative_customer));

        tap(add, R.id.menu_save);
        awaitToast("请输入联系人电话");
        type(add, R.id.ed_phone, "13988889999");
        type(add, R.id.ed_email, "wulei-at-example");
        tap(add, R.id.menu_save);
        awaitToast("邮箱格式不正确");
        assertEquals(4, server.store().records("contact").size());
        type(add, R.id.ed_email, "wulei@gh.example.com");
        tap(add, R.id.menu_save);
        assertTrue(await(add::isFinishing));
        assertEquals(7, server.store().record("contact", 5).getIntValue("customerId"));
    }

    @Test
    public void addContactByScanningBusinessCard() throws Exception {
        ContactListActivity screen = openCrm(BOSS, "联系人", ContactListActivity.class);
        View list = page(screen, ContactListFragment.class);
        assertTrue(await(() -> loaded(list, 4)));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(screen, R.id.menu_add);
        press(popup(), R.id.tv_contact_scan);
        photographCard(screen, opened(null), CARD);
        ContactAddFromScanActivity add = afterUpload(ContactAddFromScanActivity.class);
        assertTrue(await(() -> "钱伟".equals(text(add, R.id.ed_name))));
        assertTrue(shows(add, "杭州云帆网络科技有限公司") && shows(add, "销售总监") && shows(add, "13966667777")
                && shows(add, "0571-88887777") && shows(add, "qianwei@yunfan.example.com"));
        tapRow(dialog(), "企业联系人");
        tap(add, R.id.menu_save);
        awaitToast("添加成功");
        returnResult(screen, add);

        assertTrue(await(() -> row(list, "钱伟") != null && row(list, "钱伟").contains("杭州云帆网络科技有限公司")));
        JSONObject customer = server.store().record("customer", 7);
        JSONObject contact = server.store().record("contact", 5);
        assertEquals(Arrays.asList("杭州云帆网络科技有限公司", 1, 1), Arrays.asList(customer.getString("name"),
                customer.getIntValue("staffId"), customer.getIntValue("isIndividual")));
        assertEquals(Arrays.asList("钱伟", 7, "销售总监", "杭州市西湖区文三路90号"), Arrays.asList(contact.getString("name"),
                contact.getIntValue("customerId"), contact.getString("position"), contact.getString("address")));
    }

    @Test
    public void contactDetailCallAndCallRecords() {
        ContactListActivity screen = openCrm(COLLEAGUE, "联系人", ContactListActivity.class);
        View list = page(screen, ContactListFragment.class);
        assertTrue(await(() -> row(list, "陈明") != null));
        tapRow(list, "陈明");
        ContactDetailActivity detail = next(ContactDetailActivity.class);
        assertTrue(await(() -> shows(detail, "工作电话:") && shows(detail, "010-88886668")));
        for (String shown : new String[]{"陈明", "采购部 采购经理", "华远贸易有限公司", "13911112222", "中层",
                "chenming@huayuan.example.com", "10001", "负责年度采购"}) {
            assertTrue(shown, shows(detail, shown));
        }
        View records = page(detail, ContactCallRecordFragment.class);
        assertTrue(await(() -> loaded(records, 2)));

        tap(detail, R.id.tv_call);
        Intent dial = opened(null);
        assertEquals(Arrays.asList(Intent.ACTION_DIAL, "tel:13911112222"), Arrays.asList(dial.getAction(), dial.getDataString()));
        assertTrue(await(() -> loaded(page(detail, ContactCallRecordFragment.class), 3)));
        JSONObject call = server.store().record("callRecord", 3);
        assertEquals(Arrays.asList(1, 2, 1), Arrays.asList(call.getIntValue("contactId"), call.getIntValue("staffId"), call.getIntValue("customerId")));
    }

    @Test
    public void colleagueCustomerMenuAndClaimRefusedWhenTaken() {
        CustomerDetailActivity detail = openCustomer(COLLEAGUE, "华远贸易有限公司");
        tap(detail, R.id.menu_edit);
        assertEquals(Arrays.asList("编辑客户", "退回公海池", "添加拜访记录", "内部转发"), names(rowsOf(popup())));

        tapRow(popup(), "添加拜访记录");
        opened(CustomerVisitAddActivity.class);
        tap(customers, R.id.menu_add);
        tapRow(popup(), "公海客户池");
        PublicCustomerListActivity pool = next(PublicCustomerListActivity.class);
        View list = page(pool, PublicCustomerPoolFragment.class);
        assertTrue(await(() -> loaded(list, 2)));
        // meanwhile the boss takes 深圳海天 from the pool
        server.store().record("customer", 5).put("isPublic", 0);
        server.store().record("customer", 5).put("staffId", 1);
        tapInRow(list, "深圳海天电子有限公司", R.id.add_imageView);
        awaitToast("客户已不在公海池中");
        awaitToast("添加失败");
        assertEquals(2, rowsOf(list).size());
        assertEquals(1, server.store().record("customer", 5).getIntValue("staffId"));
    }

    @Test
    public void customerFormRulesAndServerRefusal() {
        CustomerListActivity screen = openCrm(COLLEAGUE, "客户管理", CustomerListActivity.class);
        // 李娜 has no subordinates: no colleague filter
        assertFalse(page(screen, CustomerListFragment.class).findViewById(R.id.tv_structure_selection).isShown());
        tap(screen, R.id.menu_add);
        tapRow(popup(), "新建客户");
        CustomerAddActivity add = next(CustomerAddActivity.class);
        assertTrue(await(() -> shows(add, "合作意向:")));
        tap(add, R.id.menu_save);
        awaitToast("请输入客户名称");
        type(add, R.id.ed_name, "北京创新科技有限公司");
        tap(add, R.id.menu_save);
        awaitToast("请选择合作意向");
        fieldRow(add, "合作意向:").findViewById(R.id.tv_content).performClick();
        tapRow(dialog(), "高");
        tap(add, R.id.menu_save);
        awaitToast("客户名称已存在");
        assertFalse(add.isFinishing());
        assertEquals(6, server.store().records("customer").size());
    }

    /** The phone's address book: one contact, 郑浩, with two numbers and an e-mail address. */
    public static class PhoneBook extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor rows = new MatrixCursor(projection);
            if (uri.toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString())) {
                if ("1".equals(uri.getLastPathSegment())) {
                    rows.addRow(new Object[]{"1", "郑浩"});
                }
            } else if (selectionArgs != null && "1".equals(selectionArgs[0])) {
                if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
                    rows.addRow(new Object[]{"138 1111 2222"});
                    rows.addRow(new Object[]{"010 6666 7777"});
                } else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
                    rows.addRow(new Object[]{"zhenghao@example.com"});
                }
            }
            return rows;
        }
    }

    /** The customer list that openCustomer went through. */
    private CustomerListActivity customers;

    /** Opens the customer list from the CRM tab and taps the customer's row. */
    private CustomerDetailActivity openCustomer(String mobile, String name) {
        customers = openCrm(mobile, "客户管理", CustomerListActivity.class);
        View list = page(customers, CustomerListFragment.class);
        assertTrue(await(() -> row(list, name) != null));
        tapRow(list, name);
        CustomerDetailActivity detail = next(CustomerDetailActivity.class);
        // the counts come with the detail's reply
        assertTrue(await(() -> text(detail, R.id.tv_sale_chance_num).length() > 0));
        return detail;
    }

    /** The intent that the app started last: a screen of this class (not opened here: another area's), or (null) an app of the device. */
    static Intent opened(Class<?> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing was opened", started != null);
        if (screen != null) {
            assertEquals(screen.getName(), started.getComponent().getClassName());
        }
        return started;
    }

    static final String CARD = "BEGIN:VCARD\nVERSION:3.0\nFN:钱伟\nORG:杭州云帆网络科技有限公司\nTITLE:销售总监\n"
            + "TEL;TYPE=CELL:13966667777\nTEL;TYPE=WORK:0571-88887777\nEMAIL:qianwei@yunfan.example.com\n"
            + "ADR;TYPE=WORK:;;杭州市西湖区文三路90号;;;;\nURL:www.yunfan.example.com\nEND:VCARD";

    /** Takes the photo that the camera intent asks for: a business card with its vCard in a QR code (null: a blank one). */
    static void photographCard(Activity screen, Intent camera, String card) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix code = card == null ? new BitMatrix(600) : new QRCodeWriter().encode(card, BarcodeFormat.QR_CODE, 600, 600, hints);
        BufferedImage photo = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                photo.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ImageIO.write(photo, "png", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's fragment of this class. */
    static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        page(screen, type);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The card photo was uploaded: the progress screen showed, and the screen that reads the card opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T afterUpload(Class<T> screen) {
        List<String> started = new ArrayList<String>();
        Intent[] reader = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(i.getComponent().getClassName());
                reader[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : reader[0];
            }
            return reader[0] != null;
        });
        assertEquals(new HashSet<String>(Arrays.asList(DialogProgressActivity.class.getName(), screen.getName())),
                new HashSet<String>(started));
        return (T) Screens.open(reader[0]);
    }

    /** The view of the screen's fragment of this class (a pager page or a container's fragment). */
    static View page(FragmentActivity screen, Class<? extends Fragment> type) {
        View[] found = new View[1];
        await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment.getView();
                }
            }
            return found[0] != null;
        });
        assertTrue("no " + type.getSimpleName() + " on " + screen, found[0] != null);
        return found[0];
    }

    /** The rows of the first list under root, each as the visible texts its row view shows. */
    static List<List<String>> rowsOf(View root) {
        AdapterView<?> list = listUnder(root);
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collectTexts(list.getAdapter().getView(i, null, (ViewGroup) list), texts);
            rows.add(texts);
        }
        return rows;
    }

    /** True when the list under root shows this many rows and its pull-to-refresh spinner has gone (as a user waits for it). */
    static boolean loaded(View root, int rows) {
        List<PtrFrameLayout> frames = new ArrayList<PtrFrameLayout>();
        collectFrames(root, frames);
        for (PtrFrameLayout frame : frames) {
            if ((byte) ReflectionHelpers.getField(frame, "mStatus") != 1) {
                return false;
            }
        }
        return rowsOf(root).size() == rows;
    }

    private static void collectFrames(View view, List<PtrFrameLayout> frames) {
        if (view instanceof PtrFrameLayout) {
            frames.add((PtrFrameLayout) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFrames(((ViewGroup) view).getChildAt(i), frames);
            }
        }
    }

    /** The texts of the first row of the list under root that shows this text, or null. */
    static List<String> row(View root, String text) {
        for (List<String> row : rowsOf(root)) {
            if (row.contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** Taps the row that shows this text in the list under root, as a user scrolls to it and taps it. */
    static void tapRow(View root, String text) {
        AdapterView<?> list = listUnder(root);
        List<List<String>> rows = rowsOf(root);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows);
    }

    /** The first shown list under root whose rows show something, else the first shown list. */
    private static AdapterView<?> listUnder(View root) {
        List<AdapterView<?>> lists = new ArrayList<AdapterView<?>>();
        collectLists(root, lists);
        for (AdapterView<?> list : lists) {
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                return list;
            }
        }
        return lists.isEmpty() ? null : lists.get(0);
    }

    private static void collectLists(View view, List<AdapterView<?>> lists) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            lists.add((AdapterView<?>) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the view with this id in the row that shows this text in the list under root. */
    static void tapInRow(View root, String text, int id) {
        AdapterView<?> list = listUnder(root);
        List<List<String>> rows = rowsOf(root);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.getAdapter().getView(i, null, (ViewGroup) list).findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows);
    }

    /** Long-presses the row that shows this text in the list under root. */
    static void longTapRow(View root, String text) {
        AdapterView<?> list = listUnder(root);
        List<List<String>> rows = rowsOf(root);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, (ViewGroup) list), i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + ": " + rows);
    }

    /** The first shown text view under the screen whose text holds this part, or null. */
    static TextView findText(Activity screen, String part) {
        List<TextView> found = new ArrayList<TextView>();
        collectTextViews(screen.getWindow().getDecorView(), part, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collectTextViews(View view, String part, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTextViews(((ViewGroup) view).getChildAt(i), part, found);
            }
        }
    }

    /** The form row (a custom field's) whose label shows this text. */
    static View fieldRow(Activity screen, String label) {
        View tag = UserActions.find(screen.getWindow().getDecorView(), label);
        assertTrue("no field " + label, tag != null);
        return (View) tag.getParent();
    }

    /** The first text of each row. */
    static List<String> names(List<List<String>> rows) {
        List<String> names = new ArrayList<String>();
        for (List<String> row : rows) {
            names.add(row.get(0));
        }
        return names;
    }

    /** Taps the view with this id under root (in a popup or dialog). */
    static void press(View root, int id) {
        assertTrue("not shown", root.findViewById(id).isShown());
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
