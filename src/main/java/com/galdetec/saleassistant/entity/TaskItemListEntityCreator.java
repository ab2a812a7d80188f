/*
 * Stateless Parcelable.Creator that rebuilds a TaskItemListEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled TaskItemListEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskItemListEntityCreator implements Parcelable.Creator<TaskItemListEntity> {

    @Override
    public TaskItemListEntity createFromParcel(Parcel p) {
        return new TaskItemListEntity(p);
    }

    @Override
    public TaskItemListEntity[] newArray(int size) {
        return new TaskItemListEntity[size];
    }
}
