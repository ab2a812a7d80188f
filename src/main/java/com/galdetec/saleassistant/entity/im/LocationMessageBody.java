package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 位置消息体：地址与经纬度。
 */
public class LocationMessageBody extends MessageBody implements Parcelable {
	String address;
	double latitude;
	double longitude;

	public LocationMessageBody(String address, double latitude, double longitude) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		return "location:" + address + ",lat:" + latitude + ",lng:" + longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.address);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
	}

	/**
	 * Reads the three fields back in writeToParcel's order.
	 */
	LocationMessageBody(Parcel in) {
		this.address = in.readString();
		this.latitude = in.readDouble();
		this.longitude = in.readDouble();
	}

	public static final Parcelable.Creator<LocationMessageBody> CREATOR = new LocationMessageBodyCreator();
}
