package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 某日某员工的签到情况。
 */
public class SignStatisticsDetailEntity implements Parcelable {

    /** 员工id */
    private int subId;
    private String realname;
    /** 上班签到时间（秒），0 表示未签 */
    private int startWork;
    /** 下班签到时间（秒），0 表示未签 */
    private int endWork;

    public SignStatisticsDetailEntity() {
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getStartWork() {
        return startWork;
    }

    public void setStartWork(int startWork) {
        this.startWork = startWork;
    }

    public int getEndWork() {
        return endWork;
    }

    public void setEndWork(int endWork) {
        this.endWork = endWork;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subId);
        dest.writeString(this.realname);
        dest.writeInt(this.startWork);
        dest.writeInt(this.endWork);
    }

    SignStatisticsDetailEntity(Parcel in) {
        this.subId = in.readInt();
        this.realname = in.readString();
        this.startWork = in.readInt();
        this.endWork = in.readInt();
    }

    public static final Parcelable.Creator<SignStatisticsDetailEntity> CREATOR = new SignStatisticsDetailEntityCreator();
}
