package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.returnTo;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapItem;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.InviteActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.platform.AddressBookActivity;
import com.galdetec.saleassistant.activity.platform.AddressBookAddActivity;
import com.galdetec.saleassistant.activity.platform.AddressBookDetailActivity;
import com.galdetec.saleassistant.activity.platform.EmployeeDetailActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.activity.platform.MyTeamActivity;
import com.galdetec.saleassistant.activity.platform.SignListActivity;
import com.galdetec.saleassistant.entity.Staff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The platform people and places jobs (survey/jobs.md D1-D11), each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends JobsTest {

    @Test
    public void d1_myTeamByDepartmentSearchAndColleagueMenu() {
        MyTeamActivity team = openPlatform(logIn(BOSS), "我的团队", MyTeamActivity.class);
        assertTrue(await(() -> shows(team, "李娜") && shows(team, "王强")));

        search(team, "王");
        assertTrue(await(() -> !shows(team, "李娜")));
        assertTrue(shows(team, "王强"));

        tap(team, R.id.tv_structure_selection);
        ExecutorSelectActivity select = next(ExecutorSelectActivity.class);
        assertTrue(await(() -> shows(select, "销售部")));
        tapItem(select.getWindow().getDecorView(), "销售部");
        returnTo(team, select);
        assertTrue(await(() -> shows(team, "李娜") && shows(team, "王强") && !shows(team, "张伟")));
        System.out.println("SCREEN " + Screens.describe(team));

        tapItem(team.getWindow().getDecorView(), "李娜");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(await(() -> find(menu, "考勤记录") != null && find(menu, "销售部——销售经理") != null));
        tapItem(menu, "考勤记录");
        SignListActivity signs = next(SignListActivity.class);
        assertEquals("[2]", signs.getIntent().getStringExtra("filterStaffIdsFromTeam"));
        System.out.println("SCREEN " + Screens.describe(signs));
    }

    @Test
    public void d2_employeeProfileFromServer() {
        logIn(BOSS);
        Staff passed = new Staff();
        passed.setId(3);
        passed.setRealname("王强");
        // Nothing in the app opens the profile: it is opened with the "staff" extra that its code reads.
        Activity profile = Screens.open(new Intent(RuntimeEnvironment.getApplication(), EmployeeDetailActivity.class).putExtra("staff", (Parcelable) passed));
        assertTrue(await(() -> shows(profile, "wangqiang@example.com")));
        assertTrue(shows(profile, "王强") && shows(profile, "销售部") && shows(profile, "销售代表"));

        passed.setId(99);
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), EmployeeDetailActivity.class).putExtra("staff", (Parcelable) passed));
        awaitToast("该员工不存在");
    }

    @Test
    public void d3_inviteMembersByPhoneNumberAndFromContacts() {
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
    public void d3_inviteRefusesAWrongNumber() {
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
    public void d4_addressBookListByDepartmentAndSearch() {
        AddressBookActivity book = openPlatform(logIn(COLLEAGUE), "通讯录", AddressBookActivity.class);
        assertTrue(await(() -> shows(book, "王强")));
        ViewPager pager = (ViewPager) book.findViewById(R.id.vp_my_team_member);
        View members = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        View departments = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        assertTrue(find(members, "李娜") != null && find(members, "张伟") == null);

        search(book, "张");
        assertTrue(await(() -> find(members, "张伟") != null && find(members, "李娜") == null));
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
    public void d5_addressBookEntryDetailAndCall() {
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
    public void d6_addAddressBookEntry() {
        MainActivity main = logIn(BOSS);
        AddressBookActivity book = openPlatform(main, "通讯录", AddressBookActivity.class);
        tap(book, R.id.menu_add);
        AddressBookAddActivity add = next(AddressBookAddActivity.class);
        type(add, R.id.ed_name, "周杰");
        ((TextView) phoneRow(add, 0).findViewById(R.id.ed_phone)).setText("13900000007");
        tap(add, R.id.btn_save);
        awaitToast(add.getString(R.string.please_set_address_book_depart));

        tap(add, R.id.lay_department);
        View departments = ShadowDialog.getLatestDialog().getWindow().getDecorView();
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

    /** Taps the platform tab's menu item with this title and returns the screen it opens. */
    private static <T extends Activity> T openPlatform(MainActivity main, String title, Class<T> screen) {
        tap(main, R.id.main_radio_platform);
        tapText(main, title);
        return next(screen);
    }

    /** Types into the screen's search box and presses the keyboard's search key. */
    private static void search(Activity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.tv_search_chance);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The i-th phone row of a PhoneListFragment or TelephoneListFragment on the screen. */
    private static View phoneRow(Activity screen, int i) {
        return ((ViewGroup) screen.findViewById(R.id.lay_telephone_container)).getChildAt(i);
    }

    /** The phone's contacts, as PhoneListFragment reads a picked one: its number and display name. */
    public static class PhoneContacts extends ContentProvider {
        static String[] picked;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{projection[0].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? picked[0] : picked[1]});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
