/*
 * Stateless Parcelable.Creator that rebuilds a DataDictionaryEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled DataDictionaryEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DataDictionaryEntityCreator implements Parcelable.Creator<DataDictionaryEntity> {

    @Override
    public DataDictionaryEntity createFromParcel(Parcel p) {
        return new DataDictionaryEntity(p);
    }

    @Override
    public DataDictionaryEntity[] newArray(int size) {
        return new DataDictionaryEntity[size];
    }
}
