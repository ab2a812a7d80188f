package com.galdetec.saleassistant.fragment.crm;

import com.alibaba.fastjson.JSONArray;
import com.galdetec.saleassistant.adapter.OnAddClickListener;
import com.galdetec.saleassistant.entity.Customer;

class AddCustomerClickListener implements OnAddClickListener {
    final PublicCustomerListFragment2 fragment;

    AddCustomerClickListener(PublicCustomerListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddClick(Customer customer) {
        // Stored before the request so AddCustomerHandler can remove this customer from the list
        // on success.
        fragment.pendingCustomer = customer;
        try {
            // 接口里的id参数是一个数组
            JSONArray idsArray = new JSONArray();
            idsArray.add(Integer.valueOf(customer.getId()));

            fragment.customerApi.publicAdd(idsArray.toJSONString(), fragment.addHandler);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Cleared when the request is not sent, since no handler callback will run to clear
            // it.
            fragment.pendingCustomer = null;
        }
    }
}
