package com.galdetec.saleassistant.entity.approve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An approval. type 1-6 are the built-in kinds, others use typeName and customApprovalId.
 * approver is JSON text of the approving staff (with "id"), cc JSON array text of copied
 * staff. approveDirection (1000 received, 2000 sent) is set locally. id and receiverId stay
 * null until set, so a new approval is sent without them.
 */
public class Approval implements Parcelable {

    public static final Parcelable.Creator<Approval> CREATOR = new Parcelable.Creator<Approval>() {
        @Override
        public Approval createFromParcel(Parcel source) {
            return new Approval(source);
        }

        @Override
        public Approval[] newArray(int size) {
            return new Approval[size];
        }
    };

    private Integer id;
    private int type;
    private String typeName;
    private int customApprovalId;
    private int status;
    private String reason;
    private String approver;
    private Integer receiverId;
    private String cc;
    private int receiveType;
    private int approveDirection;
    private String staffName;
    private String staffAvatar;
    private double money;
    private double budget;
    private double payInAdvance;
    private int addTime;

    public Approval() {
    }

    protected Approval(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = in.readInt();
        this.typeName = in.readString();
        this.customApprovalId = in.readInt();
        this.status = in.readInt();
        this.reason = in.readString();
        this.approver = in.readString();
        this.receiverId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cc = in.readString();
        this.receiveType = in.readInt();
        this.approveDirection = in.readInt();
        this.staffName = in.readString();
        this.staffAvatar = in.readString();
        this.money = in.readDouble();
        this.budget = in.readDouble();
        this.payInAdvance = in.readDouble();
        this.addTime = in.readInt();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCustomApprovalId() {
        return customApprovalId;
    }

    public void setCustomApprovalId(int customApprovalId) {
        this.customApprovalId = customApprovalId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getApprover() {
        return approver;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public Integer getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(Integer receiverId) {
        this.receiverId = receiverId;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public int getApproveDirection() {
        return approveDirection;
    }

    public void setApproveDirection(int approveDirection) {
        this.approveDirection = approveDirection;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffAvatar() {
        return staffAvatar;
    }

    public void setStaffAvatar(String staffAvatar) {
        this.staffAvatar = staffAvatar;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getBudget() {
        return budget;
    }

    public void setBudget(double budget) {
        this.budget = budget;
    }

    public double getPayInAdvance() {
        return payInAdvance;
    }

    public void setPayInAdvance(double payInAdvance) {
        this.payInAdvance = payInAdvance;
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
        dest.writeValue(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeInt(this.customApprovalId);
        dest.writeInt(this.status);
        dest.writeString(this.reason);
        dest.writeString(this.approver);
        dest.writeValue(this.receiverId);
        dest.writeString(this.cc);
        dest.writeInt(this.receiveType);
        dest.writeInt(this.approveDirection);
        dest.writeString(this.staffName);
        dest.writeString(this.staffAvatar);
        dest.writeDouble(this.money);
        dest.writeDouble(this.budget);
        dest.writeDouble(this.payInAdvance);
        dest.writeInt(this.addTime);
    }
}
