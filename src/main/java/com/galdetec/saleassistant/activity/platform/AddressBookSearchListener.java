/*
 * Runs an address-book search when the search or Enter key fires on a text field. It hides the
 * soft keyboard and sends the typed text to the member fragment on pager page 0, or to the rest
 * fragment on any other page.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

/**
 * <pre>
 *		desc   : 通讯录关键字搜索触发事件
 * </pre>
 */
class AddressBookSearchListener implements TextView.OnEditorActionListener {
	final AddressBookActivity activity;
	AddressBookSearchListener(AddressBookActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// IME_NULL covers the Enter key.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
			// Only the key-down half of an Enter press starts a search. The key-up half is
			// consumed here, so one press runs one search.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			KeyboardUtils.hideSoftKeyboard(activity);
			if (activity.viewPager != null) {
				String query = view.getText().toString();
				int index = activity.viewPager.getCurrentItem();
				if (index == 0) {
					if (activity.memberFragment != null) {
						activity.memberFragment.searchMembers(query);
					}
				} else {
					if (activity.restFragment != null) {
						activity.restFragment.searchMembers(query);
					}
				}
				// The action counts as handled only once a pager exists. Without one, control
				// falls through and returns false, so the default editor handling runs.
				return true;
			}
		}
		return false;
	}
}
