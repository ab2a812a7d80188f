/*
 * Stateless Parcelable.Creator that rebuilds a ContractOpportunityProductEntity by passing the
 * Parcel to its Parcel constructor, so the field read order lives entirely there; also allocates
 * null-filled arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ContractOpportunityProductEntityCreator implements Parcelable.Creator<ContractOpportunityProductEntity> {


    @Override
    public ContractOpportunityProductEntity createFromParcel(Parcel p) {
        return new ContractOpportunityProductEntity(p);
    }

    @Override
    public ContractOpportunityProductEntity[] newArray(int size) {
        return new ContractOpportunityProductEntity[size];
    }
}
