/*
 * Handles a dialog's positive button. It returns the chosen WorkReportEntity to the host activity
 * of WeeklyReportListFragment as the "businessData" extra with RESULT_OK, then finishes that
 * activity.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class ReportSelectListener implements DialogPositiveListener {

    final WeeklyReportListFragment fragment;
    final WorkReportEntity entity;
    ReportSelectListener(WeeklyReportListFragment fragment, WorkReportEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onDialogPositiveButtonClick() {
        Intent data = new Intent();
        data.putExtra("businessData", entity);
        fragment.getActivity().setResult(Activity.RESULT_OK, data);
        fragment.getActivity().finish();
    }

}
