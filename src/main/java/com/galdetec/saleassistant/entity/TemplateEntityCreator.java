/*
 * Rebuilds a TemplateEntity from a Parcel through its Parcel constructor, and allocates
 * null-filled TemplateEntity arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TemplateEntityCreator implements Parcelable.Creator<TemplateEntity> {

    @Override
    public TemplateEntity createFromParcel(Parcel p) {
        return new TemplateEntity(p);
    }

    @Override
    public TemplateEntity[] newArray(int size) {
        return new TemplateEntity[size];
    }
}
