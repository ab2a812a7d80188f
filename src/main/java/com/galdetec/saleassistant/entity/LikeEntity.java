package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A like given by a staff member.
 */
public class LikeEntity implements Parcelable {

    public static final Parcelable.Creator<LikeEntity> CREATOR = new LikeEntityCreator();

    private String staffName;

    public LikeEntity() {
    }

    LikeEntity(Parcel in) {
        this.staffName = in.readString();
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.staffName);
    }
}
