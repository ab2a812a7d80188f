package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a TextMessageBody from the single string its writeToParcel writes.
 */
final class TextMessageBodyCreator implements Parcelable.Creator<TextMessageBody> {
	@Override
	public TextMessageBody createFromParcel(Parcel in) {
		return new TextMessageBody(in.readString());
	}

	@Override
	public TextMessageBody[] newArray(int size) {
		return new TextMessageBody[size];
	}
}
