package com.galdetec.saleassistant.activity.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

/**
 * Runs a new customer search when the search key or Enter is pressed.
 */
class CustomerSelectEditorListener implements TextView.OnEditorActionListener {
	/**
	 * Outer activity reference.
	 */
	final CustomerSelectActivity	activity;

	/**
	 * Creates a new editor listener for the activity.
	 *
	 * @param activity
	 *            activity that owns the search field
	 */
	CustomerSelectEditorListener(CustomerSelectActivity activity) {
		this.activity = activity;
	}

	/**
	 * Trigger the customer search when the user submits the search field.
	 *
	 * @param v
	 *            event source view
	 * @param actionId
	 *            keyboard action id
	 * @param event
	 *            key event
	 * @return true when the search action was handled
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL also covers Enter on a hardware keyboard.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL)) {
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			KeyboardUtils.hideSoftKeyboard(activity);

			// The search restarts at page 1 with the current keyword and no filter.
			activity.page = 1;

			activity.searchKeyword = activity.searchEditText.getText().toString();

			// Page size is 10. Unlike the multi-select search, no selections are cleared here.
			activity.loadCustomers(activity.searchKeyword, null, null, null, null, "", "", activity.page,
					10, 1, activity.responseHandler);

			return true;
		}
		else {
			return false;
		}
	}
}
