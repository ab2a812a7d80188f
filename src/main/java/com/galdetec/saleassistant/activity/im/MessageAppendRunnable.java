/*
 * Adds one message to the open chat's list, refreshes the adapter and selects the last row so the
 * newest message shows. It touches views, so it has to run on the UI thread.
 */
package com.galdetec.saleassistant.activity.im;

import com.galdetec.saleassistant.entity.im.Message;

class MessageAppendRunnable implements  Runnable {
    final ImChatActivity activity;
    final Message message;

    MessageAppendRunnable(ImChatActivity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.messages.add(message);
        activity.messageAdapter.refresh();
        activity.messageList.setSelection(activity.messageList.getCount() - 1);
    }
}
