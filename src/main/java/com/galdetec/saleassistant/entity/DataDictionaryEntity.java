package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One data dictionary entry; entries are grouped by type and looked up by code.
 */
public class DataDictionaryEntity implements Parcelable {

    public static final Parcelable.Creator<DataDictionaryEntity> CREATOR = new DataDictionaryEntityCreator();

    private int type;
    private int code;
    private String name;
    private int enable;
    private String addtionnalField;

    public DataDictionaryEntity() {
    }

    DataDictionaryEntity(Parcel in) {
        this.type = in.readInt();
        this.code = in.readInt();
        this.name = in.readString();
        this.enable = in.readInt();
        this.addtionnalField = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getAddtionnalField() {
        return addtionnalField;
    }

    public void setAddtionnalField(String addtionnalField) {
        this.addtionnalField = addtionnalField;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.enable);
        dest.writeString(this.addtionnalField);
    }
}
