/*
 * Names a group of TaskEntity executors and makes it Parcelable. The group name is written first,
 * then the list, and each element is written through its own writeToParcel. The list is rebuilt
 * through TaskEntity.CREATOR.
 */
package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdetec.saleassistant.entity.TaskEntity;

import java.util.List;

public class TaskExecutorGroup implements Parcelable {

    /**
     * 执行人分组名称
     */
    private String groupName;

    /**
     * 执行人列表
     */
    private List<TaskEntity> taskExecutorList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<TaskEntity> getTaskExecutorList() {
        return taskExecutorList;
    }

    public void setTaskExecutorList(List<TaskEntity> taskExecutorList) {
        this.taskExecutorList = taskExecutorList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        // writeTypedList writes a length marker of -1 for a null list, so a missing list comes
        // back as null rather than empty.
        dest.writeTypedList(taskExecutorList);
    }

    /**
     * Both name and list stay null until set.
     */
    public TaskExecutorGroup() {
    }

    /**
     * Only the name is set; the executor list stays null until setTaskExecutorList is called.
     */
    public TaskExecutorGroup(String name){
        this.groupName = name;
    }

    private TaskExecutorGroup(Parcel in) {
        this.groupName = in.readString();
        // createTypedArrayList returns a new ArrayList, so the rebuilt group does not share the
        // list instance that was written.
        this.taskExecutorList = in.createTypedArrayList(TaskEntity.CREATOR);
    }

    public static final Parcelable.Creator<TaskExecutorGroup> CREATOR = new TaskExecutorGroupCreator();

}
