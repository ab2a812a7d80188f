/*
 * Swaps the input bar background with focus, using the active drawable while the bar has focus and
 * the normal one once it loses focus.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.View;

import com.galdetec.saleassistant.R;

class InputBarFocusListener implements View.OnFocusChangeListener{
    final ImChatActivity activity;

    InputBarFocusListener(ImChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.editLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
        } else {
            activity.editLayout.setBackgroundResource(R.drawable.bg_im_input_bar_normal);
        }
    }
}
