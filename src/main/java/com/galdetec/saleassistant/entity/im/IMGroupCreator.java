/*
 * Parcelable creator that rebuilds an IMGroup through its Parcel constructor and allocates IMGroup
 * arrays of the requested length.
 */
package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

final class IMGroupCreator implements Parcelable.Creator<IMGroup> {
    @Override
    public IMGroup createFromParcel(Parcel in) {
        return new IMGroup(in);
    }

    @Override
    public IMGroup[] newArray(int size) {
        return new IMGroup[size];
    }
}
