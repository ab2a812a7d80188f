package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 回款记录（payment_list 的一项）。
 */
public class Payment implements Parcelable {

    private int id;
    private int contractId;
    private String contractName;
    private String customerName;
    private String staffName;
    /** 回款金额 */
    private BigDecimal amount;
    /** 预计回款时间（秒） */
    private Integer estimateTime;
    /** 回款状态 1..3 */
    private Integer status;
    /** 占合同金额的百分比文本，列表加载后本地计算 */
    private String percent;

    public Payment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(Integer estimateTime) {
        this.estimateTime = estimateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.contractId);
        dest.writeString(this.contractName);
        dest.writeString(this.customerName);
        dest.writeString(this.staffName);
        dest.writeSerializable(this.amount);
        dest.writeValue(this.estimateTime);
        dest.writeValue(this.status);
        dest.writeString(this.percent);
    }

    Payment(Parcel in) {
        this.id = in.readInt();
        this.contractId = in.readInt();
        this.contractName = in.readString();
        this.customerName = in.readString();
        this.staffName = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.estimateTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.percent = in.readString();
    }

    public static final Parcelable.Creator<Payment> CREATOR = new PaymentCreator();
}
