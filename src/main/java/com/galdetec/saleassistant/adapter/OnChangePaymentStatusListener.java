package com.galdetec.saleassistant.adapter;

/**
 * 改变 预收款 支付状态的 接口.
 */
public interface OnChangePaymentStatusListener {

    /**
     * 改变 预收款 支付状态
     *
     * @param groupPosition 预收款列表 组索引位置
     * @param childPosition 预收款列表 子 索引位置
     */
    public void onChangePaymentStatus(int groupPosition, int childPosition);
}
