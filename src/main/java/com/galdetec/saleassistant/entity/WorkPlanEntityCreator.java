/*
 * Rebuilds a WorkPlanEntity from a Parcel through its Parcel constructor, and allocates
 * null-filled WorkPlanEntity arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class WorkPlanEntityCreator implements Parcelable.Creator<WorkPlanEntity> {

    @Override
    public WorkPlanEntity createFromParcel(Parcel p) {
        return new WorkPlanEntity(p);
    }

    @Override
    public WorkPlanEntity[] newArray(int size) {
        return new WorkPlanEntity[size];
    }
}
