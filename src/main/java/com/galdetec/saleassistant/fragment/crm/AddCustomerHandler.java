/*
 * Handles the reply to one public-add request from the pool fragment. On success it marks the
 * fragment as having added a customer, takes that customer out of the fragment's list, rebinds the
 * adapter and lowers the shown total. On failure it only shows a toast.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class AddCustomerHandler extends SessionResponseHandler {
    final PublicCustomerPoolFragment fragment;
    /** The customer this request adds, removed from the list on success. */
    final Customer customer;

    /**
     * 增加点击客户后的Handler对象
     *
     * @param context
     */
    AddCustomerHandler(PublicCustomerPoolFragment fragment, Context context, Customer customer) {
        super(context);
        this.fragment = fragment;
        this.customer = customer;
    }

    @Override
    public void updateViewOnSuccess(String message, JSONObject object) {
        fragment.toaster.showToast("添加成功");
        // Set even when the adapter is null, so the flag records the add apart from any list
        // update.
        fragment.customerAdded = true;
        if (fragment.adapter != null) {
            //增加成功后列表刷新
            fragment.customers.remove(customer);
            fragment.adapter.clear();
            fragment.adapter.setListData(fragment.customers, 0, true);
            fragment.totalCount--;
            // Example: a totalCount of 1 drops to 0, so the label is blanked instead of reading
            // 共0个客户.
            if (fragment.totalCount > 0) {
                fragment.countText.setText("共" + fragment.totalCount + "个客户");
            } else {
                fragment.countText.setText("");
            }
        }
    }

    @Override
    public void updateViewOnFailure(int statusCode, String message, JSONObject object) {
        fragment.toaster.showToast("添加失败");
    }

}
