package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务的子项（taskItem_list 的一项）。
 */
public class TaskItemListEntity implements Parcelable {

    private int id;
    /** 0 普通项，其他为业务项 */
    private int type;
    private String title;
    /** 关联业务的名称 */
    private String refName;
    private boolean complete;

    public TaskItemListEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.refName);
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
    }

    TaskItemListEntity(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.refName = in.readString();
        this.complete = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TaskItemListEntity> CREATOR = new TaskItemListEntityCreator();
}
