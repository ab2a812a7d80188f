/*
 * Rebuilds a RedundantField from a Parcel through its Parcel constructor, and allocates
 * null-filled RedundantField arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RedundantFieldCreator implements Parcelable.Creator<RedundantField> {

    @Override
    public RedundantField createFromParcel(Parcel p) {
        return new RedundantField(p);
    }

    @Override
    public RedundantField[] newArray(int size) {
        return new RedundantField[size];
    }
}
