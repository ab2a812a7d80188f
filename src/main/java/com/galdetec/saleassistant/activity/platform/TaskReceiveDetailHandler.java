/*
 * Fills TaskReceiveDetailActivity from a task detail response. The parsed task is stored with the
 * activity's own flag, and the item list is stored too. applyFinishedItems and bindTask then
 * update the screen, and the more menu becomes visible. A failure runs the base handling and
 * dismisses the dialog.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.TaskItemListEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class TaskReceiveDetailHandler extends SessionResponseHandler {

    final TaskReceiveDetailActivity activity;

    TaskReceiveDetailHandler(TaskReceiveDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void updateViewOnSuccess(String msg, JSONObject response) {
        super.updateViewOnSuccess(msg, response);
        activity.dismissDialog();
        activity.task = JSON.parseObject(response.getString("task"),
                TaskEntity.class);
        // flag is not read from the response, so it is copied from the activity before the task is
        // bound.
        activity.task.setFlag(activity.flag);
        String list = response.getString("taskItem_list");
        activity.itemEntities = JSON.parseArray(list, TaskItemListEntity.class);
        // itemEntities is assigned before applyFinishedItems and bindTask run on the stored task.
        activity.applyFinishedItems(activity.task);
        activity.bindTask(activity.task);
        // the more menu (内部转发) is offered once the task has loaded
        activity.findViewById(R.id.menu_more).setVisibility(View.VISIBLE);
    }

    @Override
    public void updateViewOnFailure(int statusCode, String msg, JSONObject error) {
        super.updateViewOnFailure(statusCode, msg, error);
        activity.dismissDialog();
    }
}
