/*
 * Lets the user set a new password for the mobile number passed in by the previous screen. A click
 * on the submit button runs submitPassword, which checks the two fields. If they pass, it shows
 * the progress dialog and sends the number and new password through UserApi.getBackPassword with a
 * GetBackPwdCallback. If that call throws HttpException, the dialog is closed and a network error
 * toast is shown.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.UserApi;

import org.apache.http.HttpException;

/**
 * 找回密码 Activity.
 */
public class GetBackPwdActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = GetBackPwdActivity.class.getSimpleName();

    private EditText newPasswordEdit;

    private EditText confirmPasswordEdit;

    private String newPassword;

    private String confirmPassword;

    private Button submitButton;

    // mobile 从上一个页面传过来
    private String mobile;

    @Override
    public boolean checkApplicationRecycle() {
        return false;
    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_pwd_back);
        findTitleBarById();
        setTitleBarTitle(R.string.get_back_pwd);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();
        mobile = getIntent().getStringExtra("mobile");

        bindViews();
    }

    private void bindViews() {
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_new_password);
        submitButton = (Button) findViewById(R.id.btn_change_password);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_password:
                submitPassword();
                break;

            default:
                break;
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {

    }

    private void submitPassword() {
        newPassword = newPasswordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();
        // The checks run in order and stop at the first failure, so only one toast shows: an empty
        // new password first, then an empty confirmation, then a mismatch.
        if (TextUtils.isEmpty(newPassword)) {
            toaster.showToast(R.string.require_new_password);
        } else if (TextUtils.isEmpty(confirmPassword)) {
            toaster.showToast(R.string.require_confirm_new_password);
        } else if (!newPassword.equals(confirmPassword)) {
            toaster.showToast(R.string.pwd_not_match_confirm_pwd);
        } else {
            UserApi userApi = new UserApi(this);
            // The dialog is shown before the request; this method dismisses it only when the
            // request throws.
            showDialog();
            try {
                userApi.getBackPassword(mobile, newPassword, new GetBackPwdCallback(this, this));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(TAG, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }
}
