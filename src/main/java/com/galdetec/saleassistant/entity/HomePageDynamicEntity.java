package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * Home page statistics: targets, amounts reached and ranks. type 2 or 3 tells whether the
 * current target is seasonal or monthly.
 */
public class HomePageDynamicEntity implements Parcelable {

    public static final Parcelable.Creator<HomePageDynamicEntity> CREATOR = new HomePageDynamicEntityCreator();

    private PerformanceEntity performanceObjectiveOfYear;
    private PerformanceEntity performanceObjective;
    private int paymentRank;
    private BigDecimal paymentOfNow;
    private BigDecimal paymentToNow;
    private int contractRank;
    private BigDecimal contractOfNow;
    private BigDecimal contractToNow;
    private int type;

    public HomePageDynamicEntity() {
    }

    HomePageDynamicEntity(Parcel in) {
        this.performanceObjectiveOfYear = in.readParcelable(PerformanceEntity.class.getClassLoader());
        this.performanceObjective = in.readParcelable(PerformanceEntity.class.getClassLoader());
        this.paymentRank = in.readInt();
        this.paymentOfNow = (BigDecimal) in.readSerializable();
        this.paymentToNow = (BigDecimal) in.readSerializable();
        this.contractRank = in.readInt();
        this.contractOfNow = (BigDecimal) in.readSerializable();
        this.contractToNow = (BigDecimal) in.readSerializable();
        this.type = in.readInt();
    }

    public PerformanceEntity getPerformanceObjectiveOfYear() {
        return performanceObjectiveOfYear;
    }

    public void setPerformanceObjectiveOfYear(PerformanceEntity performanceObjectiveOfYear) {
        this.performanceObjectiveOfYear = performanceObjectiveOfYear;
    }

    public PerformanceEntity getPerformanceObjective() {
        return performanceObjective;
    }

    public void setPerformanceObjective(PerformanceEntity performanceObjective) {
        this.performanceObjective = performanceObjective;
    }

    public int getPaymentRank() {
        return paymentRank;
    }

    public void setPaymentRank(int paymentRank) {
        this.paymentRank = paymentRank;
    }

    public BigDecimal getPaymentOfNow() {
        return paymentOfNow;
    }

    public void setPaymentOfNow(BigDecimal paymentOfNow) {
        this.paymentOfNow = paymentOfNow;
    }

    public BigDecimal getPaymentToNow() {
        return paymentToNow;
    }

    public void setPaymentToNow(BigDecimal paymentToNow) {
        this.paymentToNow = paymentToNow;
    }

    public int getContractRank() {
        return contractRank;
    }

    public void setContractRank(int contractRank) {
        this.contractRank = contractRank;
    }

    public BigDecimal getContractOfNow() {
        return contractOfNow;
    }

    public void setContractOfNow(BigDecimal contractOfNow) {
        this.contractOfNow = contractOfNow;
    }

    public BigDecimal getContractToNow() {
        return contractToNow;
    }

    public void setContractToNow(BigDecimal contractToNow) {
        this.contractToNow = contractToNow;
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
        dest.writeParcelable(this.performanceObjectiveOfYear, flags);
        dest.writeParcelable(this.performanceObjective, flags);
        dest.writeInt(this.paymentRank);
        dest.writeSerializable(this.paymentOfNow);
        dest.writeSerializable(this.paymentToNow);
        dest.writeInt(this.contractRank);
        dest.writeSerializable(this.contractOfNow);
        dest.writeSerializable(this.contractToNow);
        dest.writeInt(this.type);
    }
}
