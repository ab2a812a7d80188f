/*
 * Handles an add click in the list fragment by removing the customer from indexLetterList and
 * rebinding the adapter before the request is sent. The shared addSuccessHandler receives the
 * reply. If publicAdd throws HttpException, a network toast appears and the customer is put back
 * at its old position.
 */
package com.galdetec.saleassistant.fragment.crm;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.OnAddClickListener;
import com.galdetec.saleassistant.entity.Customer;

import org.apache.http.HttpException;

/**
 * Used by PublicCustomerListFragment, not by PublicCustomerPoolFragment.
 */
class AddCustomerListener implements OnAddClickListener {
    final PublicCustomerListFragment fragment;

    AddCustomerListener(PublicCustomerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddClick(Customer customer) {
        // The index is read before removal so that a failed send can restore the entry; -1 means
        // the customer was not in the list, and nothing is added back.
        int index = fragment.indexLetterList.indexOf(customer);
        fragment.indexLetterList.remove(customer);
        fragment.customerAdapter.clear();
        fragment.customerAdapter.setListData(fragment.indexLetterList, 0, true);
        try {
            fragment.customerApi.publicAdd(new StringBuilder().append("[").append(customer.getId()).append("]").toString(), fragment.addSuccessHandler);
        } catch (HttpException exception) {
            exception.printStackTrace();
            fragment.toastHelper.showToast(R.string.network_exception);
            if (index >= 0) {
                fragment.indexLetterList.add(index, customer);
            }
            fragment.customerAdapter.clear();
            fragment.customerAdapter.setListData(fragment.indexLetterList, 0, true);
        }
    }
}
