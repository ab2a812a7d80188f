/*
 * Splash screen that fades in the logo, initializes the push and Testin SDKs, and then decides
 * where to go. With network, navigateNext either logs in with the saved credentials through a
 * WelcomeLoginCallback or opens LoginActivity; without network, an error view appears whose click
 * is handled by HideSplashOnClickListener. startNextActivity holds every switch until splashDelay
 * has passed since startTime, then finishes all activities and starts the target.
 */
package com.galdetec.saleassistant.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarex.sdk.account.AccountService;
import com.soldarex.sdk.message.MessageService;
import com.igexin.sdk.PushManager;
import com.renbevik.ssms.utils.NetworkUtils;
import com.orhanobut.logger.Logger;
import com.testin.agent.TestinAgent;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.app.AppManager;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.CompanyConfigEntity;

import java.util.Date;
import java.util.Map;

import org.apache.http.HttpException;

public class WelcomeActivity extends BaseActivity {

    AppPreferences appState;

    AccountService sdkManager;
    MessageService sdkHelper;

    private ImageView logoView;
    /**
     * Minimum splash time in milliseconds, matched to the 3000 ms fade length.
     */
    private final long splashDelay = 3000;

    Map<String, CompanyConfigEntity> companyConfigs;

    private boolean autoLoginStarted = false;

    TextView networkErrorView;

    /**
     * Base time for remainingSplashTime; it must be set before checkNetwork runs, or the remaining
     * time cannot be computed.
     */
    private Date startTime;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);

        logoView = (ImageView) findViewById(R.id.iv_welcome);

        networkErrorView = (TextView) findViewById(R.id.netError_textView);
        networkErrorView.setVisibility(View.GONE);
        networkErrorView.setOnClickListener(new HideSplashOnClickListener(this));

        appState = AppPreferences.getInstance(context);

        appState.setBusinessServer("");

        sdkManager = AccountService.getInstance(getApplicationContext());

        /*
         * 初始化个推SDK
         */
        PushManager.getInstance().initialize(this.getApplicationContext());

        /*
         * 初始化Testin
         */
        TestinAgent.init(this, "YOUR_TESTIN_APP_KEY");
        /*
         * 在调试时开启， 在将应用发布到市场时请注释掉此行代码
         */
        TestinAgent.setLocalDebug(true);

        // startTime is recorded before checkNetwork, which can reach startNextActivity right away.
        startTime = new Date();
        startLogoFade();
        checkNetwork();
    }

    final void checkNetwork() {
        if (NetworkUtils.hasNetworkConnectivity(this)) {
            navigateNext();
        } else {
            // Without connectivity, nothing navigates until the error view is clicked.
            networkErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handle the transparency animation of the welcome LOGO.
     */
    private void startLogoFade() {
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(logoView, "alpha", 0f, 1f);
        fadeAnim.setDuration(3000);
        fadeAnim.start();
    }

    private void navigateNext() {
        // When autoLoginStarted is true, the activity only finishes; otherwise the saved
        // auto-login flag chooses between logging in and LoginActivity.
        if (autoLoginStarted) {
            finish();
        } else if (appState.getAutoLogin()) {
            loginUser(appState.getLoginUsername(), appState.getLoginPassword());
        } else {
            startNextActivity(new Intent(context, LoginActivity.class));
        }
    }

    private int remainingSplashTime() {
        // Milliseconds left until splashDelay: a request answered 1200 ms after startTime gives
        // 1800, and one after 3500 ms gives -500, which makes the switch happen at once.
        return (int) (splashDelay - (new Date().getTime() - startTime.getTime()));
    }

    void startNextActivity(Intent intent) {
        // The delay is computed again in the else branch, so it is a few ms shorter than the value
        // tested here.
        if (remainingSplashTime() <= 0) {
            // All activities are finished before the new one starts, so the splash does not stay
            // on the back stack.
            AppManager.getAppManager().finishAllActivity();
            context.startActivity(intent);
        } else {
            new Handler().postDelayed(new FinishAllAndStartRunnable(this, intent), remainingSplashTime());
        }

    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {

    }

    @Override
    public boolean checkApplicationRecycle() {
        return false;
    }

    /**
     * Every failure path, empty fields or an HttpException, falls back to LoginActivity after the
     * splash delay; no progress dialog is shown on this screen.
     */
    private void loginUser(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            toaster.showToast(R.string.require_mobile);
            startNextActivity(new Intent(context, LoginActivity.class));
        } else if (TextUtils.isEmpty(password)) {
            toaster.showToast(R.string.require_password);
            startNextActivity(new Intent(context, LoginActivity.class));
        } else {
            String clientId = PushManager.getInstance().getClientid(this);
            UserApi userApi = new UserApi(this);
            try {
                userApi.login(username, password,
                        clientId,
                        new WelcomeLoginCallback(this, this, username, password));
            } catch (HttpException e) {
                Logger.e(e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
                startNextActivity(new Intent(context, LoginActivity.class));
            }
        }
    }
}
