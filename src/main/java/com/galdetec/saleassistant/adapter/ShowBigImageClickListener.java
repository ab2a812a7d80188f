/*
 * Opens ShowBigImageActivity for a tapped visit thumbnail, passing that thumbnail's image address
 * under the "imageUrl" extra and starting it from the adapter's context; each thumbnail gets its
 * own listener instance.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Intent;
import android.view.View;

import com.galdetec.saleassistant.activity.platform.ShowBigImageActivity;

class ShowBigImageClickListener implements View.OnClickListener {
    final CustomerVisitRecordAdapter adapter;
    final String imageUrl;

    ShowBigImageClickListener(CustomerVisitRecordAdapter customerVisitRecordAdapter,
            String imageUrl2) {
        adapter = customerVisitRecordAdapter;
        imageUrl = imageUrl2;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ShowBigImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        adapter.context.startActivity(intent);
    }
}
