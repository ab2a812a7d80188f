/*
 * Handles the server reply to a sign-in: on success it shows the message, stores the reported sign
 * time for the current staff member, closes whichever progress dialog is open and reloads the
 * list; on failure it defers to the base handler and closes the dialogs.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.activity.platform.SignListActivity;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class SignInCallback extends SessionResponseHandler {
    private final SignListFragment fragment;

    SignInCallback(SignListFragment signListFragment, Context activity) {
        super(activity);
        this.fragment = signListFragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject other) {
        fragment.toaster.showLongToast(message);

        JSONObject signIn = other.getJSONObject("signIn");
        // addTime is scaled by 1000L, so the product is computed as long and a value such as
        // 1700000000 becomes 1700000000000 without int overflow.
        Integer addTime = signIn.getInteger("addTime");
        if (addTime != null) {
            AppPreferences.getInstance(fragment.application).setLastSign(fragment.application.getCurStaff().getId(), addTime * 1000L);
        }
        // The sign-in is recorded even when the screen is gone; only the views are skipped.
        if (fragment.getActivity() == null) {
            return;
        }

        if (fragment.getActivity() instanceof SignListActivity) {
            ((SignListActivity)fragment.getActivity()).dismissDialog();
        }

        if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
            fragment.progressDialog.dismiss();
        }
        // Reloads page one so the new record appears in the list.
        fragment.refreshLayout.autoRefresh(false);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject other) {
        super.updateViewOnFailure(statusCode,message,other);

        // instanceof is false for a null activity, so a detached fragment simply skips this dialog
        // step.
        if (fragment.getActivity() instanceof SignListActivity) {
            ((SignListActivity)fragment.getActivity()).dismissDialog();
        }

        if(fragment.progressDialog != null && fragment.progressDialog.isShowing()){
            fragment.progressDialog.dismiss();
        }
    }
}
