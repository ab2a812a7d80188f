package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment on a business record. refStaffName is empty unless the comment replies to someone.
 */
public class CommentEntity implements Parcelable {

    public static final Parcelable.Creator<CommentEntity> CREATOR = new CommentEntityCreator();

    private String content;
    private String staffName;
    private int refStaffId;
    private String refStaffName;

    public CommentEntity() {
    }

    CommentEntity(Parcel in) {
        this.content = in.readString();
        this.staffName = in.readString();
        this.refStaffId = in.readInt();
        this.refStaffName = in.readString();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public int getRefStaffId() {
        return refStaffId;
    }

    public void setRefStaffId(int refStaffId) {
        this.refStaffId = refStaffId;
    }

    public String getRefStaffName() {
        return refStaffName;
    }

    public void setRefStaffName(String refStaffName) {
        this.refStaffName = refStaffName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.staffName);
        dest.writeInt(this.refStaffId);
        dest.writeString(this.refStaffName);
    }
}
