/*
 * Stateless Parcelable.Creator that rebuilds a ReportStatisticsEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled ReportStatisticsEntity arrays of the given size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportStatisticsEntityCreator implements Parcelable.Creator<ReportStatisticsEntity> {

    @Override
    public ReportStatisticsEntity createFromParcel(Parcel p) {
        return new ReportStatisticsEntity(p);
    }

    @Override
    public ReportStatisticsEntity[] newArray(int size) {
        return new ReportStatisticsEntity[size];
    }
}
