/*
 * Turns drags on the schedule list screen into date steps and view switches. The first move
 * classifies the gesture as horizontal (touchMode 1) or vertical (2). On release, a horizontal
 * swipe of more than 50 pixels moves the date one step, and a vertical gesture picks the week-day
 * or calendar view. All touch state lives on the activity.
 */
package com.galdetec.saleassistant.activity.platform;

import android.view.MotionEvent;
import android.view.View;

import com.galdetec.android.common.utils.DateUtils;

class ScheduleListTouchListener implements View.OnTouchListener {
    final ScheduleListActivity activity;

    ScheduleListTouchListener(ScheduleListActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean horizontal = true;
        switch (event.getAction()) {
            // rawTouchX/Y keep the down point for the release test, while
            // startX/Y are moved during drags.
            case MotionEvent.ACTION_DOWN:
                this.activity.touchMode = 0;
                this.activity.rawTouchX = (int) event.getRawX();
                this.activity.rawTouchY = (int) event.getRawY();
                this.activity.startX = this.activity.rawTouchX;
                this.activity.startY = this.activity.rawTouchY;
                break;
            case MotionEvent.ACTION_UP:
                if (this.activity.touchMode == 1) {
                    if (this.activity.weekDayVisible) {
                        // Measured from the down point, a swipe right of more than 50 pixels steps
                        // back and a swipe left steps forward. For example, down at x=300 and up
                        // at x=200 steps forward, while smaller swipes fall through.
                        if (event.getRawX() - this.activity.rawTouchX > 50.0f) {
                            this.activity.shiftDate(-1);
                            this.activity.dateChanged(DateUtils.getDate(this.activity.currentDate));
                            return true;
                        } else if (this.activity.rawTouchX - event.getRawX() > 50.0f) {
                            this.activity.shiftDate(1);
                            this.activity.dateChanged(DateUtils.getDate(this.activity.currentDate));
                            return true;
                        }
                    } else if (event.getRawX() - this.activity.rawTouchX > 50.0f) {
                        this.activity.weekDayFragment.changeScheduleTimeInWeek(-1);
                        this.activity.dateChanged(DateUtils.getDate(this.activity.currentDate));
                        return true;
                    } else if (this.activity.rawTouchX - event.getRawX() > 50.0f) {
                        this.activity.weekDayFragment.changeScheduleTimeInWeek(1);
                        this.activity.dateChanged(DateUtils.getDate(this.activity.currentDate));
                        return true;
                    }
                }
                // With the week-day view showing, an upward drag of more than 50 pixels keeps it
                // and anything else opens the calendar. Otherwise the calendar opens only when
                // flagX is set and the finger moved down more than 50 pixels.
                if (this.activity.touchMode == 2) {
                    if (this.activity.weekDayVisible) {
                        if (this.activity.rawTouchY - ((int) event.getRawY()) > 50) {
                            this.activity.showWeekDayView();
                            return true;
                        }
                        this.activity.showCalendarView();
                        break;
                    } else if (!this.activity.flagX || ((int) event.getRawY()) - this.activity.rawTouchY <= 50) {
                        this.activity.showWeekDayView();
                        break;
                    } else {
                        this.activity.showCalendarView();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // startX/startY are reset after each applied vertical step, so each move applies
                // only the distance since the previous one.
                int deltaX = ((int) event.getRawX()) - this.activity.startX;
                int deltaY = ((int) event.getRawY()) - this.activity.startY;
                if (this.activity.touchMode == 0) {
                    ScheduleListActivity scheduleListActivity = this.activity;
                    // Ties count as vertical: with deltaX 3 and deltaY -3 the squares are equal
                    // and touchMode becomes 2. The mode holds until the next down resets it.
                    if (deltaX * deltaX <= deltaY * deltaY) {
                        horizontal = false;
                    }
                    scheduleListActivity.touchMode = horizontal ? 1 : 2;
                }
                if (this.activity.touchMode == 2) {
                    if (this.activity.weekDayVisible) {
                        // Only upward movement is applied while the week-day view shows: the close
                        // icon, the calendar and the list are all shifted by the same deltaY.
                        if (deltaY < 0) {
                            this.activity.moveView(this.activity.mCloseIv, 0, deltaY);
                            this.activity.layoutView(this.activity.calendarView, 0, 0, 0, deltaY);
                            this.activity.layoutView(this.activity.listView, 0, deltaY, 0, 0);
                            this.activity.startX = (int) event.getRawX();
                            this.activity.startY = (int) event.getRawY();
                            break;
                        }
                    } else if (deltaY > 0 && !this.activity.flagX) {
                    }
                }
                break;
        }
        // The listener returns false except in the release branches that return true, so every
        // other event still reaches the view's own handling.
        return false;
    }
}
