/*
 * Stateless Parcelable.Creator that rebuilds a SignStatisticsDetailEntity by passing the Parcel to
 * its Parcel constructor, so field read order lives there; also allocates null-filled arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SignStatisticsDetailEntityCreator implements Parcelable.Creator<SignStatisticsDetailEntity> {

    @Override
    public SignStatisticsDetailEntity createFromParcel(Parcel p) {
        return new SignStatisticsDetailEntity(p);
    }

    @Override
    public SignStatisticsDetailEntity[] newArray(int size) {
        return new SignStatisticsDetailEntity[size];
    }
}
