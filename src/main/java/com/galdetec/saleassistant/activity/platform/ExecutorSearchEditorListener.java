/*
 * Runs a member search when the keyboard's search or enter action fires in the executor picker.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class ExecutorSearchEditorListener implements TextView.OnEditorActionListener {
  final ExecutorSelectActivity activity;

  ExecutorSearchEditorListener(ExecutorSelectActivity activity) {
    this.activity = activity;
  }

  /**
   * Returning true consumes the key so the editor does nothing further.
   */
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean doSearch = false;
    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
      // A hardware enter fires for both key down and key up; only down searches, and up is
      // consumed so it does not search a second time.
      if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
        return true;
      }
      doSearch = true;
      KeyboardUtils.hideSoftKeyboard(this.activity);
      String text = v.getText().toString();
      // Only the first pager page searches; on other pages the keyboard is still hidden and the
      // action consumed.
      if (this.activity.pager.getCurrentItem() == 0) {
        this.activity.listFragment.searchMembers(text);
      }
    }
    return doSearch;
  }
}
