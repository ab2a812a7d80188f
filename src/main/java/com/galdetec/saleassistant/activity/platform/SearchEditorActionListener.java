/*
 * Runs an approver search from SelectApprovePeopleActivity's search box when the keyboard's search
 * action or the Enter key fires. It hides the keyboard and passes the box's text to
 * approveFragment, but only while the first pager tab is shown.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SelectApprovePeopleActivity activity;

    SearchEditorActionListener(SelectApprovePeopleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL) {
            // Enter delivers both a down and an up event. The up event is consumed without
            // searching, so one key press runs one search.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            KeyboardUtils.hideSoftKeyboard(activity);
            String searchKey = activity.searchEdit.getText().toString();
            int curIndex = activity.viewPager.getCurrentItem();
            if (curIndex == 0) {
                activity.approveFragment.searchApprove(searchKey);
            }
            handled = true;
        }
        return handled;
    }
}
