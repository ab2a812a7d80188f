package com.galdetec.saleassistant.fragment.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The local conversation table changed ("com.galdetec.xbb.intent.UPDATE_IM_CONVERSION"): reloads
 * the list from the database.
 */
class ConversationReceiver extends BroadcastReceiver {
    final DynamicPanelFragment fragment;

    ConversationReceiver(DynamicPanelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshConversations();
    }
}
