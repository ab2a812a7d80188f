/*
 * Rebuilds a WxMsgEntity from a Parcel through its Parcel constructor, and allocates null-filled
 * WxMsgEntity arrays of the requested size.
 */
package com.galdetec.saleassistant.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class WxMsgEntityCreator implements Parcelable.Creator<WxMsgEntity> {

    @Override
    public WxMsgEntity createFromParcel(Parcel p) {
        return new WxMsgEntity(p);
    }

    @Override
    public WxMsgEntity[] newArray(int size) {
        return new WxMsgEntity[size];
    }
}
