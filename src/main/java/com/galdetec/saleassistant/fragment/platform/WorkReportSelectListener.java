/*
 * Positive-button listener for the confirm dialog shown in selection mode. It returns the chosen
 * report to the calling activity under the extra businessData with RESULT_OK, then finishes the
 * host activity. The entity must be Serializable or Parcelable for putExtra to accept it.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

/**
 * @ClassName WorkReportSelectListener
 */
class WorkReportSelectListener implements DialogPositiveListener {
    final WorkReportListFragment fragment;

    final WorkReportEntity entity;

    WorkReportSelectListener(WorkReportListFragment fragment, WorkReportEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onDialogPositiveButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("businessData", entity);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
