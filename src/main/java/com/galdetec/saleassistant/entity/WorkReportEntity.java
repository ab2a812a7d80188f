package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 工作报告。
 */
public class WorkReportEntity implements Parcelable {

    private int id;
    /** 1 日报、2 周报、3 月报 */
    private int type;
    private String title;
    private String content;
    /** 图片地址的 JSON 数组文本 */
    private String images;
    private int isManual;
    /** 计划的 JSON 数组文本 */
    private String planList;
    /** 统计内容的 JSON 数组文本 */
    private String statisticContent;
    private int reportTime;
    private int addTime;
    private Integer staffId;
    private String staffName;
    private String avatar;
    /** 1 表示可修改 */
    private int ifModify;
    /** 查看人的 JSON 数组文本，每项含 id、avatar、realname */
    private String reviewer;
    /** 当前员工是否已查看，由 initIsRead 计算 */
    private boolean read;

    public WorkReportEntity() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getIsManual() {
        return isManual;
    }

    public void setIsManual(int isManual) {
        this.isManual = isManual;
    }

    public String getPlanList() {
        return planList;
    }

    public void setPlanList(String planList) {
        this.planList = planList;
    }

    public String getStatisticContent() {
        return statisticContent;
    }

    public void setStatisticContent(String statisticContent) {
        this.statisticContent = statisticContent;
    }

    public int getReportTime() {
        return reportTime;
    }

    public void setReportTime(int reportTime) {
        this.reportTime = reportTime;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIfModify() {
        return ifModify;
    }

    public void setIfModify(int ifModify) {
        this.ifModify = ifModify;
    }

    public String getReviewer() {
        return reviewer;
    }

    public void setReviewer(String reviewer) {
        this.reviewer = reviewer;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * 按查看人列表判断 staff 是否已查看本报告；本人的报告算已查看。
     */
    public void initIsRead(Staff staff) {
        read = false;
        if (staff == null) {
            return;
        }
        if (staff.getId() != null && staff.getId().equals(staffId)) {
            read = true;
            return;
        }
        JSONArray reviewers = JSON.parseArray(reviewer);
        if (reviewers == null) {
            return;
        }
        for (int i = 0; i < reviewers.size(); i++) {
            JSONObject obj = reviewers.getJSONObject(i);
            if (obj != null && staff.getId() != null && staff.getId().equals(obj.getInteger("id"))) {
                read = true;
                return;
            }
        }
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
        dest.writeString(this.content);
        dest.writeString(this.images);
        dest.writeInt(this.isManual);
        dest.writeString(this.planList);
        dest.writeString(this.statisticContent);
        dest.writeInt(this.reportTime);
        dest.writeInt(this.addTime);
        dest.writeValue(this.staffId);
        dest.writeString(this.staffName);
        dest.writeString(this.avatar);
        dest.writeInt(this.ifModify);
        dest.writeString(this.reviewer);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
    }

    WorkReportEntity(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.images = in.readString();
        this.isManual = in.readInt();
        this.planList = in.readString();
        this.statisticContent = in.readString();
        this.reportTime = in.readInt();
        this.addTime = in.readInt();
        this.staffId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.staffName = in.readString();
        this.avatar = in.readString();
        this.ifModify = in.readInt();
        this.reviewer = in.readString();
        this.read = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WorkReportEntity> CREATOR = new WorkReportEntityCreator();
}
