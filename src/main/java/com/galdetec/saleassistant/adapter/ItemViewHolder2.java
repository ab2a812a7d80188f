package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache owned by an AddressBookAdapter2. Only imageView is public; the other views are
 * package-private.
 */
public class ItemViewHolder2 {
    public ImageView imageView;
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    ImageView actionImage;

    final AddressBookAdapter2 owner;

    public ItemViewHolder2(AddressBookAdapter2 owner) {
        this.owner = owner;
    }


}
