/*
 * Keeps one of two buttons visible according to the input's content. Any text shows the send
 * button in place of the more button, and empty text brings the more button back.
 */
package com.galdetec.saleassistant.activity.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
        final ImChatActivity activity;

        InputTextWatcher(ImChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checked on every change, so deleting the last character swaps the buttons back at
            // once.
            if (!TextUtils.isEmpty(s)) {
                activity.moreButton1.setVisibility(View.GONE);
                activity.sendButton.setVisibility(View.VISIBLE);
            } else {
                activity.moreButton1.setVisibility(View.VISIBLE);
                activity.sendButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
