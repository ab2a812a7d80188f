/*
 * Stateless Parcelable.Creator that rebuilds a CompanyConfigEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled CompanyConfigEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CompanyConfigEntityCreator implements Parcelable.Creator<CompanyConfigEntity> {

    @Override
    public CompanyConfigEntity createFromParcel(Parcel p) {
        return new CompanyConfigEntity(p);
    }

    @Override
    public CompanyConfigEntity[] newArray(int size) {
        return new CompanyConfigEntity[size];
    }
}
