/*
 * Rebuilds an InviteEntity from a Parcel through its Parcel constructor, and allocates null-filled
 * InviteEntity arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class InviteEntityCreator implements Parcelable.Creator<InviteEntity> {

    @Override
    public InviteEntity createFromParcel(Parcel p) {
        return new InviteEntity(p);
    }

    @Override
    public InviteEntity[] newArray(int size) {
        return new InviteEntity[size];
    }
}
