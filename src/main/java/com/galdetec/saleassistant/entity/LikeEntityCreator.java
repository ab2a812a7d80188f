/*
 * Rebuilds a LikeEntity from a Parcel through its Parcel constructor, and allocates null-filled
 * LikeEntity arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class LikeEntityCreator implements Parcelable.Creator<LikeEntity> {

    @Override
    public LikeEntity createFromParcel(Parcel p) {
        return new LikeEntity(p);
    }

    @Override
    public LikeEntity[] newArray(int size) {
        return new LikeEntity[size];
    }
}
