package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pushed dynamic message. classification is the category (1-based); subId and subName
 * name the business record it refers to, param holds extra JSON text, addTime is Unix
 * seconds.
 */
public class DynamicMessage implements Parcelable {

    public static final Parcelable.Creator<DynamicMessage> CREATOR = new DynamicMessageCreator();

    private int id;
    private int type;
    private int classification;
    private String content;
    private int addTime;
    private String fromStaffName;
    private String fromStaffAvatar;
    private int subId;
    private String subName;
    private String param;
    private String url;

    public DynamicMessage() {
    }

    DynamicMessage(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.classification = in.readInt();
        this.content = in.readString();
        this.addTime = in.readInt();
        this.fromStaffName = in.readString();
        this.fromStaffAvatar = in.readString();
        this.subId = in.readInt();
        this.subName = in.readString();
        this.param = in.readString();
        this.url = in.readString();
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

    public int getClassification() {
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    public String getFromStaffName() {
        return fromStaffName;
    }

    public void setFromStaffName(String fromStaffName) {
        this.fromStaffName = fromStaffName;
    }

    public String getFromStaffAvatar() {
        return fromStaffAvatar;
    }

    public void setFromStaffAvatar(String fromStaffAvatar) {
        this.fromStaffAvatar = fromStaffAvatar;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.classification);
        dest.writeString(this.content);
        dest.writeInt(this.addTime);
        dest.writeString(this.fromStaffName);
        dest.writeString(this.fromStaffAvatar);
        dest.writeInt(this.subId);
        dest.writeString(this.subName);
        dest.writeString(this.param);
        dest.writeString(this.url);
    }
}
