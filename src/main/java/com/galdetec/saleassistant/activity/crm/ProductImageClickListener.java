/*
 * Opens the full-size image viewer when a product image page is tapped. It passes the tapped
 * page's index and the activity's whole URL list, so the viewer can start at that image and page
 * through the rest.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.view.View;

class ProductImageClickListener implements View.OnClickListener {
    final ProductImagePagerAdapter adapter;
    final int position;

    ProductImageClickListener(ProductImagePagerAdapter productImagePagerAdapter, int i) {
        this.adapter = productImagePagerAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity.context, ShowMultiBigImageActivity.class);
        intent.putExtra("position", this.position);
        intent.putStringArrayListExtra("imageUrls", this.adapter.activity.imageUrls);
        this.adapter.activity.startActivity(intent);
    }
}
