/*
 * Reacts to an add click on a pool customer by sending that customer's id, wrapped in a
 * one-element JSON array, to the fragment's public-add API. The reply goes to a new
 * AddCustomerHandler bound to that customer.
 */
package com.galdetec.saleassistant.fragment.crm;

import com.alibaba.fastjson.JSONArray;
import com.galdetec.saleassistant.adapter.OnAddClickListener;
import com.galdetec.saleassistant.entity.Customer;

class AddCustomerClickListener implements OnAddClickListener {
    final PublicCustomerPoolFragment fragment;

    AddCustomerClickListener(PublicCustomerPoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAddClick(Customer customer) {
        try {
            // 接口里的id参数是一个数组
            JSONArray idsArray = new JSONArray();
            idsArray.add(Integer.valueOf(customer.getId()));

            // Each request gets its own handler, which removes this customer from the list on success.
            fragment.customerApi.publicAdd(idsArray.toJSONString(), new AddCustomerHandler(fragment, fragment.getActivity(), customer));
        } catch (Exception exception) {
            // Any failure in building or sending the request is only printed, so the user sees no
            // message and the list is left as it was.
            exception.printStackTrace();
        }
    }
}
