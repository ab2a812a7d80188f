package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Conversation from a parcel. Fields are read in Conversation.writeToParcel's order and
 * handed to the public all-fields constructor.
 */
final class ConversationCreator implements Parcelable.Creator<Conversation> {
	@Override
	public Conversation createFromParcel(Parcel in) {
		Long id = (Long) in.readValue(Long.class.getClassLoader());
		int ownerStaffId = in.readInt();
		String uid = in.readString();
		String name = in.readString();
		String avatar = in.readString();
		String members = in.readString();
		Integer staffId = (Integer) in.readValue(Integer.class.getClassLoader());
		Integer isGroup = (Integer) in.readValue(Integer.class.getClassLoader());
		Integer isUnread = (Integer) in.readValue(Integer.class.getClassLoader());
		String lastText = in.readString();
		Integer lastTouchTime = (Integer) in.readValue(Integer.class.getClassLoader());
		Integer addTime = (Integer) in.readValue(Integer.class.getClassLoader());
		Integer type = (Integer) in.readValue(Integer.class.getClassLoader());
		return new Conversation(id, ownerStaffId, uid, name, avatar, members, staffId, isGroup,
				isUnread, lastText, lastTouchTime, addTime, type);
	}

	@Override
	public Conversation[] newArray(int size) {
		return new Conversation[size];
	}
}
