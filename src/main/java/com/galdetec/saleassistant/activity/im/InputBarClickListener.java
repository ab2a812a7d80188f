/*
 * On a tap, marks the input bar active and closes the more, emoticon and button panels. It also
 * resets the emoticon toggle to its unchecked icon.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.View;

import com.galdetec.saleassistant.R;

class InputBarClickListener implements View.OnClickListener {
    final ImChatActivity activity;

    InputBarClickListener(ImChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editLayout.setBackgroundResource(R.drawable.input_bar_bg_active);
        activity.moreLayout.setVisibility(View.GONE);
        activity.faceContainer.setVisibility(View.GONE);
        activity.buttonContainer.setVisibility(View.GONE);
        activity.emoticonNormalIcon.setVisibility(View.VISIBLE);
        activity.emoticonCheckedIcon.setVisibility(View.INVISIBLE);
    }
}
