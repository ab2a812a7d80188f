/*
 * Click handler that only dismisses the group detail activity's dialog, the same action as
 * CancelClickListener.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.View;

class ClosePopupClickListener implements View.OnClickListener {
    final ImGroupDetailActivity activity;

    ClosePopupClickListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
