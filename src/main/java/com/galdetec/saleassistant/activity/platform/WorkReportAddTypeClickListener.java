/*
 * Applies the report type picked in WorkReportAddActivity's dialog. The label is shown with a
 * fixed prefix and matched against reportTypeNames to set reportType, then the statistics fragment
 * refreshes.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.View;
import android.widget.AdapterView;

class WorkReportAddTypeClickListener implements AdapterView.OnItemClickListener {

    final WorkReportAddActivity activity;

    WorkReportAddTypeClickListener(WorkReportAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.typeDialog.dismiss();
        String selected = activity.reportTypeLabels.get(position);
        activity.typeView.setText("工作" + selected);
        // Indexes 0, 1 and 2 of reportTypeNames map to types 1, 2 and 3, and a label that matches
        // none leaves reportType unchanged; labels come from reportTypeLabels, so they must equal
        // the names to match.
        if (selected.equals(activity.reportTypeNames[0])) {
            activity.reportType = 1;
        }
        if (selected.equals(activity.reportTypeNames[1])) {
            activity.reportType = 2;
        }
        if (selected.equals(activity.reportTypeNames[2])) {
            activity.reportType = 3;
        }
        activity.showStatisticsFragment();
    }
}
