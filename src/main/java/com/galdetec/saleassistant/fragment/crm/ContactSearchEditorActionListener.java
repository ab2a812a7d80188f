package com.galdetec.saleassistant.fragment.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

/**
 * Runs a keyword search from the keyboard's search or enter action.
 */
class ContactSearchEditorActionListener implements TextView.OnEditorActionListener {
    final ContactListFragment fragment;

    ContactSearchEditorActionListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME_NULL covers the enter key on keyboards that send no search action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftKeyboard(fragment.getActivity());

            // A keyword search drops the department/staff filters but keeps the level and
            // importance filters, and always restarts at page 1.
            fragment.filterDepartmentId = null;
            fragment.filterStaffIds = "";
            fragment.useCache = false;
            fragment.pageIndex = 1;
            fragment.searchKeyword = fragment.searchEditText.getText().toString();
            fragment.requestContactList(null, fragment.searchKeyword, 0, fragment.contactLevelsJson, fragment
                            .importantDegreesJson, fragment.pageIndex, 10,
                    fragment.filterDepartmentId, fragment.filterStaffIds, fragment.listHandler);

            // Returning true consumes the action, so the editor does not handle it further.
            return true;
        }
        return false;
    }
}
