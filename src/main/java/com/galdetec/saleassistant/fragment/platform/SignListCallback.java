/*
 * Feeds each successful sign-list response, whether for the first page or a later one, into the
 * fragment's list display, dropping it when the hosting activity is gone or finishing.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class SignListCallback extends SessionResponseHandler {
    final SignListFragment fragment;

    SignListCallback(SignListFragment signListFragment, Context context) {
        super(context);
        this.fragment = signListFragment;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject other) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        super.updateViewOnSuccess(message, other);
        fragment.showSignList(other);
    }
}
