package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdetec.saleassistant.entity.TaskEntity;

/**
 * Rebuilds a TaskExecutorGroup: the group name, then the executor list written by writeTypedList
 * (null stays null).
 */
final class TaskExecutorGroupCreator implements Parcelable.Creator<TaskExecutorGroup> {
    @Override
    public TaskExecutorGroup createFromParcel(Parcel in) {
        TaskExecutorGroup group = new TaskExecutorGroup(in.readString());
        group.setTaskExecutorList(in.createTypedArrayList(TaskEntity.CREATOR));
        return group;
    }

    @Override
    public TaskExecutorGroup[] newArray(int size) {
        return new TaskExecutorGroup[size];
    }
}
