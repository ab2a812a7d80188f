package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 某日的签到统计。
 */
public class SignStatisticsEntity implements Parcelable {

    /** 日期（秒） */
    private int date;
    /** 已签到人数 */
    private int signIn;
    /** 未签到人数 */
    private int unSignIn;

    public SignStatisticsEntity() {
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getSignIn() {
        return signIn;
    }

    public void setSignIn(int signIn) {
        this.signIn = signIn;
    }

    public int getUnSignIn() {
        return unSignIn;
    }

    public void setUnSignIn(int unSignIn) {
        this.unSignIn = unSignIn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.date);
        dest.writeInt(this.signIn);
        dest.writeInt(this.unSignIn);
    }

    SignStatisticsEntity(Parcel in) {
        this.date = in.readInt();
        this.signIn = in.readInt();
        this.unSignIn = in.readInt();
    }

    public static final Parcelable.Creator<SignStatisticsEntity> CREATOR = new SignStatisticsEntityCreator();
}
