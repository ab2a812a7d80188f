package com.galdetec.saleassistant.adapter;

/**
 * 计划完成状态改变
 */
public interface OnPlanStatusChangedListener {

    /**
     * 工作完成状态改变. 每个item对应的position
     *
     * @param position 当前点击的view的index
     */
    void onPlanStatusChanged(int position);

}
