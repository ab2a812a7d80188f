package com.galdetec.saleassistant.adapter;

import com.galdetec.saleassistant.entity.Customer;

/**
 * 添加按钮点击监听
 */
public interface OnAddClickListener {

    /**
     * 点击事件
     *
     * @param customer 客户
     */
    void onAddClick(Customer customer);
}
