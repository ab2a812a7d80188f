package com.galdetec.saleassistant.activity.crm;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

/**
 * Runs a fresh knowledge search when the search key or Enter is pressed.
 */
class KnowledgeListEditorListener implements TextView.OnEditorActionListener {
	/**
	 * Outer activity reference.
	 */
	final KnowledgeListActivity	activity;

	/**
	 * Creates a new editor action listener for the activity.
	 * @param activity activity that owns the keyword field
	 */
	KnowledgeListEditorListener(KnowledgeListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Trigger search when the user submits the keyword.
	 *
	 * @param v
	 *            source edit text view
	 * @param actionId
	 *            editor action id
	 * @param event
	 *            key event payload
	 * @return true when the submit action was handled
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL also covers Enter on a hardware keyboard.
		if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_NULL)) {
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			KeyboardUtils.hideSoftKeyboard(activity);

			// The cache is turned off, so a new keyword is fetched from the server, restarting at
			// page 1.
			activity.useCache = false;
			activity.page = 1;
			activity.keyword = activity.searchEditText.getText().toString();

			// The current category filters are kept. Page size is 10.
			activity.requestKnowledgeList(activity.keyword, activity.firstCategoryId, activity.secondCategoryId,
					activity.thirdCategoryId, activity.page, 10, null,
					activity.responseHandler);

			return true;
		}
		return false;
	}
}
