/*
 * Handles the date picked for one estimate-date view in ContractAddBackMoneyFragment. It sets both
 * the picked date and today to midnight. It writes the picked date to the view in DATE_PATTERN, or
 * shows a toast and leaves the text unchanged if the date is before today.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.helper.DateSetCallback;

import java.util.Calendar;
import java.util.Date;

/** 时间选择 */
class EstimateDateSetListener implements DateSetCallback {

  private final ContractAddBackMoneyFragment paymentFragment;
  private final View anchorView;

  EstimateDateSetListener(final ContractAddBackMoneyFragment contractAddBackMoneyFragment,
      final View view) {
    paymentFragment = contractAddBackMoneyFragment;
    anchorView = view;

  }

  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    final Calendar calendar = Calendar.getInstance();
    // monthOfYear is zero-based like Calendar.MONTH, so it passes straight through. Zeroing the
    // time and milliseconds lets today itself pass the check.
    calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
    calendar.set(Calendar.MILLISECOND, 0);

    final Date dateData = calendar.getTime(); // 所选日期

    final Calendar calendarToday = Calendar.getInstance();
    calendarToday.set(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH),
        calendarToday.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    calendarToday.set(Calendar.MILLISECOND, 0);
    final Date today = calendarToday.getTime(); // 当前日期

    if (dateData.getTime() < today.getTime()) {
      paymentFragment.toaster.showLongToast("回款时间不能小于当前时间");
    } else {
      ((TextView) anchorView).setText(DateUtils.getString(dateData, DateUtils.DATE_PATTERN));
    }
  }
}
