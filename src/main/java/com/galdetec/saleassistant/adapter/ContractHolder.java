package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

/**
 * Cached views of one contract row, stored as the row's tag by ContractAdapter.
 */
class ContractHolder {
    final ContractAdapter adapter;
    TextView nameView;// 名称
    TextView companyView;// 公司
    TextView signerView;// 签约人
    TextView priceView;// 价格
    TextView signTimeView;// 签约时间
    TextView statusView;// 状态

    /**
     * 构造函数
     *
     * @param adapter 适配器
     */
    ContractHolder(ContractAdapter adapter) {
        this.adapter = adapter;
    }
}
