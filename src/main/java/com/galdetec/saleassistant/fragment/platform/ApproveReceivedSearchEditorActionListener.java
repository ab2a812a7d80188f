package com.galdetec.saleassistant.fragment.platform;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ApproveReceivedSearchEditorActionListener implements TextView.OnEditorActionListener{
	final ApproveReceivedListFragment fragment;

	ApproveReceivedSearchEditorActionListener(ApproveReceivedListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action is consumed, by returning true. Other actions return false and get
		// the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			((InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v
					.getWindowToken(), 0);
			/* 隐藏软键盘 */
			fragment.filterDepartmentId = null;
			// The search starts from page 1 with department and staff filters cleared. Status and
			// receive-type filters stay as they are.
			fragment.filterStaffIds = "";
			// 重新从第一页获取数据，之前的数据清空
			fragment.page = 1;
			// 请求筛选后的数据
			fragment.keyword = fragment.searchEdit.getText().toString();

			fragment.requestReceiveList(fragment.filterTypeIds, fragment.filterReceiveTypeIds, fragment.page, 10, fragment.keyword,
					fragment.filterDepartmentId, fragment.filterStaffIds, fragment.callback);

			return true;
		}

		return false;
	}

}
