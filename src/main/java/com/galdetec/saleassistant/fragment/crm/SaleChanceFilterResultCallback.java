/*
 * Turns the choices made in the filter popup into the list fragment's filter fields, then starts a
 * new query from page 1. Each selection carries a group position. Group 0 maps the chosen rows to
 * sales stage codes through the stage list, and group 1 maps them to degree codes. Groups 2 and 3
 * each give a single estimate or contract amount value. The callback writes straight into the
 * fragment's package fields and then calls requestSalesChances with them.
 */
package com.galdetec.saleassistant.fragment.crm;

import com.alibaba.fastjson.JSON;
import com.galdetec.saleassistant.entity.SalesStage;
import com.galdetec.saleassistant.entity.SelectionPosition;
import com.galdetec.saleassistant.helper.FilterResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SaleChanceFilterResultCallback implements FilterResultCallback {
    final SaleChanceListFragment fragment;
    /**
     * These are the enabled stages in the same order as the popup's first group, so a row index
     * maps straight to a stage.
     */
    final List stageList;

    SaleChanceFilterResultCallback(SaleChanceListFragment fragment, List stageList) {
        this.fragment = fragment;
        this.stageList = stageList;
    }

    @Override
    public void returnFilterResult(List<SelectionPosition> result) {
        List<String> stages = new ArrayList<>();
        List<String> degrees = new ArrayList<>();
        // Both values are reset first, so a group that is no longer selected clears its value.
        fragment.estimateValue = "";
        fragment.contractAmount = "";
        for (int parentCount = 0; parentCount < result.size(); parentCount++) {
            SelectionPosition p = result.get(parentCount);
            List<Integer> childPositions = p.getChildPositions();
            int groupPosition = p.getGroupPosition();
            if (groupPosition == 0) {
                for (Iterator<Integer> iterator = childPositions.iterator(); iterator.hasNext();) {
                    int index = iterator.next();
                    stages.add(String.valueOf(((SalesStage) stageList.get(index)).getCode()));
                }
            } else if (groupPosition == 1) {
                for (Iterator<Integer> iterator = childPositions.iterator(); iterator.hasNext();) {
                    int index = iterator.next();
                    // A degree code is the row index plus one. For example, rows 0 and 2 become
                    // ["1","3"] once serialised.
                    degrees.add(String.valueOf(index + 1));
                }
            } else if (groupPosition == 2) {
                // Only the first chosen row counts here; row 1 gives "2".
                fragment.estimateValue = "" + (childPositions.get(0) + 1);
            } else if (groupPosition == 3) {
                fragment.contractAmount = "" + (childPositions.get(0) + 1);
            }
        }
        fragment.executorId = null;
        if (fragment.fromTeam) fragment.executorIds = fragment.filterStaffIds;
        else fragment.executorIds = "";
        // Setting firstPage to false keeps a filtered result out of the default cache.
        fragment.firstPage = false;
        fragment.pageNo = 1;
        fragment.stageCodes = JSON.toJSONString(stages);
        fragment.degreeCodes = JSON.toJSONString(degrees);
        fragment.requestSalesChances(fragment.keyword, fragment.stageCodes, fragment.contractAmount, fragment.estimateValue, fragment.degreeCodes, null, fragment.pageNo, 10, fragment.executorId, fragment.executorIds, fragment.responseHandler);
    }
}
