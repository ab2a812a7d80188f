package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 销售机会的合作伙伴（opportunityPartner_list 的一项），经 Intent 以 Parcelable 列表传递。
 */
public class OpportunityPartnerEntity implements Parcelable {

    private int id;
    /** 所属销售机会id */
    private int opportunityId;
    private String name;
    private int customerId;
    private String customerName;
    private int salesStageId;
    private double estimateAmount;
    /** 预计结束时间（秒） */
    private int estimateEndTime;
    private String estimateWinRate;
    private int importantDegree;
    private String competitor;
    private String decisionMaker;

    public OpportunityPartnerEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(int opportunityId) {
        this.opportunityId = opportunityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getSalesStageId() {
        return salesStageId;
    }

    public void setSalesStageId(int salesStageId) {
        this.salesStageId = salesStageId;
    }

    public double getEstimateAmount() {
        return estimateAmount;
    }

    public void setEstimateAmount(double estimateAmount) {
        this.estimateAmount = estimateAmount;
    }

    public int getEstimateEndTime() {
        return estimateEndTime;
    }

    public void setEstimateEndTime(int estimateEndTime) {
        this.estimateEndTime = estimateEndTime;
    }

    public String getEstimateWinRate() {
        return estimateWinRate;
    }

    public void setEstimateWinRate(String estimateWinRate) {
        this.estimateWinRate = estimateWinRate;
    }

    public int getImportantDegree() {
        return importantDegree;
    }

    public void setImportantDegree(int importantDegree) {
        this.importantDegree = importantDegree;
    }

    public String getCompetitor() {
        return competitor;
    }

    public void setCompetitor(String competitor) {
        this.competitor = competitor;
    }

    public String getDecisionMaker() {
        return decisionMaker;
    }

    public void setDecisionMaker(String decisionMaker) {
        this.decisionMaker = decisionMaker;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.opportunityId);
        dest.writeString(this.name);
        dest.writeInt(this.customerId);
        dest.writeString(this.customerName);
        dest.writeInt(this.salesStageId);
        dest.writeDouble(this.estimateAmount);
        dest.writeInt(this.estimateEndTime);
        dest.writeString(this.estimateWinRate);
        dest.writeInt(this.importantDegree);
        dest.writeString(this.competitor);
        dest.writeString(this.decisionMaker);
    }

    protected OpportunityPartnerEntity(Parcel in) {
        this.id = in.readInt();
        this.opportunityId = in.readInt();
        this.name = in.readString();
        this.customerId = in.readInt();
        this.customerName = in.readString();
        this.salesStageId = in.readInt();
        this.estimateAmount = in.readDouble();
        this.estimateEndTime = in.readInt();
        this.estimateWinRate = in.readString();
        this.importantDegree = in.readInt();
        this.competitor = in.readString();
        this.decisionMaker = in.readString();
    }

    public static final Parcelable.Creator<OpportunityPartnerEntity> CREATOR = new Parcelable.Creator<OpportunityPartnerEntity>() {
        @Override
        public OpportunityPartnerEntity createFromParcel(Parcel source) {
            return new OpportunityPartnerEntity(source);
        }

        @Override
        public OpportunityPartnerEntity[] newArray(int size) {
            return new OpportunityPartnerEntity[size];
        }
    };
}
