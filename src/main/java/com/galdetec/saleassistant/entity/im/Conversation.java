/*
 * Conversation holds one chat conversation's stored fields (owner, participants, last message text
 * and times, flags) behind plain getters and setters. It implements Android's Parcelable so it can
 * be passed between components. writeToParcel and the private Parcel constructor must handle the
 * fields in exactly the same order, because a Parcel records no field names.
 */
package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会话实体
 */
public class Conversation implements Parcelable {
	/**
	 * Boxed so that a missing id can be null; writeValue and readValue carry that null through a
	 * Parcel.
	 */
	private Long id;
	/** 员工唯一id */
	private int ownerStaffId;
	/** 唯一标示 */
	private String uid;
	private String name;
	private String avatar;
	private String members;
	private Integer staffId;
	private Integer isGroup;
	private Integer isUnread;
	private String lastText;
	private Integer lastTouchTime;
	private Integer addTime;
	private Integer type;

	/**
	 * Leaves every field null except the primitive ownerStaffId, which starts at 0.
	 */
	public Conversation() {
	}

	public Conversation(Long id) {
		this.id = id;
	}

	/**
	 * Copies each argument as given, with no checks or defaults, so any boxed field may stay null.
	 */
	public Conversation(Long id, int ownerStaffId, String uid, String name,
	                    String avatar, String members, Integer staffId, Integer isGroup,
	                    Integer isUnread, String lastText, Integer lastTouchTime,
	                    Integer addTime, Integer type) {
		this.id = id;
		this.ownerStaffId = ownerStaffId;
		this.uid = uid;
		this.name = name;
		this.avatar = avatar;
		this.members = members;
		this.staffId = staffId;
		this.isGroup = isGroup;
		this.isUnread = isUnread;
		this.lastText = lastText;
		this.lastTouchTime = lastTouchTime;
		this.addTime = addTime;
		this.type = type;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getOwnerStaffId() {
		return ownerStaffId;
	}

	public void setOwnerStaffId(int ownerStaffId) {
		this.ownerStaffId = ownerStaffId;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMembers() {
		return members;
	}

	public void setMembers(String members) {
		this.members = members;
	}

	public Integer getStaffId() {
		return staffId;
	}

	public void setStaffId(Integer staffId) {
		this.staffId = staffId;
	}

	public Integer getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(Integer isGroup) {
		this.isGroup = isGroup;
	}

	public Integer getIsUnread() {
		return isUnread;
	}

	public void setIsUnread(Integer isUnread) {
		this.isUnread = isUnread;
	}

	public String getLastText() {
		return lastText;
	}

	public void setLastText(String lastText) {
		this.lastText = lastText;
	}

	public Integer getLastTouchTime() {
		return lastTouchTime;
	}

	public void setLastTouchTime(Integer lastTouchTime) {
		this.lastTouchTime = lastTouchTime;
	}

	public Integer getAddTime() {
		return addTime;
	}

	public void setAddTime(Integer addTime) {
		this.addTime = addTime;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings go through writeString and boxed numbers through writeValue, which stores a type
		// tag so null survives. ownerStaffId is a primitive and goes through writeInt. The Parcel
		// constructor below must read in this same order.
		dest.writeValue(this.id);
		dest.writeInt(this.ownerStaffId);
		dest.writeString(this.uid);
		dest.writeString(this.name);
		dest.writeString(this.avatar);
		dest.writeString(this.members);
		dest.writeValue(this.staffId);
		dest.writeValue(this.isGroup);
		dest.writeValue(this.isUnread);
		dest.writeString(this.lastText);
		dest.writeValue(this.lastTouchTime);
		dest.writeValue(this.addTime);
		dest.writeValue(this.type);
	}

	private Conversation(Parcel in) {
		// Each read mirrors the write at the same position. Reading one field out of order would
		// shift every later field and can fail the Integer or Long casts.
		this.id = (Long) in.readValue(Long.class.getClassLoader());
		this.ownerStaffId = in.readInt();
		this.uid = in.readString();
		this.name = in.readString();
		this.avatar = in.readString();
		this.members = in.readString();
		this.staffId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.isGroup = (Integer) in.readValue(Integer.class.getClassLoader());
		this.isUnread = (Integer) in.readValue(Integer.class.getClassLoader());
		this.lastText = in.readString();
		this.lastTouchTime = (Integer) in.readValue(Integer.class.getClassLoader());
		this.addTime = (Integer) in.readValue(Integer.class.getClassLoader());
		this.type = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	/**
	 * Android's Parcelable contract looks up this static CREATOR field to rebuild Conversation
	 * instances from a Parcel.
	 */
	public static final Parcelable.Creator<Conversation> CREATOR = new ConversationCreator();

}
