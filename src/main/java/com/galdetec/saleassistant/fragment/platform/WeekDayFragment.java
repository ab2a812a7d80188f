/*
 * Draws one Sunday-to-Saturday week as seven radio buttons, with a background row marking the
 * selected day and a red-point row marking days flagged in timeList. refreshDays places the shared
 * calendar field on the week of scheduleTime (seconds) or today, and onCheckedChanged reuses that
 * calendar to turn the checked index into a date for ScheduleListActivity.
 * changeScheduleTimeInWeek moves the selection by days without leaving the shown week.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ScheduleListActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class WeekDayFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private int position; // 判断该周的位置

    private View rootView;

    /**
     * Package-private so the same-package view binder can assign them during ButterKnife.bind.
     */
    @Bind(R.id.background_tableRow) TableRow mBgTableRow;
    @Bind(R.id.redPoint_tableRow)   TableRow mRedPointTableRow;
    @Bind(R.id.radioGroup)          RadioGroup mRadioGroup;

    /**
     * Left by refreshDays on the Saturday of the shown week; onCheckedChanged shifts it within
     * that week, so refreshDays must run first.
     */
    private Calendar calendar;
    /**
     * 判断默认选中的日期 0~6(值范围)
     */
    private int selectedIndex;
    /**
     * Evaluates to 1, so baseIndex / 2 in refreshDays is 0 by integer division and only the
     * fragment at position 0 preselects a day.
     */
    private int baseIndex = 7 - 6;
    private int scheduleTime;

    private ArrayList<Integer> timeList;

    public static WeekDayFragment newInstance(ArrayList<Integer> timeList, int scheduleTime, int position) {
        WeekDayFragment fragment = new WeekDayFragment();
        Bundle args = new Bundle();
        args.putInt("scheduleTime", scheduleTime);
        args.putInt("position", position);
        args.putIntegerArrayList("timeList", timeList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            timeList = args.getIntegerArrayList("timeList");
            scheduleTime = args.getInt("scheduleTime", 0);
            position = args.getInt("position", -1);
        }
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_week_day, null);
        ButterKnife.bind(this, rootView);
        // Attached before refreshDays, so a check() there that changes the checked button already
        // reaches onCheckedChanged and ScheduleListActivity.dateChanged.
        mRadioGroup.setOnCheckedChangeListener(this);
        refreshDays();
        return rootView;
    }

    public void setScheduleTime(ArrayList<Integer> timeList, int scheduleTime, int position) {
        this.timeList = timeList;
        this.scheduleTime = scheduleTime;
        this.position = position;
        refreshDays();
    }

    /**
     * 刷新日期
     */
    private void refreshDays() {

        hideRedPoints();    // 先隐藏小红点
        hideBackgrounds();  // 先隐藏背景

        calendar = Calendar.getInstance();
        if (scheduleTime > 0) {
            // scheduleTime is in seconds; 1000L makes the multiplication long so it cannot
            // overflow int.
            calendar.setTime(new Date(scheduleTime * 1000L));
        }

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Weeks are shown Sunday first, so count weeks of the month the same way in every locale.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        // Week 1 is the week holding the 1st: if the 1st is a Wednesday, the 1st to 3rd are week 1
        // and Sunday the 4th opens week 2.
        int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);

        if (position == (baseIndex / 2)) {
            showBackground(selectedIndex);// 显示选中日期的背景
            mRadioGroup.check(mRadioGroup.getChildAt(dayOfWeek - 1).getId());   // 选中当前天
        }

        for (int j = 0; j < 7; j++) {
            // Moves the shared calendar to slot j+1 of the same week, so the loop walks Sunday to
            // Saturday and ends on Saturday.
            int realDay = shiftToDayOfWeek(calendar, j + 1).get(Calendar.DAY_OF_MONTH);
            // In week 1 a day above 20 belongs to the previous month, and from week 4 on a day
            // below 10 to the next one; such slots are blanked and disabled. Example: with the 1st
            // on a Wednesday, week 1 shows Sunday to Tuesday empty.
            if ((weekOfMonth == 1 && realDay > 20) || (weekOfMonth > 3 && (realDay < 10))) {
                mRadioGroup.getChildAt(j).setEnabled(false);       // 禁用
                ((RadioButton) mRadioGroup.getChildAt(j)).setText("");
            } else {
                mRadioGroup.getChildAt(j).setEnabled(true);
                ((RadioButton) mRadioGroup.getChildAt(j)).setText("" + realDay);
                // timeList is indexed directly by day of month, so it needs entries up to the
                // month's last day, index 31 for 31-day months; a value of 1 shows that day's red
                // point.
                if (timeList.get(realDay) == 1) {
                    mRedPointTableRow.getChildAt(j).setVisibility(View.VISIBLE);// 显示小红点
                }
            }
        }
    }

    private Calendar shiftToDayOfWeek(Calendar c, int n) {
        // Adds n minus the current DAY_OF_WEEK days and mutates c: from Wednesday (4), n=1 goes
        // back 3 days to Sunday and n=7 ahead 3 days to Saturday.
        c.add(Calendar.DATE, n - c.get(Calendar.DAY_OF_WEEK));
        return c;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 隐藏其他日期的背景
        // 找到选中按钮的索引
        selectedIndex = mRadioGroup.indexOfChild(mRadioGroup
                .findViewById(mRadioGroup.getCheckedRadioButtonId()));
        hideBackgrounds();
        showBackground(selectedIndex); // 显示当前的日期背景
        // The checked index plus one is the DAY_OF_WEEK within the calendar's week; the time is
        // stored in seconds, the second shift moves by zero days, and the host activity must be a
        // ScheduleListActivity.
        scheduleTime = (int) (shiftToDayOfWeek(calendar, selectedIndex + 1).getTime().getTime() / 1000);
        ((ScheduleListActivity) getActivity()).dateChanged(shiftToDayOfWeek(calendar, selectedIndex + 1).getTime());
    }

    private void hideBackgrounds() {
        for (int i = 0; i < 7; i++) {
            mBgTableRow.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    private void hideRedPoints() {
        for (int i = 0; i < 7; i++) {
            mRedPointTableRow.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    private void showBackground(int index) {
        mBgTableRow.getChildAt(index).setVisibility(View.VISIBLE);
    }

    /**
     * 在同一周内按天偏移选中的日期
     */
    public int changeScheduleTimeInWeek(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils.getDate(scheduleTime));
        // Weeks run Sunday to Saturday as in the grid, whatever the locale.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        int selectedMonth = calendar.get(Calendar.MONTH);
        int selectedWeekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
        int selectedDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // The argument is added to the date as a count of days, positive or negative.
        calendar.add(Calendar.DAY_OF_MONTH, month);

        int calendarMonth = calendar.get(Calendar.MONTH);
        int calendarWeekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);

        int dayOfWeek;
        // The move is kept only when month and week of month are unchanged; otherwise scheduleTime
        // stays and the old weekday is checked again. Example: Wednesday +1 becomes Thursday, but
        // Saturday +1 is next week's Sunday and is refused.
        if(selectedMonth == calendarMonth && selectedWeekOfMonth==calendarWeekOfMonth){
            scheduleTime = DateUtils.getInt(calendar.getTime());
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        }else {
            dayOfWeek = selectedDayOfWeek;
        }
        // When this changes the checked button, onCheckedChanged runs before the return, also
        // rewriting scheduleTime and calling dateChanged.
        mRadioGroup.check(mRadioGroup.getChildAt(dayOfWeek - 1).getId());
        return scheduleTime;
    }
}
