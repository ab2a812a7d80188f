/*
 * Runs a search in ApproveRelativeBusinessActivity when the keyboard's search or enter action
 * fires. It hides the soft keyboard and sends the text to the fragment on the current page.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class ApproveRelativeSearchListener implements TextView.OnEditorActionListener {

    final ApproveRelativeBusinessActivity activity;

    ApproveRelativeSearchListener(ApproveRelativeBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = true;
        // IME_NULL covers the enter key of a hardware keyboard, which arrives together with a
        // KeyEvent.
        if (EditorInfo.IME_NULL == actionId || EditorInfo.IME_ACTION_SEARCH == actionId) {// 搜索，需要的操作
            // A hardware enter sends both a down and an up event; only the down event runs the
            // search, and the up event is still reported as consumed.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // 隐藏软键盘
            KeyboardUtils.hideSoftKeyboard(activity);
            String keyword = v.getText().toString();
            // Page 0 goes to the business fragment, page 1 to the contract fragment, and any other
            // page to the approval fragment.
            if (activity.viewPager.getCurrentItem() == 0) {
                activity.businessFragment.doSearchAction(keyword);
            } else if (activity.viewPager.getCurrentItem() == 1) {
                activity.contractFragment.doSearchAction(keyword);
            } else {
                activity.approveFragment.doSearchAction(keyword);
            }
        } else {
            // Other actions return false so the default editor handling applies.
            handled = false;
        }
        return handled;
    }
}
