/*
 * Rebuilds a TaskEntity from a Parcel through its Parcel constructor, and allocates null-filled
 * TaskEntity arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TaskEntityCreator implements Parcelable.Creator<TaskEntity> {

    @Override
    public TaskEntity createFromParcel(Parcel p) {
        return new TaskEntity(p);
    }

    @Override
    public TaskEntity[] newArray(int size) {
        return new TaskEntity[size];
    }
}
