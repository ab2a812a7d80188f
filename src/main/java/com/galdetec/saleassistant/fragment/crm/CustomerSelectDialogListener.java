/*
 * Runs when the business-picker confirmation is accepted. It puts the chosen customer into the
 * result intent under "businessData", sets the result to OK and finishes the host activity, so the
 * caller receives the customer in onActivityResult.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

class CustomerSelectDialogListener implements DialogPositiveListener {

    final CustomerListFragment fragment;
    final Customer customer;

    CustomerSelectDialogListener(CustomerListFragment f, Customer c) {
        fragment = f;
        customer = c;
    }

    @Override
    public void onDialogPositiveButtonClick() {
        Intent data = new Intent();
        data.putExtra("businessData", (Parcelable) customer);
        fragment.getActivity().setResult(Activity.RESULT_OK,
                data);
        fragment.getActivity().finish();
    }
}
