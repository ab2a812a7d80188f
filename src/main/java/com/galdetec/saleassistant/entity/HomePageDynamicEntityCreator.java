/*
 * Stateless Parcelable.Creator that rebuilds a HomePageDynamicEntity by passing the Parcel to its
 * Parcel constructor, and allocates null-filled HomePageDynamicEntity arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class HomePageDynamicEntityCreator implements Parcelable.Creator<HomePageDynamicEntity> {

    @Override
    public HomePageDynamicEntity createFromParcel(Parcel p) {
        return new HomePageDynamicEntity(p);
    }

    @Override
    public HomePageDynamicEntity[] newArray(int size) {
        return new HomePageDynamicEntity[size];
    }
}
