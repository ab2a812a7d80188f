package com.galdetec.saleassistant.activity.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The report for the chosen period has already been written (StatisticsHandler sends
 * "com.galdetec.xbb.intent.REPORT_WRITTEN_TO_DETAIL" with its id and type): open that report's
 * detail instead of adding a second one, and close this screen.
 */
class ReportWrittenReceiver extends BroadcastReceiver {
    final WorkReportAddActivity activity;

    ReportWrittenReceiver(WorkReportAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent detailIntent = new Intent(activity, WorkReportDetailActivity.class);
        detailIntent.putExtra("reportId", intent.getIntExtra("reportId", 0));
        detailIntent.putExtra("reportType", intent.getIntExtra("reportType", 1));
        activity.startActivity(detailIntent);
        activity.finish();
    }
}
