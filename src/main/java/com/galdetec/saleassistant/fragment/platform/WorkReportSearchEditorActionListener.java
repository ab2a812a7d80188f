package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * @ClassName WorkReportSearchEditorActionListener
 */
class WorkReportSearchEditorActionListener implements TextView.OnEditorActionListener {
    final WorkReportListFragment fragment;

    WorkReportSearchEditorActionListener(WorkReportListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the Done action starts a search. Other actions return false so the default handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            // A keyword search drops the department and staff filters, even in team mode, and
            // restarts from page 1.
            fragment.filterDepartmentId = null;
            fragment.filterStaffIds = "";
            fragment.pageNo = 1;
            fragment.keyword = fragment.searchEdit.getText().toString();
            fragment.loadWorkReports(fragment.reportTime, fragment.pageNo, 10, fragment.keyword,
                    fragment.filterDepartmentId, fragment.filterStaffIds, fragment.loadCallback);
            return true;
        } else {
            return false;
        }
    }
}
