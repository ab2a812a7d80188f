package com.galdetec.saleassistant.entity.approve;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One leg of a business trip. accommodation is the number of nights; operator marks the
 * row for the server: "i" insert, "u" update, "d" delete.
 */
public class BizTravel implements Parcelable {

    public static final Parcelable.Creator<BizTravel> CREATOR = new Parcelable.Creator<BizTravel>() {
        @Override
        public BizTravel createFromParcel(Parcel source) {
            return new BizTravel(source);
        }

        @Override
        public BizTravel[] newArray(int size) {
            return new BizTravel[size];
        }
    };

    private int startTime;
    private String departs;
    private String destination;
    private String vehicle;
    private Integer accommodation;
    private String operator;

    public BizTravel() {
    }

    protected BizTravel(Parcel in) {
        this.startTime = in.readInt();
        this.departs = in.readString();
        this.destination = in.readString();
        this.vehicle = in.readString();
        this.accommodation = (Integer) in.readValue(Integer.class.getClassLoader());
        this.operator = in.readString();
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getDeparts() {
        return departs;
    }

    public void setDeparts(String departs) {
        this.departs = departs;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public Integer getAccommodation() {
        return accommodation;
    }

    public void setAccommodation(Integer accommodation) {
        this.accommodation = accommodation;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.startTime);
        dest.writeString(this.departs);
        dest.writeString(this.destination);
        dest.writeString(this.vehicle);
        dest.writeValue(this.accommodation);
        dest.writeString(this.operator);
    }
}
