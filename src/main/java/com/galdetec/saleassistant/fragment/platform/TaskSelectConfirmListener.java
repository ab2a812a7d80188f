/*
 * Runs when the confirm dialog's positive button is pressed. It returns the chosen task to the
 * calling activity as the "businessData" extra with RESULT_OK, then finishes that activity.
 * TaskListFragment creates one of these for each task tapped in selection mode.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class TaskSelectConfirmListener implements DialogPositiveListener {
    final TaskListFragment fragment;
    final TaskEntity task;

    TaskSelectConfirmListener(TaskListFragment fragment, TaskEntity task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onDialogPositiveButtonClick() {
        Intent localIntent = new Intent();
        localIntent.putExtra("businessData", task);
        fragment.getActivity().setResult(Activity.RESULT_OK, localIntent);
        fragment.getActivity().finish();
    }
}
