package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One company setting, keyed by configName (e.g. fiscalStartTime, dot, moneyType,
 * allowBgLocationRecord). configValue is always text.
 */
public class CompanyConfigEntity implements Parcelable {

    public static final Parcelable.Creator<CompanyConfigEntity> CREATOR = new CompanyConfigEntityCreator();

    private String configName;
    private String configValue;
    private int type;

    public CompanyConfigEntity() {
    }

    CompanyConfigEntity(Parcel in) {
        this.configName = in.readString();
        this.configValue = in.readString();
        this.type = in.readInt();
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.configName);
        dest.writeString(this.configValue);
        dest.writeInt(this.type);
    }
}
