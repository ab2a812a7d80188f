package com.galdetec.saleassistant;

import static com.galdetec.saleassistant.UserActions.next;
import static com.galdetec.saleassistant.UserActions.resetApp;
import static com.galdetec.saleassistant.UserActions.tap;
import static com.galdetec.saleassistant.UserActions.type;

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
