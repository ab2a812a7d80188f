/*
 * Stateless Parcelable.Creator that rebuilds a SignStatisticsEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled SignStatisticsEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SignStatisticsEntityCreator implements Parcelable.Creator<SignStatisticsEntity> {

    @Override
    public SignStatisticsEntity createFromParcel(Parcel p) {
        return new SignStatisticsEntity(p);
    }

    @Override
    public SignStatisticsEntity[] newArray(int size) {
        return new SignStatisticsEntity[size];
    }
}
