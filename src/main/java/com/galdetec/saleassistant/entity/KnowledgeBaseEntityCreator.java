/*
 * Stateless Parcelable.Creator that rebuilds a KnowledgeBaseEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled KnowledgeBaseEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class KnowledgeBaseEntityCreator implements Parcelable.Creator<KnowledgeBaseEntity> {

    @Override
    public KnowledgeBaseEntity createFromParcel(Parcel p) {
        return new KnowledgeBaseEntity(p);
    }

    @Override
    public KnowledgeBaseEntity[] newArray(int size) {
        return new KnowledgeBaseEntity[size];
    }
}
