/*
 * Posted to the UI thread by GroupInfoCallback after it stores a conversation for the chat on
 * screen.
 */
package com.galdetec.saleassistant.activity.im;

class GroupAddRefreshRunnable implements Runnable {

    final GroupInfoCallback parent;

    GroupAddRefreshRunnable(GroupInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // parent.parent is the MessageStaffCallback holding the incoming message, which is
        // appended, redrawn and scrolled to as the last row.
        parent.parent.chatActivity.messages.add(parent.parent.message);
        parent.parent.chatActivity.messageAdapter.refresh();
        parent.parent.chatActivity.messageList.setSelection(parent.parent.chatActivity.messageList.getCount() - 1);
    }
}
