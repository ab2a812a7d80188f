/*
 * Delete action of the long-press dialog: closes it, deletes the selected conversation, clears the
 * selection and reloads; onItemLongClick must have set selectedConversation first.
 */
package com.galdetec.saleassistant.fragment.im;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DynamicPanelFragment fragment;

    DeleteClickListener(DynamicPanelFragment dynamicPanelFragment) {
        fragment = dynamicPanelFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
        fragment.conversationDao.delete(fragment.selectedConversation);
        fragment.selectedConversation = null;
        fragment.refreshConversations();
    }
}
