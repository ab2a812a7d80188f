/*
 * Collects the company name, real name and password for a new account whose mobile number comes
 * from the launching Intent, validates them on the device, and submits a register request through
 * UserApi with a RegisterCallback while a progress dialog shows. initActivityView builds the title
 * bar, then the company field with its CompanyNameTextWatcher and shared searchCallback, then the
 * remaining inputs. Both the title-bar save menu and the register button lead to register().
 * searchCompany and loginUser are package-private, so package-level helpers built with this
 * activity can reach them; loginUser starts a login whose result goes to
 * LoginAfterRegisterCallback.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.soldarex.sdk.account.AccountService;
import com.soldarex.sdk.message.MessageService;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.CompanyApi;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

/**
 * 新用户注册填写公司关键字页面
 */
public class RegisterWithCompanyActivity extends SwipeBackActivity implements
        View.OnClickListener {

    /**
     * These hold the values read by the latest register() call; mobile and password are
     * package-private, unlike the other two.
     */
    private String realName;
    private String confirmPassword;
    String mobile;
    String password;

    private CompanyApi companyApi;
    /**
     * Created once in initCompanyView, before the text watcher is attached, so the field never has
     * a watcher without this handler already existing.
     */
    SessionResponseHandler searchCallback;

    AutoCompleteTextView companyNameInput;
    private EditText realNameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button registerButton;
    ArrayAdapter companyAdapter;

    private String companyName;

    AccountService sdkManager;
    MessageService sdkHelper;
    AppPreferences appState;

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        // Only the save menu is handled here; the back menu id falls through and does nothing in
        // this method.
        switch (v.getId()) {
            case R.id.menu_save:
                register();
                break;
        }
    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_with_company);
        findTitleBarById();
        setTitleBarTitle(R.string.register_title);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save,
                R.drawable.selector_title_bar_menu,
                resources.getString(R.string.ensure));
        showTitleBar();

        // Company setup runs first so companyApi and searchCallback exist before any text change
        // can reach the watcher.
        initCompanyView();

        initOtherViews();
    }

    private void initCompanyView() {
        companyApi = new CompanyApi(context);

        initSearchCallback();

        companyNameInput = (AutoCompleteTextView) findViewById(R.id.et_company_name);
        companyNameInput.addTextChangedListener(new CompanyNameTextWatcher(this));
    }

    private void initOtherViews() {
        appState = AppPreferences.getInstance(context);

        sdkManager = AccountService.getInstance(getApplicationContext());

        realNameInput = (EditText) findViewById(R.id.et_register_realname);
        passwordInput = (EditText) findViewById(R.id.et_register_password);
        confirmPasswordInput = (EditText) findViewById(R.id.et_register_confirm_password);

        registerButton = (Button) findViewById(R.id.btn_register_done); // 注册按钮

        // getStringExtra returns null when the extra is missing, and that null is passed unchanged
        // to userApi.register.
        mobile = getIntent().getStringExtra("mobile");

        registerButton.setOnClickListener(this);
    }

    private void initSearchCallback() {
        searchCallback = new CompanyListCallback(this, this);
    }

    /**
     * 按钮点击事件需要执行的方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_done:
                register();
                break;
        }
    }

    /**
     * 检查注册信息并提交注册请求
     */
    public void register() {
        // Real name and company name are trimmed, but passwords are not, so leading or trailing
        // spaces count and must match exactly.
        realName = realNameInput.getText().toString().trim();
        password = passwordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        companyName = companyNameInput.getText().toString().trim();

        // Company checks return early and use the trimmed length in chars: "Abc" is rejected as
        // too short, 4 to 40 chars pass, and 41 are rejected as too long.
        if (TextUtils.isEmpty(companyName)) {
            toaster.showToast(R.string.require_company_name);
            return;
        } else if (companyName.length() > 40) {
            toaster.showToast(R.string.company_name_too_long);
            return;
        } else if (companyName.length() < 4) {
            toaster.showToast(R.string.company_name_too_short);
            return;
        }

        // Only the first failing check shows a message; the request is sent only when every field
        // is filled and both passwords are equal.
        if (TextUtils.isEmpty(realName)) {
            toaster.showToast(R.string.require_realname);
        } else if (TextUtils.isEmpty(password)) {
            toaster.showToast(R.string.require_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            toaster.showToast(R.string.require_confirm_password);
        } else if (!password.equals(confirmPassword)) {
            toaster.showToast(R.string.pwd_not_match_confirm_pwd);
        } else {
            UserApi userApi = new UserApi(this);
            // The push SDK's client id is sent together with the registration data.
            String clientId = PushManager.getInstance().getClientid(this);
            // The dialog is shown before the call, so the catch block must dismiss it when the
            // request cannot be started.
            showDialog();
            try {
                userApi.register(companyName, mobile, realName, password,
                        clientId,
                        new RegisterCallback(this, this));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    /**
     * Applies the same empty checks as register() and hands the credentials to the callback so it
     * receives the values that were used.
     */
    void loginUser(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            toaster.showToast(R.string.require_mobile);
        } else if (TextUtils.isEmpty(password)) {
            toaster.showToast(R.string.require_password);
        } else {
            String clientId = PushManager.getInstance().getClientid(this);

            UserApi userApi = new UserApi(this);

            showDialog();
            try {
                userApi.login(username, password,
                        clientId,
                        new LoginAfterRegisterCallback(this, this, username, password));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    @Override
    public boolean checkApplicationRecycle() {
        return false;
    }

    /**
     * Failures here are only logged and toasted; no dialog is involved, so there is nothing to
     * dismiss.
     */
    void searchCompany(String companyName, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            companyApi.searchCompanyByName(companyName, handler);
        } catch (HttpException e) {
            Logger.e(e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }

    }
}
