/*
 * Caches the call-time TextView of one recycled row so getView does not look it up again.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

/**
 * 通话记录列表控件
 */
class CallRecordHolder {
    final CallRecordAdapter adapter;

    TextView timeView;// 呼叫时间

    /**
     * 构造函数
     *
     * @param adapter 适配器
     */
    CallRecordHolder(CallRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
