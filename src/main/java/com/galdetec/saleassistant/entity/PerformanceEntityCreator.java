/*
 * Stateless Parcelable.Creator that rebuilds a PerformanceEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PerformanceEntityCreator implements Parcelable.Creator<PerformanceEntity> {

    @Override
    public PerformanceEntity createFromParcel(Parcel p) {
        return new PerformanceEntity(p);
    }

    @Override
    public PerformanceEntity[] newArray(int size) {
        return new PerformanceEntity[size];
    }
}
