/*
 * Pairs one group position with a list of child positions; childPositions is null until set, and
 * the getter hands back the stored list itself.
 */
package com.galdetec.saleassistant.entity;

import java.util.List;

public class SelectionPosition {

    private int groupPosition;
    private List<Integer> childPositions;

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public List<Integer> getChildPositions() {
        return childPositions;
    }

    public void setChildPositions(List<Integer> childPositions) {
        this.childPositions = childPositions;
    }
}
