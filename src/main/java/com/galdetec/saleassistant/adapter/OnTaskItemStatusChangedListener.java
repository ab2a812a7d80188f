package com.galdetec.saleassistant.adapter;

/**
 * 监听任务子项状态的改变。
 */
public interface OnTaskItemStatusChangedListener {
    
    /**
     * 子项状态变更事件。
     * @param position  当前的位置
     */
    void onTaskItemStatusChanged(int position);
}
