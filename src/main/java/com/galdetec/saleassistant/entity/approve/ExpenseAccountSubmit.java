package com.galdetec.saleassistant.entity.approve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Expense claim details. items is JSON array text of {"name","money","note"}, images JSON
 * array text of file indexes. At most one related business id is set.
 */
public class ExpenseAccountSubmit implements Parcelable {

    public static final Parcelable.Creator<ExpenseAccountSubmit> CREATOR = new Parcelable.Creator<ExpenseAccountSubmit>() {
        @Override
        public ExpenseAccountSubmit createFromParcel(Parcel source) {
            return new ExpenseAccountSubmit(source);
        }

        @Override
        public ExpenseAccountSubmit[] newArray(int size) {
            return new ExpenseAccountSubmit[size];
        }
    };

    private Integer opportunityId;
    private String opportunityName;
    private Integer contractId;
    private String contractName;
    private Integer customerId;
    private String customerName;
    private String items;
    private double totalMoney;
    private String images;

    public ExpenseAccountSubmit() {
    }

    protected ExpenseAccountSubmit(Parcel in) {
        this.opportunityId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.opportunityName = in.readString();
        this.contractId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contractName = in.readString();
        this.customerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.customerName = in.readString();
        this.items = in.readString();
        this.totalMoney = in.readDouble();
        this.images = in.readString();
    }

    public Integer getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(Integer opportunityId) {
        this.opportunityId = opportunityId;
    }

    public String getOpportunityName() {
        return opportunityName;
    }

    public void setOpportunityName(String opportunityName) {
        this.opportunityName = opportunityName;
    }

    public Integer getContractId() {
        return contractId;
    }

    public void setContractId(Integer contractId) {
        this.contractId = contractId;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.opportunityId);
        dest.writeString(this.opportunityName);
        dest.writeValue(this.contractId);
        dest.writeString(this.contractName);
        dest.writeValue(this.customerId);
        dest.writeString(this.customerName);
        dest.writeString(this.items);
        dest.writeDouble(this.totalMoney);
        dest.writeString(this.images);
    }
}
