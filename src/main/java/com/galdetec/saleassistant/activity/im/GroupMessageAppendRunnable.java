/*
 * Appends the callback's group message to the open chat's list, refreshes the adapter and selects
 * the last row so the newest message shows.
 */
package com.galdetec.saleassistant.activity.im;

class GroupMessageAppendRunnable implements Runnable {
    final GroupConversationCallback callback;

    GroupMessageAppendRunnable(GroupConversationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.messages.add(callback.message);
        callback.activity.messageAdapter.refresh();
        callback.activity.messageList.setSelection(callback.activity.messageList.getCount() - 1);
    }
}
