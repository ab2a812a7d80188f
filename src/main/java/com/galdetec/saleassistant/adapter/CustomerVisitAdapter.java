/*
 * Shows one row for each CustomerVisitStatistics item, with the staff name and the three counts
 * from the day, week and total getters. Rows are reused through a CustomerVisitHolder kept in the
 * view tag.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.CustomerVisitStatistics;

public class CustomerVisitAdapter extends BaseListAdapter<CustomerVisitStatistics> {
    public CustomerVisitAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerVisitHolder holder;

        // Views are looked up only when a row is first inflated; recycled rows take them from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_customer_visit_list, null);

            holder = new CustomerVisitHolder();
            holder.staffName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.daySum = (TextView) convertView.findViewById(R.id.tv_day);
            holder.weekSum = (TextView) convertView.findViewById(R.id.tv_week);
            holder.totalSum = (TextView) convertView.findViewById(R.id.tv_all);

            convertView.setTag(holder);
        } else {
            holder = (CustomerVisitHolder) convertView.getTag();
        }

        CustomerVisitStatistics customer= (CustomerVisitStatistics) getItem(position);
        holder.staffName.setText(customer.getStaffName());
        // Appending an empty string turns each count into a String, so setText never gets an int,
        // which would pick the overload that takes a string resource id.
        holder.daySum.setText(customer.getDaySum() + "");
        holder.weekSum.setText(customer.getWeekSum() + "");
        holder.totalSum.setText(customer.getTotalSum() + "");

        return convertView;
    }
}
