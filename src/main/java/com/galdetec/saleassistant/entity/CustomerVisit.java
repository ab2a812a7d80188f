package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A customer visit record. images is JSON array text of file indexes, video one file index;
 * addTime is in Unix seconds. staffId and visitWay stay null until set.
 */
public class CustomerVisit implements Parcelable {

    public static final Parcelable.Creator<CustomerVisit> CREATOR = new CustomerVisitCreator();

    private int id;
    private Integer staffId;
    private String staffName;
    private int customerId;
    private String customerName;
    private int contactId;
    private String contactName;
    private String contactDepartment;
    private String contactPosition;
    private int opportunityId;
    private String opportunityName;
    private Integer visitWay;
    private String memo;
    private String video;
    private String images;
    private String address;
    private double longitude;
    private double latitude;
    private int addTime;

    public CustomerVisit() {
    }

    CustomerVisit(Parcel in) {
        this.id = in.readInt();
        this.staffId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.staffName = in.readString();
        this.customerId = in.readInt();
        this.customerName = in.readString();
        this.contactId = in.readInt();
        this.contactName = in.readString();
        this.contactDepartment = in.readString();
        this.contactPosition = in.readString();
        this.opportunityId = in.readInt();
        this.opportunityName = in.readString();
        this.visitWay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.memo = in.readString();
        this.video = in.readString();
        this.images = in.readString();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.addTime = in.readInt();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactDepartment() {
        return contactDepartment;
    }

    public void setContactDepartment(String contactDepartment) {
        this.contactDepartment = contactDepartment;
    }

    public String getContactPosition() {
        return contactPosition;
    }

    public void setContactPosition(String contactPosition) {
        this.contactPosition = contactPosition;
    }

    public int getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
    }

    public String getOpportunityName() {
        return opportunityName;
    }

    public void setOpportunityName(String opportunityName) {
        this.opportunityName = opportunityName;
    }

    public Integer getVisitWay() {
        return visitWay;
    }

    public void setVisitWay(Integer visitWay) {
        this.visitWay = visitWay;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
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

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeValue(this.staffId);
        dest.writeString(this.staffName);
        dest.writeInt(this.customerId);
        dest.writeString(this.customerName);
        dest.writeInt(this.contactId);
        dest.writeString(this.contactName);
        dest.writeString(this.contactDepartment);
        dest.writeString(this.contactPosition);
        dest.writeInt(this.opportunityId);
        dest.writeString(this.opportunityName);
        dest.writeValue(this.visitWay);
        dest.writeString(this.memo);
        dest.writeString(this.video);
        dest.writeString(this.images);
        dest.writeString(this.address);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.addTime);
    }
}
