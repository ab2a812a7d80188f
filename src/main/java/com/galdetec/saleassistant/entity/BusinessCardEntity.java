package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The staff member's own business card. logo is an image address or file index.
 */
public class BusinessCardEntity implements Parcelable {

    public static final Parcelable.Creator<BusinessCardEntity> CREATOR = new BusinessCardEntityCreator();

    private int id;
    private String realname;
    private String mobilePhone;
    private String telephone;
    private String fax;
    private String companyName;
    private String department;
    private String position;
    private String email;
    private String address;
    private String website;
    private String logo;

    public BusinessCardEntity() {
    }

    BusinessCardEntity(Parcel in) {
        this.id = in.readInt();
        this.realname = in.readString();
        this.mobilePhone = in.readString();
        this.telephone = in.readString();
        this.fax = in.readString();
        this.companyName = in.readString();
        this.department = in.readString();
        this.position = in.readString();
        this.email = in.readString();
        this.address = in.readString();
        this.website = in.readString();
        this.logo = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.realname);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.telephone);
        dest.writeString(this.fax);
        dest.writeString(this.companyName);
        dest.writeString(this.department);
        dest.writeString(this.position);
        dest.writeString(this.email);
        dest.writeString(this.address);
        dest.writeString(this.website);
        dest.writeString(this.logo);
    }
}
