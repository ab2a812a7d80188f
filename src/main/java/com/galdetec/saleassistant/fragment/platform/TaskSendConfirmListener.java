package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

/**
 * When the dialog is confirmed, the chosen task goes back to the calling screen under
 * "businessData" with RESULT_OK, and this screen closes.
 */
class TaskSendConfirmListener implements DialogPositiveListener {

    final TaskSendListFragment fragment;
    final TaskEntity task;

    TaskSendConfirmListener(TaskSendListFragment fragment, TaskEntity task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onDialogPositiveButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("businessData", task);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
