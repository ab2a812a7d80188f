/*
 * Parcelable creator that rebuilds a LocationMessageBody by passing the Parcel to its constructor,
 * and allocates typed arrays of the requested length.
 */
package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationMessageBodyCreator implements Parcelable.Creator<LocationMessageBody> {
    @Override
    public LocationMessageBody createFromParcel(Parcel in) {
        return new LocationMessageBody(in);
    }

    @Override
    public LocationMessageBody[] newArray(int size) {
        return new LocationMessageBody[size];
    }
}
