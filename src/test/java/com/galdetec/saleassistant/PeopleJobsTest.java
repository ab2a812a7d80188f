package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.answerNext;
import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.dialog;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.look;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.popup;
import static com.galdetec.saleassistant.UserActions.returnResult;
import static com.galdetec.saleassistant.UserActions.search;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapItem;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.activity.InviteActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ContactListActivity;
import com.galdetec.saleassistant.activity.crm.ContractListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerSelectActivity;
import com.galdetec.saleassistant.activity.crm.PaymentListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceSelectActivity;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.activity.platform.AddressBookActivity;
import com.galdetec.saleassistant.activity.platform.AddressBookAddActivity;
import com.galdetec.saleassistant.activity.platform.AddressBookDetailActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitAddActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailListActivity;
import com.galdetec.saleassistant.activity.platform.EmployeeDetailActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.activity.platform.MyTeamActivity;
import com.galdetec.saleassistant.activity.platform.SignInLocationMapActivity;
import com.galdetec.saleassistant.activity.platform.SignListActivity;
import com.galdetec.saleassistant.activity.platform.SignStatisticsActivity;
import com.galdetec.saleassistant.activity.platform.SignStatisticsDetailActivity;
import com.galdetec.saleassistant.activity.platform.SignTraceActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportListActivity;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.helper.VoicePlayer;
import com.galdetec.saleassistant.service.SubmitLocationService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The platform people and places jobs, each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PeopleJobsTest.ShadowGallery.class, PeopleJobsTest.ShadowPlaces.class, PeopleJobsTest.ShadowMicrophone.class})
public class PeopleJobsTest extends JobsTest {

    @Before
    public void noPlaceKnown() {
        ShadowPlaces.found = null;
    }

    @Test
    public void myTeamByDepartmentSearchAndColleagueMenu() {
        MyTeamActivity team = openPlatform(logIn(BOSS), "我的团队", MyTeamActivity.class);
        ListView members = (ListView) team.findViewById(R.id.listview);
        assertTrue(await(() -> members.getCount() == 4 && shows(team, "李娜")));

        search(team, "王");
        assertTrue(await(() -> members.getCount() == 1 && shows(team, "王强")));

        tap(team, R.id.tv_structure_selection);
        ExecutorSelectActivity select = next(ExecutorSelectActivity.class);
        assertTrue(await(() -> shows(select, "销售部")));
        tapItem(select.getWindow().getDecorView(), "销售部");
        returnResult(team, select);
        assertTrue(await(() -> members.getCount() == 2 && shows(team, "李娜") && shows(team, "王强")));

        tapItem(team.getWindow().getDecorView(), "李娜");
        View menu = popup();
        assertTrue(await(() -> find(menu, "考勤记录") != null && find(menu, "销售部——销售经理") != null));
        tapItem(menu, "考勤记录");
        SignListActivity signs = next(SignListActivity.class);
        assertEquals("[2]", signs.getIntent().getStringExtra("filterStaffIdsFromTeam"));
        assertTrue(await(() -> shows(signs, "北京市海淀区中关村大街1号")));
        assertFalse(signs.findViewById(R.id.lay_sigh_head).isShown());

        tapItem(team.getWindow().getDecorView(), "李娜");
        tapItem(popup(), "拜访记录");
        CustomerVisitActivity visits = next(CustomerVisitActivity.class);
        ListView visitStaff = (ListView) visits.findViewById(R.id.listview);
        assertTrue(await(() -> visitStaff.getCount() == 1 && shows(visits, "李娜")));
    }

    @Test
    public void d1d25_colleagueMenuOpensTheirReportsOpportunitiesContractsAndPayments() {
        MyTeamActivity team = openPlatform(logIn(BOSS), "我的团队", MyTeamActivity.class);
        assertTrue(await(() -> shows(team, "李娜")));
        // each list shows 李娜's records (her daily and weekly reports among them), none of the boss's
        Object[][] menus = {{"工作汇报", WorkReportListActivity.class, "拜访了两家客户，整理了报价单。", "本周签下一份服务合同。", "审批了三份合同。", "本周完成两份合同审批。"},
                {"销售机会", SaleChanceListActivity.class, "考勤系统升级项目", "门禁改造项目", "CRM软件采购", "CRM软件采购"},
                {"合同记录", ContractListActivity.class, "考勤设备采购合同", "考勤设备采购合同", "CRM软件年费合同", "CRM软件年费合同"},
                {"回款记录", PaymentListActivity.class, "考勤设备采购合同", "考勤设备采购合同", "CRM软件年费合同", "CRM软件年费合同"}};
        for (Object[] menu : menus) {
            tapItem(team.getWindow().getDecorView(), "李娜");
            tapItem(popup(), (String) menu[0]);
            Activity list = next((Class<? extends Activity>) menu[1]);
            assertEquals("[2]", list.getIntent().getStringExtra("filterStaffIdsFromTeam"));
            assertTrue(menu[0].toString(), await(() -> shows(list, (String) menu[2]) && shows(list, (String) menu[3])));
            assertFalse(shows(list, (String) menu[4]) || shows(list, (String) menu[5]));
        }
    }

    @Test
    public void employeeProfileFromServer() {
        logIn(BOSS);
        Staff passed = new Staff();
        passed.setId(3);
        passed.setRealname("王强");
        // Nothing in the app opens the profile: it is opened with the "staff" extra that its code reads.
        Activity profile = Screens.open(new Intent(RuntimeEnvironment.getApplication(), EmployeeDetailActivity.class).putExtra("staff", (Parcelable) passed));
        assertTrue(await(() -> shows(profile, "wangqiang@example.com")));
        assertTrue(shows(profile, "王强") && shows(profile, "销售部") && shows(profile, "销售代表") && shows(profile, "13800000003"));

        passed.setId(99);
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), EmployeeDetailActivity.class).putExtra("staff", (Parcelable) passed));
        awaitToast("该员工不存在");
    }

    @Test
    public void inviteMembersByPhoneNumberAndFromContacts() {
        logIn(BOSS);
        // Nothing in the app opens the invite screen: it is opened as it is declared.
        Activity invite = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class));
        tap(invite, R.id.lay_add_tel);
        ((TextView) phoneRow(invite, 0).findViewById(R.id.ed_phone)).setText("139 0000 0005");
        tap(invite, R.id.lay_add_tel);
        phoneRow(invite, 1).findViewById(R.id.tv_from_contact).performClick();
        Intent pick = shadowOf(invite).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        PhoneContacts.picked = new String[]{"13900000006", "孙丽"};
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(invite).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        assertEquals("孙丽", ((TextView) phoneRow(invite, 1).findViewById(R.id.tv_name)).getText().toString());
        tap(invite, R.id.enterButton_textView);

        awaitToast("邀请已发出");
        assertTrue(invite.isFinishing());
        List<String> invited = new ArrayList<String>();
        for (JSONObject record : server.store().records("invite")) {
            invited.add(record.getString("mobile"));
        }
        assertEquals(Arrays.asList("13900000005", "13900000006"), invited);
    }

    @Test
    public void inviteRefusesAWrongNumber() {
        logIn(BOSS);
        Activity invite = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class));
        tap(invite, R.id.lay_add_tel);
        ((TextView) phoneRow(invite, 0).findViewById(R.id.ed_phone)).setText("12345");
        tap(invite, R.id.enterButton_textView);

        awaitToast("手机号格式不正确：12345");
        assertFalse(invite.isFinishing());
        assertTrue(server.store().records("invite").isEmpty());
    }

    @Test
    public void addressBookListByDepartmentAndSearch() {
        AddressBookActivity book = openPlatform(logIn(COLLEAGUE), "通讯录", AddressBookActivity.class);
        assertTrue(await(() -> shows(book, "王强")));
        ViewPager pager = (ViewPager) book.findViewById(R.id.vp_my_team_member);
        View members = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        View departments = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        ListView memberList = (ListView) members.findViewById(R.id.lv_address_book);
        assertTrue(memberList.getCount() == 4 && find(members, "李娜") != null && find(members, "张伟") == null);

        search(book, "张");
        assertTrue(await(() -> memberList.getCount() == 1 && find(members, "张伟") != null));
        tap(book, R.id.btn_clear_search);
        assertTrue(await(() -> find(members, "李娜") != null));

        pager.setCurrentItem(1);
        // Departments in descending name order, only the first one open.
        assertTrue(find(departments, "销售部") != null && find(departments, "王强") != null);
        assertTrue(find(departments, "总经办") != null && find(departments, "张伟") == null);
        search(book, "张");
        assertTrue(await(() -> find(departments, "张伟") != null && find(departments, "销售部") == null));
    }

    @Test
    public void addressBookEntryDetailAndCall() {
        AddressBookActivity book = openPlatform(logIn(COLLEAGUE), "通讯录", AddressBookActivity.class);
        assertTrue(await(() -> shows(book, "李娜")));
        tapItem(book.getWindow().getDecorView(), "李娜");
        AddressBookDetailActivity detail = next(AddressBookDetailActivity.class);
        assertTrue(await(() -> shows(detail, "座机:") && shows(detail, "010-62000002")));
        assertTrue(shows(detail, "lina@example.com") && shows(detail, "销售经理"));

        ViewGroup phones = (ViewGroup) detail.findViewById(R.id.lay_staff_telephone_container);
        phones.getChildAt(0).findViewById(R.id.iv_telephone).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void addAddressBookEntry() {
        MainActivity main = logIn(BOSS);
        AddressBookActivity book = openPlatform(main, "通讯录", AddressBookActivity.class);
        tap(book, R.id.menu_add);
        AddressBookAddActivity add = next(AddressBookAddActivity.class);
        type(add, R.id.ed_name, "周杰");
        ((TextView) phoneRow(add, 0).findViewById(R.id.ed_phone)).setText("13900000007");
        tap(add, R.id.btn_save);
        awaitToast(add.getString(R.string.please_set_address_book_depart));

        tap(add, R.id.lay_department);
        View departments = dialog();
        assertTrue(await(() -> find(departments, "销售部") != null));
        tapItem(departments, "销售部");
        type(add, R.id.ed_position, "销售代表");
        type(add, R.id.ed_email, "zhoujie@example.com");
        tap(add, R.id.btn_save);
        awaitToast("保存成功");
        assertTrue(add.isFinishing());

        JSONObject entry = server.store().record("addressBook", 5);
        assertEquals(Arrays.asList("周杰", "销售部", "销售代表", "[{\"name\":\"手机\",\"telNum\":\"13900000007\"}]"),
                Arrays.asList(entry.getString("name"), entry.getString("department"), entry.getString("position"), entry.getString("mobile")));
        AddressBookActivity again = openPlatform(main, "通讯录", AddressBookActivity.class);
        assertTrue(await(() -> shows(again, "周杰")));
    }

    @Test
    public void signInWithPhotoThenHistoryAndMap() throws Exception {
        setLocation(39.9836, 116.3108, "北京市海淀区中关村大街27号");
        SignListActivity signs = openPlatform(logIn(COLLEAGUE), "签到", SignListActivity.class);
        assertTrue(await(() -> shows(signs, "北京市海淀区中关村大街1号")));
        settle(signs);
        takePhoto(signs, R.id.btn_sign_photo);

        awaitToast("签到成功");
        JSONObject signIn = server.store().record("signIn", 7);
        assertEquals(Arrays.asList(2, 1, "北京市海淀区中关村大街27号", 39.9836), Arrays.asList(signIn.getIntValue("staffId"),
                signIn.getIntValue("hasImg"), signIn.getString("address"), signIn.getDoubleValue("latitude")));
        assertNotNull(server.store().file(signIn.getString("imgUrl").replace(server.url(), "")));
        assertTrue(await(() -> shows(signs, "北京市海淀区中关村大街27号")));

        tapItem(signs.getWindow().getDecorView(), "北京市海淀区中关村大街27号");
        SignInLocationMapActivity map = next(SignInLocationMapActivity.class);
        LatLng centre = ((MapView) map.findViewById(R.id.baidu_map)).getMap().getMapStatus().target;
        assertEquals(Arrays.asList(39.9836, 116.3108), Arrays.asList(centre.latitude, centre.longitude));
    }

    @Test
    public void longPressSignsInOnlyWithAFix() {
        SignListActivity signs = openPlatform(logIn(COLLEAGUE), "签到", SignListActivity.class);
        // The company does not ask for background location records.
        assertNull(startedService(SubmitLocationService.class));
        View button = signs.findViewById(R.id.btn_sign);
        press(button, MotionEvent.ACTION_DOWN);
        awaitToast("地理位置获取失败，请稍后再试");
        press(button, MotionEvent.ACTION_UP);
        assertEquals(6, server.store().records("signIn").size());

        setLocation(39.9087, 116.4619, "北京市朝阳区建国路88号");
        press(button, MotionEvent.ACTION_DOWN);
        awaitToast("签到成功");
        press(button, MotionEvent.ACTION_UP);
        JSONObject signIn = server.store().record("signIn", 7);
        assertEquals(Arrays.asList(2, 0, 116.4619), Arrays.asList(signIn.getIntValue("staffId"), signIn.getIntValue("hasImg"), signIn.getDoubleValue("longitude")));
    }

    @Test
    public void subordinatesAttendanceDayDetailAndTrace() {
        SignListActivity signs = openPlatform(logIn(BOSS), "签到", SignListActivity.class);
        tap(signs, R.id.menu_order);
        SignStatisticsActivity statistics = next(SignStatisticsActivity.class);
        int day = 1748822400; // 2025-06-02, when 李娜 signed in three times and the others did not
        String date = DateUtils.getString(day, DateUtils.FORMAT_DATE) + " " + DateUtils.getString(day, DateUtils.FORMAT_WEEK);
        assertTrue(await(() -> shows(statistics, date)));
        tapItem(statistics.getWindow().getDecorView(), date);

        SignStatisticsDetailActivity detail = next(SignStatisticsDetailActivity.class);
        assertTrue(await(() -> shows(detail, "李娜") && shows(detail, "王强")));
        assertTrue(shows(detail, "08:55") && shows(detail, "18:05"));
        tapItem(detail.getWindow().getDecorView(), "李娜");

        SignTraceActivity trace = next(SignTraceActivity.class);
        BaiduMap map = ((MapView) trace.findViewById(R.id.baidu_map)).getMap();
        assertTrue(await(() -> map.getMapStatus().target != null));
        assertEquals(39.9836, map.getMapStatus().target.latitude, 0);
        // A line through the three sign-ins and a marker on each.
        assertEquals(4, ((List<?>) ReflectionHelpers.getField(map, "overlays")).size());
    }

    @Test
    public void visitStatisticsPerStaffTheirVisitsAndChart() {
        CustomerVisitActivity visits = openPlatform(logIn(BOSS), "客户拜访", CustomerVisitActivity.class);
        ListView staff = (ListView) visits.findViewById(R.id.listview);
        assertTrue(await(() -> staff.getCount() == 4 && shows(visits, "李娜")));
        tapItem(visits.getWindow().getDecorView(), "李娜");
        CustomerVisitDetailListActivity list = next(CustomerVisitDetailListActivity.class);
        ListView herVisits = (ListView) list.findViewById(R.id.listview);
        assertTrue(await(() -> herVisits.getCount() == 2 && shows(list, "华远贸易有限公司") && shows(list, "上海明辉商贸有限公司")));
        // A manager reads a colleague's visit; only its author may edit it.
        tapItem(list.getWindow().getDecorView(), "上海明辉商贸有限公司");
        CustomerVisitDetailActivity detail = next(CustomerVisitDetailActivity.class);
        assertTrue(await(() -> shows(detail, "电话确认报价单")));
        tap(detail, R.id.menu_more);
        assertTrue(await(() -> find(popup(), "内部转发") != null));
        assertNull(find(popup(), "编辑"));

        ViewPager pager = (ViewPager) visits.findViewById(R.id.vp_customer);
        pager.setCurrentItem(1);
        WebView chart = (WebView) visits.findViewById(R.id.webView);
        // The centre server's chart page was given its parameters: the staff, all departments, this year.
        assertTrue(shadowOf(chart).getLastLoadedUrl().startsWith("javascript:getParam('{\"appParam\":1,\"departmentId\":0,\"num\":5,\"staffId\":1}'"));
    }

    @Test
    public void memberListsOnlyOwnVisits() {
        CustomerVisitActivity visits = openPlatform(logIn(COLLEAGUE), "客户拜访", CustomerVisitActivity.class);
        ListView list = (ListView) visits.findViewById(R.id.listview);
        assertTrue(await(() -> list.getCount() == 2 && shows(visits, "电话确认报价单")));
        assertFalse(shows(visits, "送样品并演示安装"));
    }

    @Test
    public void visitDetailCommentLikeForwardAndEdit() {
        CustomerVisitActivity visits = openPlatform(logIn(COLLEAGUE), "客户拜访", CustomerVisitActivity.class);
        assertTrue(await(() -> shows(visits, "电话确认报价单")));
        tapItem(visits.getWindow().getDecorView(), "电话确认报价单");
        CustomerVisitDetailActivity detail = next(CustomerVisitDetailActivity.class);
        assertTrue(await(() -> shows(detail, "市场部 市场专员: 孙磊")));
        assertTrue(shows(detail, "电话确认报价单") && shows(detail, "06月03日 拜访上海明辉商贸有限公司市场专员: 孙磊"));

        type(detail, R.id.ed_content, "报价单已发出");
        tap(detail, R.id.btn_send);
        assertTrue(await(() -> shows(detail, "报价单已发出")));
        tap(detail, R.id.tv_like);
        assertTrue(await(() -> shows(detail, "李娜")));
        JSONObject comment = server.store().records("comment").get(0);
        assertEquals(Arrays.asList(3, 2, "报价单已发出", "李娜"), Arrays.asList(comment.getIntValue("refType"),
                comment.getIntValue("refId"), comment.getString("content"), comment.getString("staffName")));
        assertEquals(2, server.store().records("like").get(0).getIntValue("staffId"));

        tap(detail, R.id.menu_more);
        View menu = popup();
        assertTrue(await(() -> find(menu, "编辑") != null && find(menu, "内部转发") != null));
        tapItem(menu, "内部转发");
        Intent forward = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecentConversationActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(2, ((CustomerVisit) forward.getParcelableExtra("businessData")).getId());

        tap(detail, R.id.menu_more);
        tapItem(popup(), "编辑");
        CustomerVisitAddActivity edit = next(CustomerVisitAddActivity.class);
        assertTrue(shows(edit, "上海明辉商贸有限公司") && shows(edit, "孙磊"));
        type(edit, R.id.tv_memo, "报价单已确认，下周签约");
        tap(edit, R.id.btn_save);
        awaitToast("保存成功");
        returnResult(detail, edit);
        assertTrue(shows(detail, "报价单已确认，下周签约"));
        assertEquals(Arrays.asList("报价单已确认，下周签约", 2, 3), Arrays.asList(server.store().record("visit", 2).getString("memo"),
                server.store().record("visit", 2).getIntValue("visitWay"), server.store().records("visit").size()));
    }

    @Test
    public void backgroundLocationUploadFromLoginToLogout() {
        for (Object config : server.store().companyLists(1).getJSONArray("companyConfig_list")) {
            if ("allowBgLocationRecord".equals(((JSONObject) config).getString("configName"))) {
                ((JSONObject) config).put("configValue", "1");
            }
        }
        setLocation(39.9042, 116.4074, "北京市东城区东长安街");
        MainActivity main = logIn(COLLEAGUE);
        Intent started = startedService(SubmitLocationService.class);
        assertNotNull(started);
        Robolectric.buildService(SubmitLocationService.class, started).create().startCommand(0, 1);

        assertTrue(await(() -> server.store().records("signIn").size() == 7));
        JSONObject fix = server.store().record("signIn", 7);
        assertEquals(Arrays.asList(2, 0, "北京市东城区东长安街", 116.4074), Arrays.asList(fix.getIntValue("staffId"),
                fix.getIntValue("hasImg"), fix.getString("address"), fix.getDoubleValue("longitude")));
        // A second fix within the reporting interval is not sent.
        setLocation(39.9087, 116.4619, "北京市朝阳区建国路88号");
        look();
        assertEquals(7, server.store().records("signIn").size());

        logOut(main);
        assertEquals(SubmitLocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void recordVisitWithPickersPhotoAndVoiceThenSeeItsMedia() throws Exception {
        setLocation(39.9087, 116.4619, "北京市朝阳区建国路88号");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The phone's download manager, which the visit screens fetch voice notes with.
        PackageInfo downloadManager = new PackageInfo();
        downloadManager.packageName = "com.android.providers.downloads";
        downloadManager.applicationInfo = new ApplicationInfo();
        downloadManager.applicationInfo.packageName = downloadManager.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloadManager);
        CustomerVisitActivity visits = openPlatform(logIn(COLLEAGUE), "客户拜访", CustomerVisitActivity.class);
        tap(visits, R.id.menu_add);
        CustomerVisitAddActivity form = next(CustomerVisitAddActivity.class);
        assertTrue(await(() -> shows(form, "北京市朝阳区建国路88号")));
        pick(form, R.id.lay_company, CustomerSelectActivity.class, "华远贸易有限公司");
        pick(form, R.id.lay_contact, ContactListActivity.class, "陈明");
        pick(form, R.id.lay_sale_chance, SaleChanceSelectActivity.class, "考勤系统升级项目");
        assertTrue(shows(form, "华远贸易有限公司") && shows(form, "陈明") && shows(form, "考勤系统升级项目"));
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
        type(form, R.id.tv_memo, "现场演示考勤系统");

        tap(form, R.id.iv_pick_image);
        answerNext(form, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile("visit.jpg"))));
        ViewGroup photos = (ViewGroup) form.findViewById(R.id.lay_photo_container);
        assertTrue(await(() -> photos.getChildCount() == 1));
        View record = form.findViewById(R.id.iv_record);
        press(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100);
        press(record, MotionEvent.ACTION_UP);
        assertTrue(await(() -> form.findViewById(R.id.lay_voice_container).isShown()));
        assertEquals("1\"", ((TextView) form.findViewById(R.id.tv_voice_length)).getText().toString());
        tap(form, R.id.btn_save);

        awaitToast("保存成功");
        returnResult(visits, form);
        JSONObject visit = server.store().record("visit", 4);
        assertEquals(Arrays.asList(2, "华远贸易有限公司", "陈明", "考勤系统升级项目", 2, "现场演示考勤系统", "北京市朝阳区建国路88号"),
                Arrays.asList(visit.getIntValue("staffId"), visit.getString("customerName"), visit.getString("contactName"),
                        visit.getString("opportunityName"), visit.getIntValue("visitWay"), visit.getString("memo"), visit.getString("address")));
        assertEquals("image", server.store().file(visit.getJSONArray("images").getString(0).replace(server.url(), "")).type);
        assertEquals("voice", server.store().file(visit.getString("video").replace(server.url(), "")).type);
        assertTrue(await(() -> shows(visits, "现场演示考勤系统")));

        tapItem(visits.getWindow().getDecorView(), "现场演示考勤系统");
        CustomerVisitDetailActivity detail = next(CustomerVisitDetailActivity.class);
        assertTrue(await(() -> shows(detail, "采购部 采购经理: 陈明")));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.lay_photo_container)).getChildCount());
        finishDownloads(detail);
        View voice = detail.findViewById(R.id.lay_voice_container);
        assertTrue(await(voice::isShown));
        assertEquals("1\"", ((TextView) detail.findViewById(R.id.tv_voice_length)).getText().toString());
        voice.performClick();
        assertTrue(VoicePlayer.isPlaying);
        voice.performClick();
        assertFalse(VoicePlayer.isPlaying);
    }

    @Test
    public void visitFormKeepsDraftAndNeedsACustomer() {
        CustomerVisitActivity visits = openPlatform(logIn(COLLEAGUE), "客户拜访", CustomerVisitActivity.class);
        tap(visits, R.id.menu_add);
        CustomerVisitAddActivity form = next(CustomerVisitAddActivity.class);
        type(form, R.id.tv_memo, "洽谈续约");
        form.finish();
        tap(visits, R.id.menu_add);
        CustomerVisitAddActivity again = next(CustomerVisitAddActivity.class);
        assertEquals("洽谈续约", ((TextView) again.findViewById(R.id.tv_memo)).getText().toString());

        tap(again, R.id.btn_save);
        awaitToast("请先选择拜访客户");
        assertEquals(3, server.store().records("visit").size());
    }

    /** Taps the form's row that opens a picker, picks the list row with this text and returns to the form. */
    private static void pick(Activity form, int row, Class<? extends Activity> picker, String text) {
        tap(form, row);
        Activity list = next(picker);
        assertTrue(await(() -> shows(list, text)));
        tapItem(list.getWindow().getDecorView(), text);
        returnResult(form, list);
    }

    /**
     * Plays the phone's download manager: each queued download is fetched from the stand-in into its
     * destination and announced as complete; the media player can play what it fetched.
     */
    private static void finishDownloads(Activity screen) throws IOException {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        assertTrue(downloads.getRequestCount() > 0);
        for (long id = 0; id <= downloads.getRequestCount(); id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            if (request == null) {
                continue;
            }
            File file = new File(shadowOf(request).getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** The intent of the service of this class that the app started, or null. */
    private static Intent startedService(Class<?> service) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The user waits until the screen's list has ended its refresh, and looks at it. */
    private static void settle(Activity screen) {
        PtrFrameLayout list = (PtrFrameLayout) screen.findViewById(R.id.store_house_ptr_frame);
        look();
        assertTrue(await(() -> !list.isRefreshing()));
        look();
    }

    /** Sets the phone's location fix and what the geocoder answers for it. */
    private static void setLocation(double latitude, double longitude, String address) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        ShadowPlaces.found = new Address(Locale.CHINA);
        ShadowPlaces.found.setAdminArea("北京市");
        ShadowPlaces.found.setLocality("北京市");
        ShadowPlaces.found.setAddressLine(0, address);
    }

    /** Taps the screen's camera button and answers as the camera does: the photo is written where it was asked for. */
    private static void takePhoto(Activity screen, int button) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(screen, button);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** A photo in the phone's picture folder. */
    private static File photoFile(String name) throws IOException {
        return writePhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name));
    }

    private static File writePhoto(File photo) throws IOException {
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        return photo;
    }

    private static void press(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** The i-th phone row of a PhoneListFragment or TelephoneListFragment on the screen. */
    private static View phoneRow(Activity screen, int i) {
        return ((ViewGroup) screen.findViewById(R.id.lay_telephone_container)).getChildAt(i);
    }

    /** The phone's contacts, as PhoneListFragment reads a picked one: its number and display name. */
    public static class PhoneContacts extends ReadOnlyProvider {
        static String[] picked;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{projection[0].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? picked[0] : picked[1]});
            return cursor;
        }
    }

    /**
     * The phone's gallery: it keeps no copy of a camera photo (Robolectric's image decoder cannot read a file
     * on SDK 35), which MediaStore answers with null; the screens then upload the camera's file itself.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowGallery {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description) {
            return null;
        }
    }

    /** The phone's geocoder: every place it is asked about is at the address that setLocation gave. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        static Address found;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            listener.onGeocode(found == null ? new ArrayList<Address>() : Arrays.asList(found));
        }
    }

    /** The phone's microphone: a recording holds AMR frames (silence) for as long as it ran. */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophone extends ShadowMediaRecorder {
        private long startedAt;

        @Override
        @Implementation
        protected void start() {
            super.start();
            startedAt = System.currentTimeMillis();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes(StandardCharsets.ISO_8859_1));
                for (long frame = 0; frame < (System.currentTimeMillis() - startedAt) / 20; frame++) {
                    out.write(0x3C);
                    out.write(new byte[31]);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
