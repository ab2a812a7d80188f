/*
 * Handles a tap in the leave type dialog: it dismisses the fragment's dialog, shows the tapped
 * name in typeView and stores the one-based type.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * 选择请假类型
 */
class LeaveTypeItemClickListener implements AdapterView.OnItemClickListener {

    final LeaveApproveFragment fragment;
    final ArrayAdapter adapter;

    LeaveTypeItemClickListener(LeaveApproveFragment context,
            ArrayAdapter adapter) {
        this.fragment = context;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        fragment.dialog.dismiss();
        fragment.typeView.setText((CharSequence) adapter.getItem(position));
        // List positions start at 0 and leave types at 1, so position 2 stores type 3.
        fragment.leaveType = position + 1;
    }

}
