package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view cache owned by an AddressBookDepartmentAdapter. Only imageView is public; the other views are
 * package-private.
 */
public class AddressBookDepartmentViewHolder {
    public ImageView imageView;
    TextView titleView;
    TextView subtitleView;
    TextView detailView;
    ImageView actionImage;

    final AddressBookDepartmentAdapter owner;

    public AddressBookDepartmentViewHolder(AddressBookDepartmentAdapter owner) {
        this.owner = owner;
    }


}
