package com.galdetec.saleassistant.activity.crm;

import android.widget.AbsListView;

/**
 * Loads further pages of the customer's visit records as the list reaches its end. initialLoad
 * works as a gate that allows one request at a time.
 */
class CustomerDetailScrollListener implements AbsListView.OnScrollListener {
    final CustomerDetailActivity activity;

    CustomerDetailScrollListener(CustomerDetailActivity customerDetailActivity) {
        super();
        activity = customerDetailActivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //Do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page of 10 once the list is scrolled to its end
        if (totalItemCount >= 10 && (firstVisibleItem + visibleItemCount) == totalItemCount
                && activity.initialLoad) {
            // The gate is cleared before the request, so repeated scroll events at the end send no
            // duplicate loads. This class never sets it again.
            activity.initialLoad = false;
            activity.page++;
            activity.loadVisitRecords(activity.page, 10, activity.customerId,
                    activity.visitCallback);
        }
    }
}
