/*
 * Runs a keyword search on the keyboard's search action or a bare enter (IME_NULL). For key events
 * only ACTION_DOWN goes on, and other actions are consumed without a second request. A search
 * hides the keyboard, clears executor scope, turns off caching, resets to page 1 and stores the
 * box's text as searchKeyword for later pages. The popup filters stay as they are.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final CustomerListFragment fragment;

    SearchEditorActionListener(CustomerListFragment f) {
        fragment = f;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            KeyboardUtils.hideSoftKeyboard(fragment.getActivity());
            fragment.executorId = null;
            fragment.executorIds = "";
            fragment.useCache = false;
            fragment.page = 1;
            fragment.searchKeyword = fragment.searchEdit.getText().toString();
            fragment.requestCustomerList(fragment.searchKeyword,
                    fragment.levelJson, fragment.customerTypeJson,
                    fragment.importantDegreeJson, fragment.categoryJson, "", "",
                    fragment.page, 10, 0,
                    fragment.executorId, fragment.executorIds,
                    fragment.responseHandler);
            return true;
        }
        // Other editor actions return false so the editor's default handling still runs.
        return false;
    }
}
