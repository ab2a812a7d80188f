/*
 * Submits a new group name from the name box when the keyboard's done or unspecified action fires.
 * The keyboard is hidden first, and an empty name is rejected with a toast.
 */
package com.galdetec.saleassistant.activity.im;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galdetec.android.common.utils.KeyboardUtils;

class GroupNameEditListener implements TextView.OnEditorActionListener {
    final ImGroupDetailActivity activity;

    GroupNameEditListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            // For a hardware Enter only the key-down event goes on; the matching up event is
            // consumed with no further action.
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            KeyboardUtils.hideSoftKeyboard(activity);

            String groupName = v.getText().toString();

            // A name made only of spaces is not empty for TextUtils.isEmpty, so it is sent as
            // typed.
            if (TextUtils.isEmpty(groupName)) {
                activity.toaster.showLongToast("请输入群组名称");
            } else {
                activity.updateGroupName(activity.groupId, groupName);
            }
            return true;
        }
        return false;
    }
}
