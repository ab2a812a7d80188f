/*
 * Rebuilds a CommentEntity from a Parcel through its Parcel constructor, and allocates null-filled
 * CommentEntity arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentEntityCreator implements Parcelable.Creator<CommentEntity> {

    @Override
    public CommentEntity createFromParcel(Parcel p) {
        return new CommentEntity(p);
    }

    @Override
    public CommentEntity[] newArray(int size) {
        return new CommentEntity[size];
    }
}
