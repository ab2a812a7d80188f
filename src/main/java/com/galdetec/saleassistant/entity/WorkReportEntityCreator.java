/*
 * Stateless Parcelable.Creator that rebuilds a WorkReportEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class WorkReportEntityCreator implements Parcelable.Creator<WorkReportEntity> {

    @Override
    public WorkReportEntity createFromParcel(Parcel p) {
        return new WorkReportEntity(p);
    }

    @Override
    public WorkReportEntity[] newArray(int size) {
        return new WorkReportEntity[size];
    }
}
