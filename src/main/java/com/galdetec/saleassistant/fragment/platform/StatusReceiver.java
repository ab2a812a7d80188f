package com.galdetec.saleassistant.fragment.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdetec.saleassistant.entity.approve.Approval;

/**
 * ApproveDetailSubmitCallback sends "com.galdetec.xbb.intent.UPDATE_APPROVE_STATUS" after an
 * action that turns the opened approval into a copy (receive type 2). The row that was opened
 * from this list is updated in place, so it shows the copy label without a reload.
 */
class StatusReceiver extends BroadcastReceiver {
    final ApproveReceivedListFragment fragment;

    StatusReceiver(ApproveReceivedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // selectedPosition is the row last opened; a reload since then may have shortened the
        // list.
        if (fragment.selectedPosition < fragment.adapter.getCount()) {
            Approval approval = (Approval) fragment.adapter.getItem(fragment.selectedPosition);
            approval.setReceiveType(2);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
