/*
 * Runs a keyword search when the search box fires the keyboard's search or enter action. It resets
 * the executor scope to the team ids or none, turns caching off and loads page 1 with the typed
 * text.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class EditorActionListener implements android.widget.TextView.OnEditorActionListener {
	EditorActionListener(ContractListFragment contractListFragment) {
		fragment = contractListFragment;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean flag;
		// Returning true consumes the action. Status, type and amount filters and the team executor scope are kept.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
			// When a key event comes with the action, only the key-down starts a search; the
			// key-up is still consumed, so one press sends a single request.
			if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			KeyboardUtils.hideSoftKeyboard(fragment.getActivity());
			fragment.selectedExecutorId = null;
			if (fragment.teamFilterMode)
				fragment.selectedExecutorIds = fragment.teamStaffIds;
			else
				fragment.selectedExecutorIds = "";
			// Caching is off so a keyword result never replaces the stored list.
			fragment.useCache = false;
			fragment.page = 1;
			fragment.keyword = fragment.searchEdit.getText().toString();
			fragment.loadContracts(fragment.keyword, "", fragment.statusFilter,
					fragment.typeFilter, fragment.amountFilter, null,
					fragment.page,
					10, fragment.selectedExecutorId,
					fragment.selectedExecutorIds, fragment.responseHandler);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	final ContractListFragment fragment;
}
