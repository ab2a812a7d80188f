/*
 * Click handler that closes the group detail activity's shared dialog and does nothing else.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ImGroupDetailActivity activity;

    CancelClickListener(ImGroupDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
