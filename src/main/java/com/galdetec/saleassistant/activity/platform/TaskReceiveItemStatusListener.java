/*
 * Reacts to a tap on a task item's status. If the item is already complete, only a toast is shown
 * saying its state cannot change. Otherwise the activity shows the confirmation for that position.
 */
package com.galdetec.saleassistant.activity.platform;

import com.galdetec.saleassistant.adapter.OnTaskItemStatusChangedListener;
import com.galdetec.saleassistant.entity.TaskItemListEntity;

class TaskReceiveItemStatusListener implements OnTaskItemStatusChangedListener {

    final TaskReceiveDetailActivity activity;

    TaskReceiveItemStatusListener(TaskReceiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskItemStatusChanged(int position) {
        TaskItemListEntity itemListEntity = (TaskItemListEntity) activity.itemAdapter.getItem(position);
        if (itemListEntity.isComplete()) {
            activity.toaster.showToast("这条任务已经完成,状态不可更改");
            return;
        }
        activity.showFinishAllConfirm(position);
    }
}
