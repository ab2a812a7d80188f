package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every entity shown in a pinyin-indexed list (customers, contacts, address book, staff,
 * opportunities). sortLetters is the section letter the adapters assign; it is null until set.
 * Subclasses write their own fields after calling super.writeToParcel, and read them after
 * super(in), so the letter always comes first in the parcel.
 */
public abstract class IndexLetter implements Parcelable {

    private String sortLetters;

    public IndexLetter() {
    }

    protected IndexLetter(Parcel in) {
        this.sortLetters = in.readString();
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sortLetters);
    }
}
