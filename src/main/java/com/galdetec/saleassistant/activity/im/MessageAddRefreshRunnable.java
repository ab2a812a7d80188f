/*
 * Run on the UI thread for MessageStaffCallback when the group was already cached. It appends the
 * incoming message to the open chat's list, redraws it and scrolls to the last row.
 */
package com.galdetec.saleassistant.activity.im;

class MessageAddRefreshRunnable implements Runnable {

    final MessageStaffCallback parent;

    MessageAddRefreshRunnable(MessageStaffCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.chatActivity.messages.add(parent.message);
        parent.chatActivity.messageAdapter.refresh();
        parent.chatActivity.messageList.setSelection(parent.chatActivity.messageList.getCount() - 1);
    }
}
