package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice inside a filter group; checked or radioSelected marks it as chosen.
 */
public class FilterConditionEntity implements Parcelable {

    public static final Parcelable.Creator<FilterConditionEntity> CREATOR = new FilterConditionEntityCreator();

    private String name;
    private boolean checked;
    private boolean radioSelected;

    public FilterConditionEntity() {
    }

    FilterConditionEntity(Parcel in) {
        this.name = in.readString();
        this.checked = in.readByte() != 0;
        this.radioSelected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isRadioSelected() {
        return radioSelected;
    }

    public void setRadioSelected(boolean radioSelected) {
        this.radioSelected = radioSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.radioSelected ? (byte) 1 : (byte) 0);
    }
}
