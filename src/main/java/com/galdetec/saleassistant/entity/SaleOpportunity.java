package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 销售机会。
 */
public class SaleOpportunity extends IndexLetter {

    private int id;
    private String name;
    private int templateId;
    private int customerId;
    private String customerName;
    /** 预计金额 */
    private double estimateAmount;
    /** 预计结束时间（秒） */
    private int estimateEndTime;
    /** 阶段名称 */
    private String salesStage;
    private int salesStageId;
    /** 重要程度（星级） */
    private int importantDegree;
    /** 赢率 */
    private String estimateWinRate;
    private String competitor;
    /** 折扣（百分比） */
    private double discount;
    /** 其他费用 */
    private double otherCharge;
    private int decisionMakerId;
    private String decisionMaker;
    /** 负责员工id */
    private int staffId;
    private String staffName;
    private int addTime;

    public SaleOpportunity() {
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

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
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

    public String getSalesStage() {
        return salesStage;
    }

    public void setSalesStage(String salesStage) {
        this.salesStage = salesStage;
    }

    public int getSalesStageId() {
        return salesStageId;
    }

    public void setSalesStageId(int salesStageId) {
        this.salesStageId = salesStageId;
    }

    public int getImportantDegree() {
        return importantDegree;
    }

    public void setImportantDegree(int importantDegree) {
        this.importantDegree = importantDegree;
    }

    public String getEstimateWinRate() {
        return estimateWinRate;
    }

    public void setEstimateWinRate(String estimateWinRate) {
        this.estimateWinRate = estimateWinRate;
    }

    public String getCompetitor() {
        return competitor;
    }

    public void setCompetitor(String competitor) {
        this.competitor = competitor;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getOtherCharge() {
        return otherCharge;
    }

    public void setOtherCharge(double otherCharge) {
        this.otherCharge = otherCharge;
    }

    public int getDecisionMakerId() {
        return decisionMakerId;
    }

    public void setDecisionMakerId(int decisionMakerId) {
        this.decisionMakerId = decisionMakerId;
    }

    public String getDecisionMaker() {
        return decisionMaker;
    }

    public void setDecisionMaker(String decisionMaker) {
        this.decisionMaker = decisionMaker;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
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
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.templateId);
        dest.writeInt(this.customerId);
        dest.writeString(this.customerName);
        dest.writeDouble(this.estimateAmount);
        dest.writeInt(this.estimateEndTime);
        dest.writeString(this.salesStage);
        dest.writeInt(this.salesStageId);
        dest.writeInt(this.importantDegree);
        dest.writeString(this.estimateWinRate);
        dest.writeString(this.competitor);
        dest.writeDouble(this.discount);
        dest.writeDouble(this.otherCharge);
        dest.writeInt(this.decisionMakerId);
        dest.writeString(this.decisionMaker);
        dest.writeInt(this.staffId);
        dest.writeString(this.staffName);
        dest.writeInt(this.addTime);
    }

    SaleOpportunity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.name = in.readString();
        this.templateId = in.readInt();
        this.customerId = in.readInt();
        this.customerName = in.readString();
        this.estimateAmount = in.readDouble();
        this.estimateEndTime = in.readInt();
        this.salesStage = in.readString();
        this.salesStageId = in.readInt();
        this.importantDegree = in.readInt();
        this.estimateWinRate = in.readString();
        this.competitor = in.readString();
        this.discount = in.readDouble();
        this.otherCharge = in.readDouble();
        this.decisionMakerId = in.readInt();
        this.decisionMaker = in.readString();
        this.staffId = in.readInt();
        this.staffName = in.readString();
        this.addTime = in.readInt();
    }

    public static final Parcelable.Creator<SaleOpportunity> CREATOR = new SaleOpportunityCreator();
}
