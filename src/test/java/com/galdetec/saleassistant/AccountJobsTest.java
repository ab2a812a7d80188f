package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.await;
import static com.galdetec.saleassistant.UserActions.awaitToast;
import static com.galdetec.saleassistant.UserActions.find;
import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.shows;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.GetBackPwdActivity;
import com.galdetec.saleassistant.activity.LoginActivity;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.RegisterActivity;
import com.galdetec.saleassistant.activity.RegisterCheckActivity;
import com.galdetec.saleassistant.activity.RegisterWithCompanyActivity;
import com.galdetec.saleassistant.activity.ResetPasswordActivity;
import com.galdetec.saleassistant.activity.WelcomeActivity;
import com.galdetec.saleassistant.activity.mine.CompanySettingActivity;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.fragment.crm.CrmMenuFragment;
import com.galdetec.saleassistant.fragment.dynamic.DynamicFragment;
import com.galdetec.saleassistant.fragment.mine.MineFragment;
import com.galdetec.saleassistant.fragment.platform.PlatformMenuFragment;
import com.renbevik.ssms.SSMSManager;
import com.renbevik.ssms.SSMSService;
import com.renbevik.ssms.imcp.packet2.PacketErrorReq;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, each driven from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobsTest {

    private static final String NEW_MOBILE = "13900000001";

    @Test
    public void splashWithSavedLoginGoesToMainScreen() {
        AppPreferences saved = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        saved.setLoginUsername(BOSS);
        saved.setLoginPassword(PASSWORD);
        saved.setAutoLogin(true);

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        MainActivity main = next(MainActivity.class);

        assertTrue(shows(main, "张伟"));
        assertNotNull(server.store().sessionCode(1));
    }

    @Test
    public void savedLoginWithoutPasswordOpensLoginScreen() {
        AppPreferences saved = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        saved.setLoginUsername(BOSS);
        saved.setAutoLogin(true);

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(LoginActivity.class);
    }

    @Test
    public void loginShowsServerRefusalThenOpensBossTabs() {
        LoginActivity login = (LoginActivity) Screens.start();
        type(login, R.id.et_login_name, BOSS);
        type(login, R.id.et_login_password, "wrong-password");
        tap(login, R.id.btn_login);
        awaitToast("手机号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(server.store().sessionCode(1));

        type(login, R.id.et_login_password, PASSWORD);
        tap(login, R.id.btn_login);
        MainActivity main = next(MainActivity.class);

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_menu_group);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        Class<?>[] pages = {DynamicFragment.class, CrmMenuFragment.class, PlatformMenuFragment.class, MineFragment.class};
        assertEquals(pages.length, tabs.getChildCount());
        for (int i = 0; i < pages.length; i++) {
            tabs.getChildAt(i).performClick();
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.getClass().getSimpleName(), page.isVisible() && page.getView().isShown());
        }
        assertNotNull(server.store().sessionCode(1));
        assertEquals(Integer.valueOf(1), SaleAssistantApplication.getInstance().getCurStaff().getId());
        // The IM login was started (its service has no server here) and did not hold the job up.
        assertEquals(SSMSService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginWithServerUnreachableShowsNetworkError() {
        server.stop();
        LoginActivity login = (LoginActivity) Screens.start();
        type(login, R.id.et_login_name, BOSS);
        type(login, R.id.et_login_password, PASSWORD);
        tap(login, R.id.btn_login);

        awaitToast("网络异常");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerRefusesAMobileAlreadyRegistered() {
        LoginActivity login = (LoginActivity) Screens.start();
        tap(login, R.id.tv_register);
        RegisterCheckActivity check = next(RegisterCheckActivity.class);
        type(check, R.id.et_register_check_mobile, BOSS);
        tap(check, R.id.btn_register_check_captcha);

        awaitToast("该手机号已注册");
        assertNull(server.lastSmsCode(BOSS));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void a3a4_registerWithSmsCodeThenLoggedInWithoutCompany() {
        CompanySettingActivity setting = register(NEW_MOBILE, "王芳");

        assertTrue(shows(setting, setting.getString(R.string.set_company)));
        assertTrue(setting.findViewById(R.id.btn_company_setting).isShown());
        JSONObject user = server.store().userByMobile(NEW_MOBILE);
        assertEquals("王芳", user.getString("realname"));
        assertEquals(0, user.getIntValue("companyId"));
        assertTrue(server.store().hasPassword(NEW_MOBILE, PASSWORD));
        assertTrue(SaleAssistantApplication.getInstance().isLogin());
    }

    @Test
    public void registerWithCompanyName() {
        LoginActivity login = (LoginActivity) Screens.start();
        Intent registerForm = smsCheck(login, R.id.tv_register, NEW_MOBILE, RegisterActivity.class);
        // Nothing in the app opens RegisterWithCompanyActivity: it is opened here as the form after the SMS check.
        Activity form = Screens.open(registerForm.setClass(login, RegisterWithCompanyActivity.class));
        type(form, R.id.et_company_name, "星河科技");
        AutoCompleteTextView company = (AutoCompleteTextView) form.findViewById(R.id.et_company_name);
        assertTrue(await(() -> company.getAdapter() != null && company.getAdapter().getCount() == 1));
        assertEquals("星河科技有限公司", company.getAdapter().getItem(0));
        type(form, R.id.et_company_name, "星河科技有限公司");
        type(form, R.id.et_register_realname, "王芳");
        type(form, R.id.et_register_password, PASSWORD);
        type(form, R.id.et_register_confirm_password, PASSWORD);
        tap(form, R.id.btn_register_done);

        MainActivity main = next(MainActivity.class);
        assertTrue(shows(main, "王芳"));
        JSONObject user = server.store().userByMobile(NEW_MOBILE);
        assertEquals(1, user.getIntValue("companyId"));
        JSONObject staff = server.store().staffOf(user.getIntValue("id"), 1);
        assertEquals("member", server.store().role(staff.getIntValue("id")));
        assertNotNull(server.store().sessionCode(staff.getIntValue("id")));
    }

    @Test
    public void trialRefusesWrongCodeThenLogsInAsTrialStaff() {
        LoginActivity login = (LoginActivity) Screens.start();
        tap(login, R.id.btn_experience);
        RegisterCheckActivity check = next(RegisterCheckActivity.class);
        type(check, R.id.et_register_check_mobile, NEW_MOBILE);
        tap(check, R.id.btn_register_check_captcha);
        awaitToast(check.getString(R.string.captcha_send_success));
        String code = server.lastSmsCode(NEW_MOBILE);
        type(check, R.id.et_register_check_captcha, code.equals("000000") ? "111111" : "000000");
        tap(check, R.id.btn_register_check_next);
        awaitToast("验证码错误");
        assertNull(server.store().trialAccount(NEW_MOBILE));

        type(check, R.id.et_register_check_captcha, code);
        tap(check, R.id.btn_register_check_next);
        MainActivity main = next(MainActivity.class);

        JSONObject trial = server.store().trialAccount(NEW_MOBILE);
        String loginName = trial.getString("loginName");
        assertTrue(shows(main, loginName));
        JSONObject staff = server.store().staffOf(server.store().userByMobile(loginName).getIntValue("id"), 1);
        assertNotNull(server.store().sessionCode(staff.getIntValue("id")));
        assertEquals(staff.getInteger("id"), SaleAssistantApplication.getInstance().getCurStaff().getId());
    }

    @Test
    public void recoverForgottenPasswordThenLogIn() {
        LoginActivity login = (LoginActivity) Screens.start();
        Intent reset = smsCheck(login, R.id.tv_forget_password, COLLEAGUE, GetBackPwdActivity.class);
        Activity form = Screens.open(reset);
        type(form, R.id.et_new_password, "new-secret");
        type(form, R.id.et_confirm_new_password, "new-secret");
        tap(form, R.id.btn_change_password);
        awaitToast(form.getString(R.string.change_password_success));
        LoginActivity again = next(LoginActivity.class);

        assertTrue(server.store().hasPassword(COLLEAGUE, "new-secret"));
        MainActivity main = logIn(again, COLLEAGUE, "new-secret");
        assertTrue(shows(main, "李娜"));
    }

    @Test
    public void userWithoutCompanySetsNewCompany() {
        CompanySettingActivity setting = register(NEW_MOBILE, "王芳");
        type(setting, R.id.et_company_name, "新星贸易有限公司");
        tap(setting, R.id.btn_company_setting);
        MainActivity main = next(MainActivity.class);

        assertTrue(shows(main, "王芳"));
        assertEquals("新星贸易有限公司", SaleAssistantApplication.getInstance().getCurUser().getCompanyName());
        JSONObject company = server.store().companyByName("新星贸易有限公司");
        JSONObject user = server.store().userByMobile(NEW_MOBILE);
        assertEquals(company.getIntValue("id"), user.getIntValue("companyId"));
        JSONObject staff = server.store().staffOf(user.getIntValue("id"), company.getIntValue("id"));
        assertEquals("boss", server.store().role(staff.getIntValue("id")));
        assertNotNull(server.store().sessionCode(staff.getIntValue("id")));
    }

    @Test
    public void userWithoutCompanyJoinsExistingCompany() {
        CompanySettingActivity setting = register(NEW_MOBILE, "王芳");
        type(setting, R.id.et_company_name, "星河科技有限公司");
        tap(setting, R.id.btn_company_setting);
        awaitToast("已加入星河科技有限公司，请重新登录");
        LoginActivity login = next(LoginActivity.class);

        JSONObject user = server.store().userByMobile(NEW_MOBILE);
        assertEquals(1, user.getIntValue("companyId"));
        assertEquals("member", server.store().role(server.store().staffOf(user.getIntValue("id"), 1).getIntValue("id")));
        logIn(login, NEW_MOBILE, PASSWORD);
        assertEquals("星河科技有限公司", SaleAssistantApplication.getInstance().getCurUser().getCompanyName());
    }

    @Test
    public void changePasswordFromMineTab() {
        ResetPasswordActivity reset = openChangePassword(logIn(BOSS));
        type(reset, R.id.et_old_password, PASSWORD);
        type(reset, R.id.et_new_password, "654321");
        type(reset, R.id.et_confirm_new_password, "654321");
        tap(reset, R.id.btn_change_password);
        awaitToast(reset.getString(R.string.change_password_success));

        assertTrue(reset.isFinishing());
        assertTrue(server.store().hasPassword(BOSS, "654321"));
        assertFalse(server.store().hasPassword(BOSS, PASSWORD));
        assertEquals("654321", AppPreferences.getInstance(reset).getLoginPassword());
    }

    @Test
    public void logoutFromMineTabEndsSession() {
        MainActivity main = logIn(BOSS);
        tap(main, R.id.main_radio_mine);
        tap(main, R.id.btn_mime_logout);
        LoginActivity login = next(LoginActivity.class);

        assertTrue(await(() -> server.store().sessionCode(1) == null));
        assertEquals(0, server.store().staff(1).getIntValue("isLogin"));
        assertFalse(AppPreferences.getInstance(login).getAutoLogin());
        assertNull(AppPreferences.getInstance(login).getLoginStaffSession());
        assertEquals(BOSS, ((TextView) login.findViewById(R.id.et_login_name)).getText().toString());
    }

    @Test
    public void loggedInElsewhereNoticeOnLoginScreen() {
        logIn(BOSS);
        // What the IM library does when its server reports the account replaced by another login.
        SSMSManager.INSTANCE.getAccountManager().onReceivePacket(null, new PacketErrorReq(PacketErrorReq.Reason.REPLACED));
        LoginActivity login = next(LoginActivity.class);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNotNull(find(notice.getWindow().getDecorView(), "账号退出提醒"));
        assertNotNull(find(notice.getWindow().getDecorView(), "你的账号已经在别的地方登录"));
        assertFalse(AppPreferences.getInstance(login).getAutoLogin());
        assertFalse(SaleAssistantApplication.getInstance().isLogin());
    }

    @Test
    public void sessionEndedOnServerLeadsBackToWelcomeAndAutoLogin() {
        ResetPasswordActivity reset = openChangePassword(logIn(BOSS));
        String ended = server.store().sessionCode(1);
        server.store().endSession(1);
        type(reset, R.id.et_old_password, PASSWORD);
        type(reset, R.id.et_new_password, "654321");
        type(reset, R.id.et_confirm_new_password, "654321");
        tap(reset, R.id.btn_change_password);
        next(WelcomeActivity.class);

        assertTrue(reset.isFinishing());
        assertTrue(server.store().hasPassword(BOSS, PASSWORD));
        next(MainActivity.class);
        assertNotNull(server.store().sessionCode(1));
        assertFalse(ended.equals(server.store().sessionCode(1)));
    }

    /**
     * Taps the login screen's link to the SMS check, gets a code for the mobile, enters it and
     * returns the intent of the screen that the check opens.
     */
    private Intent smsCheck(LoginActivity login, int link, String mobile, Class<? extends Activity> expected) {
        tap(login, link);
        RegisterCheckActivity check = next(RegisterCheckActivity.class);
        type(check, R.id.et_register_check_mobile, mobile);
        tap(check, R.id.btn_register_check_captcha);
        awaitToast(check.getString(R.string.captcha_send_success));
        type(check, R.id.et_register_check_captcha, server.lastSmsCode(mobile));
        tap(check, R.id.btn_register_check_next);
        awaitToast(check.getString(R.string.captcha_verify_success));
        Intent started = shadowOf(check).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        assertEquals(mobile, started.getStringExtra("mobile"));
        return started;
    }

    /** Registers a new user from the login screen; without a company the app asks for one. */
    private CompanySettingActivity register(String mobile, String name) {
        LoginActivity login = (LoginActivity) Screens.start();
        Activity form = Screens.open(smsCheck(login, R.id.tv_register, mobile, RegisterActivity.class));
        type(form, R.id.et_register_realname, name);
        type(form, R.id.et_register_password, PASSWORD);
        type(form, R.id.et_register_confirm_password, PASSWORD);
        tap(form, R.id.btn_register_done);
        awaitToast(form.getString(R.string.register_success));
        CompanySettingActivity setting = next(CompanySettingActivity.class);
        assertEquals(Arrays.asList("login", 1), Arrays.asList(setting.getIntent().getStringExtra("from"),
                setting.getIntent().getIntExtra("editable", 0)));
        return setting;
    }

    private ResetPasswordActivity openChangePassword(MainActivity main) {
        tap(main, R.id.main_radio_mine);
        tapText(main, main.getResources().getStringArray(R.array.mine_menu_titles)[3]);
        return next(ResetPasswordActivity.class);
    }
}
