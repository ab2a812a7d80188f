package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 业绩目标与完成额（年、季或月）。
 */
public class PerformanceEntity implements Parcelable {

    /** 季度或月份序号 */
    private int num;
    /** 合同目标 */
    private BigDecimal contractAmount;
    /** 合同完成 */
    private BigDecimal contractFinish;
    /** 回款目标 */
    private BigDecimal paymentAmount;
    /** 回款完成 */
    private BigDecimal paymentFinish;

    public PerformanceEntity() {
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public BigDecimal getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(BigDecimal contractAmount) {
        this.contractAmount = contractAmount;
    }

    public BigDecimal getContractFinish() {
        return contractFinish;
    }

    public void setContractFinish(BigDecimal contractFinish) {
        this.contractFinish = contractFinish;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public BigDecimal getPaymentFinish() {
        return paymentFinish;
    }

    public void setPaymentFinish(BigDecimal paymentFinish) {
        this.paymentFinish = paymentFinish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
        dest.writeSerializable(this.contractAmount);
        dest.writeSerializable(this.contractFinish);
        dest.writeSerializable(this.paymentAmount);
        dest.writeSerializable(this.paymentFinish);
    }

    PerformanceEntity(Parcel in) {
        this.num = in.readInt();
        this.contractAmount = (BigDecimal) in.readSerializable();
        this.contractFinish = (BigDecimal) in.readSerializable();
        this.paymentAmount = (BigDecimal) in.readSerializable();
        this.paymentFinish = (BigDecimal) in.readSerializable();
    }

    public static final Parcelable.Creator<PerformanceEntity> CREATOR = new PerformanceEntityCreator();
}
