package com.galdetec.saleassistant.entity.approve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The business a fee or expense belongs to. Only the chosen kind of id is set; the others
 * stay null and are left out of requests.
 */
public class Fee implements Parcelable {

    public static final Parcelable.Creator<Fee> CREATOR = new Parcelable.Creator<Fee>() {
        @Override
        public Fee createFromParcel(Parcel source) {
            return new Fee(source);
        }

        @Override
        public Fee[] newArray(int size) {
            return new Fee[size];
        }
    };

    private Integer opportunityId;
    private String opportunityName;
    private Integer contractId;
    private String contractName;
    private Integer customerId;
    private String customerName;

    public Fee() {
    }

    protected Fee(Parcel in) {
        this.opportunityId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.opportunityName = in.readString();
        this.contractId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.contractName = in.readString();
        this.customerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.customerName = in.readString();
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
    }
}
