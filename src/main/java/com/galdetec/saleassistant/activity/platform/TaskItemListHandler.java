/*
 * Unpacks a task detail response for TaskItemListActivity into four values: the task's content,
 * its deadline, the item list and the staff-specific task record. All four are handed to
 * showTaskInfo. A failure only dismisses the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.TaskItemListEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class TaskItemListHandler extends SessionResponseHandler{

    final TaskItemListActivity activity;

    TaskItemListHandler(TaskItemListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        activity.dismissDialog();
        // A response without a task object gives null here, and the getString call below then
        // throws NullPointerException.
        JSONObject jsonObject = response.getJSONObject("task");
        String content = jsonObject.getString("content");
        // getIntValue yields 0 when deadline is absent.
        int deadline = jsonObject.getIntValue("deadline");
        List<TaskItemListEntity> list = JSON.parseArray(response.getString("taskItem_list"), TaskItemListEntity.class);
        TaskEntity staffTask = JSON.parseObject(response.getString("staffTask"), TaskEntity.class);
        activity.showTaskInfo(content, list, staffTask, deadline);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String msg, JSONObject error) {
        activity.dismissDialog();
    }

}
