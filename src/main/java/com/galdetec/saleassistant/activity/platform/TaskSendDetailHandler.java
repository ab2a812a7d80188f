/*
 * Fills TaskSendDetailActivity from a sent-task response. task_list becomes completeTasks and
 * taskItem_list becomes taskItems. The task itself is parsed, given the activity's flag and
 * stored. The three show methods then run in order, after both lists are set. A failure only
 * dismisses the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.TaskItemListEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TaskSendDetailHandler extends SessionResponseHandler {

    final TaskSendDetailActivity activity;

    TaskSendDetailHandler(TaskSendDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        activity.dismissDialog();
        JSONArray taskArrayList = response.getJSONArray("task_list");
        // The array is serialised back to a string for parseArray to map into TaskEntity objects.
        // A missing task_list gives null here, and toJSONString then throws NullPointerException.
        activity.completeTasks = JSON.parseArray(taskArrayList.toJSONString(), TaskEntity.class);
        String taskItemString = response.getString("taskItem_list");
        activity.taskItems = JSON.parseArray(taskItemString, TaskItemListEntity.class);
        TaskEntity entity = JSON.parseObject(response.getString("task"), TaskEntity.class);
        // flag comes from the activity, not the response, as in TaskReceiveDetailHandler.
        entity.setFlag(activity.flag);
        activity.task = entity;
        activity.showTask(entity);
        activity.showTaskItems();
        activity.showCompleteTasks(entity);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String msg, JSONObject error) {
        activity.dismissDialog();
    }
}
