package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Visit counts of one staff member for today, this week and in total.
 */
public class CustomerVisitStatistics implements Parcelable {

    public static final Parcelable.Creator<CustomerVisitStatistics> CREATOR = new CustomerVisitStatisticsCreator();

    private int staffId;
    private String staffName;
    private int daySum;
    private int weekSum;
    private int totalSum;

    public CustomerVisitStatistics() {
    }

    CustomerVisitStatistics(Parcel in) {
        this.staffId = in.readInt();
        this.staffName = in.readString();
        this.daySum = in.readInt();
        this.weekSum = in.readInt();
        this.totalSum = in.readInt();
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

    public int getDaySum() {
        return daySum;
    }

    public void setDaySum(int daySum) {
        this.daySum = daySum;
    }

    public int getWeekSum() {
        return weekSum;
    }

    public void setWeekSum(int weekSum) {
        this.weekSum = weekSum;
    }

    public int getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.staffId);
        dest.writeString(this.staffName);
        dest.writeInt(this.daySum);
        dest.writeInt(this.weekSum);
        dest.writeInt(this.totalSum);
    }
}
