/*
 * Handles a tap in the approval-type dialog list by writing straight into the owning
 * NormalApproveFragment's fields and views. The tapped position indexes both the adapter and the
 * fragment's templates list, so the two must stay in the same order.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ApproveTypeClickListener implements AdapterView.OnItemClickListener {

    final NormalApproveFragment f;
    final ArrayAdapter adapter;

    ApproveTypeClickListener(NormalApproveFragment f, ArrayAdapter adapter) {
        this.f = f;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        f.typeDialog.dismiss();
        f.typeView.setText((CharSequence) adapter.getItem(position));
        f.approveType = f.templates.get(position).getId();
        // The host is notified first; updateReasonLabel then clears any approver, cc and reason
        // already entered.
        f.listener.onTypeChangeListener(f.approveType, f
                        .approval,
                f.parseApproveContent());
        f.updateReasonLabel(f.approveType);
    }

}
