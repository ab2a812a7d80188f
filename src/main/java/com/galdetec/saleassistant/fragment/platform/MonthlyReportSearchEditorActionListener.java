package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class MonthlyReportSearchEditorActionListener implements TextView.OnEditorActionListener {
    final WorkReportFragment fragment;

    MonthlyReportSearchEditorActionListener(WorkReportFragment fragment2) {
        fragment = fragment2;
    }

    /**
     * Handles only the Done action; any other action returns false so default handling goes on. On
     * Done it hides the keyboard, clears department and staff filters and searches the typed
     * keyword from page 1.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        fragment.departmentId = null;
        fragment.staffIds = "";
        fragment.page = 1;
        fragment.keyword = fragment.searchEdit.getText().toString();
        fragment.requestReports(fragment.reportTime, fragment.page, 10, fragment.keyword, fragment.departmentId, fragment.staffIds, fragment.requestCallback);
        return true;
    }
}
