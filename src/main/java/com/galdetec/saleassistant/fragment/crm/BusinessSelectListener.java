/*
 * Returns the customer picked in select mode: pressing the confirm dialog's positive button hands
 * it to the caller as the "businessData" extra and closes the activity.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.app.Activity;
import android.content.Intent;

import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class BusinessSelectListener implements DialogPositiveListener {
    final CustomerFocusFragment fragment;
    final Customer customer;

    BusinessSelectListener(CustomerFocusFragment fragment, Customer customer) {
        this.fragment = fragment;
        this.customer = customer;
    }

    @Override
    public void onDialogPositiveButtonClick() {
        Intent intent = new Intent();
        intent.putExtra("businessData", customer);
        // setResult has to run before finish, or the caller gets no data.
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
