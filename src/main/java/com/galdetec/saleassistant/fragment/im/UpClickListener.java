/*
 * Top action of the long-press dialog: closes it, stamps the selected conversation's lastTouchTime
 * with the current time in seconds, saves it and reloads, which moves that conversation to the
 * first row because the list is sorted by lastTouchTime descending.
 */
package com.galdetec.saleassistant.fragment.im;

import android.view.View;

class UpClickListener implements View.OnClickListener {
    final DynamicPanelFragment fragment;

    UpClickListener(DynamicPanelFragment dynamicPanelFragment) {
        fragment = dynamicPanelFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        fragment.selectedConversation.setLastTouchTime((int) (System
                .currentTimeMillis() / 1000));
        fragment.conversationDao.update(fragment.selectedConversation);
        fragment.refreshConversations();
    }
}
