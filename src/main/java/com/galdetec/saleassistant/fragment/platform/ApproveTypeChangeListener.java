/*
 * Callback contract through which a host receives each approval-type change with its parsed
 * content.
 */
package com.galdetec.saleassistant.fragment.platform;

import com.galdetec.saleassistant.entity.approve.Approval;

public interface ApproveTypeChangeListener {
    void onTypeChangeListener(int type, Approval approval, Object bizTravelList);
}
