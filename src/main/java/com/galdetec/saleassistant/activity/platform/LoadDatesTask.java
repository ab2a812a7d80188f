/*
 * Marks schedule dates on ScheduleListActivity's calendar. In the background it converts each
 * integer date in the JSON array into a CalendarDay, flags that day in activity.days and sets
 * hasSchedules. On the UI thread it replaces the calendar's decorators with one red EventDecorator
 * over those days.
 */
package com.galdetec.saleassistant.activity.platform;

import android.graphics.Color;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.widget.decorator.EventDecorator;

import java.util.ArrayList;
import java.util.List;

class LoadDatesTask extends AsyncTask<Void, Void, List<CalendarDay>> {

    final ScheduleListActivity activity;
    private JSONArray dates;

    public LoadDatesTask(ScheduleListActivity activity, JSONArray dates) {
        this.activity = activity;
        this.dates = dates;
    }

    protected List<CalendarDay> loadDates(Void... values) {
        List<CalendarDay> list = new ArrayList<CalendarDay>();
        // initDays runs before the loop, ahead of any flag being set.
        activity.initDays();
        for (int index = 0; index < dates.size(); index++) {
            CalendarDay day = CalendarDay.from(DateUtils.getDate(dates.getIntValue(index)));
            // days is indexed by day of month, so 1 March and 1 April both set index 1.
            activity.days.set(day.getDay(), 1);
            list.add(day);
        }
        activity.hasSchedules = true;
        return list;
    }

    protected void showDecorators(List<CalendarDay> list) {
        super.onPostExecute(list);
        // Decorating is skipped when the activity is finishing, since the task can complete after
        // the user has left.
        if (!activity.isFinishing()) {
            activity.calendarView.removeDecorators();
            activity.calendarView.addDecorator(new EventDecorator(Color.RED, list));
        }
    }

    @Override
    protected List<CalendarDay> doInBackground(Void... voids) {
        return loadDates(voids);
    }

    @Override
    protected void onPostExecute(List<CalendarDay> calendarDays) {
        showDecorators(calendarDays);
    }
}
