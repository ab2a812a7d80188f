package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * On the keyboard's Done action it hides the keyboard, clears both filters, and reloads page 1
 * with the typed text as keyword.
 */
class WeeklyReportSearchEditorActionListener implements TextView.OnEditorActionListener {

    final WeeklyReportListFragment fragment;

    WeeklyReportSearchEditorActionListener(WeeklyReportListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            fragment.filterDepartmentId = null;
            fragment.filterStaffIds = "";
            fragment.page = 1;
            fragment.keyword = fragment.searchEdit.getText().toString();
            // The literal 10 matches PAGE_SIZE in the fragment; both must change together.
            fragment.requestWorkReports(fragment.reportTime, fragment.page, 10, fragment.keyword,
                    fragment.filterDepartmentId, fragment.filterStaffIds, fragment.callback);
            // Returning true consumes Done; other actions get the default handling.
            return true;
        }
        return false;
    }

}
