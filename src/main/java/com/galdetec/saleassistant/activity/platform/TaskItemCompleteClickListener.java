/*
 * Marks one task item complete once the user confirms. It closes the confirm dialog, wraps the id
 * of the item at position in a one-element JSON array and asks TaskReceiveDetailActivity to update
 * that item. TaskItemCompleteHandler receives the reply.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galdetec.saleassistant.entity.TaskItemListEntity;

class TaskItemCompleteClickListener implements View.OnClickListener {

    final TaskReceiveDetailActivity activity;
    final int position;

    TaskItemCompleteClickListener(TaskReceiveDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDialog.dismiss();
        TaskItemListEntity itemListEntity = (TaskItemListEntity) activity.itemAdapter.getItem(position);
        JSONArray jsonArray = new JSONArray();
        // An item id of 42 is sent as the string [42].
        jsonArray.add(itemListEntity.getId());
        activity.modifyItemStatus(activity.taskId, JSON.toJSONString(jsonArray), new TaskItemCompleteHandler(this, activity.context));
    }
}
