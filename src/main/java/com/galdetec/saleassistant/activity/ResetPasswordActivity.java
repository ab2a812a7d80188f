/*
 * Lets a user change their password: submitPasswordChange reads three fields, checks that each is
 * filled and that the new password equals its confirmation, then shows a progress dialog and calls
 * UserApi.changePassword with a ResetPasswordCallback. The change button is the only trigger,
 * because the title bar gets only a back menu.
 */
package com.galdetec.saleassistant.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldarex.sdk.account.AccountService;
import com.soldarex.sdk.message.MessageService;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.UserApi;

import org.apache.http.HttpException;

public class ResetPasswordActivity extends SwipeBackActivity implements
        View.OnClickListener {
    /**
     * Tag passed to this activity's own Logger when a request cannot be started.
     */
    public static String TAG = ResetPasswordActivity.class.getSimpleName();

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmNewPasswordInput;
    private String oldPassword;
    /**
     * Package-private, unlike the other inputs, so same-package code holding this activity can
     * read the submitted new password.
     */
    String newPassword;
    private String confirmNewPassword;

    AccountService sdkManager;
    MessageService sdkHelper;
    private Button changeButton;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reset_pwd);
        findTitleBarById();
        setTitleBarTitle(R.string.reset_pwd);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        initOtherViews();
    }

    private void initOtherViews() {
        oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
        newPasswordInput = (EditText) findViewById(R.id.et_new_password);
        confirmNewPasswordInput = (EditText) findViewById(R.id.et_confirm_new_password);
        changeButton = (Button) findViewById(R.id.btn_change_password);

        changeButton.setOnClickListener(this);

        sdkManager = AccountService.getInstance(getApplicationContext());
    }

    /**
     * Left empty because initActivityView adds only the back menu.
     */
    @Override
    public void handleTitleBarMenuClickEvent(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_password:
                submitPasswordChange();
                break;
        }
    }

    private void submitPasswordChange() {
        // None of the three values is trimmed, so whitespace is part of each password and of the
        // equality check.
        oldPassword = oldPasswordInput.getText().toString();
        newPassword = newPasswordInput.getText().toString();
        confirmNewPassword = confirmNewPasswordInput.getText().toString();

        // Checks run in order and stop at the first failure, so only one message is shown per tap.
        if (TextUtils.isEmpty(oldPassword)) {
            toaster.showToast(R.string.require_old_password);
        } else if (TextUtils.isEmpty(newPassword)) {
            toaster.showToast(R.string.require_new_password);
        } else if (TextUtils.isEmpty(confirmNewPassword)) {
            toaster.showToast(R.string.require_confirm_new_password);
        } else if (!newPassword.equals(confirmNewPassword)) {
            toaster.showToast(R.string.pwd_not_match_confirm_pwd);
        } else {
            UserApi userApi = new UserApi(this);

            // Shown before the request; the catch block dismisses it when changePassword throws
            // before the request goes out.
            showDialog();
            try {
                userApi.changePassword(oldPassword, newPassword, new ResetPasswordCallback(this, this));
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(TAG, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

}
