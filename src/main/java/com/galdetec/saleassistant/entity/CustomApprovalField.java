package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One field of a custom approval form. required and enable are 1 for yes; type 1 is a text
 * input and 2 a drop-down whose options come from initialValue.
 */
public class CustomApprovalField implements Parcelable {

    public static final Parcelable.Creator<CustomApprovalField> CREATOR = new CustomApprovalFieldCreator();

    private String attrName;
    private int type;
    private String initialValue;
    private int required;
    private int enable;
    private int sort;

    public CustomApprovalField() {
    }

    CustomApprovalField(Parcel in) {
        this.attrName = in.readString();
        this.type = in.readInt();
        this.initialValue = in.readString();
        this.required = in.readInt();
        this.enable = in.readInt();
        this.sort = in.readInt();
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(String initialValue) {
        this.initialValue = initialValue;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attrName);
        dest.writeInt(this.type);
        dest.writeString(this.initialValue);
        dest.writeInt(this.required);
        dest.writeInt(this.enable);
        dest.writeInt(this.sort);
    }
}
