package com.galdetec.saleassistant.fragment.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The personal settings were saved ("com.galdetec.xbb.intent.UPDATE_USER_AVATAR"): shows the
 * stored staff's name, company and avatar again.
 */
class AvatarReceiver extends BroadcastReceiver {
    final DynamicFragment fragment;

    AvatarReceiver(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.showUserInfo(fragment.application.getCurStaff());
    }
}
