/*
 * Stateless Parcelable.Creator that rebuilds an AnnouncementEntity by handing the Parcel to its
 * Parcel constructor, and allocates null-filled AnnouncementEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AnnouncementEntityCreator implements Parcelable.Creator<AnnouncementEntity> {

    @Override
    public AnnouncementEntity createFromParcel(Parcel p) {
        return new AnnouncementEntity(p);
    }

    @Override
    public AnnouncementEntity[] newArray(int size) {
        return new AnnouncementEntity[size];
    }
}
