package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模板的自定义（冗余）字段定义。
 */
public class RedundantField implements Parcelable {

    /** 字段名（表单中的 key） */
    private String attr;
    /** 显示名称 */
    private String attrName;
    /** 1 文本、2 数字、3 下拉 */
    private int fieldType;
    /** 下拉项以 | 分隔，或输入提示 */
    private String initValue;
    /** 1 表示自定义字段 */
    private int isRedundant;
    private int enable;
    private int required;
    private int sort;

    public RedundantField() {
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public String getInitValue() {
        return initValue;
    }

    public void setInitValue(String initValue) {
        this.initValue = initValue;
    }

    public int getIsRedundant() {
        return isRedundant;
    }

    public void setIsRedundant(int isRedundant) {
        this.isRedundant = isRedundant;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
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
        dest.writeString(this.attr);
        dest.writeString(this.attrName);
        dest.writeInt(this.fieldType);
        dest.writeString(this.initValue);
        dest.writeInt(this.isRedundant);
        dest.writeInt(this.enable);
        dest.writeInt(this.required);
        dest.writeInt(this.sort);
    }

    RedundantField(Parcel in) {
        this.attr = in.readString();
        this.attrName = in.readString();
        this.fieldType = in.readInt();
        this.initValue = in.readString();
        this.isRedundant = in.readInt();
        this.enable = in.readInt();
        this.required = in.readInt();
        this.sort = in.readInt();
    }

    public static final Parcelable.Creator<RedundantField> CREATOR = new RedundantFieldCreator();
}
