/*
 * Stateless Parcelable.Creator that rebuilds a SaleOpportunity by passing the Parcel to its Parcel
 * constructor, and allocates null-filled SaleOpportunity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SaleOpportunityCreator implements Parcelable.Creator<SaleOpportunity> {

    @Override
    public SaleOpportunity createFromParcel(Parcel p) {
        return new SaleOpportunity(p);
    }

    @Override
    public SaleOpportunity[] newArray(int size) {
        return new SaleOpportunity[size];
    }
}
