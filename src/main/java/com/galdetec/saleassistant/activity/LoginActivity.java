/*
 * Login screen: initActivityView inflates the layout and reads the remote-login flag, then finds
 * the views, gives every button this one click listener and pre-fills the last saved login name.
 * The login button and the keyboard action on the password field lead to login. login checks both
 * inputs and hands them, with the push client id, to UserApi.login, whose callback is given the
 * name and password. The other three links open RegisterCheckActivity, with an extra that selects
 * its password-recovery, registration or experience mode. When the screen is launched with
 * isRemoteLogin set, a dialog says the account was logged in elsewhere.
 */
package com.galdetec.saleassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.CompanyConfigEntity;

import java.util.Map;

import org.apache.http.HttpException;

/**
 * 登陆页面.
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    Button loginButton;// 登录按钮
    private EditText loginNameEdit;// 登录名
    private EditText passwordEdit;// 登陆密码
    private TextView registerText;// 注册按钮

    private TextView forgetPasswordText;// 忘记密码
    com.soldarex.sdk.account.AccountService pushClient;

    com.soldarex.sdk.message.MessageService sdkClient;

    public static String TAG = LoginActivity.class.getSimpleName();

    // app参数保存
    AppPreferences appSettings;

    private String loginName;// 登录名
    private String loginPassword;// 登录密码
    private Button experienceButton;// 体验客户版本

    private boolean remoteLogin;

    me.drakeet.materialdialog.MaterialDialog remoteLoginDialog;

    Map<String, CompanyConfigEntity> companyConfigs;

    @Override
    public boolean checkApplicationRecycle() {
        return false;
    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // Defaults to false when the launching intent has no such extra, so a plain launch never
        // shows the remote-login dialog.
        remoteLogin = getIntent().getBooleanExtra("isRemoteLogin", false);
        pushClient = com.soldarex.sdk.account.AccountService.getInstance(getApplicationContext());

        appSettings = AppPreferences.getInstance(context);

        // 初始化视图
        initViews();
        // 绑定监听器
        bindListeners();
        if(remoteLogin){
            showRemoteLoginDialog();
        }
    }


    /*
    * 初始化
    * */
    private void initViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        loginNameEdit = (EditText) findViewById(R.id.et_login_name);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        registerText = (TextView) findViewById(R.id.tv_register);
        forgetPasswordText = (TextView) findViewById(R.id.tv_forget_password);
        experienceButton = (Button) findViewById(R.id.btn_experience);
        TextView versionTextView = (TextView) findViewById(R.id.tv_version);
        versionTextView.setText(String.format(resources.getString(R.string.version_info), KeyboardUtils.getVersionName()));
    }


    // 绑定监听器
    private void bindListeners() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        experienceButton.setOnClickListener(this);//体验客户版本

        // The keyboard action key on the password field is handled by LoginEditorActionListener,
        // which is given this activity.
        passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));// 键盘上的回车键
        // 设置登陆名
        String userName = appSettings.getLoginUsername();
        if (!TextUtils.isEmpty(userName)) {
            loginNameEdit.setText(userName);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }

    /**
     * 点击事件的处理
     *
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // 登陆事件处理
                loginName = loginNameEdit.getText().toString();
                loginPassword = passwordEdit.getText().toString();
                login(loginName, loginPassword);
                break;
            case R.id.tv_forget_password:
                // 忘记密码
                Intent getBackIntent = new Intent(context, RegisterCheckActivity.class);
                getBackIntent.putExtra("isGetBack", true);
                startActivity(getBackIntent);
                break;
            // Opens RegisterCheckActivity without extras, so it runs in its default mode and
            // requests captchas with type 1.
            case R.id.tv_register:
                // 注册事件的处理
                startActivity(new Intent(LoginActivity.this,
                        RegisterCheckActivity.class));
                break;
            case R.id.btn_experience:
                // 体验客户版本事件处理
                Intent experienceIntent = new Intent(LoginActivity.this,
                        RegisterCheckActivity.class);
                // isExperience makes RegisterCheckActivity show the experience title and verify
                // the captcha through the trial API instead of checking whether the user exists.
                experienceIntent.putExtra("isExperience", true);
                startActivity(experienceIntent);
                break;
        }
    }


    /**
     * 登陆操作
     *
     * @param name     登陆名
     * @param password 登陆密码
     */
    private void login(String name, String password) {
        // The checks run in order and stop at the first failure, so with both fields empty only
        // the mobile-required toast is shown and no request is sent.
        if (TextUtils.isEmpty(name)) {
            toaster.showToast(R.string.require_mobile);
        } else if (TextUtils.isEmpty(password)) {
            toaster.showToast(R.string.require_password);
        } else {
            // The push SDK's client id for this device is sent along with the credentials.
            String clientId = PushManager.getInstance().getClientid(LoginActivity.this);
            UserApi api = new UserApi(this);
            // The progress dialog is shown before the request; the catch below dismisses it if the
            // call throws HttpException.
            showDialog(); //显示dialog框
            try {
                // 登录
                api.login(name, password, clientId, new LoginCallback(this, this, name, password));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(TAG, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    private void showRemoteLoginDialog(){
        // Builds the notice with a fixed title and message; the positive button is handled by
        // LoginDialogDismissListener, and a touch outside the dialog also closes it.
        remoteLoginDialog = new me.drakeet.materialdialog.MaterialDialog(LoginActivity.this).
                setTitle("账号退出提醒").
                setMessage("你的账号已经在别的地方登录").
                setPositiveButton(R.string.ensure, new LoginDialogDismissListener(this));
        remoteLoginDialog.setCanceledOnTouchOutside(true);
        remoteLoginDialog.show();
    }

}
