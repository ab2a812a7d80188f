/*
 * Stateless Parcelable.Creator that rebuilds a WorkReportStatisticsEntity by passing the Parcel to
 * its Parcel constructor, so field read order lives there; also allocates null-filled arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class WorkReportStatisticsEntityCreator implements Parcelable.Creator<WorkReportStatisticsEntity> {

    @Override
    public WorkReportStatisticsEntity createFromParcel(Parcel p) {
        return new WorkReportStatisticsEntity(p);
    }

    @Override
    public WorkReportStatisticsEntity[] newArray(int size) {
        return new WorkReportStatisticsEntity[size];
    }
}
