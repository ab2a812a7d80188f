/*
 * Stateless Parcelable.Creator that rebuilds a BusinessCardEntity by handing the Parcel to its
 * Parcel constructor, and allocates null-filled BusinessCardEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class BusinessCardEntityCreator implements Parcelable.Creator<BusinessCardEntity> {

    @Override
    public BusinessCardEntity createFromParcel(Parcel p) {
        return new BusinessCardEntity(p);
    }

    @Override
    public BusinessCardEntity[] newArray(int size) {
        return new BusinessCardEntity[size];
    }
}
