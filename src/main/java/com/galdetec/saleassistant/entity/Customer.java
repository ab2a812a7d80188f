package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A customer. isFocus is 1 when the current staff follows it; distance (metres) and
 * lastConnectTime (Unix seconds) come with list replies. phone is JSON array text of
 * {"name","telNum"} objects once initCustomerPhone has run.
 */
public class Customer extends IndexLetter {

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    private int id;
    private String name;
    private String nameShort;
    private int scale;
    private int type;
    private int importantDegree;
    private String industry;
    private String province;
    private String city;
    private String country;
    private String district;
    private String address;
    private double longitude;
    private double latitude;
    private String zipCode;
    private String website;
    private int isIndividual;
    private String fax;
    private String instruction;
    private String phone;
    private Integer templateId;
    private String staffName;
    private int isFocus;
    private int distance;
    private int lastConnectTime;

    public Customer() {
    }

    protected Customer(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.nameShort = in.readString();
        this.scale = in.readInt();
        this.type = in.readInt();
        this.importantDegree = in.readInt();
        this.industry = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.district = in.readString();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.zipCode = in.readString();
        this.website = in.readString();
        this.isIndividual = in.readInt();
        this.fax = in.readString();
        this.instruction = in.readString();
        this.phone = in.readString();
        this.templateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.staffName = in.readString();
        this.isFocus = in.readInt();
        this.distance = in.readInt();
        this.lastConnectTime = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameShort() {
        return nameShort;
    }

    public void setNameShort(String nameShort) {
        this.nameShort = nameShort;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImportantDegree() {
        return importantDegree;
    }

    public void setImportantDegree(int importantDegree) {
        this.importantDegree = importantDegree;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getIsIndividual() {
        return isIndividual;
    }

    public void setIsIndividual(int isIndividual) {
        this.isIndividual = isIndividual;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getLastConnectTime() {
        return lastConnectTime;
    }

    public void setLastConnectTime(int lastConnectTime) {
        this.lastConnectTime = lastConnectTime;
    }

    /**
     * Brings phone into the JSON array form ([{"name","telNum"}]) that the phone views read. A
     * plain number becomes a one-entry array, and an empty value becomes "[]".
     */
    public void initCustomerPhone() {
        if (TextUtils.isEmpty(phone)) {
            this.phone = "[]";
        } else if (!phone.trim().startsWith("[")) {
            JSONObject item = new JSONObject();
            item.put("name", "电话");
            item.put("telNum", phone.trim());
            JSONArray phones = new JSONArray();
            phones.add(item);
            this.phone = phones.toJSONString();
        }
    }

    /**
     * Two instances are equal when their id is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((Customer) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.nameShort);
        dest.writeInt(this.scale);
        dest.writeInt(this.type);
        dest.writeInt(this.importantDegree);
        dest.writeString(this.industry);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.district);
        dest.writeString(this.address);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.zipCode);
        dest.writeString(this.website);
        dest.writeInt(this.isIndividual);
        dest.writeString(this.fax);
        dest.writeString(this.instruction);
        dest.writeString(this.phone);
        dest.writeValue(this.templateId);
        dest.writeString(this.staffName);
        dest.writeInt(this.isFocus);
        dest.writeInt(this.distance);
        dest.writeInt(this.lastConnectTime);
    }
}
