package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class MonthlyReportSelectListener implements DialogPositiveListener {
    final WorkReportEntity entity;
    final WorkReportFragment fragment;

    MonthlyReportSelectListener(WorkReportFragment fragment2, WorkReportEntity entity2) {
        fragment = fragment2;
        entity = entity2;
    }

    @Override
    public void onDialogPositiveButtonClick() {

        // Returns the chosen report as the "businessData" extra with RESULT_OK, then finishes the
        // host activity. WorkReportEntity must be a type putExtra accepts.
        Intent intent = new Intent();
        intent.putExtra("businessData", entity);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
