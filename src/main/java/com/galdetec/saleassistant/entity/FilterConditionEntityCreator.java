/*
 * Stateless Parcelable.Creator that rebuilds a FilterConditionEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled FilterConditionEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterConditionEntityCreator implements Parcelable.Creator<FilterConditionEntity> {

    @Override
    public FilterConditionEntity createFromParcel(Parcel p) {
        return new FilterConditionEntity(p);
    }

    @Override
    public FilterConditionEntity[] newArray(int size) {
        return new FilterConditionEntity[size];
    }
}
