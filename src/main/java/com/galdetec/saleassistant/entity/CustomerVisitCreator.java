/*
 * Rebuilds a CustomerVisit from a Parcel through its Parcel constructor, and allocates null-filled
 * CustomerVisit arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomerVisitCreator implements Parcelable.Creator<CustomerVisit> {

    @Override
    public CustomerVisit createFromParcel(Parcel p) {
        return new CustomerVisit(p);
    }

    @Override
    public CustomerVisit[] newArray(int size) {
        return new CustomerVisit[size];
    }
}
