package com.galdetec.saleassistant.fragment.platform;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class TeamSearchEditorActionListener implements TextView.OnEditorActionListener {

    final TeamListFragment fragment;

    TeamSearchEditorActionListener(TeamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // IME_NULL covers Enter from a hardware keyboard, as well as the soft keyboard's search
        // action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            KeyboardUtils.hideSoftKeyboard(fragment.getActivity());
            // A keyword search drops the department and staff filters, restarts at page 1, and is
            // not cached.
            fragment.departmentId = null;
            fragment.staffIds = "";
            fragment.useCache = false;
            fragment.pageIndex = 1;
            fragment.keyword = fragment.searchEdit.getText().toString();
            fragment.requestTeamList(fragment.keyword, fragment.departmentId, fragment.staffIds,
                    fragment.pageIndex, 10, 0, fragment.requestHandler);
            // Returning true consumes the action, so the editor does not handle it further.
            result = true;
        }
        return result;
    }
}
