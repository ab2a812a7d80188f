/*
 * Forwards a tap on a department name label to the adapter's OnLabelClickListener, with the
 * position captured at bind time; nothing happens when no listener is registered.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

class LabelClickListener implements View.OnClickListener {
    final ExecutorDepartmentAdapter adapter;
    final int position;

    LabelClickListener(ExecutorDepartmentAdapter executorDepartmentAdapter, int position2) {
        adapter = executorDepartmentAdapter;
        position = position2;
    }

    @Override
    public void onClick(View v) {
        if (adapter.labelClickListener != null) {
            adapter.labelClickListener.onLabelClick(position);
        }
    }
}
