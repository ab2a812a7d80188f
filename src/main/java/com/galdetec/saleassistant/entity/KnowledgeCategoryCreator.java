/*
 * Stateless Parcelable.Creator that rebuilds a KnowledgeCategory by passing the Parcel to its
 * Parcel constructor, and allocates null-filled KnowledgeCategory arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class KnowledgeCategoryCreator implements Parcelable.Creator<KnowledgeCategory> {


    @Override
    public KnowledgeCategory createFromParcel(Parcel p) {
        return new KnowledgeCategory(p);
    }

    @Override
    public KnowledgeCategory[] newArray(int size) {
        return new KnowledgeCategory[size];
    }
}
