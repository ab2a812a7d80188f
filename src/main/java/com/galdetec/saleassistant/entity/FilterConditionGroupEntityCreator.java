/*
 * Stateless Parcelable.Creator that rebuilds a FilterConditionGroupEntity by passing the Parcel to
 * its Parcel constructor, so field read order lives there; also allocates null-filled arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FilterConditionGroupEntityCreator implements Parcelable.Creator<FilterConditionGroupEntity> {

    @Override
    public FilterConditionGroupEntity createFromParcel(Parcel p) {
        return new FilterConditionGroupEntity(p);
    }

    @Override
    public FilterConditionGroupEntity[] newArray(int size) {
        return new FilterConditionGroupEntity[size];
    }
}
