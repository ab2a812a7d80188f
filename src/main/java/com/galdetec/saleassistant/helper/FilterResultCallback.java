/*
 * Receives the filter result: one SelectionPosition for each group that has any condition
 * selected.
 */
package com.galdetec.saleassistant.helper;

import com.galdetec.saleassistant.entity.SelectionPosition;

import java.util.List;

/**
 * 列表条件过滤结果回调
 * 
 */
public interface FilterResultCallback {
    public void returnFilterResult(List<SelectionPosition> selectedGroups);
}
