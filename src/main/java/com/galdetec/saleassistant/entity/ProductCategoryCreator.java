/*
 * Stateless Parcelable.Creator that rebuilds a ProductCategory by passing the Parcel to its Parcel
 * constructor, and allocates null-filled ProductCategory arrays.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductCategoryCreator implements Parcelable.Creator<ProductCategory> {

    @Override
    public ProductCategory createFromParcel(Parcel p) {
        return new ProductCategory(p);
    }

    @Override
    public ProductCategory[] newArray(int size) {
        return new ProductCategory[size];
    }
}
