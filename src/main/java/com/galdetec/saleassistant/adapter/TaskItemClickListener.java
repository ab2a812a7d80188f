/*
 * Captures a row position at bind time. On click it forwards that position to the adapter's
 * listener if one is set, so clicks made before a listener exists are dropped.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

/**
 * 任务子项 点击
 */
class TaskItemClickListener implements View.OnClickListener{

    /**
     * adapter.
     */
    final TaskItemListAdapter adapter;

    /**
     * 当前的位置。
     */
    final int position;

    /**
     * new Instance.
     * @param adapter  adapter.
     * @param position 当前的位置。
     */
    TaskItemClickListener(TaskItemListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTaskItemStatusChanged(position);
        }
    }
}
