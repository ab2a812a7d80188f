package com.galdetec.saleassistant.entity.approve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Leave request details. Times are Unix seconds, duration is in days, leaveType is 1-based.
 */
public class AskForLeave implements Parcelable {

    public static final Parcelable.Creator<AskForLeave> CREATOR = new Parcelable.Creator<AskForLeave>() {
        @Override
        public AskForLeave createFromParcel(Parcel source) {
            return new AskForLeave(source);
        }

        @Override
        public AskForLeave[] newArray(int size) {
            return new AskForLeave[size];
        }
    };

    private int startTime;
    private int endTime;
    private int leaveType;
    private double duration;

    public AskForLeave() {
    }

    protected AskForLeave(Parcel in) {
        this.startTime = in.readInt();
        this.endTime = in.readInt();
        this.leaveType = in.readInt();
        this.duration = in.readDouble();
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(int leaveType) {
        this.leaveType = leaveType;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.startTime);
        dest.writeInt(this.endTime);
        dest.writeInt(this.leaveType);
        dest.writeDouble(this.duration);
    }
}
