/*
 * Wraps a single text string as a Parcelable message body.
 */
package com.galdetec.saleassistant.entity.im;

import android.os.Parcel;
import android.os.Parcelable;

public class TextMessageBody extends MessageBody implements Parcelable {
	String message;

	public TextMessageBody(String msg){
		message = msg;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString(){
		// For example, a message of hi gives txt:"hi", and a null message gives txt:"null".
		return "txt:\"" + message +"\"";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.message);
	}

	/**
	 * Reads the one string that writeToParcel writes.
	 */
	private TextMessageBody(Parcel in) {
		this.message = in.readString();
	}

	public static final Parcelable.Creator<TextMessageBody> CREATOR = new TextMessageBodyCreator();
}
