/*
 * Rebuilds a Payment from a Parcel through its Parcel constructor, and allocates null-filled
 * Payment arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentCreator implements Parcelable.Creator<Payment> {

    @Override
    public Payment createFromParcel(Parcel p) {
        return new Payment(p);
    }

    @Override
    public Payment[] newArray(int size) {
        return new Payment[size];
    }
}
