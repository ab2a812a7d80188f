/*
 * Toggles a visit row between the truncated and the full memo by reading the option label. A label
 * of "全文" switches to the full view and relabels it "收起"; any other label restores the truncated
 * view and "全文". The label text is the only state kept.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

class ExpandCollapseClickListener implements View.OnClickListener {
    final CustomerVisitRecordAdapter adapter;
    final CustomerVisitViewHolder holder;

    ExpandCollapseClickListener(CustomerVisitRecordAdapter customerVisitRecordAdapter,
            CustomerVisitViewHolder customerVisitViewHolder) {
        adapter = customerVisitRecordAdapter;
        holder = customerVisitViewHolder;
    }

    @Override
    public void onClick(View v) {
        if (holder.optionView.getText().equals("全文")) {
            holder.contentView.setVisibility(View.GONE);
            holder.allContentView.setVisibility(View.VISIBLE);
            holder.optionView.setText("收起");
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.allContentView.setVisibility(View.GONE);
            holder.optionView.setText("全文");
        }
    }
}
