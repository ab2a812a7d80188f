/*
 * Rebuilds a DynamicMessage from a Parcel through its Parcel constructor, and allocates
 * null-filled DynamicMessage arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DynamicMessageCreator implements Parcelable.Creator<DynamicMessage> {

    @Override
    public DynamicMessage createFromParcel(Parcel p) {
        return new DynamicMessage(p);
    }

    @Override
    public DynamicMessage[] newArray(int size) {
        return new DynamicMessage[size];
    }
}
