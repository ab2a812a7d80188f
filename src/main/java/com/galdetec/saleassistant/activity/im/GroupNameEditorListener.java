/*
 * Runs the staff search when the keyboard's search action or Enter is used in the search box.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class GroupNameEditorListener implements TextView.OnEditorActionListener {

    final ImNewGroupChartActivity activity;

    GroupNameEditorListener(ImNewGroupChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            // Enter sends both a down and an up event. Only the down event acts, and the others
            // are consumed, so one press searches once.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            KeyboardUtils.hideSoftKeyboard(activity);
            // Selections are cleared and the typed keyword saved before loadColleagues reloads the
            // list with staffListLoader.
            activity.staffAdapter.clearSelectedItemMap();
            activity.searchKeyword = activity.searchEditText.getText().toString();
            activity.loadColleagues(activity.staffListLoader);
            return true;
        }
        // Other actions return false, so the view's default handling runs.
        return false;
    }
}
