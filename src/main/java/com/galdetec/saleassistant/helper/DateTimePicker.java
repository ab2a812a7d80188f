/*
 * Lets the user pick a date and a time in one dialog. The dialog's title shows the current choice,
 * and its confirm button writes that choice into a TextView. The constructor inflates a layout
 * holding a DatePicker, a 24-hour TimePicker and two tab buttons that switch which picker is
 * visible. showDateTimePicker builds and shows the dialog, then seeds both pickers from the
 * starting calendar and attaches change listeners. Each date or time change rebuilds displayText
 * and the title. DateTimeConfirmListener reads the package-visible pickers and displayText.
 */
package com.galdetec.saleassistant.helper;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;

import java.util.Calendar;

public class DateTimePicker implements OnClickListener, OnDateChangedListener, OnTimeChangedListener {
    /**
     * The starting value; selections never change it, so each showDateTimePicker call reseeds the
     * pickers from it.
     */
    private Calendar calendar;
    
    private Context context;
    
    private AlertDialog alertDialog;
    
    DatePicker datePicker;
    
    TimePicker timePicker;
    
    /**
     * Holds the formatted current choice: the starting calendar at first, then rewritten by
     * onDateChanged.
     */
    String displayText;
    
    private TextView dateButton;
    
    private TextView timeButton;
    
    private LinearLayout layout;
    
    public DateTimePicker(Context context, Calendar calendar) {
        this.context = context;
        this.calendar = normalizeCalendar(calendar);
        displayText = DateUtils.getString(this.calendar.getTime(), DateUtils.FORMAT_DATE_TIME);
        createLayout();
    }
    
    private void createLayout() {
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lay_date_and_time_picker, null);
        datePicker = (DatePicker) layout.findViewById(R.id.date_picker);
        timePicker = (TimePicker) layout.findViewById(R.id.time_picker);
        // In 24-hour view the HOUR_OF_DAY values 0 to 23 set below map straight onto the picker.
        timePicker.setIs24HourView(true);
        bindButtons();
    }
    
    private void bindButtons() {
        dateButton = (TextView) layout.findViewById(R.id.btn_date);
        timeButton = (TextView) layout.findViewById(R.id.btn_time);
        dateButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        dateButton.getPaint().setFakeBoldText(true);
        timeButton.getPaint().setFakeBoldText(true);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_date:
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            // The active tab gets the accent color and the other one dim gray, so the color shows
            // which picker is visible.
            dateButton.setTextColor(context.getResources().getColor(R.color.accent_material_light));
            timeButton.setTextColor(context.getResources().getColor(R.color.dim_gray));
            break;
        case R.id.btn_time:
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
            dateButton.setTextColor(context.getResources().getColor(R.color.dim_gray));
            timeButton.setTextColor(context.getResources().getColor(R.color.accent_material_light));
            break;
        default:
            break;
        }
    }
    
    /**
     * The dialog is created first because the listeners that initPickers attaches call
     * alertDialog.setTitle.
     */
    public void showDateTimePicker(TextView textView) {
        showConfirmDialog(textView);
        initPickers();
    }
    
    private void showConfirmDialog(TextView textView) {
        alertDialog = new AlertDialog.Builder(context).setTitle(displayText).setView(layout)
                .setPositiveButton("确定", new DateTimeConfirmListener(this, textView))
                .setNegativeButton("取消", new DialogCancelListener(this)).show();
        // The title view exists only after show() has built the dialog's views, which the chained
        // show() call ensures.
        TextView titleTxv = (TextView) alertDialog.findViewById(R.id.alertTitle);
        titleTxv.setGravity(Gravity.CENTER);
        titleTxv.setTextColor(context.getResources().getColor(R.color.dim_gray));
        titleTxv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        
    }
    
    private void initPickers() {
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH), this);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(this);
    }
    
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // onDateChanged ignores its arguments and reads both pickers directly, so placeholder
        // values are enough here.
        onDateChanged(null, 0, 0, 0);
    }
    
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // This local calendar hides the field, so the starting value kept for later shows is left
        // untouched.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
            timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        displayText = DateUtils.getString(calendar.getTime(), DateUtils.FORMAT_DATE_TIME);
        alertDialog.setTitle(displayText);
    }
    
    private Calendar normalizeCalendar(Calendar calendar) {
        // A null calendar falls back to the current date and time.
        return (calendar == null) ? Calendar.getInstance() : calendar;
    }
    
}
