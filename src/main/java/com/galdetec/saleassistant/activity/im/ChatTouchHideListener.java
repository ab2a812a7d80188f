/*
 * Collapses the chat input extras when the attached view is touched. It hides the more, emoticon
 * and button panels, resets the emoticon toggle to its unchecked icon and dismisses the soft
 * keyboard.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.MotionEvent;
import android.view.View;

import com.galdetec.android.common.utils.KeyboardUtils;

class ChatTouchHideListener implements View.OnTouchListener {

    final ImChatActivity activity;

    ChatTouchHideListener(ImChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.moreLayout.setVisibility(View.GONE);
        activity.emoticonNormalIcon.setVisibility(View.VISIBLE);
        activity.emoticonCheckedIcon.setVisibility(View.INVISIBLE);
        activity.faceContainer.setVisibility(View.GONE);
        activity.buttonContainer.setVisibility(View.GONE);
        KeyboardUtils.hideSoftKeyboard(activity);
        // Returns false so the touched view still handles the event itself.
        return false;
    }
}
