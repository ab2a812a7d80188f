package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A knowledge base category.
 */
public class KnowledgeCategory implements Parcelable {

    public static final Parcelable.Creator<KnowledgeCategory> CREATOR = new KnowledgeCategoryCreator();

    private int id;
    private String name;

    public KnowledgeCategory() {
    }

    KnowledgeCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }
}
