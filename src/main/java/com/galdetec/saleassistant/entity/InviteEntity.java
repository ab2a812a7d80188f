package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An invitation code.
 */
public class InviteEntity implements Parcelable {

    public static final Parcelable.Creator<InviteEntity> CREATOR = new InviteEntityCreator();

    private String code;

    public InviteEntity() {
    }

    InviteEntity(Parcel in) {
        this.code = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
    }
}
