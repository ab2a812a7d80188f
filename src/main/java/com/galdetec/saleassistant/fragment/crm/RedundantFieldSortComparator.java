/*
 * Orders redundant fields by their sort value from largest to smallest, so a field with sort 5
 * comes before one with sort 2; equal values compare as 0.
 */
package com.galdetec.saleassistant.fragment.crm;

import com.galdetec.saleassistant.entity.RedundantField;

import java.util.Comparator;

class RedundantFieldSortComparator implements Comparator<RedundantField> {
    final RedundantFieldFragment fragment;

    RedundantFieldSortComparator(RedundantFieldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(RedundantField objectA, RedundantField objectB) {
        return objectA.getSort() > objectB.getSort() ? -1
                : (objectA.getSort() == objectB.getSort() ? 0 : 1);
    }

}
