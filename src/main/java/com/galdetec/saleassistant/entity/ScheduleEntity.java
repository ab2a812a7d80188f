package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 日程。也是 greenDAO 表 tb_xbb_schedule 的实体（见 ScheduleDao）。
 */
public class ScheduleEntity implements Parcelable {

    private Integer id;
    private Integer staffId;
    /** 提醒方式，-1..8 */
    private Integer triggerTime;
    private String content;
    /** 开始时间（秒） */
    private Integer startTime;
    /** 结束时间（秒） */
    private Integer endTime;
    private String title;
    private String address;
    /** 重复类型，0 不重复 */
    private Integer circleType;
    private Integer addTime;
    private Integer updateTime;
    private Integer del;
    /** 参与人姓名的 JSON 数组文本 */
    private String realnames;
    /** 参与人id的 JSON 数组文本 */
    private String staffs;
    /** 创建人姓名 */
    private String realname;
    /** 0 自建，其他为业务来源 */
    private Integer sourceType;
    /** 来源业务id */
    private Integer refId;
    /** 来源业务名称 */
    private String refName;

    public ScheduleEntity() {
    }

    public ScheduleEntity(Integer id,
            Integer staffId,
            Integer triggerTime,
            String content,
            Integer startTime,
            Integer endTime,
            String title,
            String address,
            Integer circleType,
            Integer addTime,
            Integer updateTime,
            Integer del,
            String realnames,
            String staffs,
            String realname,
            Integer sourceType,
            Integer refId,
            String refName) {
        this.id = id;
        this.staffId = staffId;
        this.triggerTime = triggerTime;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.address = address;
        this.circleType = circleType;
        this.addTime = addTime;
        this.updateTime = updateTime;
        this.del = del;
        this.realnames = realnames;
        this.staffs = staffs;
        this.realname = realname;
        this.sourceType = sourceType;
        this.refId = refId;
        this.refName = refName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public Integer getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(Integer triggerTime) {
        this.triggerTime = triggerTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getStartTime() {
        return startTime;
    }

    public void setStartTime(Integer startTime) {
        this.startTime = startTime;
    }

    public Integer getEndTime() {
        return endTime;
    }

    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getCircleType() {
        return circleType;
    }

    public void setCircleType(Integer circleType) {
        this.circleType = circleType;
    }

    public Integer getAddTime() {
        return addTime;
    }

    public void setAddTime(Integer addTime) {
        this.addTime = addTime;
    }

    public Integer getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Integer updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public String getRealnames() {
        return realnames;
    }

    public void setRealnames(String realnames) {
        this.realnames = realnames;
    }

    public String getStaffs() {
        return staffs;
    }

    public void setStaffs(String staffs) {
        this.staffs = staffs;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public Integer getRefId() {
        return refId;
    }

    public void setRefId(Integer refId) {
        this.refId = refId;
    }

    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.staffId);
        dest.writeValue(this.triggerTime);
        dest.writeString(this.content);
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeValue(this.circleType);
        dest.writeValue(this.addTime);
        dest.writeValue(this.updateTime);
        dest.writeValue(this.del);
        dest.writeString(this.realnames);
        dest.writeString(this.staffs);
        dest.writeString(this.realname);
        dest.writeValue(this.sourceType);
        dest.writeValue(this.refId);
        dest.writeString(this.refName);
    }

    protected ScheduleEntity(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.staffId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.triggerTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.content = in.readString();
        this.startTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.endTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.address = in.readString();
        this.circleType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.addTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updateTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.del = (Integer) in.readValue(Integer.class.getClassLoader());
        this.realnames = in.readString();
        this.staffs = in.readString();
        this.realname = in.readString();
        this.sourceType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.refId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.refName = in.readString();
    }

    public static final Parcelable.Creator<ScheduleEntity> CREATOR = new Parcelable.Creator<ScheduleEntity>() {
        @Override
        public ScheduleEntity createFromParcel(Parcel source) {
            return new ScheduleEntity(source);
        }

        @Override
        public ScheduleEntity[] newArray(int size) {
            return new ScheduleEntity[size];
        }
    };
}
