/*
 * Turns the filter panel's selections into a JSON list of position strings and reloads the first
 * page of payments with it. Only selections in group 0 are used; selections in any other group are
 * dropped.
 */
package com.galdetec.saleassistant.activity.crm;

import com.alibaba.fastjson.JSON;
import com.galdetec.saleassistant.entity.SelectionPosition;
import com.galdetec.saleassistant.helper.FilterResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PaymentFilterListener implements FilterResultCallback {
    final PaymentListActivity activity;

    PaymentFilterListener(PaymentListActivity paymentListActivity) {
        this.activity = paymentListActivity;
    }

    @Override
    public void returnFilterResult(List<SelectionPosition> list) {
        // Collects one string per selected child of group 0, shifted to one-based, so a child at
        // position 2 becomes "3".
        List positionValues = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            SelectionPosition selectionPosition = list.get(i);
            List<Integer> childPositions = selectionPosition.getChildPositions();
            if (selectionPosition.getGroupPosition() == 0) {
                Iterator<Integer> it = childPositions.iterator();
                while (it.hasNext()) {
                    positionValues.add(String.valueOf(Integer.valueOf(it.next().intValue() + 1)));
                }
            }
        }
        // A new filter clears the single executor and uses the team staff ids when the screen was
        // opened from the team view, otherwise an empty id list. It also turns off the cache and
        // restarts at page 1.
        this.activity.executorId = null;
        if (this.activity.fromTeam) {
            this.activity.executorIds = this.activity.filterStaffIds;
        } else {
            this.activity.executorIds = "";
        }
        this.activity.useCache = false;
        this.activity.page = 1;
        this.activity.filterJson = JSON.toJSONString(positionValues);
        this.activity.requestPayments(null, null, this.activity.filterJson, null, this.activity.page, 10, this.activity.executorId, this.activity.executorIds, this.activity.listCallback);
    }
}
