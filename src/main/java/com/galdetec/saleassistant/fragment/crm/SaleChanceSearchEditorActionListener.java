package com.galdetec.saleassistant.fragment.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

/**
 * Runs a fresh sales-chance search when the user submits the search box, starting again from page
 * 1 with the typed keyword.
 */
class SaleChanceSearchEditorActionListener implements TextView.OnEditorActionListener {
        final SaleChanceListFragment fragment;
        SaleChanceSearchEditorActionListener(SaleChanceListFragment contextFragment) {
            fragment = contextFragment;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL covers the Enter key arriving without a search action, so both routes start
            // a search.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                KeyboardUtils.hideSoftKeyboard(fragment.getActivity());

                fragment.executorId = null;
                // In team view the executor filter keeps the staff chosen earlier; otherwise it is
                // cleared.
                if (fragment.fromTeam) {
                    fragment.executorIds = fragment.filterStaffIds;
                } else {
                    fragment.executorIds = "";
                }
                fragment.firstPage = false;
                fragment.pageNo = 1;

                fragment.keyword = fragment.searchEdit.getText().toString();
                fragment.requestSalesChances(fragment.keyword, fragment.stageCodes, fragment.contractAmount, fragment.estimateValue, fragment.degreeCodes, null,
                        fragment.pageNo, 10, fragment.executorId, fragment.executorIds, fragment.responseHandler);
                // Returning true consumes the action so the editor does not handle it again.
                return true;
            }
            return false;
        }
    }
