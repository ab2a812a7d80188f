package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A contract. signTime and addTime are Unix seconds; type, status and payMethod are data
 * dictionary codes (0 = not set).
 */
public class ContractEntity implements Parcelable {

    public static final Parcelable.Creator<ContractEntity> CREATOR = new ContractEntityCreator();

    private int id;
    private String name;
    private String contractNo;
    private int customerId;
    private String customerName;
    private BigDecimal amount;
    private int signTime;
    private int type;
    private double discount;
    private double otherCharge;
    private int status;
    private String signPerson;
    private int payMethod;
    private double receivedPayment;
    private int staffId;
    private Integer templateId;
    private int addTime;

    public ContractEntity() {
    }

    ContractEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.contractNo = in.readString();
        this.customerId = in.readInt();
        this.customerName = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.signTime = in.readInt();
        this.type = in.readInt();
        this.discount = in.readDouble();
        this.otherCharge = in.readDouble();
        this.status = in.readInt();
        this.signPerson = in.readString();
        this.payMethod = in.readInt();
        this.receivedPayment = in.readDouble();
        this.staffId = in.readInt();
        this.templateId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.addTime = in.readInt();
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

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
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

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getSignTime() {
        return signTime;
    }

    public void setSignTime(int signTime) {
        this.signTime = signTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSignPerson() {
        return signPerson;
    }

    public void setSignPerson(String signPerson) {
        this.signPerson = signPerson;
    }

    public int getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public double getReceivedPayment() {
        return receivedPayment;
    }

    public void setReceivedPayment(double receivedPayment) {
        this.receivedPayment = receivedPayment;
    }

    public int getStaffId() {
        return staffId;
    }

    public void setStaffId(int staffId) {
        this.staffId = staffId;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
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
        dest.writeString(this.name);
        dest.writeString(this.contractNo);
        dest.writeInt(this.customerId);
        dest.writeString(this.customerName);
        dest.writeSerializable(this.amount);
        dest.writeInt(this.signTime);
        dest.writeInt(this.type);
        dest.writeDouble(this.discount);
        dest.writeDouble(this.otherCharge);
        dest.writeInt(this.status);
        dest.writeString(this.signPerson);
        dest.writeInt(this.payMethod);
        dest.writeDouble(this.receivedPayment);
        dest.writeInt(this.staffId);
        dest.writeValue(this.templateId);
        dest.writeInt(this.addTime);
    }
}
