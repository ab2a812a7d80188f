/*
 * Posted to the content view so it runs after layout, when the line count is known; shows the
 * expand/collapse option only for memos longer than four lines, and removes it otherwise.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

class ContentLineCountChecker implements Runnable {
    final CustomerVisitRecordAdapter adapter;
    final CustomerVisitViewHolder holder;

    ContentLineCountChecker(CustomerVisitRecordAdapter customerVisitRecordAdapter,
            CustomerVisitViewHolder customerVisitViewHolder) {
        adapter = customerVisitRecordAdapter;
        holder = customerVisitViewHolder;
    }

    @Override
    public void run() {
        if (holder.contentView.getLineCount() > 4) {
            holder.optionView.setVisibility(View.VISIBLE);
        } else {
            holder.optionView.setVisibility(View.GONE);
        }
    }
}
