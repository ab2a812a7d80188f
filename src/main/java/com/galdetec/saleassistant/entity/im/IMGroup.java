/*
 * Pairs a group id with its display name and makes the pair Parcelable by writing and reading the
 * two strings in the same order.
 */
package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

public class IMGroup implements Parcelable {
	private String groupId;
	private String groupName;

	/**
	 * 构造方法
	 *
	 * @param groupId   组id
	 * @param groupName 组名称
	 */
	public IMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// groupId is written before groupName, and the Parcel constructor reads them back in that
		// order.
		dest.writeString(this.groupId);
		dest.writeString(this.groupName);
	}

	public IMGroup() {
	}

	/**
	 * Package-private, so code in this package can rebuild an IMGroup from a Parcel.
	 */
	IMGroup(Parcel in) {
		this.groupId = in.readString();
		this.groupName = in.readString();
	}

	public static final Parcelable.Creator<IMGroup> CREATOR = new IMGroupCreator();
}
