/*
 * Records the vertical drag limits for the list screen from view positions, which hold real values
 * only after layout: maxTop from the close icon's bottom and minTop from the calendar's top.
 */
package com.galdetec.saleassistant.activity.platform;

class ScheduleListLayoutRunnable implements Runnable {
    final ScheduleListActivity activity;

    ScheduleListLayoutRunnable(ScheduleListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.maxTop = this.activity.mCloseIv.getBottom();
        this.activity.minTop = this.activity.calendarView.getTop();
    }
}
