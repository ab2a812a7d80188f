/*
 * Rebuilds a ContractEntity from a Parcel through its Parcel constructor, and allocates
 * null-filled ContractEntity arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ContractEntityCreator implements Parcelable.Creator<ContractEntity> {

    @Override
    public ContractEntity createFromParcel(Parcel p) {
        return new ContractEntity(p);
    }

    @Override
    public ContractEntity[] newArray(int size) {
        return new ContractEntity[size];
    }
}
