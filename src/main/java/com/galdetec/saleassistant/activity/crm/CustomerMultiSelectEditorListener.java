package com.galdetec.saleassistant.activity.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

/**
 * Runs a new customer search when the search key or Enter is pressed.
 */
class CustomerMultiSelectEditorListener implements TextView.OnEditorActionListener {
	/**
	 * Outer activity reference.
	 */
	final CustomerMultiSelectActivity	activity;

	/**
	 * Creates a new editor listener for the activity.
	 *
	 * @param activity
	 *            activity that owns the search field
	 */
	CustomerMultiSelectEditorListener(CustomerMultiSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Search customers using the keyword entered in the input method.
	 *
	 * @param v
	 *            source text view
	 * @param actionId
	 *            keyboard action id
	 * @param event
	 *            key event
	 * @return true when the action was handled
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL also covers Enter on a hardware keyboard.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL)) {
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			KeyboardUtils.hideSoftKeyboard(activity);
			if (activity.adapter != null) {
				// Earlier selections are cleared so they do not carry over into the new result
				// set.
				activity.adapter.clearSelectedStatus();
			}

			// Page 1 makes the callback clear the list instead of appending.
			activity.page = 1;

			activity.searchKeyword = activity.searchEditText.getText().toString();

			// The page size of 10 must match the 10 the callback uses to decide whether more pages
			// exist.
			activity.loadCustomers(activity.searchKeyword, null, activity.filterJson, null, null, "", "", activity.page,
					10, 1, activity.responseHandler);

			return true;
		}
		else {
			return false;
		}
	}
}
