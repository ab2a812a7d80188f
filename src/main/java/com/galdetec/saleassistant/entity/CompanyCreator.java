/*
 * Rebuilds a Company from a Parcel through its Parcel constructor, and allocates null-filled
 * Company arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CompanyCreator implements Parcelable.Creator<Company> {

    @Override
    public Company createFromParcel(Parcel p) {
        return new Company(p);
    }

    @Override
    public Company[] newArray(int size) {
        return new Company[size];
    }
}
