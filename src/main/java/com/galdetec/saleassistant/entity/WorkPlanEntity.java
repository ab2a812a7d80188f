package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工作计划。
 */
public class WorkPlanEntity implements Parcelable {

    private int id;
    private String name;
    private String content;
    /** 1 已完成、2 未完成 */
    private int status;
    /** 提交时的操作：i 新增、u 修改、d 删除 */
    private String operator;

    public WorkPlanEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeInt(this.status);
        dest.writeString(this.operator);
    }

    WorkPlanEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.content = in.readString();
        this.status = in.readInt();
        this.operator = in.readString();
    }

    public static final Parcelable.Creator<WorkPlanEntity> CREATOR = new WorkPlanEntityCreator();
}
