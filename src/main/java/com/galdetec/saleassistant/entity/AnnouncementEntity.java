package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One announcement of the list. addTime is in Unix seconds and stays null until set.
 */
public class AnnouncementEntity implements Parcelable {

    public static final Parcelable.Creator<AnnouncementEntity> CREATOR = new AnnouncementEntityCreator();

    private String title;
    private String summary;
    private String source;
    private Integer addTime;

    public AnnouncementEntity() {
    }

    AnnouncementEntity(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.source = in.readString();
        this.addTime = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Integer getAddTime() {
        return addTime;
    }

    public void setAddTime(Integer addTime) {
        this.addTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.source);
        dest.writeValue(this.addTime);
    }
}
