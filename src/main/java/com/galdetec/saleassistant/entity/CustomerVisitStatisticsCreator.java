/*
 * Stateless Parcelable.Creator that rebuilds a CustomerVisitStatistics by passing the Parcel to
 * its Parcel constructor, and allocates null-filled CustomerVisitStatistics arrays of the given
 * size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomerVisitStatisticsCreator implements Parcelable.Creator<CustomerVisitStatistics> {

    @Override
    public CustomerVisitStatistics createFromParcel(Parcel p) {
        return new CustomerVisitStatistics(p);
    }

    @Override
    public CustomerVisitStatistics[] newArray(int size) {
        return new CustomerVisitStatistics[size];
    }
}
