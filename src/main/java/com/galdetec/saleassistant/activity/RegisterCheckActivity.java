/*
 * Captcha step shared by registration, password recovery and the trial account, with the mode
 * chosen by the isExperience and isGetBack intent extras. The captcha button checks the mobile and
 * asks UserApi for a code with a type that matches the mode. The next button either verifies the
 * captcha through UserTrialApi in experience mode or asks UserApi whether the user exists.
 * verifyCaptcha and loginWithMobile are package-private and are not reached from onClick. Every
 * request checks the mobile first and shows the progress dialog; if the call throws HttpException,
 * it dismisses the dialog and shows a network toast.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.igexin.sdk.PushManager;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.api.UserTrialApi;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.widget.CountDownButton;

import org.apache.http.HttpException;

public class RegisterCheckActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileEdit;// 手机号输入框
    private EditText captchaEdit;// 验证码输入框
    /**
     * Countdown button whose starting count is set to 60, with a listener that is given this
     * activity.
     */
    CountDownButton captchaButton;// 获取验证码按钮
    /**
     * Each request method overwrites this with the trimmed mobile input before using it.
     */
    String mobile;// 手机号码
    private Button nextButton;// 下一步的按钮

    public static String TAG = RegisterCheckActivity.class.getSimpleName();
    com.soldarex.sdk.account.AccountService pushClient;
    com.soldarex.sdk.message.MessageService sdkClient;

    AppPreferences appSettings;
    private String captcha;
    /**
     * 是否是体验客户版本
     */
    private boolean experienceMode;

    /**
     * 是否是找回密码状态
     */
    boolean getBackMode;

    @Override
    public boolean checkApplicationRecycle() {
        return false;
    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_check);

        findTitleBarById();
        setTitleBarTitle(R.string.register_title);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        pushClient = com.soldarex.sdk.account.AccountService.getInstance(getApplicationContext());
        appSettings = AppPreferences.getInstance(context);

        mobileEdit = (EditText) findViewById(R.id.et_register_check_mobile);
        captchaEdit = (EditText) findViewById(R.id.et_register_check_captcha);
        captchaButton = (CountDownButton) findViewById(R.id.btn_register_check_captcha);
        nextButton = (Button) findViewById(R.id.btn_register_check_next);

        experienceMode = getIntent().getBooleanExtra("isExperience", false);

        // Experience mode changes the title and relabels the next button as a confirm button.
        if (experienceMode) {
            setTitleBarTitle(R.string.experience);
            nextButton.setText(resources.getString(R.string.ensure));
        }

        getBackMode = getIntent().getBooleanExtra("isGetBack", false);

        // Checked after experience mode, so if both extras are set the recovery title wins, while
        // the captcha type still follows experience mode.
        if (getBackMode) {
            setTitleBarTitle(R.string.get_back_pwd);
        }

        captchaButton.setOnClickListener(this);// 获取验证码的点击事件
        nextButton.setOnClickListener(this);// 下一步的点击事件
        // The count is set after the listeners are attached; the countdown listener is given this
        // activity.
        captchaButton.setCount(60);
        captchaButton.setOnCountDownListener(new RegisterCheckCountDownListener(this));
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_check_captcha: // 获取验证码的按钮的事件处理
                requestCaptcha();// 请求验证码
                break;
            case R.id.btn_register_check_next:// 下一步的按钮
                // Experience mode skips the user-exists check and verifies the captcha directly.
                if (experienceMode) {
                    verifyCaptchaForExperience();
                } else {
                    // 判断用户是否存在
                    judgeUserExistThenNext();
                }
                break;
        }
    }

    /**
     * 判断用户是否存在
     */
    private void judgeUserExistThenNext() {
        mobile = mobileEdit.getText().toString().trim();
        // Returns early; isMobileInvalid has already shown the toast.
        if (isMobileInvalid(mobile)) {
            return;
        }
        UserApi api = new UserApi(this);
        showDialog(); //显示dialog框
        try {
            // 判断用户存在的接口
            api.judgeUserExist(mobile, new RegisterCheckTypeCallback(this, this));
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 手机号是否无效
     *
     * @param mobile 手机号码
     * @return true--手机号码无效  false--手机号码有效
     */
    private boolean isMobileInvalid(String mobile) {
        // Starts as invalid and is cleared only when the number is non-empty and passes
        // CallUtils.isMobileNO. An empty string shows require_mobile, and a number that fails the
        // format check shows mobile_invalid.
        boolean result = true;
        if (TextUtils.isEmpty(mobile)) {
            toaster.showToast(R.string.require_mobile);
        } else if (!CallUtils.isMobileNO(mobile)) {
            toaster.showToast(R.string.mobile_invalid);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 请求验证码
     */
    private void requestCaptcha() {
        // 请求验证码
        mobile = mobileEdit.getText().toString().trim();
        if (isMobileInvalid(mobile)) {
            return;
        }
        UserApi api = new UserApi(this);
        showDialog();
        try {
            // Type is 1 by default, 2 in recovery mode and 3 in experience mode; experience is
            // checked last, so with both flags set the type is 3.
            int type = 1;
            if (getBackMode) {
                type = 2;
            }
            if (experienceMode) {
                type = 3;
            }
            // 获取验证码的接口
            api.getMobileCode(type, mobile, new RegisterCheckSendCallback(this, this));
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 验证验证码
     */
    final void verifyCaptcha() {
        // Re-reads both inputs; the mobile is checked before the captcha, so a bad number is
        // reported even when the captcha is empty.
        mobile = mobileEdit.getText().toString().trim();
        captcha = captchaEdit.getText().toString().trim();
        if (isMobileInvalid(mobile)) {
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            toaster.showToast(R.string.require_captcha);
        } else {
            UserApi api = new UserApi(this);
            showDialog();
            try {
                // Only type 1 or 2 is sent here; experience mode verifies through
                // verifyCaptchaForExperience, which sends no type.
                int type = 1;
                if (getBackMode) {
                    type = 2;
                }
                // 验证验证码
                api.codeVerify(type, mobile, captcha, new RegisterCheckVerifyCallback(this, this));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(TAG, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }


    /**
     * 验证验证码(体验版本)
     */
    private void verifyCaptchaForExperience() {
        mobile = mobileEdit.getText().toString().trim();
        captcha = captchaEdit.getText().toString().trim();
        if (isMobileInvalid(mobile)) {
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            toaster.showToast(R.string.require_captcha);
        } else {
            // Trial verification goes through UserTrialApi, which takes only the mobile and the
            // captcha.
            UserTrialApi api = new UserTrialApi(this);
            showDialog();
            try {
                // 验证验证码
                api.codeVerify(mobile, captcha, new RegisterCheckTrialCallback(this, this));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(TAG, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    /**
     * 登陆
     *
     * @param mobile   手机号
     * @param password 密码
     */
    void loginWithMobile(String mobile, String password) {
        // Only the mobile is checked; the password is sent as given, and
        // RegisterCheckLoginCallback receives both.
        if (isMobileInvalid(mobile)) {
            return;
        }
        // clientId是个推给定的，记住个推返回clientId，一定给服务端
        String clientId = PushManager.getInstance().getClientid(this);
        UserApi api = new UserApi(this);
        showDialog();
        try {
            // 登陆的接口
            api.login(mobile, password, clientId, new RegisterCheckLoginCallback(this, this, mobile, password));
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

}
