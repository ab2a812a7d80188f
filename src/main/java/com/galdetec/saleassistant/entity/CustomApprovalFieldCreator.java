/*
 * Stateless Parcelable.Creator that rebuilds a CustomApprovalField by passing the Parcel to its
 * Parcel constructor, and allocates null-filled CustomApprovalField arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomApprovalFieldCreator implements Parcelable.Creator<CustomApprovalField> {

    @Override
    public CustomApprovalField createFromParcel(Parcel p) {
        return new CustomApprovalField(p);
    }

    @Override
    public CustomApprovalField[] newArray(int size) {
        return new CustomApprovalField[size];
    }
}
