package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.resetApp;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.tapText;
import static com.galdetec.saleassistant.UserActions.type;

import android.app.Activity;
import android.widget.RadioGroup;

import com.galdetec.saleassistant.activity.LoginActivity;
import com.galdetec.saleassistant.activity.MainActivity;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/** What the job tests share: a fresh stand-in and app state per test, and logging in from the app's start. */
abstract class JobsTest {

    static final String BOSS = "13800000001";
    static final String COLLEAGUE = "13800000002";
    static final String PASSWORD = "123456";

    StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        resetApp();
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
    }

    @After
    public void stopStandIn() throws Exception {
        try {
            UserActions.awaitRequestsDone();
        } finally {
            server.stop();
            resetApp();
        }
    }

    /** Logs in, opens the CRM tab and taps the menu item; returns the screen it opens. */
    static <T extends Activity> T openCrm(String mobile, String item, Class<T> screen) {
        MainActivity main = logIn(mobile);
        ((RadioGroup) main.findViewById(R.id.main_menu_group)).getChildAt(1).performClick();
        tapText(main, item);
        return next(screen);
    }

    /** Taps the 工作平台 tab's menu item with this title and returns the screen it opens. */
    static <T extends Activity> T openPlatform(MainActivity main, String title, Class<T> screen) {
        tap(main, R.id.main_radio_platform);
        tapText(main, title);
        return next(screen);
    }

    /** Logs in and opens the 工作平台 tab's menu item with this title. */
    static <T extends Activity> T openPlatform(String mobile, String title, Class<T> screen) {
        return openPlatform(logIn(mobile), title, screen);
    }

    /** Starts the app at WelcomeActivity, logs in with the seed password and returns the main screen. */
    static MainActivity logIn(String mobile) {
        return logIn((LoginActivity) Screens.start(), mobile, PASSWORD);
    }

    /** Logs out from the Mine tab once the screens' requests have answered, as a user waits for them. */
    static LoginActivity logOut(MainActivity main) {
        UserActions.awaitRequestsDone();
        tap(main, R.id.main_radio_mine);
        tap(main, R.id.btn_mime_logout);
        return next(LoginActivity.class);
    }

    static MainActivity logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.et_login_name, mobile);
        type(login, R.id.et_login_password, password);
        tap(login, R.id.btn_login);
        return next(MainActivity.class);
    }
}
