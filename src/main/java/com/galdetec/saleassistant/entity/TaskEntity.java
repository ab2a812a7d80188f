package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务。
 */
public class TaskEntity implements Parcelable {

    private int id;
    private int taskId;
    private String content;
    /** 截止时间（秒） */
    private int deadline;
    /** 完成时间（秒） */
    private int finishTime;
    private int addTime;
    /** 优先级 1..4 */
    private int priority;
    /** 1 未完成 */
    private int status;
    /** 1 下发的任务 */
    private int flag;
    /** 已完成子项id的 JSON 数组文本 */
    private String finishedItems;
    /** 执行人id（多个以逗号分隔） */
    private String toStaff;
    /** 执行部门id */
    private String toDepartment;
    private String toStaffName;
    private String toStaffAvatar;
    private String fromStaffName;
    private String avatar;
    private int completeNum;
    private int totalNum;

    public TaskEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getFinishedItems() {
        return finishedItems;
    }

    public void setFinishedItems(String finishedItems) {
        this.finishedItems = finishedItems;
    }

    public String getToStaff() {
        return toStaff;
    }

    public void setToStaff(String toStaff) {
        this.toStaff = toStaff;
    }

    public String getToDepartment() {
        return toDepartment;
    }

    public void setToDepartment(String toDepartment) {
        this.toDepartment = toDepartment;
    }

    public String getToStaffName() {
        return toStaffName;
    }

    public void setToStaffName(String toStaffName) {
        this.toStaffName = toStaffName;
    }

    public String getToStaffAvatar() {
        return toStaffAvatar;
    }

    public void setToStaffAvatar(String toStaffAvatar) {
        this.toStaffAvatar = toStaffAvatar;
    }

    public String getFromStaffName() {
        return fromStaffName;
    }

    public void setFromStaffName(String fromStaffName) {
        this.fromStaffName = fromStaffName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.taskId);
        dest.writeString(this.content);
        dest.writeInt(this.deadline);
        dest.writeInt(this.finishTime);
        dest.writeInt(this.addTime);
        dest.writeInt(this.priority);
        dest.writeInt(this.status);
        dest.writeInt(this.flag);
        dest.writeString(this.finishedItems);
        dest.writeString(this.toStaff);
        dest.writeString(this.toDepartment);
        dest.writeString(this.toStaffName);
        dest.writeString(this.toStaffAvatar);
        dest.writeString(this.fromStaffName);
        dest.writeString(this.avatar);
        dest.writeInt(this.completeNum);
        dest.writeInt(this.totalNum);
    }

    TaskEntity(Parcel in) {
        this.id = in.readInt();
        this.taskId = in.readInt();
        this.content = in.readString();
        this.deadline = in.readInt();
        this.finishTime = in.readInt();
        this.addTime = in.readInt();
        this.priority = in.readInt();
        this.status = in.readInt();
        this.flag = in.readInt();
        this.finishedItems = in.readString();
        this.toStaff = in.readString();
        this.toDepartment = in.readString();
        this.toStaffName = in.readString();
        this.toStaffAvatar = in.readString();
        this.fromStaffName = in.readString();
        this.avatar = in.readString();
        this.completeNum = in.readInt();
        this.totalNum = in.readInt();
    }

    public static final Parcelable.Creator<TaskEntity> CREATOR = new TaskEntityCreator();
}
