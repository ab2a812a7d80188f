/*
 * Runs a contact search from the new chat activity's search box when the keyboard's search or
 * unspecified action fires, storing the typed text as the keyword before fetching.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class ChatSearchEditListener implements TextView.OnEditorActionListener {
    final ImNewChartActivity activity;

    ChatSearchEditListener(ImNewChartActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // A hardware Enter sends both down and up events; only the down event searches, while
            // the up event is consumed so it does not search twice.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // 隐藏软键盘
            KeyboardUtils.hideSoftKeyboard(activity);

            activity.searchKeyword = activity.searchEdit.getText().toString();
            // 查询搜索内容
            activity.fetchContacts(activity.contactsHandler);
            return true;
        }
        return false;
    }
}
