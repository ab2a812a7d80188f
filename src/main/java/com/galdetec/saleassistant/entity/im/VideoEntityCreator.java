/*
 * Parcelable creator that rebuilds a VideoEntity through its package-private Parcel constructor
 * and allocates VideoEntity arrays of the requested length.
 */
package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoEntityCreator implements Parcelable.Creator<VideoEntity> {
    @Override
    public VideoEntity createFromParcel(Parcel in) {
        return new VideoEntity(in);
    }

    @Override
    public VideoEntity[] newArray(int size) {
        return new VideoEntity[size];
    }
}
