package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A filter group. num counts the chosen conditions; childConditionRadio makes the
 * conditions single-choice.
 */
public class FilterConditionGroupEntity implements Parcelable {

    public static final Parcelable.Creator<FilterConditionGroupEntity> CREATOR = new FilterConditionGroupEntityCreator();

    private String name;
    private int num;
    private boolean checked;
    private boolean childConditionRadio;
    private List<FilterConditionEntity> conditionList;

    public FilterConditionGroupEntity() {
    }

    FilterConditionGroupEntity(Parcel in) {
        this.name = in.readString();
        this.num = in.readInt();
        this.checked = in.readByte() != 0;
        this.childConditionRadio = in.readByte() != 0;
        this.conditionList = in.createTypedArrayList(FilterConditionEntity.CREATOR);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChildConditionRadio() {
        return childConditionRadio;
    }

    public void setChildConditionRadio(boolean childConditionRadio) {
        this.childConditionRadio = childConditionRadio;
    }

    public List<FilterConditionEntity> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<FilterConditionEntity> conditionList) {
        this.conditionList = conditionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.num);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.childConditionRadio ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.conditionList);
    }
}
