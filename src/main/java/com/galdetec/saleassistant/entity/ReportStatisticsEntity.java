package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报告中的一项统计（statisticContent 解析出的一项）。
 */
public class ReportStatisticsEntity implements Parcelable {

    private int type;
    private int number;
    private String content;

    public ReportStatisticsEntity() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.number);
        dest.writeString(this.content);
    }

    ReportStatisticsEntity(Parcel in) {
        this.type = in.readInt();
        this.number = in.readInt();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<ReportStatisticsEntity> CREATOR = new ReportStatisticsEntityCreator();
}
