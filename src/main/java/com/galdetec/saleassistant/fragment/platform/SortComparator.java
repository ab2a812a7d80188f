/*
 * Orders approval fields by their sort value, highest first: a larger getSort() comes before a
 * smaller one and equal values compare as 0, so sorts 3, 1, 2 come out as 3, 2, 1.
 */
package com.galdetec.saleassistant.fragment.platform;

import com.galdetec.saleassistant.entity.CustomApprovalField;

import java.util.Comparator;

/**
 * 排序比较器
 */
class SortComparator implements Comparator<CustomApprovalField> {

    private final ApprovalEditFragment fragment;

    SortComparator(ApprovalEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(CustomApprovalField lhs, CustomApprovalField rhs) {
        return lhs.getSort() > rhs.getSort() ? -1 : lhs.getSort() == rhs.getSort() ? 0 : 1;
    }

}
