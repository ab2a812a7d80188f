/*
 * Registration form: the mobile number arrives as the mobile intent extra, and the user enters a
 * real name and the password twice. register checks these and calls UserApi.register with the push
 * client id and a RegisterSubmitCallback. loginWithMobile sends a login request and passes the
 * mobile and password to RegisterLoginCallback. Both requests show the progress dialog first, and
 * if the call throws HttpException they dismiss it and show a network toast.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.app.AppPreferences;

import org.apache.http.HttpException;

/**
 * 注册页面.
 *
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText realNameEdit;// 真实姓名
    String mobile;// 手机号
    private EditText passwordEdit;// 密码
    private EditText confirmPasswordEdit;// 确认密码
    private Button doneButton;// 完成按钮

    private String realName;
    String password;// 密码
    private String confirmPassword;// 确认密码

    com.soldarex.sdk.account.AccountService pushClient;
    com.soldarex.sdk.message.MessageService sdkClient;

    // app参数保存
    AppPreferences appSettings;

    @Override
    public boolean checkApplicationRecycle() {
        return false;
    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);

        findTitleBarById();
        setTitleBarTitle(R.string.register_title);

        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        appSettings = AppPreferences.getInstance(context);
        pushClient = com.soldarex.sdk.account.AccountService.getInstance(getApplicationContext());

        realNameEdit = (EditText) findViewById(R.id.et_register_realname);
        passwordEdit = (EditText) findViewById(R.id.et_register_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_register_confirm_password);
        doneButton = (Button) findViewById(R.id.btn_register_done);

        // Null if the launcher passed no extra; register sends whatever is stored here.
        mobile = getIntent().getStringExtra("mobile");

        doneButton.setOnClickListener(this);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }


    @Override
    public void onClick(View view) {
        // Only the done button has this listener, so it is the only case handled.
        switch (view.getId()) {
            case R.id.btn_register_done: // 完成按钮的处理
                // 调用注册接口
                register();
                break;
        }
    }

    /**
     * 注册用户
     */
    public void register() {
        // Only the real name is trimmed; the passwords are compared and sent exactly as typed.
        realName = realNameEdit.getText().toString().trim();
        password = passwordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();
        // The first failing check wins, in this order: empty name, empty password, empty
        // confirmation, mismatch. For example, "abc" and "abd" show the mismatch toast and send
        // nothing.
        if (TextUtils.isEmpty(realName)) {
            toaster.showToast(R.string.require_realname);
        } else if (TextUtils.isEmpty(password)) {
            toaster.showToast(R.string.require_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            toaster.showToast(R.string.require_confirm_password);
        } else if (!password.equals(confirmPassword)) {
            toaster.showToast(R.string.pwd_not_match_confirm_pwd);
        } else {
            UserApi api = new UserApi(this);
            String clientId = PushManager.getInstance().getClientid(RegisterActivity.this);
            showDialog();
            try {
                // 调用注册接口
                api.register(mobile, realName, password, clientId, new RegisterSubmitCallback(this, this));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(simpleClassName, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    // 登录
    void loginWithMobile(String mobile, String password) {
        // Checks only for empty values; unlike RegisterCheckActivity, it does not test the mobile
        // format.
        if (TextUtils.isEmpty(mobile)) {
            toaster.showToast(R.string.require_mobile);
        } else if (TextUtils.isEmpty(password)) {
            toaster.showToast(R.string.require_password);
        } else {
            String clientId = PushManager.getInstance().getClientid(this);
            UserApi api = new UserApi(this);
            showDialog();
            try {
                // The callback gets this activity plus the mobile and password.
                api.login(mobile, password, clientId, new RegisterLoginCallback(this, this, mobile, password));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(simpleClassName, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

}
