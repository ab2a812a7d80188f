package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Message from a parcel. Fields are read in Message.writeToParcel's order and handed to
 * the public all-fields constructor, so a null isListened or path stays null.
 */
final class MessageCreator implements Parcelable.Creator<Message> {
	@Override
	public Message createFromParcel(Parcel in) {
		String messageId = in.readString();
		int ownerStaffId = in.readInt();
		String uid = in.readString();
		String fromUid = in.readString();
		String toUid = in.readString();
		String fromName = in.readString();
		String toName = in.readString();
		String fromAvatar = in.readString();
		String toAvatar = in.readString();
		Integer direct = (Integer) in.readValue(Integer.class.getClassLoader());
		Integer status = (Integer) in.readValue(Integer.class.getClassLoader());
		Boolean isAcked = (Boolean) in.readValue(Boolean.class.getClassLoader());
		Boolean isDelivered = (Boolean) in.readValue(Boolean.class.getClassLoader());
		Boolean isListened = (Boolean) in.readValue(Boolean.class.getClassLoader());
		Integer chatType = (Integer) in.readValue(Integer.class.getClassLoader());
		String content = in.readString();
		String path = in.readString();
		Integer security = (Integer) in.readValue(Integer.class.getClassLoader());
		Integer contentType = (Integer) in.readValue(Integer.class.getClassLoader());
		Integer msgTime = (Integer) in.readValue(Integer.class.getClassLoader());
		return new Message(messageId, ownerStaffId, uid, fromUid, toUid, fromName, toName,
				fromAvatar, toAvatar, direct, status, isAcked, isDelivered, isListened, chatType,
				content, path, security, contentType, msgTime);
	}

	@Override
	public Message[] newArray(int size) {
		return new Message[size];
	}
}
