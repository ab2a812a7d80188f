/*
 * Date callback for the sale opportunity form. It builds a Calendar for the chosen day, shows it
 * formatted in the time view, and stores it both as estimateEndTime (via DateUtils.getInt) and as
 * the Calendar.
 */
package com.galdetec.saleassistant.activity.crm;

import android.widget.DatePicker;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.helper.DateSetCallback;

import java.util.Calendar;
import java.util.Date;

	class DateSetListener implements DateSetCallback {
        final SaleChanceAddActivity activity;

		DateSetListener(SaleChanceAddActivity activity) {
            this.activity = activity;
        }

        @Override
		public void onDateSet(DatePicker view,int year, int month, int day) {
			Calendar cal = Calendar.getInstance();
			// Month is zero-based from DatePicker, so May is 4; hour, minute and second are set to
			// zero.
			cal.set(year, month, day, 0, 0, 0);
			Date date = cal.getTime();
			String s = DateUtils.getString(date,DateUtils.DATE_FORMAT);
			activity.timeView.setText(s);
			activity.estimateEndTime = DateUtils.getInt(date);
			activity.calendar = cal;
		}

	}
