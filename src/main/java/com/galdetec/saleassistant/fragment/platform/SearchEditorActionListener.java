/*
 * Runs a fresh keyword search of the approval list when the keyboard's Done action fires: it hides
 * the soft keyboard, clears the department and staff filters, resets to page 1, reads the keyword
 * from searchEdit and requests with a page size of 10. filterJson is passed on unchanged.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final ApproveSendListFragment owner;

    SearchEditorActionListener(ApproveSendListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView,
                                  int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager inputMgr = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            owner.filterDepartmentId = null;
            owner.filterStaffIds = "";
            owner.page = 1;
            owner.keyword = owner.searchEdit.getText().toString();
            owner.requestApproveList(owner.filterJson, owner.page, 10, owner.keyword, owner.filterDepartmentId, owner.filterStaffIds, owner.responseHandler);
            return true;
        }
        // Other actions return false so the default editor handling still runs.
        return false;
    }
}
