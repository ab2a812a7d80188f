/*
 * Stateless Parcelable.Creator that rebuilds a ProductCategoryGroup by passing the Parcel to its
 * Parcel constructor, and allocates null-filled ProductCategoryGroup arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductCategoryGroupCreator implements Parcelable.Creator<ProductCategoryGroup> {

    @Override
    public ProductCategoryGroup createFromParcel(Parcel p) {
        return new ProductCategoryGroup(p);
    }

    @Override
    public ProductCategoryGroup[] newArray(int size) {
        return new ProductCategoryGroup[size];
    }
}
