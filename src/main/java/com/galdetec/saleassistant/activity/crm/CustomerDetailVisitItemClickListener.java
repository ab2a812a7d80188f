/*
 * Opens the visit detail screen for the tapped row. The visit is read from the activity's visit
 * adapter at the clicked position, and its id is passed as the customerVisitId extra.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.entity.CustomerVisit;

class CustomerDetailVisitItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerDetailActivity activity;

    CustomerDetailVisitItemClickListener(CustomerDetailActivity customerDetailActivity) {
        super();
        activity = customerDetailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CustomerVisit visit = (CustomerVisit) activity.visitAdapter.getItem(position);
        // The intent is built from the activity's stored context and started from the activity
        // itself.
        Intent intent = new Intent(activity.context, CustomerVisitDetailActivity.class);
        intent.putExtra("customerVisitId", visit.getId());
        activity.startActivity(intent);
    }
}
